/*
 * Shows live rooms in a two-column grid, fetched page by page. setupViews fixes the page size at
 * 20 and then calls onReload. requestRooms either shows a network-error placeholder or sends an
 * AllLiveRoomParam built from pageSize and the page counter. resolveResultData appends the items
 * of each successful page that carries data and advances the counter; when a successful reply has
 * no data, it shows the empty view on page 1 and ends any running refresh or load-more. Page
 * tracking starts in onResume and ends in onPause.
 */
package com.mivaro.allpersonlive.logic.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.pp.sports.utils.NetworkUtils;
import com.pp.sports.utils.ViewUtils;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.common.DensityUtil;
import com.mivaro.allpersonlive.entity.param.AllLiveRoomParam;
import com.mivaro.allpersonlive.entity.result.LiveRoomListResult;
import com.mivaro.allpersonlive.entity.result.bean.LiveRoom;
import com.mivaro.allpersonlive.logic.activity.base.BaseRvGlActivity;
import com.mivaro.allpersonlive.logic.adapter.LiveRoomAdapter;
import com.mivaro.allpersonlive.view.TopMarginItemDecoration;
import com.mivaro.sports.modulepublic.base.BaseNmActivity;
import com.mivaro.sports.modulepublic.statistics.PageTracker;
import com.mivaro.sports.modulepublic.widget.NoDataView;

/**
 * 全部直播间
 */

public class AllLiveRoomActivity extends BaseRvGlActivity<LiveRoom> {

    /**
     * Item decoration whose footer flag is set once the list holds fewer rooms than one page.
     */
    private TopMarginItemDecoration topMarginDecoration;
    /**
     * Page number sent with each request: a pull-down sets it to 1, and each successful page that
     * carries data adds one.
     */
    private int page;
    private static final int DEFAULT_TYPE = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, AllLiveRoomActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.people_live_activity_all_live_room;
    }

    @Override
    public void handleMessage(BaseNmActivity baseNmActivity, Message message) {

    }

    @Override
    protected void initViews() {
        super.initViews();
        // The status bar is made translucent and the title bar shifted below it only when a height
        // above zero is reported.
        int statusBarHeight = DensityUtil.getStatusBarHeight(this);
        if (statusBarHeight > 0) {
            ViewUtils.setTranslucentStatusBar(this);
            DensityUtil.getStatusBarHeight(this);
            DensityUtil.fitTitleBarToStatusBar(titleBar, this);
        }
        titleBar.setTitle(getString(R.string.people_live_all_live_room_title));
        titleBar.getTitleTxt().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleBar.getTitleTxt().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pull_lo);
        recyclerView = (RecyclerView) findViewById(R.id.rv_room_list);
        // Two columns, so rooms are laid out in pairs per row.
        layoutManager = new GridLayoutManager(this, 2);
        // Added once, before any data arrives, so it applies to every item the adapter binds
        // later.
        topMarginDecoration = new TopMarginItemDecoration(0, 2, true);
        recyclerView.addItemDecoration(topMarginDecoration);
        adapter = new LiveRoomAdapter(this, R.layout.people_live_recyler_item_hot_room, dataList, "");
    }

    @Override
    protected void initData() {

    }

    private void requestRooms() {
        if (!NetworkUtils.isNetworkAvailable()) {
            // noDataVisible is true only for page 1, so on later pages the rooms already loaded
            // are not replaced by the error placeholder.
            noDataVisible = page == 1 ? true : false;
            setNoDataType(NoDataView.NoDataType.TYPE_NET_ERROR);
            showNoData();
            return;
        }
        // Example: after one successful page the request carries pageSize 20 and page 2.
        AllLiveRoomParam allLiveRoomParam = new AllLiveRoomParam(pageSize, page);
        requestData(allLiveRoomParam);

    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Set before onReload so the very first request already asks for 20 rooms.
        pageSize = 20;
        onReload();
    }

    @Override
    public void resolveResultData(IResult iResult) {
        super.resolveResultData(iResult);
        if (iResult instanceof LiveRoomListResult) {
            LiveRoomListResult result = (LiveRoomListResult) iResult;
            // An unsuccessful result leaves the list, the page counter and the refresh indicators
            // untouched in this method.
            if (!result.isSuccess()) {
                return;
            }
            LiveRoomListResult.LiveRoomList data = result.data;
            if (data != null) {
                addItems(data.getItems());
                // The counter moves only after items were added, so an empty reply causes the same
                // page to be requested again.
                page++;
            } else {
                // The empty view is used only for the first page; later pages keep the rooms
                // already shown.
                if (page == 1) {
                    showNoData();
                }
                // Both the pull-down and the load-more indicators are ended, so neither keeps
                // spinning after a reply without data.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
                if (refreshLayout.isLoadingMore()) {
                    refreshLayout.loadMoreComplete(false);
                }
            }
        }
        // Runs for every result type after the branches above. Example: with pageSize 20 and 12
        // rooms loaded, the footer flag follows whether load-more is enabled.
        if (topMarginDecoration != null && dataList.size() < pageSize) {
            topMarginDecoration.setHasFooter(refreshLayout.isLoadMoreEnable());
        }
    }

    @Override
    public void onRequestError(VolleyError volleyError) {
        super.onRequestError(volleyError);
    }

    @Override
    public void onPullDownToRefresh(PtrClassicFrameLayout ptrClassicFrameLayout) {
        // A pull-down restarts from the first page.
        page = 1;
        requestRooms();
    }

    @Override
    public void onPullUpToRefresh(PtrClassicFrameLayout ptrClassicFrameLayout) {
        // Load-more asks for the current counter value, which the last successful page has already
        // advanced.
        requestRooms();
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause; both calls pass an empty page name.
        PageTracker.onPageStart("", getContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPageEnd("", getContext());
    }

}
