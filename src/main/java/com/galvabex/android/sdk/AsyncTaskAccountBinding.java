/*
 * Posts an account-binding request off the UI thread and passes the parsed answer to the service.
 * doInBackground sends the first two params, turned into strings, through Http.http_post; if that
 * throws, the exception's message becomes the response instead. A progress dialog is shown before
 * the request and dismissed when it finishes or is cancelled.
 */
package com.galvabex.android.sdk;

import com.galvabex.android.sdk.internal.Http;

/**
 * 
 * Async task for account binding
 * 
 */
public class AsyncTaskAccountBinding extends AsyncTaskBasement {

	protected AsyncTaskAccountBinding(FireflyService fireflyService) {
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
			// A null param becomes the text null through the string concatenation.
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
	}

	@Override
	protected void onCancelled(String s) {
		super.onCancelled(s);
	}

	/**
	 * The service reloads the account screen, or shows the refusal.
	 */
	@Override
	protected void onPostExecute(String response) {
		dismissProgressDialog();
		service.OnBindingAccountFinished(toResult(response));
	}

}
