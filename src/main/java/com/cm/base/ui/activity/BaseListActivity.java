/*
 * Base activity for a refreshable, paged list driven by a DataListContract presenter.
 * loadExpandView finds the list and swipe layout by IDs the subclass supplies, takes the adapter
 * from getAdapter, and then attaches the refresh, adapter-action and scroll listeners; setAdapter
 * attaches the adapter to the list separately. Pull-to-refresh and a tap on the empty view ask the
 * presenter for fresh data, and scrolling near the end asks for the next page. Each presenter
 * callback posts its work through runOnUiThread, so callers need not be on the UI thread.
 */
package com.cm.base.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.cm.base.R;
import com.cm.base.bean.BaseBean;
import com.cm.base.contract.DataListContract;
import com.cm.base.ui.adapter.CMBaseAdapter;
import com.cmcm.library.network.NetworkUtil;

import java.util.List;

public abstract class BaseListActivity<T> extends BaseActivity implements DataListContract.View<T>, SwipeRefreshLayout.OnRefreshListener, CMBaseAdapter.OnAdapterActionListener {

    protected ListView mListView;
    protected SwipeRefreshLayout mSwipeRefresh;
    /**
     * Set through setPresenter; every use checks it for null, so the list stays idle until a
     * presenter is supplied.
     */
    protected DataListContract.Presenter mPresenter;
    /**
     * Obtained from getAdapter in initListView; initListListener calls it without a null check, so
     * getAdapter must not return null.
     */
    protected CMBaseAdapter<T> mAdapter;


    @Override
    protected void loadExpandView() {
        super.loadExpandView();
        // initListView must run before initListListener because it assigns mListView,
        // mSwipeRefresh and mAdapter, which the listener setup reads.
        initListView();
        initListListener();
    }

    protected void initListListener() {
        if (mSwipeRefresh != null) {
            this.mSwipeRefresh.setOnRefreshListener(this);
        }
        this.mAdapter.setOnAdapterActionListener(this);
        if (mListView != null) {
            this.mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // load the next page once the list is scrolled close to its end
                    if ((firstVisibleItem + visibleItemCount > (totalItemCount - 2)) && mPresenter != null && mPresenter.isLoadMore()) {
                        // The condition holds when the last visible row is within the final two
                        // items: with 20 items, 8 + 5 = 13 is not above 18, but 14 + 5 = 19 is.
                        mPresenter.loadMore();
                    }
                }
            });
        }
    }

    @Override
    public void onInitSuccess(final List<T> list, final boolean isCache) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    // Results go to the top of the adapter; load-more is switched on only for a
                    // non-empty list, so an empty first page leaves the earlier setting as it was.
                    mAdapter.addDataToTop(list);
                    if (list != null && list.size() > 0) {
                        mAdapter.setLoadMore(true);
                    }
                }
                if (mSwipeRefresh != null) {
                    // Stops the refresh spinner once the first page has arrived.
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });
    }
    @Override
    public void onEvent(int sourceId, BaseBean baseBean) {

    }

    @Override
    public void addData(final T bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    mAdapter.addData(bean);
                }
            }
        });
    }

    @Override
    public void addData(final List<T> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    mAdapter.addData(list);
                }
            }
        });
    }

    @Override
    public void clearData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    mAdapter.clearData();
                }
            }
        });
    }

    @Override
    public void showEmptyView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    // Turns paging off and stops the spinner, as the end of onInitSuccess does in
                    // the success case.
                    mAdapter.setLoadMore(false);
                }
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void isNotMoreData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    mAdapter.setLoadMore(false);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        if (mPresenter != null) {
            // A pull-to-refresh always passes false, so it never asks for cached data.
            mPresenter.initData(false);
        }
    }

    @Override
    public void setPresenter(DataListContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    private void initListView() {
        // An ID of zero or less means the subclass has no such view; the field then stays null,
        // and later steps check for that.
        if (getListViewId() > 0) {
            this.mListView = (ListView) findViewById(getListViewId());
        }
        if (getSwipeLayoutId() > 0) {
            mSwipeRefresh = (SwipeRefreshLayout) findViewById(getSwipeLayoutId());
            if (mSwipeRefresh != null) {
                // The spinner takes its color from the red color resource.
                mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.red));
            }
        }
        this.mAdapter = getAdapter();
    }

    /**
     * Returns a raw CMBaseAdapter, which initListView stores in the typed mAdapter through an
     * unchecked conversion.
     */
    public abstract CMBaseAdapter getAdapter();

    protected void setAdapter() {
        // Does nothing unless loadExpandView has already set both the list view and the adapter.
        if (mListView != null && mAdapter != null) {
            mListView.setAdapter(mAdapter);
        }
    }

    protected void initData(boolean isCache) {
        if (mPresenter != null) {
            mPresenter.initData(isCache);
        }

    }

    public abstract int getListViewId();

    public abstract int getSwipeLayoutId();

    @Override
    public void onEmptyClick() {
        // With no active network a toast shows the network error and no request is made; otherwise
        // the data is reloaded without the cache.
        if (!NetworkUtil.isNetworkActive(mContext.getApplicationContext())) {
            Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT).show();
        } else {
            initData(false);
        }
    }
}
