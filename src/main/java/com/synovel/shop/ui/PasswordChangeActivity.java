/*
 * Runs four account flows in one screen: password change with a verification code, password reset,
 * registration, and change by old password. The flow is chosen by the Type extra. onCreate injects
 * views, reads mType and reshapes the form in initState. Code requests go through
 * onGetVerificationCode. The OK button sends Reset and Change through a code check first, then to
 * handleRequestWithoutVerification, which validates through checkBeforeAction and posts to the URL
 * and body picked by getProperUrl and getProperHttpEntity. On success the screen finishes, or
 * after registration a dialog appears whose confirm logs in and opens HomeActivity. A null mType
 * turns initState and the OK handler into no-ops.
 */
package com.synovel.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.synovel.bear.R;
import com.synovel.common.util.ShopUtil;
import com.synovel.shop.data.MyHttpResponseHandler;
import com.synovel.shop.data.Protocol;
import com.solretra.activity.BackableActivity;
import com.solretra.util.SettingsManager;
import com.solretra.util.Utils;
import com.solretra.widget.ConfirmDialog;
import com.solretra.widget.IosDialog;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class PasswordChangeActivity extends BackableActivity implements TextView.OnEditorActionListener{

    /**
     * Intent key for the Type value, read with getSerializableExtra; enum constants are
     * Serializable, so callers can put a Type directly.
     */
    public static final String TYPE_EXTRA = "Type";
    /**
     * Injected fields are package-visible, not private, so the generated
     * PasswordChangeActivity$$ViewInjector in the same package can assign them.
     */
    @InjectView(R.id.normal_mode_line) View mNormalModeLine;
    @InjectView(R.id.normal_mode_need_hide) RelativeLayout mNormalModeNeedHide;

	@InjectView(R.id.nick_name)
	EditText mNickName;
	@InjectView(R.id.niao_code)
	EditText mNiAoCode;
	@InjectView(R.id.name_line)
	View mNameLine;
	@InjectView(R.id.code_group)
	LinearLayout mCodeGroup;
	@InjectView(R.id.phone_number)
	EditText mPhoneNumber;
	@InjectView(R.id.verification_code)
	EditText mVerificationCode;
	@InjectView(R.id.password)
	EditText mPassword;

	@InjectView(R.id.error)
	TextView mErrorView;
	@InjectView(R.id.ok)
	Button mOk;
	@InjectView(R.id.get_verification_code)
	Button mGetVerificationCode;
	@InjectView(R.id.root)
	LinearLayout mRoot;

	/**
	 * Selects the flow for every switch and branch below; it stays null when the intent carries no
	 * Type extra.
	 */
	private Type mType;

	/**
	 * Value of the "phone" extra; it is used only to prefill the phone field in onCreate.
	 */
	private String mPhone;

    public enum Type {
        Change, Reset, Register, NormalChange
    }

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_password_related);
		// Has to come before initState and the listener setup below, because those touch the
		// injected views.
		ButterKnife.inject(this);

		Intent intent = getIntent();
        mType = (Type)intent.getSerializableExtra(TYPE_EXTRA);

        initState();
        mPassword.setOnEditorActionListener(this);
		initForm();

		Utils.addHideKeyboardAbility(mRoot, this);
		// Clearing the transformation method shows the verification code as typed instead of
		// masked.
		mVerificationCode.setTransformationMethod(null);

		mPhone = intent.getStringExtra("phone");
		// Runs after initState, so in the Change flow a non-empty phone extra replaces the
		// LAST_USER number that initState filled in. For Register the field is left empty.
		if (!TextUtils.isEmpty(mPhone) && mType != Type.Register)
			mPhoneNumber.setText(mPhone);

	}

    /**
     * Registered only in the Change and Reset flows; after each edit to the phone, code or
     * password field it checks whether any of the three is empty, and either way it calls
     * ShopUtil.setEnableButton(mOk, true).
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(Utils.getActualText(mPhoneNumber))
                    || TextUtils.isEmpty(Utils.getActualText(mVerificationCode))
                    || TextUtils.isEmpty(Utils.getActualText(mPassword))) {
                ShopUtil.setEnableButton(mOk, true);
            } else {
                ShopUtil.setEnableButton(mOk, true);
            }
        }
    };
	/**
	 * Hides the nickname, name line and code group for every flow; only the Register branch shows
	 * them again.
	 */
	private void initState() {
		if (null == mType) return;
		ShopUtil.setEnableButton(mOk, true);
		ActionBar ab = getSupportActionBar();
		mNickName.setVisibility(View.GONE);
		mNameLine.setVisibility(View.GONE);
		mCodeGroup.setVisibility(View.GONE);
		switch (mType) {
			case Change:
                ab.setTitle("修改密码");
                // Prefills the number saved as LAST_USER by onLoginSucceeded and removes the key
                // listener, so the number cannot be edited while it is prefilled.
                String phoneNum = SettingsManager.getSettings().getString("LAST_USER", null);
                if (! TextUtils.isEmpty(phoneNum)) {
                    mPhoneNumber.setText(phoneNum);
                    mPhoneNumber.setClickable(false);
                    mPhoneNumber.setKeyListener(null);
                }
                mPhoneNumber.addTextChangedListener(mTextWatcher);
                mPassword.addTextChangedListener(mTextWatcher);
                mVerificationCode.addTextChangedListener(mTextWatcher);
                break;
			case Reset:
				ab.setTitle(Utils.resources.getString(R.string.pwd_forgot));
                mPhoneNumber.addTextChangedListener(mTextWatcher);
                mPassword.addTextChangedListener(mTextWatcher);
                mVerificationCode.addTextChangedListener(mTextWatcher);
				break;
			case Register:
				ab.setTitle(Utils.resources.getString(R.string.register));
				mNickName.setVisibility(View.VISIBLE);
				mNameLine.setVisibility(View.VISIBLE);
				mCodeGroup.setVisibility(View.VISIBLE);
				break;
            // Uses the phone field as the old-password input: it gets a lock icon, password input
            // type and masking, and the new-password field is masked too. This branch sets no
            // action bar title.
            case NormalChange:
                mNormalModeLine.setVisibility(View.VISIBLE);
                mNormalModeNeedHide.setVisibility(View.GONE);
                mPhoneNumber.setHint("请输入原密码");
                mPhoneNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.password, 0, 0, 0);
                mPhoneNumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mPhoneNumber.setTransformationMethod(new PasswordTransformationMethod());
                mPassword.setTransformationMethod(new PasswordTransformationMethod());
                mPassword.setHint("请输入6-20位新密码");
                ShopUtil.setEnableButton(mOk, true);
                break;
		}
	}

	/**
	 * In NormalChange the phone field holds the old password, so this sends the old password first
	 * and the new one second.
	 */
	private HttpEntity getNormalChangePwdBody() throws JSONException, IOException {
		return Protocol.changePasswordBody(UiUtils.getActualText(mPhoneNumber), UiUtils.getActualText(mPassword));
	}

	/**
	 * Only the new password goes into this body; the phone number was already checked in
	 * handleRequestWithVerification.
	 */
	private HttpEntity getResetPasswordBody() throws JSONException, IOException {
		return Protocol.resetPasswordBody(Utils.getActualText(mPassword));
	}

	private HttpEntity getRegisterBody() throws JSONException, IOException {
        String userName = Utils.getActualText(mNickName);
        String phone = Utils.getActualText(mPhoneNumber);
        String password = Utils.getActualText(mPassword);
        String verify = Utils.getActualText(mVerificationCode);
        String niCode = Utils.getActualText(mNiAoCode);
        return Protocol.registerBody(userName, phone, password, verify, niCode);
	}

	/**
	 * Reached only after checkBeforeAction has returned true, which needs a non-null mType. Change
	 * and Reset both build the reset body.
	 */
	private HttpEntity getProperHttpEntity() throws IOException, JSONException {
		HttpEntity result = null;
		switch (mType) {
			case Change:
				result = getResetPasswordBody();
				break;
			case Reset:
				result = getResetPasswordBody();
				break;
			case Register:
				result = getRegisterBody();
				break;
            case NormalChange:
                result = getNormalChangePwdBody();
                break;
		}
		return result;
	}

	/**
	 * Matches getProperHttpEntity case by case: Change and Reset post to RESET_PASSWORD_URL,
	 * Register to AGENT_REGISTER, NormalChange to CHANGE_PASSWORD_URL.
	 */
	private String getProperUrl() {
		String result = "";
		switch (mType) {
			case Change:
				result = Protocol.RESET_PASSWORD_URL;
				break;
			case Reset:
				result = Protocol.RESET_PASSWORD_URL;
				break;
			case Register:
				result = Protocol.AGENT_REGISTER;
				break;
            case NormalChange:
                result = Protocol.CHANGE_PASSWORD_URL;
                break;
		}
		return result;
	}

	/**
	 * Sent as a string with each code request and incremented on every response, whether success,
	 * failure or server failure. The first request sends "0", the next "1", and so on.
	 */
	private int channel = 0;
	@OnClick(R.id.get_verification_code)
	public void onGetVerificationCode(View view) {
		if (Utils.isPhoneNumberError(mPhoneNumber))
			return;
		// A positive Utils.sRemainingTime blocks a new request and shows a toast instead.
		if (Utils.sRemainingTime > 0)
			Utils.showToast(com.solretra.app.R.string.get_verification_again);
		else {
			try {
				MyHttpResponseHandler myHttpResponseHandler = new MyHttpResponseHandler(){
					@Override
					public void onMySuccess(JSONObject response) {
						channel++;
						Toast.makeText(Utils.appContext,
								Utils.resources.getString(R.string.get_verification_code_success),
								Toast.LENGTH_LONG).show();
						// The button countdown starts after a success or a JSON failure, but not
						// after a server failure.
						Utils.countDown(mGetVerificationCode);
					}

					@Override protected void onMyFailure(JSONObject response) {
						channel++;
						super.onMyFailure(response);
						Utils.countDown(mGetVerificationCode);
					}

					@Override
					protected void onServerFailure(String reason) {
						channel++;
						super.onServerFailure(reason);
					}
				};
				Utils.httpPostWithProgress(
						Protocol.GET_VERIFICATION_CODE_URL,
						Protocol.getVerificationCodeBody(Utils.getActualText(mPhoneNumber), channel + ""),
						myHttpResponseHandler, myHttpResponseHandler);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reset and Change need the verification code to be confirmed before the main request;
	 * NormalChange and Register go straight to handleRequestWithoutVerification.
	 */
	@OnClick(R.id.ok)
	public void onButtonOkClicked(View v) {
		if (null == mType) return;
        if (mType == Type.Reset) {
            handleRequestWithVerification();
        } else if (mType == Type.Change) {
            handleRequestWithVerification();
        } else if (mType == Type.NormalChange) {
            handleRequestWithoutVerification();
        } else {
            handleRequestWithoutVerification();
        }
	}

	@OnCheckedChanged(R.id.showPassword)
	public void onShowPassword(CompoundButton view, boolean show) {
		showPassword(show);
	}

	/**
	 * Validates the phone, the code and a 6–20 character password, then posts the code check with
	 * an empty third argument. Only a successful response continues to the main request; failures
	 * fall to MyHttpResponseHandler's own handling.
	 */
	private void handleRequestWithVerification() {
		String phoneNum = Utils.getActualText(mPhoneNumber);
		String userVerificationNumber = Utils.getActualText(mVerificationCode);
		if (Utils.isPhoneNumberError(mPhoneNumber) || Utils.isVerificationCodeError(mVerificationCode) || Utils.isPasswordError(mPassword, 6, 20))
			return;
		try {
			MyHttpResponseHandler myHandler = new MyHttpResponseHandler(){
				@Override
				public void onMySuccess(JSONObject response) {
					// This chained call runs checkBeforeAction again before the main request is
					// posted.
					handleRequestWithoutVerification();
				}
			};
			Utils.httpPostWithProgress(
					Protocol.VERIFY_VERIFICATION_CODE_URL,
					Protocol.checkVerificationCodeBody(userVerificationNumber, phoneNum, ""),
					myHandler, myHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleRequestWithoutVerification() {
		if (checkBeforeAction()) {
			try {
				MyHttpResponseHandler myHandler = new MyHttpResponseHandler() {
					@Override
					public void onMySuccess(JSONObject response) {

					    // Reset, Change and NormalChange each show a toast and close the screen;
					    // Register stays open and shows the dialog.
					    if (mType == Type.Reset) {
                            Utils.showToast(R.string.password_reset_succeeded);
                            finish();
                        }
					    else if(mType == Type.Change) {
                            Utils.showToast(R.string.password_change_succeeded);
                            finish();
                        }
                        else if(mType == Type.NormalChange) {
                            Utils.showToast(R.string.password_change_succeeded);
                            finish();
                        }
                        else if (mType == Type.Register) {
                            showDialog();
                        }
					}

				};
				Utils.httpPostWithProgress(getProperUrl(), getProperHttpEntity(), myHandler, myHandler);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void showError(String errmsg) {
		new ConfirmDialog().setMessage(errmsg).show(getSupportFragmentManager(), "RegisterLoginFailedDialog");
	}

	/**
	 * Returns true only when the checks for the current flow pass; on success it also hides the
	 * error view. A null mType always returns false, which keeps the switches in getProperUrl and
	 * getProperHttpEntity from seeing null.
	 */
	private boolean checkBeforeAction() {
		boolean result = false;
		if (null == mType) return result;
        else if (mType == Type.Change) {
            if(! UiUtils.checkInput(mPhoneNumber, R.string.username))
                return result;
            if(! UiUtils.checkInput(mVerificationCode, R.string.verify))
                return result;
            if(! UiUtils.checkInput(mPassword, R.string.password))
                return result;
        }
        else if(mType == Type.NormalChange) {
            if(! UiUtils.checkInput(mPhoneNumber, R.string.username))
                return result;
            if(! UiUtils.checkInput(mPassword, R.string.password))
                return result;

            // Rejects identical old and new passwords; for example "abc123" in both fields shows a
            // toast and stops the request.
            if(Utils.getActualText(mPhoneNumber).equals(Utils.getActualText(mPassword))){
                Utils.showToast("新旧密码不能一致");
                return result;
            }
        }
		else if (mType == Type.Reset) {
			if (Utils.isPhoneNumberError(mPhoneNumber) || Utils.isVerificationCodeError(mVerificationCode) || Utils.isPasswordError(mPassword, 6, 20))
				return result;
		}
		else if (mType == Type.Register) {
			if (Utils.isUserNameError(mNickName) || Utils.isPhoneNumberError(mPhoneNumber) || Utils.isVerificationCodeError(mVerificationCode)
					|| Utils.isPasswordError(mPassword, 6, 20) || Utils.isNiaoCodeError(mNiAoCode)) {
				return result;
			}
		}
		setErrorText(null, false);
		result = true;
		return result;
	}

	/**
	 * A null error hides the view, in which case ok is ignored; otherwise ok selects the text
	 * colour through Utils.getColor.
	 */
	private void setErrorText(String error, boolean ok) {
		if (null != error) {
			mErrorView.setVisibility(View.VISIBLE);
			mErrorView.setText(error);
			mErrorView.setTextColor(Utils.getColor(ok));
		}
		else
			mErrorView.setVisibility(View.GONE);
	}

	/**
	 * A null transformation method shows plain text, and a PasswordTransformationMethod masks it.
	 * Only in NormalChange, where the phone field holds the old password, does the toggle also
	 * apply to that field.
	 */
	private void showPassword(boolean show) {
		TransformationMethod method = show ? null : new PasswordTransformationMethod();
		mPassword.setTransformationMethod(method);

		if (mType == Type.NormalChange)
		    mPhoneNumber.setTransformationMethod(method);
	}

	/**
	 * Registered on the password field in onCreate, so any IME action there acts like pressing OK;
	 * returning true consumes the action.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		onButtonOkClicked(findViewById(R.id.ok));
		return true;
	}

	private void initForm(){
	}

	/**
	 * Builds the login body from the phone and password fields; showDialog passes an empty device
	 * token.
	 */
	private HttpEntity getRequestBody(String deviceToken) throws JSONException, IOException {
		return Protocol.loginBody(
				UiUtils.getActualText(mPhoneNumber),
				UiUtils.getActualText(mPassword),
				deviceToken);
	}

	/**
	 * Saves the login state in one synchronous commit. LAST_USER is the key that initState reads
	 * later to prefill the Change flow. Then it opens HomeActivity and closes this screen.
	 */
	private void onLoginSucceeded(int userType, String userId) {
		SettingsManager.getSettings().edit()
				.putBoolean("LOGGED_IN", true)
				.putString("LAST_USER", UiUtils.getActualText(mPhoneNumber))
				.putInt("UserType", userType)
				.putString("UserId", userId)
				.commit();

		Utils.startActivity(this, HomeActivity.class);
		finish();
	}

	/**
	 * Shown only after a successful registration. Confirm logs in right away with the phone and
	 * password just registered; cancel does nothing and leaves the screen open.
	 */
	private void showDialog() {
		IosDialog.showNoTitleInfoDialog(this, "恭喜您已注册成功，待商家2个工作日审核后，就可以赚取佣金啦！",
				"", "知道了", new IosDialog.DialogClickListener() {
					@Override
					public void confirm() {
						try {
							MyHttpResponseHandler myHandler = new MyHttpResponseHandler() {
								@Override
								public void onMySuccess(JSONObject response) {
                                    // A response without a "data" object only shows a toast.
                                    // Otherwise optInt and optString fall back to 0 and "" when
                                    // userType or userId is missing.
                                    JSONObject jsonObject = response.optJSONObject("data");
                                    if (jsonObject == null)
                                        Utils.showToast("服务器返回json错误，无data项");
                                    else
                                        onLoginSucceeded(jsonObject.optInt("userType"), jsonObject.optString("userId"));
								}

								// Login failures with a reason string appear in a ConfirmDialog
								// through showError rather than as a toast.
								@Override public void onMyFailure(String reason) {
									showError(reason);
								}
							};

							Utils.httpPostWithProgress(Protocol.LOGIN_URL,
									getRequestBody(""),
									myHandler, myHandler);
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void cancel() {

					}
				});
	}



}
