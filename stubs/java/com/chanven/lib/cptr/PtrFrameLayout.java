/*
 * This stub keeps far fewer settings than the library's PtrFrameLayout: resistance, refresh
 * threshold and animation times are fixed here, while the library lets callers change them through
 * setters and layout attributes.
 */
package com.chanven.lib.cptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chanven.lib.cptr.indicator.PtrIndicator;
import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;
import java.util.List;

/**
 * Stub (library not served): the chanven pull-to-refresh layout. It holds one content view (the
 * list from the layout, or the view setContentView puts in its place) below a header
 * (setHeaderView). A pull down while the content is at its top and released past the header's
 * height, or autoRefresh, starts a refresh: the PtrDefaultHandler's onRefreshBegin(frame) is
 * called and the PtrUIHandlers are told; refreshComplete() ends it.
 * With load-more on (setLoadMoreEnable), a footer made by the setFooterView factory is added
 * to the list's RecyclerAdapterWithHF, and the OnLoadMoreListener is called when the user
 * scrolls the list to its end or taps the footer; loadMoreComplete(hasMore) ends it.
 */
public class PtrFrameLayout extends FrameLayout {
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;
    /**
     * The pull moves the header by the finger distance divided by 2, so a 240 px drag gives 120
     * px; the library's default resistance is 1.7 and can be changed with setResistance, which
     * this stub lacks.
     */
    private static final float RESISTANCE = 2f;
    /**
     * This 60 dp value is used only before the header has been measured.
     */
    private static final int DEFAULT_REFRESH_OFFSET_DP = 60;

    private View mHeaderView;
    private View mContent;
    private PtrDefaultHandler mPtrHandler;
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<PtrUIHandler>();
    private final PtrIndicator mIndicator = new PtrIndicator();
    private byte mStatus = PTR_STATUS_INIT;
    private int mOffset;
    private boolean mUnderTouch;
    private boolean mDragging;
    private boolean mDisableWhenHorizontalMove;
    private boolean mPreventForHorizontal;
    private float mDownX;
    private float mDownY;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;

    private ILoadMoreViewFactory mFooterFactory;
    private ILoadMoreViewFactory.ILoadMoreView mFooter;
    private View mFooterRow;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable;
    private boolean mLoadingMore;
    private boolean mHasMore = true;
    private RecyclerView mHookedList;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                loadMoreIfAtEnd(recyclerView);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) {
                loadMoreIfAtEnd(recyclerView);
            }
        }
    };

    private final View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mLoadMoreEnable && mHasMore && !mLoadingMore && mStatus != PTR_STATUS_LOADING) {
                startLoadMore();
            }
        }
    };

    private final ILoadMoreViewFactory.FootViewAdder mFootViewAdder = new ILoadMoreViewFactory.FootViewAdder() {
        @Override
        public View getContentView() {
            return mContent;
        }

        @Override
        public View addFootView(View view) {
            mFooterRow = view;
            RecyclerAdapterWithHF adapter = footerAdapter();
            if (adapter != null) {
                adapter.addFooter(view);
            }
            return view;
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(PtrDefaultHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (handler != null && !mUIHandlers.contains(handler)) {
            mUIHandlers.add(handler);
        }
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null && mHeaderView != header) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        if (header.getParent() != this) {
            addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Makes the view the content: adds it in place of the current content. */
    public void setContentView(View content) {
        if (mContent != null && mContent != content && mContent.getParent() == this) {
            removeView(mContent);
        }
        mContent = content;
        if (content.getParent() != this) {
            addView(content);
        }
        if (mLoadMoreEnable) {
            setLoadMoreEnable(true);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mContent == null && child != mHeaderView) {
            mContent = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mContent) {
            mContent = null;
        } else if (child == mHeaderView) {
            mHeaderView = null;
        }
    }

    /** A gesture that starts sideways never pulls. */
    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    public void setUnderTouch(boolean underTouch) {
        mUnderTouch = underTouch;
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING;
    }

    /** Shows the header (at once or scrolling) and starts a refresh. */
    public void autoRefresh(boolean atOnce) {
        if (mStatus == PTR_STATUS_LOADING || mDragging) {
            return;
        }
        // Unlike the library, whose autoRefresh returns at once unless the status is INIT, this
        // stub jumps the header back to 0 in the COMPLETE state, resets, and then starts a new
        // refresh.
        if (mStatus == PTR_STATUS_COMPLETE) {
            cancelAnimation();
            moveTo(0);
            reset();
        }
        changeStatus(PTR_STATUS_PREPARE);
        for (PtrUIHandler h : new ArrayList<PtrUIHandler>(mUIHandlers)) {
            h.onUIRefreshPrepare(this);
        }
        startRefresh(atOnce);
    }

    /** The header goes away (once the finger is up). */
    public void refreshComplete() {
        // Unlike the library, which holds the loading state for at least its minimum loading time
        // (500 ms by default) before completing, this stub completes at once.
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        changeStatus(PTR_STATUS_COMPLETE);
        for (PtrUIHandler h : new ArrayList<PtrUIHandler>(mUIHandlers)) {
            h.onUIRefreshComplete(this);
        }
        if (!mUnderTouch) {
            scrollBackAndReset();
        }
    }

    public void setFooterView(ILoadMoreViewFactory factory) {
        RecyclerAdapterWithHF adapter = footerAdapter();
        if (adapter != null && mFooterRow != null) {
            adapter.removeFooter(mFooterRow);
        }
        mFooterFactory = factory;
        mFooter = null;
        mFooterRow = null;
        if (mLoadMoreEnable) {
            setLoadMoreEnable(true);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
        RecyclerView list = mContent instanceof RecyclerView ? (RecyclerView) mContent : null;
        RecyclerAdapterWithHF adapter = footerAdapter();
        if (enable) {
            if (list != null && list != mHookedList) {
                if (mHookedList != null) {
                    mHookedList.removeOnScrollListener(mScrollListener);
                }
                list.addOnScrollListener(mScrollListener);
                mHookedList = list;
            }
            if (adapter != null) {
                if (mFooter == null && mFooterFactory != null) {
                    mFooter = mFooterFactory.madeLoadMoreView();
                    mFooter.init(mFootViewAdder, mFooterClick);
                } else if (mFooterRow != null) {
                    adapter.addFooter(mFooterRow);
                }
                showFooterState();
            }
        } else if (adapter != null && mFooterRow != null) {
            adapter.removeFooter(mFooterRow);
        }
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    public void loadMoreComplete(boolean hasMore) {
        mLoadingMore = false;
        mHasMore = hasMore;
        showFooterState();
    }

    private RecyclerAdapterWithHF footerAdapter() {
        if (mContent instanceof RecyclerView
                && ((RecyclerView) mContent).getAdapter() instanceof RecyclerAdapterWithHF) {
            return (RecyclerAdapterWithHF) ((RecyclerView) mContent).getAdapter();
        }
        return null;
    }

    private void showFooterState() {
        if (mFooter == null) {
            return;
        }
        if (mLoadingMore) {
            mFooter.showLoading();
        } else if (mHasMore) {
            mFooter.showNormal();
        } else {
            mFooter.showNomore();
        }
    }

    private void loadMoreIfAtEnd(RecyclerView list) {
        if (!mLoadMoreEnable || !mHasMore || mLoadingMore || mStatus == PTR_STATUS_LOADING || list.getAdapter() == null) {
            return;
        }
        RecyclerView.LayoutManager lm = list.getLayoutManager();
        boolean atEnd = lm instanceof LinearLayoutManager
                ? ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= list.getAdapter().getItemCount() - 1
                : !list.canScrollVertically(1);
        if (atEnd) {
            startLoadMore();
        }
    }

    private void startLoadMore() {
        mLoadingMore = true;
        showFooterState();
        if (mLoadMoreListener != null) {
            mLoadMoreListener.loadMore();
        }
    }

    /**
     * The refresh starts once the pull reaches exactly the header's measured height, for example
     * 150 px for a 150 px header. The library's default threshold is 1.2 times the header height,
     * which for that header would be 180 px.
     */
    private int offsetToRefresh() {
        if (mHeaderView != null && mHeaderView.getMeasuredHeight() > 0) {
            return mHeaderView.getMeasuredHeight();
        }
        return (int) (DEFAULT_REFRESH_OFFSET_DP * getResources().getDisplayMetrics().density);
    }

    private void changeStatus(byte status) {
        mStatus = status;
    }

    private void startRefresh(boolean atOnce) {
        changeStatus(PTR_STATUS_LOADING);
        for (PtrUIHandler h : new ArrayList<PtrUIHandler>(mUIHandlers)) {
            h.onUIRefreshBegin(this);
        }
        if (atOnce) {
            cancelAnimation();
            moveTo(offsetToRefresh());
        } else {
            animateTo(offsetToRefresh(), null);
        }
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private void reset() {
        changeStatus(PTR_STATUS_INIT);
        for (PtrUIHandler h : new ArrayList<PtrUIHandler>(mUIHandlers)) {
            h.onUIReset(this);
        }
    }

    private void scrollBackAndReset() {
        animateTo(0, new Runnable() {
            @Override
            public void run() {
                if (mStatus == PTR_STATUS_COMPLETE || mStatus == PTR_STATUS_PREPARE) {
                    reset();
                }
            }
        });
    }

    /** Finger lifted: a pull far enough starts the refresh, any other pull goes back. */
    private void onRelease() {
        if (mStatus == PTR_STATUS_PREPARE) {
            if (mOffset >= offsetToRefresh()) {
                startRefresh(false);
            } else {
                scrollBackAndReset();
            }
        } else if (mStatus == PTR_STATUS_COMPLETE) {
            scrollBackAndReset();
        }
    }

    private void moveTo(int offset) {
        int delta = offset - mOffset;
        if (delta == 0) {
            return;
        }
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(delta);
        }
        mIndicator.setCurrentPos(offset, offsetToRefresh());
        for (PtrUIHandler h : new ArrayList<PtrUIHandler>(mUIHandlers)) {
            h.onUIPositionChange(this, mUnderTouch, mStatus, mIndicator);
        }
        invalidate();
    }

    private void animateTo(int target, final Runnable onEnd) {
        cancelAnimation();
        if (mOffset == target) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mOffset, target);
        // Every move here, including the header closing after a refresh, takes 200 ms. The library
        // has separate defaults: 200 ms to close a pull and 1000 ms to close the header after a
        // refresh.
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) {
                    mAnimator = null;
                }
                if (!mCancelled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            ValueAnimator animator = mAnimator;
            mAnimator = null;
            animator.cancel();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.offsetTopAndBottom(child == mHeaderView ? mOffset - child.getMeasuredHeight() : mOffset);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mUnderTouch = true;
            mDragging = false;
            mPreventForHorizontal = false;
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mUnderTouch = false;
            mDragging = false;
            onRelease();
        }
        return handled;
    }

    /** Whether this move starts a pull: downward, past the slop, content at its top. */
    private boolean startsPull(MotionEvent ev) {
        if (!isEnabled() || mPtrHandler == null || mStatus != PTR_STATUS_INIT || mPreventForHorizontal) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (mDisableWhenHorizontalMove && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mPreventForHorizontal = true;
            return false;
        }
        if (dy > mTouchSlop && dy > Math.abs(dx) && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)) {
            mDragging = true;
            changeStatus(PTR_STATUS_PREPARE);
            for (PtrUIHandler h : new ArrayList<PtrUIHandler>(mUIHandlers)) {
                h.onUIRefreshPrepare(this);
            }
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging && startsPull(ev)) {
            return true;
        }
        return mDragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return isEnabled();
            case MotionEvent.ACTION_MOVE:
                if (mDragging || startsPull(ev)) {
                    moveTo(Math.max(0, (int) ((ev.getY() - mDownY) / RESISTANCE)));
                }
                return true;
            default:
                return mDragging || super.onTouchEvent(ev);
        }
    }
}
