/*
 * Robolectric tests of the share-activities screen: the merchant and state filters, surviving
 * recreation, coupon parsing, sharing with its callbacks, the QR dialog and the reward dialogs.
 * They also cover paged records and the coupon web page, with its JavaScript bridge and location
 * prompt. open logs the seed user in, enters the screen and plays any extra steps. The Host writes
 * the intents it would hand to other apps into out, and the share tests search that output. The QR
 * reading and gallery saving go through VerifyCouponTest helpers.
 */
package com.synovel.shop.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synovel.bear.R;
import com.synovel.shop.data.ListManager;
import com.synovel.shop.data.MyCouponsManager;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import stubs.host.Host;
import stubs.host.HostApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes drawn bitmaps hold real pixels, which lets an ImageView be read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivitiesTest {

    /**
     * Collects the Host's output; the share and link tests look in it for the intents that were
     * handed on.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Host host;

    /** Logs in the seed user with all three permissions and opens 分享活动. */
    private void open(String... steps) {
        host = new Host(new PrintStream(out), new File("target/screens-test"));
        host.launch();
        for (String step : new String[]{"type username 13800000003", "type password 123456", "tap login", "tap 分享活动"}) {
            host.step(step);
        }
        for (String step : steps) {
            host.step(step);
        }
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private int rows() {
        return VerifyCouponTest.rows(host);
    }

    private List<String> shown(int id) {
        ListView list = ((PullToRefreshListView) host.find("ptrList")).getRefreshableView();
        List<String> texts = new ArrayList<>();
        // Reads only the rows currently laid out, in screen order, and skips children without the
        // view, such as headers.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(id);
            if (t != null) {
                texts.add(t.getText().toString());
            }
        }
        return texts;
    }

    private String dialogQr() throws Exception {
        // The QR image is the first child of the top window's content frame.
        return VerifyCouponTest.qrText((ImageView) ((ViewGroup) host.find("android:id/content")).getChildAt(0));
    }

    private WebView web() {
        return (WebView) ((ViewGroup) host.find("android:id/content")).getChildAt(0);
    }

    @Test
    public void listFollowsMerchantAndStateFilters() {
        open();
        // With all merchants shown, the list has 4 coupons, and the merchant menu has 4 entries,
        // the first of which is for all merchants.
        assertEquals("[洗车体验券, 咖啡第二杯半价, 夏日果切买一送一, 新客满50减10元]", shown(R.id.name).toString());
        host.step("tap text_company");
        ListView menu = (ListView) host.find("listView");
        assertEquals(4, menu.getAdapter().getCount());
        assertEquals("所有商户", ((TextView) menu.getChildAt(0)).getText().toString());
        host.step("tap 鲜果时光水果店");
        // Choosing one merchant leaves 2 coupons, and each row shows a date range, a reward total
        // and a join count in these formats.
        assertEquals("[夏日果切买一送一, 新客满50减10元]", shown(R.id.name).toString());
        assertTrue(text("endTime").matches("\\d{4}-\\d\\d-\\d\\d至\\d{4}-\\d\\d-\\d\\d"));
        assertTrue(text("reward_all").matches("已获利\\d+\\.\\d\\d元"));
        assertTrue(text("joinCount").matches("好友参与\\d+人"));
        host.step("tap text_type");
        host.step("tap 已过期");
        assertEquals("[春季会员招募]", shown(R.id.name).toString());
        View row = (View) host.find("name").getParent();
        // An expired coupon keeps the space for its share image but hides the image.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.img_share).getVisibility());
        host.step("tap text_company");
        host.step("tap 速洁洗车");
        // Changing the merchant keeps the expired filter, and with no rows the empty notice shows.
        assertEquals(0, rows());
        assertEquals("已过期", text("text_type"));
        assertTrue(host.screen().contains("暂无活动"));
    }

    @Test
    public void listOutlivesRecreationAndTheTypeMenuWaitsForTheMerchants() {
        open();
        // Restored from its saved state, the screen gets its list fragment again from the system.
        ActivityController<MyCouponsActivity> first = Robolectric.buildActivity(MyCouponsActivity.class).setup();
        host.settle();
        Bundle state = new Bundle();
        first.saveInstanceState(state);
        ActivityController<MyCouponsActivity> restored = Robolectric.buildActivity(MyCouponsActivity.class).setup(state);
        host.settle();
        ListView list = ((PullToRefreshListView) restored.get().findViewById(R.id.ptrList)).getRefreshableView();
        assertEquals(4, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        restored.pause().stop().destroy();
        first.pause().stop().destroy();

        // The merchant list can't be had: the type menu stays closed.
        HostApplication.server.stop();
        // The screen is reopened after the server stops, so its merchant request fails.
        host.step("back");
        host.step("tap 分享活动");
        host.step("tap text_type");
        assertTrue(host.top() instanceof MyCouponsActivity);
        assertEquals(View.INVISIBLE, host.top().findViewById(R.id.list_group).getVisibility());
    }

    @Test
    public void couponWithoutAnEndTimeIsStillListed() throws Exception {
        // A coupon with only a start time still parses: the start keeps just its date part, and
        // the missing end becomes empty.
        List<ListManager.Item> coupons = new MyCouponsManager().getList(new JSONObject("{\"data\":{\"saleList\":"
                + "[{\"saleId\":\"41\",\"name\":\"长期有效券\",\"startTime\":\"2026-12-01 08:00:00\"}]}}"));
        MyCouponsManager.Coupon coupon = (MyCouponsManager.Coupon) coupons.get(0);
        assertEquals("2026-12-01", coupon.startTime);
        assertEquals("", coupon.endTime);
    }

    @Test
    public void shareOpensTheChooserAndCallbacksToast() {
        open("tap img_share");
        String said = out.toString();
        // The whole output is used as the failure message, so it shows everything that was
        // printed.
        assertTrue(said, said.contains("to share:") && said.contains("saleId=31&uid=103"));
        // Callbacks are started directly with an int errCode: 0 gives a success toast and -2 gives
        // no toast. The coupon list is on top afterwards.
        host.step("start com.synovel.shyz.wxapi.WXEntryActivity errCode=int:0");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        host.step("start com.synovel.shyz.yxapi.YXEntryActivity errCode=int:-2");
        assertEquals(toasts, ShadowToast.shownToastCount());
        host.step("start com.synovel.shyz.yxapi.YXEntryActivity errCode=int:0");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertTrue(host.top() instanceof MyCouponsActivity);
    }

    @Test
    public void qrDialogShowsTheShareUrlAndSavesIt() throws Exception {
        open("tap img_qr");
        // The QR encodes the share url, which ends with the sale and user ids.
        assertTrue(dialogQr().endsWith("/webapp/siteSale/share?saleId=31&uid=103"));
        VerifyCouponTest.savesToGallery(host, "android:id/content", "洗车体验券");
    }

    @Test
    public void rewardDialogsShowRulesAndEarnings() {
        open("tap reward_name");
        String rules = text("content");
        // The rules text has name, validity, display and deal sections; the earnings text gives
        // the spread and deal rewards with their counts.
        assertTrue(rules, rules.startsWith("佣金名称：果切成交佣金\n有效期：") && rules.contains("展示：")
                && rules.contains("成交：\n　　　　　　　订单成交奖励"));
        host.step("back");
        host.step("tap reward_all");
        assertTrue(text("content").matches("传播奖励\\d+\\.\\d\\d元（\\d+）\n成交奖励\\d+\\.\\d\\d元（\\d+/\\d+人）"));
    }

    @Test
    public void recordsPageByLastIdAndFollowTheMerchant() {
        open("menu action_detail_history");
        assertTrue(host.top() instanceof AllRecordsActivity);
        // Records are paged by last id: 10 rows, then 20, then the final 4 for 24.
        assertEquals(10, rows());
        host.step("pull ptrList up");
        assertEquals(20, rows());
        host.step("pull ptrList up");
        assertEquals(24, rows());
        // The friend-use tab holds 6 rows, some of them settled, and tapping a title opens its
        // record page in the web screen.
        host.step("tap 好友使用");
        assertEquals(6, rows());
        assertTrue(shown(R.id.status).toString(), shown(R.id.status).contains("已结算"));
        host.step("tap couponTitle");
        assertTrue(host.top() instanceof ShopWebActivity);
        assertTrue(web().getUrl().contains("/webapp/siteSale/record?logId="));
        host.step("back");
        host.step("back");
        // Choosing a merchant narrows the history to that merchant's coupon titles.
        host.step("tap text_company");
        host.step("tap 悦享咖啡");
        host.step("menu action_detail_history");
        for (String title : shown(R.id.couponTitle)) {
            assertTrue(title, title.equals("咖啡第二杯半价") || title.equals("开业酬宾八折"));
        }
        // The shared, joined and used coupon lists show 10, 10 and 6 rows.
        host.step("start com.synovel.shop.ui.ShopHomeActivity");
        host.step("menu action_show_shared_coupons");
        assertTrue(host.top() instanceof SharedCouponsActivity);
        assertEquals(10, rows());
        host.step("start com.synovel.shop.ui.JoinCouponsActivity");
        assertEquals(10, rows());
        host.step("start com.synovel.shop.ui.UsedCouponsActivity");
        assertEquals(6, rows());
    }

    @Test
    public void webPageLoadsWithKeyAgentAndBridge() throws Exception {
        open("tap 洗车体验券");
        assertTrue(host.top() instanceof ShopWebActivity);
        WebView web = web();
        String page = web.getUrl();
        // The detail url carries the sale id and a companyKey; the user agent gains an app suffix,
        // and the page sees the scApp bridge.
        assertTrue(page, page.endsWith("/webapp/siteSale/detailApp?saleId=31&companyKey=default"));
        assertTrue(web.getSettings().getUserAgentString().contains(" scApp-android-neoagent/"));
        assertTrue(shadowOf(web).getJavascriptInterface("scApp") instanceof ShopJsInterface);
        // js steps call bridge methods with space-separated arguments: showQrcode opens the QR
        // dialog and share prints the share intent.
        host.step("js scApp.showQrcode http://x/share?saleId=31 洗车体验券");
        assertEquals("http://x/share?saleId=31", dialogQr());
        host.step("back");
        host.step("js scApp.share http://x/share?saleId=31 \"\" 洗车体验券 分享给好友");
        assertTrue(out.toString().contains("android.intent.extra.TEXT=http://x/share?saleId=31"));
        // An http link loads in the same WebView, and back returns to the page. A non-http scheme
        // is handed to another app through a VIEW intent, and back then leaves the web screen.
        host.step("link http://x/other");
        assertEquals("http://x/other", web.getUrl());
        host.step("back");
        assertEquals(page, web.getUrl());
        host.step("link weixin://dl/chat");
        assertTrue(out.toString().contains("another app: Intent { act=android.intent.action.VIEW dat=weixin:"));
        host.step("back");
        assertTrue(host.top() instanceof MyCouponsActivity);
    }

    @Test
    public void aPageAskingForTheLocationGetsItOnlyOnceTheUserAgrees() {
        open("tap 洗车体验券");
        final List<String> answers = new ArrayList<>();
        // The prompt is sent straight to the page's chrome client. No answer comes until the
        // dialog is confirmed; then access is allowed but not retained.
        shadowOf(web()).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://x/",
                new GeolocationPermissions.Callback() {
                    @Override
                    public void invoke(String origin, boolean allow, boolean retain) {
                        answers.add(origin + " " + allow + " " + retain);
                    }
                });
        host.settle();
        assertTrue(answers.isEmpty());
        host.step("tap 确定");
        assertEquals("[http://x/ true false]", answers.toString());
    }
}
