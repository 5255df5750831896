/*
 * Sets up whichever of recyclerView and refreshView exist, then marks the activity initialized.
 * The list adapter chain wraps items in a HeaderAndFooterWrapper and then in a
 * RecyclerAdapterWithHF.
 */
package com.mivaro.allpersonlive.logic.activity.base;


import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.mivaro.sports.modulepublic.base.BaseRvActivity;
import com.mivaro.sports.modulepublic.widget.TryLinearLayoutManager;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

/**
 * 绑定下拉刷新控件与RecyclerView的基类
 */

public abstract class BaseRvGlActivity<T> extends BaseRvActivity<T> {

    @Override
    protected void setupViews() {
        if (recyclerView != null) {
            setupRecyclerView();
        }
        if (refreshView != null) {
            setupRefresh();
        }
        initialized = true;
    }

    private void setupRecyclerView() {
        // A layout manager set earlier by a subclass is kept; otherwise a linear one is used.
        if (layoutManager == null) {
            layoutManager = new TryLinearLayoutManager(this);
        }
        recyclerView.setLayoutManager(layoutManager);
        wrapperAdapter = new HeaderAndFooterWrapper(items);
        recyclerAdapter = new RecyclerAdapterWithHF(wrapperAdapter);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.notifyDataSetChanged();
    }
}
