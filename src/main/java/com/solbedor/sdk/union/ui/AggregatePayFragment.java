/*
 * Sends a payment request as soon as the view is created, with no user action, making each entry
 * of the intent's ACTION_PARAMS bundle a string field of the JSON body. Paid reports 0 with the
 * server content. A refusal or network error reports 1 with the message, and both paths finish the
 * activity.
 */
package com.solbedor.sdk.union.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.sdkpubliclib.api.COMMON_URL;
import com.talsaro.sdkpubliclib.isdk.ICallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付: sends the order in the params to the server; paid reports 0, anything else 1 with the message.
 */
public class AggregatePayFragment extends BaseFragment {

    private ICallback callback;

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate(inflater, container, "iyd_fragment_aggregate_pay");
        Map<String, String> order = new HashMap<>();
        Bundle params = getActivity().getIntent().getBundleExtra("ACTION_PARAMS");
        // Without params the loop walks the still-empty map's keys, so it runs zero times and an
        // empty object is posted.
        for (String key : params == null ? order.keySet() : params.keySet()) {
            // String.valueOf turns each value into text, so an int 100 is sent as "100" and a null
            // value as "null".
            order.put(key, String.valueOf(params.get(key)));
        }
        post(getActivity(), COMMON_URL.API_PAY, new JSONObject(order), new Answer() {
            @Override
            public void onContent(JSONObject content) {
                close(callback, 0, content);
            }

            @Override
            public void onRefused(String message) {
                close(callback, 1, json("message", message));
            }
        });
        return view;
    }
}
