/*
 * Reads the SDK's settings from Constants.SETTINGS on every call, through one shared instance, and
 * gives the device model from Build.
 */
package com.solbedor.sdk.union;

import android.os.Build;

import com.talsaro.sdkpubliclib.api.Constants;

public class SDKManager {

    private static final SDKManager INSTANCE = new SDKManager();

    public static SDKManager getInstance() {
        return INSTANCE;
    }

    public boolean isRunInTV() {
        // A missing "tv" key, or any text other than "true" (case ignored), gives false.
        return Boolean.parseBoolean(Constants.SETTINGS.getProperty("tv"));
    }

    public String getChannelId() {
        return Constants.SETTINGS.getProperty("channel_id");
    }

    public String getSdkVersion() {
        return Constants.SETTINGS.getProperty("sdk_version");
    }

    public String getDevices() {
        return Build.MODEL;
    }
}
