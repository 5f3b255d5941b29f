/*
 * Thin wrappers over android.util.Log: i always writes under the fixed UnionSDK tag, while d
 * writes under the caller's tag.
 */
package com.solbedor.sdk.union.common;

/**
 * The SDK's log.
 */
public class Log {

    private static final String TAG = "UnionSDK";

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }
}
