/*
 * Hosts a refreshable list of oil-filling bills inside a single-fragment activity. The fragment's
 * onCreate gives the base list fragment the shared list manager, the row layout, the row holder
 * class and the empty-list text before calling super. onResume marks the fragment visible once.
 * MyItemViewHolder.update fills each reused row from one bill, masking the phone number and
 * mapping the status code to a label.
 */
package com.synovel.shop.ui.shihua;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import butterknife.InjectView;

import com.synovel.bear.R;
import com.synovel.shop.data.OilFillingBillListManager;
import com.synovel.shop.ui.RefreshableListFragment;
import com.solretra.activity.SingleFragmentActivity;
import com.solretra.adapter.MyBaseAdapter;
import com.solretra.util.Utils;

public class ShihuaOilFillingBillListActivity extends SingleFragmentActivity {

	@Override
	protected Fragment getFragment() {
		return new OilFillingBillListFragment();
	}

	public static class OilFillingBillListFragment extends RefreshableListFragment<OilFillingBillListManager.OilFillingBill>{

		/**
		 * This flag limits setVisibleInPager(true) to the first onResume of this fragment
		 * instance, so later resumes skip the call.
		 */
		boolean isFirst = true;

		@Override
		public void onResume() {
			super.onResume();
			if (isFirst) {
				setVisibleInPager(true);
				isFirst = false;
			}
		}

		@Override
		public void onCreate(Bundle saved) {
			// These setters run before super.onCreate, so the base class already holds the
			// manager, layout, holder and empty text when its own onCreate runs.
			setListManager(OilFillingBillListManager.getInstance()
					.getOilFillingBillListManager());
			setItemLayoutId(R.layout.oil_filling_list_item);
			setItemViewHolder(MyItemViewHolder.class);
			setEmptyViewText(Utils.resources
					.getString(R.string.no_oil_filling_bill_list));
			super.onCreate(saved);
		}

		public static class MyItemViewHolder extends MyBaseAdapter.ItemViewHolder<OilFillingBillListManager.OilFillingBill>{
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
			OilFillingBillListManager.OilFillingBill r;
			@Override
			public void update(int position, OilFillingBillListManager.OilFillingBill r) {
				// Rows are reused, so every view is overwritten on each call, and r always holds
				// the bill now shown.
				this.r = r;
				mTitle.setText(r.reason);
				mPayMoney.setText(r.payMoney);
				mTime.setText(r.payTime);
				mMob.setText(Utils.makePhoneNumAsterisk(r.mob));
				// Codes other than 1, 2 and 3 clear the status text.
				if(r.orderStatus==1){
					mStatus.setText("交易中");
				}else if(r.orderStatus==2){
					mStatus.setText("交易关闭");
				}else if(r.orderStatus==3){
					mStatus.setText("交易成功");
				}else{
					mStatus.setText("");
				}
			}
			
		}
		
	}
	
	
}
