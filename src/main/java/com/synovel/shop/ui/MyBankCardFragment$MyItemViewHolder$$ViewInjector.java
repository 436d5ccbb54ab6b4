/*
 * Binds one bank card row: the name, card number and status text views go into the holder's
 * fields, and the row view gets both handlers.
 */
package com.synovel.shop.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class MyBankCardFragment$MyItemViewHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final MyBankCardFragment.MyItemViewHolder target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = ((TextView)view);
    view = finder.findRequiredView(source, R.id.card_no, "field 'mCardNo'");
    target.mCardNo = ((TextView)view);
    view = finder.findRequiredView(source, R.id.card_status, "field 'mCardStatus'");
    target.mCardStatus = ((TextView)view);
    // Both listeners sit on the same row view. deleteBankCard always returns true, and in Android
    // a long-click listener returning true consumes the press, so a long press only asks to delete
    // and does not also trigger cardOnClick.
    view = finder.findRequiredView(source, R.id.card_item, "method 'cardOnClick' and method 'deleteBankCard'");
    view.setOnClickListener(new View.OnClickListener()
    {
        public void onClick(View clickedView) {
            target.cardOnClick();
        }
    });
    view.setOnLongClickListener(new View.OnLongClickListener()
    {
        public boolean onLongClick(View clickedView) {
            return target.deleteBankCard();
        }
    });
  }
  
  public static void reset(MyBankCardFragment.MyItemViewHolder target)
  {
    target.mName = null;
    target.mCardNo = null;
    target.mCardStatus = null;
  }
}
