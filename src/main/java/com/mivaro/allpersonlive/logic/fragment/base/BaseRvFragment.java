/*
 * Abstract base fragment for a paged list with pull-to-refresh and load-more. onCreateView
 * inflates the subclass layout. initExtra then wraps mDataAdapter in a HeaderAndFooterWrapper and
 * a RecyclerAdapterWithHF, and gives the pull layout a header and a footer, with load-more
 * switched off. Pull gestures call the onPullDownToRefresh and onPullUpToRefresh hooks, and
 * subclasses send requests through taskData. The requestBackOperate variants route each response
 * to dealPullDown, which replaces the data, or dealPullUp, which appends it, based on the layout's
 * refreshing or loading-more state and the refreshData flag. Empty, failed or offline results put
 * a NoDataView into the pull layout's content slot, and addSecurityRecyclerView puts the list
 * back.
 */
package com.mivaro.allpersonlive.logic.fragment.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.android.volley.pojos.params.IParams;
import com.android.volley.pojos.result.IResult;
import com.android.volley.request.BaseResult;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrUIHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.melbelix.photoPicker.utils.LifecycleUtils;
import com.pp.sports.utils.ClickUtils;
import com.pp.sports.utils.NetworkUtils;
import com.mivaro.adapter.DataAdapter;
import com.mivaro.sports.modulepublic.R;
import com.mivaro.sports.modulepublic.base.BaseFlingActivity;
import com.mivaro.sports.modulepublic.base.callback.IResultCallback;
import com.mivaro.sports.modulepublic.base.listener.FlingLeftListener;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.sports.modulepublic.widget.FlingLeftRecyclerView;
import com.mivaro.sports.modulepublic.widget.LoadMoreFooterView;
import com.mivaro.sports.modulepublic.widget.NoDataView;
import com.mivaro.sports.modulepublic.widget.RefreshHeader;
import com.mivaro.sports.modulepublic.widget.TryLinearLayoutManager;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：封装列表基类
 */
public abstract class BaseRvFragment<T> extends BaseFragment implements IResultCallback {
	/**
	 * log tag
	 */
	private static final String LOG_TAG = BaseRvFragment.class.getSimpleName();
	/**
	 * 列表
	 */
	protected RecyclerView mRecyclerView;
	
	/**
	 * 是否允许自动刷新
	 */
	protected boolean autoRefreshEnabled = true;
	/**
	 * 下拉刷新
	 */
	protected PtrClassicFrameLayout mPullLayout;
	/**
	 * 封装适配器
	 */
	protected com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF mAdapter;
	/**
	 * wrapter
	 */
	protected HeaderAndFooterWrapper mWrapper;
	
	/**
	 * 适配器
	 */
	protected DataAdapter<T> mDataAdapter;
	/**
	 * 支持：当第一请求数据为空的时候，是否自动显示无数据布局
	 */
	protected boolean mWhenDataEmptyShowView = true;
	/**
	 * 底部
	 */
	protected LoadMoreFooterView mFooterView;
	
	/**
	 * layout manager
	 */
	protected RecyclerView.LayoutManager mLayoutManager;
	
	/**
	 * 无数据
	 */
	protected NoDataView mNoDataView;
	/**
	 * Built in setupPullLayout and registered with the pull layout both as its header view and as
	 * a UI handler.
	 */
	private RefreshHeader mRefreshHeader;
	/**
	 * 无数据View点击监听
	 */
	private View.OnClickListener mRefreshBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Taps that ClickUtils.isFastClick(200) flags are dropped, so repeated taps on the
			// retry button do not schedule several refreshes.
			if(!ClickUtils.isFastClick(200)) {
				autoToRefresh();
			}
		}
	};
	/**
	 * Params
	 */
	protected IParams mParams;
	/**
	 * 是否是下拉刷新
	 */
	protected boolean refreshData = false;
	/**
	 * 请求数据集合
	 */
	protected List<T> mData = new ArrayList<T>();

	/**
	 * 每页加载条目数，默认是10条
	 */
	protected int PAGE_SIZE = 10;

	/**
	 * Only tested for null, in dealPullDown. When it is set, load-more stays enabled even after a
	 * short first page.
	 */
	SpecialChildListListener mSpecialChildListFragment;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		View rootView = inflater.inflate(bindLayout(), container, false);
		initView(rootView);
		return rootView;
	}

	@Override
	protected void initExtra() {
		// Both setup steps dereference mRecyclerView, mPullLayout and mDataAdapter, so these must
		// be non-null before initExtra runs.
		setupRecyclerView();
		setupPullLayout();
		mWhenDataEmptyShowView = true;
	}

	/**
	 * 配置列表
	 */
	private void setupRecyclerView() {
		// A subclass may set mLayoutManager before initExtra. Otherwise a TryLinearLayoutManager
		// is used, but it is not stored back into mLayoutManager.
		mRecyclerView.setLayoutManager(mLayoutManager == null ? new TryLinearLayoutManager(getActivity())
				: mLayoutManager);
		// Adapter chain: mDataAdapter holds the items, the wrapper adds header and footer support,
		// and the outer mAdapter is the one attached to the list and notified of changes.
		mWrapper = new HeaderAndFooterWrapper(mDataAdapter);
		mAdapter = new com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF(mWrapper);
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();

		// A left fling closes the host: flingFinish when the host is a BaseFlingActivity, plain
		// finish otherwise.
		if (mRecyclerView != null && mRecyclerView instanceof FlingLeftRecyclerView){
			((FlingLeftRecyclerView)mRecyclerView).setmFlingLeftListener(new FlingLeftListener() {
				@Override
				public void onFlingLeft() {
					if (getActivity() != null && getActivity() instanceof BaseFlingActivity){
						((BaseFlingActivity)getActivity()).flingFinish();
					}else{
						BaseRvFragment.this.getActivity().finish();
					}
				}

				@Override
				public void onFlingRight() {

				}
			});
		}
	}

	/**
	 * 配置下拉刷新
	 */
	private void setupPullLayout() {
		mPullLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				onPullDownToRefresh(mPullLayout);
			}
		});

		mPullLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				onPullUpToRefresh(mPullLayout);
			}
		});

		mRefreshHeader = new RefreshHeader(getActivity());
		mRefreshHeader.setHeadBackground(getHeadBgColor());
		mRefreshHeader.setHeadTextColor(getHeadTextColor());
		mPullLayout.setHeaderView(mRefreshHeader);
		mPullLayout.addPtrUIHandler((PtrUIHandler) mRefreshHeader);

		mFooterView = new LoadMoreFooterView();
		mFooterView.setFooterBackgroundColor(getFootBgColor());
		mFooterView.setFooterTextColor(getFootTextColor());
		mPullLayout.setFooterView(mFooterView);
		// Load-more stays off until dealPullDown gets a non-empty first page.
		mPullLayout.setLoadMoreEnable(false);
	}


	/**
	 * 自动刷新
	 */
	protected void autoToRefresh() {
		// autoRefreshEnabled lets a subclass turn off both the automatic refresh and the retry button.
		if (autoRefreshEnabled && mPullLayout != null) {
			// The 150 ms post lets the layout settle before autoRefresh(true) starts the header
			// refresh, which reaches onPullDownToRefresh through the PtrHandler.
			mPullLayout.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mPullLayout.autoRefresh(true);
				}
			}, 150);
		}
	}

	/**
	 * 网络请求请求数据
	 */
	protected void taskData(IParams params, boolean refreshing) {
		// Cached requests skip the network check and are dispatched straight away.
		if (params.isCache()){
			dispatchTaskByRefresh(refreshing, params);
		}else {
			// Offline with a live activity, no request is sent and refreshData is cleared. The UI
			// reacts only if the layout is refreshing or loading more. If the activity is not
			// alive, the request is dispatched anyway.
			if (LifecycleUtils.isActivityAlive(getActivity()) && !NetworkUtils.isNetworkAvailable()) {
				refreshData = false;
				if (mPullLayout == null) return;
				if (mPullLayout.isRefreshing()) {
					mPullLayout.refreshComplete();
					// If dealCache returns true, a toast alone is enough. Without cache, an empty
					// list gets the network-error view after 500 ms, and a list that still has
					// data gets a toast.
					if (!dealCache()) {
						if (mDataAdapter == null || mDataAdapter.getDatas().size() <= 0) {
							if(isVisible()) {
								mPullLayout.postDelayed(new Runnable() {
									@Override
									public void run() {
										showNoDataView(NoDataView.NoDataType.TYPE_NET_ERROR);
										setEmptyView();
									}
								}, 500);
							}
						} else {
							ToastUtils.show(R.string.circle_network_error);
						}
					}else {
						ToastUtils.show(R.string.circle_network_error);
					}
				} else if (mPullLayout.isLoadingMore()) {
					ToastUtils.show(R.string.circle_network_error);
					mPullLayout.postDelayed(new Runnable() {
						@Override
						public void run() {
							mPullLayout.loadMoreComplete(true);
						}
					}, 500);
				}
			} else {
				dispatchTaskByRefresh(refreshing, params);
			}
		}

	}

	/**
	 * Picks between the two request methods by the refreshing flag.
	 */
	private void dispatchTaskByRefresh(boolean refreshing, IParams params){
		if (refreshing) {
			taskDataParams(params);
		} else {
			taskDataParam(params);
		}
	}

	/**
	 * 网络请求请求数据，无网络时直接显示网络错误布局
	 */
	protected void taskDataWithOutRefreshing(IParams params, boolean refreshing) {
		// Unlike taskData, the network-error view is shown here whatever the pull state.
		if (LifecycleUtils.isActivityAlive(getActivity()) && !NetworkUtils.isNetworkAvailable()) {
			if(mPullLayout != null) {
				mPullLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						// showNoDataView only builds a view when mNoDataView is null. Removing and
						// nulling the old view first makes the new view carry TYPE_NET_ERROR
						// rather than its old type.
						if(mNoDataView != null) {
							mPullLayout.removeView(mNoDataView);
							addSecurityRecyclerView();
							mNoDataView = null;
						}
						showNoDataView(NoDataView.NoDataType.TYPE_NET_ERROR);
						setEmptyView();
					}
				}, 500);
			}
			// Runs at once, before the delayed view swap.
			onErrorExtra();
		} else {
			if (refreshing) {
				taskDataParams(params);
			} else {
				taskDataParam(params);
			}
		}
	}

	/**
	 * 网络异常后执行的操作
	 */
	protected void onErrorExtra(){}

	/**
	 * 设置默认数据空View
	 */
	protected void setEmptyView() {
		// After the empty view is in place, any running refresh or load-more is ended so the
		// header or footer stops its animation.
		if (mRecyclerView != null) {
			setEmptyView(mRecyclerView);
		}
		if (mPullLayout != null) {
			if (mPullLayout.isRefreshing()) {
				mPullLayout.refreshComplete();
			} else if (mPullLayout.isLoadingMore()) {
				mPullLayout.loadMoreComplete(true);
			}
		}
	}

	/**
	 * 添加空数据View
	 * 
	 * @param emptyView
	 *            列表，空数据View添加到其父布局中
	 */
	protected void setEmptyView(RecyclerView emptyView) {
		// The list's parent is cast to PtrClassicFrameLayout. Any other parent type throws
		// ClassCastException.
		PtrClassicFrameLayout parent = (PtrClassicFrameLayout) emptyView.getParent();
		// Nothing happens while the fragment is not visible. A view is created here when
		// showNoDataView did not create one, without its type or custom text.
		if(isVisible()) {
			if (mNoDataView == null) {
				mNoDataView = new NoDataView(getActivity());
				// 添加默认无数据点击事件
				mNoDataView.getRefrushBtn().setOnClickListener(mRefreshBtnClickListener);
			}
			if (parent != null) {
				// A view may have only one parent, so it is detached from both possible parents
				// before parent.setContentView adds it.
				parent.removeView(mNoDataView);
				PtrClassicFrameLayout viewParent = (PtrClassicFrameLayout) mNoDataView.getParent();
				if (viewParent != null) {
					viewParent.removeView(mNoDataView);
				}
				// setContentView replaces the list in the content slot. addSecurityRecyclerView
				// reverses this.
				parent.setContentView(mNoDataView);
			}
		}
	}

	@Override
	public void resolveResultData(IResult result) {
		// Only a BaseResult whose retCode is non-null and not "0" shows the load-abnormal view.
		// Other results pass through untouched.
		if(result instanceof BaseResult && null != ((BaseResult) result).retCode && !((BaseResult) result).retCode.equals("0")){
			showNoDataView(NoDataView.NoDataType.TYPE_LOAD_ABNORMAL);
			setEmptyView();
		}
	}

	@Override
	public void onRequestError(VolleyError error) {
		// While refreshing, the refresh is ended. The load-fail view appears only when dealCache
		// is false, the adapter is empty and the fragment is visible. While loading more, the
		// footer is reset after 500 ms with true, so more can still be requested.
		super.onRequestError(error);
		if(mPullLayout != null) {
			if (mPullLayout.isRefreshing()) {
				mPullLayout.refreshComplete();
				if (!dealCache() && (mDataAdapter == null || mDataAdapter.getDatas().size() <= 0)) {
					if(isVisible()) {
						showNoDataView(NoDataView.NoDataType.TYPE_LOAD_FAIL);
						setEmptyView();
					}
				} else if(LifecycleUtils.isActivityAlive(getActivity())) {
				}
			} else if (mPullLayout.isLoadingMore()) {
				mPullLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullLayout.loadMoreComplete(true);
					}
				}, 500);
			} else {
				if(LifecycleUtils.isActivityAlive(getActivity()) && isVisible()) {
				}
			}
		}
	}

	/**
	 * 当进行下拉操作， 需要执行的通用操作如果，你需要改变默认的实现，可以复写此方法
	 */
	protected void dealPullDown(List<T> dataList) {
		if (mPullLayout != null) {
			mPullLayout.setUnderTouch(false);
			mPullLayout.refreshComplete();
		}
		// The adapter is cleared before any refill, so a null or empty list leaves it empty.
		mDataAdapter.clear();
		if (!CollectionUtils.isEmpty(dataList)) {
			mDataAdapter.addAll(dataList);
		}
		// If mWhenDataEmptyShowView is false, an empty page takes the else branch: the list is
		// restored and the size checks run with a size of 0.
		if (CollectionUtils.isEmpty(dataList) && mWhenDataEmptyShowView) {
			if(isVisible()) {
				showNoDataView(NoDataView.NoDataType.TYPE_NO_DATA);
				setEmptyView();
			}
		} else {
			// Nulling the view means the next showNoDataView builds a fresh view with the new
			// type.
			if(mNoDataView != null) {
				mPullLayout.removeView(mNoDataView);
				addSecurityRecyclerView();
				mNoDataView = null;
			}

			mPullLayout.setLoadMoreEnable(true);
			if (mPullLayout.isLoadMoreEnable()) {
				int listSize = dataList == null ? 0 : dataList.size();
				// With PAGE_SIZE 10, a page of 10 or more calls loadMoreComplete(true). A page of 7 falls through
				// to the size checks below.
				if (listSize >= PAGE_SIZE) {
					mPullLayout.loadMoreComplete(true);
				} else {
					// With PAGE_SIZE 10 and a 7-item page, the adapter was just cleared and
					// refilled, so it usually also holds 7. That reaches the last branch, which
					// disables load-more unless mSpecialChildListFragment is set.
					if(mDataAdapter != null && mDataAdapter.getDatas().size() > PAGE_SIZE){
						mPullLayout.loadMoreComplete(false);
					}else {
						if (null != mSpecialChildListFragment){
							mPullLayout.setLoadMoreEnable(true);
						}else {
							mPullLayout.setLoadMoreEnable(false);
						}
						mPullLayout.loadMoreComplete(false);
					}
				}
			}
			// Subclasses can override notifyData to send a narrower change notification.
			notifyData();
		}
	}

	protected void notifyData(){
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Detaches the list from whatever parent it has, then makes it the pull layout's content
	 * again. Used after the NoDataView is removed.
	 */
	public void addSecurityRecyclerView(){
		if (mRecyclerView.getParent() != null) {
			((ViewGroup) mRecyclerView.getParent()).removeView(mRecyclerView);
		}
		mPullLayout.setContentView(mRecyclerView);
	}

	/**
	 * 当进行上拉操作，需要执行的通用操作如果，你需要改变默认的实现，可以复写此方法
	 */
	protected void dealPullUp(List<T> dataList) {
		// 上拉处理
		if (dataList == null) {
			// A null list only calls loadMoreComplete(false). An empty list still runs the size checks below and
			// may disable load-more.
			if (mPullLayout != null) {
				mPullLayout.loadMoreComplete(false);
			}
		} else {
			// The page is appended even when it is empty, but the outer adapter is notified only
			// when items were added.
			mDataAdapter.addAll(dataList);
			if (!CollectionUtils.isEmpty(dataList)) {
				mAdapter.notifyDataSetChanged();
			}
			if (mPullLayout != null) {
				int listSize = dataList.size();
				// With PAGE_SIZE 10: a page of 10 keeps load-more on (true). A page of 4 with 14
				// items in total ends with false but stays enabled. A page of 4 with 4 in total
				// disables load-more. This check uses >= where dealPullDown uses >.
				if (listSize >= PAGE_SIZE) {
					mPullLayout.loadMoreComplete(true);
				} else {
					if(mDataAdapter != null && mDataAdapter.getDatas().size() >= PAGE_SIZE){
						mPullLayout.loadMoreComplete(false);
					}else {
						mPullLayout.setLoadMoreEnable(false);
						mPullLayout.loadMoreComplete(false);
					}
				}
			}
		}
	}

	/**
	 * 请求返回操作
	 */
	protected void requestBackOperate(List<T> dataList) {
		// The two checks are independent. refreshData forces the pull-down path even when isRefreshing() is
		// false, and is cleared so the next response is routed by the layout state alone.
		if (mPullLayout.isRefreshing() || refreshData) {
			dealPullDown(dataList);
			refreshData = false;
		}
		if (mPullLayout.isLoadingMore()) {
			dealPullUp(dataList);
		}
	}
	/**
	 * 请求返回操作，上拉加载时追加数据，否则刷新数据
	 */
	protected void requestBackOperateSJYRefresh(List<T> dataList) {
		// Only the loading-more state appends. Any other state, including idle, replaces the data.
		if (mPullLayout.isLoadingMore()) {
			dealPullUp(dataList);
		} else {
			dealPullDown(dataList);
		}
	}

	/**
	 * 请求返回操作，非刷新状态时追加数据，否则刷新数据
	 */
	protected void requestBackOperateSJY(List<T> dataList) {
		// Appends unless refreshing or refreshData is set. Unlike requestBackOperate, refreshData
		// is not cleared here.
		if (!mPullLayout.isRefreshing() && !refreshData) {
			dealPullUp(dataList);
		} else {
			dealPullDown(dataList);
		}
	}

	/**
	 * The adapter's data is not changed here. The outer adapter is only told to redraw when the
	 * list is non-empty.
	 */
	protected void requestBackOperateLoadingPlay(List<T> dataList) {
		if (!CollectionUtils.isEmpty(dataList)) {
			mAdapter.notifyDataSetChanged();
		}
	}

	protected void requestBackOperateLoadingPlay(List<T> dataList, int position, int count) {
		if (!CollectionUtils.isEmpty(dataList)) {
			// Position and count go straight to the outer adapter, with no offset added for the
			// wrappers' headers.
			mAdapter.notifyItemRangeInserted(position, count);
		}
	}

	/**
	 * 处理有缓存的情况
	 */
	protected boolean dealCache() {
		// Subclasses return true when cached content is on screen. Callers then skip the empty and
		// error views and only toast.
		return false;
	}

	/**
	 * Called by the pull layout's PtrHandler when a pull-down refresh begins. Subclasses start the
	 * first-page request here.
	 */
	public void onPullDownToRefresh(PtrClassicFrameLayout refreshView) {
	}

	/**
	 * Called by the OnLoadMoreListener. Subclasses request the next page here.
	 */
	public void onPullUpToRefresh(PtrClassicFrameLayout refreshView) {
	}

	/**
	 * description：显示无数据或加载异常布局持
	 *
	 * @param noDataType 无数据类型
	 */
	protected void showNoDataView(NoDataView.NoDataType noDataType) {
		// The view is configured only when it is created. If one already exists, noDataType is
		// ignored, which is why callers null mNoDataView first.
		if (mNoDataView == null && getActivity() != null) {
			mNoDataView = new NoDataView(getActivity());
			mNoDataView.getRefrushBtn().setOnClickListener(mRefreshBtnClickListener);
			// 0 means no custom background. For getNoDataIv, -1 means keep the default image.
			if(getBackgroundRes() != 0) {
				mNoDataView.setBackground(getBackgroundRes());
			}
			mNoDataView.setNoDataType(noDataType);
			// Custom no-data text applies only to TYPE_NO_DATA, and custom abnormal text only to
			// TYPE_LOAD_ABNORMAL. Empty strings keep the view's default text.
			if(!TextUtils.isEmpty(getNoDataTv())&&NoDataView.NoDataType.TYPE_NO_DATA.equals(noDataType)) {
				mNoDataView.getNoDataTv().setText(getNoDataTv());
			}else if(!TextUtils.isEmpty(getLoadAbnormalTv())&&NoDataView.NoDataType.TYPE_LOAD_ABNORMAL.equals(noDataType)) {
				mNoDataView.getNoDataTv().setText(getLoadAbnormalTv());
			}
			if(getNoDataIv()!=-1&&NoDataView.NoDataType.TYPE_NO_DATA.equals(noDataType)) {
				mNoDataView.setNoDataImage(getNoDataIv());
			}
		}
	}

	/**
	 *
	 * description：显示无数据的文案（子类复写）
	 */
	protected String getNoDataTv(){return "";};
	/**
	 *
	 * description：显示加载异常的文案（子类复写）
	 */
	protected String getLoadAbnormalTv(){return "";};

	/**
	 *
	 * description：显示无数据的图标（子类复写）
	 */
	protected int getNoDataIv(){return -1;};

	/**
	 * 提供空数据、加载失败的背景图设置，可复写
	 */
	protected int getBackgroundRes() {
		return 0;
	}

	/**
	 * description：获取无数据重试按钮
	 *
	 * @return 重试按钮
	 */
	public Button getNoDataBtn() {
		// Returns null until showNoDataView or setEmptyView has created the view.
		if(mNoDataView != null && mNoDataView.getRefrushBtn() != null) {
			return mNoDataView.getRefrushBtn();
		}
		return null;
	}

	/**
	 * 滚动到指定位置
	 *
	 * @param n
	 *            the position item index
	 */
	protected void moveToPosition(int n, RecyclerView recyclerView) {
		if (recyclerView != null) {
			RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
			if (layoutManager instanceof LinearLayoutManager) {
				LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
				// 第一个可见位置
				int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
				// 最后一个可见位置
				int lastItem = linearLayoutManager.findLastVisibleItemPosition();
				// Example: visible range 5 to 12 and n = 8. Child index 8 - 5 = 3 is the target,
				// and scrolling by its top brings it to the top of the list. Outside the range,
				// scrollToPosition only brings n into view.
				if (n <= firstItem) {
					// 如果跳转位置firstItem 之前(包含)->直接滚动到目标位置
					recyclerView.scrollToPosition(n);
				} else if (n <= lastItem) {
					// 跳转位置在firstItem ，lastItem之间-> 计算偏移量 进行滚动
					int top = recyclerView.getChildAt(n - firstItem).getTop();
					recyclerView.scrollBy(0, top);
				} else {
					// 如果要跳转的位置在lastItem 之后->直接滚动到目标位置
					recyclerView.scrollToPosition(n);
				}
			}
		}
	}

	/**
	 * Any non-null listener keeps load-more enabled after a short first page in dealPullDown.
	 */
	public void setSpecialChildListFragment(SpecialChildListListener specialChildListFragment) {
		mSpecialChildListFragment = specialChildListFragment;
	}

	/**
	 * These four color hooks are read once, in setupPullLayout, so overrides must be ready before
	 * initExtra.
	 */
	protected int getHeadBgColor(){
		return Color.WHITE;
	}

	protected int getHeadTextColor(){
		return getResources().getColor(R.color.circle_gray_dark);
	}

	protected int getFootBgColor(){
		return getResources().getColor(R.color.circle_common_f4);
	}

	protected int getFootTextColor(){
		return getResources().getColor(R.color.circle_gray_dark);
	}

	/**
	 * A marker interface with no methods. Only whether a listener is set matters.
	 */
	public interface SpecialChildListListener{

	}
}
