package com.galvabex.android.sdk.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvabex.android.sdk.PassportLog;

/**
 * Hosts a payment page in a WebView and forwards any child activity result to its caller.
 */
public class PayMolWebView extends Activity {

	private static final String TAG = "PayMolWebView";

	protected native void onCreate(Bundle savedInstanceState);

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}

	/**
	 * Passes the child's result code and data through unchanged, then closes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		PassportLog.debug(TAG, "requestCode:" + requestCode);
		PassportLog.debug(TAG, "resultCode:" + resultCode);
		
		setResult(resultCode, data);
		finish();
	}

}
