/*
 * Collects a cardholder name and card number, checks their lengths, and posts them to add a bank
 * card. If the activity was started with BCType "Withdrawals", a successful add leads straight
 * into a cash withdrawal request using the new card id and the Money extra, then opens
 * WithdrawalsDetailsActivity. Otherwise it posts MyBankCardFragment.RefreshSelfEvent and closes.
 * Server failures from either request are shown as toasts.
 */
package com.synovel.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.synovel.bear.R;
import com.synovel.common.event.WithdrawSucEvent;
import com.synovel.shop.data.MyHttpResponseHandler;
import com.synovel.shop.data.Protocol;
import com.solretra.activity.ActivityBase;
import com.solretra.util.EventDispatcher;
import com.solretra.util.Utils;
import com.solretra.widget.FormatEditText;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBankCardActivity extends ActivityBase {
    @InjectView(R.id.cardholder) protected EditText mCardholder;
    @InjectView(R.id.card_number) protected FormatEditText mCardNumber;

    /**
     * Filled from intent extras in onCreate; getStringExtra returns null when an extra is absent,
     * which is why mBCType is null-checked later.
     */
    private String mBCType = "";
    private String mMoney = "";
    private String mRealCardNumber = "";
    private String mRealCardholder = "";
    /**
     * Set from the add-card response and read by withdrawals as the card to pay out to.
     */
    private String mBankCardId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_bank_card);
        ButterKnife.inject(this);

        mBCType = getIntent().getStringExtra("BCType");
        mMoney = getIntent().getStringExtra("Money");
    }

    @OnClick(R.id.ok)
    public void nextOnClick() {
        // Checks run name first, then card number, and the first failure shows a toast and stops;
        // a name must be 2 to 20 characters, so "ab" passes and 21 characters fail.
        mRealCardholder = Utils.getActualText(mCardholder);

        if (TextUtils.isEmpty(mRealCardholder)) {
            Toast.makeText(this, "请填写持卡人姓名", Toast.LENGTH_SHORT).show();
        } else if (mRealCardholder.length() > 20 || mRealCardholder.length() < 2) {
            Toast.makeText(this, "请认真填写持卡人姓名", Toast.LENGTH_SHORT).show();
        } else {
            mRealCardNumber = mCardNumber.getRealText();

            if (TextUtils.isEmpty(mRealCardNumber)) {
                Toast.makeText(this, "请填写银行卡号", Toast.LENGTH_SHORT).show();
            } else if (mRealCardNumber.length() < 16 || mRealCardNumber.length() > 30) {
                Toast.makeText(this, "请认真填写银行卡号", Toast.LENGTH_SHORT).show();
            } else {
                addBankCard();
            }
        }
    }

    private void addBankCard() {
        try {
            MyHttpResponseHandler handler = new MyHttpResponseHandler() {
                @Override
                public void onMySuccess(JSONObject obj) {
                    JSONObject data = obj.optJSONObject("data");

                    // Without a "data" object the user only gets a toast and the form stays open
                    // for another try.
                    if (null == data) {
                        Utils.showToast("服务器返回数据错误...");
                    } else {
                        try {
                            // get().toString() accepts the id whether the server sends it as a
                            // number or a string.
                            mBankCardId = data.get("bankCardId").toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Only the exact BCType "Withdrawals" chains into the withdrawal request;
                        // a null or any other value takes the plain add path.
                        if (null != mBCType && mBCType.equals("Withdrawals")) {
                            withdrawals();
                        } else {
                            Toast.makeText(Utils.appContext, "添加成功", Toast.LENGTH_SHORT).show();
                            // Lets the bank card list reload before this screen closes.
                            EventDispatcher.post(new MyBankCardFragment.RefreshSelfEvent());
                            AddBankCardActivity.this.finish();
                        }
                    }
                }

                @Override
                public void onMyFailure(String message) {
                    Utils.showToast(message);
                }
            };

            Utils.httpPostWithProgress(Protocol.ADD_BANK_CARD, Protocol.addBankCard(mRealCardNumber, mRealCardholder), handler, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends mBankCardId from the add response and mMoney from the launching intent.
     */
    private void withdrawals() {
        try {
            MyHttpResponseHandler handler = new MyHttpResponseHandler() {
                @Override
                public void onMySuccess(JSONObject obj) {
                    String cardNo = "";
                    String money = "";
                    JSONObject data = obj.optJSONObject("data");

                    if (null == data) {
                        Utils.showToast("服务器返回数据错误...");
                    } else {
                        try {
                            // If "cardNo" is missing the exception skips the "money" read too, so
                            // both extras stay "".
                            cardNo = data.get("cardNo").toString();
                            money = data.get("money").toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Posted before the details screen starts and this activity finishes, so
                        // listeners hear of the withdrawal even though the form is gone.
                        EventDispatcher.post(new WithdrawSucEvent());
                        Intent intent = new Intent(AddBankCardActivity.this, WithdrawalsDetailsActivity.class);
                        intent.putExtra("CardNo", cardNo);
                        intent.putExtra("Money", money);
                        Utils.startActivity(AddBankCardActivity.this, intent);

                        // Finishing removes the form from the back stack, so Back from the details
                        // screen does not return to it.
                        AddBankCardActivity.this.finish();
                    }
                }

                @Override
                public void onMyFailure(String message) {
                    Utils.showToast(message);
                }
            };

            Utils.httpPostWithProgress(Protocol.APPLY_GET_CASH, Protocol.applyGetCash(mBankCardId, mMoney), handler, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
