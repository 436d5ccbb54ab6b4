/*
 * Statistics screen whose action bar holds a custom view with week, month and all-data buttons,
 * plus a hint menu item. Each of these currently reacts only by showing a toast. The click
 * bindings attach to the custom action bar view, not to the activity content.
 */
package com.synovel.shop.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synovel.bear.R;
import com.solretra.activity.ActivityBase;
import com.solretra.util.Utils;

public class StatsActivity extends ActivityBase {


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayShowCustomEnabled(true);
    actionBar.setCustomView(R.layout.custome_action_bar);
    View v = actionBar.getCustomView();
    // Injection runs against the custom view, so the ids bound by @OnClick must be inside
    // custome_action_bar.
    ButterKnife.inject(this, v);
  }

  @Override
  public final boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.stats_hint, menu);
    // Returning true makes the inflated menu display.
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    switch (item.getItemId()) {
      case R.id.stats_hint:
        Utils.showToast("stats hint");
        break;
      // Any id other than the hint goes to the base class, which decides whether the selection is
      // consumed.
      default:
        result = super.onOptionsItemSelected(item);
    }
    return result;
  }

  @OnClick(R.id.current_week)
  public void showCurrentWeekData(){
    Utils.showToast("current_week");
  }

  @OnClick(R.id.current_month)
  public void showCurrentMonthData(){
    Utils.showToast("current_month");
  }

  @OnClick(R.id.all_data)
  public void showAllData(){
    Utils.showToast("all_data");
  }

}
