/*
 * Sends the page's return request through onClickGoBack, which goes back in history or closes, and
 * does nothing while back is disabled.
 */
package com.galvabex.android.sdk.widget;

import com.galvabex.android.sdk.PassportLog;

class CachCardGoGameTask implements Runnable {
    final CachCardJsBridge bridge;
    CachCardGoGameTask(CachCardJsBridge bridge){
        this.bridge = bridge;
    }

    @Override
    public void run() {
        PassportLog.debug("CachCardWebView", "toGAME(2)");
        this.bridge.activity.onClickGoBack();
    }
}
