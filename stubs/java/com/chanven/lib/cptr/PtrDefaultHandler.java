/*
 * Unlike the library, where PtrDefaultHandler implements the PtrHandler interface, this stub is a
 * bare abstract class, and setPtrHandler takes it directly.
 */
package com.chanven.lib.cptr;

import android.view.View;

/**
 * Stub (library not served): the chanven refresh handler. onRefreshBegin(frame) starts the
 * refresh; a pull may start one only while the content cannot scroll further up.
 */
public abstract class PtrDefaultHandler {
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }

    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
