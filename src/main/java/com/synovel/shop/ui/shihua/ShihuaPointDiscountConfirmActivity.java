/*
 * Shows a point-discount summary carried in as a serialized PointDiscountMsg extra: goods total,
 * points used, money converted from points and the amount still to pay. On confirm it passes the
 * converted money, the actual money and the serial number to the success screen and closes itself.
 * onCreate must inflate and inject the views before initViews writes to them.
 */
package com.synovel.shop.ui.shihua;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.synovel.bear.R;
import com.synovel.common.bean.PointDiscountMsg;
import com.synovel.common.util.Constant;
import com.solretra.activity.ActivityBase;
import com.solretra.util.Utils;

public class ShihuaPointDiscountConfirmActivity extends ActivityBase {

    /**
     * Read once in initViews and used again by confirm.
     */
    PointDiscountMsg mPointDiscountMsg;

    @InjectView(R.id.goods_money)
    TextView mGoodsMoney;
    @InjectView(R.id.convert_score)
    TextView mConvertScore;
    @InjectView(R.id.convert_money)
    TextView mConvertMoney;
    @InjectView(R.id.actual_payment)
    TextView mActualPayment;
    @InjectView(R.id.confirm)
    Button mConfirm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the flag is already set while the base class's onCreate
        // runs.
        setBackable(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.points_discount_confirm);
        // Must follow setContentView, since injection looks the views up in the layout just
        // inflated.
        ButterKnife.inject(this);
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        mPointDiscountMsg = (PointDiscountMsg)intent.getSerializableExtra(Constant.PointDiscountMsg);
        // Without the extra, every field keeps its layout text.
        if(mPointDiscountMsg != null) {
            mGoodsMoney.setText(Utils.fen2YuanWithTwoDecimal(mPointDiscountMsg.totalMoney));
            mConvertMoney.setText(Utils.fen2YuanWithTwoDecimal(mPointDiscountMsg.scoreMoney));
            // The score is set as given, with no money formatting.
            mConvertScore.setText(mPointDiscountMsg.userScore);
            mActualPayment.setText(Utils.fen2YuanWithTwoDecimal(mPointDiscountMsg.actualMoney));
        }
    }

    @OnClick(R.id.confirm)
    public void confirm() {
        Intent intent = new Intent(ShihuaPointDiscountConfirmActivity.this, ShihuaPointDiscountSucceedActivity.class);
        // The raw values are passed on unformatted; the success screen formats them itself.
        intent.putExtra(Constant.OFF_LINE_CONVERT_MONEY, mPointDiscountMsg.scoreMoney);
        intent.putExtra(Constant.OFF_LINE_ACTUAL_MONEY, mPointDiscountMsg.actualMoney);
        intent.putExtra(Constant.SerialNumber, mPointDiscountMsg.serialNumber);
        Utils.startActivity(this, intent);
        // Finishing means Back from the success screen does not return here.
        finish();
    }

}
