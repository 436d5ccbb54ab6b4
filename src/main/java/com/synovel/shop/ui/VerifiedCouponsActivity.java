/*
 * Shows the shop's verified coupons as a refreshable list. The activity only supplies
 * VerifiedCouponsFragment. In onCreate the fragment hooks up the verified-list manager for the
 * current menu company, the row layout and MyItemViewHolder. Each row's update then fills the
 * views and keeps the coupon so that a tap can open its detail screen. The fragment listens on
 * EventDispatcher from onCreate until onDestroy and reloads on a refresh event.
 */
package com.synovel.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.synovel.bear.R;
import com.synovel.common.util.ShopUtil;
import com.synovel.shop.data.CouponsUsageManager;
import com.synovel.shop.data.event.VerifiedCouponsFragmentRefreshEvent;
import com.solretra.activity.SingleFragmentActivity;
import com.solretra.adapter.MyBaseAdapter;
import com.solretra.util.EventDispatcher;
import com.solretra.util.Utils;

public class VerifiedCouponsActivity extends SingleFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new VerifiedCouponsFragment();
    }

    public static class VerifiedCouponsFragment extends RefreshableListFragment<CouponsUsageManager.VerifiedCoupon> {
        /**
         * Lets onResume mark the fragment visible in its pager on the first resume only.
         */
        boolean isFirst = true;

        /**
         * Delivered through EventDispatcher while the fragment is registered; reloads the list in
         * place.
         */
        public void onEvent(VerifiedCouponsFragmentRefreshEvent event) {
            refreshSelf();
        }

        @Override
        public void onResume() {
            super.onResume();
            if (isFirst) {
                this.setVisibleInPager(true);
                isFirst = false;
            }
        }

        @Override
        public void onDestroy() {
            // Mirrors the register call in onCreate, so no events reach the fragment after it is
            // destroyed.
            EventDispatcher.unregister(this);
            super.onDestroy();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The settings below are made before super.onCreate, so they are already in place when
            // the base fragment's onCreate runs.
            EventDispatcher.register(this);
            setListManager(CouponsUsageManager.getInstance(ShopUtil.getMenuCompanyId(this)).getVerifiedListManager());
            setItemLayoutId(R.layout.shared_verified_coupon_item);
            setItemViewHolder(MyItemViewHolder.class);
            setEmptyViewText(Utils.resources.getString(com.solretra.app.R.string.no_record));
            super.onCreate(savedInstanceState);
        }

        public static class MyItemViewHolder extends MyBaseAdapter.ItemViewHolder<CouponsUsageManager.VerifiedCoupon> {
            @InjectView(R.id.time)
            TextView time;
            @InjectView(R.id.couponTitle)
            TextView title;
            @InjectView(R.id.userInfo)
            TextView userInfo;
            @InjectView(R.id.comment)
            TextView comment;
            @InjectView(R.id.status)
            TextView status;
            /**
             * Replaced on each update, so showDetail always uses the coupon most recently bound to
             * this row.
             */
            CouponsUsageManager.VerifiedCoupon coupon;

            /**
             * Opens the detail for the coupon last bound in update. coupon stays null until update has
             * run.
             */
            @OnClick(R.id.wholeClickArea)
            public void showDetail() {
                Intent intent = new Intent(Utils.appContext, VerifiedCouponDetailActivity.class);
                intent.putExtra("succeed", coupon.succeed);
                intent.putExtra("data", coupon);
                Utils.startActivity(Utils.appContext, intent);

            }

            @Override
            public void update(int position, CouponsUsageManager.VerifiedCoupon vc) {
                coupon = vc;
                time.setText(vc.time);
                title.setText(vc.name);
                userInfo.setText(vc.userInfo);
                ShopUtil.setUpCouponState(status, vc.succeed);

                // A comment that is null, empty or the literal text "NULL" hides the line with
                // GONE, so it takes no space. Any other comment is shown through a formatted
                // string resource.
                if (TextUtils.isEmpty(vc.comment) || TextUtils.equals(vc.comment, "NULL")) {
                    comment.setVisibility(View.GONE);
                } else {
                    comment.setVisibility(View.VISIBLE);
                    comment.setText(Utils.resources.getString(R.string.verified_coupons_item_comment, vc.comment));
                }
            }
        }
    }
}
