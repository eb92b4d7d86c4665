/*
 * Posts a request to the config address on a worker thread, shows no progress dialog, and stores a
 * successful reply's values into the preferences. It then always moves on to the version check.
 */
package com.galvabex.android.sdk;

import com.galvabex.android.sdk.internal.Config;
import com.galvabex.android.sdk.internal.Http;

import org.json.JSONObject;

public class AsyncTaskConfig extends AsyncTaskBasement {

	/**
	 * Stores the config the server sent, under the Config names it knows, then asks for the
	 * version document.
	 */
	@Override
	protected void onPostExecute(String result) {
		Result ret = toResult(result);
		PassportLog.debug("AsyncTaskConfig", "remote config: " + ret.getMessage());
		try {
			if (ret.isSuccess()) {
				// sync is called once per Config value, each time with the whole data object.
				for (Config tag : Config.values())
					mConfig.sync(tag, (JSONObject) ret.getObject());
				mConfig.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This sits outside the try, so the version step runs even when the reply failed or could
		// not be stored.
		service.syncVersionConfig();
	}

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
			result = Http.http_post(params[0] + "", params[1] + "");
		} catch (Exception e) {
			e.printStackTrace();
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
