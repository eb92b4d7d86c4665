package com.galvabex.android.sdk.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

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


    @SuppressLint({"SetJavaScriptEnabled"})
    protected native void onCreate(Bundle savedInstanceState);


    protected void onDestroy() {
        finish();
        super.onDestroy();
    }

    final native void onClickGoBack();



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
