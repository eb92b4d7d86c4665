// Stand-in for the Unity engine's script bridge: UnitySendMessage hands a message to a game
// object's script; here each message is logged under the tag "Unity" for the host to read.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
	}
}
