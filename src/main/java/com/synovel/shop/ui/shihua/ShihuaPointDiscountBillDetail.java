/*
 * Shows one point-discount bill, which ShihuaPointDiscountBillListActivity sends as a Serializable
 * Intent extra. After binding the views, initViews writes the serial number, phone, state, time
 * and three amounts. The succeed flag picks between the two state labels, and the three money
 * fields go through fen2YuanWithTwoDecimal.
 */
package com.synovel.shop.ui.shihua;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.synovel.bear.R;
import com.synovel.common.util.Constant;
import com.synovel.shop.data.DiscountBillListManager;
import com.solretra.activity.ActivityBase;
import com.solretra.util.Utils;

public class ShihuaPointDiscountBillDetail extends ActivityBase {
	@InjectView(R.id.phone)
	TextView mPhone;
	@InjectView(R.id.current_state)
	TextView mCurrentState;
	@InjectView(R.id.used_time)
	TextView mUsedTime;
	@InjectView(R.id.goods_money)
	TextView mTotal;
	@InjectView(R.id.deduction)
	TextView mDeduction;
	@InjectView(R.id.actual_payment)
	TextView mPayable;
	@InjectView(R.id.serial_number)
	TextView mSerialNumber;
	DiscountBillListManager.DiscountBill mDiscountBill;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDiscountBill = (DiscountBillListManager.DiscountBill) getIntent().getSerializableExtra(
				Constant.SHIHUA_DISCOUNT_BILL_DETAIL);
		// ButterKnife.inject must follow setContentView so the annotated ids can be found in this
		// layout.
		setContentView(R.layout.point_discount_activity);
		ButterKnife.inject(this);
		initViews();
	}

	private void initViews() {
		// Without the extra, every view keeps its layout text.
		if (mDiscountBill != null) {
			mSerialNumber.setText(mDiscountBill.serialNumber);
			// Unlike the list row, this screen shows the phone number without masking.
			mPhone.setText(mDiscountBill.mob);
			mCurrentState.setText(mDiscountBill.succeed ? "使用成功" : "使用失败");
			mUsedTime.setText(mDiscountBill.useTime);
			mTotal.setText(Utils.fen2YuanWithTwoDecimal(mDiscountBill.totalMoney));
			mDeduction.setText(Utils.fen2YuanWithTwoDecimal(mDiscountBill.scoreMoney));
			mPayable.setText(Utils.fen2YuanWithTwoDecimal(mDiscountBill.actualMoney));
		}

	}
}
