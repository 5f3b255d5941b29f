/*
 * Runs the bind screen, whose home layout offers two choices; each choice hides home and shows one
 * panel. The phone panel is the form wired by BaseFragment.bindPhone. The two public flags record
 * which panel is open, and showHome resets them together with the layouts.
 */
package com.solbedor.sdk.union.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 绑定: after a channel login, binds a phone (phone + code) or shows how to bind WeChat.
 */
public class ActivityBindFragment extends BaseFragment {

    public boolean hasDoBind_wx = false;
    public boolean hasDoBind_phone = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate(inflater, container, "iyd_fragment_bind");
        onClick("yd_bind_phone", () -> showPanel(true));
        onClick("yd_bind_wechat", () -> showPanel(false));
        onClick("yd_bind_back_btn", () -> getActivity().finish());
        // This answer runs only when the server's ret is 1; a refusal just shows the server's
        // message and leaves the phone panel open.
        bindPhone(content -> {
            toast(getActivity(), "绑定成功");
            getActivity().finish();
        });
        return view;
    }

    private void showPanel(boolean phone) {
        visible("yd_bind_homeLayout", false);
        visible(phone ? "yd_bind_phonelayout" : "yd_bind_wxlayout", true);
        // Exactly one flag is true while a panel is open, and both are false while home shows.
        hasDoBind_phone = phone;
        hasDoBind_wx = !phone;
    }

    public void showHome() {
        visible("yd_bind_homeLayout", true);
        visible("yd_bind_phonelayout", false);
        visible("yd_bind_wxlayout", false);
        hasDoBind_phone = hasDoBind_wx = false;
    }

    /** A closed screen keeps no panel open for the container's Back. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hasDoBind_phone = hasDoBind_wx = false;
    }
}
