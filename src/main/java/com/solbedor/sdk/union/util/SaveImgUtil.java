package com.solbedor.sdk.union.util;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.Arrays;

/**
 * Where the SDK keeps the images it saved in the app's storage: the operate images, shown one at
 * a time in name order, and the guide image.
 */
public class SaveImgUtil {

    public File[] getOperateImages(Context context) {
        File[] images = new File(context.getFilesDir(), "yd_operate").listFiles();
        if (images == null) {
            return new File[0];
        }
        Arrays.sort(images);
        return images;
    }

    public File getGuideImage(Context context) {
        return new File(context.getFilesDir(), "yd_guide.png");
    }

    /** The guide image's width over its height; 0 when there is none. */
    public double getGuideBgImageW2HRate(Context context) {
        File image = getGuideImage(context);
        if (!image.exists()) {
            return 0;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getPath(), options);
        return options.outHeight > 0 ? (double) options.outWidth / options.outHeight : 0;
    }
}
