/*
 * Subclasses UnityPlayerNativeActivity unchanged, giving MainActivity a base class in this
 * package.
 */
package com.bm.ff.en;

public class UnityPlayerActivity extends com.unity3d.player.UnityPlayerNativeActivity 
{
  
}
