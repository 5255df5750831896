/*
 * Unlike the library, whose PtrClassicFrameLayout constructors build and attach a default classic
 * header, this stub adds no header of its own.
 */
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stub (library not served): the chanven pull-to-refresh layout as used in the layouts; it is
 * PtrFrameLayout, with the header the callers give through setHeaderView.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {
    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
