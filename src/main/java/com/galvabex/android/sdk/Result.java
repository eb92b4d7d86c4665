/*
 * Wraps a response code, a message and any payload. Code 0 counts as success and 1 as cancel, and
 * a null or blank message is replaced by IabHelper's text for the code.
 */
package com.galvabex.android.sdk;

import com.galvabex.android.sdk.iabutil.IabHelper;

public class Result {
	int mResponse;
	String mMessage;
	Object mObject;

	public Result(int response, String message, Object object) {
		mResponse = response;
		// trim() makes a whitespace-only message count as blank too.
		if (message == null || message.trim().length() == 0) {
			mMessage = IabHelper.getResponseDesc(response);
		} else {
			mMessage = message;
		}
		mObject = object;
	}

	public int getResponse() {
		return mResponse;
	}

	public String getMessage() {
		return mMessage;
	}

	public boolean isSuccess() {
		return mResponse == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public boolean isCancell() {
		return mResponse == 1;
	}

	public Object getObject() {
		return mObject;
	}

	@Override
	public String toString() {
		return "StudioResult: " + getMessage();
	}
}
