/*
 * Tests the home screens after a real log-in through AccountsTest's freshStart, logIn and steps.
 * The shop home shows one tile per permission, and the gas-station home shows its own tiles. Tiles
 * open their screens, refresh reloads the views, and a lost connection blocks the reload. A
 * withdrawal updates the balance. opens taps a view, checks the activity class on top, goes back
 * and checks that the same instance is on top again.
 */
package com.synovel.shop.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.synovel.shop.data.UserInfoManager;
import com.synovel.shop.ui.shihua.ShihuaBillCheckActivity;
import com.synovel.shop.ui.shihua.ShihuaOilMachineSelectionActivity;
import com.synovel.shop.ui.shihua.ShihuaPointDiscountActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;

import static com.synovel.shop.ui.AccountsTest.logIn;
import static com.synovel.shop.ui.AccountsTest.steps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Host host;

    @Before
    public void setUp() throws Exception {
        host = AccountsTest.freshStart();
    }

    @After
    public void tearDown() {
        host.close();
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** Taps the view and checks the screen it opens, then goes back to where it was. */
    private void opens(String id, Class<?> screen) {
        Activity from = host.top();
        host.step("tap " + id);
        assertEquals(screen, host.top().getClass());
        host.step("back");
        // assertSame checks that "back" returned to the very same activity instance, not a
        // recreated one.
        assertSame(from, host.top());
    }

    private boolean shown(String id) {
        // Host.id gives 0 for an unknown id name, so a missing resource counts as not shown.
        return host.id(id) != 0 && host.top().findViewById(host.id(id)) != null;
    }

    @Test
    public void shopHomeShowsThePermissionsHeld() {
        // Each row holds a phone number followed by the permission texts expected in text_one,
        // text_two and so on. The slot after the last expected text must be missing. For example,
        // 13800000001 with one permission fills text_one, and text_two is absent.
        String[][] users = {{"13800000001", "验证卡券"}, {"13800000002", "验证卡券", "分享活动"},
                {"13800000006", "分享活动", "我的酬金"}, {"13800000007", "验证卡券", "我的酬金"}};
        String[] slots = {"text_one", "text_two", "text_three"};
        for (String[] user : users) {
            logIn(host, user[0], "123456");
            for (int i = 1; i < user.length; i++) {
                assertEquals(user[i], text(slots[i - 1]));
            }
            assertFalse(shown(slots[user.length - 1]));
            // Logging out returns to the log-in screen for the next row.
            steps(host, "menu action_settings", "tap logout");
        }

        logIn(host, "13800000003", "123456");
        assertEquals("王三全", text("name"));
        // The middle four digits of the phone number are masked.
        assertEquals("138****0003", text("phone"));
        assertEquals("我的酬金", text("text_three"));
        assertEquals("账户金额：181.00元", text("text_account"));
        opens("group_one", VerifyCouponActivity.class);
        opens("group_two", MyCouponsActivity.class);
        opens("group_three", MoneyDetailsActivity.class);
        opens("group_statistics", StatisticsRankingActivity.class);
        opens("group_ranking", StatisticsRankingActivity.class);
        // A withdrawal from 我的账户 refreshes the balance on the home (WithdrawSucEvent).
        steps(host, "tap group_account", "tap get_cash", "type money 10", "tap next", "type pwd_box 666666",
                "tap 卡号：6222 **** **** 4455", "tap ok", "back");
        assertEquals("账户金额：171.00元", text("text_account"));
    }

    @Test
    public void permissionInfoWithoutAmountStillParses() throws Exception {
        UserInfoManager.PermissionUserInfo info = new UserInfoManager.PermissionUserInfo();
        info.parseJSONObject(new JSONObject("{\"data\":{\"name\":\"赵四\",\"permission\":[\"验证卡券\"]}}"));
        // A missing amount is parsed as "", and the permissions are still read.
        assertEquals("", info.sumAmount);
        assertEquals("[验证卡券]", info.permission.toString());
    }

    @Test
    public void userWithoutPermissionIsLoggedOut() {
        logIn(host, "13800000004", "123456");
        host.step("back");
        // A user without permissions gets a dialog, and its 确定 button logs the user out.
        assertEquals("用户权限不能为空，请联系相关管理人员", text("message"));
        host.step("tap 确定");
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void gasStationHomeOpensItsTiles() {
        logIn(host, "13800000005", "123456");
        assertEquals("石化加油站", text("name"));
        assertFalse(shown("group_statistics"));
        opens("shihua_gas_filling", ShihuaOilMachineSelectionActivity.class);
        opens("shihua_coupon_verify", VerifyCouponActivity.class);
        opens("shihua_point_discount", ShihuaPointDiscountActivity.class);
        // The bill-check tile is only checked by the intent it starts. peekNextStartedActivity
        // leaves that intent in the queue.
        host.find("shihua_bill_checking").performClick();
        assertEquals(ShihuaBillCheckActivity.class.getName(),
                shadowOf(Host.app()).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuAndRegainedConnectionReload() {
        logIn(host, "13800000002", "123456");
        host.step("menu action_settings");
        assertTrue(host.top() instanceof SettingsActivity);
        host.step("back");
        View name = host.find("name");
        host.step("menu action_refresh");
        // A refresh rebuilds the views, so the name view is a new instance.
        assertNotSame(name, host.find("name"));
        name = host.find("name");
        // While offline, the refresh shows a toast and the views stay the same. Going back on line
        // reloads them without another tap.
        steps(host, "network off", "menu action_refresh");
        assertEquals("现在无法连接到网络，请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertSame(name, host.find("name"));
        host.step("network on");
        assertNotSame(name, host.find("name"));
        assertEquals("李二享", text("name"));
    }

    @Test
    public void agentAndShopHomesShowTheUserInfo() {
        logIn(host, "13800000003", "123456");
        // The agent and shop homes are started directly, while the user is still logged in.
        host.step("start com.synovel.shop.ui.AgentHomeActivity");
        assertEquals("13800000003", text("account"));
        assertEquals("161.0", text("money"));
        opens("shareCoupons", MyCouponsActivity.class);
        opens("incomeDetails", MoneyDetailsActivity.class);
        opens("withdraw", ShopWebActivity.class);
        host.step("start com.synovel.shop.ui.ShopHomeActivity");
        assertEquals("欢迎您，王三全", text("big_text"));
        opens("verifyCoupons", VerifyCouponActivity.class);
        opens("shareCoupons", MyCouponsActivity.class);
    }
}
