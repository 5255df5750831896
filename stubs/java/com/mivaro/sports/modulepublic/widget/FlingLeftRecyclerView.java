// Stub: the maker's common module, RecyclerView that reports a mainly horizontal fling to its FlingLeftListener.
package com.mivaro.sports.modulepublic.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.mivaro.sports.modulepublic.base.listener.FlingLeftListener;

public class FlingLeftRecyclerView extends RecyclerView {
    private FlingLeftListener mFlingLeftListener;
    private final GestureDetector detector;

    public FlingLeftRecyclerView(Context context) {
        this(context, null);
    }

    public FlingLeftRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mFlingLeftListener == null || e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (Math.abs(dx) > 2 * Math.abs(dy) && Math.abs(velocityX) > Math.abs(velocityY)) {
                    if (dx < 0) {
                        mFlingLeftListener.onFlingLeft();
                    } else {
                        mFlingLeftListener.onFlingRight();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void setmFlingLeftListener(FlingLeftListener listener) {
        mFlingLeftListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
