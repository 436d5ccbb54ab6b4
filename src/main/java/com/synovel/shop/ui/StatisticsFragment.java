/*
 * Shows a refreshable table of per-date company statistics. Rows come from a StatisticsManager
 * picked by the company, sale and range values stored statically on StatisticsRankingActivity. The
 * header is inflated from the same row layout as the items, so columns line up. The verified
 * column's visibility follows the same share/verify capability rules in the header and in every
 * row. Each row labels the first two dates specially and pads some cells.
 */
package com.synovel.shop.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.synovel.bear.R;
import com.synovel.common.util.ShopUtil;
import com.synovel.shop.data.StatisticsManager;
import com.solretra.adapter.MyBaseAdapter;
import com.solretra.util.Utils;

public class StatisticsFragment extends RefreshableListFragment<StatisticsManager.CompanyInfo> {
    /**
     * Per instance, so setVisibleInPager(true) fires on the first resume of each new fragment
     * only.
     */
    boolean isFirst = true;
    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            setVisibleInPager(true);
            isFirst = false;
        }
    }

    public static Fragment getInstance() {
        return new StatisticsFragment();
    }

    @Override
    public void onCreate(Bundle saved) {
        // StatisticsRankingActivity's static fields must already be set, because they select which
        // manager supplies the list.
        StatisticsManager statisticsManager = StatisticsManager.getInstance(
                StatisticsRankingActivity.sCompanyId,
                StatisticsRankingActivity.sSaleId,
                StatisticsRankingActivity.sRange);
        setListManager(statisticsManager.getListManager());

        setLayoutResourceId(R.layout.fragment_stats_refreshable_list);
        setItemLayoutId(R.layout.table_row);
        setItemViewHolder(MyItemViewHolder.class);
        setEmptyViewText(Utils.resources.getString(com.solretra.app.R.string.no_record));
        // Inflated with no parent and used only as the header row.
        View view = LayoutInflater.from(Utils.appContext).inflate(R.layout.table_row, null);
        TextView verifiedHead = (TextView) view.findViewById(R.id.statistics_verified);
        if(ShopUtil.isShareCapable()){
            verifiedHead.setVisibility(View.GONE);
        }
        // The verify check runs last, so a user with both capabilities sees the column. With
        // neither, the layout's default visibility stands.
        if(ShopUtil.isVerifyCapable()){
            verifiedHead.setVisibility(View.VISIBLE);
        }
        setCustomHeader(view);
        // All list configuration is done before the base onCreate runs.
        super.onCreate(saved);

    }

    public static class MyItemViewHolder extends MyBaseAdapter.ItemViewHolder<StatisticsManager.CompanyInfo> {
        @InjectView(R.id.statistics_date)
        TextView time;
        @InjectView(R.id.statistics_verified)
        TextView verified;
        @InjectView(R.id.statistics_entries)
        TextView entries;
        @InjectView(R.id.statistics_used)
        TextView used;
        StatisticsManager.CompanyInfo companyInfo;

        @Override
        public void update(int position, StatisticsManager.CompanyInfo data) {
            companyInfo = data;
            // Positions 1 and 2 get fixed labels (today and yesterday); other rows show data.time.
            if (position == 1) {
                time.setText("今天");
            } else if (position == 2) {
                time.setText("昨天");
            } else {
                time.setText(appendSpaceAccordingTime(data.time, position));
            }
            if(ShopUtil.isShareCapable()){
                verified.setVisibility(View.GONE);
            }
            if(ShopUtil.isVerifyCapable()){
                verified.setVisibility(View.VISIBLE);
                verified.setText(appendSpaceAccordingTime(data.verify, position));
            }
            entries.setText(appendSpaceAccordingTime(data.join, position));
            // A use of "0" shows plain "0". Otherwise the cell shows useTrue/use, with a missing
            // useTrue counted as 0, so useTrue "3" and use "5" give "3/5".
            if (TextUtils.equals("0", data.use))
                used.setText(appendSpaceAccordingTime(data.use, position));
            else {
                if (TextUtils.isEmpty(data.useTrue))
                    used.setText(appendSpaceAccordingTime("0/" + data.use, position));
                else
                    used.setText(appendSpaceAccordingTime(data.useTrue + "/" + data.use, position));
            }
        }

        private String appendSpaceAccordingTime(String text, int position) {
            // Today, yesterday and the 汇总 row get a full-width space on each side. Because | does
            // not short-circuit, companyInfo.time is read on every call and must not be null.
            return (position == 2 | position == 1 | companyInfo.time.equals("汇总")) ? "　" + text + "　" : text;
        }
    }

}
