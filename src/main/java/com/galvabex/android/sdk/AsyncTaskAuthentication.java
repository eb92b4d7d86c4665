package com.galvabex.android.sdk;

import android.view.View;

import com.galvabex.android.sdk.internal.Http;
import com.galvabex.android.sdk.model.User;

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

	/**
	 * The user the passport service answers is saved and becomes the current one, and an account
	 * screen left from a switch closes; a refusal or no answer brings the buttons back and offers a
	 * retry.
	 */
	@Override
	protected void onPostExecute(String response) {
		dismissProgressDialog();
		Result ret = toResult(response);
		if (ret.isSuccess()) {
			service.saveAccount(String.valueOf(ret.getObject()));
			service.updateCurrentUser(service.loadAccount());
			service.setAuthUIVisibility(View.GONE);
			service.dismissMainDialog();
			callback.onAuthFinished(ret, User.current);
		} else {
			service.enableAuthButton();
			service.PopupAuthRetryDialog();
		}
	}

}
