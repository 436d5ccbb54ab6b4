/*
 * Binds MyCouponsActivity's annotated view fields and click handlers for Butter Knife. inject
 * looks up each required view by id in source, casts it to the field's type and assigns it. It
 * also wires the company label, the type label and the mask to the activity's click methods
 * through anonymous listeners, and reset nulls the same six fields. The description string passed
 * with each lookup names the field and method for the error raised when a required view is
 * missing.
 */
package com.synovel.shop.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class MyCouponsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyCouponsActivity target, Object source) {
    View view;
    // Every lookup reuses the local view, so each listener must be set before the next
    // findRequiredView overwrites it.
    view = finder.findRequiredView(source, R.id.pointer_shop, "field 'mPointerShop'");
    target.mPointerShop = (ImageView) view;
    view = finder.findRequiredView(source, R.id.pointer_range, "field 'mPointerRange'");
    target.mPointerRange = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_company, "field 'mTextCompany' and method 'companyOnClick'");
    target.mTextCompany = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.companyOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.text_type, "field 'mTextType' and method 'typeOnClick'");
    target.mTextType = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.typeOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.list_group, "field 'mListGroup'");
    target.mListGroup = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.mask, "field 'mMask' and method 'onMaskClicked'");
    target.mMask = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onMaskClicked(p0);
        }
      });
  }

  public static void reset(MyCouponsActivity target) {
    target.mPointerShop = null;
    target.mPointerRange = null;
    target.mTextCompany = null;
    target.mTextType = null;
    target.mListGroup = null;
    target.mMask = null;
  }
}
