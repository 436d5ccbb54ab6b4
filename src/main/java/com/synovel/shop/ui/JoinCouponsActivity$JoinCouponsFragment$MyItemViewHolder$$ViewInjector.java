/*
 * Binds the coupon row's views to a MyItemViewHolder and releases them again. inject looks up each
 * required view by id inside source, casts it to TextView and stores it in the matching holder
 * field. It then hooks a click listener on the whole-row area that calls showDetail. reset nulls
 * the five text fields.
 */
package com.synovel.shop.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class JoinCouponsActivity$JoinCouponsFragment$MyItemViewHolder$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final JoinCouponsActivity.JoinCouponsFragment.MyItemViewHolder target, Object source)
    {
        View view;
        // The string argument names what needs the view; ButterKnife's findRequiredView puts it in
        // the error it raises when the id is missing from the row layout.
        view = finder.findRequiredView(source, R.id.time, "field \'time\'");
        target.time = (android.widget.TextView)view;
        view = finder.findRequiredView(source, R.id.couponTitle, "field \'title\'");
        target.title = (android.widget.TextView)view;
        view = finder.findRequiredView(source, R.id.userInfo, "field \'userInfo\'");
        target.userInfo = (android.widget.TextView)view;
        view = finder.findRequiredView(source, R.id.grade, "field \'grade\'");
        target.grade = (android.widget.TextView)view;
        view = finder.findRequiredView(source, R.id.status, "field \'status\'");
        target.status = (android.widget.TextView)view;
        // The clickable area is not kept in a field. Only its listener holds target, and a later
        // inject on the same row replaces that listener.
        view = finder.findRequiredView(source, R.id.wholeClickArea, "method \'showDetail\'");
        view.setOnClickListener(
                new android.view.View.OnClickListener()
                {                   
                    public void onClick(android.view.View view)
                    {
                        target.showDetail();
                    }
                });
    }

    /**
     * Only the field references are cleared; the click listener stays on the view and keeps
     * holding target.
     */
    public static void reset(JoinCouponsActivity.JoinCouponsFragment.MyItemViewHolder target)
    {
        target.time = null;
        target.title = null;
        target.userInfo = null;
        target.grade = null;
        target.status = null;
    }
}
