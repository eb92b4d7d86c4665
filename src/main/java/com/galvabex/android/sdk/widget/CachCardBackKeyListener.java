package com.galvabex.android.sdk.widget;

import android.view.KeyEvent;
import android.view.View;

class CachCardBackKeyListener implements View.OnKeyListener {
    final CachCardWebView activity;

    CachCardBackKeyListener(CachCardWebView activity) {
        this.activity = activity;
    }

    /**
     * Key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN, so this fires once per press.
     * Returning false leaves the event to other handlers.
     */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back key pressed down
        if ((keyCode == 4) && (event.getAction() == 0)) {
            this.activity.onClickGoBack();
        }
        return false;
    }
}
