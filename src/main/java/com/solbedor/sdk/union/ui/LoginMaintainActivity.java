package com.solbedor.sdk.union.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.talsaro.sdkpubliclib.isdk.ICallback;

import org.json.JSONObject;

/**
 * Shows the server's maintenance notice, when a login answer carries one.
 */
public class LoginMaintainActivity extends Activity {

    /** Hands the answer on to the callback at once, unless it carries a notice: then shows that and stops. */
    public static void invokeAction(Activity activity, boolean isLogin, JSONObject answer, ICallback callback) {
        JSONObject content = answer.optJSONObject("content");
        String notice = content == null ? "" : content.optString("notice");
        if (notice.isEmpty()) {
            callback.onFinished(0, answer);
            return;
        }
        activity.startActivity(new Intent(activity, LoginMaintainActivity.class).putExtra("notice", notice));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView notice = new TextView(this);
        notice.setText(getIntent().getStringExtra("notice"));
        setContentView(notice);
    }
}
