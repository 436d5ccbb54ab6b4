/*
 * Shows an agent's account summary and links to coupons, income details and withdrawal. Agent data
 * comes from the shared UserInfoManager instance. onRefresh asks it to update the agent info, and
 * updateData copies the phone number and money from its cached AgentInfo into the bound text
 * views.
 */
package com.synovel.shop.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.synovel.bear.R;
import com.synovel.shop.data.DataType;
import com.synovel.shop.data.Protocol;
import com.synovel.shop.data.UserInfoManager;
import com.solretra.util.Utils;

public class AgentHomeActivity extends ShopActivityBase {
    @InjectView(R.id.account) TextView mAccount;
    @InjectView(R.id.money) TextView mMoney;
    @InjectView(R.id.bankCardNumber) TextView mBankCardNumber;
    @InjectView(R.id.moneyArrivalDuration) TextView mMoneyArrivalDuration;

    private UserInfoManager mUserMan = UserInfoManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These settings are placed ahead of super.onCreate, so they are already in place when the
        // base class's onCreate runs.
        setBackable(false);
        setMenu(R.menu.main);
        setDataType(DataType.AgentInfo);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_home);
        // Injection must follow setContentView, because the bound views are looked up in the
        // layout just set.
        ButterKnife.inject(this);

    }

    @Override
    protected void updateData() {
        UserInfoManager.AgentInfo agentInfo = mUserMan.getAgentInfo();
        mAccount.setText(agentInfo.phoneNumber);
        mMoney.setText(agentInfo.money);
    }

    @OnClick(R.id.shareCoupons)
    public void shareCoupons(View v) {
        Utils.startActivity(this, MyCouponsActivity.class);
    }

    @OnClick(R.id.incomeDetails)
    public void openIncomeDetails(View v) {
        Utils.startActivity(this, MoneyDetailsActivity.class);
    }

    @OnClick(R.id.withdraw)
    public void withdraw(View v) {
        // Withdrawal is handled by a web page opened at the fixed protocol URL, with no extra
        // argument.
        ShopWebActivity.show(this, Protocol.WITHDRAW_URL, null);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        mUserMan.updateAgentInfo();
    }

}
