package com.solbedor.sdk.union.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbedor.sdk.union.account.UserManager;
import com.talsaro.sdkpubliclib.isdk.ICallback;

/**
 * 切换账号: forgets the stored user; the container reports the logout (1) when it closes.
 */
public class LogoutFragment extends BaseFragment {

    /** The container holds the logout callback and reports to it. */
    public static void setCallback(ICallback logoutCallback) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate(inflater, container, "iyd_fragment_logout");
        onClick("yd_jh_logout_btn_switch", () -> {
            UserManager.getInstance().setUser(getActivity(), null);
            ActivityContainer.setIsLogout(true);
            getActivity().finish();
        });
        onClick("yd_jh_logout_btn_continue", () -> getActivity().finish());
        return view;
    }
}
