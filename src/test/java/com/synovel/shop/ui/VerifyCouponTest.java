package com.synovel.shop.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synovel.bear.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.time.Duration;

import stubs.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerifyCouponTest {

    private Host host;

    private void login(String phone, String... steps) {
        host = new Host(new PrintStream(new ByteArrayOutputStream()), new File("target/screens-test"));
        host.launch();
        host.step("type username " + phone);
        host.step("type password 123456");
        host.step("tap login");
        for (String step : steps) {
            host.step(step);
        }
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private String dialogMessage() {
        return text("message");
    }

    static String qrText(ImageView view) throws Exception {
        Bitmap bm = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] px = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px)))).getText();
    }

    static int rows(Host host) {
        ListView list = ((PullToRefreshListView) host.find("ptrList")).getRefreshableView();
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private int rows() {
        return rows(host);
    }

    /** Long-presses the picture, saves it through the menu and finds its file in the gallery. */
    static void savesToGallery(Host host, String picture, String title) {
        host.step("longtap " + picture);
        host.step("tap 保存到相册");
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "商户助手");
        assertTrue(dir.list()[0].startsWith(title + "_"));
    }

    @Test
    public void typedCodeIsShownThenUsedOnce() {
        login("13800000001", "tap 验证卡券", "tap verify_coupon");
        assertEquals("券码不能为空", dialogMessage());
        host.step("back");
        host.step("type code 10010001");
        host.step("tap verify_coupon");
        assertTrue(host.top() instanceof CouponInfoActivity);
        String page = shadowOf((WebView) host.find("html")).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("10010001") && page.contains("新客满50减10元"));
        host.step("type comment 桌号8");
        host.step("tap ok");
        assertEquals("使用成功", dialogMessage());
        host.step("tap 确定");
        assertTrue(host.top() instanceof VerifyCouponActivity);
        assertEquals("", text("code"));
        host.step("type code 10010001");
        host.step("tap verify_coupon");
        assertEquals("该卡券已使用", dialogMessage());
        host.step("tap 确定");
        assertTrue(host.top() instanceof VerifyCouponActivity);
        host.step("type code 99999999");
        host.step("tap verify_coupon");
        assertEquals("卡券不存在", dialogMessage());
    }

    @Test
    public void cancelOrBackLeavesTheCodeUsable() {
        login("13800000001", "tap 验证卡券", "type code 10010002", "tap verify_coupon", "tap cancel");
        assertTrue(host.top() instanceof VerifyCouponActivity);
        host.step("tap verify_coupon");
        host.step("back");
        assertTrue(host.top() instanceof VerifyCouponActivity);
        host.step("tap verify_coupon");
        host.step("tap ok");
        assertEquals("使用成功", dialogMessage());
    }

    @Test
    public void shopQrCodeIsRenewedAndSaved() throws Exception {
        login("13800000001", "tap 验证卡券");
        String first = qrText((ImageView) host.find("qrcode"));
        assertTrue(first, first.contains("/webapp/shopApp/scan?shopUserId=101") && first.contains("device_token="));
        host.step("menu action_refresh");
        String second = qrText((ImageView) host.find("qrcode"));
        assertNotEquals(first, second);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
        host.settle();
        assertNotEquals(second, qrText((ImageView) host.find("qrcode")));
        savesToGallery(host, "qrcode", "我的验证二维码");
    }

    @Test
    public void historyPagesByLastId() {
        login("13800000003", "tap 验证卡券", "menu action_detail_history");
        assertEquals(10, rows());
        host.step("pull ptrList up");
        assertEquals(12, rows());
        host.step("pull ptrList down");
        assertEquals(10, rows());
        host.step("back");
        host.step("start com.synovel.shop.ui.VerifiedHistory");
        assertEquals(10, rows());
    }

    @Test
    public void historyOfAUserWithoutVerificationsIsEmpty() {
        login("13800000002", "tap 验证卡券", "menu action_detail_history");
        assertEquals(0, rows());
        assertTrue(host.screen().contains("暂无记录"));
    }

    @Test
    public void revokeNeedsAReasonAndMarksTheRow() {
        login("13800000003", "tap 验证卡券", "menu action_detail_history", "tap 洗车体验券", "tap confirm", "tap 确定");
        assertEquals("撤销原因不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof VerifiedCouponDetailActivity);
        host.step("type content 顾客退单");
        host.step("tap 确定");
        assertTrue(ShadowToast.showedToast("撤销成功"));
        assertTrue(host.top() instanceof VerifiedCouponsActivity);
        View row = (View) host.find("137****8397").getParent();
        while (row.getId() != R.id.wholeClickArea) {
            row = (View) row.getParent();
        }
        assertEquals("已撤销", ((TextView) row.findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void pushedCodeOpensTheCouponOnce() {
        login("13800000001", "push {\"code\":\"21010001\"}");
        assertTrue(host.top() instanceof CouponInfoActivity);
        host.step("push {\"code\":\"21010001\"}");
        host.step("tap cancel");
        assertTrue(host.top() instanceof HomeActivity);
    }
}
