// Stand-in for the Facebook Android SDK 3 (sign-in and social service): ties an activity's
// lifecycle to the active session. While resumed, its StatusCallback hears the active session's
// state changes. It tracks the share dialog's pending call: the activity's result for it is
// handed to the dialog callback (RESULT_OK completes, anything else is a cancellation).
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
	private final Activity activity;
	private final Session.StatusCallback callback;
	private FacebookDialog.PendingCall pendingCall;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
		Log.d(Session.TAG, "UiLifecycleHelper.onCreate for " + activity);
	}

	public void onResume() {
		Session.addActiveSessionCallback(callback);
	}

	public void onPause() {
		Session.removeActiveSessionCallback(callback);
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
		Session.removeActiveSessionCallback(callback);
	}

	public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
		this.pendingCall = pendingCall;
	}

	/**
	 * Only the share dialog's result is handled in this stub; the SDK's helper also passes results
	 * to the active session.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
		FacebookDialog.PendingCall call = pendingCall;
		if (call == null || call.getRequestCode() != requestCode) {
			Log.d(Session.TAG, "onActivityResult " + requestCode + "/" + resultCode + ": no Facebook dialog is pending");
			return;
		}
		pendingCall = null;
		Bundle extras = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
		if (resultCode == Activity.RESULT_OK)
			dialogCallback.onComplete(call, extras);
		else
			dialogCallback.onError(call, new FacebookOperationCanceledException("Share dialog closed"), extras);
	}
}
