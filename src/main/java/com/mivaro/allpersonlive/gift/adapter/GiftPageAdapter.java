/*
 * Shows one page of gifts per item, and gives each page its own grid RecyclerView backed by a new
 * GiftAdapter over that page's gift list. The column count comes from gridSizes[0] and the cell
 * width from gridSizes[4], so setGridSizes must supply at least five values before any page binds.
 * The style provider is handed to each inner adapter. Clicks in any page go to the one shared
 * GiftSelectListener together with their page, and each page keeps a reference to its adapter.
 */
package com.mivaro.allpersonlive.gift.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivaro.adapter.BaseRecyclerAdapter;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.gift.entity.TabPageData;
import com.mivaro.allpersonlive.gift.entity.gift.Gifts;
import com.mivaro.allpersonlive.gift.listener.GiftSelectListener;
import com.mivaro.allpersonlive.gift.manager.GiftThemeColors;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class GiftPageAdapter extends BaseRecyclerAdapter<TabPageData> {
    /**
     * Reassigned on each bind, so it holds only the most recently bound page's list.
     */
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    /**
     * Index 0 is read as the column count and index 4 as the item width. No other entry is read
     * here.
     */
    private int[] gridSizes = new int[]{};

    private GiftThemeColors styleProvider;

    private GiftSelectListener listener;

    public void setStyleProvider(GiftThemeColors style) {
        this.styleProvider = style;
    }

    public void setGridSizes(int[] sizes) {
        this.gridSizes = sizes;
    }

    public void setListener(GiftSelectListener listener) {
        this.listener = listener;
    }

    public GiftPageAdapter(Context context, int layoutId, List<TabPageData> pages) {
        super(context, layoutId, pages);
    }

    protected void bindPage(ViewHolder holder, TabPageData page, int position) {
        if (holder == null || page == null) return;
        // Each bind builds a fresh layout manager and a fresh adapter for the page's inner list.
        recyclerView = holder.getView(R.id.giftRv);

        setupRecyclerView(recyclerView);

        if (recyclerView != null) {
            recyclerView.setAdapter(createGiftAdapter(page));
        }

        if (holder.itemView != null) {
            holder.itemView.setBackgroundResource(R.color.transparent);
        }
    }

    /**
     * bindPage rejects null pages first, so here only missing page data falls back to an empty
     * list.
     */
    private GiftAdapter createGiftAdapter(final TabPageData page) {
        List<Gifts> list = new ArrayList<>();
        if (page != null && page.getData() != null) {
            list = page.getData();
        }
        final GiftAdapter adapter = new GiftAdapter(mContext, R.layout.gift_list_adapter_item, list);
        adapter.setStyleProvider(styleProvider);
        adapter.setItemWidth(gridSizes[4]);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (listener != null) {
                    Gifts gift = null;
                    // A position past the adapter's list end passes a null gift to the listener.
                    if (adapter.getDatas() != null && adapter.getDatas().size() > position) {
                        gift = adapter.getDatas().get(position);
                    }
                    listener.onGiftSelected(page, gift, position);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Stores the adapter on the page, so code holding the page can reach its grid's adapter.
        page.setAdapter(adapter);
        return adapter;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        try {
            if (recyclerView != null) {
                // Any error during this setup is caught and only logged, which leaves the list
                // without the rest of the setup.
                layoutManager = new GridLayoutManager(mContext, gridSizes[0]);
                recyclerView.setLayoutManager(layoutManager);
                // The decoration keeps the default offsets and adds no spacing of its own.
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                    }
                });
                // Replaces an existing animator with a DefaultItemAnimator. A list whose animator
                // is null stays without one.
                if (recyclerView.getItemAnimator() != null) {
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                }
                // A fixed size lets the list skip re-measuring itself when its contents change.
                recyclerView.setHasFixedSize(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public TabPageData getPage(int index) {
        // Returns null when the list is null or the index is at or past its end.
        return (mDatas != null && index < mDatas.size()) ? mDatas.get(index) : null;
    }

    @Override
    protected void convert(ViewHolder holder, TabPageData t, int position) {
        bindPage(holder, t, position);
    }
}
