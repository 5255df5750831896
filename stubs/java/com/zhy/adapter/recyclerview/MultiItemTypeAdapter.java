package com.zhy.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stub (library not served): the zhy multi-item-type adapter. The code uses only its nested row
 * click listener; the adapter work itself is done by com.mivaro.adapter.DataAdapter over
 * base.ViewHolder and base.ItemViewDelegate.
 */
public class MultiItemTypeAdapter {
    /**
     * The library's MultiItemTypeAdapter is itself a generic RecyclerView adapter that holds the
     * item view delegates and binds rows; this stub is no adapter at all and keeps only this
     * listener interface.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
