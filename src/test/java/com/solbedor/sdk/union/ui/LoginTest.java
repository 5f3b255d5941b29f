/*
 * Drives the SDK's login screens under Robolectric against the local SdkServer. Each test opens
 * screens with open(type, params), types into views and clicks them by resource name, then checks
 * code and ret, the result the tests read back. The asserted toasts are the exact messages
 * SdkServer refuses with, so changing the wording on either side breaks these tests. code is set
 * back to -1 before each new flow, so a 0 left by an earlier login cannot satisfy the next await.
 */
package com.solbedor.sdk.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solbedor.sdk.union.SdkTestBase;
import com.solbedor.sdk.union.account.UserManager;
import com.talsaro.sdkpubliclib.api.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import sdkserver.SdkServer;

public class LoginTest extends SdkTestBase {

    @Test
    public void accountLoginStoresTheUserTheServerGaveAndReportsIt() throws Exception {
        ActivityContainer container = accountLogin("test01", "wrong");
        assertEquals("账号或密码错误", awaitToast());
        assertEquals(-1, code);
        // SdkServer has no such message, so this toast comes from the SDK's own check of the form,
        // not from a server answer.
        type(container, "yd_login_password", "");
        click(container, "yd_login_account_submit");
        assertEquals("请填写完整信息", awaitToast());

        type(container, "yd_login_password", "123456");
        click(container, "yd_login_account_submit");
        // /login issues a fresh token on every call, so only the token in this last answer matches
        // what UserManager stored.
        await(() -> code == 0);
        assertEquals("test01", ret.getString("account"));
        assertEquals(ret.getString("token"), UserManager.getInstance().getStoredUserInfo(host).getString("token"));
        assertTrue(container.isFinishing());
    }

    @Test
    public void phoneCodePanelLogsInAndBackGoesHomeThenCancels() throws Exception {
        ActivityContainer container = open(33, null).get();
        click(container, "yd_login_a_gophone");
        assertTrue(view(container, "yd_login_phonelayout").isShown());
        container.onBackPressed();
        assertTrue(view(container, "yd_login_accountlayout").isShown());
        click(container, "yd_login_a_gophone");

        type(container, "yd_login_phone_edit", "13800000001");
        String sent = code(container, "yd_login_phone_codeview", "13800000001");
        // The wrong code always differs from the sent one: 000000, or 111111 when 000000 was sent.
        // checkCode refuses a wrong code without removing the kept one, so the right code still
        // works on the second submit.
        type(container, "yd_login_code_edit", sent.equals("000000") ? "111111" : "000000");
        click(container, "yd_login_phone_submit");
        assertEquals("验证码错误", awaitToast());
        type(container, "yd_login_code_edit", sent);
        click(container, "yd_login_phone_submit");
        await(() -> code == 0);
        // /login/phone returns the user already bound to this phone and otherwise creates account
        // p13800000001, so test01 comes back only because the seed binds this number to it.
        assertEquals("test01", ret.getString("account"));

        code = -1;
        container = open(33, null).get();
        container.onBackPressed();
        assertEquals(2, code);
        assertTrue(container.isFinishing());
    }

    @Test
    public void tvLoginMakesAGuest() throws Exception {
        Constants.SETTINGS.setProperty("tv", "true");
        try {
            ActivityContainer container = open(33, null).get();
            click(container, "yd_login_visitor");
            await(() -> code == 0);
            // /login/guest numbers guests by the current user count plus one, so only the prefix
            // stays the same whatever ran before.
            assertTrue(ret.getString("account").startsWith("guest"));
            assertTrue(container.isFinishing());
        } finally {
            Constants.SETTINGS.setProperty("tv", "false");
        }
    }

    @Test
    public void autoLoginUsesTheStoredTokenOrFallsBackToTheLoginScreen() throws Exception {
        accountLogin("test02", "654321");
        await(() -> code == 0);
        destroyContainers();
        code = -1;
        ActivityContainer container = open(81, null).get();
        assertEquals("test02 正在登录…", text(container, "yd_auto_login_text"));
        idle();
        await(() -> code == 0);
        assertEquals("test02", ret.getString("account"));

        code = -1;
        // The token old contains letters that are not hex digits, so it never equals a token from
        // SdkServer. /login/token finds the user by userId 10002 and refuses with the
        // expired-login message, and the screen falls back to the account form.
        UserManager.getInstance().setUser(host, "{\"account\":\"test02\",\"userId\":\"10002\",\"token\":\"old\"}");
        container = open(81, null).get();
        idle();
        assertEquals("登录已失效，请重新登录", awaitToast());
        assertTrue(view(container, "yd_login_account").isShown());

        container = open(81, null).get();
        click(container, "yd_auto_login_btn_as");
        assertTrue(AutoLoginFragment.getIsClickSA());
        assertTrue(view(container, "yd_login_account").isShown());
        assertEquals(-1, code);
    }

    @Test
    public void weChatCodeLogsInOnTheOpenLoginScreen() throws Exception {
        ActivityContainer login = open(33, null).get();
        Intent answer = new Intent(host, ActivityContainer.class).putExtra("TYPE", 82).putExtra("code", "wxcode1");
        ActivityContainer wx = Robolectric.buildActivity(ActivityContainer.class, answer).setup().get();
        assertTrue(wx.isFinishing());
        await(() -> code == 0);
        assertEquals("wx_wxcode1", ret.getString("account"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void channelLoginAsksToBindOnceAndShowsMaintenance() throws Exception {
        // SdkServer checks the request's md5 sign and answers bindDialog true while the account
        // has no phone, which a newly made ch_ account never has.
        ActivityContainer container = open(80, params("openid", "c1", "content", "{\"sid\":1}")).get();
        await(() -> code == 0);
        assertTrue(ret.getBoolean("bindDialog"));
        click(container, "yd_bind_phone");
        assertTrue(view(container, "yd_bind_phonelayout").isShown());
        container.onBackPressed();
        assertTrue(view(container, "yd_bind_homeLayout").isShown());
        click(container, "yd_bind_phone");
        type(container, "yd_bind_phone_edit", "13900000080");
        type(container, "yd_bind_code_edit", code(container, "yd_bind_phone_codeview", "13900000080"));
        click(container, "yd_bind_phone_submit");
        assertEquals("绑定成功", awaitToast());
        assertTrue(container.isFinishing());

        code = -1;
        ActivityContainer again = open(80, params("openid", "c1")).get();
        await(() -> code == 0);
        assertFalse(ret.getBoolean("bindDialog"));
        assertTrue(again.isFinishing());

        code = -1;
        // The seed gives blocked01 a maintenance notice, so SdkServer answers with only that
        // notice. The SDK opens LoginMaintainActivity with it and leaves code at -1.
        ActivityContainer blocked = open(80, params("openid", "blocked01")).get();
        await(() -> shadowOf(blocked).peekNextStartedActivity() != null);
        Intent notice = shadowOf(blocked).getNextStartedActivity();
        assertEquals(LoginMaintainActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("服务器维护中，预计18:00开放", notice.getStringExtra("notice"));
        assertEquals(-1, code);
    }

    @Test
    public void channelLoginWithoutTheServerReportsFailureAndCloses() throws Exception {
        // With the server stopped the request fails, which must report 1. The server restarted in
        // finally begins again from the seed file, without users or codes added earlier.
        server.stop(0);
        try {
            ActivityContainer container = open(80, params("openid", "c2")).get();
            await(() -> code == 1);
            assertTrue(container.isFinishing());
        } finally {
            server = SdkServer.start("stubs/sdkserver/seed.properties");
        }
    }

    @Test
    public void bulletinScreenShowsTheServersBulletinAfterItCloses() throws Exception {
        // Robolectric does not launch started activities, so the dialog that follows the bulletin
        // screen is built by hand from the recorded intent.
        ActivityContainer container = open(38, null).get();
        click(container, "yd_bind_phone_btn_back");
        assertTrue(container.isFinishing());
        await(() -> shadowOf(container).peekNextStartedActivity() != null);
        ActivityController<ActivityContainer> dialog = Robolectric.buildActivity(ActivityContainer.class,
                shadowOf(container).getNextStartedActivity()).setup();
        assertEquals("今晚20:00开启新服活动，敬请期待！", text(dialog.get(), "yd_custome_dialog_title"));
        dialog.destroy();
    }
}
