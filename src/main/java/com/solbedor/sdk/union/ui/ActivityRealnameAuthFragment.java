/*
 * Submits the name, the ID number and the stored userId to the real-name endpoint. Only a ret of 1
 * marks LocalRealnameAuth as passed and reports 0 with the server content. A refusal shows the
 * message and keeps the form open. Exit reports 1 with null, and close finishes the activity on
 * both paths.
 */
package com.solbedor.sdk.union.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbedor.sdk.union.util.LocalRealnameAuth;
import com.talsaro.sdkpubliclib.api.COMMON_URL;
import com.talsaro.sdkpubliclib.isdk.ICallback;

/**
 * 实名认证: name + ID number; passed reports 0, exit reports 1.
 */
public class ActivityRealnameAuthFragment extends BaseFragment {

    private ICallback callback;

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate(inflater, container, "iyd_fragment_realname_auth");
        onClick("yd_realname_auth_submit", () -> {
            String[] f = fields("yd_bind_readname_edit", "yd_bind_card_edit");
            if (f != null) {
                // With no stored user, user("userId") is null, and JSONObject.put with null
                // removes the key, so the request goes without a userId.
                post(getActivity(), COMMON_URL.API_REALNAME, json("userId", user("userId"), "name", f[0], "idCard", f[1]), content -> {
                    // The flag is set before close, so anything the callback runs already sees the
                    // user as passed.
                    LocalRealnameAuth.getInstance().setAuth(true);
                    close(callback, 0, content);
                });
            }
        });
        onClick("yd_realname_auth_exit", () -> close(callback, 1, null));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared on every destroy, including exit and Back.
        ActivityContainer.isRealnameAuthShow = false;
    }
}
