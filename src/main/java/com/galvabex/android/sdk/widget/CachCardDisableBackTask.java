/*
 * Sets the shared static flag that makes CachCardWebView.onClickGoBack ignore back presses until
 * the next onCreate clears it.
 */
package com.galvabex.android.sdk.widget;

import com.galvabex.android.sdk.PassportLog;

class CachCardDisableBackTask implements Runnable {
    final CachCardJsBridge bridge;
    CachCardDisableBackTask(CachCardJsBridge bridge){
        this.bridge = bridge;
    }

    @Override
    public void run() {
        PassportLog.debug("CachCardWebView", "disableKeyBack(1)");
        CachCardWebView.disableKeyBack=true;
    }
}
