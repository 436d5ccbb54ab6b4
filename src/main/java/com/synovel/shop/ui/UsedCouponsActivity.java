/*
 * Screen hosting one refreshable list of used coupons for the company returned by
 * ShopUtil.getMenuCompanyId. The fragment configures its list manager, row layout, row holder
 * class and empty text. Each row holder fills its views from a UsedCoupon and opens the coupon's
 * url in ShopWebActivity when tapped.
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

public class UsedCouponsActivity extends SingleFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new UsedCouponsFragment();
    }

    public static class UsedCouponsFragment extends RefreshableListFragment<CouponsUsageManager.UsedCoupon> {
        /**
         * Only the first resume marks the fragment visible. isFirst then stays false for this
         * instance, so later resumes don't repeat the call.
         */
        @Override public void onResume() {
            super.onResume();
            if(isFirst) {
                setVisibleInPager(true);
                isFirst = false;
            }
        }

        boolean isFirst = true;

        @Override public void onCreate(Bundle savedInstanceState) {
            // All list configuration comes before super.onCreate, so it is already set when the
            // base class's creation runs.
            setListManager(CouponsUsageManager.getInstance(ShopUtil.getMenuCompanyId(this)).getUsedListManager());
            setItemLayoutId(R.layout.shared_only_coupon_item);
            setItemViewHolder(MyItemViewHolder.class);
            setEmptyViewText(Utils.resources.getString(com.solretra.app.R.string.no_record));
            super.onCreate(savedInstanceState);
        }

        public static class MyItemViewHolder extends MyBaseAdapter.ItemViewHolder<CouponsUsageManager.UsedCoupon> {
            @InjectView(R.id.time) TextView time;
            @InjectView(R.id.couponTitle) TextView title;
            @InjectView(R.id.userInfo) TextView userInfo;
            @InjectView(R.id.status) TextView status;
            @InjectView(R.id.grade) TextView grade;

            CouponsUsageManager.UsedCoupon coupon;

            /**
             * Depends on update having stored coupon for this row. The holder keeps only the
             * latest item bound to it.
             */
            @OnClick(R.id.wholeClickArea) public void showDetail() {
                ShopWebActivity.show(MonitoredActivity.getCurrent(), coupon.url, null);
            }

            @Override public void update(int position, CouponsUsageManager.UsedCoupon coupon) {
                this.coupon = coupon;

                time.setText(coupon.time);
                title.setText(coupon.name);
                userInfo.setText(coupon.userInfo);
                grade.setText(coupon.depth);
                // ShopUtil sets the status text from the coupon, rather than it being copied from
                // a single field.
                ShopUtil.setUpFriendsCouponState(status, coupon);
            }
        }
    }
}
