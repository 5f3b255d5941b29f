/*
 * Finds the launcher's class by resolving a MAIN/LAUNCHER intent within the app's package, then
 * builds that activity with the same intent. Answers are spent in order on the last recorded
 * request. The loop ends early once nothing was asked or the activity is finishing.
 */
package org.cocos2dx.lua.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start (see README): launches the manifest's launcher in Robolectric as Android does, answers
 * each permission request as -Danswers=grant,deny says, and prints the screen and what follows.
 * Not part of the test run: `mvn -B -ntp test -Dtest=Start -Danswers=grant,grant`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app, so resolveActivity returns its own launcher.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ActivityInfo launcher = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        intent.setClassName(launcher.packageName, launcher.name);
        System.out.println("start: " + launcher.name);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), intent).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Answers default to grant,grant. For example, -Danswers=deny,grant denies the first
        // permission asked and grants the second. Any word other than grant counts as deny.
        for (String answer : System.getProperty("answers", "grant,grant").split(",")) {
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request == null || activity.isFinishing()) {
                break;
            }
            // The screen is printed before each answer, so the banner shown for that request
            // appears in the output.
            print(activity.getWindow().getDecorView());
            String permission = request.requestedPermissions[0];
            boolean grant = answer.trim().equals("grant");
            System.out.println("asks: " + permission + " -> " + (grant ? "granted" : "denied"));
            if (grant) {
                // Granting on the application shadow before delivering the result lets the
                // activity's own permission checks see the permission as held.
                shadowOf(app).grantPermissions(permission);
            }
            // A result delivered directly leaves Activity's pending-request flag set, which would
            // block the activity's next request.
            ReflectionHelpers.setField(Activity.class, activity, "mHasCurrentPermissionsRequest", false);
            activity.onRequestPermissionsResult(request.requestCode, new String[]{permission},
                    new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("next: " + (next == null ? "none" : next.getComponent().getClassName())
                + (activity.isFinishing() ? ", launcher finished" : ""));
    }

    private static void print(View view) {
        // A view that is not visible is skipped along with its whole subtree, so a hidden layer
        // prints nothing even if its children are marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("screen: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
