/*
 * Shows money statistics above two tabs, income details and withdraw details, with a refresh menu
 * and a withdraw button that opens a web page. onCreate hands the layout, tab titles, fragments,
 * data type and menu to TabsActivity before calling super. onRefresh asks MoneyManager to reload
 * the stats, and updateData copies the stats MoneyManager holds into the views.
 */
package com.synovel.shop.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.synovel.bear.R;
import com.synovel.shop.data.DataType;
import com.synovel.shop.data.MoneyManager;
import com.synovel.shop.data.Protocol;
import com.solretra.util.Utils;
import com.solretra.widget.SizeAdjustingTextView;

public class MoneyDetailsActivity extends TabsActivity {
    private MoneyManager mMoneyMan = MoneyManager.getInstance();
    @InjectView(R.id.available_money)
    TextView mAvailableMoney;
    @InjectView(R.id.incoming)
    TextView mIncoming;
    @InjectView(R.id.outgoing)
    TextView mOutgoing;
    @InjectView(R.id.frozen)
    SizeAdjustingTextView mFrozen;

    @OnClick(R.id.withdraw)
    public void withDraw() {
        ShopWebActivity.show(this, Protocol.WITHDRAW_URL, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All settings come before super.onCreate. Titles and fragments are given in matching
        // order: income, then withdraw.
        setLayoutResourceId(R.layout.activity_money_details);
        setTitles(new String[]{
                Utils.resources.getString(com.solretra.app.R.string.income),
                Utils.resources.getString(com.solretra.app.R.string.withdraw)
        });
        setFragments(new Fragment[]{
                IncomeDetailsFragment.newInstance(),
                WithdrawDetailsFragment.newInstance()
        });
        // MoneyStats is the data type this screen is tied to, passed to TabsActivity with
        // setDataType.
        setDataType(DataType.MoneyStats);
        setMenu(R.menu.refresh);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void updateData() {
        // Reads the stats MoneyManager already holds; this method fetches nothing itself.
        MoneyManager.MoneyStats stats = mMoneyMan.getMoneyStats();
        mIncoming.setText(stats.income);
        mOutgoing.setText(stats.expense);
        mAvailableMoney.setText(stats.left);
    }

    @Override
    protected void onRefresh() {
        // The base refresh runs first, then MoneyManager is asked to update the money stats.
        super.onRefresh();
        mMoneyMan.updateMoneyStats();
    }
}
