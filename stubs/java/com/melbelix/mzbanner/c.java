package com.melbelix.mzbanner;

import android.content.Context;
import android.view.View;

/**
 * Stub (library not served): MZBannerView's page holder (MZViewHolder): a(context) makes the page
 * view, a(context, position, data) shows one item in it.
 */
public interface c<T> {
    View a(Context context);

    void a(Context context, int position, T data);
}
