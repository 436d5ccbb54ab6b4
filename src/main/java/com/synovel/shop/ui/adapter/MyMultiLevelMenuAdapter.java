/*
 * Backs a drop-down filter menu with one text row per string. The row at the position given to
 * setSelectedPosition is drawn in orange, and all other rows are dark grey. A new selection
 * notifies the list so the colours are redrawn.
 */
package com.synovel.shop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of a drop-down filter menu, one per text. The selected row is drawn in the accent colour.
 */
public class MyMultiLevelMenuAdapter extends BaseAdapter {

    private static final int COLOR_SELECTED = 0xFFFF6600;
    private static final int COLOR_NORMAL = 0xFF333333;

    private Context mContext;
    private String[] mItems;
    /**
     * -1 matches no row, so nothing is highlighted until setSelectedPosition is called.
     */
    private int mSelectedPosition = -1;

    public MyMultiLevelMenuAdapter(Context context, String[] items) {
        mContext = context;
        mItems = items;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // The notification makes the list call getView again, so the old row loses the accent
        // colour and the new one gets it.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.length;
    }

    @Override
    public Object getItem(int position) {
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and the colour is set on every call. This stops a recycled row
        // from keeping the accent of the row it showed before.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        view.setText(mItems[position]);
        view.setTextColor(position == mSelectedPosition ? COLOR_SELECTED : COLOR_NORMAL);
        return view;
    }
}
