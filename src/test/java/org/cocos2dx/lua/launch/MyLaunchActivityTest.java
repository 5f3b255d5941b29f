/*
 * Checks the launch screen's permission flow. It asks for phone state and then storage, one at a
 * time, each with an explaining banner, and once the asking is over it starts AppActivity and
 * finishes. answer plays the system's reply. A permission counts as held only after the
 * application shadow grants it.
 */
package org.cocos2dx.lua.launch;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.game.hdcq.xzfc.R;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyLaunchActivityTest {

    private static void assertAsked(MyLaunchActivity activity, String permission, String banner) {
        // Exactly one permission per request, and the banner must be visible with the text for
        // that permission.
        assertArrayEquals(new String[]{permission}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(banner, ((TextView) activity.findViewById(R.id.desc_content)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_desc).getVisibility());
    }

    /** The system's answer: the pending request ends, then the activity hears the result. */
    static void answer(MyLaunchActivity activity, String permission, int result) {
        // Activity keeps this private flag set while a request is pending and will not start
        // another one until it clears. Calling onRequestPermissionsResult directly skips the
        // system step that clears it, so without this line the next request would never be made.
        ReflectionHelpers.setField(Activity.class, activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(1, new String[]{permission}, new int[]{result});
    }

    @Test
    public void asksEachPermissionOnceWithItsBannerThenStartsTheGame() {
        MyLaunchActivity activity = Robolectric.buildActivity(MyLaunchActivity.class).setup().get();
        assertAsked(activity, READ_PHONE_STATE, "读取设备唯一标识用于保护账号安全");

        // denied: not asked again, the next one is
        answer(activity, READ_PHONE_STATE, PERMISSION_DENIED);
        assertAsked(activity, WRITE_EXTERNAL_STORAGE, "实现账号、图片的缓存和使用，图片保存于分享");

        // Granting on the application shadow first lets later permission checks see the permission
        // as held. The result array alone does not do that.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        answer(activity, WRITE_EXTERNAL_STORAGE, PERMISSION_GRANTED);
        assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bothGrantedStartsTheGameAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        MyLaunchActivity activity = Robolectric.buildActivity(MyLaunchActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // With both permissions already held nothing is asked, and the game starts straight from
        // setup.
        assertNull(shadow.getLastRequestedPermission());
        assertEquals(AppActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void keysAreConsumedAndExitHidesTheWebLayer() {
        MyLaunchActivity activity = Robolectric.buildActivity(MyLaunchActivity.class).setup().get();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        View web = activity.findViewById(R.id.buttom_container);
        web.setVisibility(View.VISIBLE);
        // The exit button must hide the buttom_container layer made visible just before.
        activity.findViewById(R.id.launch_exitBtn).performClick();
        assertEquals(View.GONE, web.getVisibility());
    }
}
