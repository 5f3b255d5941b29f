/*
 * Checks that PermissionManager asks through a helper fragment for each of four host kinds:
 * support and platform activities and fragments. Each system answer must turn into exactly one
 * callback. The helper is found by the tag TAG_PERMISSION, in the activity's fragment manager or
 * the host fragment's child manager, and is fed three results directly. heard records every
 * callback, in order, across all hosts.
 */
package com.talsaro.sdkpubliclib.permission;

import static android.Manifest.permission.CAMERA;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    /**
     * Shared by every request in a test, so the order of its entries shows which answers came from
     * which host.
     */
    private final List<String> heard = new ArrayList<>();
    private final PermissionCallBack callBack = new PermissionCallBack() {
        public void accept(String permission) { heard.add("accept " + permission); }
        public void reject(String permission) { heard.add("reject " + permission); }
        public void alwaysReject(String permission) { heard.add("alwaysReject " + permission); }
    };

    /** Answers the helper fragment as the system would: granted, denied, denied with a rationale due. */
    private void answer(Activity host, Object helper) {
        // Three answers in turn: granted; denied with no rationale due; denied with a rationale
        // due. They must give accept, then alwaysReject, then reject. A denial counts as permanent
        // only when the system would not show a rationale.
        int[][] results = {{PERMISSION_GRANTED}, {PERMISSION_DENIED}, {PERMISSION_DENIED}};
        for (int i = 0; i < results.length; i++) {
            // Set before each result is delivered, because the expected callback for that result
            // depends on this flag.
            shadowOf(host.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, i == 2);
            // Support hosts give a PermissionFragment. Any other helper is cast to
            // PermissionFragmentForapp, so a platform host giving another type fails with
            // ClassCastException.
            if (helper instanceof PermissionFragment) {
                ((PermissionFragment) helper).onRequestPermissionsResult(7, new String[]{CAMERA}, results[i]);
            } else {
                ((PermissionFragmentForapp) helper).onRequestPermissionsResult(7, new String[]{CAMERA}, results[i]);
            }
        }
    }

    @Test
    public void eachHostAsksThroughItsHelperAndHearsEveryAnswer() throws Exception {
        PermissionManager manager = PermissionManager.getInstance();
        FragmentActivity support = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment supportFragment = new Fragment();
        support.getSupportFragmentManager().beginTransaction().add(supportFragment, "host").commitNow();
        Activity platform = Robolectric.buildActivity(Activity.class).setup().get();
        android.app.Fragment platformFragment = new android.app.Fragment();
        platform.getFragmentManager().beginTransaction().add(platformFragment, "host").commitNow();

        manager.requestPermissions(support, CAMERA, callBack);
        assertEquals(CAMERA, shadowOf(support).getLastRequestedPermission().requestedPermissions[0]);
        answer(support, support.getSupportFragmentManager().findFragmentByTag("TAG_PERMISSION"));

        manager.requestPermissions(supportFragment, CAMERA, callBack);
        answer(support, supportFragment.getChildFragmentManager().findFragmentByTag("TAG_PERMISSION"));

        manager.requestPermissions(platform, CAMERA, callBack);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(platform).getNextStartedActivity().getAction());
        answer(platform, platform.getFragmentManager().findFragmentByTag("TAG_PERMISSION"));

        manager.requestPermissions(platformFragment, CAMERA, callBack);
        answer(platform, platformFragment.getChildFragmentManager().findFragmentByTag("TAG_PERMISSION"));

        List<String> once = java.util.Arrays.asList("accept " + CAMERA, "alwaysReject " + CAMERA, "reject " + CAMERA);
        List<String> expected = new ArrayList<>();
        // Each of the four hosts must produce the same three callbacks, 12 entries in all.
        for (int i = 0; i < 4; i++) expected.addAll(once);
        assertEquals(expected, heard);
    }

    @Test
    public void aNullHostThrows() {
        PermissionManager manager = PermissionManager.getInstance();
        // Each cast selects one requestPermissions overload, so all four overloads must reject a
        // null host with some exception.
        assertThrows(Exception.class, () -> manager.requestPermissions((FragmentActivity) null, CAMERA, callBack));
        assertThrows(Exception.class, () -> manager.requestPermissions((Activity) null, CAMERA, callBack));
        assertThrows(Exception.class, () -> manager.requestPermissions((Fragment) null, CAMERA, callBack));
        assertThrows(Exception.class, () -> manager.requestPermissions((android.app.Fragment) null, CAMERA, callBack));
    }
}
