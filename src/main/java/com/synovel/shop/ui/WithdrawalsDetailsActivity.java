/*
 * Shows the result of a withdrawal. The card number comes from the "CardNo" extra and passes
 * through ShopUtil.hideCardNumber. The amount comes from the "Money" extra and is converted from
 * fen to two-decimal yuan. The ok button only closes the screen.
 */
package com.synovel.shop.ui;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.synovel.bear.R;
import com.synovel.common.util.ShopUtil;
import com.solretra.activity.ActivityBase;
import com.solretra.util.Utils;

public class WithdrawalsDetailsActivity extends ActivityBase {

    @InjectView(R.id.card_no)
    TextView mCardNo;
    @InjectView(R.id.withdrawals_money)
    TextView mMoney;

    private String mCardNoString;
    private String mMoneyString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals_deatils);
        ButterKnife.inject(this);

        mCardNoString = getIntent().getStringExtra("CardNo");
        mMoneyString = getIntent().getStringExtra("Money");

        mCardNo.setText(ShopUtil.hideCardNumber(mCardNoString));

        // For example, "12345" becomes "123.45" before the suffix character is appended.
        String cash = Utils.fen2Yuan(mMoneyString , "%.2f");
        mMoney.setText(cash + "\u5143");
    }

    @OnClick(R.id.ok)
    public void okOnClick(){
        finish();
    }
}
