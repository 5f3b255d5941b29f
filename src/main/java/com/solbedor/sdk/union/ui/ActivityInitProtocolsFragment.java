/*
 * Wires four buttons on one layout. Refuse and backPress only reveal the confirm panel. Inside it,
 * ok hides the panel again, and fail calls finishAffinity, which also closes the activities below
 * this one in the task that share its affinity.
 */
package com.solbedor.sdk.union.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 用户协议: agree closes; refuse asks once more, and a second refusal leaves the game.
 */
public class ActivityInitProtocolsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate(inflater, container, "iyd_fragment_init_protocols");
        onClick("yd_button_agree", () -> getActivity().finish());
        onClick("yd_button_refuse", this::backPress);
        onClick("yd_button_confirm_ok", () -> visible("yd_init_protocols_confirm", false));
        onClick("yd_button_confirm_fail", () -> getActivity().finishAffinity());
        return view;
    }

    /**
     * It only reveals the confirm panel and closes nothing.
     */
    public void backPress() {
        visible("yd_init_protocols_confirm", true);
    }
}
