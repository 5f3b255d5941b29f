/*
 * Stores and reads boolean launch flags in the private launch_data SharedPreferences file.
 */
package org.cocos2dx.lua.launch;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The launch screen's flags, kept in a private SharedPreferences file.
 */
public class SPUtil {

    private static final String FILE_NAME = "launch_data";

    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Only Boolean values work here, since any other object throws ClassCastException; apply
        // writes to disk asynchronously.
        sp.edit().putBoolean(key, (Boolean) object).apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // defaultObject must be a Boolean too; the result is always a Boolean.
        return sp.getBoolean(key, (Boolean) defaultObject);
    }
}
