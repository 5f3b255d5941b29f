package com.solbedor.sdk.union.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.sdkpubliclib.isdk.ICallback;

/**
 * 启动切换账号: switch makes the container report 1 when it closes; continue just closes.
 */
public class StartSwitchFragment extends BaseFragment {

    /** The container holds the start-switch callback and reports to it. */
    public static void setCallback(ICallback startSwitchCallback) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate(inflater, container, "iyd_fragment_start_switch");
        onClick("yd_jh_start_switch_btn_switch", () -> {
            ActivityContainer.setIsStartSwitch(true);
            getActivity().finish();
        });
        onClick("yd_jh_start_switch_btn_continue", () -> getActivity().finish());
        return view;
    }
}
