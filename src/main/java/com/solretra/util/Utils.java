/*
 * Static helpers for an Android app: unit conversion, HTTP calls through a shared AsyncHttpClient
 * with optional cancelable progress dialogs, input checks that report problems by toast, text
 * masking and spans, fragment swaps, folder cleanup, custom notifications, table builders, a
 * 60-second countdown and a repeating main-thread job. init must run first, because it stores the
 * application Context and Resources in static fields that most other methods read, and it sets up
 * the image loader. Every HTTP helper passes its URL through replaceUrl, so the static
 * urlCustomizer can rewrite all requests. The countdown worker thread and the static handler share
 * sRemainingTime and communicate through Messages posted to the main looper.
 */
package com.solretra.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solretra.activity.MonitoredActivity;
import com.solretra.app.Config;
import com.solretra.app.R;
import com.solretra.protocol.Finishable;
import com.solretra.protocol.UrlCustomizer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class Utils {
    public static final String TAG = "Utils";
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * posts it. It is declared before handler, and static fields initialise in textual order, so
     * handler can reuse its looper.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Both resources and appContext stay null until init runs, and most helpers below dereference
     * them.
     */
    public static Resources resources;
    public static Context appContext;

    /**
     * Optional hook that rewrites request URLs. When it is null, replaceUrl returns each URL
     * unchanged.
     */
    public static UrlCustomizer urlCustomizer;
    /**
     * Shared by every countDown thread, so two countdowns running at once decrement the same
     * counter.
     */
    public static int sRemainingTime;
    /**
     * Stores the context before reading its Resources, then sets up the cookie sync manager,
     * Config and the image loader. ImageLoader must be initialised before it can display images,
     * so call this before any image work.
     */
    public static void init(Context context) {
        Utils.appContext = context;
        resources = appContext.getResources();
        CookieSyncManager.createInstance(context);
        Config.init();
        imageLoader.init(ImageLoaderConfiguration.createDefault(Utils.appContext));
    }

    /**
     * 获取以 dp 为单位的宽度
     *
     * @return
     */
    public static int getScreenWidthInDp() {
        // Converts the pixel width to dp with the same rounding as px2dip.
        int px = DeviceInfoUtils.getScreenWidth(appContext);
        int dp = px2dip(appContext, px);
        Log.e("DeviceInfo", dp + "");
        return dp;
    }

    /**
     * 将dp值转成像素值
     *
     * @param dpvalue dp
     * @return px
     */
    public static int dip2px(Context context, float dpvalue) {
        // Adding 0.5 before truncation rounds to the nearest pixel for positive input: at density
        // 3.0, 10.2dp gives 30.6 + 0.5 = 31.1, which becomes 31.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpvalue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     *
     * @param pxvalue px
     * @return dp
     */
    public static int px2dip(Context context, float pxvalue) {
        // Rounds to the nearest dp: 1080px at density 3.0 gives 360 + 0.5, which truncates to 360.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxvalue / scale + 0.5f);
    }

    public static String getActualText(TextView view) {
        // Trimmed, so a field that holds only spaces reads as empty to the checks below.
        return view.getText().toString().trim();
    }

    private static AsyncHttpClient getHttpClient() {
        return HttpUtils.getAsyncHttpClient(appContext);
    }

    /**
     * Both flags passed to ProgressDialog.show are true: the spinner is indeterminate and the back
     * key can cancel it. Cancelling calls rh.cancel(true), which stops the request and allows its
     * thread to be interrupted. The dialog is attached to the activity from
     * MonitoredActivity.getCurrent(), not to appContext.
     */
    private static ProgressDialog showCancelableProcess(final RequestHandle rh) {
        final ProgressDialog dialog = ProgressDialog.show(MonitoredActivity.getCurrent(),
                resources.getString(R.string.handling),
                resources.getString(R.string.please_wait),
                true,
                true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        rh.cancel(true);
                    }
                });
        // Stops a stray touch outside the dialog from cancelling the request, so only the back key
        // cancels it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Sends the request first and then shows the dialog for its handle. The dialog closes only
     * when finishable reports finish through the callback registered here.
     */
    public static RequestHandle httpPostWithProgress(String url, HttpEntity body,
                                                     final AsyncHttpResponseHandler handler, Finishable finishable) {
        final RequestHandle rh = httpPost(url, body, handler);
        final ProgressDialog dialog = showCancelableProcess(rh);
        finishable.setFinishCallback(new Finishable.Callback() {

            @Override
            public void onFinish(Finishable finishable) {
                // Any exception from dismissing is swallowed, so a late finish callback does no
                // harm if the dialog's window is already gone.
                try {
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
        return rh;
    }


    /**
     * Same flow as the POST variant, but this callback dismisses the dialog without the isShowing
     * check or exception guard.
     */
    public static RequestHandle httpGetWithProgress(String url, AsyncHttpResponseHandler handler, final Finishable finishable) {
        final RequestHandle rh = httpGet(url, handler);
        final ProgressDialog dialog = showCancelableProcess(rh);
        finishable.setFinishCallback(new Finishable.Callback() {

            @Override
            public void onFinish(Finishable operation) {
                dialog.dismiss();
            }
        });
        return rh;
    }

    public static RequestHandle httpGet(String url, AsyncHttpResponseHandler handler) {
        return httpGetNoRetry(url, handler);
    }

    /**
     * Used only to build the debug log line. It writes the whole entity into memory and decodes it
     * with the platform default charset. On IOException it returns null, which is then logged as
     * "null".
     */
    private static String getHttpEntityString(HttpEntity e) {
        String ret = null;
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            e.writeTo(outputStream);
            outputStream.close();
            ret = new String(outputStream.toByteArray());
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return ret;
    }

    /**
     * Wraps the body as a UTF-8 StringEntity. If the encoding is rejected, no request is sent and
     * null is returned instead of a handle.
     */
    public static RequestHandle httpPost(String url, String body, AsyncHttpResponseHandler handler) {
        RequestHandle ret = null;
        try {
            ret = httpPost(url, new StringEntity(body, "UTF-8"), handler);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static RequestHandle httpPost(String url, HttpEntity body, AsyncHttpResponseHandler handler) {
        return httpPostNoRetry(url, body, handler);
    }

    /**
     * Logs the URL before replaceUrl runs, so the log shows the caller's URL, not the rewritten
     * one.
     */
    public static RequestHandle httpGetNoRetry(String url, AsyncHttpResponseHandler handler) {
        Log.d(TAG, "Getting " + url);
        url = replaceUrl(url);

        return getHttpClient().get(url, handler);
    }

    public static RequestHandle httpPostNoRetry(String url, HttpEntity body, AsyncHttpResponseHandler handler) {
        Log.d(TAG, "Posting " + url + ", Body " + getHttpEntityString(body));
        url = replaceUrl(url);

        // Passes null as the content type, so the entity's own content type is the one sent.
        return getHttpClient().post(appContext, url, body, null, handler);
    }

    /**
     * Calls the client directly instead of going through httpPost, so it applies replaceUrl itself
     * and writes no log line. RequestParams carries the file parts.
     */
    public static RequestHandle httpPostFileWithProgress(String url, RequestParams requestParams,
                                                         AsyncHttpResponseHandler handler, Finishable finishable) {
        url = replaceUrl(url);

        RequestHandle rh = getHttpClient().post(url, requestParams, handler);
        final ProgressDialog dialog = showCancelableProcess(rh);
        finishable.setFinishCallback(new Finishable.Callback() {

            @Override
            public void onFinish(Finishable operation) {
                dialog.dismiss();
            }
        });
        return rh;
    }

    public static String replaceUrl(String url) {
        return urlCustomizer != null ? urlCustomizer.customizeUrl(url) : url;
    }

    /**
     * Builds a new options object on each call, with both memory and disk caching on.
     */
    public static DisplayImageOptions getDefaultDisplayImageOption() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public static void startActivity(Context ctx, Class<? extends Activity> clz) {
        startActivity(ctx, new Intent(ctx, clz));
    }

    /**
     * A non-Activity context cannot start an activity in an existing task. The current monitored
     * activity is used instead when one exists, so the new screen joins its task.
     */
    public static void startActivity(Context ctx, Intent intent) {
        if (!(ctx instanceof Activity)) {
            Activity currentActivity = MonitoredActivity.getCurrent();
            if (currentActivity != null) {
                ctx = currentActivity;
            } else {
                // With no activity to borrow, Android requires FLAG_ACTIVITY_NEW_TASK when
                // starting from a non-Activity context. setFlags replaces any flags already set on
                // the intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        ctx.startActivity(intent);
    }

    public static void runInMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    // String url could contains '?' flag or not.
    public static String appendQueryToUrl(String url, String query) {
        if (url.contains("?")) {
            url = url + "&" + query;
        } else {
            url = url + "?" + query;
        }
        return url;
    }

    // 打开拨打电话界面
    public static void openCallView(String number) {
        // ACTION_VIEW with a tel: URI opens the dialer prefilled with the number and does not
        // place the call.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + number));
        startActivity(appContext, intent);
    }

    public static boolean appIsFront() {
        // The cast assumes the current activity is a MonitoredActivity. When there is no current
        // activity, the method returns false.
        MonitoredActivity activity = (MonitoredActivity) MonitoredActivity.getCurrent();

        if (activity != null && activity.isInFront()) {
            return true;
        } else {
            return false;
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        // Without a focused view there is no window token to pass to hideSoftInputFromWindow, so
        // nothing is done.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Walks the view tree recursively and attaches a touch listener that hides the keyboard.
     * EditText and Spinner are skipped so that tapping an input does not close the keyboard it
     * needs. Only views present at call time are covered.
     */
    public static void addHideKeyboardAbility(View view, final Activity activity) {
        if (!(view instanceof EditText || view instanceof Spinner)) {
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(activity);
                    // Returning false leaves the event unconsumed, so the view's normal touch
                    // handling still runs.
                    return false;
                }
            });
        }

        //如果是容器，需要对每个孩子设置
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                addHideKeyboardAbility(innerView, activity);
            }
        }
    }

    public static String serverError(Object msg) {
        // String.valueOf turns null into "null" instead of failing, so any message object can be
        // formatted into the resource string.
        return resources.getString(R.string.serverError, String.valueOf(msg));
    }

    public static String networkError(Object msg) {
        return resources.getString(R.string.networkError, String.valueOf(msg));
    }

    public static int getColor(boolean succeeded) {
        return resources.getColor(succeeded ? R.color.success : R.color.error);
    }

    /**
     * Returns true when the trimmed text is non-empty. Otherwise it shows error_empty formatted
     * with the field name taken from nameResourceId.
     */
    public static boolean checkInput(TextView view, int nameResourceId) {
        boolean result = false;
        String content = getActualText(view);
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(appContext, resources.getString(R.string.error_empty,
                    resources.getString(nameResourceId)), Toast.LENGTH_LONG).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * check if the view's content is empty
     *
     * @param view
     * @param errorHintMsg if content is empty,show this msg by Toast
     * @return true : the content is not empty
     * false : the content is empty
     */
    public static boolean checkInput(TextView view, String errorHintMsg) {
        String content = getActualText(view);
        boolean result = true;
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(appContext, errorHintMsg, Toast.LENGTH_LONG).show();
            result = false;
        }
        return result;
    }

    /**
     * Gravity changes only on focus events: left while editing and right after focus leaves. Until
     * the first focus change, the view keeps its current gravity.
     */
    public static void makeContentRightAlignWhenBlur(TextView textView) {
        textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((TextView) v).setGravity(Gravity.LEFT);
                } else {
                    ((TextView) v).setGravity(Gravity.RIGHT);
                }
            }
        });
    }

    /**
     * The is*Error checks return true when the input is invalid, the reverse of checkInput, and
     * show a toast for each failure. This one rejects empty input and any non-digit character.
     */
    public static boolean isVerificationCodeError(android.widget.EditText codeText) {
        boolean result = true;
        String code = getActualText(codeText);
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(appContext, "验证码不能为空", Toast.LENGTH_LONG).show();
        } else if (!TextUtils.isDigitsOnly(code)) {
            Toast.makeText(appContext, "请输入正确的验证码", Toast.LENGTH_LONG).show();
        } else {
            result = false;
        }
        return result;
    }

    public static boolean isPhoneNumberError(android.widget.EditText phoneText) {
        boolean result = true;
        String phoneNum = getActualText(phoneText);
        if (TextUtils.isEmpty(phoneNum)) {
            Toast.makeText(appContext, "手机号不能为空", Toast.LENGTH_LONG).show();
        } else if (!phoneNum.matches("1[0-9]{10}")) {
            Toast.makeText(appContext, "请输入正确的手机号", Toast.LENGTH_LONG).show();
        } else {
            result = false;
        }
        return result;
    }

    public static boolean isUserNameError(android.widget.EditText userName) {
        boolean result = true;
        String nameText = getActualText(userName);
        if (TextUtils.isEmpty(nameText)) {
            Toast.makeText(appContext, "用户名不能为空", Toast.LENGTH_LONG).show();
        } else {
            result = false;
        }
        return result;
    }

    public static boolean isNiaoCodeError(android.widget.EditText codeText) {
        boolean result = true;
        String niaoCode = getActualText(codeText);
        if (TextUtils.isEmpty(niaoCode)) {
            Toast.makeText(appContext, "邀请码不能为空", Toast.LENGTH_LONG).show();
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Returns true when the password is invalid. A value that is empty, contains Chinese
     * characters or has a length outside min..max is rejected. Only isLengthBetween's positive
     * answer clears the error flag.
     */
    public static boolean isPasswordError(android.widget.EditText passwordText, int min, int max) {
        boolean result = true;
        String password = getActualText(passwordText);
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(appContext, "密码不能为空", Toast.LENGTH_LONG).show();
        } else if (StringUtils.containChinese(password)) {
            Toast.makeText(appContext, "密码请输入6-20位字母或数字", Toast.LENGTH_LONG).show();
        } else if (isLengthBetween(password.length(), min, max)) {
            result = false;
        }
        return result;
    }

    /**
     * Returns true when length lies within the inclusive range min..max, and shows a toast before
     * returning false.
     */
    public static boolean isLengthBetween(int length, int min, int max) {
        boolean result = true;
        if (length < min || length > max) {
            Toast.makeText(appContext, "密码请输入6-20位字母或数字", Toast.LENGTH_LONG).show();
            result = false;
        }
        return result;
    }

    public static String getSpinnerText(Spinner spinner) {
        // getSelectedView can be null when nothing is selected, and the instanceof check then
        // fails, so the result is "".
        View selectedView = spinner.getSelectedView();
        String content = "";
        if (!(selectedView instanceof android.widget.TextView)) {
            return content;
        } else {
            content = ((TextView) selectedView).getText().toString().trim();
            return content;
        }
    }

    public static boolean isIDCardError(android.widget.EditText IDcardNumber) {
        boolean result = true;
        String ID = Utils.getActualText(IDcardNumber);
        if (TextUtils.isEmpty(ID)) {
            Toast.makeText(appContext, "身份证号不能为空", Toast.LENGTH_LONG).show();
        } else if (!ID.matches("([0-9]{14}|[0-9]{17})[0-9xX]")) {
            Toast.makeText(appContext, "请输入正确身份证号", Toast.LENGTH_LONG).show();
        } else {
            result = false;
        }
        return result;
    }

    public static void showToast(String text) {
        Toast.makeText(appContext, text, Toast.LENGTH_LONG).show();
    }

    public static void showToast(int textId) {
        Toast.makeText(appContext, resources.getString(textId), Toast.LENGTH_LONG).show();
    }

    public static String fen2Yuan(String s) {
        // The value is in fen and is divided by 100 for yuan: "1234" gives 12.34, formatted with
        // "%.1f" as "12.3".
        return fen2Yuan(s, "%.1f");
    }

    public static String fen2YuanWithTwoDecimal(String s) {
        return fen2Yuan(s, "%.2f");
    }

    /**
     * Locale.US makes the decimal separator a dot on every device. Text that does not parse as a
     * number gives "".
     */
    public static String fen2Yuan(String s, String formatString) {
        String result = "";
        try {
            result = String.format(Locale.US, formatString,
                    Double.parseDouble(s) / 100);
        } catch (NumberFormatException nfe) {
        }
        return result;
    }

    public static float dp(Context context, float n) {
        // Returns the unrounded float pixel value, unlike dip2px, which rounds to an int.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, n, context.getResources().getDisplayMetrics());
    }

    public static DecimalFormat getTwoFloatPointFormat() {
        return getDecimalFormat("0.00");
    }

    public static DecimalFormat getOneFloatPointFormat() {
        return getDecimalFormat("0.0");
    }

    /**
     * HALF_UP replaces DecimalFormat's default HALF_EVEN: with "0.0", 1.25 becomes 1.3 instead of
     * 1.2. Each call returns a new instance, because DecimalFormat is not thread-safe.
     */
    public static DecimalFormat getDecimalFormat(String formatString) {
        DecimalFormat dFormat = new DecimalFormat(formatString);
        dFormat.setRoundingMode(RoundingMode.HALF_UP);
        return dFormat;
    }

    /**
     * 显示 TextView 并设置背景和文字
     *
     * @param textView
     * @param bgResourceId
     * @param text
     */
    public static void setUpTextView(TextView textView, int bgResourceId,
                                     String text) {
        textView.setVisibility(View.VISIBLE);
        textView.setBackgroundResource(bgResourceId);
        textView.setText(text);
    }

    /**
     * 将名字的第一个字写成星号
     *
     * @param name
     * @return
     */
    public static String makeFirstLetterAsterisk(String name) {
        // Null or empty gives "". A single character is left unchanged. Otherwise the first
        // character becomes "*": "Alice" gives "*lice".
        if (TextUtils.isEmpty(name)) {
            name = "";
        } else {
            int length = name.length();
            if (length != 1) {
                String nameRemained = name.substring(1, length);
                name = "*" + nameRemained;
            }
        }

        return name;
    }

    /**
     * 将名字除第一个字写成星号
     *
     * @param name
     * @return
     */
    public static String makeNonFirstLetterAsterisk(String name) {
        // Keeps only the first character and replaces the rest with a single "*" whatever its
        // length: "Alice" gives "A*". A single character is left unchanged.
        if (TextUtils.isEmpty(name)) {
            name = "";
        } else {
            int length = name.length();
            if (length != 1) {
                String nameRemained = name.substring(0, 1);
                name = nameRemained + "*";
            }
        }

        return name;

    }

    public static String makePhoneNumAsterisk(String phoneNo) {
        String phoneNumWithStar;
        // A non-empty input needs at least 11 characters, or substring(7, 11) throws.
        // "13812345678" gives "138****5678", and anything after index 10 is dropped.
        if (TextUtils.isEmpty(phoneNo)) {
            phoneNumWithStar = "";
        } else {
            String phoneNum1To3 = phoneNo.substring(0, 3);
            String phoneNum7To11 = phoneNo.substring(7, 11);
            phoneNumWithStar = phoneNum1To3 + "****" + phoneNum7To11;
        }

        return phoneNumWithStar;

    }

    /**
     * 通过Fragment的方式来替换界面
     *
     * @param supportFragmentManager
     * @param fragment
     * @param container
     */
    public static void replaceFragment(FragmentManager supportFragmentManager,
                                       Fragment fragment, int container, String tag, boolean isHavingAnimation, boolean isBack) {
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // For a back move, the pop animations become the enter/exit pair and the forward ones
        // become the pop pair, so going back plays the reverse motion.
        if (isHavingAnimation) {
            if (!isBack) {  //切换Fragment的时候，进场和出场动画
                transaction.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
            } else {
                transaction.setCustomAnimations(R.anim.fragment_pop_enter, R.anim.fragment_pop_exit, R.anim.fragment_enter, R.anim.fragment_exit);
            }
        }
        transaction.replace(container, fragment, tag);
        // commitAllowingStateLoss does not throw when called after the activity has saved its
        // state, but this transaction can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 让字符串的最后一个字变小
     *
     * @param tv
     * @param bufStr
     */
    public static void makeLastOneCharSmaller(TextView tv, String bufStr) {
        // bufStr must be non-empty. With length 0 the span start would be -1 and setSpan would
        // throw. For "12元", only "元" is drawn at 60% size.
        SpannableString msp = new SpannableString(bufStr);
        int bufStrLength = bufStr.length();
        msp.setSpan(new RelativeSizeSpan(0.6f), bufStrLength - 1, bufStrLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(msp, TextView.BufferType.SPANNABLE);
    }

    /**
     * 将字符中间加上中划线，达到删除线的效果
     *
     * @param tv
     * @param bufStr
     */
    public static void makeStringStrikeThrough(TextView tv, String bufStr) {
        SpannableString msp = new SpannableString(bufStr);
        int bufStrLength = bufStr.length();
        // The span covers the whole string from index 0 to its length.
        msp.setSpan(new StrikethroughSpan(), 0, bufStrLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(msp, TextView.BufferType.SPANNABLE);
    }

    /**
     * 取得目录文件大小
     *
     * @param dir
     * @return
     */
    public static long getFileSize(File dir) {
        // Adds file lengths and recurses into subfolders. An existing path is expected to be a
        // directory, since listFiles returns null for a plain file and the loop would then fail.
        long size = 0;
        if (dir.exists()) {
            for (File file : dir.listFiles()) {
                if (file.isFile()) {
                    size += file.length();
                } else {
                    size += getFileSize(file);
                }
            }
        }
        return size;
    }

    /**
     * Deletes each folder and its contents, the folders included. Null or missing entries are
     * skipped.
     */
    public static void clearFolders(File... folders) {
        for (File folder : folders) {
            clearCache(folder);
        }
    }

    /**
     * Depth-first: children are deleted before their parent, because File.delete fails on a
     * non-empty directory. Child results are ignored, so the returned value only reflects whether
     * the top-level path was removed.
     */
    private static boolean clearCache(File file) {

        if (file == null || !file.exists()) {
            return true;
        }
        if (!file.isDirectory()) {
            return file.delete();
        }
        for (File f : file.listFiles()) {
            clearCache(f);
        }
        return file.delete();
    }

    /**
     * Incremented for every notification and used as both the PendingIntent request code and the
     * notification id. Each notification therefore stays separate, and the intents of one do not
     * replace those of another.
     */
    public static int uniqueNotificationID = 0;

    /**
     * 制作自定义的状态通知栏
     *
     * @param context
     * @param intent
     */
    public static void showMyNotification(Context context, Intent intent, int stateImageResourceId, String stateText,
                                          int contentImageResourceId, String contentTitle, String content, String contentTime) {
        uniqueNotificationID++;
        // FLAG_ONE_SHOT lets the PendingIntent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, uniqueNotificationID, intent, PendingIntent.FLAG_ONE_SHOT);
        Notification notification = new Notification();
        notification.icon = stateImageResourceId;
        notification.tickerText = stateText;
        // The custom layout replaces the standard notification view. Each RemoteViews call sets
        // one view in layout_notification.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notification);
        remoteViews.setImageViewResource(R.id.imgNotifIcon, contentImageResourceId);
        remoteViews.setTextViewText(R.id.tvTitle, contentTitle);
        remoteViews.setTextViewText(R.id.tvContent, content);
        remoteViews.setTextViewText(R.id.imgNotifTime, contentTime);
        notification.contentView = remoteViews;
        notification.contentIntent = pendingIntent;
        // FLAG_AUTO_CANCEL removes the notification when it is tapped. DEFAULT_ALL turns on the
        // default sound, vibration and lights.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_ALL;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(uniqueNotificationID, notification);
    }

    /**
     * 用 TextView 单元格组成一个带边框的表格，第一行为表头
     *
     * @param backgroundColor
     * @param textColor
     * @param frameColor
     * @param margin
     * @param cellPadding
     * @param tableData
     * @param headers
     * @param fields
     * @return
     */
    public static TableLayout buildTable(int backgroundColor, int textColor, int frameColor, int margin, int cellPadding, List tableData, List<String> headers,
                                         List<String> fields) {
        // Row 0 holds the headers and data rows follow, as tableDataList2Array builds them.
        String[][] contents = tableDataList2Array(tableData, headers, fields);
        Context context = Utils.appContext;
        TableLayout table = new TableLayout(context);
        TableLayout.LayoutParams lp_table = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
        lp_table.setMargins(margin, margin, margin, margin);
        table.setShrinkAllColumns(true);
        table.setLayoutParams(lp_table);
        //设置边框
        table.setBackgroundColor(frameColor);
        table.setPadding(0, 0, 1, 1);
        table.setStretchAllColumns(true);
        table.setStretchAllColumns(true);

        //TableRow的属性
        TableRow.LayoutParams lp_tableRow = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.FILL_PARENT);
        lp_tableRow.setMargins(1, 1, 0, 0);

        for (int row = 0; row < contents.length; row++) {
            TableRow tableRow = new TableRow(context);    //生成一个TableRow
            tableRow.setLayoutParams(lp_tableRow);
            tableRow.setGravity(Gravity.CENTER);
            for (int column = 0; column < contents[row].length; column++) {
                TextView textView = new TextView(context);    //生成一个textView

                textView.setBackgroundColor(backgroundColor);
                textView.setTextColor(textColor);
                textView.setPadding(cellPadding, cellPadding, cellPadding, cellPadding);
                textView.setGravity(Gravity.CENTER);
                //剪切字符串
                String strNeedSplit = contents[row][column];
                // Each insert adds one character and the index moves by 7, so data cells in column
                // 0 begin with a line break and split into lines of 6 characters: "abcdefghij"
                // becomes "\nabcdef\nghij". Column 1 uses 20-character lines and column 2 uses
                // 3-character lines. Header cells and other columns are left as they are.
                if (column == 0 && row != 0) {
                    for (int i = 0; i < strNeedSplit.length(); i = i + 7) {
                        strNeedSplit = strNeedSplit.substring(0, i) + "\n" + strNeedSplit.substring(i, strNeedSplit.length());
                    }
                } else if (column == 1 && row != 0) {
                    for (int i = 0; i < strNeedSplit.length(); i = i + 21) {
                        strNeedSplit = strNeedSplit.substring(0, i) + "\n" + strNeedSplit.substring(i, strNeedSplit.length());
                    }
                } else if (column == 2 && row != 0) {
                    for (int i = 0; i < strNeedSplit.length(); i = i + 4) {
                        strNeedSplit = strNeedSplit.substring(0, i) + "\n" + strNeedSplit.substring(i, strNeedSplit.length());
                    }
                } else {
                    strNeedSplit = contents[row][column];
                }
                textView.setText(strNeedSplit);
                tableRow.addView(textView, lp_tableRow);
            }
            table.addView(tableRow);
        }

        return table;
    }

    public static ListView newBuildTable(List tableData, List<String> headers, List<String> fields) {
        // Builds one map per row, header row included, keyed by field name. SimpleAdapter then
        // binds those keys, in order, to views c1, c2 and c3 of new_build_table.
        String[][] contents = tableDataList2Array(tableData, headers, fields);
        Context context = Utils.appContext;

        //表格的内容显示
        List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();

        for (int row = 0; row < contents.length; row++) {
            Map<String, Object> map = new HashMap<String, Object>();
            for (int column = 0; column < contents[row].length; column++) {
                //剪切字符串
                String strNeedSplit = contents[row][column];
                // Same splitting as buildTable, but only for text longer than the chunk size, and
                // substring(1) then drops the leading break: "abcdefghij" becomes "abcdef\nghij".
                // Column 2 splits into 3s: "abcdefg" becomes "abc\ndef\ng".
                if (column == 0 && row != 0 && strNeedSplit.length() > 6) {
                    for (int i = 0; i < strNeedSplit.length(); i = i + 7) {
                        strNeedSplit = strNeedSplit.substring(0, i) + "\n" + strNeedSplit.substring(i, strNeedSplit.length());
                    }
                    strNeedSplit = strNeedSplit.substring(1, strNeedSplit.length());
                } else if (column == 2 && row != 0 && strNeedSplit.length() > 3) {
                    for (int i = 0; i < strNeedSplit.length(); i = i + 4) {
                        strNeedSplit = strNeedSplit.substring(0, i) + "\n" + strNeedSplit.substring(i, strNeedSplit.length());
                    }
                    strNeedSplit = strNeedSplit.substring(1, strNeedSplit.length());
                } else {
                    strNeedSplit = contents[row][column];
                }
                map.put(fields.get(column), strNeedSplit);
            }

            listItem.add(map);
        }

        SimpleAdapter simpleAdapter = new SimpleAdapter(context, listItem, R.layout.new_build_table, listToArray(fields), new int[]{R.id.c1, R.id.c2, R.id.c3});
        ListView listView = new ListView(context);
        listView.setDivider(new ColorDrawable(Color.LTGRAY));
        listView.setDividerHeight(1);
        listView.setAdapter(simpleAdapter);

        return listView;
    }

    /**
     * Gives SimpleAdapter its from-keys, and turns a null field name into "".
     */
    private static String[] listToArray(List<String> fields) {
        int size = fields.size();
        String[] fieldsBuf = new String[size];
        for (int i = 0; i < size; i++) {
            if (fields.get(i) != null) {
                fieldsBuf[i] = fields.get(i);
            } else {
                fieldsBuf[i] = "";
            }
        }
        return fieldsBuf;
    }

    /**
     * Row 0 holds the headers and data rows start at 1, so the array has one more row than
     * tableData. headers must have at least as many entries as fields.
     */
    private static String[][] tableDataList2Array(List tableData, List<String> headers,
                                                 List<String> fields) {
        String[][] contents;

        int rowNum = tableData.size();
        int columnNum = fields.size();

        //对数组进行初始化
        contents = new String[rowNum + 1][columnNum];

        //给表头添加数据
        for (int row = 0; row < 1; row++) {
            for (int column = 0; column < columnNum; column++) {
                contents[row][column] = headers.get(column);
            }
        }

        //给表格添加值
        for (int row = 0; row < rowNum; row++) {
            for (int column = 0; column < columnNum; column++) {
                Object client = tableData.get(row);
                Object fieldObj = getFieldValueByName(fields.get(column), client);
                // A missing field or a failed lookup gives null, which is stored as "" so every
                // cell is non-null for the splitting code.
                contents[row + 1][column] = fieldObj == null ? "" : fieldObj.toString();
            }
        }

        return contents;
    }

    /**
     * 根据属性名称获取属性值
     *
     * @param fieldName
     * @param o
     * @return
     */
    public static Object getFieldValueByName(String fieldName, Object o) {
        try {
            // getField finds only public fields, inherited ones included. Any failure, including a
            // null object or a private field, returns null.
            return o.getClass().getField(fieldName).get(o);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Disables the view, then a background thread sends one message per second with msg.what
     * counting 59, 58 … 0, which is 60 messages. After the 0 message, the counter reaches -1 and
     * the loop ends. Colours are attached only when exactly one CountDownTextViewColorsAndBg is
     * given. The view must be a TextView, because handler casts msg.obj to one.
     */
    public static void countDown(final View view, final CountDownTextViewColorsAndBg...countDownTextViewColorsAndBgs) {
        view.setEnabled(false);

        new Thread() {
            @Override
            public void run() {
                sRemainingTime = 59;
                while (sRemainingTime >= 0) {
                    try {
                        Thread.sleep(1 * 1000);
                    } catch (InterruptedException e) {
                    }
                    Message msg = handler.obtainMessage();
                    // Post-decrement: the message carries the current value, and the shared
                    // counter moves down by one afterwards.
                    msg.what = sRemainingTime--;
                    msg.obj = view;

                    if (countDownTextViewColorsAndBgs != null && countDownTextViewColorsAndBgs.length == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("colors", countDownTextViewColorsAndBgs[0]);
                        msg.setData(bundle);
                    }

                    msg.sendToTarget();
                }
            }
        }.start();
    }

    /**
     * Runs on the main looper, so it can touch the view sent by countDown. peekData returns null
     * when countDown attached no Bundle, and the default colours are then used.
     */
    public static Handler handler = new Handler(mainHandler.getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            TextView textView = (TextView) msg.obj;

            Bundle data = msg.peekData();
            CountDownTextViewColorsAndBg colorsAndBg = null;
            if (data != null) {
                colorsAndBg = (CountDownTextViewColorsAndBg) data.getSerializable("colors");
                textView.setTextColor(resources.getColor(colorsAndBg.countingTextColor));
                textView.setBackgroundResource(colorsAndBg.countingBackground);
            } else {
                textView.setTextColor(resources.getColor(R.color.viewfinder_mask));
            }

            textView.setText(
                    resources.getString(R.string.again)
                            + "(" + msg.what + ")");
            // On the last tick the count is dropped from the label, the view is enabled again, and
            // the retry colours or default colour are applied.
            if (msg.what == 0) {
                textView.setText(resources.getString(R.string.again));
                textView.setEnabled(true);
                if (data != null && colorsAndBg != null) {
                    textView.setTextColor(resources.getColor(colorsAndBg.retryTextColor));
                    textView.setBackgroundResource(colorsAndBg.retryBackground);
                } else {
                    textView.setTextColor(resources.getColor(R.color.get_verification_code));
                }
            }
        }
    };

    /**
     * Starts the runnable on a new plain thread. The job itself still runs on the main thread
     * through runInMainThread.
     */
    public static void startDaemonThread(DaemonRunnable daemonRunnable) {
        new Thread(daemonRunnable).start();
    }

    public interface DaemonJob {
        void doJob();
    }

    /**
     * Every 1.5 seconds, posts doJob to the main thread until setJobDone(true) is seen or the
     * retry limit is reached. The counter check comes before the increment, so doJob is posted at
     * most 8 times, for retryCount 0 through 7, over about 12 seconds.
     */
    public static class DaemonRunnable implements Runnable {
        int retryCount = 0;
        boolean isJobDone = false;
        boolean canRetry = true;
        DaemonJob daemonJob;
        public DaemonRunnable(DaemonJob daemonJob) {
            this.daemonJob = daemonJob;
        }

        public void setJobDone(boolean isJobDone) {
            this.isJobDone = isJobDone;
        }
        @Override
        public void run() {
            while (canRetry) {
                try {
                    // Once the job is marked done, this pass only clears canRetry and sleeps, then
                    // the loop exits without posting again.
                    if (isJobDone) {
                        canRetry = false;
                    } else {
                        runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (daemonJob != null) {
                                    daemonJob.doJob();
                                }
                            }
                        });
                        if (retryCount > 6) {
                            canRetry = false;
                        }
                        retryCount++;
                    }
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holds four resource ids: the text colour and background used during the countdown and those
     * restored when it ends. It is Serializable so it can travel in the message Bundle.
     */
    public static class CountDownTextViewColorsAndBg implements Serializable {
        public int retryTextColor;
        public int countingTextColor;
        public int retryBackground;
        public int countingBackground;

        public CountDownTextViewColorsAndBg(int retryTextColor, int countingTextColor, int retryBackground, int countingBackground) {
            this.retryTextColor = retryTextColor;
            this.countingTextColor = countingTextColor;
            this.retryBackground = retryBackground;
            this.countingBackground = countingBackground;
        }
    }

}
