/*
 * A list fragment that shows account records from AccountDetailsManager's list manager, setting
 * its list manager, layouts and holder class before super.onCreate. It stays registered on
 * EventDispatcher from onCreate to onDestroy and reloads itself when a RefreshSelfEvent is posted.
 * Each row's holder formats amount, sign and status, and for type "1" records lets the user expand
 * a hidden group.
 */
package com.synovel.shop.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.synovel.bear.R;
import com.synovel.common.util.Constant;
import com.synovel.shop.data.ListManager;
import com.solretra.adapter.MyBaseAdapter;
import com.solretra.util.EventDispatcher;
import com.solretra.util.Utils;

/**
 * Shows the account change records loaded by the AccountDetailsManager singleton's list.
 */
public class AccountDetailsFragment extends RefreshableListFragment<AccountDetailsManager.Record> implements ListManager.LoadListener {
    /**
     * Ensures setVisibleInPager(true) runs on the first resume only; later resumes skip it.
     */
    boolean isFirst = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventDispatcher.register(this);

        setListManager(AccountDetailsManager.getInstance().getListManager());
        setLayoutResourceId(R.layout.activity_account_details);
        setItemLayoutId(R.layout.account_details_item);
        setItemViewHolder(MyItemViewHolder.class);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventDispatcher.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isFirst) {
            setVisibleInPager(true);
            isFirst = false;
        }
    }

    /**
     * Posting an instance makes every registered AccountDetailsFragment call refreshSelf.
     */
    public static class RefreshSelfEvent {
    }

    public void onEvent(RefreshSelfEvent o) {
        refreshSelf();
    }

    /**
     * BCType and money go into the arguments Bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static AccountDetailsFragment newInstance(String BCType, String money) {
        AccountDetailsFragment accountDetailsFragment = new AccountDetailsFragment();

        Bundle args = new Bundle();
        args.putString(Constant.BCTYPE, BCType);
        args.putString(Constant.MONEY, money);

        accountDetailsFragment.setArguments(args);

        return accountDetailsFragment;
    }

    /**
     * View fields are filled by the view injector; mExpanded is per holder and record keeps the
     * last bound item.
     */
    public static class MyItemViewHolder extends MyBaseAdapter.ItemViewHolder<AccountDetailsManager.Record> {
        @InjectView(R.id.desc) TextView mDesc;
        @InjectView(R.id.money) TextView mMoney;
        @InjectView(R.id.time) TextView mTime;
        @InjectView(R.id.account_no_group) LinearLayout mNoGroup;
        @InjectView(R.id.flag) ImageView mFlag;
        @InjectView(R.id.withdraw_sn) TextView mWithdrawSn;
        @InjectView(R.id.status) TextView mStatus;
        private boolean mExpanded = false;
        public AccountDetailsManager.Record record;

        /**
         * Acts only while mFlag is VISIBLE, which update sets just for type "1" records; each
         * click flips mNoGroup between VISIBLE and GONE and swaps the arrow icon.
         */
        @OnClick(R.id.account_no_btn)
        public void onAccountNoBtn() {
            if (mFlag.getVisibility() == View.VISIBLE) {
                if (!mExpanded) {
                    mNoGroup.setVisibility(View.VISIBLE);
                    mExpanded = true;
                    mFlag.setImageResource(R.drawable.xiala_icon);
                } else {
                    mNoGroup.setVisibility(View.GONE);
                    mExpanded = false;
                    mFlag.setImageResource(R.drawable.shangla_icon);
                }
            }
        }

        @Override
        public void update(int position, AccountDetailsManager.Record item) {
            // Holders are reused, so every update resets the expanded group, the arrow and mExpanded
            // first.
            mNoGroup.setVisibility(View.GONE);
            // setFlags replaces every paint flag, so this also clears a strike-through left by a
            // reused holder's earlier status "2" row.
            mMoney.getPaint().setFlags(Paint.DEV_KERN_TEXT_FLAG);
            mFlag.setImageResource(R.drawable.shangla_icon);
            mExpanded = false;
            String status = "";
            record = item;

            // Status "0" and "2" add a bracketed suffix for the description and set the status
            // label, "2" also strikes through the amount, "1" adds no suffix, and any other value
            // leaves status "" and mStatus unchanged.
            if (record.status.equals("0")) {
                status = "(银行确认中)";
                mStatus.setText("银行确认中");
            } else if (record.status.equals("1")) {
                status = "";
                mStatus.setText("完成");
            } else if (record.status.equals("2")) {
                status = "(失败)";
                mStatus.setText("失败");
                mMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }

            mWithdrawSn.setText(record.withdrawSn);
            mTime.setText(record.time);

            String money = Utils.fen2Yuan(record.money, "%.2f");

            // Type "1" gets a minus sign, the status suffix and a visible expand arrow; any other
            // type gets a plus sign, the plain description and an INVISIBLE arrow, which keeps its
            // space but disables onAccountNoBtn.
            if (record.type.equals("1")) {
                mMoney.setTextColor(0xFF56B597);
                mMoney.setText("-" + money);
                mDesc.setText(record.desc + status);
                mFlag.setVisibility(View.VISIBLE);
            } else {
                mMoney.setTextColor(0xFFFC5252);
                mMoney.setText("+" + money);
                mDesc.setText(record.desc);
                mFlag.setVisibility(View.INVISIBLE);
            }
        }
    }

}
