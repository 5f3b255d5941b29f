package com.solbedor.sdk.union;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbedor.sdk.union.ui.ActivityContainer;
import com.solbedor.sdk.union.ui.NoDoubleClickListener;
import com.solbedor.sdk.union.ui.res.UIManager;
import com.solbedor.sdk.union.util.SaveImgUtil;
import com.talsaro.sdkpubliclib.utils.BasePreference;
import com.talsaro.sdkpubliclib.utils.TimeUtil;

import java.text.ParseException;
import java.util.Date;

public class UnionSDK {

    private static final UnionSDK INSTANCE = new UnionSDK();
    private Context context;

    public static UnionSDK getInstance() {
        return INSTANCE;
    }

    /** The game hands in its activity when it starts. */
    public void init(Activity activity) {
        context = activity.getApplicationContext();
    }

    /** Whether there are operate images to show. */
    public boolean getOperateState() {
        return new SaveImgUtil().getOperateImages(context).length > 0;
    }

    /** With true, records today (in the zone isToday reads) as a day not to show the guide again; gives whether that day is today. */
    public boolean IsGuideToday(boolean setToday) {
        BasePreference preference = new BasePreference(context);
        if (setToday) {
            preference.setString("guide_day", TimeUtil.getDateFormat().format(new Date()));
        }
        String day = preference.getString("guide_day");
        try {
            return day != null && TimeUtil.isToday(day);
        } catch (ParseException e) {
            return false;
        }
    }

    /** Puts the floating button on the activity, once; a tap opens the user center. */
    public void onShowFloatWidget(final Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content.findViewById(UIManager.getID(activity, "float_widget")) != null) {
            return;
        }
        int layout = activity.getResources().getIdentifier("yd_float_window", "layout", activity.getPackageName());
        View widget = LayoutInflater.from(activity).inflate(layout, content, false);
        widget.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                ActivityContainer.invokeAction(activity, 65, null, null);
            }
        });
        content.addView(widget);
    }
}
