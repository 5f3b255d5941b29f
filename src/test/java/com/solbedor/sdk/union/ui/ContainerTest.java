/*
 * Checks behaviour that ActivityContainer shares across screens. It covers the window size for
 * each screen type, which buttons report which codes, and callbacks held back until the container
 * is destroyed. It also covers blocking a second dialog while one is open, the two-step refusal on
 * the protocol screen, and the handling of outside touches, keys and back.
 */
package com.solbedor.sdk.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.solbedor.sdk.union.SdkTestBase;
import com.solbedor.sdk.union.account.UserManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class ContainerTest extends SdkTestBase {

    @Test
    public void opensTheScreenInAWindowSizedByTypeAndOrientation() {
        ActivityContainer container = open(35, null).get();
        // The quit screen (35) hides the back button.
        assertEquals(View.GONE, view(container, "yd_bind_phone_btn_back").getVisibility());
        assertTrue(view(container, "yd_jh_quit_btn_quit").isShown());

        container = open(98, null).get();
        DisplayMetrics dm = container.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = container.getWindow().getAttributes();
        // Type 98 takes 80% of the screen height, and its width is the smaller of 80% of the
        // screen width and 5/3 of that height. On a screen 1000 high and 2000 wide, that gives 800
        // by 1333.
        assertEquals((int) (dm.heightPixels * 0.8f), lp.height);
        assertEquals(Math.min((int) (dm.widthPixels * 0.8f), lp.height * 5 / 3), lp.width);

        container = open(40, null).get();
        // The back button on type 40 closes the container.
        click(container, "yd_bind_phone_btn_back");
        assertTrue(container.isFinishing());
    }

    @Test
    public void quitReportsZeroAndContinueOnlyCloses() {
        ActivityContainer container = open(35, null).get();
        click(container, "yd_jh_quit_btn_quit");
        assertEquals(0, code);
        assertTrue(container.isFinishing());

        code = -1;
        container = open(35, null).get();
        click(container, "yd_jh_quit_btn_continue");
        assertEquals(-1, code);
        assertTrue(container.isFinishing());
    }

    @Test
    public void logoutAndStartSwitchReportFailureWhenTheContainerCloses() {
        UserManager.getInstance().setUser(host, "{\"userId\":\"1\"}");
        ActivityController<ActivityContainer> container = open(84, null);
        click(container.get(), "yd_jh_logout_btn_switch");
        assertNull(UserManager.getInstance().getStoredUserInfo(host));
        // Switching clears the stored user but reports nothing until the container is destroyed,
        // and then reports 1.
        assertEquals(-1, code);
        container.destroy();
        assertEquals(1, code);

        code = -1;
        container = open(84, null);
        click(container.get(), "yd_jh_logout_btn_continue");
        // Continue closes the screen without reporting, for logout and start-switch alike.
        container.destroy();
        assertEquals(-1, code);

        container = open(41, null);
        click(container.get(), "yd_jh_start_switch_btn_continue");
        container.destroy();
        assertEquals(-1, code);
        container = open(41, null);
        click(container.get(), "yd_jh_start_switch_btn_switch");
        container.destroy();
        // Start-switch also reports 1 only once the container is destroyed.
        assertEquals(1, code);
    }

    @Test
    public void signUpPromptShowsTheParams() {
        ActivityContainer container = open(39, params("account", "u100", "password", "pw")).get();
        assertEquals("账号：u100", text(container, "yd_sign_up_tv_name"));
        assertEquals("密码：pw", text(container, "yd_sign_up_tv_pass"));
        click(container, "yd_jh_sign_up_btn_ok");
        assertTrue(container.isFinishing());
    }

    @Test
    public void customDialogIsOpenedOnceAndReportsContinueOrCancel() {
        ActivityController<ActivityContainer> dialog = open(89, params("title", "公告"));
        // The title comes from the params.
        assertEquals("公告", text(dialog.get(), "yd_custome_dialog_title"));
        ActivityContainer.invokeAction(host, 89, null, callback);
        // A second request while the dialog is open starts no activity.
        assertNull(shadowOf(host).getNextStartedActivity());
        click(dialog.get(), "yd_custome_dialog_continue");
        // Continue reports 0.
        assertEquals(0, code);
        dialog.destroy();

        dialog = open(89, null);
        dialog.get().onBackPressed();
        dialog.destroy();
        // After back and destroy, a new dialog opens; cancel then reports 2 and closes it.
        dialog = open(89, null);
        click(dialog.get(), "yd_custome_dialog_cancel");
        assertEquals(2, code);
        assertTrue(dialog.get().isFinishing());
    }

    @Test
    public void initProtocolsAsksAgainBeforeLeavingTheGame() {
        ActivityContainer container = open(98, null).get();
        View confirm = view(container, "yd_init_protocols_confirm");
        // Refusing first shows the confirm panel instead of closing the screen.
        click(container, "yd_button_refuse");
        assertTrue(confirm.isShown());
        click(container, "yd_button_confirm_ok");
        assertFalse(confirm.isShown());
        // Back also brings the confirm panel back, without closing the screen.
        container.onBackPressed();
        assertTrue(confirm.isShown());
        assertFalse(container.isFinishing());
        // Refusing again in the confirm panel closes the container.
        click(container, "yd_button_confirm_fail");
        assertTrue(container.isFinishing());

        container = open(98, null).get();
        // Agreeing closes the container at once.
        click(container, "yd_button_agree");
        assertTrue(container.isFinishing());
    }

    @Test
    public void touchesOutsideTheWindowAndBackAreHandledByTheContainer() {
        ActivityContainer container = open(35, null).get();
        View decor = container.getWindow().getDecorView();
        // Lays out the decor at 100 by 100, so x = 150 falls outside the window and x = 50 inside
        // it.
        decor.layout(0, 0, 100, 100);
        // The touch outside the window is consumed; the one inside is not.
        assertTrue(container.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 50, 0)));
        assertFalse(container.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0)));
        // Keys other than back are not consumed.
        assertFalse(container.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        container.onBackPressed();
        assertTrue(container.isFinishing());
    }
}
