/*
 * Shows the result of a point discount from three string extras: converted money, actual payment
 * and serial number. The two amounts are formatted with Utils.fen2YuanWithTwoDecimal, and the
 * serial number is shown after a fixed label. The only action, the confirm button, closes the
 * screen.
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
import com.synovel.common.util.Constant;
import com.solretra.activity.ActivityBase;
import com.solretra.util.Utils;

public class ShihuaPointDiscountSucceedActivity extends ActivityBase {

    @InjectView(R.id.convert_money)
    TextView mConvertMoney;
    @InjectView(R.id.actual_payment)
    TextView mActualPayment;
    @InjectView(R.id.serial_number)
    TextView mSerialNumber;
    @InjectView(R.id.confirm)
    Button mConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setBackable(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.points_discount_succeed);
        ButterKnife.inject(this);
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();

        // Both amounts are read with getStringExtra, so the sender must put them as String extras
        // or null is passed on.
        mConvertMoney.setText(Utils.fen2YuanWithTwoDecimal(intent.getStringExtra(Constant.OFF_LINE_CONVERT_MONEY)));
        mActualPayment.setText(Utils.fen2YuanWithTwoDecimal(intent.getStringExtra(Constant.OFF_LINE_ACTUAL_MONEY)));
        String serialNumber = intent.getStringExtra(Constant.SerialNumber);
        // The string concatenation turns a missing serial number into the text null.
        mSerialNumber.setText("O2O串码：" + serialNumber);
    }

    @OnClick(R.id.confirm)
    public void confirm() {
        // Only finishes; no further screen is started.
        finish();
    }
}
