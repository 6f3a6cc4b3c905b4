/*
 * Checks logging in, the error paths of login and registration, and the agreement screen, all
 * against the shop server set up by ShopTest. Each test types into fields, clicks, and waits for a
 * toast, a finishing activity or a started intent, since replies arrive on the main looper.
 */
package com.galnoto.niuniu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galnoto.niuniu.api.ApiEngine;
import com.galnoto.niuniu.global.Global;
import com.galnoto.niuniu.ui.activity.ActivityLogin;
import com.galnoto.niuniu.ui.activity.ActivityMain;
import com.galnoto.niuniu.ui.activity.ActivityRegist;
import com.galnoto.niuniu.ui.activity.ActivityXieYi;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ShopTest {

    @Test
    public void rightPasswordOpensTheMainScreenWithTheUser() throws Exception {
        // Only the login request's reply can finish the activity, so waiting on isFinishing waits
        // for that reply.
        final ActivityLogin login = start(ActivityLogin.class, null);
        type(login, R.id.text_account, PHONE);
        type(login, R.id.text_password, PASSWORD);
        click(login, R.id.btn_login);
        waitFor(() -> login.isFinishing());
        assertEquals(ActivityMain.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The logged-in user must be stored globally with id 1, the seeded account.
        assertEquals(1, Global.getUser().getId());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        ActivityLogin login = start(ActivityLogin.class, null);
        type(login, R.id.text_account, PHONE);
        type(login, R.id.text_password, "654321");
        click(login, R.id.btn_login);
        // The toast text comes from the server's reply, not from a check in the app.
        toast("账号或密码错误");
        assertFalse(login.isFinishing());
        // ShopTest cleared the user before the test, so a refused login must leave it null.
        assertNull(Global.getUser());
    }

    @Test
    public void aFailedConnectionShowsItsMessage() throws Exception {
        // Setting server to null makes the next test's @Before start a fresh server and keeps
        // @AfterClass from stopping this one twice.
        server.stop();
        server = null;
        ActivityLogin login = start(ActivityLogin.class, null);
        // With empty fields the request is still sent, since the failure toast names the host it
        // could not reach.
        click(login, R.id.btn_login);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerRefusesBadInputThenCreatesAnAccountThatLogsIn() throws Exception {
        final ActivityRegist regist = start(ActivityRegist.class, null);
        // Checks are shown in order: empty fields first, then the phone format, then the address.
        click(regist, R.id.btn_regist);
        toast("请将资料填写完整");
        type(regist, R.id.text_account, "12812345678");
        type(regist, R.id.text_password, "abc");
        click(regist, R.id.btn_regist);
        toast("手机号格式不对");
        type(regist, R.id.text_account, "13912345678");
        click(regist, R.id.btn_regist);
        toast("请填写您的收货地址");
        // No dialog yet shows that none of the refused inputs started a request.
        assertNull("no request yet", ShadowDialog.getLatestDialog());

        type(regist, R.id.text_address, "上海市浦东新区1号");
        click(regist, R.id.btn_regist);
        waitFor(() -> regist.isFinishing());
        // The new account must log in with the password it was given, answering code 200.
        assertEquals(200, ApiEngine.getInstance().getApiService().login("13912345678", "abc").toBlocking().first().code);

        ActivityRegist again = start(ActivityRegist.class, null);
        type(again, R.id.text_account, "13912345678");
        type(again, R.id.text_password, "xyz");
        type(again, R.id.text_address, "杭州");
        click(again, R.id.btn_regist);
        // Registering the same phone again is refused by the server and the screen stays open.
        toast("该手机号已注册");
        assertFalse(again.isFinishing());
    }

    @Test
    public void agreementOpensFromLoginAndClosesWithBack() throws Exception {
        ActivityLogin login = start(ActivityLogin.class, null);
        click(login, R.id.text_xieyi);
        ActivityXieYi xieYi = next(login, ActivityXieYi.class);
        assertFalse(xieYi.isFinishing());
        // The back button only finishes the agreement screen.
        click(xieYi, R.id.back);
        assertTrue(xieYi.isFinishing());
    }
}
