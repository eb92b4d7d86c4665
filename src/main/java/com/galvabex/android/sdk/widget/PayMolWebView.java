/*
 * Hosts a payment page through CachCardWebView.showPage, with its own bridge and a back key that
 * steps back through history and closes when there is none. The caller gets the result either from
 * a bridge task or from onActivityResult, which passes on whatever result a started activity
 * returned and then closes.
 */
package com.galvabex.android.sdk.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.galvabex.android.sdk.PassportLog;

public class PayMolWebView extends Activity {

	private static final String TAG = "PayMolWebView";

	/**
	 * Shows the page whose address the intent's "url" extra holds, with the page's bridge as
	 * "android".
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Handler is built here on the main thread, so the bridge tasks run on that thread.
		CachCardWebView.showPage(this, new PayMolJsBridge(this, new Handler()), new PayMolBackKeyListener(this));
	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		PassportLog.debug(TAG, "requestCode:" + requestCode);
		PassportLog.debug(TAG, "resultCode:" + resultCode);
		
		setResult(resultCode, data);
		finish();
	}

}
