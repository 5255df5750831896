/*
 * Lists other live rooms in two columns, with pull-to-refresh and load-more. A pull-down resets
 * pageIndex to 1 and sends both a match-room request and a recommended-room request; later pages
 * send only the recommended request. Each reply clears its loading flag and stores its list.
 * onRoomsLoaded waits until neither flag is set, then joins match rooms (first page only) with
 * recommended rooms and splits them into pairs for the adapter. Tapping a room releases the host
 * player and opens that room.
 */
package com.mivaro.allpersonlive.logic.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.pp.sports.utils.ClickUtils;
import com.pp.sports.utils.NetworkUtils;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.entity.param.RecommendLiveRoomParam;
import com.mivaro.allpersonlive.entity.param.RecommendMatchLiveRoomParam;
import com.mivaro.allpersonlive.entity.result.LiveMatchRoomListResult;
import com.mivaro.allpersonlive.entity.result.LiveRoomListResult;
import com.mivaro.allpersonlive.entity.result.bean.LiveRoom;
import com.mivaro.allpersonlive.entity.result.bean.RoomInfo;
import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.allpersonlive.logic.adapter.LiveRoomRowAdapter;
import com.mivaro.allpersonlive.logic.fragment.base.BaseRvGLFragment;
import com.mivaro.sports.modulepublic.statistics.PageTracker;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.sports.modulepublic.widget.NoDataView;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveRoomFragment extends BaseRvGLFragment<LiveRoom[]> implements LiveRoomRowAdapter.OnRoomClickListener {

    private static final String ROOM_ID_KEY = "roomId";
    /**
     * Current room id from the arguments, sent with both room list requests.
     */
    private long roomId;
    /**
     * 1 marks the first page, the only one that also loads match rooms; it is set to 1 on
     * pull-down or when the network is down, and rises by one after each page is shown.
     */
    private int pageIndex;
    private static final int TYPE_MATCH = 1;
    /**
     * Last reply of each kind, padded to an even size, or null after a failed reply.
     */
    private List<LiveRoom> matchRooms;
    private List<LiveRoom> recommendRooms;
    /**
     * True while the matching request is outstanding; onRoomsLoaded shows nothing until both are
     * false.
     */
    private boolean matchLoading;
    private boolean recommendLoading;

    public static LiveRoomFragment newInstance(long roomId) {
        Bundle bundle = new Bundle();
        bundle.putLong(ROOM_ID_KEY, roomId);
        LiveRoomFragment fragment = new LiveRoomFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int bindLayout() {
        return R.layout.people_live_fragment_live_room;
    }


    @Override
    protected void initView(View rootView) {
        // After building the views and adapter, initData and initExtra are called directly so the
        // arguments are read before the first refresh.
        mPullLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.pull_lo);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_live_room);
        mDataAdapter = new LiveRoomRowAdapter(getActivity(), R.layout.item_people_live_recyler_item_other_room, mData);
        mLayoutManager = new LinearLayoutManager(getActivity());
        ((LiveRoomRowAdapter) mDataAdapter).setListener(this);
        initData();
        initExtra();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            roomId = bundle.getLong(ROOM_ID_KEY);
        }
    }

    /**
     * 加载默认数据展示
     */
    @Override
    protected void initExtra() {
        super.initExtra();
        // The page size is set to 20 before autoToRefresh starts the first load.
        PAGE_SIZE = 20;
        autoToRefresh();
    }

    @Override
    @SuppressLint("CheckResult")
    public void resolveResultData(IResult data) {
        // Both reply types take the same path: clear the loading flag, pad an odd list with a
        // placeholder LiveRoom(true) so it splits evenly into rows, store it (null on failure or
        // missing items), then try onRoomsLoaded.
        super.resolveResultData(data);
        if (data instanceof LiveRoomListResult) {
            recommendLoading = false;
            LiveRoomListResult result = (LiveRoomListResult) data;
            LiveRoomListResult.LiveRoomList liveRoomList = result.data;
            if (result.isSuccess() && liveRoomList != null && liveRoomList.getItems() != null) {
                // For example, 5 rooms get a placeholder and become 6, which later fill 3 rows of
                // two.
                if (liveRoomList.getItems().size() % 2 != 0) {
                    liveRoomList.getItems().add(new LiveRoom(true));
                }
                recommendRooms = liveRoomList.getItems();
                onRoomsLoaded();
            } else {
                recommendRooms = null;
                onRoomsLoaded();
            }
        } else if (data instanceof LiveMatchRoomListResult) {
            matchLoading = false;
            LiveMatchRoomListResult result = (LiveMatchRoomListResult) data;
            LiveMatchRoomListResult.LiveRoomList liveRoomList = result.data;
            if (result.isSuccess() && liveRoomList != null && liveRoomList.getItems() != null) {
                if (liveRoomList.getItems().size() % 2 != 0) {
                    liveRoomList.getItems().add(new LiveRoom(true));
                }
                matchRooms = liveRoomList.getItems();
                onRoomsLoaded();
            } else {
                matchRooms = null;
                onRoomsLoaded();
            }
        }
    }

    /**
     * 当两个接口都刷新返回之后调用
     */
    public void onRoomsLoaded() {
        // On pages after the first, only the recommended request raises a flag, so only that reply
        // is awaited.
        if (!matchLoading && !recommendLoading) {
            List<LiveRoom> list = new ArrayList<>();
            // On the first page the adapter receives the match list, which may be null, and match
            // rooms are placed ahead of recommended rooms.
            if (pageIndex == TYPE_MATCH) {
                ((LiveRoomRowAdapter) mDataAdapter).setRoomList(matchRooms);
                if (matchRooms != null && matchRooms.size() > 0) {
                    list.addAll(matchRooms);
                }
            }
            if (recommendRooms != null) {
                list.addAll(recommendRooms);
            }
            showRoomList(list);
        }
    }


    /**
     * 根据列表展示ui
     *
     * @param list
     */
    @SuppressLint("CheckResult")
    public void showRoomList(List<LiveRoom> list) {
        // A null list shows the no-data view on the first page; in every case any running refresh
        // or load-more is completed.
        if (list == null) {
            if (pageIndex == TYPE_MATCH) {
                showNoDataView(NoDataView.NoDataType.TYPE_NO_DATA);
                setEmptyView();
            }
            if (mPullLayout.isRefreshing()) {
                mPullLayout.refreshComplete();
            }
            if (mPullLayout.isLoadingMore()) {
                mPullLayout.loadMoreComplete(false);
            }
        } else {//分割LiveRoom列表使其符合2列
            // buffer(2) groups rooms two at a time; because each source list was padded to an even
            // size, every group has two entries, e.g. 4 match and 6 recommended rooms make 5 rows.
            Observable.fromIterable(list).buffer(2).map(new Function<List<LiveRoom>, LiveRoom[]>() {
                @Override
                public LiveRoom[] apply(List<LiveRoom> liveRooms) throws Exception {
                    return new LiveRoom[]{liveRooms.get(0), liveRooms.get(1)};
                }
            }).toList().subscribe(new Consumer<List<LiveRoom[]>>() {
                @Override
                public void accept(List<LiveRoom[]> items) throws Exception {
                    // The rows go to the base class, then pageIndex advances so the next pull-up
                    // skips match rooms; on error only the pull states are completed.
                    requestBackOperate(items);
                    pageIndex++;
                    if (mPullLayout.isRefreshing()) {
                        mPullLayout.refreshComplete();
                    }
                    if (mPullLayout.isLoadingMore()) {
                        mPullLayout.loadMoreComplete(false);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (mPullLayout.isRefreshing()) {
                        mPullLayout.refreshComplete();
                    }
                    if (mPullLayout.isLoadingMore()) {
                        mPullLayout.loadMoreComplete(false);
                    }
                }
            });
        }
    }

    @Override
    public void onRequestError(VolleyError volleyError) {
        super.onRequestError(volleyError);
    }

    @Override
    public void onPullDownToRefresh(PtrClassicFrameLayout frame) {
        // Pull-down restarts at the first page so both lists are fetched again.
        pageIndex = TYPE_MATCH;
        requestRooms();
    }

    @Override
    public void onPullUpToRefresh(PtrClassicFrameLayout frame) {
        // Pull-up uses the current pageIndex, which after the first page requests recommended
        // rooms only.
        requestRooms();
    }

    private void requestRooms() {
        // Without network, the first page is restored and the network-error view is shown; no
        // request is sent and no loading flag is raised.
        if (!NetworkUtils.isNetworkAvailable()) {
            pageIndex = 1;
            showNoDataView(NoDataView.NoDataType.TYPE_NET_ERROR);
            setEmptyView();
        } else {
            // Flags are raised before sending so the reply handler waits for every request issued
            // here.
            recommendLoading = true;
            if (pageIndex == TYPE_MATCH) {
                matchLoading = true;
            }
            RecommendLiveRoomParam recommendParam = new RecommendLiveRoomParam(roomId);
            RecommendMatchLiveRoomParam matchParam = new RecommendMatchLiveRoomParam(roomId);
            taskDataParam(recommendParam);
            if (pageIndex == TYPE_MATCH) {
                taskDataParam(matchParam);
            }
        }
    }

    @Override
    protected String getNoDataTv() {
        return getActivity().getString(R.string.people_live_without_other_match);
    }

    @Override
    public void onExpandChanged(boolean expand) {
        // A change in expansion only refreshes the list data.
        notifyData();
    }

    @Override
    public void onRoomClick(LiveRoom room, int position, boolean isLeftRoom) {
        // A tap within 1000 ms of the previous one only shows a toast.
        if (ClickUtils.isFastClick(1000)) {
            ToastUtils.showToast(getActivity().getString(R.string.people_live_room_toast_fast_click));
            return;
        }

        if (room == null || room.getRoomInfo() == null) {
            return;
        }
        RoomInfo roomInfo = room.getRoomInfo();

        // The host's player is released before the chosen room is opened by id.
        if (getActivity() instanceof LiveMainActivity) {
            ((LiveMainActivity) getActivity()).releasePlayer();
        }
        LiveMainActivity.openRoom(getActivity(), roomInfo.getId());
        // A tracking event with the room code is sent only when the room has a non-empty code.
        if (!TextUtils.isEmpty(room.getRoomInfo().getRoomCode())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("roomcode", roomInfo.getRoomCode());
            PageTracker.trackEvent(getContext(), isLeftRoom ? "" : "", "", params);
        }
    }
}
