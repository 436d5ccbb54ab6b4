/*
 * Drives the log-in, registration, password and server-config screens through the stub Host and
 * asserts on toasts, dialogs, top activities and saved settings. freshStart clears the settings
 * and the app's static state, then launches the app again. Each test gets a new start, and
 * tearDown closes the host. steps and logIn turn script lines such as "type username …" and "tap
 * login" into host steps. HomeTest reuses freshStart, steps and logIn.
 */
package com.synovel.shop.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputType;
import android.widget.TextView;

import com.solretra.util.SettingsManager;
import com.solretra.util.Utils;
import com.synovel.common.util.ShopUtil;
import com.synovel.common.util.TokenUtil;
import com.synovel.shop.data.ClientInfoUploader;
import com.synovel.shop.data.MyApplication;
import com.synovel.shop.data.Protocol;
import com.synovel.shop.data.UserInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;

import stubs.host.Host;
import stubs.host.HostApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    private Host host;

    /** A new start of the app: what it keeps in static fields from an earlier test in this JVM is gone. */
    static Host freshStart() throws Exception {
        // commit() writes the cleared settings at once, so no user is logged in at launch.
        SettingsManager.getSettings().edit().clear().commit();
        UserInfoManager.getInstance().isInRandomMode = false;
        Utils.sRemainingTime = 0;
        TokenUtil.isUploadDeviceTokenSucceed = false;
        // The flag is private and static, so reflection is the only way to reset it between tests.
        Field uploaded = ClientInfoUploader.class.getDeclaredField("sClientInfoUploaded");
        uploaded.setAccessible(true);
        uploaded.setBoolean(null, false);
        Host host = new Host(new PrintStream(new ByteArrayOutputStream()), new File("target/screens-test"));
        host.launch();
        return host;
    }

    @Before
    public void setUp() throws Exception {
        host = freshStart();
    }

    /** The app's activities end with the test: none of them goes on taking the next test's events. */
    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Runs the lines in order, one host step each.
     */
    static void steps(Host host, String... lines) {
        for (String line : lines) {
            host.step(line);
        }
    }

    static void logIn(Host host, String phone, String password) {
        steps(host, "type username " + phone, "type password " + password, "tap login");
    }

    /**
     * random_pwd switches log-in to SMS mode, where the password field takes the verification
     * code.
     */
    private void smsLogIn(String phone) {
        Utils.sRemainingTime = 0; // the 60 s countdown of an earlier code has run out
        steps(host, "type username " + phone, "tap random_pwd", "tap get_verification_code",
                "type password {sms " + phone + "}", "tap login");
    }

    private void logOut() {
        steps(host, "menu action_settings", "tap logout");
    }

    /**
     * The view with this id must be a TextView, or the cast fails.
     */
    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private static SharedPreferences settings() {
        return SettingsManager.getSettings();
    }

    @Test
    public void logInWithPassword() {
        // The phone number is checked first: a 10-digit number is rejected with a toast.
        logIn(host, "1380000000", "123456");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // A 5-character password fails the 6-to-20 character check.
        logIn(host, "13800000003", "12345");
        assertEquals("密码请输入6-20位字母或数字", ShadowToast.getTextOfLatestToast());
        logIn(host, "13800000003", "654321");
        // A wrong password shows a dialog, whose message is read here. The "back" step after it
        // closes the dialog.
        assertEquals("密码错误", text("message"));
        host.step("back");
        logIn(host, "13800000003", "123456");
        assertTrue(host.top() instanceof HomeActivity);
        // A log-in saves the logged-in flag, the last user, the user type (0 here) and the user
        // id.
        assertTrue(settings().getBoolean("LOGGED_IN", false));
        assertEquals("13800000003", settings().getString("LAST_USER", null));
        assertEquals(0, settings().getInt("UserType", -1));
        assertEquals("103", settings().getString("UserId", null));
        // The home's resume and the push registration hand the device token and client info to the server.
        assertTrue(HostApplication.server.uploads("/api/user/saveDeviceToken").get(0).contains("mob=13800000003"));
        assertTrue(HostApplication.server.uploads("/api/app/noticeDevice").get(0).contains("\"appId\":\"shopApp\""));
    }

    @Test
    public void logInWithSmsCode() {
        // Logging in without a code is refused before any code is requested.
        steps(host, "type username 13800000002", "tap random_pwd", "tap login");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        host.step("tap get_verification_code");
        // The code button is disabled while its countdown runs.
        assertFalse(host.find("get_verification_code").isEnabled());
        steps(host, "type password {sms 13800000002}", "tap login");
        assertTrue(host.top() instanceof HomeActivity);
        assertEquals("李二享", text("name"));
    }

    @Test
    public void registerThenLogIn() {
        steps(host, "tap register", "type nick_name 周七", "type phone_number 13900000007",
                "tap get_verification_code", "type verification_code {sms 13900000007}",
                "type password abc12345", "type niao_code 103", "tap ok");
        assertEquals("恭喜您已注册成功，待商家2个工作日审核后，就可以赚取佣金啦！", text("message"));
        // Tapping the dialog's button finishes registration on the home screen as the new user.
        host.step("tap 知道了");
        assertTrue(host.top() instanceof HomeActivity);
        assertEquals("13900000007", settings().getString("LAST_USER", null));
    }

    @Test
    public void resetForgottenPassword() {
        steps(host, "type username 13800000001", "tap forgot_password", "tap get_verification_code",
                "type verification_code {sms 13800000001}", "type password newpass1", "tap ok");
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // After the reset the old password is refused and only the new one works.
        logIn(host, "13800000001", "123456");
        assertEquals("密码错误", text("message"));
        host.step("back");
        logIn(host, "13800000001", "newpass1");
        assertTrue(host.top() instanceof HomeActivity);
    }

    @Test
    public void changePasswordByOldPasswordOrSmsCode() {
        logIn(host, "13800000002", "123456");
        steps(host, "menu action_settings", "tap changePassword");
        // The old-password field is a text password field.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                ((TextView) host.find("phone_number")).getInputType());
        steps(host, "type phone_number 123456",
                "type password pass2222", "tap ok");
        changedTo("pass2222");

        logOut();
        smsLogIn("13800000002");
        steps(host, "menu action_settings", "tap changePassword");
        // After an SMS log-in, the same field shows the logged-in phone number instead, and the
        // code path is used.
        assertEquals("13800000002", text("phone_number"));
        Utils.sRemainingTime = 0; // the log-in code's countdown has run out
        steps(host, "tap get_verification_code", "type verification_code {sms 13800000002}",
                "type password pass3333", "tap ok");
        changedTo("pass3333");
    }

    /** Back in Settings after a change: the new password logs in. */
    private void changedTo(String password) {
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        host.step("tap logout");
        logIn(host, "13800000002", password);
        assertTrue(host.top() instanceof HomeActivity);
    }

    @Test
    public void logOutByHandAndWhenTheSessionEnds() {
        logIn(host, "13800000003", "123456");
        logOut();
        assertTrue(host.top() instanceof LoginActivity);
        assertEquals("13800000003", text("username"));
        assertFalse(settings().getBoolean("LOGGED_IN", true));

        logIn(host, "13800000003", "123456");
        // Once the server has ended every session, the next refresh sends the user back to log-in
        // and clears the logged-in flag.
        HostApplication.server.endSessions();
        host.step("menu action_refresh");
        assertTrue(host.top() instanceof LoginActivity);
        assertFalse(settings().getBoolean("LOGGED_IN", true));
    }

    @Test
    public void chosenServerIsReadAtTheNextStart() {
        // An empty server address is refused with a toast.
        steps(host, "start com.synovel.shop.ui.ServerConfigActivity", "type current_server", "tap confirm");
        assertEquals("请配置服务器链接地址！", ShadowToast.getTextOfLatestToast());
        steps(host, "type current_server http://127.0.0.1:8080", "tap confirm", "tap 关闭APP");
        // "关闭APP" closes every screen, so the host has no top activity.
        assertNull(host.top());
        String stored = Host.app().getSharedPreferences("ServerConfig", Context.MODE_PRIVATE)
                .getString("currentServers", null);
        assertEquals("http://127.0.0.1:8080", stored);
        // Clearing the cached host makes initCurrentService read the stored address, which
        // Utils.replaceUrl then uses.
        ShopUtil.sServerHost = null;
        ((MyApplication) Host.app()).initCurrentService(); // as the app's start runs it
        assertEquals("http://127.0.0.1:8080/api/user/login", Utils.replaceUrl(Protocol.LOGIN_URL));
    }

    @Test
    public void secondStartGoesStraightHome() {
        logIn(host, "13800000006", "123456");
        // A launch while LOGGED_IN is set skips log-in and opens HomeActivity.
        assertTrue(host.launch() instanceof HomeActivity);
        assertEquals("孙六酬", text("name"));
    }

    @Test
    public void verifyPhoneNumberChecksAndCountsDown() {
        // A number starting with 2 is refused before a code is requested.
        steps(host, "start com.synovel.shop.ui.VerifyPhoneNumberActivity", "type et_phone_number 2380000000",
                "tap btn_get_verification_code");
        assertEquals("请正确输入手机号", ShadowToast.getTextOfLatestToast());
        steps(host, "type et_phone_number 13800000001", "tap btn_get_verification_code", "wait 1");
        assertFalse(host.find("btn_get_verification_code").isEnabled());
        // "wait 1" may let the countdown tick once, so either 60 or 59 is accepted.
        assertTrue(text("btn_get_verification_code").matches("60|59"));
        assertTrue(host.find("btn_confirm").isEnabled());
    }
}
