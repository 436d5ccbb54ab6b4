/*
 * Shows statistics, or rankings with one tab per ranking, filtered by merchant, activity and date
 * range. onCreate resets the public static filters, fills three spinners and shows the fragments
 * for "all". It then asks the server for the merchant list. Every spinner change that alters a
 * filter rebuilds the pager adapter with fresh fragments, which read the static filters. The
 * merchant list arrives later through getCompanyInfo, so until then only "all" can be chosen.
 */
package com.synovel.shop.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.astuetz.PagerSlidingTabStrip;
import com.synovel.bear.R;
import com.synovel.common.bean.Company;
import com.synovel.common.util.Constant;
import com.synovel.common.util.ShopUtil;
import com.synovel.shop.data.MyHttpResponseHandler;
import com.synovel.shop.data.Protocol;
import com.solretra.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Statistics or rankings, as the extra "identifyYourself" asks ("is_ranking_fragment" for
 * rankings: one tab per ranking), filtered by merchant, activity and date range. The fragments read
 * the filters from the static fields when they are created, so every change shows new fragments.
 */
public class StatisticsRankingActivity extends ShopActivityBase {

    /**
     * "" means all merchants, resp. all activities of the merchant.
     */
    public static String sCompanyId = "";
    /**
     * The activity's saleId, or "" for all activities. It is reset to "" whenever the merchant
     * changes, because activities belong to a merchant.
     */
    public static String sSaleId = "";
    /**
     * "0" all, "1" this week, "2" this month; in the order of R.array.statistics_ranges.
     */
    public static String sRange = "0";

    /**
     * Indexed by the range spinner's position, so this order must match R.array.statistics_ranges.
     * For example, position 2 gives "2", this month.
     */
    private static final String[] RANGES = {"0", "1", "2"};

    private boolean mIsRanking;
    private Spinner mCompany;
    private Spinner mSale;
    private Spinner mRange;
    private ViewPager mPager;
    private PagerSlidingTabStrip mTabs;
    /**
     * Starts empty and is replaced when COMPANY_SALE_LIST answers. Merchant spinner position p
     * shows mCompanies.get(p - 1), because position 0 is "all".
     */
    private ArrayList<Company> mCompanies = new ArrayList<Company>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_ranking);
        // Only the exact extra value selects rankings. A missing or different extra gives
        // statistics.
        mIsRanking = Constant.IS_RANKING_FRAGMENT.equals(getIntent().getStringExtra(Constant.IDENTIFY_YOURSELF));
        setTitle(mIsRanking ? R.string.ranking_title : R.string.statistics_title);
        // The static filters keep their values from an earlier visit, so they are reset before the
        // first fragments read them.
        sCompanyId = "";
        sSaleId = "";
        sRange = RANGES[0];

        mCompany = (Spinner) findViewById(R.id.filter_company);
        mSale = (Spinner) findViewById(R.id.filter_sale);
        mRange = (Spinner) findViewById(R.id.filter_range);
        mPager = (ViewPager) findViewById(R.id.pager);
        mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mTabs.setVisibility(mIsRanking ? View.VISIBLE : View.GONE);
        mCompany.setAdapter(createAdapter(getCompanyNames()));
        // With a null merchant there is only the "all activities" row.
        mSale.setAdapter(createAdapter(getSaleNames(null)));
        mRange.setAdapter(createAdapter(getResources().getStringArray(R.array.statistics_ranges)));
        mCompany.setOnItemSelectedListener(mOnFilterSelected);
        mSale.setOnItemSelectedListener(mOnFilterSelected);
        mRange.setOnItemSelectedListener(mOnFilterSelected);

        // Fragments are shown at once with the "all" filters. They do not wait for the merchant
        // list.
        showFragments();
        getCompanyInfo();
    }

    /**
     * Spinners also report their first selection and a new adapter's selection, so only a value
     * that differs from the current filter shows a new fragment.
     */
    private final AdapterView.OnItemSelectedListener mOnFilterSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (parent == mCompany) {
                Company company = getSelectedCompany();
                // A null merchant becomes "", the same value as the "all" filter, so choosing
                // "all" again changes nothing.
                String companyId = company == null ? "" : company.companyId;
                // A spinner reports its first selection and any selection on a new adapter.
                // Comparing with the current filter keeps those reports from rebuilding the
                // fragments.
                if (companyId.equals(sCompanyId)) {
                    return;
                }
                sCompanyId = companyId;
                sSaleId = "";
                // The new activity adapter selects position 0. Its report gives saleId "", which
                // already equals sSaleId, so it returns early. The fragments are rebuilt only
                // once, by the showFragments call below.
                mSale.setAdapter(createAdapter(getSaleNames(company)));
            } else if (parent == mSale) {
                // Position 0 is "all". Otherwise the index is shifted by one, so position 2 is
                // bargains.get(1) of the selected merchant. A non-zero position is only possible
                // when a merchant is selected, because otherwise the list holds just "all".
                String saleId = position == 0 ? "" : getSelectedCompany().bargains.get(position - 1).saleId;
                if (saleId.equals(sSaleId)) {
                    return;
                }
                sSaleId = saleId;
            } else {
                // Any spinner that is neither merchant nor activity is treated as the range
                // spinner.
                if (RANGES[position].equals(sRange)) {
                    return;
                }
                sRange = RANGES[position];
            }
            showFragments();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * A new adapter removes the old pages and adds new fragments, which read the current filters;
     * the tab shown stays.
     */
    @SuppressWarnings("unchecked")
    private void showFragments() {
        final List<String> titles;
        final List<Fragment> fragments;
        if (mIsRanking) {
            // The helper returns titles at index 0 and fragments at index 1. Both lists must be
            // the same length, because getCount uses the fragment count while titles are read by
            // the same position.
            Object[] info = ShopUtil.getProperRankingInfo();
            titles = (List<String>) info[0];
            fragments = (List<Fragment>) info[1];
        } else {
            titles = Collections.singletonList(getString(R.string.statistics_title));
            fragments = Collections.singletonList(StatisticsFragment.getInstance());
        }
        // Read before setAdapter, which resets the pager to its first page. The old tab is
        // restored afterwards without an animation.
        int current = mPager.getCurrentItem();
        mPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // Keeps every page alive, with a minimum of 1. For example, 4 rankings give a limit of 3,
        // and a single statistics page gives 1.
        mPager.setOffscreenPageLimit(Math.max(1, fragments.size() - 1));
        mPager.setCurrentItem(current, false);
        // The tab strip is linked again because the adapter changed. For statistics it stays
        // hidden.
        mTabs.setViewPager(mPager);
    }

    /**
     * Null while "all merchants" is selected.
     */
    private Company getSelectedCompany() {
        int position = mCompany.getSelectedItemPosition();
        // Position 0 ("all") and -1 (no selection) both give null.
        return position <= 0 ? null : mCompanies.get(position - 1);
    }

    private String[] getCompanyNames() {
        // One slot more than there are merchants. With 3 merchants the result is {all, m0, m1,
        // m2}.
        String[] names = new String[mCompanies.size() + 1];
        names[0] = getString(R.string.filter_all_companies);
        for (int i = 0; i < mCompanies.size(); i++) {
            names[i + 1] = mCompanies.get(i).name;
        }
        return names;
    }

    private String[] getSaleNames(Company company) {
        // A null merchant means no activities, which leaves only the "all" row.
        int count = company == null ? 0 : company.bargains.size();
        String[] names = new String[count + 1];
        names[0] = getString(R.string.filter_all_sales);
        for (int i = 0; i < count; i++) {
            names[i + 1] = company.bargains.get(i).name;
        }
        return names;
    }

    private ArrayAdapter<String> createAdapter(String[] items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * The merchants and their activities. Until they arrive only "all" can be chosen.
     */
    private void getCompanyInfo() {
        MyHttpResponseHandler handler = new MyHttpResponseHandler() {
            @Override
            public void onMySuccess(JSONObject response) {
                // The list is replaced as a whole. The new adapter selects position 0, so its
                // selection report resolves to "" and, while sCompanyId is still "", rebuilds
                // nothing.
                mCompanies = Company.fromJsonObject(response);
                mCompany.setAdapter(createAdapter(getCompanyNames()));
            }
        };
        Utils.httpPost(Protocol.COMPANY_SALE_LIST, Protocol.basicEntity(), handler);
    }
}
