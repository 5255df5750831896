/*
 * Row holder for the chat RecyclerView that caches child views found by id, so repeated binds skip
 * findViewById.
 */
package com.mivaro.allpersonlive.view.chatlist.view;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 聊天列表item
 */

public class AdapterViewHolder<T extends View> extends RecyclerView.ViewHolder implements ViewHolder<T> {
    private SparseArray<View> sparseArr = new SparseArray<>();

    public AdapterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public T getView(int viewId) {
        View view;
        // A null lookup is stored too, but it reads back as null, so a missing id is searched
        // again on each call.
        if ((view = sparseArr.get(viewId)) == null) {
            view = itemView.findViewById(viewId);
            sparseArr.put(viewId, view);
        }
        return (T) view;
    }

    @Override
    public View getContentView() {
        return itemView;
    }


}
