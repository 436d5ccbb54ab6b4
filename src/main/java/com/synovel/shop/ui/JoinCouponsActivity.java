/*
 * Hosts a single refreshable list fragment that shows coupon join records for the current menu
 * company. The activity supplies JoinCouponsFragment. In onCreate the fragment gives
 * RefreshableListFragment a list manager, row layout, row holder class and empty text, then calls
 * super. MyItemViewHolder fills each row from a JoinCoupon and opens its url when the row is
 * tapped.
 */
package com.synovel.shop.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.synovel.bear.R;
import com.synovel.common.util.ShopUtil;
import com.synovel.shop.data.CouponsUsageManager;
import com.solretra.activity.MonitoredActivity;
import com.solretra.activity.SingleFragmentActivity;
import com.solretra.adapter.MyBaseAdapter;
import com.solretra.util.Utils;

public class JoinCouponsActivity extends SingleFragmentActivity {
	@Override
	protected Fragment getFragment() {
		return new JoinCouponsFragment();
	}


	public static class JoinCouponsFragment extends RefreshableListFragment<CouponsUsageManager.JoinCoupon> {
		@Override
		public void onResume() {
			super.onResume();
			// Only the first resume marks the fragment as visible in its pager; isFirst then skips
			// this step on every later resume.
			if (isFirst) {
				setVisibleInPager(true);
				isFirst = false;
			}
		}

		boolean isFirst = true;

		@Override
		public void onCreate(Bundle saved) {
			// The list manager comes from the CouponsUsageManager instance for the menu company
			// id, and all list settings are made before super.onCreate runs at the end.
			setListManager(CouponsUsageManager.getInstance(ShopUtil.getMenuCompanyId(this))
					.getJoinListManager());
			setItemLayoutId(R.layout.join_coupon_item);
			setItemViewHolder(MyItemViewHolder.class);
			setEmptyViewText(Utils.resources.getString(com.solretra.app.R.string.no_record));
			super.onCreate(saved);
		}

		public static class MyItemViewHolder extends MyBaseAdapter.ItemViewHolder<CouponsUsageManager.JoinCoupon> {
			@InjectView(R.id.time)
			TextView time;
			@InjectView(R.id.couponTitle)
			TextView title;
			@InjectView(R.id.userInfo)
			TextView userInfo;
			@InjectView(R.id.grade)
			TextView grade;
			@InjectView(R.id.status)
			TextView status;


			/**
			 * coupon is null until update() has run at least once. The row opens coupon.url in a web page on
			 * the current monitored activity.
			 */
			@OnClick(R.id.wholeClickArea)
			public void showDetail() {
				ShopWebActivity.show(MonitoredActivity.getCurrent(), coupon.url, null);
			}

			@Override
			public void update(int position, CouponsUsageManager.JoinCoupon coupon) {
				// Stored so that showDetail opens the url of the coupon this holder currently
				// shows, even after the holder is reused for another position.
				this.coupon = coupon;
				time.setText(coupon.time);
				title.setText(coupon.name);
				userInfo.setText(coupon.userInfo);
				// The grade view shows the coupon's depth value.
				grade.setText(coupon.depth);
			}

			CouponsUsageManager.JoinCoupon coupon;

		}
	}
}
