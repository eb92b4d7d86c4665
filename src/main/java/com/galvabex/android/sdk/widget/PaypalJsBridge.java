/*
 * Gives the page's JavaScript success, cancel and error calls, and each posts a task so the
 * activity finishes on the handler's thread, not the bridge thread. The order ID arguments are
 * ignored.
 */
package com.galvabex.android.sdk.widget;

import android.os.Handler;
import android.webkit.JavascriptInterface;

class PaypalJsBridge {
	final PaypalWebView activity;
	private final Handler handler;

	PaypalJsBridge(PaypalWebView activity,Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@JavascriptInterface
	public void paypalSuccess(String orderID) {
		handler.post(new PaypalSuccessTask(this));
	}
	@JavascriptInterface
	public void paypalCancel(String orderID) {
		handler.post(new PaypalCancelTask(this));
	}
	@JavascriptInterface
	public void paypalError(String orderID) {
		handler.post(new PaypalErrorTask(this));
	}

}
