// Stand-in for the game's Cocos2d-x activity: the engine is not rebuilt here, so this is a plain
// activity that the launch screen starts, that starts the union SDK as the game does, and that the
// SDK's screens open over.
package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Bundle;

import com.solbedor.sdk.union.UnionSDK;

public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnionSDK.getInstance().init(this);
    }
}
