/*
 * Drops clicks that come within a second of the last accepted one and passes the rest to
 * onNoDoubleClick.
 */
package com.solbedor.sdk.union.ui;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets one click through a second.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private long nextClickTime = 0;

    @Override
    public void onClick(View view) {
        long now = SystemClock.uptimeMillis();
        // The first click passes because nextClickTime starts at 0; a click at 5000 ms blocks
        // clicks until 6000 ms.
        if (now >= nextClickTime) {
            nextClickTime = now + MIN_CLICK_DELAY_TIME;
            onNoDoubleClick(view);
        }
    }

    public abstract void onNoDoubleClick(View view);
}
