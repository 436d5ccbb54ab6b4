/*
 * List fragment that shows income records on top of RefreshableListFragment. onCreate gives the
 * base class the income list manager from MoneyManager, the row layout, the row holder class and
 * the empty-list text. MyItemViewHolder then writes each record's name, category, time and
 * formatted amount into its row.
 */
package com.synovel.shop.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import butterknife.InjectView;

import com.synovel.bear.R;
import com.synovel.shop.data.MoneyManager;
import com.solretra.adapter.MyBaseAdapter;
import com.solretra.util.Utils;

public class IncomeDetailsFragment extends RefreshableListFragment<MoneyManager.IncomeRecord> {

    boolean isFirst = true;

    public IncomeDetailsFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These setters run before super.onCreate, so the list source and row setup are already in
        // place when the base onCreate runs.
        super.setListManager(MoneyManager.getInstance().getTradeListManager(true));
        super.setItemLayoutId(R.layout.money_income_list_item);
        super.setItemViewHolder(MyItemViewHolder.class);
        super.setEmptyViewText(Utils.resources.getString(com.solretra.app.R.string.no_record));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // isFirst limits the setVisibleInPager call to the first resume of this instance.
        if (isFirst) {
            setVisibleInPager(true);
            isFirst = false;
        }
    }

    public static class MyItemViewHolder extends MyBaseAdapter.ItemViewHolder<MoneyManager.IncomeRecord> {
        @InjectView(R.id.name)
        TextView name;
        @InjectView(R.id.category)
        TextView category;
        @InjectView(R.id.addTime)
        TextView addTime;
        @InjectView(R.id.money)
        TextView money;

        @Override
        public void update(int position, MoneyManager.IncomeRecord data) {
            name.setText(data.name);
            category.setText(data.category);
            addTime.setText(data.addTime);
            // The income value is passed as a format argument to the money string resource instead
            // of being shown raw.
            money.setText(Utils.resources.getString(com.solretra.app.R.string.money, data.income));
        }
    }





    public static Fragment newInstance() {
        return new IncomeDetailsFragment();
    }
}
