/*
 * Posts an empty JSON object to the notice address and hands the parsed reply to the service to
 * show as a popup.
 */
package com.galvabex.android.sdk;

import com.galvabex.android.sdk.internal.Http;

import org.json.JSONObject;

public class AsyncTaskNoticeConfig extends AsyncTaskBasement {

	protected AsyncTaskNoticeConfig(FireflyService service) {
		super(service);
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(Object... params) {
		String result;
		try {
			// The body is fixed, so only params[0] is used.
			result = Http.http_post(params[0] + "", "{}");
		} catch (Exception e) {
			e.printStackTrace();
			// The exception text fails JSON parsing in onPostExecute and is only logged there.
			result = e.getMessage();
		}
		return result;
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
	protected void onCancelled(String result) {
		super.onCancelled(result);
	}

	/**
	 * An empty or broken document shows nothing.
	 */
	@Override
	protected void onPostExecute(String result) {
		try {
			// Any reply that parses as a JSON object is passed on, including an error reply.
			service.PopupNoticeDialog(new JSONObject(result));
		} catch (Exception e) {
			PassportLog.debug("AsyncTaskNoticeConfig", "ignored: " + e);
		}
	}
}
