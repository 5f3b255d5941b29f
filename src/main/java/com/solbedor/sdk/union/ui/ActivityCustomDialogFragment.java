/*
 * Shows a two-button dialog titled from the extra bundle, then reports to the callback and
 * finishes: continue sends 0 with an empty JSON object, and cancel sends 2 with null.
 */
package com.solbedor.sdk.union.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.sdkpubliclib.isdk.ICallback;

import org.json.JSONObject;

/**
 * 自定义对话框: the params' title; continue reports 0, cancel 2.
 */
public class ActivityCustomDialogFragment extends BaseFragment {

    private ICallback callback;

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate(inflater, container, "iyd_fragment_custom_dialog");
        // Without extras the title is empty; with extras but no "title" key, getString gives null.
        setText("yd_custome_dialog_title", extra == null ? "" : extra.getString("title"));
        onClick("yd_custome_dialog_continue", () -> close(callback, 0, new JSONObject()));
        onClick("yd_custome_dialog_cancel", () -> close(callback, 2, null));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the container's flag whenever the screen is destroyed, whichever button closed
        // it, or none.
        ActivityContainer.iscustomDialogShow = false;
    }
}
