package org.cocos2dx.lua.launch;

import android.app.Dialog;
import android.content.Context;

/**
 * The privacy agreement dialog that the launch screen shows again when its web layer closes.
 */
public class MyPrivacyDialog extends Dialog {

    public MyPrivacyDialog(Context context) {
        super(context);
    }
}
