package com.talsaro.sdkpubliclib.isdk;

import org.json.JSONObject;

/**
 * The result of an SDK action: 0 success, 1 failure, 2 cancel (CPSType.LoginState's order).
 */
public interface ICallback {

    void onFinished(int code, JSONObject ret);
}
