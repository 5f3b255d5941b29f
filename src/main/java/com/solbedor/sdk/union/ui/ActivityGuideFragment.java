/*
 * Shows the saved guide image in a window sized by the caller, with the width derived from a rate.
 * The "not today" button records today through UnionSDK.IsGuideToday(true) and then finishes the
 * activity. Back also finishes, but records nothing. onDestroy clears the container's guide flag.
 */
package com.solbedor.sdk.union.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.solbedor.sdk.union.UnionSDK;
import com.solbedor.sdk.union.util.SaveImgUtil;

/**
 * 引导: the guide image at its own width-to-height rate; "not today" hides it for the rest of the day.
 */
public class ActivityGuideFragment extends BaseFragment {

    private double rate;

    /**
     * Call this before the view is created, since rate is read only in onCreateView.
     */
    public void setHAndW(int height, int width, double rate) {
        setHAndW(height, width);
        this.rate = rate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate(inflater, container, "iyd_fragment_guide");
        ImageView image = find("yd_guide_image");
        image.setImageBitmap(BitmapFactory.decodeFile(new SaveImgUtil().getGuideImage(getActivity()).getPath()));
        if (height > 0) {
            // Width is height times rate, capped at the window width: height 600 with rate 1.5
            // gives 900, capped to 800 for width 800; rate 1.2 gives 720.
            image.getLayoutParams().width = (int) Math.min(width, height * rate);
        }
        onClick("yd_guide_showday", () -> {
            UnionSDK.getInstance().IsGuideToday(true);
            getActivity().finish();
        });
        return view;
    }

    /**
     * Not an override: it consumes Back by returning true and returns false for every other key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getActivity().finish();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityContainer.isGuideShow = false;
    }
}
