package com.synovel.shop.ui.shihua;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solretra.util.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubs.host.Host;
import stubs.host.HostApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShihuaTest {

    private final Host host = new Host(new PrintStream(new ByteArrayOutputStream()), new File("target/screens-test"));

    private void login() {
        host.launch();
        host.step("type username 13800000005");
        host.step("type password 123456");
        host.step("tap login");
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private String qr() throws Exception {
        Bitmap b = ((BitmapDrawable) ((ImageView) host.find("qrcode")).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    private int rows() {
        return ((ListView) host.find("list")).getAdapter().getCount();
    }

    @Test
    public void gasFillingShowsTheShiftsPaymentQr() throws Exception {
        login();
        host.step("tap shihua_gas_filling");
        host.step("type machine_number 02");
        host.step("tap ok");
        String duty = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + "02";
        assertEquals("当前班次为：" + duty, text("current_machine_code"));
        assertTrue(qr().endsWith("/webapp/shihua/oilPay?deviceUserId=105&dutyCode=" + duty));
        host.step("tap shift_work");
        assertTrue(host.top() instanceof ShihuaOilMachineSelectionActivity);
        assertEquals("", SettingsManager.getInstance().getSettings().getString("machine_code", null));
    }

    @Test
    public void shiftNumbersOutsideTheListAreRefused() {
        login();
        host.step("tap shihua_gas_filling");
        host.step("tap ok");
        assertEquals("班次号不能为空，请输入班次号", ShadowToast.getTextOfLatestToast());
        host.step("type machine_number 4");
        host.step("tap ok");
        assertEquals("请输入正确的班次号", ShadowToast.getTextOfLatestToast());
        host.step("type machine_number 01");
        host.step("tap ok");
        host.step("back");
        host.step("tap shihua_gas_filling");
        assertTrue(host.top() instanceof ShihuaQrCodeActivity);
    }

    @Test
    public void aPaidOilOrderShowsItsDialog() {
        login();
        host.step("push " + HostApplication.server.oilPayment("105", "13912345678", 25000, "92"));
        String screen = host.screen();
        assertTrue(screen.contains("\"支付成功\""));
        assertTrue(screen.contains("客户 139****5678") && screen.contains("付款250.00元，购买92号汽油"));
    }

    @Test
    public void oilBillsPageByLastId() {
        HostApplication.server.oilPayment("105", "13912345678", 25000, "92");
        login();
        host.step("tap shihua_gas_filling");
        host.step("type machine_number 01");
        host.step("tap ok");
        host.step("menu action_detail_history");
        assertEquals("139****5678", text("mob"));
        assertEquals("250.00", text("payMoney"));
        int first = rows();
        host.step("pull ptrList up");
        assertTrue(rows() > first);
        host.step("start com.synovel.shop.ui.shihua.ShihuaOilFillingBillItemActivity shihua_oil_filling_bill_detail="
                + "json:com.synovel.shop.data.OilFillingBillListManager$OilFillingBill:{\"orderId\":\"9\","
                + "\"mob\":\"13912345678\",\"reason\":\"95号汽油\",\"orderStatus\":2,\"payTime\":\"2026-12-15\",\"payMoney\":\"80.00\"}");
        assertEquals("95号汽油", text("title"));
        assertEquals("交易关闭", text("status"));
    }

    @Test
    public void pointDiscountQrThenPushedUseIsConfirmed() throws Exception {
        login();
        host.step("tap shihua_point_discount");
        host.step("tap generate_qr");
        assertEquals("请输入商品总价", ShadowToast.getTextOfLatestToast());
        host.step("type real_money 120");
        host.step("tap generate_qr");
        assertTrue(qr().endsWith("/webapp/shihua/getScore?deviceUserId=105&totalMoney=120"));
        host.step("push " + HostApplication.server.pointDiscount("105", "13912345678", 12000, 800));
        assertTrue(host.top() instanceof ShihuaPointDiscountConfirmActivity);
        assertEquals("120.00", text("goods_money"));
        assertEquals("8.00", text("convert_money"));
        assertEquals("112.00", text("actual_payment"));
        host.step("tap confirm");
        assertTrue(host.top() instanceof ShihuaPointDiscountSucceedActivity);
        assertTrue(text("serial_number").startsWith("O2O串码：SN"));
    }

    @Test
    public void pointDiscountBillsOpenTheRowTapped() {
        login();
        host.step("tap shihua_point_discount");
        host.step("menu action_detail_history");
        int first = rows();
        host.step("pull ptrList up");
        assertTrue(rows() > first);
        host.step("back");
        host.step("menu action_detail_history");
        String title = text("couponTitle");
        host.step("tap wholeClickArea");
        assertTrue(host.top() instanceof ShihuaPointDiscountBillDetail);
        assertEquals(title, text("serial_number") + "积分抵扣" + text("deduction") + "元");
    }

    @Test
    public void billCheckingSumsTheRangePicked() {
        login();
        host.step("tap shihua_bill_checking");
        host.step("tap check");
        String today = text("check_result");
        host.step("tap start_time");
        host.step("type datePicker " + new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                .format(new Date(System.currentTimeMillis() - 30L * 24 * 3600 * 1000)));
        host.step("tap OK");
        host.step("tap check");
        assertTrue(today.startsWith("交易笔数：1\n"));
        assertTrue(text("check_result").startsWith("交易笔数：12\n交易总额："));
    }

    @Test
    public void aDatePickedAfterTheScreenIsRebuiltLandsInItsField() {
        login();
        host.step("tap shihua_bill_checking");
        host.step("tap end_time");
        host.top().recreate();
        host.settle();
        host.step("type datePicker 2026-11-05");
        host.step("tap OK");
        assertEquals("2026-11-05", text("end_time"));
    }
}
