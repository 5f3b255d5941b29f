package com.solbedor.sdk.union.ui;

import android.view.KeyEvent;

public class ActivityContainerUtil {

    /** Whether the key moves the operate screen on: Back, or the remote's OK. */
    public static boolean closeOperate(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
    }
}
