package com.galvabex.android.sdk;

import com.galvabex.android.sdk.internal.Http;

/**
 * 
 * Async task for authentication
 * 
 */
public class AsyncTaskAuthentication extends AsyncTaskBasement {

	/**
	 * Background authentication request shown with a progress dialog.
	 */
	protected AsyncTaskAuthentication(FireflyService fireflyService) {
		super(fireflyService);
	}

	@Override
	protected void onPreExecute() {
		showProgressDialog();
	}

	@Override
	protected String doInBackground(Object... params) {
		String response;

		try {
			// Both params are stringified; on failure the exception message stands in for the
			// response.
			response = Http.http_post("" + params[0], "" + params[1]);
		} catch (Exception ex) {
			ex.printStackTrace();
			response = ex.getMessage();
		}
		return response;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onCancelled() {
		dismissProgressDialog();
		// Cancellation reports Result code 1 to the UI handler with message what 182.
		Result ret = new Result(1, null, null);
		uiHandler.sendMessage(uiHandler.obtainMessage(182, ret));
	}

	@Override
	protected void onCancelled(String message) {
		super.onCancelled(message);
	}

	@Override
	protected native void onPostExecute(String response);

}
