/*
 * Logs each JavaScript alert, confirm and prompt with the page's url and message. Alerts and
 * confirms then go on to WebChromeClient's default handling, but prompts are answered at once with
 * no dialog.
 */
package com.galvabex.android.sdk.widget;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galvabex.android.sdk.PassportLog;

public class PassportChromeClient extends WebChromeClient {

    private static String TAG = "PassportChromeClient";
    public boolean onJsAlert(WebView view, String url, String message,
            JsResult result) {

        PassportLog.debug(TAG,"onJsAlert:"+url + "|message:"+message );

        return super.onJsAlert( view, url, message, result );
    }

    public boolean onJsConfirm(WebView view, String url, String message,
            JsResult result) {

        PassportLog.debug(TAG,"onJsConfirm:"+url + "|message:"+message );

        return super.onJsConfirm( view, url, message, result );
    }

    /**
     * Prompts are logged and answered with their default value rather than shown in the default
     * dialog.
     */
    public boolean onJsPrompt(WebView view, String url, String message,
            String defaultValue, JsPromptResult result) {

        PassportLog.debug(TAG,"onJsPrompt:"+url + "|message:"+message );

        result.confirm(defaultValue);
        // Returning true marks the prompt as handled. Without the confirm above, the page's script
        // would stay waiting on the result.
        return true;
    }
}
