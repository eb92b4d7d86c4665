package com.galvabex.android.sdk.widget;

import android.view.KeyEvent;
import android.view.View;

class CachCardBackKeyListener implements View.OnKeyListener {
    final CachCardWebView activity;

    CachCardBackKeyListener(CachCardWebView activity) {
        this.activity = activity;
    }

    /**
     * Fires once per press, on ACTION_DOWN. Returning false leaves the event to other handlers.
     */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back key pressed down
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            this.activity.onClickGoBack();
        }
        return false;
    }
}
