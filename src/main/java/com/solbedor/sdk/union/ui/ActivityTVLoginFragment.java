/*
 * Reuses the parent login flow and its phone-code panel with a TV layout, replacing home's buttons
 * with phone and a visitor button that logs in as guest, type "4".
 */
package com.solbedor.sdk.union.ui;

import com.solbedor.sdk.union.common.DeviceInfo;
import com.talsaro.sdkpubliclib.api.COMMON_URL;

/**
 * TV 登录: home offers the visitor login and the phone-code panel.
 */
public class ActivityTVLoginFragment extends ActivityLoginFragment {

    public ActivityTVLoginFragment() {
        // Set in the constructor because the parent's onCreateView reads both fields.
        layout = "iyd_fragment_tv_login";
        home = "yd_tvlogin_layout1";
    }

    @Override
    protected void onHome() {
        onClick("yd_login_phone", this::showPhone);
        onClick("yd_login_visitor", () -> login(COMMON_URL.API_LOGIN_GUEST,
                json("deviceId", DeviceInfo.getInstance(getActivity()).getIMEI()), "4"));
    }
}
