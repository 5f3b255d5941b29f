package com.solbedor.sdk.union.account;

import android.content.Context;
import android.os.Bundle;

import com.talsaro.sdkpubliclib.utils.BasePreference;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The logged-in user as the server gave it (userId, account, nickname, token…), kept in BasePreference.
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();
    private static final String KEY_USER = "user";

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /** The stored user's fields as strings, or null when no user is stored. */
    public Bundle getStoredUserInfo(Context context) {
        String user = new BasePreference(context).getString(KEY_USER);
        if (user == null) {
            return null;
        }
        Bundle info = new Bundle();
        try {
            JSONObject json = new JSONObject(user);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                info.putString(key, json.getString(key));
            }
        } catch (JSONException e) {
            return null;
        }
        return info;
    }

    /** Stores the user (a JSON object); null forgets it. */
    public void setUser(Context context, String user) {
        new BasePreference(context).setString(KEY_USER, user);
    }
}
