/*
 * Keeps a long, paged list that is loaded by POST from one URL, either newer items (sent with no
 * cursor) or older ones (sent with the id of the last shown item as "lastId"). The shown list
 * mList is kept as entry 0 of mCachedItems. A newer page that shares no item with the shown list
 * becomes a new shown segment at index 0, and the previous segment waits behind it. Loading older
 * pages appends to the shown list and folds in each cached segment it comes to overlap. A Delegate
 * turns each JSON response into items, and a LoadListener is told of success or failure after each
 * call.
 */
package com.synovel.shop.data;

import com.loopj.android.http.RequestParams;
import com.solretra.util.CollectionUtils;
import com.solretra.util.Utils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 长列表的管理, 包括数据的加载, 缓存等
 *
 */
public class ListManager {
    // 从接口返回的数据中解析出列表
    public interface Delegate {
        // 这个JSONObject是接口返回的数据
        public List<Item> getList(JSONObject o) throws JSONException;
    }

    public interface LoadListener {
        // 例如, 列表加载完毕后, 用callback刷新列表视图
        public void onLoad(boolean succeeded, Object param);
    }

    // 列表里的每一项都要继承这个类, 提供有意义的id
    public static class Item implements Serializable {
        public String id = ""; // id不能为null

        /**
         * Two items are equal when their ids are equal, whatever their subclass or other fields,
         * so addAllAvoidDuplicate and CollectionUtils.intersects treat same-id items as one.
         */
        @Override
        public boolean equals(Object o) {
            return ! (o instanceof Item) ? false : id.equals(((Item)o).id);
        }

        /**
         * Hashes by id only to match equals; a null id would throw here and in equals.
         */
        @Override
        public int hashCode() {
            return id.hashCode();
        }
    }

    private Delegate mDelegate;
    // 显示的列表.
    private List<Item> mList = new ArrayList<Item>();
    // 由前至后缓存的列表
    private List<List<Item>> mCachedItems = new ArrayList<List<Item>>();

    private String mUrl;
    private RequestParams mRequestParams;

    /**
     * When true, a successful newer load drops the shown list and every cached segment before
     * merging, so a refresh starts from scratch.
     */
    private boolean mClearAfterRequestNewer = false;

    public void setClearAfterRequestNewer(boolean c) {
        mClearAfterRequestNewer = c;
    }


    public ListManager(String url, RequestParams requestParams, Delegate delegate, boolean clearAfterRequestNewer) {
        // Index 0 must be the shown list: loadMore inserts new segments in front of it and starts
        // merging older segments from index 1.
        mCachedItems.add(mList);
        mUrl = url;
        mRequestParams = requestParams;
        mDelegate = delegate;
        mClearAfterRequestNewer = clearAfterRequestNewer;
    }

    @SuppressWarnings("unchecked")
    public <T> Collection<T> getList() { return (Collection<T>) (Collection<?>) mList; }

    /**
     * The last shown item is the oldest, so its id is the paging cursor; an empty list gives null,
     * which makes an older request go out without a cursor, the same as a newer one.
     */
    private String getOlderShownItemId() {
        return mList.size() == 0 ? null
                : mList.get(mList.size() - 1).id;
    }

    /**
     * Changes the shared mRequestParams in place, so "lastId" is removed for cursorless calls
     * rather than left over from the previous older request; on IOException the entity is null and
     * is still passed to httpPost.
     */
    private HttpEntity getRequestBody(String lastId) {
        HttpEntity entity = null;

        if (lastId != null)
            mRequestParams.put("lastId", lastId);
        else mRequestParams.remove("lastId");

        try {
            entity = mRequestParams.getEntity(null);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return entity;
    }


    /**
     * 刷新列表. 当列表当前已经有数据和当前显示的第一项时间不重叠时, 上次的最新数据会被存起来.
     * 再次调用loadMore加载更多时, 会使用上次的最新信息来加载, 直到当前列表跟使用存的最新信息存取的
     * 列表有数据重叠. 重叠之后, 改用正常的最新数据来请求.
     * @param newer 是否查询比当前最新信息还新的列表.
     */
    public void loadMore(final boolean newer, final LoadListener listener) {
    	// The body, and so the cursor, is fixed when the call starts, not when the response
    	// arrives.
    	Utils.httpPost(mUrl, getRequestBody(newer ? null : getOlderShownItemId()),
                new MyHttpResponseHandler() {
            @Override
            protected void onMySuccess(JSONObject o) {
                try {
                    // Parsed first, so a response that can't be parsed leaves the list as it was.
                    List<Item> newList = mDelegate.getList(o);
                    // Clearing comes after a successful parse but before the empty check, so an
                    // empty newer page with clearing on leaves an empty list and still reports
                    // success.
                    if (newer && mClearAfterRequestNewer) {
                        mList.clear();
                        mCachedItems.clear();
                        mCachedItems.add(mList);
                    }

                    // 请求没有新的Item时, 直接回调成功
                    if (newList.size() == 0) {
                        listener.onLoad(true, null);
                        return;
                    }

                    // Example: shown [5,4,3]. A newer page [6,5,4] overlaps, so 6 is put in front,
                    // giving [6,5,4,3]. A newer page [8,7] does not overlap, so the cache becomes
                    // [[8,7],[5,4,3]] and [8,7] is shown.
                    if (newer) {
                        if (mList.isEmpty() || CollectionUtils.intersects(mList, newList)) // mList中的最新数据跟newList中旧的相交
                            addAllAvoidDuplicate(mList, 0, newList); // 把newList里比mList中最新的还新的添加进mList
                        else {
                            mCachedItems.add(0, newList); // 否则不相交, 把newList放到最新
                            mList = newList;
                        }
                    } else {
                        // Example: cache [[8,7],[5,4,3]], and the older request with lastId 7
                        // returns [6,5]. Shown becomes [8,7,6,5]; it now intersects [5,4,3], so 4
                        // and 3 are appended and that segment is removed. The loop repeats with
                        // the next segment.
                        addAllAvoidDuplicate(mList, mList.size(), newList);
                        while (mCachedItems.size() > 1 && CollectionUtils.intersects(mList, mCachedItems.get(1))) {
                            addAllAvoidDuplicate(mList, mList.size(), mCachedItems.get(1));
                            mCachedItems.remove(1);
                        }
                    } // if newer - else
                    listener.onLoad(true, null);
                } catch (JSONException e) {
                    listener.onLoad(false, e);
                }
            }

            @Override
            protected void onMyFailure(String o) {
                // The base method shows a long Toast and logs; the listener then gets the reason
                // text as its param. Server-side errors sent as JSON also arrive here through
                // onMyFailure(JSONObject).
                super.onMyFailure(o);
                listener.onLoad(false, o);
            }
        });
    }
    
    /**
     * Builds the set from target once, then inserts at location, in source order, every source
     * item whose id is not already in target; repeats inside source itself are not filtered out.
     */
    private static <T> void addAllAvoidDuplicate(List<T> target, int
            location, Collection<T> source) {
        HashSet<T> targetSet = new HashSet<T>(target);
        List<T> sourceNotAdded = new ArrayList<T>(source.size());
        for (T item : source)
            if (!targetSet.contains(item))
                sourceNotAdded.add(item);
        target.addAll(location, sourceNotAdded);
    }
}
