/*
 * Resets a password in two steps on one layout. The first button only checks that phone and code
 * are non-empty, then swaps panels. The second button re-reads all four fields, compares the
 * passwords, and posts phone, code and password to the reset endpoint. The server judges the code
 * only at that point; a refusal shows its message and leaves the second panel open.
 */
package com.solbedor.sdk.union.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.sdkpubliclib.api.COMMON_URL;

/**
 * 找回密码: phone + code, then the new password twice; the server sets it.
 */
public class ActivityFindpwdFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate(inflater, container, "iyd_fragment_findpwd");
        // The code button reads the same phone field that step two later sends.
        codeButton("yd_login_finbpwd_codeview", "yd_login_findpwd_phone");
        onClick("yd_login_findpwd_btn1", () -> {
            if (fields("yd_login_findpwd_phone", "yd_login_finbpwd_code_edit") != null) {
                visible("yd_login_findpwd_layout1", false);
                visible("yd_login_findpwd_layout2", true);
            }
        });
        onClick("yd_login_findpwd_btn2", () -> {
            String[] f = fields("yd_login_findpwd_phone", "yd_login_finbpwd_code_edit",
                    "yd_login_findpwd_password1", "yd_login_findpwd_password2");
            if (f == null) {
                return;
            }
            // Both values are trimmed by fields, so "abc " and "abc" count as equal.
            if (!f[2].equals(f[3])) {
                toast(getActivity(), "两次输入的密码不一致");
                return;
            }
            post(getActivity(), COMMON_URL.API_RESET_PWD, json("phone", f[0], "code", f[1], "password", f[2]), content -> {
                toast(getActivity(), "密码修改成功");
                getActivity().finish();
            });
        });
        return view;
    }
}
