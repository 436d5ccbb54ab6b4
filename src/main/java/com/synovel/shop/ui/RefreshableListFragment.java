/*
 * Base fragment for a pull-to-refresh list fed by a ListManager. Subclasses call the chained
 * setters before onCreate; onCreate copies the manager's list, and onCreateView builds the adapter
 * over that copy. onCreateView also wires pull down to loadMore(true, this), as refreshSelf does,
 * and pull up to loadMore(false, this). Each result arrives in onLoad, which swaps in a fresh copy
 * of the manager's list. The first load waits for setVisibleInPager(true) and is started there or
 * in onCreateView, whichever finds the view ready.
 */
package com.synovel.shop.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synovel.bear.R;
import com.synovel.shop.data.ListManager;
import com.solretra.adapter.MyBaseAdapter;
import com.solretra.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class RefreshableListFragment<T> extends Fragment implements ListManager.LoadListener, PagerItemFragment {
    @InjectView(R.id.ptrList)
    public PullToRefreshListView mPtrView;
    public ListManager mListManager;
    protected View mRootView;
    protected MyBaseAdapter<T> mListAdapter;
    protected List<T> mObjects;
    protected Class<? extends MyBaseAdapter.ItemViewHolder<T>> mItemViewHolder;
    protected int mItemLayoutId;
    protected int mLayoutResourceId = R.layout.fragment_refreshable_list;
    protected String mEmptyViewText;
    protected int mEmptyViewResourceId;
    protected ListView mList;

    protected View mHeadView;

    {
        // Gives mObjects a non-null value until onCreate replaces it with the manager's contents.
        mObjects = new ArrayList<T>();
    }

    /**
     * Set by the first setVisibleInPager(true) and never cleared; onCreateView reads it to start a
     * load that was held back.
     */
    private boolean mShownInPager = false;
    /**
     * Lets onLoad attach the empty view only on the first response, so no empty message shows
     * before any data has arrived.
     */
    private boolean mLoadedOnce = false;

    /**
     * Must be called before onCreate, which dereferences mListManager.
     */
    public RefreshableListFragment<T> setListManager(ListManager listManager) {
        mListManager = listManager;
        return this;
    }

    public RefreshableListFragment<T> setLayoutResourceId(int resId) {
        mLayoutResourceId = resId;
        return this;
    }

    public RefreshableListFragment<T> setItemLayoutId(int layoutId) {
        mItemLayoutId = layoutId;
        return this;
    }

    public RefreshableListFragment<T> setItemViewHolder(Class<? extends MyBaseAdapter.ItemViewHolder<T>> clazz) {
        mItemViewHolder = clazz;
        return this;
    }

    public void setEmptyViewResourceId(int emptyViewResourceId) {
        mEmptyViewResourceId = emptyViewResourceId;
    }

    public void setCustomHeader(View header) {
        mHeadView = header;
    }

    public void setEmptyViewText(String emptyViewText) {
        mEmptyViewText = emptyViewText;
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        // A copy, so later changes to the manager's list reach the adapter only when onLoad
        // installs a new copy.
        mObjects = new ArrayList<T>(mListManager.<T>getList());
    }

    @Override
    public void setVisibleInPager(boolean visible) {
        // Goes on only for the first call with visible true; a false argument, or any call after
        // that, returns here.
        if (!(visible && !mShownInPager)) {
            return;
        }
        mShownInPager = true;
        // Trigger the first refresh once the page becomes visible, if the view already exists
        Utils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                // Null while the view is not yet created; onCreateView then starts the load itself
                // because mShownInPager is already true.
                if (mPtrView != null) {
                    // The served pull-to-refresh 2.1.1 only shows its header here; the load starts now.
                    if (!mPtrView.isRefreshing()) {
                        refreshSelf();
                    }
                    mPtrView.setRefreshing(false);
                }
            }
        });
    }

    public void refreshSelf() {
        mListManager.loadMore(true, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(mLayoutResourceId, container, false);
        ButterKnife.inject(this, mRootView);
        mPtrView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mListManager.loadMore(true, RefreshableListFragment.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mListManager.loadMore(false, RefreshableListFragment.this);
            }
        });

        mList = mPtrView.getRefreshableView();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            UiUtils.showListSideDivider(mList, false);
        }
        mListAdapter = new MyBaseAdapter<T>(getActivity()).setItemLayoutId(mItemLayoutId).setItemViewHolder(mItemViewHolder).setObjects(mObjects);
        // The header is added before setAdapter because, before KitKat, ListView rejects
        // addHeaderView once an adapter is set.
        if (mHeadView != null) {
            mList.addHeaderView(mHeadView);
        }
        mList.setAdapter(mListAdapter);

        // Covers a fragment marked visible before its view existed, when setVisibleInPager found
        // mPtrView null and did nothing.
        if (mShownInPager) {
            refreshSelf();
            mPtrView.setRefreshing(false);
        }
        return mRootView;
    }

    private void setupEmptyView(LayoutInflater inflater) {
        View emptyView = null;
        // A layout resource id takes precedence over text; with neither set, no empty view is
        // attached.
        if (mEmptyViewResourceId != 0) {
            emptyView = inflater.inflate(mEmptyViewResourceId, null, false);
        } else if (mEmptyViewText != null) {
            emptyView = inflater.inflate(R.layout.list_empty_text_view, null, false);
            ((TextView) emptyView).setText(mEmptyViewText);
        }
        if (emptyView != null) {
            mPtrView.setEmptyView(emptyView);
        }
    }


    @Override
    public void onLoad(boolean succeed, Object reason) {
        // A detached fragment has no activity, so the response is dropped and onRefreshComplete is
        // not called.
        if (getActivity() == null) {
            return;
        }
        if (!mLoadedOnce) {
            mLoadedOnce = true;
            setupEmptyView(LayoutInflater.from(getActivity()));
        }
        if (succeed) {
            // List.equals compares element by element with T's equals.
            List<T> list = new ArrayList<T>(mListManager.<T>getList());
            // An unchanged list of ids shows a toast; the rows are redrawn anyway, as items keep
            // their ids when their values change (a revoked coupon). A failed load keeps the old
            // list, and the spinner is stopped in every case.
            if (list.equals(mObjects)) {
                Toast.makeText(Utils.appContext, R.string.no_update, Toast.LENGTH_SHORT).show();
            }
            mObjects = list;
            mListAdapter.setObjects(mObjects);
        }
        mPtrView.onRefreshComplete();
    }


}
