/*
 * Finds page changes by asking the attached PagerSnapHelper, each time scrolling stops, which view
 * it would snap to; listeners then get the old and new index. currentPosition starts at 0, so
 * showing the first page reports nothing.
 */
package com.mivaro.allpersonlive.gift.view.recyclerviewpager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that scrolls one full-width item (page) at a time and reports page changes.
 * With inertia a fling moves to the next page; without it the pager settles on the nearest page.
 */
public class RecyclerViewPager extends RecyclerView {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnPageChangedListener> pageChangedListeners = new ArrayList<>();
    private boolean inertia = false;
    private int currentPosition = 0;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attaching the helper here makes every instance snap one item into place with no other
        // setup.
        snapHelper.attachToRecyclerView(this);
    }

    public void setInertia(boolean inertia) {
        this.inertia = inertia;
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        // Nulls are dropped. A listener added twice is called twice, and no listener is ever
        // removed.
        if (listener != null) {
            pageChangedListeners.add(listener);
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // With inertia off, super is not called, so the snap helper's fling handling never runs
        // and the release settles on the nearest page.
        return inertia && super.fling(velocityX, velocityY);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Scrolling can go idle more than once per swipe; notifyPage drops repeats of the same
        // position.
        if (state == SCROLL_STATE_IDLE && getLayoutManager() != null) {
            View snapView = snapHelper.findSnapView(getLayoutManager());
            if (snapView != null) {
                notifyPage(getChildAdapterPosition(snapView));
            }
        }
    }

    private void notifyPage(int position) {
        // NO_POSITION comes back for a view that has no adapter position. For example, a swipe
        // from page 0 to page 1 calls each listener with (0, 1).
        if (position == NO_POSITION || position == currentPosition) {
            return;
        }
        int old = currentPosition;
        currentPosition = position;
        for (OnPageChangedListener listener : pageChangedListeners) {
            listener.onPageChanged(old, position);
        }
    }

    public interface OnPageChangedListener {
        void onPageChanged(int oldPosition, int newPosition);
    }
}
