/*
 * Hosts a single list fragment that shows shared coupons, loaded through CouponsUsageManager's
 * shared-list manager for the current menu company. Each row is bound by MyItemViewHolder, and
 * tapping a row opens that coupon's URL in ShopWebActivity.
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

public class SharedCouponsActivity extends SingleFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new SharedCouponsFragment();
    }

    public static class SharedCouponsFragment extends RefreshableListFragment<CouponsUsageManager.SharedCoupon> {
        @Override
        public void onResume() {
            super.onResume();
            // Only the first resume marks the fragment as visible in the pager; later resumes
            // leave that state alone.
            if (isFirst) {
                setVisibleInPager(true);
                isFirst = false;
            }
        }

        boolean isFirst = true;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // All list settings are made before super.onCreate so they are already in place while
            // the base fragment's creation runs.
            setListManager(CouponsUsageManager.getInstance(ShopUtil.getMenuCompanyId(this)).getSharedListManager());
            setItemLayoutId(R.layout.shared_only_coupon_item);
            setItemViewHolder(MyItemViewHolder.class);
            // Takes the string from the library's R class, while the layout and ids come from the
            // app's R.
            setEmptyViewText(Utils.resources.getString(com.solretra.app.R.string.no_record));

            super.onCreate(savedInstanceState);
        }

        public static class MyItemViewHolder extends MyBaseAdapter.ItemViewHolder<CouponsUsageManager.SharedCoupon> {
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
            CouponsUsageManager.SharedCoupon coupon;

            @Override
            public void update(int position, CouponsUsageManager.SharedCoupon coupon) {
                // The coupon is kept so that showDetail can later read its url.
                this.coupon = coupon;
                time.setText(coupon.time);
                title.setText(coupon.name);
                userInfo.setText(coupon.userInfo);
                grade.setText(coupon.depth);
            }

            @OnClick(R.id.wholeClickArea)
            public void showDetail() {
                // Opens the page on whatever activity is current. coupon is null until update has
                // run, so this relies on the row being bound before it is clicked.
                ShopWebActivity.show(MonitoredActivity.getCurrent(), coupon.url, null);
            }
        }
    }
}
