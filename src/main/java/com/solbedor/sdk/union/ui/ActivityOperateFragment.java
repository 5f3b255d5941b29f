package com.solbedor.sdk.union.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solbedor.sdk.union.util.SaveImgUtil;
import com.talsaro.sdkpubliclib.isdk.ICallback;

import org.json.JSONObject;

import java.io.File;

/**
 * 运营图: the saved operate images, one at a time; after the last, reports 0 and closes.
 */
public class ActivityOperateFragment extends BaseFragment {

    /** The images' height over their width, which the container sizes its window by. */
    private static final double OPERATE_ONE_RATE = 0.527638;
    private ICallback callback;
    private File[] images;
    private int shown = -1;

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    public double getOperate_one_rate() {
        return OPERATE_ONE_RATE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate(inflater, container, "iyd_fragment_operate");
        images = new SaveImgUtil().getOperateImages(getActivity());
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                cleanOne();
            }
        });
        cleanOne();
        return view;
    }

    /** Takes the image shown away: the next one shows, or after the last the screen closes. */
    public void cleanOne() {
        shown++;
        if (shown < images.length) {
            ((ImageView) view).setImageBitmap(BitmapFactory.decodeFile(images[shown].getPath()));
        } else {
            close(callback, 0, new JSONObject());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityContainer.isOperateShow = false;
    }
}
