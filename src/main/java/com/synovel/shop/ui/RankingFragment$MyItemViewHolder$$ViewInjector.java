/*
 * Binds the four TextViews of a ranking row holder: inject looks up each id in source, casts the
 * view and stores it in the matching field, and reset sets those fields back to null.
 */
package com.synovel.shop.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class RankingFragment$MyItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RankingFragment.MyItemViewHolder target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the id is absent, so a row layout
    // lacking any of these four ids cannot be bound.
    view = finder.findRequiredView(source, R.id.ranking, "field 'mRanking'");
    target.mRanking = (TextView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (TextView) view;
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
    target.mPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.count, "field 'mCount'");
    target.mCount = (TextView) view;
  }

  public static void reset(RankingFragment.MyItemViewHolder target) {
    target.mRanking = null;
    target.mName = null;
    target.mPhone = null;
    target.mCount = null;
  }
}
