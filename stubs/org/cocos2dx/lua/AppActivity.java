// Stand-in for the game's Cocos2d-x activity: the engine is not rebuilt here, so this is a plain
// activity that the launch screen starts and the SDK's screens open over.
package org.cocos2dx.lua;

import android.app.Activity;

public class AppActivity extends Activity {
}
