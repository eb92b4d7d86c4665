package com.galvabex.android.sdk.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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
        webView = showPage(this, new CachCardJsBridge(this, new Handler()), new CachCardBackKeyListener(this));
        webView.setOnTouchListener(new CachCardTouchListener(this));
    }

    /**
     * Shows the page of the activity's intent in a WebView, with the bridge and the back key
     * listener; the payment pages all show theirs this way.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    static WebView showPage(Activity activity, Object bridge, View.OnKeyListener backKey) {
        WebView view = new WebView(activity);
        view.getSettings().setJavaScriptEnabled(true);
        view.setWebViewClient(new WebViewClient());
        view.setWebChromeClient(new PassportChromeClient());
        view.addJavascriptInterface(bridge, "android");
        view.setOnKeyListener(backKey);
        activity.setContentView(view);
        view.loadUrl(activity.getIntent().getStringExtra("url"));
        return view;
    }

    /**
     * Back in the page's history, or closes the page when there is none.
     */
    static void goBack(Activity activity, WebView view) {
        if (view.canGoBack())
            view.goBack();
        else
            activity.finish();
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
        if (!disableKeyBack)
            goBack(this, webView);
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
