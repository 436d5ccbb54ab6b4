/*
 * Asks for a phone number and a numeric verification code. Asking for a code validates the number,
 * starts a 60-second countdown on the get-code button and enables the confirm button. Confirming
 * validates both inputs and sets up a response handler whose failure path clears the session and
 * shows the reason in a dialog. Validation runs through isUserInputError over a small EnumMap. The
 * countdown runs on a background thread that posts ticks to handler, which updates the button on
 * the main thread. Opening the screen also clears the logged-in flag and the cookies.
 */
package com.synovel.shop.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.synovel.bear.R;
import com.synovel.shop.data.MyHttpResponseHandler;
import com.solretra.activity.BackableActivity;
import com.solretra.util.HttpUtils;
import com.solretra.util.SettingsManager;
import com.solretra.util.Utils;
import com.solretra.widget.ConfirmDialog;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class VerifyPhoneNumberActivity extends BackableActivity {
    private enum DataType {
        PhoneNumber, VerificationCode,
    }

    /**
     * The what code of countdown tick messages; handler ignores any other value.
     */
    private static final int MSG_TIME_COUNT_DOWN = 100;
    @InjectView(R.id.et_verification_code)
    EditText mEtVerificationCode;
    @InjectView(R.id.et_phone_number)
    EditText mEtPhoneNumber;
    @InjectView(R.id.btn_confirm)
    Button mConfirmButton;
    @InjectView(R.id.btn_get_verification_code)
    Button mGetVerificationButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Session state is cleared before super.onCreate, so the screen starts logged out.
        clearSessionTrace();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone_number);
        ButterKnife.inject(this);
        // The confirm button starts disabled, with its disabled background, until a code is asked
        // for.
        disableButton(mConfirmButton);
    }


    @OnClick(R.id.btn_get_verification_code)
    public void onGetVerificationCode(View v) {
        String phoneNum = UiUtils.getActualText(mEtPhoneNumber);
        // Confirm is enabled only after a number passes validation, and nothing else enables it.
        if (!isUserInputError(new VerificationEnumMap(DataType.PhoneNumber, phoneNum))) {
            countDown(mGetVerificationButton);
            enableButton(mConfirmButton);
        }
    }

    @OnClick(R.id.btn_confirm)
    public void onConfirmCode(View v) {
        String phoneNum = UiUtils.getActualText(mEtPhoneNumber);
        String userVerificationNumber = UiUtils.getActualText(mEtVerificationCode);
        // Both inputs go into one map, and the phone number is checked first, so a bad number is
        // reported before the code.
        if (!isUserInputError(new VerificationEnumMap(DataType.PhoneNumber, phoneNum).add(DataType.VerificationCode, userVerificationNumber))) {
            try {
                new MyHttpResponseHandler() {
                    @Override
                    public void onMySuccess(JSONObject response) {
                    }

                    @Override
                    public void onMyFailure(String reason) {
                        // On failure the session is cleared again and the reason appears in a
                        // dialog that does not finish the activity.
                        clearSessionTrace();
                        showMsg(reason, false);
                    }
                };
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Checks entries in key order, PhoneNumber then VerificationCode, because EnumMap iterates by
     * enum ordinal. The first failing entry stops the loop, so at most one toast is shown. An
     * empty map returns false.
     */
    private boolean isUserInputError(EnumMap<DataType, String> enumMap) {
        boolean hasErr = false;
        Iterator<Map.Entry<DataType, String>> it = enumMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<DataType, String> entry = it.next();
            DataType dataType = entry.getKey();
            String userInput = entry.getValue();
            switch (dataType) {
                case PhoneNumber: {
                    hasErr = isPhoneNumberError(userInput);
                }
                break;

                case VerificationCode: {
                    hasErr = isVerificationCodeError(userInput);
                }
                break;

                default:
                    hasErr = true;
                    break;
            }

            if (hasErr) {
                break;
            }
        }

        return hasErr;
    }


    /**
     * An EnumMap keyed by DataType. The constructor stores the first entry, and add stores more
     * and returns the map for chaining. Putting the same key twice keeps the later value.
     */
    private class VerificationEnumMap extends EnumMap<DataType, String> {

        public VerificationEnumMap(DataType dataType, String userInput) {
            super(DataType.class);
            put(dataType, userInput);
        }

        public VerificationEnumMap add(DataType dataType, String userInput) {
            put(dataType, userInput);
            return this;
        }
    }

    private void clearSessionTrace() {
        // commit writes the LOGGED_IN flag synchronously, before the cookies are cleared.
        SettingsManager.getInstance().getSettings().edit().putBoolean("LOGGED_IN", false).commit();
        HttpUtils.clearCookie();
    }

    private boolean isVerificationCodeError(String code) {
        // Null, empty or any non-digit character fails; digits of any length pass, so "0" is
        // accepted.
        if (TextUtils.isEmpty(code) || !TextUtils.isDigitsOnly(code)) {
            Toast.makeText(Utils.appContext, "请输入正确格式的验证码", Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    private boolean isPhoneNumberError(String phoneNumber) {
        // isEmpty short-circuits first, so substring never runs on a null or empty string. To
        // pass, the number needs exactly 11 characters and must begin with "1". A 10-character
        // number starting with 1 fails on length. The remaining characters are not checked to be
        // digits.
        if (TextUtils.isEmpty(phoneNumber) || !phoneNumber.substring(0, 1).equals("1") || phoneNumber.length() != 11) {
            Toast.makeText(Utils.appContext, "请正确输入手机号", Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    /**
     * The drawable swap gives the disabled look, and setEnabled blocks clicks.
     */
    private void disableButton(Button button) {
        button.setBackgroundResource(R.drawable.btn_get_verification_disable);
        button.setEnabled(false);
    }

    private void enableButton(Button button) {
        button.setBackgroundResource(R.drawable.btn_selector_get_verification);
        button.setEnabled(true);
    }

    private void showMsg(String msg, boolean setFinishActivity) {
        // setFinishActivity is passed to ConfirmDialog unchanged; the failure path passes false.
        new ConfirmDialog().setMessage(msg).setFinishActivity(setFinishActivity).show(getSupportFragmentManager(), "PasswordChangeResult");
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each tick shows msg.arg1 as the button text. At 0 the label text comes back and
                // the button is re-enabled, undoing the setEnabled(false) from countDown.
                case MSG_TIME_COUNT_DOWN: {
                    TextView textView = (TextView) msg.obj;
                    textView.setText("" + msg.arg1);
                    if (msg.arg1 == 0) {
                        textView.setText("获取验证码");
                        textView.setEnabled(true);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Disables the view, then a background thread sleeps one second before each message and sends
     * arg1 = 60, 59, ... 0. That is 61 ticks, so the button comes back after about 61 seconds. An
     * interrupt is swallowed and only shortens that tick's wait. The thread touches no views
     * itself: it sends its messages to handler, which is created with the activity on the main
     * thread and does the updates there.
     */
    public void countDown(final View view) {
        view.setEnabled(false);
        new Thread() {
            @Override
            public void run() {
                int i = 60;
                //当i不小于0时不断发消息更新剩余时间
                while (i >= 0) {
                    try {
                        this.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    Message message = handler.obtainMessage();
                    message.what = MSG_TIME_COUNT_DOWN;
                    message.arg1 = i;
                    i--;
                    message.obj = view;
                    message.sendToTarget();
                }

            }
        }.start();
    }

}
