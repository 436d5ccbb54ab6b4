/*
 * Binds SettingsActivity's views by id: the current-version text view is stored in a field, and
 * the logout, check-update, change-password and feedback views get click listeners that call the
 * matching activity methods. reset clears only the stored field, so the listeners stay attached.
 */
package com.synovel.shop.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class SettingsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingsActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the source, so
    // every id used here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.currentVersion, "field 'mCurrentVersionView'");
    target.mCurrentVersionView = (TextView) view;
    view = finder.findRequiredView(source, R.id.logout, "method 'onLogout'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onLogout(view);
        }
      });
    view = finder.findRequiredView(source, R.id.checkUpdate, "method 'onCheckUpdate'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onCheckUpdate(view);
        }
      });
    view = finder.findRequiredView(source, R.id.changePassword, "method 'onChangePassword'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onChangePassword(view);
        }
      });
    view = finder.findRequiredView(source, R.id.feedback, "method 'onFeedback'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // onFeedback takes no argument, so the clicked view is not passed on as it is for the
          // other three actions.
          target.onFeedback();
        }
      });
  }

  public static void reset(SettingsActivity target) {
    target.mCurrentVersionView = null;
  }
}
