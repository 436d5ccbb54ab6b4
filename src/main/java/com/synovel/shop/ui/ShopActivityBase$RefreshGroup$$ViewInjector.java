/*
 * Binds a RefreshGroup's refresh button and progress bar from a menu action view, and routes
 * clicks on the refresh view to the group's onRefresh.
 */
package com.synovel.shop.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class ShopActivityBase$RefreshGroup$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShopActivityBase.RefreshGroup target,
      Object source) {
    View view;
    // The same view is both stored in mRefresh and given the click listener.
    view = finder.findRequiredView(source, R.id.refresh, "field 'mRefresh' and method 'onRefresh'");
    target.mRefresh = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onRefresh(v);
        }
      });
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = view;
  }

  public static void reset(ShopActivityBase.RefreshGroup target) {
    target.mRefresh = null;
    target.mProgressBar = null;
  }
}
