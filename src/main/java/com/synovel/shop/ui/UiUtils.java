/*
 * Static helpers shared by the shop screens. They build localized error text and status colours
 * from app resources and handle logout navigation. They also run empty-input checks that report
 * through a confirm dialog, choose the home and login screens, create QR bitmaps, add list
 * dividers and convert fen amounts to a one-decimal yuan string.
 */
package com.synovel.shop.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.synovel.bear.R;
import com.synovel.shop.data.Config;
import com.synovel.shop.data.LoggedOutEvent;
import com.synovel.shop.data.Protocol;
import com.solretra.activity.MonitoredActivity;
import com.solretra.function.zxing.QRCodeEncoder;
import com.solretra.util.EventDispatcher;
import com.solretra.util.Utils;
import com.solretra.widget.ConfirmDialog;

import java.math.BigDecimal;
import java.util.Locale;

public class UiUtils {
    private static final BigDecimal BIG_DECIMAL_100 = new BigDecimal(100);

    public static String serverError(Object o) {
        // String.valueOf turns a null argument into the text "null" instead of failing.
        return Utils.resources.getString(R.string.serverError, String.valueOf(o));
    }

    public static String networkError(Object o) {
        return Utils.resources.getString(R.string.networkError, String.valueOf(o));
    }

    public static int getColor(boolean isSuccess) {
        return Utils.resources.getColor(isSuccess ? R.color.success : R.color.error);
    }

    /**
     * Order matters: the session is cleared through Protocol, the login screen opens with the
     * application context, and then LoggedOutEvent is broadcast to subscribers.
     */
    public static void logout(Context ctx) {
        Protocol.logout();
        Intent intent = new Intent(Utils.appContext, LoginActivity.class);
        Utils.startActivity(Utils.appContext, intent);
        EventDispatcher.post(new LoggedOutEvent());
    }

    /**
     * collect check methods below here
     */
    public static boolean checkInput(TextView view, int layoutNameId) {
        boolean ok = true;
        // The text is trimmed first, so input of only spaces counts as empty. The dialog names the
        // field using the layoutNameId string.
        if (TextUtils.isEmpty(UiUtils.getActualText(view))) {
            UiUtils.showConfirmDialog(Utils.resources.getString(R.string.error_empty, Utils.resources.getString(layoutNameId)));
            ok = false;
        }
        return ok;
    }

    public static String getActualText(TextView view) {
        return view.getText().toString().trim();
    }

    /**
     * collect common dialogs below here
     */
    private static int uniqueDialogId = 0;

    public static void showConfirmDialog(String msg) {
        // Shown on whichever activity MonitoredActivity reports as current. The pre-incremented
        // counter gives each dialog its own tag, the first being "1".
        new ConfirmDialog().setMessage(msg).show(MonitoredActivity.getCurrent().getSupportFragmentManager(), String.valueOf(++uniqueDialogId));
    }

    public static Class<? extends Activity> getHomeActivityClass() {
        // Agent accounts go to AgentHomeActivity and all others to ShopHomeActivity.
        return Config.isAgent() ? AgentHomeActivity.class : ShopHomeActivity.class;
    }

    public static Class<? extends Activity> getLoginActivityClass() {
        return ClearTaskLoginActivity.class;
    }

    public static Bitmap createQrCode(String data, int dimension) {
        final String type = "TEXT_TYPE";
        QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(data, null, type, BarcodeFormat.QR_CODE.toString(), dimension);
        Bitmap bitmap = null;
        // Returns null when encoding throws WriterException, so callers must handle a missing
        // bitmap.
        try {
            bitmap = qrCodeEncoder.encodeAsBitmap();
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static void showListSideDivider(ListView v, boolean top) {
        // An empty View added as header or footer makes the list draw its divider above the first
        // row or below the last.
        View divider = new View(v.getContext());
        if (top) {
            v.addHeaderView(divider);
        } else {
            v.addFooterView(divider);
        }
    }

    //fen为金额的分单位，将其转成元，保留一位小数
    public static String fen2Yuan(String fen) {
        String yuan = "";
        try {
            // For example "1234" becomes 12.34 and prints as "12.3". Locale.US keeps the dot as
            // the decimal mark. Input that isn't a number leaves the result as the empty string.
            yuan = String.format(Locale.US, "%.1f", Double.parseDouble(fen) / 100.0);
        } catch (NumberFormatException e) {

        }

        return yuan;
    }
}
