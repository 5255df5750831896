/*
 * Paged list of matches for one competition, grouped under day headers and refreshed from two
 * directions. Pull-up requests go forward with pageIndex, tagged TAG_LOAD_MORE. Pull-down requests
 * use refreshPageIndex, tagged TAG_REFRESH, until the first page has loaded. resolveResultData
 * routes each result by its tag to dealPullUp, which appends or replaces, or to dealPullDown,
 * which prepends and keeps the scroll position. onRequestFinished stops the host activity's
 * animation and, a second later, arms isReadyToRefresh so refreshWhenReady can restart from page
 * one.
 */
package com.mivaro.allpersonlive.logic.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.pp.sports.utils.NetworkUtils;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.common.DensityUtil;
import com.mivaro.allpersonlive.common.LiveTimeFormatter;
import com.mivaro.allpersonlive.common.TextFormatter;
import com.mivaro.allpersonlive.entity.param.AllMatchParam;
import com.mivaro.allpersonlive.entity.result.AllMatchResult;
import com.mivaro.allpersonlive.entity.result.bean.RecommendMatch;
import com.mivaro.allpersonlive.entity.result.bean.RecommendMatchInfo;
import com.mivaro.allpersonlive.logic.activity.AllMatchesActivity;
import com.mivaro.allpersonlive.logic.adapter.MatchAdapter;
import com.mivaro.allpersonlive.view.LiveAllMatchItemDecoration;
import com.mivaro.sports.modulepublic.base.BaseRvFragment;
import com.mivaro.sports.modulepublic.statistics.PageTracker;
import com.mivaro.sports.modulepublic.utils.ListUtils;
import com.mivaro.sports.modulepublic.widget.NoDataView;

import java.util.List;

public class AllMatchesFragment extends BaseRvFragment<RecommendMatch>
        implements LiveAllMatchItemDecoration.Callback {

    /**
     * Bundle key under which newInstance stores the competition id that initData reads back.
     */
    private static final String ARG_COMPETITION_ID = "competitionId";
    private static final int START_PAGE = 1;
    /**
     * The two tags are set on each request and read back from the result to tell append loads from
     * prepend loads.
     */
    private static final int TAG_LOAD_MORE = 0;
    private static final int TAG_REFRESH = 1;
    /**
     * Next page for pull-up loads. It advances only after a non-empty load-more result and is
     * reset to START_PAGE by initExtra.
     */
    private int pageIndex;
    /**
     * Next page for pull-down loads, kept apart from pageIndex. It advances only after a non-empty
     * refresh result.
     */
    private int refreshPageIndex;   // 用于下拉刷新
    private String competitionId;

    /**
     * Starts false and becomes true one second after a request finishes with an AllMatchesActivity
     * host. refreshWhenReady clears it when it starts a reload.
     */
    private boolean isReadyToRefresh;   // 是否已准备好接收下拉刷新

    public static AllMatchesFragment newInstance(String competitionId) {
        Bundle args = new Bundle();
        args.putString(ARG_COMPETITION_ID, competitionId);

        AllMatchesFragment fragment = new AllMatchesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected int bindLayout() {
        return R.layout.people_live_fragment_all_matches;
    }

    protected void initView(View view) {
        mPullLayout = (PtrClassicFrameLayout) view.findViewById(R.id.pull_lo);
        mPullLayout.disableWhenHorizontalMove(true);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_live_match);
        mRecyclerView.addItemDecoration(new LiveAllMatchItemDecoration(getActivity(), this));

        mDataAdapter = new MatchAdapter(getActivity(), R.layout.people_live_recyler_item_all_match, mData);
        // Reads competitionId before initExtra so it is in place before any request built from it.
        initData();
        initExtra();
    }

    protected void initData() {
        if (getArguments() != null) {
            competitionId = getArguments().getString(ARG_COMPETITION_ID);
        }
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        // Page size 20 decides when load-more stays enabled; a page with fewer items ends paging.
        PAGE_SIZE = 20;
        pageIndex = START_PAGE;
        refreshPageIndex = START_PAGE;
        autoToRefresh();
    }

    @Override
    public void onPullDownToRefresh(PtrClassicFrameLayout frame) {
        super.onPullDownToRefresh(frame);
        // While no page has loaded yet, pageIndex is still START_PAGE, so pull-down fetches the
        // first page as a normal load instead of prepending.
        if (pageIndex == START_PAGE) {
            requestNextPage();
        } else {
            requestLatestPage();
        }
    }

    @Override
    public void onPullUpToRefresh(PtrClassicFrameLayout frame) {
        super.onPullUpToRefresh(frame);
        requestNextPage();
    }

    private void requestNextPage() {
        // The offline error view is shown only for the first page. Later pages still send the
        // request while offline.
        if (!NetworkUtils.isNetworkAvailable() && pageIndex == START_PAGE) {
            showNoDataView(NoDataView.NoDataType.TYPE_NET_ERROR);
            setEmptyView();
        } else {
            AllMatchParam param = new AllMatchParam(String.valueOf(PAGE_SIZE), String.valueOf(pageIndex),
                    competitionId, 0);
            param.setTag(TAG_LOAD_MORE);
            taskDataParam(param);
        }
    }

    private void requestLatestPage() {
        // The final argument is 1 here and 0 in requestNextPage, which separates the refresh
        // request from the paging request.
        AllMatchParam param = new AllMatchParam(String.valueOf(PAGE_SIZE), String.valueOf(refreshPageIndex),
                competitionId, 1);
        param.setTag(TAG_REFRESH);
        taskDataParam(param);
    }

    public void resolveResultData(IResult data) {
        if (data instanceof AllMatchResult) {
            AllMatchResult result = (AllMatchResult) data;
            // The tag is the one set in requestNextPage or requestLatestPage, boxed in the result.
            int tag = (int) data.getTag();

            if (result.isSuccess()) {
                AllMatchResult.AllMatch allMatchResult = result.data;
                if (allMatchResult != null && allMatchResult.getItems() != null && allMatchResult.getItems().size()>0) {
                    List<RecommendMatch> dataList = allMatchResult.getItems();
                    // dealPullUp runs before pageIndex++, so it still sees START_PAGE for the
                    // first page and replaces rather than appends.
                    if (tag == TAG_LOAD_MORE) {
                        dealPullUp(dataList);
                        pageIndex++;
                    } else {
                        dealPullDown(dataList);
                        refreshPageIndex++;
                    }
                } else {
                    // An empty result shows the no-data view only for a first-page load-more.
                    // Empty refreshes or later pages just stop the spinners.
                    if (pageIndex == START_PAGE && tag == TAG_LOAD_MORE) {
                        showNoDataView(NoDataView.NoDataType.TYPE_NO_DATA);
                        setEmptyView();
                    }
                    if (mPullLayout.isRefreshing()) {
                        mPullLayout.refreshComplete();
                    }
                    if (mPullLayout.isLoadingMore()) {
                        mPullLayout.loadMoreComplete(false);
                    }
                }

                onRequestFinished();
            } else {
                // A failed result shows the abnormal-load view only for a first-page load.
                // Otherwise it only ends any running refresh or load-more.
                if (pageIndex == START_PAGE && tag == TAG_LOAD_MORE) {
                    showNoDataView(NoDataView.NoDataType.TYPE_LOAD_ABNORMAL);
                    setEmptyView();
                }
                if (mPullLayout.isRefreshing()) {
                    mPullLayout.refreshComplete();
                }
                if (mPullLayout.isLoadingMore()) {
                    mPullLayout.loadMoreComplete(false);
                }
                onRequestFinished();
            }
        }
    }

    @Override
    public void onRequestError(VolleyError error) {
        super.onRequestError(error);
        // Errors also stop the activity animation and re-arm refreshWhenReady.
        onRequestFinished();
    }

    private void onRequestFinished() {
        if (getActivity() != null && getActivity() instanceof AllMatchesActivity) {
            ((AllMatchesActivity) getActivity()).stopRefreshAnimation();
            // The one-second delay keeps a new refresh from starting right after one ends.
            mPullLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isReadyToRefresh = true;
                }
            }, 1000);
        }
    }

    protected void dealPullDown(List<RecommendMatch> dataList) {
        if (mPullLayout != null) {
            mPullLayout.setUnderTouch(false);
            mPullLayout.refreshComplete();
        }

        if (!ListUtils.isEmpty(dataList)) {
            for (RecommendMatch m : dataList) {
                // Inserting each item at index 0 reverses the page: a page a,b,c ends up as c,b,a
                // above the existing items.
                mData.add(0, m);
            }
            notifyData();

            final int itemCount = dataList.size();
            // Posted so the scroll runs after the notified adapter has laid out. It moves the
            // first previously shown item, now at index itemCount, to 15dp+28dp converted to
            // pixels below the top, so the view does not jump to the new items.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        int offset = DensityUtil.dip2px(getActivity(), 15f) + DensityUtil.dip2px(getActivity(), 28);
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(itemCount, offset);
                    }
                }
            });
        }
    }

    // 添加分页数据
    protected void dealPullUp(List<RecommendMatch> dataList) {
        // On the first page the adapter contents are replaced outright, and the no-data view is
        // removed if one was shown.
        if (pageIndex == START_PAGE) {
            mPullLayout.refreshComplete();
            if (ListUtils.isEmpty(dataList)) {
                if (isVisible()) {
                    showNoDataView(NoDataView.NoDataType.TYPE_NO_DATA);
                    setEmptyView();
                }
            } else {
                if (mNoDataView != null) {
                    mPullLayout.removeView(mNoDataView);
                    addSecurityRecyclerView();
                    mNoDataView = null;
                }

                mDataAdapter.clear();
                mDataAdapter.addAll(dataList);
                mAdapter.notifyDataSetChanged();

                // Load-more is switched on only when the first page is full, meaning 20 or more
                // items.
                if (dataList.size() >= PAGE_SIZE) {
                    mPullLayout.setLoadMoreEnable(true);
                }
            }
        } else {
            if (dataList == null) {
                if (mPullLayout != null) {
                    mPullLayout.loadMoreComplete(false);
                }
            } else {
                mDataAdapter.addAll(dataList);
                if (!ListUtils.isEmpty(dataList)) {
                    mAdapter.notifyDataSetChanged();
                }
                if (mPullLayout != null) {
                    // Passes true only when a full page came back. A shorter page ends load-more.
                    if (dataList.size() >= PAGE_SIZE) {
                        mPullLayout.loadMoreComplete(true);
                    } else {
                        mPullLayout.loadMoreComplete(false);
                    }
                }
            }
        }
    }

    @Override
    public boolean isFirstInGroup(int pos) {
        if (pos >= 0 && pos < mData.size()) {
            // An item starts a group when it is first or when its day differs from the previous
            // item's. Example: positions 0 and 1 on one day and 2 on the next put headers at 0 and
            // 2.
            return pos == 0 || !isInSameGroup(pos - 1, pos);
        }
        return false;
    }

    @Override
    public String getGroupName(int pos) {
        if (pos >= 0 && pos < mData.size()) {
            RecommendMatchInfo info = mData.get(pos).getMatchInfo();
            if (info != null) {
                // A start time that cannot be parsed becomes 0 before formatting. An item with no
                // match info gets an empty header name.
                long startTimeStamp = TextFormatter.parseLongOrDefault(info.getStartTime(), 0L);
                return LiveTimeFormatter.formatFullDate(getActivity(), startTimeStamp);
            }
        }
        return "";
    }

    @Override
    public boolean isInSameGroup(int posPre, int posCur) {
        if (posPre >= 0 && posPre < mData.size() && posCur >= 0 && posCur < mData.size()) {
            RecommendMatchInfo infoPre = mData.get(posPre).getMatchInfo();
            RecommendMatchInfo infoCur = mData.get(posCur).getMatchInfo();
            // An item missing match info is never in the same group as its neighbour, so it always
            // starts its own group.
            return infoPre != null && infoCur != null
                    && LiveTimeFormatter.isSameDay(
                    TextFormatter.parseLongOrDefault(infoPre.getStartTime(), 0L),
                    TextFormatter.parseLongOrDefault(infoCur.getStartTime(), 0L));
        }
        return false;
    }

    protected int getHeadBgColor() {
        return getResources().getColor(R.color.default_bg_f2f);
    }

    protected int getFootBgColor() {
        return getResources().getColor(R.color.default_bg_f2f);
    }

    public void refreshWhenReady() {
        // Does nothing until a request has finished and the delay has passed, or while a pull-down
        // refresh is already running.
        if (isReadyToRefresh && (mPullLayout == null || !mPullLayout.isRefreshing())) {
            if (getActivity() != null && getActivity() instanceof AllMatchesActivity) {
                ((AllMatchesActivity) getActivity()).startRefreshAnimation();
                // The flag is cleared only when the host is AllMatchesActivity; with another host,
                // repeated calls can reload again.
                isReadyToRefresh = false;
            }
            PageTracker.trackEvent(getContext(), "", "");
            // initExtra resets both page indices to START_PAGE before reloading.
            initExtra();
        }
    }
}
