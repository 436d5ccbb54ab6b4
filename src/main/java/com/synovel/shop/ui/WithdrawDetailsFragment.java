/*
 * Shows withdrawal records in a refreshable list. In onCreate the fragment hands the base fragment
 * a list manager from MoneyManager, the row layout, the holder class and the empty-list text. The
 * holder then fills each row from one record.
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

public class WithdrawDetailsFragment extends RefreshableListFragment<MoneyManager.WithdrawRecord> {


    public static Fragment newInstance() {
        return new WithdrawDetailsFragment();
    }

    /**
     * Stays true until the first onResume, which marks the fragment visible in its pager once.
     * Later resumes skip that step.
     */
    boolean isFirst = true;

    @Override
    public void onResume() {
        super.onResume();

        if (isFirst) {
            this.setVisibleInPager(true);
            isFirst = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The list configuration is set before super.onCreate, so it is already in place when the
        // base onCreate runs.
        this.setListManager(MoneyManager.getInstance().getTradeListManager(false));
        this.setItemLayoutId(R.layout.money_outgoing_list_item);
        this.setItemViewHolder(MyItemViewHolder.class);
        this.setEmptyViewText(Utils.resources.getString(com.solretra.app.R.string.no_record));

        super.onCreate(savedInstanceState);
    }

    public static class MyItemViewHolder extends MyBaseAdapter.ItemViewHolder<MoneyManager.WithdrawRecord> {

        @InjectView(R.id.time)
        TextView time;
        @InjectView(R.id.bankCard)
        TextView bankCard;
        @InjectView(R.id.money)
        TextView money;
        @InjectView(R.id.status)
        TextView status;

        @Override
        public void update(int position, MoneyManager.WithdrawRecord record) {
            time.setText(record.time);
            bankCard.setText(record.bankCard);
            status.setText(record.getStatusString());
            // The amount goes through the money string resource, with record.money as its format
            // argument.
            money.setText(Utils.resources.getString(com.solretra.app.R.string.money, record.money));
        }
    }
}
