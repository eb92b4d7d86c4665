// Stand-in for Google Play services' ConnectionResult (sign-in, Plus, Games): the outcome of a
// GoogleApiClient connection attempt. Results made here never carry a resolution.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {
	public static final int SUCCESS = 0;
	static final int SERVICE_MISSING = 1;
	static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
	static final int SERVICE_DISABLED = 3;
	public static final int SIGN_IN_REQUIRED = 4;
	static final int SERVICE_INVALID = 9;

	private final int mErrorCode;

	public ConnectionResult(int errorCode) {
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	/**
	 * No stand-in result has an activity that could resolve it.
	 */
	public boolean hasResolution() {
		return false;
	}

	/**
	 * This stub always throws, whereas the library starts the result's resolution when it has one.
	 */
	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		throw new IntentSender.SendIntentException("No resolution for error code " + mErrorCode);
	}

	@Override
	public String toString() {
		return "ConnectionResult(errorCode=" + mErrorCode + ", hasResolution=" + hasResolution() + ")";
	}
}
