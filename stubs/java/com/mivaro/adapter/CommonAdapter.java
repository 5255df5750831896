// Stub: the maker's adapter module, plain list adapter (all behaviour in DataAdapter).
package com.mivaro.adapter;

import android.content.Context;

import java.util.List;

public abstract class CommonAdapter<T> extends DataAdapter<T> {

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }
}
