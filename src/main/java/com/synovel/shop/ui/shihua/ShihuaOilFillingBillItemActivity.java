/*
 * Shows one oil-filling bill that arrives as a Serializable extra on the launching Intent, using
 * the list-row layout as the whole screen. onCreate reads the bill, sets the layout, binds the
 * views with ButterKnife, and then initViews copies the bill's fields in. The phone number is
 * masked with Utils.makePhoneNumAsterisk and the status code is mapped to a label.
 */
package com.synovel.shop.ui.shihua;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.synovel.bear.R;
import com.synovel.common.util.Constant;
import com.synovel.shop.data.OilFillingBillListManager;
import com.solretra.activity.ActivityBase;
import com.solretra.util.Utils;

public class ShihuaOilFillingBillItemActivity extends ActivityBase {

	@InjectView(R.id.title)
	TextView mTitle;
	@InjectView(R.id.payMoney)
	TextView mPayMoney;
	@InjectView(R.id.time)
	TextView mTime;
	@InjectView(R.id.mob)
	TextView mMob;
	@InjectView(R.id.status)
	TextView mStatus;

	OilFillingBillListManager.OilFillingBill mOilFillingBill;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mOilFillingBill = (OilFillingBillListManager.OilFillingBill) getIntent()
				.getSerializableExtra(Constant.SHIHUA_OIL_FILLING_BILL_DETAIL);
		setContentView(R.layout.oil_filling_list_item);
		// inject must come after setContentView, because it looks the views up in the layout that
		// was just set.
		ButterKnife.inject(this);
		initViews();
	}

	private void initViews() {
		// Without the extra, every view keeps its layout text.
		if (mOilFillingBill != null) {
			mTitle.setText(mOilFillingBill.reason);
			mPayMoney.setText(mOilFillingBill.payMoney);
			mTime.setText(mOilFillingBill.payTime);
			mMob.setText(Utils.makePhoneNumAsterisk(mOilFillingBill.mob));
			// Codes other than 1, 2 and 3 set no status, so the status view keeps its layout text,
			// unlike the list row, which clears it.
			if(mOilFillingBill.orderStatus==1){
				mStatus.setText("交易中");
			}else if(mOilFillingBill.orderStatus==2){
				mStatus.setText("交易关闭");
			}else if(mOilFillingBill.orderStatus==3){
				mStatus.setText("交易成功");
			}
		}

	}

}
