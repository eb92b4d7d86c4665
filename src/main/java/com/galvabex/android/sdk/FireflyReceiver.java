/*
 * Looks the tracker class up by name once, when this class loads. Each broadcast then goes to a
 * fresh instance of that class, with the same context and intent; if the lookup failed, broadcasts
 * are ignored.
 */
package com.galvabex.android.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


/**
 * Forwards the install referrer broadcast to InMobi's tracker when that library is present.
 */
public class FireflyReceiver
  extends BroadcastReceiver
{
  private static final String TAG = "FireflyReceiver";
  static Class<?> IMAdTrackerReceiverC = null;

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
  public void onReceive(Context context, Intent intent)
  {
    if (IMAdTrackerReceiverC != null)
      onIMAdTrackerReceive(context, intent);
  }

  private void onIMAdTrackerReceive(Context context, Intent intent)
  {
    // newInstance() needs an accessible no-argument constructor; any failure is printed and the
    // broadcast is dropped.
    try
    {
      ((BroadcastReceiver)IMAdTrackerReceiverC.newInstance()).onReceive(context, intent);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
