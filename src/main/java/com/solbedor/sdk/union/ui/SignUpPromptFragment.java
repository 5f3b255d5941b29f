/*
 * Shows the account and password from the action params after their labels; OK finishes the
 * activity.
 */
package com.solbedor.sdk.union.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 注册提示: shows the new account and password from the params.
 */
public class SignUpPromptFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate(inflater, container, "yd_fragment_sign_up_prompt");
        // The ACTION_PARAMS bundle must be in extra; a missing key shows as null after its label.
        Bundle params = extra.getBundle("ACTION_PARAMS");
        setText("yd_sign_up_tv_name", "账号：" + params.getString("account"));
        setText("yd_sign_up_tv_pass", "密码：" + params.getString("password"));
        onClick("yd_jh_sign_up_btn_ok", () -> getActivity().finish());
        return view;
    }
}
