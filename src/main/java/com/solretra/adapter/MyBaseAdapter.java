/*
 * Generic list adapter that inflates one item layout per row and binds it through a holder
 * subclass chosen by class; the layout id and holder class are set by the chained setters before
 * the list first asks for a row, and setObjects supplies the data and refreshes the list.
 */
package com.solretra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class MyBaseAdapter<T> extends BaseAdapter {

    private Context mContext;

    private int mItemLayoutId;

    private List<T> mObjects = new ArrayList<>();

    /**
     * Instantiated reflectively for every new row, so the subclass needs an accessible no-argument
     * constructor.
     */
    private Class<? extends ItemViewHolder<T>> mItemViewHolder;

    public MyBaseAdapter(Context context) {
        mContext = context;
    }

    public MyBaseAdapter<T> setItemLayoutId(int itemLayoutId) {
        mItemLayoutId = itemLayoutId;
        return this;
    }

    public MyBaseAdapter<T> setItemViewHolder(Class<? extends ItemViewHolder<T>> itemViewHolder) {
        mItemViewHolder = itemViewHolder;
        return this;
    }

    /**
     * Keeps the caller's list reference, so later changes to it show only after another
     * notifyDataSetChanged.
     */
    public MyBaseAdapter<T> setObjects(List<T> objects) {
        mObjects = objects;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemViewHolder<T> item = null;
        if (view == null) {
            try {
                item = mItemViewHolder.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            view = LayoutInflater.from(mContext).inflate(mItemLayoutId, viewGroup, false);
            view.setTag(item);
            // ButterKnife fills the holder's annotated view fields from the inflated row, and the
            // tag lets a recycled row reuse the same holder.
            ButterKnife.inject(item, view);
        } else {
            item = (ItemViewHolder<T>)view.getTag();
        }

        item.update(i, mObjects.get(i));

        return view;
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    public abstract static class ItemViewHolder<T> {
        public abstract void update(int position, T data);
    }
}
