package com.galvabex.android.sdk.widget;

import android.view.MotionEvent;
import android.view.View;

class CachCardTouchListener implements View.OnTouchListener {
    final CachCardWebView activity;

    CachCardTouchListener(CachCardWebView activity) {
        this.activity=activity;
    }

    /**
     * Returning false lets the view still handle the touch normally.
     */
    public boolean onTouch(View v, MotionEvent event) {
        // Take focus on touch down and up
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                v.requestFocusFromTouch();
                break;
        }
        return false;
    }
}
