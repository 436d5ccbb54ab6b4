/*
 * Binds MoneyDetailsActivity's balance views and withdraw button. inject first runs TabsActivity's
 * injector for the inherited fields. It then casts and stores the four money views and routes
 * clicks on withdraw to withDraw. reset follows the same order and clears the base fields first.
 */
package com.synovel.shop.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class MoneyDetailsActivity$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final MoneyDetailsActivity target, Object source)
    {
        View view;
        // The base injection runs first so the inherited tab views are bound on target too;
        // without it those fields would stay null.
        TabsActivity$$ViewInjector.inject(finder, target, source);
        view = finder.findRequiredView(source, R.id.available_money, "field \'mAvailableMoney\'");
        target.mAvailableMoney = (android.widget.TextView)view;
        view = finder.findRequiredView(source, R.id.incoming, "field \'mIncoming\'");
        target.mIncoming = (android.widget.TextView)view;
        view = finder.findRequiredView(source, R.id.outgoing, "field \'mOutgoing\'");
        target.mOutgoing = (android.widget.TextView)view;
        view = finder.findRequiredView(source, R.id.frozen, "field \'mFrozen\'");
        // frozen is cast to the app's SizeAdjustingTextView rather than a plain TextView, matching
        // the field type.
        target.mFrozen = (com.solretra.widget.SizeAdjustingTextView)view;
        view = finder.findRequiredView(source, R.id.withdraw, "method \'withDraw\'");
        view.setOnClickListener(
                new android.view.View.OnClickListener()
                {                   
                    public void onClick(android.view.View view)
                    {
                        target.withDraw();
                    }
                });
    }

    public static void reset(MoneyDetailsActivity target)
    {
        // Only references are cleared; the withdraw listener remains attached.
        TabsActivity$$ViewInjector.reset(target);
        target.mAvailableMoney = null;
        target.mIncoming = null;
        target.mOutgoing = null;
        target.mFrozen = null;
    }
}
