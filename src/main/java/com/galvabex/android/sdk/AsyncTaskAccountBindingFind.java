/*
 * Fetches account binding info off the UI thread with the same request flow as
 * AsyncTaskAccountBinding. The first two params, as strings, go through Http.http_post, and an
 * exception's message stands in for the response. A progress dialog covers the request.
 */
package com.galvabex.android.sdk;

import com.galvabex.android.sdk.internal.Http;

/**
 * 
 * Async task for get account binding info
 * 
 */
public class AsyncTaskAccountBindingFind extends AsyncTaskBasement {
	public static final String TAG = "AsyncTaskAccountBindingFind";

	protected AsyncTaskAccountBindingFind(FireflyService fireflyService) {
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
	 * The service shows the account screen with the bound login types, or the refusal.
	 */
	@Override
	protected void onPostExecute(String response) {
		dismissProgressDialog();
		// The parsed result is passed whole and its object is passed separately, so the service
		// gets the payload without unpacking it.
		Result ret = toResult(response);
		service.OnFindBindingAccountFinished(ret, ret.getObject());
	}

}
