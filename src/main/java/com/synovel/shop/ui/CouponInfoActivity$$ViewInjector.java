/*
 * Binds CouponInfoActivity's web view and comment field. Clicks on both the ok and cancel buttons
 * go to the single onOkOrCancel method, which tells them apart by the clicked view's id. reset
 * nulls only the two field references.
 */
package com.synovel.shop.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.synovel.bear.R;

// Generated code from Butter Knife. Do not modify!
public class CouponInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CouponInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.html, "field 'mWebView'");
    target.mWebView = (android.webkit.WebView) view;
    view = finder.findRequiredView(source, R.id.comment, "field 'mCommentView'");
    target.mCommentView = (android.widget.TextView) view;
    // Two separate listeners are created, one per button, and each passes its own view so
    // onOkOrCancel can check getId.
    view = finder.findRequiredView(source, R.id.ok, "method 'onOkOrCancel'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onOkOrCancel(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cancel, "method 'onOkOrCancel'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onOkOrCancel(p0);
        }
      });
  }

  public static void reset(CouponInfoActivity target) {
    target.mWebView = null;
    target.mCommentView = null;
  }
}
