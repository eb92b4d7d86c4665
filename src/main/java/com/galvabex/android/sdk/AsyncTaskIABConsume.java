/*
 * Commits one Google Play purchase to the server on a worker thread. If the reply reads "true", it
 * consumes the purchase through the service's IabHelper. params are the address, the Purchase and
 * a Boolean havenext. havenext decides whether progress dialogs show. After consuming, havenext
 * either resumes the service's purchase flow or sends message 185 with a success Result to the UI
 * handler.
 */
package com.galvabex.android.sdk;

import com.galvabex.android.sdk.android.AndroidHelper;
import com.galvabex.android.sdk.iabutil.IabHelper;
import com.galvabex.android.sdk.iabutil.IabResult;
import com.galvabex.android.sdk.iabutil.Purchase;

public class AsyncTaskIABConsume extends AsyncTaskBasement {
	Object		purchase;
	Object		havenext;
	String		urlStr;
	private static final String		TAG	= "AsyncTaskIABConsume";

	protected AsyncTaskIABConsume(FireflyService service) {
		super(service);
	}

	@Override
	protected void onPreExecute() {

	}

	public void onPreDialog() {
		// doInBackground runs off the UI thread, so the dialog is shown through the handler.
		uiHandler.post(new Runnable() {

			@Override
			public void run() {
				if ((Boolean) havenext) {
					showProgressDialog();
				}
			}
		});
	}

	@Override
	protected String doInBackground(Object... params) {
		urlStr = params[0] + "";
		purchase = params[1];
		havenext = params[2];
		// havenext is assigned above before this post, so the runnable reads the value just passed
		// in.
		onPreDialog();
		return service.CommitGoogleIAB(urlStr, purchase);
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

	@Override
	protected void onPostExecute(final String result) {
		dismissProgressDialog();
		// Any reply other than "true" (case ignored) stops here, with no consume and no message.
		if (Boolean.parseBoolean(result)) {
			IabHelper helper = service.mHelper;
			// Marks the helper's previous async operation as ended so consumeAsync may start.
			helper.flagEndAsync();
			if ((Boolean) havenext) {
				AndroidHelper.showProgressDialog(mActivity, "Synchronizing...");
			}
			helper.consumeAsync((Purchase) purchase, new IabHelper.OnConsumeFinishedListener() {
				@Override
				public void onConsumeFinished(Purchase purchase, IabResult result) {
					AndroidHelper.dismissProgressDialog();
					new ConsumeFinishedListener(service).onConsumeFinished(purchase, result);
					// an owned purchase, committed before the one asked for: that purchase goes on
					if ((Boolean) havenext)
						service.launchPurchaseFlow(null);
					else
						uiHandler.obtainMessage(185, new Result(0, null, purchase)).sendToTarget();
				}
			});
		}

	}

}
