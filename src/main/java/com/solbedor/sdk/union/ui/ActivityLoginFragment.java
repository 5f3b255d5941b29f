package com.solbedor.sdk.union.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbedor.sdk.union.account.UserManager;
import com.solbedor.sdk.union.common.Log;
import com.talsaro.sdkpubliclib.api.COMMON_URL;
import com.talsaro.sdkpubliclib.isdk.ICallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录: account + password at home, and the phone-code panel. Its callback and loginHandler
 * serve the TV and auto login too.
 */
public class ActivityLoginFragment extends BaseFragment {

    private static ICallback callback;
    /** Whether home shows, rather than the phone-code panel. */
    public boolean hasShowHome = true;
    protected String layout = "iyd_fragment_login";
    protected String home = "yd_login_accountlayout";

    public static void setCallback(ICallback loginCallback) {
        callback = loginCallback;
    }

    /** Stores the user the server answered and reports it (0) to the login callback. */
    public static void loginHandler(String content, String type, Activity activity) throws JSONException {
        JSONObject user = new JSONObject(content);
        user.put("loginType", type);
        UserManager.getInstance().setUser(activity, user.toString());
        Log.i("login " + user.optString("account"));
        if (callback != null) {
            callback.onFinished(0, user);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate(inflater, container, layout);
        onHome();
        onClick("yd_login_phone_backico", this::showHome);
        codeButton("yd_login_phone_codeview", "yd_login_phone_edit");
        onClick("yd_login_phone_submit", () -> {
            String[] f = fields("yd_login_phone_edit", "yd_login_code_edit");
            if (f != null) {
                login(COMMON_URL.API_LOGIN_PHONE, json("phone", f[0], "code", f[1]), "3");
            }
        });
        return view;
    }

    /** Wires home's buttons. */
    protected void onHome() {
        onClick("yd_login_a_gophone", this::showPhone);
        onClick("yd_login_account_submit", () -> {
            String[] f = fields("yd_login_account", "yd_login_password");
            if (f != null) {
                login(COMMON_URL.API_LOGIN, json("account", f[0], "password", f[1]), "1");
            }
        });
    }

    public void showHome() {
        visible(home, true);
        visible("yd_login_phonelayout", false);
        hasShowHome = true;
    }

    protected void showPhone() {
        visible(home, false);
        visible("yd_login_phonelayout", true);
        hasShowHome = false;
    }

    /** 微信授权 code 登录 */
    public void wxLogin(String code) {
        login(COMMON_URL.API_LOGIN_WX, json("code", code), "5");
    }

    /** Logs in through the server; success goes through loginHandler, then the container closes. */
    protected void login(String url, JSONObject param, final String type) {
        final Activity activity = getActivity();
        post(activity, url, param, content -> {
            loginHandler(content.toString(), type, activity);
            activity.finish();
        });
    }
}
