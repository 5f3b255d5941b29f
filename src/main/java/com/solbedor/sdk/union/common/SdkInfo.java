/*
 * Reads the app key and the screen orientation from Constants.SETTINGS through one shared
 * instance.
 */
package com.solbedor.sdk.union.common;

import android.content.pm.ActivityInfo;

import com.talsaro.sdkpubliclib.api.Constants;

public class SdkInfo {

    private static final SdkInfo INSTANCE = new SdkInfo();

    public static SdkInfo getInstance() {
        return INSTANCE;
    }

    public String getAppKey() {
        return Constants.SETTINGS.getProperty("app_key");
    }

    public int getOrientation() {
        // Only the exact value "portrait" gives sensor portrait; a missing key or any other value,
        // such as "Portrait", gives sensor landscape.
        return "portrait".equals(Constants.SETTINGS.getProperty("orientation"))
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }
}
