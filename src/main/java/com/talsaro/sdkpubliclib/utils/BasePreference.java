/*
 * Wraps the private preferences file named userinfo with typed getters and setters. Each setter
 * opens a fresh editor and calls apply, which updates memory at once and writes to disk in the
 * background, so a read just after a write sees the new value. A missing key reads as null, false
 * (unless a default is given) or 0.
 */
package com.talsaro.sdkpubliclib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class BasePreference {

    private Context context;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private String FILE_NAME = "userinfo";

    public BasePreference(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return sp.getString(key, null);
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

}
