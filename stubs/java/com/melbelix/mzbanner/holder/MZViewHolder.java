package com.melbelix.mzbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Stub (library not served): MZBannerView's page holder: createView(context) makes the page
 * view, onBind(context, position, data) shows one item in it.
 */
public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
