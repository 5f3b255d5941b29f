/*
 * Shows the bind-phone form and reports its outcome through the callback set before display. A
 * successful bind gives 0 with the server content, skip gives 2 with null, and close finishes the
 * activity either way.
 */
package com.solbedor.sdk.union.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.sdkpubliclib.isdk.ICallback;

/**
 * 绑定手机: binds a phone to the stored user (0), or is skipped (2).
 */
public class ActivityBindPhoneFragment extends BaseFragment {

    private ICallback callback;

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate(inflater, container, "iyd_fragment_bandphone");
        bindPhone(content -> close(callback, 0, content));
        onClick("yd_bind_phone_skip", this::overBind);
        return view;
    }

    public void overBind() {
        close(callback, 2, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the container's showing flag on every destroy, not only after bind or skip.
        ActivityContainer.isBindPhoneDialogShow = false;
    }
}
