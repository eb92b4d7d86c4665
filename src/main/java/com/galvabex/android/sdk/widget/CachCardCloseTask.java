/*
 * Closes the card page from a task posted to the handler, and reports result code 14 with an empty
 * Intent.
 */
package com.galvabex.android.sdk.widget;

import android.content.Intent;

import com.galvabex.android.sdk.PassportLog;

class CachCardCloseTask implements Runnable {
    final CachCardJsBridge bridge;
    CachCardCloseTask(CachCardJsBridge bridge){
        this.bridge = bridge;
    }

    @Override
    public void run() {
        PassportLog.debug("CachCardWebView", "toClose(2)");
        // The result has to be set before finish, or the caller does not receive it.
        this.bridge.activity.setResult(14, new Intent());
        this.bridge.activity.finish();
    }
}
