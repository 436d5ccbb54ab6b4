/*
 * Makes every back route end in onBack, which by default finishes the activity; both the system
 * back key and the action bar home button call it, so a subclass overrides onBack once to change
 * both.
 */
package com.solretra.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

public class BackableActivity extends MonitoredActivity {

    private boolean mBackable = true;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ActionBar ab = getSupportActionBar();
        // The flag is read only here, so setBackable must run before onPostCreate to keep the up
        // arrow hidden.
        if (ab != null && isBackable()) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null && item.getItemId() == android.R.id.home) {
            onBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    protected void onBack() {
        finish();
    }

    public boolean isBackable() {
        return mBackable;
    }

    public void setBackable(boolean backable) {
        mBackable = backable;
    }
}
