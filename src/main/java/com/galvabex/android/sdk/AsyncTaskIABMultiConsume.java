/*
 * Commits each owned purchase to the server in turn on a worker thread and collects those the
 * server answered "true" to. On the UI thread it then consumes them in one batch through the
 * service's IabHelper. The batch outcome is only logged; no callback or UI message follows.
 */
package com.galvabex.android.sdk;

import com.galvabex.android.sdk.iabutil.IabHelper;
import com.galvabex.android.sdk.iabutil.IabResult;
import com.galvabex.android.sdk.iabutil.Purchase;

import java.util.ArrayList;
import java.util.List;

public class AsyncTaskIABMultiConsume extends AsyncTaskBasement {
	Object							ownedPurchases;
	String							urlStr;
	/**
	 * Filled only in doInBackground and read only in onPostExecute, which AsyncTask runs after it.
	 */
	List<Purchase>					pendingConsumePurchases	= new ArrayList<Purchase>();
	private static final String		TAG						= "AsyncTaskIABMultiConsume";

	protected AsyncTaskIABMultiConsume(FireflyService service) {
		super(service);
	}

	@Override
	protected void onPreExecute() {

	}

	/**
	 * Commits each owned purchase; those the server accepted are consumed in onPostExecute.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected String doInBackground(Object... params) {
		urlStr = params[0] + "";
		ownedPurchases = params[1];
		// params[1] must be a List of Purchase; anything else fails the unchecked cast here.
		for (Purchase purchase : (List<Purchase>) ownedPurchases)
			if (Boolean.parseBoolean(service.CommitGoogleIAB(urlStr, purchase)))
				pendingConsumePurchases.add(purchase);
		// The outcome travels in pendingConsumePurchases, not in the returned string.
		return null;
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
		// When the server accepted none, no consume is started and the helper is left untouched.
		if (!pendingConsumePurchases.isEmpty()) {
			IabHelper helper = service.mHelper;
			helper.flagEndAsync();
			helper.consumeAsync(pendingConsumePurchases, new IabHelper.OnConsumeMultiFinishedListener() {
				@Override
				public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
					PassportLog.debug(TAG, "onConsumeMultiFinished(),purchases:,results:" + results);
				}
			});
		}

	}
}
