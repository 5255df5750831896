// Stub: the maker's common module, list activity (title bar from BaseNmActivity). After initViews() the adapter
// the subclass set in `adapter` becomes `items` and its refreshLayout becomes `refreshView`; then setupViews()
// and initData() run. Pull down / pull up call onPullDownToRefresh / onPullUpToRefresh; addItems() appends a
// page (replacing the list on a refresh or reload), completes the refresh and load-more states and turns load
// more on while full pages of pageSize arrive; an empty list or a failed request shows the no-data view, whose
// button calls onReload().
package com.mivaro.sports.modulepublic.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;
import com.android.volley.pojos.params.JParams;
import com.android.volley.pojos.result.IResult;
import com.android.volley.request.BaseResult;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrUIHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.mivaro.sports.modulepublic.base.callback.IResultCallback;
import com.mivaro.sports.modulepublic.widget.LoadMoreFooterView;
import com.mivaro.sports.modulepublic.widget.NoDataView;
import com.mivaro.sports.modulepublic.widget.RefreshHeader;
import com.mivaro.sports.modulepublic.widget.TopBarView;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRvActivity<T> extends BaseNmActivity implements IResultCallback {

    protected TopBarView titleBar;
    protected RecyclerView recyclerView;
    protected PtrClassicFrameLayout refreshLayout;
    protected View refreshView;
    protected RecyclerView.LayoutManager layoutManager;
    /** The list adapter a subclass builds over dataList. */
    protected RecyclerView.Adapter adapter;
    /** The adapter that is shown (wrapped by wrapperAdapter and recyclerAdapter in BaseRvGlActivity). */
    protected RecyclerView.Adapter items;
    protected HeaderAndFooterWrapper wrapperAdapter;
    protected com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF recyclerAdapter;
    protected List<T> dataList = new ArrayList<T>();
    protected int pageSize = 10;
    /** Whether showNoData() may show the no-data view. */
    protected boolean noDataVisible = true;
    protected boolean initialized;

    private NoDataView noDataView;
    private NoDataView.NoDataType noDataType = NoDataView.NoDataType.TYPE_NO_DATA;
    private boolean reloading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = adapter;
        refreshView = refreshLayout;
        setupViews();
        initData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleBar = topBarView;
        String title = getTitleResId() != 0 ? getString(getTitleResId()) : getTitleText();
        if (title != null) {
            titleBar.setTitle(title);
        }
    }

    protected int getTitleResId() {
        return 0;
    }

    protected String getTitleText() {
        return null;
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    public boolean isLoadMoreEnabled() {
        return true;
    }

    protected void setupViews() {
        if (refreshView != null) {
            setupRefresh();
        }
        initialized = true;
    }

    protected void setupRefresh() {
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onPullDownToRefresh(refreshLayout);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                onPullUpToRefresh(refreshLayout);
            }
        });
        RefreshHeader header = new RefreshHeader(this);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler((PtrUIHandler) header);
        refreshLayout.setFooterView(new LoadMoreFooterView());
        refreshLayout.setLoadMoreEnable(isLoadMoreEnabled());
        refreshLayout.setEnabled(isRefreshEnabled());
    }

    /** Loads the first page again (also the no-data view's button). */
    protected void onReload() {
        reloading = true;
        onPullDownToRefresh(refreshLayout);
    }

    public void requestData(JParams params) {
        executeRequest(params);
    }

    protected void addItems(List<T> list) {
        boolean refreshing = refreshLayout != null && refreshLayout.isRefreshing();
        if (refreshing || reloading) {
            dataList.clear();
        }
        reloading = false;
        if (list != null) {
            dataList.addAll(list);
        }
        boolean hasMore = list != null && list.size() >= pageSize;
        if (refreshLayout != null) {
            if (refreshing) {
                refreshLayout.refreshComplete();
            }
            if (hasMore) {
                refreshLayout.setLoadMoreEnable(true);
            }
            if (refreshLayout.isLoadMoreEnable()) {
                refreshLayout.loadMoreComplete(hasMore);
            }
        }
        notifyList();
        if (dataList.isEmpty()) {
            setNoDataType(NoDataView.NoDataType.TYPE_NO_DATA);
            showNoData();
        } else if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
    }

    private void notifyList() {
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataSetChanged();
        } else if (items != null) {
            items.notifyDataSetChanged();
        }
    }

    public void setNoDataType(NoDataView.NoDataType type) {
        noDataType = type;
    }

    /** Ends a running refresh / load more and, if noDataVisible, shows the no-data view of the set type. */
    protected void showNoData() {
        endLoading(noDataType != NoDataView.NoDataType.TYPE_NO_DATA);
        if (!noDataVisible) {
            return;
        }
        if (noDataView == null) {
            noDataView = new NoDataView(this);
            noDataView.getRefrushBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onReload();
                }
            });
            contentFrame.addView(noDataView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        noDataView.setNoDataType(noDataType);
        noDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void resolveResultData(IResult result) {
        super.resolveResultData(result);
        if (result instanceof BaseResult && ((BaseResult) result).retCode != null
                && !"0".equals(((BaseResult) result).retCode)) {
            failed(NoDataView.NoDataType.TYPE_LOAD_ABNORMAL);
        }
    }

    @Override
    public void onRequestError(VolleyError error) {
        super.onRequestError(error);
        failed(NoDataView.NoDataType.TYPE_LOAD_FAIL);
    }

    private void failed(NoDataView.NoDataType type) {
        if (dataList.isEmpty()) {
            setNoDataType(type);
            showNoData();
        } else {
            endLoading(true);
        }
    }

    /** Ends a running refresh and load more; after an error, load more stays possible (hasMore). */
    private void endLoading(boolean hasMore) {
        reloading = false;
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.refreshComplete();
            }
            if (refreshLayout.isLoadingMore()) {
                refreshLayout.loadMoreComplete(hasMore);
            }
        }
    }
}
