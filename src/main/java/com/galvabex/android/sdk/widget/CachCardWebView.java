package com.galvabex.android.sdk.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvabex.android.sdk.PassportLog;

/**
 * Hosts a payment page in a WebView and passes the result of any activity it launches back to its
 * own caller.
 */
public class CachCardWebView extends Activity {
    private static final String TAG = "CachCardWebView";
    private static WebView webView;
    // Set from the page's JavaScript to block the back key
    static boolean disableKeyBack = false;


    /**
     * Shows the page whose address the intent's "url" extra holds, with the page's bridge as
     * "android".
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableKeyBack = false;
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new PassportChromeClient());
        webView.addJavascriptInterface(new CachCardJsBridge(this, new Handler()), "android");
        webView.setOnKeyListener(new CachCardBackKeyListener(this));
        webView.setOnTouchListener(new CachCardTouchListener(this));
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }


    protected void onDestroy() {
        finish();
        super.onDestroy();
    }

    /**
     * Back in the page's history, and closes when there is none; does nothing once the page
     * disabled the back key.
     */
    final void onClickGoBack() {
        if (disableKeyBack)
            return;
        if (webView.canGoBack())
            webView.goBack();
        else
            finish();
    }



    /**
     * Forwards the child's result code and data unchanged, then closes, so the caller sees the
     * child's outcome.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        PassportLog.debug(TAG, "requestCode:" + requestCode);
        PassportLog.debug(TAG, "resultCode:" + resultCode);

        setResult(resultCode, data);
        finish();
    }

}
