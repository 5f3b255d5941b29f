/*
 * Drives the account screens through ActivityContainer against the local server: find password,
 * phone binding, real-name check, user center and pay. Each test opens a screen by its type
 * number, then fills in and clicks views by resource name. It checks toasts, the recorded callback
 * code and whether the container finishes.
 */
package com.solbedor.sdk.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.solbedor.sdk.union.SdkTestBase;
import com.solbedor.sdk.union.account.UserManager;
import com.solbedor.sdk.union.util.LocalRealnameAuth;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class AccountTest extends SdkTestBase {

    @Test
    public void findPasswordSetsANewPasswordThatLogsIn() throws Exception {
        ActivityContainer container = open(99, null).get();
        click(container, "yd_login_findpwd_btn1");
        // Submitting with empty fields only raises a toast.
        assertEquals("请填写完整信息", awaitToast());
        type(container, "yd_login_findpwd_phone", "13700000003");
        // The verification code is read from the server's output.
        type(container, "yd_login_finbpwd_code_edit", code(container, "yd_login_finbpwd_codeview", "13700000003"));
        click(container, "yd_login_findpwd_btn1");
        // An accepted code reveals the second step, which holds the password fields.
        assertTrue(view(container, "yd_login_findpwd_layout2").isShown());
        type(container, "yd_login_findpwd_password1", "newpass");
        type(container, "yd_login_findpwd_password2", "other");
        click(container, "yd_login_findpwd_btn2");
        assertEquals("两次输入的密码不一致", awaitToast());
        type(container, "yd_login_findpwd_password2", "newpass");
        click(container, "yd_login_findpwd_btn2");
        assertEquals("密码修改成功", awaitToast());
        assertTrue(container.isFinishing());

        // Logging in as test03 with the new password then succeeds.
        accountLogin("test03", "newpass");
        await(() -> code == 0);
    }

    @Test
    public void bindPhoneBindsTheStoredUserOrIsSkipped() throws Exception {
        accountLogin("test02", "654321");
        await(() -> code == 0);
        // Closes the login container before the callback is reused.
        destroyContainers();

        code = -1;
        ActivityController<ActivityContainer> bind = open(97, null);
        // While the bind screen is open, asking for the real-name screen starts no activity.
        ActivityContainer.invokeAction(host, 88, null, callback);
        assertNull(shadowOf(host).getNextStartedActivity());
        type(bind.get(), "yd_bind_phone_edit", "13600000016");
        type(bind.get(), "yd_bind_code_edit", code(bind.get(), "yd_bind_phone_codeview", "13600000016"));
        click(bind.get(), "yd_bind_phone_submit");
        await(() -> code == 0);
        // The callback's JSON carries the phone that was bound.
        assertEquals("13600000016", ret.getString("phone"));
        bind.destroy();
        // Destroying the bind screen clears isBindPhoneDialogShow.
        assertFalse(ActivityContainer.isBindPhoneDialogShow);

        bind = open(97, null);
        // Back and skip each report 2, cancel.
        bind.get().onBackPressed();
        assertEquals(2, code);
        code = -1;
        bind = open(97, null);
        click(bind.get(), "yd_bind_phone_skip");
        assertEquals(2, code);
    }

    @Test
    public void realnameChecksTheIdNumberBeforeItLetsThePlayerOn() throws Exception {
        // The flag is held by a singleton shared across tests, so it is reset first.
        LocalRealnameAuth.getInstance().setAuth(false);
        ActivityContainer container = open(88, null).get();
        // Back is ignored here; the player must either submit or exit.
        container.onBackPressed();
        assertFalse(container.isFinishing());
        type(container, "yd_bind_readname_edit", "张三");
        type(container, "yd_bind_card_edit", "110105194912310021");
        click(container, "yd_realname_auth_submit");
        // The first number is refused; changing only its last character to X makes it pass.
        assertEquals("身份证号码有误", awaitToast());
        type(container, "yd_bind_card_edit", "11010519491231002X");
        click(container, "yd_realname_auth_submit");
        await(() -> code == 0);
        // Success records the check in LocalRealnameAuth and closes the screen.
        assertTrue(LocalRealnameAuth.getInstance().getAuth());
        assertTrue(container.isFinishing());
        destroyContainers();

        container = open(88, null).get();
        click(container, "yd_realname_auth_exit");
        // Exit reports 1, failure.
        assertEquals(1, code);
    }

    @Test
    public void userCenterShowsTheStoredUserAndItsBindPanel() {
        // Stores a user as JSON so the user center has data to show.
        UserManager.getInstance().setUser(host, "{\"userId\":\"42\",\"nickname\":\"Nick\"}");
        ActivityContainer container = open(65, null).get();
        assertEquals("ID：42", text(container, "yd_userinfo_userid"));
        assertEquals("昵称：Nick", text(container, "yd_userinfo_nick"));
        click(container, "yd_userinfo_bind");
        assertTrue(view(container, "yd_userinfo_bind_text").isShown());
        // Back from the bind panel returns to the info panel instead of closing the screen.
        container.onBackPressed();
        assertTrue(view(container, "yd_userinfo_bind").isShown());
        assertFalse(container.isFinishing());
        click(container, "yd_userinfo_backico");
        assertTrue(container.isFinishing());
    }

    @Test
    public void payIsAnsweredUnpaidAndReportsFailure() throws Exception {
        // The server answers this order as unpaid, so the callback reports 1 with the server's
        // message and the screen closes.
        ActivityContainer container = open(37, params("orderId", "o1", "amount", "6")).get();
        await(() -> code == 1);
        assertEquals("订单未支付", ret.getString("message"));
        assertTrue(container.isFinishing());
    }
}
