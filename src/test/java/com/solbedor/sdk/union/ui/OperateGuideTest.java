/*
 * Checks the operation and guide image screens and the float widget. Image files written under the
 * app's files dir decide whether screens 86 and 87 show. Each test then drives them with keys and
 * clicks, and checks that they close, report a result or refuse to open a second copy.
 */
package com.solbedor.sdk.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.ViewGroup;

import com.solbedor.sdk.union.SdkTestBase;
import com.solbedor.sdk.union.UnionSDK;
import com.talsaro.sdkpubliclib.utils.BasePreference;
import com.talsaro.sdkpubliclib.utils.TimeUtil;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;

import javax.imageio.ImageIO;

public class OperateGuideTest extends SdkTestBase {

    /**
     * Writes an all-black PNG of the given size, creating the folder first, since ImageIO.write
     * cannot create an output stream in a missing folder.
     */
    private static void png(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
    }

    private static KeyEvent key(int code) {
        return new KeyEvent(KeyEvent.ACTION_DOWN, code);
    }

    @Test
    public void operateShowsEachSavedImageThenReportsZero() throws Exception {
        // With no saved images the operation screen reports 0 and closes at once.
        ActivityContainer none = open(86, null).get();
        assertEquals(0, code);
        assertTrue(none.isFinishing());

        code = -1;
        png(new File(host.getFilesDir(), "yd_operate/1.png"), 200, 105);
        png(new File(host.getFilesDir(), "yd_operate/2.png"), 200, 105);
        assertTrue(UnionSDK.getInstance().getOperateState());
        ActivityController<ActivityContainer> operate = open(86, null);
        // While the screen is shown, invoking the same type starts nothing new. isOperateShow is
        // cleared only once the screen is destroyed.
        ActivityContainer.invokeAction(host, 86, null, callback);
        assertNull(shadowOf(host).getNextStartedActivity());
        operate.get().onBackPressed();
        assertTrue(operate.get().onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, key(KeyEvent.KEYCODE_DPAD_CENTER)));
        assertFalse(operate.get().isFinishing());
        click(operate.get(), "yd_operation_image");
        assertEquals(0, code);
        assertTrue(operate.get().isFinishing());
        operate.destroy();
        assertFalse(ActivityContainer.isOperateShow);
    }

    @Test
    public void guideShowsUntilNotTodayIsChosenAndAgainTheNextDay() throws Exception {
        png(new File(host.getFilesDir(), "yd_guide.png"), 200, 100);
        ActivityController<ActivityContainer> guide = open(87, null);
        assertTrue(view(guide.get(), "yd_guide_showday").isShown());
        ActivityContainer.invokeAction(host, 87, null, null);
        assertNull(shadowOf(host).getNextStartedActivity());
        click(guide.get(), "yd_guide_showday");
        assertTrue(guide.get().isFinishing());
        guide.destroy();
        assertFalse(ActivityContainer.isGuideShow);
        assertTrue(open(87, null).get().isFinishing());

        // 86400000 ms is 24 hours. Formatting with TimeUtil's own format writes guide_day in the
        // same pattern the screen uses for days.
        String yesterday = TimeUtil.getDateFormat().format(new Date(System.currentTimeMillis() - 86400000L));
        new BasePreference(host).setString("guide_day", yesterday);
        guide = open(87, null);
        assertFalse(guide.get().isFinishing());
        assertTrue(guide.get().onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.KEYCODE_BACK)));
        assertTrue(guide.get().isFinishing());
    }

    @Test
    public void floatWidgetIsAddedOnceAndOpensTheUserCenter() {
        UnionSDK.getInstance().onShowFloatWidget(host);
        UnionSDK.getInstance().onShowFloatWidget(host);
        ViewGroup content = host.findViewById(android.R.id.content);
        // A second call must add nothing, which shows as one child only while host's content view
        // has no other children.
        assertEquals(1, content.getChildCount());
        click(host, "float_widget");
        // The widget's click opens the screen of type 65, read from the started intent's TYPE
        // extra.
        assertEquals(65, shadowOf(host).getNextStartedActivity().getIntExtra("TYPE", 0));
    }
}
