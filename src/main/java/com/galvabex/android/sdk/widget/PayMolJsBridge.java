/*
 * Gives the page's JavaScript success, cancel and close calls, and each posts a task so the
 * activity finishes on the handler's thread, not the bridge thread. The order ID arguments are
 * ignored.
 */
package com.galvabex.android.sdk.widget;

import android.os.Handler;
import android.webkit.JavascriptInterface;

class PayMolJsBridge {
	final PayMolWebView activity;
	private final Handler handler;

	PayMolJsBridge(PayMolWebView activity,Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@JavascriptInterface
	public void thailandCachCardSuccess(String orderID) {
		handler.post(new PayMolSuccessTask(this));
	}
	@JavascriptInterface
	public void thailandCachCardCancel(String orderID) {
		handler.post(new PayMolCancelTask(this));
	}
	@JavascriptInterface
	public void CloseWin() {
		handler.post(new PayMolCloseTask(this));
	}

}
