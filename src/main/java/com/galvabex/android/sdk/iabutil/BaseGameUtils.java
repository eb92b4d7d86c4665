package com.galvabex.android.sdk.iabutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;

/**
 * Simple message dialogs for the Google games sign-in. One dialog at a time: the last one made is
 * kept so that dismissDialog can close it.
 */
public class BaseGameUtils {
	private static final String TAG = "BaseGameUtils";
	static Dialog sDialog;

	public static void dismissDialog() {
		if (sDialog != null && sDialog.isShowing())
			sDialog.dismiss();
		// Cleared even when the dialog was not showing, so no dialog of a finished activity is
		// held.
		sDialog = null;
	}

	public static Dialog makeSimpleDialog(Activity activity, String text) {
		// The previous dialog is closed first; only the newest one is kept.
		dismissDialog();
		sDialog = new AlertDialog.Builder(activity).setMessage(text).setNeutralButton(android.R.string.ok, null).create();
		return sDialog;
	}

	/**
	 * Tells the user that the activity started for requestCode came back with actResp instead of
	 * success, with the message of the string resource errorDescription.
	 */
	public static void showActivityResultError(Activity activity, int requestCode, int actResp, int errorDescription) {
		if (activity == null) {
			Log.e(TAG, "No activity to show the error for request " + requestCode + ", response " + actResp);
			return;
		}
		Log.d(TAG, "showActivityResultError(), requestCode:" + requestCode + ",actResp:" + actResp);
		// errorDescription must be a string resource id; an id that does not exist throws.
		makeSimpleDialog(activity, activity.getString(errorDescription)).show();
	}
}
