/*
 * Presents three tabs of friends' coupon records: joined, received and used. Each tab is a
 * fragment from the matching activity class, and all three are given the company id taken from the
 * launching intent. Titles and fragments are set before super.onCreate, so both are already in
 * place when TabsActivity.onCreate runs.
 */
package com.synovel.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class AllRecordsActivity extends TabsActivity {
    public String mCompanyId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, replacing the empty default.
        mCompanyId = intent.getStringExtra("companyId");
        prepareFragment();
        super.onCreate(savedInstanceState);
    }

    private void prepareFragment() {
        setTitles(new String[] { "好友参与", "好友领取", "好友使用" });
        Fragment[] fs = new Fragment[3];
        Bundle data = new Bundle();
        // The same Bundle instance is handed to all three fragments, and titles follow the array
        // index order.
        data.putString("companyId", mCompanyId);

        JoinCouponsActivity.JoinCouponsFragment joined = new JoinCouponsActivity.JoinCouponsFragment();
        joined.setArguments(data);
        fs[0] = joined;
        SharedCouponsActivity.SharedCouponsFragment shared = new SharedCouponsActivity.SharedCouponsFragment();
        shared.setArguments(data);
        fs[1] = shared;
        UsedCouponsActivity.UsedCouponsFragment used = new UsedCouponsActivity.UsedCouponsFragment();
        used.setArguments(data);
        fs[2] = used;

        setFragments(fs);
    }

}
