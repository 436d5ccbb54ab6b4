/*
 * Hosts a single MyBankCardFragment built from the launching intent's "BCType" and "Money" extras;
 * opened without them, as from MyAccountActivity, both arrive as null.
 */
package com.synovel.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solretra.activity.SingleFragmentActivity;

public class MyBankCardActivity extends SingleFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment getFragment() {
        Intent intent = getIntent();
        return MyBankCardFragment.newInstance(intent.getStringExtra("BCType"), intent.getStringExtra("Money"));
    }
}
