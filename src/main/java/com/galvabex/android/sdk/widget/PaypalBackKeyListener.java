package com.galvabex.android.sdk.widget;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * The back key goes back in the page's history, and closes the page when there is none.
 */
class PaypalBackKeyListener implements View.OnKeyListener {

	final PaypalWebView activity;
	
	PaypalBackKeyListener(PaypalWebView activity){
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN)
			return false;
		CachCardWebView.goBack(activity, (WebView) v);
		return true;
	}

}
