// Replacement for okhttputils' StringCallback (not served by any registry): the answer's body as a
// string, or the error, delivered on the main thread by OkHttpUtils.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
