/*
 * Concrete list fragment whose layout and view hooks are empty, while it repeats the parent's list
 * and pull-layout setup. It declares its own mLayoutManager and mRefreshHeader, which hide the
 * parent's fields. initExtra runs initRecyclerView and then this class's private setupPullLayout,
 * so the parent's private setup methods never run for this type.
 */
package com.mivaro.allpersonlive.logic.fragment.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrUIHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.mivaro.sports.modulepublic.base.BaseFlingActivity;
import com.mivaro.sports.modulepublic.base.listener.FlingLeftListener;
import com.mivaro.sports.modulepublic.widget.FlingLeftRecyclerView;
import com.mivaro.sports.modulepublic.widget.LoadMoreFooterView;
import com.mivaro.sports.modulepublic.widget.RefreshHeader;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

/**
 * Description：封装列表基类
 */
public class BaseRvGLFragment<T> extends BaseRvFragment<T> {

	/**
	 * layout manager
	 */
	protected RecyclerView.LayoutManager mLayoutManager;

	/**
	 * Hides the parent's private header. Only this class's setupPullLayout assigns it.
	 */
	private RefreshHeader mRefreshHeader;

	@Override
	protected int bindLayout() {
		return 0;
	}

	@Override
	protected void initView(View rootView) {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initExtra() {
		// initRecyclerView is public and fills the role of the parent's private setupRecyclerView.
		initRecyclerView();
		setupPullLayout();
		mWhenDataEmptyShowView = true;
	}

	/**
	 * 配置列表
	 */
	public void initRecyclerView() {
		// The created LinearLayoutManager is stored in this class's own field, so later calls
		// reuse it. The parent's mLayoutManager stays untouched.
		if(mLayoutManager == null) {
			mLayoutManager = new LinearLayoutManager(getActivity());
		}
		mRecyclerView.setLayoutManager(mLayoutManager);
		mWrapper = new HeaderAndFooterWrapper(mDataAdapter);
		mAdapter = new com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF(mWrapper);
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();

		if (mRecyclerView != null && mRecyclerView instanceof FlingLeftRecyclerView){
			((FlingLeftRecyclerView)mRecyclerView).setmFlingLeftListener(new FlingLeftListener() {
				@Override
				public void onFlingLeft() {
					if (getActivity() != null && getActivity() instanceof BaseFlingActivity){
						((BaseFlingActivity)getActivity()).flingFinish();
					}else{
						BaseRvGLFragment.this.getActivity().finish();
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
		// Same wiring as the parent's version: gestures reach the onPullDownToRefresh and
		// onPullUpToRefresh hooks, and load-more starts disabled.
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
		mPullLayout.setLoadMoreEnable(false);
	}
}
