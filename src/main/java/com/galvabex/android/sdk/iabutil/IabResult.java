package com.galvabex.android.sdk.iabutil;

/**
 * The outcome of an IabHelper operation: a billing response code (0..8) or one of the helper's own
 * negative codes, with a message that ends in the code's description.
 */
public class IabResult {
	int mResponse;
	String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		String desc = IabHelper.getResponseDesc(response);
		// A blank message gives just the description. Otherwise the message ends like "Setup
		// successful. (response 0: OK)".
		if (message == null || message.trim().length() == 0)
			mMessage = desc;
		else
			mMessage = message + " (response " + response + ": " + desc + ")";
	}

	public int getResponse() {
		return mResponse;
	}

	public String getMessage() {
		return mMessage;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + getMessage();
	}
}
