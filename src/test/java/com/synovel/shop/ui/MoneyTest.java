/*
 * Robolectric tests of the money screens: reward totals and paged lists, the account page,
 * withdrawal with its amount and trade-password checks, account details, and setting, changing and
 * recovering the trade password. They also cover adding and deleting bank cards and parsing
 * records and cards from JSON. Each UI test logs a seed user in through logIn, which returns a
 * fresh Host, and then drives it with text steps. Views are read back by id or by their shown
 * text. Settings are cleared before each login and after each test, so one test's stored login
 * never reaches the next.
 */
package com.synovel.shop.ui;

import android.graphics.Paint;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solretra.util.SettingsManager;
import com.synovel.bear.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import stubs.host.Host;
import stubs.host.HostApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MoneyTest {

    /**
     * Set by each UI test from logIn; the helpers below read it, so they only work after that
     * call.
     */
    private Host host;

    /** SettingsManager keeps the preferences of the JVM's first application: no test leaves a user logged in. */
    @After
    public void logOut() {
        SettingsManager.getSettings().edit().clear().commit();
    }

    /** Starts the app, logs the seed user in and plays the steps; also for StatsTest. */
    static Host logIn(String user, String... steps) {
        // Cleared here as well as in logOut, so the launch starts from empty settings whichever
        // test ran before.
        SettingsManager.getSettings().edit().clear().commit();
        // The step output goes to a buffer that is never read.
        Host host = new Host(new PrintStream(new ByteArrayOutputStream()), new File("target/screens-test"));
        host.launch();
        // The login steps run before the caller's steps, so the caller's first step acts on the
        // screen the login leads to.
        for (String s : new String[]{"type username " + user, "type password 123456", "tap login"}) {
            host.step(s);
        }
        for (String s : steps) {
            host.step(s);
        }
        return host;
    }

    private void run(String... steps) {
        for (String s : steps) {
            host.step(s);
        }
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private int rows() {
        // Unwraps the header adapter so that the pull-to-refresh header and footer are not
        // counted; only data rows are counted.
        ListView list = ((PullToRefreshListView) host.find("ptrList")).getRefreshableView();
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The list row showing this text. */
    private View row(String text) {
        View v = host.find(text);
        // Climbs from the matched view up to the list's direct child. The text must lie inside an
        // AdapterView row.
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void rewardsShowTotalsPagedListsAndTheWithdrawPage() {
        host = logIn("13800000003", "tap group_three");
        // Available is incoming minus outgoing: 311.0 - 130.0 = 181.0, the balance the account
        // tests start from.
        assertEquals("311.0", text("incoming"));
        assertEquals("130.0", text("outgoing"));
        assertEquals("181.0", text("available_money"));
        // The first page holds 10 rows, and pulling up adds a second page of 2, giving 12.
        assertEquals(10, rows());
        run("pull ptrList up");
        assertEquals(12, rows());
        ((ViewPager) host.find("pager")).setCurrentItem(1, false);
        host.settle();
        assertTrue(host.screen().contains("**** **** **** 4455"));
        run("tap withdraw");
        WebView web = (WebView) ((ViewGroup) host.top().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(HostApplication.server.url() + "/webapp/withdraw/draw"));
    }

    @Test
    public void accountShowsBalanceFrozenAndTheFreezeHint() {
        host = logIn("13800000003", "tap group_account");
        assertEquals("￥181.00", text("account_balance"));
        assertEquals("￥20.00", text("suspended"));
        // The button toggles the hint: the first tap shows it and the second removes it from the
        // dump.
        run("tap freeze_btn");
        assertEquals(View.VISIBLE, host.find("freeze_hint").getVisibility());
        run("tap freeze_btn");
        assertTrue(!host.screen().contains("freeze_hint"));
    }

    @Test
    public void withdrawChecksTheAmountAndPasswordThenMovesTheMoney() {
        host = logIn("13800000003", "tap group_account", "tap get_cash", "tap next");
        // Amounts are checked in order: empty, then 5 (rejected, since the minimum must be
        // exceeded), then 100000 (above the 181 balance), and then 50 passes.
        assertToast("请输入金额");
        run("type money 5", "tap next");
        assertToast("最少提现金额应大于5元");
        run("type money 100000", "tap next");
        assertToast("余额不足");
        // The first password entered is wrong for this user, so the box is cleared and the verify
        // screen stays on top; 666666 then passes.
        run("type money 50", "tap next", "type pwd_box 123456");
        assertTrue(host.top() instanceof VerifyPwdActivity);
        assertToast("密码不正确，请重新输入！");
        assertEquals("", text("pwd_box"));
        // Tapping the current card opens the card list, and picking another card brings its masked
        // number back.
        run("type pwd_box 666666", "tap 卡号：6217 **** **** 0123");
        assertTrue(host.top() instanceof MyBankCardActivity);
        run("tap 卡号：6222 **** **** 4455");
        assertEquals("6222 **** **** 4455", text("card_no"));
        assertEquals("50.00元", text("withdrawals_money"));
        run("tap ok");
        // Withdrawing 50 from 181.00 leaves 131.00, which shows here and also on the screen
        // reached by going back.
        assertEquals("￥131.00", text("account_balance"));
        run("back");
        assertEquals("账户金额：131.00元", text("text_account"));
    }

    @Test
    public void firstWithdrawalSetsThePasswordAndAddsTheCard() {
        host = logIn("13800000002", "tap group_account", "tap get_cash", "type money 20", "tap next");
        // A user with no trade password must enter one, confirm it and enter it again before
        // adding a first card.
        assertTrue(host.top() instanceof SetPwdActivity);
        run("type pwd_box 123456", "type pwd_box 123456", "tap next", "type pwd_box 123456");
        assertTrue(host.top() instanceof AddBankCardActivity);
        run("type cardholder 李二享", "type card_number 6228480099991111", "tap ok");
        // Only the first and last four digits stay visible: 6228480099991111 shows as 6228 ****
        // **** 1111.
        assertEquals("6228 **** **** 1111", text("card_no"));
        run("tap ok");
        assertEquals("￥60.00", text("account_balance"));
    }

    @Test
    public void accountDetailsShowSignsColoursStatesAndTheWithdrawalNumber() {
        host = logIn("13800000003", "tap group_account", "tap account_detail");
        // Income shows a plus sign and one colour, and the withdrawal below shows a minus sign and
        // a different colour.
        TextView income = (TextView) row("传播奖励：新客满50减10元").findViewById(R.id.money);
        assertEquals("+33.00", income.getText().toString());
        assertEquals(0xFFFC5252, income.getCurrentTextColor());
        View pending = row("银行确认中");
        TextView out = (TextView) pending.findViewById(R.id.money);
        assertEquals("-30.00", out.getText().toString());
        assertEquals(0xFF56B597, out.getCurrentTextColor());
        TextView failed = (TextView) row("失败").findViewById(R.id.money);
        assertTrue((failed.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // Tapping the pending withdrawal toggles its account group; while the group is open, its
        // serial starts with 20.
        run("tap 银行确认中");
        assertEquals(View.VISIBLE, row("银行确认中").findViewById(R.id.account_no_group).getVisibility());
        assertTrue(host.screen().contains("withdraw_sn AppCompatTextView \"20"));
        run("tap 银行确认中");
        assertEquals(View.GONE, row("银行确认中").findViewById(R.id.account_no_group).getVisibility());
    }

    @Test
    public void recordsWithoutANameKeepTheirOtherFields() throws Exception {
        AccountDetailsManager.Record record = new AccountDetailsManager.Record();
        // A record with no name field gets an empty description, and its type and status are still
        // read.
        record.parseJSONObject(new JSONObject("{\"accountId\":\"w1\",\"money\":\"3000\","
                + "\"time\":\"2026-12-13 10:00:00\",\"type\":\"1\",\"status\":\"0\"}"));
        assertEquals("", record.desc);
        assertEquals("1", record.type);
        assertEquals("0", record.status);
        MyBankCardManager.Card card = new MyBankCardManager.Card();
        card.parseJSONObject(new JSONObject("{\"cardNo\":\"6222000011112222\",\"status\":\"2\",\"bankCardId\":\"7\"}"));
        assertEquals("", card.mName);
        assertEquals("2", card.mCardStatus);
        assertEquals("7", card.mBankCardId);
    }

    @Test
    public void tradePasswordIsSetChangedAndRecovered() {
        // Two different entries give the mismatch toast; two equal entries set the password and
        // return to the account screen.
        host = logIn("13800000001", "tap group_account", "tap my_password", "type pwd_box 123456", "type pwd_box 654321");
        assertToast("两次输入的密码不一致，请重新设置");
        run("type pwd_box 123456", "type pwd_box 123456");
        assertTrue(host.top() instanceof MyAccountActivity);
        run("tap my_password");
        assertEquals("请输入原交易密码", text("pwd_hint"));
        run("type pwd_box 123456", "type pwd_box 222222", "type pwd_box 222222", "tap my_password", "tap forget_pwd",
                "type name 张一验", "type mob 13800000001", "type pwd 000000", "tap next");
        assertTrue(host.screen().contains("信息有误，请重新输入"));
        run("tap 确认", "type pwd 123456", "tap next", "type pwd_box 333333", "type pwd_box 333333");
        assertToast("交易密码设置成功");
        // Entering the recovered password at the change prompt leads on to setting a new one.
        run("tap my_password", "type pwd_box 333333");
        assertTrue(host.top() instanceof SetPwdActivity);
    }

    @Test
    public void bankCardsAreListedAddedAndDeleted() {
        host = logIn("13800000003", "tap group_account", "tap my_bank_cards");
        assertEquals(2, rows());
        // A one-character holder name and an 8-digit number are each rejected before anything is
        // saved.
        run("tap add_bank_card_btn", "type cardholder 王", "tap ok");
        assertToast("请认真填写持卡人姓名");
        run("type cardholder 王三全", "type card_number 62220210", "tap ok");
        assertToast("请认真填写银行卡号");
        run("type card_number 6222021099887766");
        // The number field groups the typed digits in fours.
        assertEquals("6222 0210 9988 7766", text("card_number"));
        run("tap ok");
        assertToast("添加成功");
        assertEquals(3, rows());
        // A long tap asks for confirmation; after the delete there are 2 rows again and the card's
        // last digits are gone.
        run("longtap 卡号：6217 **** **** 0123", "tap 确定");
        assertToast("删除成功");
        assertEquals(2, rows());
        assertTrue(!host.screen().contains("0123"));
    }
}
