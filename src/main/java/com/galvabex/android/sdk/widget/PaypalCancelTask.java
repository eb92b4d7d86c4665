/*
 * Finishes without setting a result, so the caller gets RESULT_CANCELED unless a result was set
 * earlier.
 */
package com.galvabex.android.sdk.widget;

class PaypalCancelTask implements Runnable {
	final PaypalJsBridge bridge;
	PaypalCancelTask(PaypalJsBridge bridge) {
		this.bridge = bridge;
	}
	@Override
	public void run() {
		bridge.activity.finish();
	}
}
