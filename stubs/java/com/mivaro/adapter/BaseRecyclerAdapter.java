// Stub: the maker's adapter module, list adapter of the gift panel (all behaviour in DataAdapter).
package com.mivaro.adapter;

import android.content.Context;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends DataAdapter<T> {

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }
}
