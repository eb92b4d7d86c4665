/*
 * Turns an activity's window into a title-less fullscreen window when the value is "full"; null
 * and every other value leave the window unchanged.
 */
package com.galvabex.android.sdk.android;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class ShowFullorNormalUtils {
	protected static String TAG = "ShowFullorNormalUtils";

	public static void setShow(String showWay, Activity activity) {
		if (showWay == null) {
			return;
		}
		if ("full".equals(showWay)) {
			// requestWindowFeature only works before the activity sets its content view, so
			// setShow has to run early in onCreate.
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);

			activity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		}
	}
}
