/*
 * Reports result code 14 with an empty Intent, the same result the card close path gives, then
 * finishes.
 */
package com.galvabex.android.sdk.widget;

import android.content.Intent;

class PayMolSuccessTask implements Runnable {
	final PayMolJsBridge bridge;
	PayMolSuccessTask(PayMolJsBridge bridge) {
		this.bridge = bridge;
	}
	@Override
	public void run() {
		bridge.activity.setResult(14, new Intent());
		bridge.activity.finish();
	}
}
