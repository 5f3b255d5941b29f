package com.solbedor.sdk.union.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solbedor.sdk.union.account.UserManager;
import com.solbedor.sdk.union.common.Log;
import com.solbedor.sdk.union.ui.res.UIManager;
import com.talsaro.sdkpubliclib.api.COMMON_URL;
import com.talsaro.sdkpubliclib.isdk.ICallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * What the SDK's screens share: the layout fitted to the container's window, clicks, fields,
 * the server's answers, and closing.
 */
public class BaseFragment extends Fragment {

    /** A server answer: its content, or (after the message is shown) a refusal or network error. */
    public interface Answer {
        void onContent(JSONObject content) throws JSONException;

        default void onRefused(String message) {
        }
    }

    protected int height;
    protected int width;
    protected Bundle extra;
    protected View view;

    public void setHAndW(int height, int width) {
        this.height = height;
        this.width = width;
    }

    public void setExtra(Bundle extra) {
        this.extra = extra;
    }

    /** Inflates the named layout, fitted to the window the container computed. */
    protected View inflate(LayoutInflater inflater, ViewGroup container, String layout) {
        view = inflater.inflate(getResources().getIdentifier(layout, "layout", getActivity().getPackageName()), container, false);
        if (width > 0 && height > 0) {
            view.getLayoutParams().width = width;
            view.getLayoutParams().height = height;
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T find(String id) {
        return (T) view.findViewById(UIManager.getID(getActivity(), id));
    }

    protected void onClick(String id, final Runnable action) {
        find(id).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                action.run();
            }
        });
    }

    protected void visible(String id, boolean shown) {
        find(id).setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    protected void setText(String id, String text) {
        ((TextView) find(id)).setText(text);
    }

    /** The fields' texts; null, after a message, when one is empty. */
    protected String[] fields(String... ids) {
        String[] values = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            values[i] = ((TextView) find(ids[i])).getText().toString().trim();
            if (values[i].isEmpty()) {
                toast(getActivity(), "请填写完整信息");
                return null;
            }
        }
        return values;
    }

    /** A field of the stored user, or null. */
    protected String user(String key) {
        Bundle user = UserManager.getInstance().getStoredUserInfo(getActivity());
        return user == null ? null : user.getString(key);
    }

    /** The button asks the server to send a code to the phone in the field. */
    protected void codeButton(String buttonId, final String phoneId) {
        onClick(buttonId, () -> {
            String[] phone = fields(phoneId);
            if (phone != null) {
                post(getActivity(), COMMON_URL.API_SEND_CODE, json("phone", phone[0]), content -> toast(getActivity(), "验证码已发送"));
            }
        });
    }

    /** The phone + code form (yd_bind_*) that binds a phone to the stored user. */
    protected void bindPhone(Answer bound) {
        codeButton("yd_bind_phone_codeview", "yd_bind_phone_edit");
        onClick("yd_bind_phone_submit", () -> {
            String[] f = fields("yd_bind_phone_edit", "yd_bind_code_edit");
            if (f != null) {
                post(getActivity(), COMMON_URL.API_BIND_PHONE, json("userId", user("userId"), "token", user("token"),
                        "phone", f[0], "code", f[1]), bound);
            }
        });
    }

    /** Reports to the callback, if there is one, and closes the container. */
    protected void close(ICallback callback, int code, JSONObject ret) {
        if (callback != null) {
            callback.onFinished(code, ret);
        }
        getActivity().finish();
    }

    protected static void toast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    protected static JSONObject json(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    /** Posts to the SDK server: {"ret":1,"content":{...}} goes to the answer, else its message is shown. */
    protected static void post(final Activity activity, String url, JSONObject param, final Answer answer) {
        OkHttpUtils.postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(param.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refuse("网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getInt("ret") == 1) {
                                answer.onContent(json.getJSONObject("content"));
                            } else {
                                refuse(json.getString("message"));
                            }
                        } catch (JSONException e) {
                            Log.i(e.toString());
                            refuse("网络错误");
                        }
                    }

                    private void refuse(String message) {
                        toast(activity, message);
                        answer.onRefused(message);
                    }
                });
    }
}
