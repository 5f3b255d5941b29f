/*
 * Gives a device identifier, which the TV login sends for a guest login. It uses the telephony
 * device id when the system returns one, and otherwise falls back to the Android id from secure
 * settings.
 */
package com.solbedor.sdk.union.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceInfo {

    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new wrapper around the given context, so nothing is cached.
     */
    public static DeviceInfo getInstance(Context context) {
        return new DeviceInfo(context);
    }

    /** The device id; without READ_PHONE_STATE (or where the system gives none), the Android id. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getIMEI() {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (imei != null) {
                return imei;
            }
        } catch (SecurityException e) {
            // The denied case is only logged, and the code then falls through to the Android id.
            Log.i("getIMEI: " + e.getMessage());
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
