/*
 * Binds the current-config label and the server address field of ServerConfigActivity, and makes
 * the view with id confirm call confirm when clicked. Missing ids fail with the quoted
 * description; reset clears both fields but leaves the click listener in place.
 */
package com.synovel.shop.ui;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class ServerConfigActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ServerConfigActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.current_config, "field 'mCurrentConfig'");
    target.mCurrentConfig = (TextView) view;
    view = finder.findRequiredView(source, R.id.current_server, "field 'mServer'");
    target.mServer = (AutoCompleteTextView) view;
    view = finder.findRequiredView(source, R.id.confirm, "method 'confirm'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.confirm();
      }
    });
  }

  public static void reset(ServerConfigActivity target) {
    target.mCurrentConfig = null;
    target.mServer = null;
  }
}
