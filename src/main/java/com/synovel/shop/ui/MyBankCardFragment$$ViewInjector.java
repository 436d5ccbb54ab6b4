/*
 * Binds MyBankCardFragment's views. It first runs the RefreshableListFragment injector for the
 * inherited bindings, then stores the pull-to-refresh list in mList and routes clicks on the add
 * button to addBankCard with the clicked view; reset undoes both levels the same way.
 */
package com.synovel.shop.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synovel.bear.R;

public class MyBankCardFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final MyBankCardFragment target, Object source)
  {
    RefreshableListFragment$$ViewInjector.inject(finder, target, source);
    View view = finder.findRequiredView(source, R.id.ptrList, "field 'mList'");
    target.mList = ((PullToRefreshListView)view);
    view = finder.findRequiredView(source, R.id.add_bank_card_btn, "method 'addBankCard'");
    view.setOnClickListener(new View.OnClickListener()
    {
        public void onClick(View clickedView) {
            target.addBankCard(clickedView);
        }
    });
  }
  
  public static void reset(MyBankCardFragment target)
  {
    RefreshableListFragment$$ViewInjector.reset(target);
    target.mList = null;
  }
}
