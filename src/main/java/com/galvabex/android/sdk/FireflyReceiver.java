package com.galvabex.android.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


/**
 * Forwards install broadcasts, handled in native code.
 */
public class FireflyReceiver
  extends BroadcastReceiver
{
  private static final String TAG = "FireflyReceiver";
  static Class<?> IMAdTrackerReceiverC = null;

  /**
   * The InMobi tracker is looked up by reflection, so the class stays null when that library is
   * absent.
   */
  static
  {
    try
    {
      IMAdTrackerReceiverC = Class.forName("com.inmobi.commons.analytics.androidsdk.IMAdTrackerReceiver");
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public native void onReceive(Context context, Intent intent);

  private native void onIMAdTrackerReceive(Context context, Intent intent);
}
