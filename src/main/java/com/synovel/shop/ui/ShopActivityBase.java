/*
 * Base activity that keeps a refresh button and a progress bar in the action bar in step with
 * loading one DataType. Subclasses set a menu resource and a data type before onPostCreate, then
 * override updateData to draw and onRefresh to start a load. DataUpdatingEvent and
 * DataUpdateFinishedEvent for that type swap the button and bar, and a LoggedOutEvent closes the
 * activity.
 */
package com.synovel.shop.ui;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.synovel.bear.R;
import com.synovel.shop.data.DataManager;
import com.synovel.shop.data.DataType;
import com.synovel.shop.data.DataUpdateFinishedEvent;
import com.synovel.shop.data.DataUpdatingEvent;
import com.synovel.shop.data.LoggedOutEvent;
import com.solretra.activity.ActivityBase;
import com.solretra.util.Utils;

public class ShopActivityBase extends ActivityBase {

    protected DataType mDataType;
    private RefreshGroup mRefreshGroup = new RefreshGroup();
    /**
     * Menu resource id; 0 means no options menu.
     */
    private int mMenu;

    public void setMenu(int menu) {
        mMenu = menu;
    }

    public void setDataType(DataType dataType) {
        mDataType = dataType;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Without a data type, no initial draw or refresh happens. With one, the data already held
        // is drawn first and then a reload is started.
        if (mDataType != null) {
            updateData();
            onRefresh();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        boolean result = false;
        // Returns false when no menu id is set, so no menu is shown.
        if (mMenu != 0) {
            getMenuInflater().inflate(mMenu, menu);
            MenuItem menuItem = menu.findItem(R.id.action_refresh);

            if (menuItem != null) {
                View actionView = MenuItemCompat.getActionView(menuItem);
                // Binds the refresh action view into mRefreshGroup. If a load began before the
                // menu existed, the progress bar is shown at once.
                ButterKnife.inject(mRefreshGroup, actionView);
                if (mDataType != null && DataManager.getInstance().isUpdating(mDataType)) {
                    onRefreshStart();
                }
            }
            result = true;
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_settings:
                Utils.startActivity(this, SettingsActivity.class);
                break;
            case R.id.action_show_shared_coupons:
                Utils.startActivity(this, SharedCouponsActivity.class);
                break;
            case R.id.action_refresh:
                onRefresh();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    public void onEvent(DataUpdateFinishedEvent e) {
        // Ignores events for other data types, and all events when mDataType is null.
        if (e.dataType == mDataType) {
            updateData(e);
            onRefreshComplete();
        }
    }

    public void onEvent(DataUpdatingEvent e) {
        if (e.dataType == mDataType) {
            onRefreshStart();
        }
    }

    public void onEvent(LoggedOutEvent e) {
        finish();
    }

    protected void updateData(DataUpdateFinishedEvent e) {
        updateData();
    }

    protected void updateData() {

    }

    protected void onRefresh() {

    }

    protected void onRefreshStart() {
        // mProgressBar is null until the menu is created, so earlier calls do nothing. Once the
        // group is bound, the progress bar and refresh button are shown alternately.
        if (mRefreshGroup.mProgressBar != null) {
            mRefreshGroup.mProgressBar.setVisibility(View.VISIBLE);
            mRefreshGroup.mRefresh.setVisibility(View.GONE);
        }
    }

    protected void onRefreshComplete() {
        if (mRefreshGroup.mProgressBar != null) {
            mRefreshGroup.mProgressBar.setVisibility(View.GONE);
            mRefreshGroup.mRefresh.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An inner class, not a static one, so its click handler can call the enclosing activity's
     * onRefresh.
     */
    class RefreshGroup {
        @InjectView(R.id.refresh)
        View mRefresh;
        @InjectView(R.id.progressBar)
        View mProgressBar;

        @OnClick(R.id.refresh)
        protected void onRefresh(View view) {
            ShopActivityBase.this.onRefresh();
        }
    }
}
