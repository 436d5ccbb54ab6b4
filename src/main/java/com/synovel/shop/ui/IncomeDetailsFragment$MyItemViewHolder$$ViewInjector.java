/*
 * Binds the four TextViews of an income list row holder by resource id and clears them again in
 * reset. The lookups are required, so a missing id makes findRequiredView fail with a message
 * naming the field instead of leaving it null.
 */
package com.synovel.shop.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class IncomeDetailsFragment$MyItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IncomeDetailsFragment.MyItemViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.category, "field 'category'");
    target.category = (TextView) view;
    view = finder.findRequiredView(source, R.id.addTime, "field 'addTime'");
    target.addTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = (TextView) view;
  }

  public static void reset(IncomeDetailsFragment.MyItemViewHolder target) {
    target.name = null;
    target.category = null;
    target.addTime = null;
    target.money = null;
  }
}
