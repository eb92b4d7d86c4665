package com.galvabex.android.sdk;

import com.galvabex.android.sdk.internal.Http;

public class AsyncTaskConfig extends AsyncTaskBasement {

	@Override
	protected native void onPostExecute(String result);

	protected AsyncTaskConfig(FireflyService service) {
		super(service);
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected String doInBackground(Object... params) {
		String result;
		try {
			// Both params are turned into strings with + "", so a null argument is posted as
			// "null".
			result = Http.http_post(params[0] + "", params[1] + "");
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the exception message becomes the result, so onPostExecute gets error
			// text (possibly null) in the response's place.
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
}
