/*
 * Opens the same verified-coupons list fragment that VerifiedCouponsActivity uses, under a second
 * activity.
 */
package com.synovel.shop.ui;

import android.support.v4.app.Fragment;

import com.solretra.activity.SingleFragmentActivity;

public class VerifiedHistory extends SingleFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new VerifiedCouponsActivity.VerifiedCouponsFragment();
    }

}
