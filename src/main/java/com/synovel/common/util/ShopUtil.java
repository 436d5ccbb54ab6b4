/*
 * Groups helpers for the shop app. They rewrite request URLs toward the configured server host,
 * build QR bitmaps and dialogs, and read and write one private preferences file. They also fetch
 * account amounts over HTTP and show them, style coupon and button views, and turn push messages
 * into notifications. The static sUserType and sUserId describe the signed-in user and feed
 * isShiHuaUser and the QR contents, while sServerHost drives customizeUrl. showQrCodeDialog and
 * showCustomAlertDialog take the foreground activity from MonitoredActivity.getCurrent and do
 * nothing when it is null.
 */
package com.synovel.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovel.bear.R;
import com.synovel.common.widget.MenuDialog;
import com.synovel.shop.data.CouponsUsageManager;
import com.synovel.shop.data.MyHttpResponseHandler;
import com.synovel.shop.data.Protocol;
import com.synovel.shop.data.UserInfoManager;
import com.synovel.shop.ui.RankingFragment;
import com.synovel.shop.ui.ShopWebActivity;
import com.synovel.shop.ui.UiUtils;
import com.solretra.activity.MonitoredActivity;
import com.solretra.function.image.ImageUtils;
import com.solretra.function.web.WebActivity;
import com.solretra.protocol.UrlCustomizer;
import com.solretra.util.DateUtils;
import com.solretra.util.DeviceInfoUtils;
import com.solretra.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopUtil implements UrlCustomizer {

    /**
     * Compared with Constant.UserType ids in isShiHuaUser. Its default 0 equals COMMON_USER.
     */
    public static int sUserType;
    /**
     * Sent as the deviceUserId query value in both Shihua QR contents.
     */
    public static String sUserId;

    /**
     * FILE_NAME names the private preferences file used by both preference helpers. Device_Token
     * is the key under which TokenUtil stores the push registration id.
     */
    public enum UserInfoConstant {
        FILE_NAME("UmengDeviceToken"), Device_Token("device_token");

        public final String name;

        UserInfoConstant(String name) {
            this.name = name;
        }
    }


    /**
     * Base host that customizeUrl substitutes for the protocol prefixes. Its prefix decides which
     * HTTPS branch applies.
     */
    public static String sServerHost = "http://test.shop.example";

    /**
     * 接口修改
     */
    @Override
    public String customizeUrl(String url) {
        // URLs listed in Protocol.sHttpsArray get special handling. With the test host, the HTTPS
        // prefix is replaced by the host, and the first "http" (the host's own scheme) becomes
        // "https". With the other listed host, the URL is returned untouched. Any other host just
        // replaces the HTTPS prefix. All URLs not in the list swap Protocol.URL_PREFIX for the
        // host.
        if (Protocol.sHttpsArray.contains(url)){
            if (sServerHost.startsWith("http://test.shop.example")) {
                return url.replace(Protocol.URL_HTTPS_PREFIX, sServerHost).replaceFirst("http", "https");
            } else if (sServerHost.startsWith("http://e.shop.example")){
                return url;
            }else {
                return url.replace(Protocol.URL_HTTPS_PREFIX, sServerHost);
            }
        }
        return url.replace(Protocol.URL_PREFIX, sServerHost);
    }

    /**
     * True only when sUserType equals SHIHUA_SENMEI's id, 1. Any other value, including the unset
     * default 0, gives false.
     */
    public static boolean isShiHuaUser() {
        boolean isShiHuaUser = false;
        if (sUserType == Constant.UserType.SHIHUA_SENMEI.userId) {
            isShiHuaUser = true;
        }
        return isShiHuaUser;
    }

    public static Bitmap getShihuaQrGasFillingBitmap(String machineNo) {
        // The QR side is 64% of the screen width, truncated to int: a 1080-pixel screen gives 691
        // pixels.
        int diameter = (int) (0.64f * DeviceInfoUtils.getScreenWidth(Utils.appContext));
        // Encodes the gas-filling address with sUserId as deviceUserId and the machine number as
        // dutyCode.
        String content = Protocol.SHIHUA_GAS_FILLING_QR + "?deviceUserId=" + sUserId
                + "&dutyCode=" + machineNo;
        return UiUtils.createQrCode(content, diameter);
    }

    /**
     * Uses the same sizing as the gas-filling QR, but the query carries the goods amount as
     * totalMoney.
     */
    public static Bitmap getShihuaPointDiscountBitmap(String goodsMoney) {
        int diameter = (int) (0.64f * DeviceInfoUtils.getScreenWidth(Utils.appContext));
        String content = Protocol.SHIHUA_POINT_DISCOUNT_QR + "?deviceUserId=" + sUserId
                + "&totalMoney=" + goodsMoney;
        return UiUtils.createQrCode(content, diameter);
    }

    /**
     * Writes to the same private file that getStringFromUserPreference reads. apply updates the
     * in-memory values at once and writes to disk asynchronously.
     */
    public static void saveStringToUserPreference(String key, String value) {
        SharedPreferences sharedPref = Utils.appContext.getSharedPreferences(ShopUtil.UserInfoConstant.FILE_NAME.name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.apply();
    }


    /**
     * 获取账户金额并显示
     *
     * @param type         请求方式
     *                     1 - 获取可提金额
     *                     2 - 获取余额
     *                     3 - 获取冻结金额
     * @param isAccountSet type 为 2 时，true 显示“账户金额：x元”，否则显示“￥x”
     */
    public static void getAmount(final TextView textView, final int type,
                                 final boolean isAccountSet) {
        // Only a successful response updates the view. onMyFailure is empty, so on failure the
        // TextView keeps its current text.
        MyHttpResponseHandler myHttpResponseHandler = new MyHttpResponseHandler() {
            @Override
            public void onMySuccess(JSONObject jsonObject) {
                JSONObject dataObject = jsonObject.optJSONObject("data");
                if (dataObject == null) {
                    Utils.showToast("服务器返回json错误，无data项");
                } else {
                    String sumAmount = null;
                    String freezedAmount = null;
                    try {
                        // Both amounts are read with get before type is checked. A response
                        // missing either key therefore throws JSONException, which is printed, and
                        // the text stays unchanged for every type.
                        sumAmount = dataObject.get("sumAmount").toString();
                        sumAmount = Utils.fen2Yuan(sumAmount, "%.2f");

                        freezedAmount = dataObject.get("freezedAmount").toString();
                        freezedAmount = Utils.fen2Yuan(freezedAmount, "%.2f");

                        // Types other than 1, 2 or 3 parse the response but set no text.
                        if (type == 1) {
                            //可提金额，由余额 - 冻结金额得来
                            if (sumAmount != null && freezedAmount != null) {
                                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                // The fen2Yuan strings are parsed back to float and subtracted. If
                                // they are "12.50" and "2.25", the view shows 可提金额：10.25元, and
                                // DecimalFormat "0.00" always keeps two decimals.
                                textView.setText("可提金额：" + decimalFormat.format(Float.valueOf(sumAmount) - Float.valueOf(freezedAmount)) + "元");
                            }
                        } else if (type == 2) {
                            //余额
                            if (isAccountSet) {
                                textView.setText("账户金额：" + sumAmount + "元");
                            } else {
                                textView.setText("￥" + sumAmount);
                            }
                        } else if (type == 3) {
                            //冻结金额
                            textView.setText("￥" + freezedAmount);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onMyFailure(String s) {

            }
        };
        // Posts the basic entity to the available-money endpoint, passing the same handler object
        // in both handler arguments.
        Utils.httpPostWithProgress(Protocol.GET_AVAILABLE_MONEY, Protocol.basicEntity(),
                myHttpResponseHandler, myHttpResponseHandler);
    }

    public static void getAmount(final TextView balanceTxt, final TextView frozenAmtTxt,
                                 final TextView canDrawTxt, final boolean isAccountSet) {
        // Fills up to three views from one request. A null view is skipped, and when all three are
        // null no request is sent at all.
        if (balanceTxt == null && canDrawTxt == null && frozenAmtTxt == null) {
            return;
        }
        MyHttpResponseHandler myHttpResponseHandler = new MyHttpResponseHandler() {
            @Override
            public void onMySuccess(JSONObject jsonObject) {
                JSONObject dataObject = jsonObject.optJSONObject("data");
                if (dataObject == null) {
                    Utils.showToast("服务器返回json错误，无data项");
                } else {
                    String sumAmount = null;
                    String freezedAmount = null;
                    try {
                        // As in the single-view version, a missing sumAmount or freezedAmount key
                        // aborts all three updates through the caught JSONException.
                        sumAmount = dataObject.get("sumAmount").toString();
                        sumAmount = Utils.fen2Yuan(sumAmount, "%.2f");

                        freezedAmount = dataObject.get("freezedAmount").toString();
                        freezedAmount = Utils.fen2Yuan(freezedAmount, "%.2f");

                        if (balanceTxt != null) {
                            if (isAccountSet) {
                                balanceTxt.setText("账户金额：" + sumAmount + "元");
                            } else {
                                balanceTxt.setText("￥" + sumAmount);
                            }
                        }

                        if (frozenAmtTxt != null) {
                            frozenAmtTxt.setText("￥" + freezedAmount);
                        }

                        // The available amount is balance minus frozen amount: "100.00" and
                        // "30.50" give 可提金额：69.50元.
                        if (canDrawTxt != null && sumAmount != null && freezedAmount != null) {
                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                            canDrawTxt.setText("可提金额：" + decimalFormat.format(Float.valueOf(sumAmount) - Float.valueOf(freezedAmount)) + "元");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onMyFailure(String s) {

            }
        };
        Utils.httpPostWithProgress(Protocol.GET_AVAILABLE_MONEY, Protocol.basicEntity(),
                myHttpResponseHandler, myHttpResponseHandler);
    }

    /**
     * 隐藏卡号
     *
     * @param bcNum 卡号
     * @return 隐藏后的卡号
     */
    public static String hideCardNumber(String bcNum) {
        // Keeps the first and last four characters around a fixed mask, so "1234567890123456"
        // gives "1234 **** **** 3456". Input shorter than four characters throws
        // StringIndexOutOfBoundsException.
        return bcNum.substring(0, 4) + " **** **** " + bcNum.substring(bcNum.length() - 4);
    }


    public static String getStringFromUserPreference(String key) {
        SharedPreferences sharedPref = Utils.appContext.getSharedPreferences(ShopUtil.UserInfoConstant.FILE_NAME.name, Context.MODE_PRIVATE);
        // Returns "" rather than null when the key has never been saved.
        return sharedPref.getString(key, "");
    }


    public static void showGalleryMenu(final ImageView imageView, final String picTitle) {
        Activity ctx = MonitoredActivity.getCurrent();
        final MenuDialog menuDialog = new MenuDialog(ctx, R.style.StarDialog);
        menuDialog.setOnSaveClickedListener(new MenuDialog.OnSaveClickedListener() {
            @Override
            public void onSaveBtnClicked() {
                // The image view must hold a BitmapDrawable, as the view built by QrCodeDialog
                // through setImageBitmap does. Other drawables throw ClassCastException.
                Bitmap bm = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                ImageUtils.saveToGallery(MonitoredActivity.getCurrent(), bm, picTitle, "");
            }
        });
        // The window attributes are read and applied again only after show, with the window
        // centered.
        menuDialog.show();
        Window dialogWindow = menuDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        menuDialog.onWindowAttributesChanged(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Returns "" when the fragment has no arguments or no companyId key.
     */
    public static String getMenuCompanyId(Fragment fragment) {
        String companyId = "";
        Bundle args = fragment.getArguments();
        if (args != null && args.containsKey("companyId")) {
            companyId = args.getString("companyId");
        }
        return companyId;
    }

    public static void setUpTextViewClickableState(ViewGroup viewGroup, boolean clickable,
                                                   int colorId) {

        // Every child must be a TextView, because each one is cast. colorId is a color resource
        // id, resolved through Utils.resources.
        viewGroup.setClickable(clickable);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            TextView textView = (TextView) viewGroup.getChildAt(i);
            textView.setClickable(clickable);
            textView.setTextColor(Utils.resources.getColor(colorId));
        }
    }

    /**
     * true shows 已使用 on the gray oval drawable; false shows 已撤销 on a transparent background.
     */
    public static void setUpCouponState(TextView couponIsUsed, boolean isUsed) {
        if (isUsed) {
            couponIsUsed.setText("已使用");
            couponIsUsed.setBackgroundResource(R.drawable.btn_oval_gray);
        } else {
            couponIsUsed.setText("已撤销");
            couponIsUsed.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public static void setUpFriendsCouponState(TextView statusText, CouponsUsageManager.UsedCoupon coupon) {
        // Maps cardStatus "5", "1" and "4" to 未完成, 已结算 and 未结算. Any other value, including null,
        // shows three full-width spaces.
        if (TextUtils.equals(coupon.cardStatus, "5")) {
            statusText.setText("未完成");
        } else if (TextUtils.equals(coupon.cardStatus, "1")) {
            statusText.setText("已结算");
        } else if (TextUtils.equals(coupon.cardStatus, "4")) {
            statusText.setText("未结算");
        } else {
            statusText.setText("　　　");
        }
    }

    public static void setEnableButton(TextView textView, boolean enable) {
        if (enable) {
            // The enabled background comes from com.solretra.app's resources, the disabled one from
            // this app's.
            textView.setBackgroundResource(com.solretra.app.R.drawable.btn_bg);
        } else {
            textView.setBackgroundResource(R.drawable.btn_gray_bg);
        }
    }

    public static void showQrCodeDialog(final String url, final String imgTitle) {
        final FragmentActivity ctx = MonitoredActivity.getCurrent();
        // Nothing is shown when there is no current activity. The URL and title go into the
        // arguments that QrCodeDialog reads back in onCreateView.
        if (ctx != null) {
            DialogFragment newFragment = new QrCodeDialog();
            Bundle args = new Bundle();
            args.putString(Constant.URL, url);
            args.putString("imgTitle", imgTitle);
            newFragment.setArguments(args);
            // STYLE_NO_TITLE with theme 0 keeps the default dialog theme and drops the title bar.
            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            newFragment.show(ctx.getSupportFragmentManager(), "qrCodeDialog");
        }
    }

    /** The support library shows only fragments of public static classes. */
    public static class QrCodeDialog extends DialogFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Expects the arguments carrying the URL and imgTitle, as showQrCodeDialog sets them.
            final String imgTitle = getArguments().getString("imgTitle");
            ImageView imageView = new ImageView(getActivity());
            // The QR side here is half the screen width, for example 540 pixels on a 1080-pixel
            // screen.
            imageView.setImageBitmap(UiUtils.createQrCode(getArguments().getString(Constant.URL),
                    DeviceInfoUtils.getScreenWidth(Utils.appContext) / 2));
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press opens the save menu, which stores the bitmap under imgTitle.
                    // Returning true consumes the event.
                    showGalleryMenu((ImageView) v, imgTitle);
                    return true;
                }
            });
            return imageView;
        }
    }

    public static String formatCount(String count) {
        // Values below 10000 return the original string unchanged. Larger values are divided by
        // 10000, formatted by the one-decimal formatter and suffixed with 万, so "25000" becomes
        // 2.5 before formatting. A non-numeric string throws NumberFormatException.
        double countDouble = Double.valueOf(count);
        if (countDouble >= 10000) {
            countDouble /= 10000;
            return Utils.getOneFloatPointFormat().format(countDouble) + "万";
        }
        return count;
    }

    /**
     * 弹出自定义的AlertDialog
     *
     * @param contentView        dialog的自定义内容
     * @param negativeButtonView dialog中的取消按钮
     */
    public static void showCustomAlertDialog(final View contentView, View negativeButtonView) {
        // Does nothing when there is no current activity. Clicking the negative button dismisses
        // the dialog, and so does a touch outside it.
        final Activity ctx = MonitoredActivity.getCurrent();
        if (ctx != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setView(contentView);
            final AlertDialog dialog = builder.create();
            negativeButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    /**
     * Returns {titles, fragments}: two lists whose entries match by index, which callers must
     * cast. The verify permission adds one tab and the share permission adds two, so the result
     * holds zero to three tabs in that order.
     */
    public static Object[] getProperRankingInfo() {
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        if (isVerifyCapable()) {
            titles.add("验证卡券");
            fragments.add(RankingFragment.getInstance("0", Protocol.VERIFY_RANK));
        }
        if (isShareCapable()) {
            titles.add("好友参与");
            titles.add("好友使用");
            // Ranking type "2" pairs with 好友参与 and "1" with 好友使用, matching the order in which the
            // titles were added.
            fragments.add(RankingFragment.getInstance("2", Protocol.JOIN_USE_RANK));
            fragments.add(RankingFragment.getInstance("1", Protocol.JOIN_USE_RANK));
        }
        return new Object[]{titles, fragments};
    }

    public static boolean isVerifyCapable() {
        // Checks whether the permission value of the cached permission user info contains the
        // label 验证卡券.
        return UserInfoManager.getInstance().getPermissionUserInfo().permission.contains("验证卡券");
    }

    public static boolean isShareCapable() {
        return UserInfoManager.getInstance().getPermissionUserInfo().permission.contains("分享卡券");
    }

    public static void handleMsg(Context context, String title, String message,
                                 String url, String creationTime) {
        // Starts from an empty Intent. A blank URL, or one starting with neither http nor "/",
        // still produces a notification, with an Intent that names no target.
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http")) {
                intent = prepareWebIntent(context, title, url);
            } else if (!url.startsWith("scApp://woyou_") && url.startsWith("/")) {
                // A path beginning with "/" is made absolute with Protocol.URL_PREFIX, so
                // "/news/1" becomes URL_PREFIX followed by "/news/1".
                intent = prepareWebIntent(context, title, Protocol.URL_PREFIX + url);
            }
        }

        // Passes the launcher icon and the title twice, along with the message and the
        // creationTime formatted by DateUtils.formatDate.
        Utils.showMyNotification(context, intent, R.drawable.bear_launcher, title,
                R.drawable.bear_launcher, title, message,
                DateUtils.formatDate(creationTime));
    }

    private static Intent prepareWebIntent(Context context, String title, String url) {
        // The URL passes through Utils.replaceUrl before it is stored as the URL extra for
        // ShopWebActivity.
        String realUrl = Utils.replaceUrl(url);
        Intent intent = new Intent(context, ShopWebActivity.class);
        intent.putExtra(WebActivity.Params.URL.name(), realUrl);
        intent.putExtra(WebActivity.Params.TITLE.name(), title);
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity, and
        // starting an activity from a non-Activity context requires this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
