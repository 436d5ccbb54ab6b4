/*
 * Runs the sign-in screen, which has a password mode and a random-code mode that sends a
 * verification code to the phone. onCreate forwards to HomeActivity when settings say the user is
 * logged in; otherwise it shows the form with the last user prefilled. The random_pwd toggle flips
 * isInRandomMode and chooses which helper button shows. onLogin validates according to that flag
 * and posts to the login or code-check URL. On success, onLoginSucceeded saves the login state,
 * clears menu history if the user changed, and opens HomeActivity.
 */
package com.synovel.shop.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.synovel.bear.R;
import com.synovel.shop.data.MyHttpResponseHandler;
import com.synovel.shop.data.Protocol;
import com.synovel.shop.data.UserInfoManager;
import com.solretra.function.umeng.UmengForceUpdater;
import com.solretra.util.SettingsManager;
import com.solretra.util.Utils;
import com.solretra.widget.ConfirmDialog;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends EntryActivity implements TextView.OnEditorActionListener {
    @InjectView(R.id.username)
    EditText mUsername;
    @InjectView(R.id.password)
    EditText mPassword;
    @InjectView(R.id.top_container)
    LinearLayout mTopContainer;
    @InjectView(R.id.get_verification_code)
    Button mGetVerificationCode;

    @InjectView(R.id.forgot_password)
    TextView mForgotPwd;

    @InjectView(R.id.server_config)
    TextView mServerConfig;
    @InjectView(R.id.server_detail)
    TextView mServerDetail;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the text follows any change made in ServerConfigActivity,
        // although onCreate hides this label.
        mServerDetail.setText("当前服务器配置为："+ServerConfigActivity.getReadableConfigDesc());
    }

    @OnClick(R.id.shop_icon)
    public void onShopIconClicked() {
    }

    @OnClick(R.id.server_config)
    public void configServer() {
        Utils.startActivity(this, ServerConfigActivity.class);
    }

    /**
     * The mode is chosen from the toggle's current label. If it reads the normal-password text,
     * the screen returns to password mode and the label switches to the random text; otherwise
     * random-code mode starts. So the label always names the mode the next tap switches to.
     */
    @OnClick(R.id.random_pwd)
    public void onRandomPwd(TextView tvChangeLogin) {
        String normal = Utils.resources.getString(R.string.user_pwd);
        String random = Utils.resources.getString(R.string.random_pwd);
        String txt = Utils.getActualText(tvChangeLogin);
        if (TextUtils.equals(normal, txt)) {
            mGetVerificationCode.setVisibility(View.INVISIBLE);
            mForgotPwd.setVisibility(View.VISIBLE);
            tvChangeLogin.setText(random);
            isInRandomMode = false;
        } else {
            mGetVerificationCode.setVisibility(View.VISIBLE);
            mForgotPwd.setVisibility(View.INVISIBLE);
            tvChangeLogin.setText(normal);
            isInRandomMode = true;
        }
    }

    /**
     * True while verification-code login is active; onLogin and onLoginSucceeded both read it.
     */
    boolean isInRandomMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The update check is set up before the logged-in test, so it also runs when this screen
        // forwards straight to HomeActivity.
        new UmengForceUpdater().setUpUmengUpdate(false);
        // A saved login skips the form entirely. HomeActivity starts and this activity finishes
        // without inflating its layout, so the injected fields stay null.
        if (SettingsManager.getInstance().isLoggedIn()) {
            Utils.startActivity(this, HomeActivity.class);
            finish();
        } else {
            setContentView(R.layout.activity_login);
            ButterKnife.inject(this);
            // Password mode is the start state, so the code button stays hidden until the toggle
            // switches modes.
            mGetVerificationCode.setVisibility(View.INVISIBLE);
            initForm();
            // The activity handles the keyboard action of the password field itself; see
            // onEditorAction.
            mPassword.setOnEditorActionListener(this);
            Utils.addHideKeyboardAbility(mTopContainer, this);
            // The server configuration controls are set to GONE, so neither they nor their click
            // handler can be reached on this screen.
            mServerConfig.setVisibility(View.GONE);
            mServerDetail.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.login)
    public void onLogin(View loginBtn) {
        // Random mode needs a valid phone number and a non-empty code in the password field.
        // Password mode checks the phone and passes the password to isPasswordError with bounds 6
        // and 20. Any failed check returns before a request is built.
        if (isInRandomMode) { // 如果是随机密码模式
            if (Utils.isPhoneNumberError(mUsername))  // 检查手机号码
                return;
            if (TextUtils.isEmpty(Utils.getActualText(mPassword))) // 检查空验证码
            {
                Utils.showToast("验证码不能为空");
                return;
            }
        } else if (Utils.isPhoneNumberError(mUsername) ||
                Utils.isPasswordError(mPassword, 6, 20))
            return;

        try {
            // One handler object is passed as both handler arguments of httpPostWithProgress.
            // Success needs a data object carrying userType and userId; a failure message is shown
            // in a dialog.
            MyHttpResponseHandler handler = new MyHttpResponseHandler() {
                @Override
                public void onMySuccess(JSONObject rsp) {
                    JSONObject data = rsp.optJSONObject("data");
                    if (data == null) { // json_protocol_error
                        Utils.showToast("服务器返回json错误，无data项");
                    } else {
                        // Missing keys do not fail here, because optInt returns 0 when userType is
                        // absent.
                        onLoginSucceeded(data.optInt("userType"), data.optString("userId"));
                    }
                }

                @Override
                public void onMyFailure(String msg) {
                    showError(msg);
                }
            };

            String device_token = "";

            // In random mode the password field holds the verification code, which is checked
            // together with the phone number.
            if (isInRandomMode) {
                Utils.httpPostWithProgress(Protocol.VERIFY_VERIFICATION_CODE_URL,
                        Protocol.checkVerificationCodeBody(UiUtils.getActualText(mPassword), UiUtils.getActualText(mUsername), device_token),
                        handler, handler);
            } else {
                Utils.httpPostWithProgress(Protocol.LOGIN_URL, getRequestBody(device_token), handler, handler);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private HttpEntity getRequestBody(String device_token) throws JSONException, IOException {
        return Protocol.loginBody(UiUtils.getActualText(mUsername), UiUtils.getActualText(mPassword), device_token);
    }

    @OnClick(R.id.forgot_password)
    public void onForgotPassword() {
        startActivityWithProperExtra(PasswordChangeActivity.Type.Reset);
    }

    @OnClick(R.id.register)
    public void onRegister() {
        startActivityWithProperExtra(PasswordChangeActivity.Type.Register);
    }

    /**
     * Counter sent with each code request as a string. It grows by one after every reply, whether
     * success, reply failure or server failure, so a repeated request carries the next value: 0,
     * then 1, and so on.
     */
    private int channel = 0;

    @OnClick(R.id.get_verification_code)
    public void getVerificationCode(final TextView view) {
        if (Utils.isPhoneNumberError(mUsername)) return;

        // Utils.sRemainingTime is shared countdown state. While it is above zero, a new request is
        // refused with a toast.
        if (Utils.sRemainingTime > 0) {
            Utils.showToast(com.solretra.app.R.string.get_verification_again);
            return;
        }

        // Colors and backgrounds for the code button during the countdown that Utils.countDown
        // starts once a reply arrives.
        final Utils.CountDownTextViewColorsAndBg cdts = new Utils.CountDownTextViewColorsAndBg(R.color.white, R.color.white, R.drawable.btn_random, R.drawable.btn_random_diable);
        try {
            MyHttpResponseHandler handler = new MyHttpResponseHandler() {
                @Override
                public void onMySuccess(JSONObject rsp) {
                    channel++;
                    Toast.makeText(Utils.appContext,
                            Utils.resources.getString(R.string.get_verification_code_success), Toast.LENGTH_LONG).show();
                    Utils.countDown(mGetVerificationCode, cdts);
                }

                @Override
                protected void onMyFailure(JSONObject rsp) {
                    // A countdown starts after a success and after a failed reply; after a server
                    // failure no countdown is started.
                    channel++;
                    super.onMyFailure(rsp);
                    Utils.countDown(mGetVerificationCode, cdts);
                }

                @Override
                protected void onServerFailure(String msg) {
                    channel++;
                    super.onServerFailure(msg);
                }
            };
            Utils.httpPostWithProgress(Protocol.GET_VERIFICATION_CODE_URL,
                    Protocol.getVerificationCodeBody(Utils.getActualText(mUsername), channel + ""), handler, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reset and register both open PasswordChangeActivity with the type and the phone number
     * already typed, so the next screen receives it as the "phone" extra.
     */
    private void startActivityWithProperExtra(PasswordChangeActivity.Type type) {
        Intent intent = new Intent(this, PasswordChangeActivity.class);
        intent.putExtra(PasswordChangeActivity.TYPE_EXTRA, type);
        intent.putExtra("phone", Utils.getActualText(mUsername));
        Utils.startActivity(this, intent);
    }

    private void onLoginSucceeded(int type, String id){
        SharedPreferences sp = SettingsManager.getSettings();
        // The previous user is read before the commit below overwrites LAST_USER. Reversing these
        // steps would make last equal the current user, and a change of user would never be
        // detected.
        String last = sp.getString("LAST_USER", null);

        sp = SettingsManager.getInstance().getSettings();
        sp.edit().putBoolean("LOGGED_IN", true)
                .putString("LAST_USER", UiUtils.getActualText(mUsername))
                .putInt("UserType", type)
                .putString("UserId", id).commit();
        // Hands the login mode on to UserInfoManager so that other code can read it after this
        // activity finishes.
        UserInfoManager.getInstance().isInRandomMode = isInRandomMode;
        clearInfoIfUserNotSame(last);
        Utils.startActivity(this, HomeActivity.class);
        finish();
    }

    private void clearInfoIfUserNotSame(String last) {
        String current = UiUtils.getActualText(mUsername);
        // Menu history is wiped only when a different user logs in. A first login with no previous
        // user, or the same user again, keeps it; for example, last A and current B clears it,
        // while last A and current A does not.
        if (last != null && !last.equals(current)) {
            Utils.appContext.getSharedPreferences("MenuHistory", Context.MODE_PRIVATE).edit().clear().commit();
        }
        initPosition();
    }

    private void initPosition() {
        Utils.appContext.getSharedPreferences("MenuHistory", Context.MODE_PRIVATE);
    }

    private void showError(String msg) {
        new ConfirmDialog().setMessage(msg)
                .show(getSupportFragmentManager(), "LoginFailedDialog");
    }

    /**
     * Any editor action from the password field triggers a login; a hardware Enter logs in on
     * its key down only. Returning true consumes the action.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN)
            onLogin(findViewById(R.id.login));
        return true;
    }

    private void initForm() {
        // Prefills the phone field with the last user saved by onLoginSucceeded; a missing or
        // empty value leaves the field blank.
        String lastUser = SettingsManager.getSettings().getString("LAST_USER", null);
        if (!TextUtils.isEmpty(lastUser)) {
            mUsername.setText(lastUser);
        }
    }
}
