package com.galvabex.android.sdk.widget;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back-key handling for the PayPal page is implemented natively.
 */
class PaypalBackKeyListener implements View.OnKeyListener {

	final PaypalWebView activity;
	
	PaypalBackKeyListener(PaypalWebView activity){
		this.activity = activity;
	}

	@Override
	public native boolean onKey(View v, int keyCode, KeyEvent event);

}
