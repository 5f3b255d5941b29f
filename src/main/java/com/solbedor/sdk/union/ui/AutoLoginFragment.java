/*
 * Tries a token login after a pause, through a Handler made on the thread that creates the view.
 * The static isClickSA flag is reset for each new view and set once the screen is done. The
 * delayed task checks that flag and isAdded, so a switch during the wait, or a detached fragment,
 * stops the login. With no stored account, or when the token is refused, it asks the host for
 * screen 16 through onFragmentChange. A successful answer goes to
 * ActivityLoginFragment.loginHandler as type "6", and then the activity finishes.
 */
package com.solbedor.sdk.union.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbedor.sdk.union.ui.iapi.IFragmentChange;
import com.talsaro.sdkpubliclib.api.COMMON_URL;

import org.json.JSONObject;

/**
 * 自动登录: shows the stored account and, after a short pause, logs in with its token; the switch
 * button opens the login screen instead.
 */
public class AutoLoginFragment extends BaseFragment {

    /**
     * In milliseconds, as postDelayed takes it.
     */
    private static final int AUTO_LOGIN_DELAY = 1500;
    /** Set once this screen is done (switched, closed or logged in), so it reports nothing more. */
    private static boolean isClickSA = false;

    public static boolean getIsClickSA() {
        return isClickSA;
    }

    public static void setIsClickSA(boolean clicked) {
        isClickSA = clicked;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate(inflater, container, "yd_fragment_auto_login");
        isClickSA = false;
        final String account = user("account");
        setText("yd_auto_login_text", account == null ? "" : account + " 正在登录…");
        onClick("yd_auto_login_btn_as", this::showLogin);
        // The task is not removed on destroy; only the flag and isAdded checks stop it from
        // acting.
        new Handler().postDelayed(() -> {
            if (isClickSA || !isAdded()) {
                return;
            }
            if (account == null) {
                showLogin();
                return;
            }
            final Activity activity = getActivity();
            post(activity, COMMON_URL.API_LOGIN_TOKEN, json("userId", user("userId"), "token", user("token")), new Answer() {
                @Override
                public void onContent(JSONObject content) throws org.json.JSONException {
                    // Marks the screen done before the login is reported and the activity closes.
                    isClickSA = true;
                    ActivityLoginFragment.loginHandler(content.toString(), "6", activity);
                    activity.finish();
                }

                @Override
                public void onRefused(String message) {
                    // post has already shown the server's message as a toast before this runs.
                    showLogin();
                }
            });
        }, AUTO_LOGIN_DELAY);
        return view;
    }

    private void showLogin() {
        // The host activity must implement IFragmentChange, or this cast throws.
        isClickSA = true;
        ((IFragmentChange) getActivity()).onFragmentChange(16, null);
    }
}
