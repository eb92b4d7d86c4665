package com.galvabex.android.sdk.widget;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back-key handling for the payment page is implemented natively.
 */
class PayMolBackKeyListener implements View.OnKeyListener {

	final PayMolWebView activity;
	
	PayMolBackKeyListener(PayMolWebView activity){
		this.activity = activity;
	}

	@Override
	public native boolean onKey(View v, int keyCode, KeyEvent event);

}
