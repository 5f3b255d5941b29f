package com.solbedor.sdk.union.util;

/**
 * Whether this player's real name has passed the check, as the real-name screen recorded it.
 */
public class LocalRealnameAuth {

    private static final LocalRealnameAuth INSTANCE = new LocalRealnameAuth();
    private boolean auth = false;

    public static LocalRealnameAuth getInstance() {
        return INSTANCE;
    }

    public boolean getAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }
}
