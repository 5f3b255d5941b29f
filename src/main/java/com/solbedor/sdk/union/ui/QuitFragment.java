/*
 * Builds the quit screen from its layout. Quit closes through the shared callback with code 0 and
 * an empty JSON object, while continue only finishes the activity.
 */
package com.solbedor.sdk.union.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.sdkpubliclib.isdk.ICallback;

import org.json.JSONObject;

/**
 * 退出游戏: quit reports 0; continue just closes.
 */
public class QuitFragment extends BaseFragment {

    /**
     * Static, so setCallback must run before the screen opens, and every instance reports to the
     * last callback set.
     */
    private static ICallback callback;

    public static void setCallback(ICallback quitCallback) {
        callback = quitCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate(inflater, container, "iyd_fragment_quit");
        onClick("yd_jh_quit_btn_quit", () -> close(callback, 0, new JSONObject()));
        onClick("yd_jh_quit_btn_continue", () -> getActivity().finish());
        return view;
    }
}
