/*
 * Shows one ranking list, selected by a ranking type string, on top of RefreshableListFragment.
 * getInstance stores the type and a URL as arguments, and onCreate builds a RankingShopManager
 * from them plus static values held by StatisticsRankingActivity. onCreate then configures the
 * parent's list and header and registers for events. Rows are drawn by MyItemViewHolder, while
 * RankingHeaderEvent fills the header's own counts. The first onResume marks the fragment visible
 * in its pager so the parent starts the first load.
 */
package com.synovel.shop.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.synovel.bear.R;
import com.synovel.common.util.Constant;
import com.synovel.shop.data.RankingShopManager;
import com.synovel.shop.data.event.RankingHeaderEvent;
import com.solretra.adapter.MyBaseAdapter;
import com.solretra.util.EventDispatcher;
import com.solretra.util.Utils;

public class RankingFragment extends RefreshableListFragment<RankingShopManager.RankingVerifyInfo> {

    LinearLayout rankingHeader;
    String mRankingType;
    boolean isFirst = true;

    @Override
    public void onResume() {
        super.onResume();
        // The parent ignores every call after its first true, so this flag only keeps onResume
        // from repeating the call.
        if (isFirst) {
            setVisibleInPager(true);
            isFirst = false;
        }
    }

    /**
     * The values go through arguments rather than fields because the framework hands arguments
     * back when it recreates the fragment.
     */
    public static Fragment getInstance(String rankingType, String url) {
        RankingFragment rankingFragment = new RankingFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constant.RANKING_TYPE, rankingType);
        bundle.putString(Constant.URL, url);
        rankingFragment.setArguments(bundle);
        return rankingFragment;
    }

    @Override
    public void onCreate(Bundle saved) {
        // Registration spans onCreate to onDestroy, so onEvent can arrive before the view exists;
        // onEvent checks for that.
        EventDispatcher.register(this);
        mRankingType = getArguments().getString(Constant.RANKING_TYPE);
        String url = getArguments().getString(Constant.URL);
        // Company, sale and range are read from static fields of StatisticsRankingActivity, so
        // they must be set before this fragment is created.
        RankingShopManager rankingShopManager = RankingShopManager.getInstance(StatisticsRankingActivity.sCompanyId, StatisticsRankingActivity
                .sSaleId, StatisticsRankingActivity.sRange, mRankingType, url);
        // All configuration comes before super.onCreate, because the parent's onCreate copies the
        // list from mListManager and needs it already set.
        setListManager(rankingShopManager.getListManager()).setLayoutResourceId(R.layout.fragment_refreshable_list).setItemLayoutId(R.layout
                .ranking_item).setItemViewHolder(MyItemViewHolder.class).setEmptyViewText(Utils.resources.getString(com.solretra.app.R.string.no_record));
        // Inflated without a parent so it can later become a list header; setCustomHeader only
        // stores it until the parent's onCreateView adds it.
        rankingHeader = (LinearLayout) LayoutInflater.from(Utils.appContext).inflate(R.layout.ranking_header, null);
        setCustomHeader(rankingHeader);
        super.onCreate(saved);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatcher.unregister(this);
    }

    public static class MyItemViewHolder extends MyBaseAdapter.ItemViewHolder<RankingShopManager.RankingVerifyInfo> {
        RankingShopManager.RankingVerifyInfo rankingVerifyInfo;

        @InjectView(R.id.ranking)
        TextView mRanking;
        @InjectView(R.id.name)
        TextView mName;
        @InjectView(R.id.phone)
        TextView mPhone;
        @InjectView(R.id.count)
        TextView mCount;

        @Override
        public void update(int position, RankingShopManager.RankingVerifyInfo rankingVerifyInfo) {
            this.rankingVerifyInfo = rankingVerifyInfo;
            mRanking.setText(rankingVerifyInfo.rankOrderNo);
            mName.setText(Utils.makeNonFirstLetterAsterisk(rankingVerifyInfo.name));
            mPhone.setText(Utils.makePhoneNumAsterisk(rankingVerifyInfo.mob));
            mCount.setText(rankingVerifyInfo.count);
            if (position < 3) {
                mRanking.setBackgroundResource(R.drawable.circle_red);
                mRanking.setTextColor(Utils.resources.getColor(R.color.white));
            } else {
                mRanking.setBackgroundColor(Color.TRANSPARENT);
                mRanking.setTextColor(Utils.resources.getColor(com.solretra.app.R.color.text_black));
            }
        }
    }

    /**
     * Only an instance whose type equals the event's type changes its header; any other instance,
     * or one whose header is not inflated, returns at once.
     */
    public void onEvent(RankingHeaderEvent rankingHeaderEvent) {
        if (rankingHeader == null || !TextUtils.equals(mRankingType, rankingHeaderEvent.mRankingType)) {
            return;
        }
        TextView myRanking, myCount, myCountTrue, myType, myGang;
        myRanking = (TextView) rankingHeader.findViewById(R.id.my_ranking);
        myCount = (TextView) rankingHeader.findViewById(R.id.my_count);
        myCountTrue = (TextView) rankingHeader.findViewById(R.id.my_count_true);
        myType = (TextView) rankingHeader.findViewById(R.id.my_type);
        myGang = (TextView) rankingHeader.findViewById(R.id.gang);

        // Types "0" and "2" show a single count and hide the separator and second count. Type "1"
        // shows both, with a null or empty second count shown as "0". Any other type keeps the
        // earlier label and visibility and only sets the two values below.
        if (rankingHeaderEvent.mRankingType.equals("0")) {
            myType.setText("验证次数: ");
            myGang.setVisibility(View.GONE);
            myCountTrue.setVisibility(View.GONE);
        } else if (rankingHeaderEvent.mRankingType.equals("2")) {
            myType.setText("参与次数: ");
            myGang.setVisibility(View.GONE);
            myCountTrue.setVisibility(View.GONE);
        } else if (rankingHeaderEvent.mRankingType.equals("1")) {
            myType.setText("使用次数: ");
            myGang.setVisibility(View.VISIBLE);
            myCountTrue.setVisibility(View.VISIBLE);
            myCountTrue.setText(rankingHeaderEvent.mCountTrue == null || rankingHeaderEvent.mCountTrue.equals("") ? "0" : rankingHeaderEvent
                    .mCountTrue);
        }

        myCount.setText(rankingHeaderEvent.mCount);
        myRanking.setText(rankingHeaderEvent.mRanking);
    }
}
