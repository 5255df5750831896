// Stub: the maker's adapter module, list adapter of the live screens (all behaviour in DataAdapter).
package com.mivaro.adapter;

import android.content.Context;

import java.util.List;

public abstract class BaseCommonAdapter<T> extends DataAdapter<T> {

    public BaseCommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }
}
