/*
 * Binds the four TextView fields of a StatisticsFragment.MyItemViewHolder to views found by id
 * under source. reset nulls the same fields so the holder drops its view references.
 */
package com.synovel.shop.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class StatisticsFragment$MyItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final StatisticsFragment.MyItemViewHolder target, Object source) {
    View view;
    // findRequiredView fails with this field description if the id is absent from the row layout.
    view = finder.findRequiredView(source, com.synovel.bear.R.id.statistics_date, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, com.synovel.bear.R.id.statistics_verified, "field 'verified'");
    target.verified = (TextView) view;
    view = finder.findRequiredView(source, com.synovel.bear.R.id.statistics_entries, "field 'entries'");
    target.entries = (TextView) view;
    view = finder.findRequiredView(source, com.synovel.bear.R.id.statistics_used, "field 'used'");
    target.used = (TextView) view;
  }

  public static void reset(StatisticsFragment.MyItemViewHolder target) {
    target.time = null;
    target.verified = null;
    target.entries = null;
    target.used = null;
  }
}
