/*
 * Shows the user's balance and frozen amount and routes to the withdrawal, account detail,
 * password and bank card screens. onCreate sets the layout, binds views through ButterKnife and
 * asks ShopUtil.getAmount to fill the two amount views, and a WithdrawSucEvent repeats that
 * request. The password button first asks the server whether a password is set and picks the next
 * screen from the reply.
 */
package com.synovel.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.synovel.bear.R;
import com.synovel.common.event.WithdrawSucEvent;
import com.synovel.common.util.ShopUtil;
import com.synovel.shop.data.MyHttpResponseHandler;
import com.synovel.shop.data.Protocol;
import com.solretra.activity.ActivityBase;
import com.solretra.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountActivity extends ActivityBase {
    @InjectView(R.id.account_balance)
    TextView mAccountBalance;
    @InjectView(R.id.suspended)
    TextView mSuspended;
    @InjectView(R.id.freeze_hint)
    LinearLayout mFreezeHint;
    /**
     * True while the freeze explanation is hidden; onCreate sets it to true, so the first tap of
     * the freeze button shows the hint.
     */
    private boolean mHintHidden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // Binding must follow setContentView so the fields passed to ShopUtil.getAmount below are
        // the inflated views.
        ButterKnife.inject(this);

        ShopUtil.getAmount(mAccountBalance, mSuspended, null, false);

        mHintHidden = true;
    }

    /**
     * MyBankCardFragment posts WithdrawSucEvent after a withdrawal succeeds; re-running the same
     * amount lookup brings the shown balance up to date.
     */
    public void onEvent(WithdrawSucEvent wse) {
        ShopUtil.getAmount(mAccountBalance, mSuspended, null, false);
    }


    //显示/隐藏冻结金额说明
    @OnClick(R.id.freeze_btn)
    public void freezeBtnOnClick() {
        if (mHintHidden) {
            mFreezeHint.setVisibility(View.VISIBLE);
            mHintHidden = false;
        } else {
            mFreezeHint.setVisibility(View.GONE);
            mHintHidden = true;
        }
            }

    //提现按钮
    @OnClick(R.id.get_cash)
    public void getCashOnClick() {
        Intent intent = new Intent(Utils.appContext, WithdrawalsActivity.class);
        // Forwards the balance view's tag as the amount; a tag that is not a String throws
        // ClassCastException here, and no tag sends null.
        intent.putExtra("MyCash", (String)mAccountBalance.getTag());
        Utils.startActivity(this, intent);
    }

    //账户明细
    @OnClick(R.id.account_detail)
    public void accountDetailOnClick() {
        Intent intent = new Intent(Utils.appContext, AccountDetailsActivity.class);
        Utils.startActivity(this, intent);
    }



    //我的密码
    @OnClick(R.id.my_password)
    public void myPasswordOnClick() {
        getPwdState();
    }

    //我的银行卡按钮
    @OnClick(R.id.my_bank_cards)
    public void myBankCardsOnClick() {
        Intent intent = new Intent(Utils.appContext, MyBankCardActivity.class);
        Utils.startActivity(this, intent);
    }

    //判断密码设置状态，并进行跳转
    private void getPwdState() {
        MyHttpResponseHandler myHandler = new MyHttpResponseHandler() {

            @Override
            public void onMySuccess(JSONObject jo) {
                JSONObject data = jo.optJSONObject("data");
                if (data == null) {
                    Utils.showToast("服务器返回json错误，无data项");
                } else {
                    try {
                        // get throws JSONException when isSet is missing, which is caught and
                        // printed below. toString lets a numeric 1 and a string "1" match alike,
                        // and any value other than "1" or "0" opens no screen.
                        String isSet = data.get("isSet").toString();
                        if (isSet.equals("1")){
                            //已经设置过密码
                            Intent intent = new Intent(Utils.appContext, VerifyPwdActivity.class);
                            intent.putExtra("PwdType", "Modify");
                            Utils.startActivity(MyAccountActivity.this, intent);
                        }else if (isSet.equals("0")){
                            //没有设置过密码
                            Intent intent = new Intent(Utils.appContext, SetPwdActivity.class);
                            Utils.startActivity(MyAccountActivity.this, intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onMyFailure(String message) {

            }
        };

        Utils.httpPostWithProgress(Protocol.IS_SET_PASSWORD, Protocol.basicEntity(), myHandler, myHandler);
    }
}
