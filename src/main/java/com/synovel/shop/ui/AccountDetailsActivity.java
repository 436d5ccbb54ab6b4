/*
 * Opens the account details fragment, built from the launching intent's "BCType" and "Money"
 * string extras. Each extra is null when absent.
 */
package com.synovel.shop.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solretra.activity.SingleFragmentActivity;

/**
 * The account change records. "BCType" and "Money" are passed on when present; MyAccountActivity
 * gives neither.
 */
public class AccountDetailsActivity extends SingleFragmentActivity {

    @Override
    protected Fragment getFragment() {
        Intent intent = getIntent();
        return AccountDetailsFragment.newInstance(intent.getStringExtra("BCType"), intent.getStringExtra("Money"));
    }
}
