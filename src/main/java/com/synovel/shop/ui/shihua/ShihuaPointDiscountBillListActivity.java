/*
 * Lists point-discount bills in a single-fragment activity and opens a detail screen when a row is
 * tapped. The fragment gives the base list fragment the shared discount-bill manager, row layout,
 * holder class and empty text before super.onCreate, and marks itself visible on its first resume.
 * Each holder keeps the bill it last showed, so showDetail can pass that same bill to
 * ShihuaPointDiscountBillDetail under the key the detail screen reads.
 */
package com.synovel.shop.ui.shihua;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.synovel.bear.R;
import com.synovel.common.util.Constant;
import com.synovel.shop.data.DiscountBillListManager;
import com.synovel.shop.ui.RefreshableListFragment;
import com.solretra.activity.SingleFragmentActivity;
import com.solretra.adapter.MyBaseAdapter;
import com.solretra.util.Utils;

public class ShihuaPointDiscountBillListActivity extends SingleFragmentActivity {

	@Override
	protected Fragment getFragment() {
		return new DiscountBillListFragment();
	}

	public static class DiscountBillListFragment extends
			RefreshableListFragment<DiscountBillListManager.DiscountBill> {

		/**
		 * This flag limits setVisibleInPager(true) to the first onResume of this instance.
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
			// These setters must come before super.onCreate, so the base class has them when it
			// sets up.
			setListManager(DiscountBillListManager.getInstance()
					.getDiscountBillListManager());
			setItemLayoutId(R.layout.discount_bill_list);
			setItemViewHolder(MyItemViewHolder.class);
			setEmptyViewText(Utils.resources
					.getString(R.string.no_discount_bill_list));
			super.onCreate(saved);
		}

		public static class MyItemViewHolder extends
				MyBaseAdapter.ItemViewHolder<DiscountBillListManager.DiscountBill> {

			@InjectView(R.id.time)
			TextView time;

			@InjectView(R.id.couponTitle)
			TextView title;

			@InjectView(R.id.userInfo)
			TextView userInfo;

			@InjectView(R.id.status)
			TextView status;

			/**
			 * This is the bill last given to update. showDetail sends it, so a tap reports
			 * whichever bill the reused row currently shows.
			 */
			DiscountBillListManager.DiscountBill r;

			@OnClick(R.id.wholeClickArea)
			public void showDetail() {
				Intent intent = new Intent(Utils.appContext,
						ShihuaPointDiscountBillDetail.class);
				// The key must match the one ShihuaPointDiscountBillDetail reads, and the bill
				// travels as a Serializable.
				intent.putExtra(Constant.SHIHUA_DISCOUNT_BILL_DETAIL, r);
				Utils.startActivity(Utils.appContext, intent);
			}

			@Override
			public void update(int position, DiscountBillListManager.DiscountBill r) {
				this.r = r;
				time.setText(r.useTime);
				// The title joins the serial number, the label and the converted discount. For
				// example, serial "A1" with a scoreMoney that converts to "5.00" gives
				// "A1积分抵扣5.00元".
				title.setText(r.serialNumber + "积分抵扣"
						+ Utils.fen2YuanWithTwoDecimal(r.scoreMoney)+"元");
				userInfo.setText(Utils.makePhoneNumAsterisk(r.mob));
				// The label comes only from the succeed flag, so there is no third state.
				if(r.succeed){
					status.setText("使用成功");
				}else{
					status.setText("使用失败");
				}
			}
		}
	}
}
