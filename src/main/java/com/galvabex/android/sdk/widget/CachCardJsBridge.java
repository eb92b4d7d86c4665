/*
 * Gives the card page's JavaScript three methods, and each one logs and then posts a task to the
 * handler instead of acting directly. Bridge calls arrive on a WebView background thread. Posting
 * them moves the activity work onto the handler's thread, which is the main thread because
 * CachCardWebView builds the handler in onCreate.
 */
package com.galvabex.android.sdk.widget;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.galvabex.android.sdk.PassportLog;

class CachCardJsBridge {
    final CachCardWebView activity;
    private final Handler handler;

    CachCardJsBridge(CachCardWebView activity,Handler handler){
        this.activity = activity;
        this.handler = handler;
    }
    @JavascriptInterface
    public void com_rodcell_toGAME(){
        PassportLog.debug("CachCardWebView", "toGAME(1)");
        handler.post(new CachCardGoGameTask(this));
    }
    @JavascriptInterface
    public void com_rodcell_toClose(){
        PassportLog.debug("CachCardWebView", "toClose(1)");
        handler.post(new CachCardCloseTask(this));
    }
    @JavascriptInterface
    public void com_rodcell_disableKeyBack(){
        PassportLog.debug("CachCardWebView", "disableKeyBack(1)");
        handler.post(new CachCardDisableBackTask(this));
    }
}
