package com.solbedor.sdk.union.ui;

import android.app.Activity;
import android.os.Bundle;

import com.solbedor.sdk.union.common.SdkInfo;
import com.talsaro.sdkpubliclib.api.COMMON_URL;

/**
 * 公告
 */
public class BulletinFragment extends BaseFragment {

    /** Asks the server for the bulletin and, when there is one, shows it through the custom dialog (89). */
    public static void showBulletin(final Activity activity) {
        post(activity, COMMON_URL.API_BULLETIN, json("appId", SdkInfo.getInstance().getAppKey()), content -> {
            String bulletin = content.optString("bulletin");
            if (!bulletin.isEmpty()) {
                Bundle params = new Bundle();
                params.putString("title", bulletin);
                ActivityContainer.invokeAction(activity, 89, params, null);
            }
        });
    }
}
