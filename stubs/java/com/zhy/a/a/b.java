package com.zhy.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stub (library not served): the zhy multi-item-type adapter (MultiItemTypeAdapter). The code uses
 * only its nested row click listener a (a = click, b = long click); the adapter work itself is
 * done by com.mivaro.adapter.DataAdapter over com.zhy.a.a.a.c and com.zhy.a.a.a.a.
 */
public class b {
    public interface a {
        void a(View view, RecyclerView.ViewHolder holder, int position);

        boolean b(View view, RecyclerView.ViewHolder holder, int position);
    }
}
