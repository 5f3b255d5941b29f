package com.solbedor.sdk.union.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 用户中心: the stored user's id and nickname, and the bind panel.
 */
public class ActivityUserinfoFragment extends BaseFragment {

    public boolean hasDoBind = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate(inflater, container, "iyd_fragment_userinfo");
        setText("yd_userinfo_userid", "ID：" + user("userId"));
        setText("yd_userinfo_nick", "昵称：" + user("nickname"));
        onClick("yd_userinfo_bind", () -> showBind(true));
        onClick("yd_userinfo_backico", () -> getActivity().finish());
        return view;
    }

    public void showHome() {
        showBind(false);
    }

    private void showBind(boolean bind) {
        visible("yd_userinfo_right_layout", !bind);
        visible("yd_userinfo_right_layout_bind", bind);
        hasDoBind = bind;
    }

    /** A closed screen keeps no panel open for the container's Back. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hasDoBind = false;
    }
}
