/*
 * Asks for a six-character trade password and checks it with the server, then branches on the
 * "PwdType" extra. In "Verify" mode a correct password triggers the bank-card list request, which
 * opens either the add-card screen or the card-list screen for a withdrawal and passes the "Money"
 * extra along. In "Modify" mode a correct password opens SetPwdActivity. A wrong password clears
 * the box and shows a toast, and a correct one finishes this screen.
 */
package com.synovel.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.synovel.bear.R;
import com.synovel.shop.data.MyHttpResponseHandler;
import com.synovel.shop.data.Protocol;
import com.solretra.activity.ActivityBase;
import com.solretra.util.Utils;
import com.solretra.widget.PasswordBox;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPwdActivity extends ActivityBase {

    @InjectView(R.id.pwd_box)
    PasswordBox mPwdBox;
    @InjectView(R.id.pwd_hint)
    TextView mPwdHint;
    /**
     * The amount is passed through unchanged to the bank-card screens as their "Money" extra.
     */
    private String mMoney;
    /**
     * Either "Verify" or "Modify", which chooses both the hint text here and the next screen after
     * a correct password. Any other value leaves the hint as the layout sets it, and after success
     * the screen only closes.
     */
    private String mPwdType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_pwd);
        // Must come after setContentView so the injected views exist before mPwdHint and mPwdBox
        // are used below.
        ButterKnife.inject(this);

        mPwdType = getIntent().getStringExtra("PwdType");
        mMoney = getIntent().getStringExtra("Money");

        if(mPwdType.equals("Verify")){
            mPwdHint.setText("请输入交易密码以提现");
        } else if (mPwdType.equals("Modify")){
            mPwdHint.setText("请输入原交易密码");
        }

        mPwdBox.addTextChangedListener(mTextWatcher);
        mPwdBox.setFocusable(true);
    }

    // Verifies the password as soon as six characters have been entered
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit that leaves six or more characters sends a request, including one that
            // lengthens an entry that is already full.
            if(s.toString().length() >= 6){
                verifyPwd(s.toString());
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @OnClick(R.id.forget_pwd)
    public void forgetOnClick(){
        Utils.startActivity(this, ResetTradePwdActivity.class);
        // Finishing here means going back from the reset screen does not return to this prompt.
        finish();

    }

    private void verifyPwd(String pwd){
        try {
            MyHttpResponseHandler responseHandler = new MyHttpResponseHandler() {
                @Override
                public void onMySuccess(JSONObject jsonResults) {
                    JSONArray dataArray = jsonResults.optJSONArray("data");
                    if(mPwdType.equals("Verify")){
                        getBankCardList();
                    } else if (mPwdType.equals("Modify")){
                        Intent intent = new Intent(Utils.appContext, SetPwdActivity.class);
                        Utils.startActivity(VerifyPwdActivity.this, intent);
                    }

                    // Runs in every mode. In Verify mode the bank-card request has only been sent
                    // at this point and has not been answered, so its callbacks arrive after this
                    // finish.
                    finish();
                }

                @Override
                public void onMyFailure(String msg) {

                    // Clearing the box restarts entry from zero, so the watcher sends another
                    // check only after six new characters.
                    mPwdBox.setText("");
                    Toast.makeText(VerifyPwdActivity.this, "密码不正确，请重新输入！", Toast.LENGTH_SHORT).show();
                }
            };

            // If building or sending the request throws, the exception is only printed and the
            // user sees no message.
            Utils.httpPostWithProgress(Protocol.VERIFY_PASSWORD, Protocol.setPassword(pwd), responseHandler, responseHandler);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the bank cards using the basic entity. An empty "data" array sends the user to add a
     * card, and otherwise to choose one. Both intents carry BCType "Withdrawals" and the amount.
     */
    private void getBankCardList(){

        MyHttpResponseHandler responseHandler = new MyHttpResponseHandler() {
            @Override
            public void onMySuccess(JSONObject jsonResults) {
                JSONArray jsonArray = jsonResults.optJSONArray("data");

                if(jsonArray.length() <= 0){
                    Intent intent = new Intent(Utils.appContext, AddBankCardActivity.class);
                    intent.putExtra("BCType", "Withdrawals");
                    intent.putExtra("Money", mMoney);
                    Utils.startActivity(VerifyPwdActivity.this, intent);
                } else {
                    Intent intent = new Intent(Utils.appContext, MyBankCardActivity.class);
                    intent.putExtra("BCType", "Withdrawals");
                    intent.putExtra("Money", mMoney);
                    Utils.startActivity(VerifyPwdActivity.this, intent);
                }
            }

            @Override
            public void onMyFailure(String msg) {
                // On failure the server's message is shown as a toast.
                Utils.showToast(msg);
            }
        };
        Utils.httpPostWithProgress(Protocol.BANK_CARD_LIST, Protocol.basicEntity(), responseHandler, responseHandler);
    }

}
