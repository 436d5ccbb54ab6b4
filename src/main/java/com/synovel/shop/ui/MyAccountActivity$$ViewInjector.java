/*
 * Wires MyAccountActivity's views to the activity. inject looks up each view by id in source and
 * stores the balance, suspended-amount and freeze-hint views in the activity's fields. It also
 * gives five buttons click listeners that call the matching handler on the activity, and reset
 * clears the three fields again. For an activity, inject must run after the content layout is set,
 * because ButterKnife's findRequiredView throws when an id is absent and uses the quoted label in
 * its message.
 */
package com.synovel.shop.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class MyAccountActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final MyAccountActivity target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.account_balance, "field 'mAccountBalance'");
    target.mAccountBalance = ((TextView)view);
    view = finder.findRequiredView(source, R.id.suspended, "field 'mSuspended'");
    target.mSuspended = ((TextView)view);
    view = finder.findRequiredView(source, R.id.freeze_hint, "field 'mFreezeHint'");
    target.mFreezeHint = ((LinearLayout)view);
    // The clickable views are not kept; each listener captures the final target and forwards the
    // click without its view argument.
    view = finder.findRequiredView(source, R.id.freeze_btn, "method 'freezeBtnOnClick'");
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        target.freezeBtnOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.get_cash, "method 'getCashOnClick'");
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        target.getCashOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.account_detail, "method 'accountDetailOnClick'");
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        target.accountDetailOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.my_password, "method 'myPasswordOnClick'");
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        target.myPasswordOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.my_bank_cards, "method 'myBankCardsOnClick'");
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        target.myBankCardsOnClick();
      }
    });
  }
  
  /**
   * Only the stored fields are nulled; the listeners set in inject stay on their views.
   */
  public static void reset(MyAccountActivity target)
  {
    target.mAccountBalance = null;
    target.mSuspended = null;
    target.mFreezeHint = null;
  }
}
