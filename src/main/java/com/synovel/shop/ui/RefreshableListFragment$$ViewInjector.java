/*
 * Binds the pull-to-refresh list view with id ptrList into mPtrView, failing with the quoted field
 * name if the layout lacks it; reset clears the field again.
 */
package com.synovel.shop.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synovel.bear.R;

public class RefreshableListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RefreshableListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptrList, "field 'mPtrView'");
    target.mPtrView = (PullToRefreshListView) view;
  }

  public static void reset(RefreshableListFragment target) {
    target.mPtrView = null;
  }
}
