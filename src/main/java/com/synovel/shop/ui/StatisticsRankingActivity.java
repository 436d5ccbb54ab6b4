package com.synovel.shop.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.synovel.bear.R;
import com.synovel.common.bean.Company;
import com.synovel.common.util.ShopUtil;
import com.synovel.shop.data.MyHttpResponseHandler;
import com.synovel.shop.data.Protocol;
import com.solretra.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Statistics or rankings, as the extra "identifyYourself" asks ("is_ranking_fragment" for
 * rankings), filtered by merchant, activity and date range. The fragments read the filters from
 * the static fields when they are created, so every change shows a new fragment.
 */
public class StatisticsRankingActivity extends ShopActivityBase {

    /**
     * "" means all merchants, resp. all activities of the merchant.
     */
    public static String sCompanyId = "";
    public static String sSaleId = "";
    /**
     * "0" all, "1" this week, "2" this month; in the order of R.array.statistics_ranges.
     */
    public static String sRange = "0";

    private static final String[] RANGES = {"0", "1", "2"};

    private boolean mIsRanking;
    private Spinner mCompany;
    private Spinner mSale;
    private Spinner mRange;
    private Spinner mRankingType;
    private int mRankingIndex;
    private ArrayList<Company> mCompanies = new ArrayList<Company>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_ranking);
        mIsRanking = "is_ranking_fragment".equals(getIntent().getStringExtra("identifyYourself"));
        setTitle(mIsRanking ? R.string.ranking_title : R.string.statistics_title);
        sCompanyId = "";
        sSaleId = "";
        sRange = RANGES[0];

        mCompany = (Spinner) findViewById(R.id.filter_company);
        mSale = (Spinner) findViewById(R.id.filter_sale);
        mRange = (Spinner) findViewById(R.id.filter_range);
        mRankingType = (Spinner) findViewById(R.id.ranking_type);
        mCompany.setAdapter(createAdapter(getCompanyNames()));
        mSale.setAdapter(createAdapter(getSaleNames(null)));
        mRange.setAdapter(createAdapter(getResources().getStringArray(R.array.statistics_ranges)));
        if (mIsRanking) {
            @SuppressWarnings("unchecked")
            List<String> titles = (List<String>) ShopUtil.getProperRankingInfo()[0];
            mRankingType.setAdapter(createAdapter(titles.toArray(new String[titles.size()])));
            mRankingType.setVisibility(View.VISIBLE);
            mRankingType.setOnItemSelectedListener(mOnFilterSelected);
        }
        mCompany.setOnItemSelectedListener(mOnFilterSelected);
        mSale.setOnItemSelectedListener(mOnFilterSelected);
        mRange.setOnItemSelectedListener(mOnFilterSelected);

        showFragment();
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
                String companyId = company == null ? "" : company.companyId;
                if (companyId.equals(sCompanyId)) {
                    return;
                }
                sCompanyId = companyId;
                sSaleId = "";
                mSale.setAdapter(createAdapter(getSaleNames(company)));
            } else if (parent == mSale) {
                String saleId = position == 0 ? "" : getSelectedCompany().bargains.get(position - 1).saleId;
                if (saleId.equals(sSaleId)) {
                    return;
                }
                sSaleId = saleId;
            } else if (parent == mRange) {
                if (RANGES[position].equals(sRange)) {
                    return;
                }
                sRange = RANGES[position];
            } else {
                if (position == mRankingIndex) {
                    return;
                }
                mRankingIndex = position;
            }
            showFragment();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private void showFragment() {
        Fragment fragment;
        if (mIsRanking) {
            // A new call makes new fragments, which read the current filters.
            @SuppressWarnings("unchecked")
            List<Fragment> fragments = (List<Fragment>) ShopUtil.getProperRankingInfo()[1];
            // No ranking fits a user who can neither verify nor share.
            if (fragments.isEmpty()) {
                return;
            }
            fragment = fragments.get(mRankingIndex);
        } else {
            fragment = StatisticsFragment.getInstance();
        }
        Utils.replaceFragment(getSupportFragmentManager(), fragment, R.id.container, null, false, false);
    }

    /**
     * Null while "all merchants" is selected.
     */
    private Company getSelectedCompany() {
        int position = mCompany.getSelectedItemPosition();
        return position <= 0 ? null : mCompanies.get(position - 1);
    }

    private String[] getCompanyNames() {
        String[] names = new String[mCompanies.size() + 1];
        names[0] = getString(R.string.filter_all_companies);
        for (int i = 0; i < mCompanies.size(); i++) {
            names[i + 1] = mCompanies.get(i).name;
        }
        return names;
    }

    private String[] getSaleNames(Company company) {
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
                mCompanies = Company.fromJsonObject(response);
                mCompany.setAdapter(createAdapter(getCompanyNames()));
            }
        };
        Utils.httpPost(Protocol.COMPANY_SALE_LIST, Protocol.basicEntity(), handler);
    }
}
