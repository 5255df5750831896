/*
 * Dots are built in setPageCount and repainted in updateDots whenever the page or the drawables
 * change. The size and margin setters take effect only at the next setPageCount, because the dots
 * are created there.
 */
package com.mivaro.allpersonlive.gift.view.pageindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Row of page dots: one dot per page, the selected page's dot drawn with the selected drawable.
 * Dot size and margin are in dp.
 */
public class PageIndicatorView extends LinearLayout {

    private int selectedDrawable;
    private int normalDrawable;
    private int dotSize = 4;
    private int indicatorMargin = 3;
    private int selectedPage = 0;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setDotDrawables(int selected, int normal) {
        this.selectedDrawable = selected;
        this.normalDrawable = normal;
        updateDots();
    }

    public void setDotSize(int dotSize) {
        this.dotSize = dotSize;
    }

    public void setIndicatorMargin(int indicatorMargin) {
        this.indicatorMargin = indicatorMargin;
    }

    public void setPageCount(int count) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to px with rounding: at density 3, a 4 dp dot is 12 px and a 3 dp margin is
        // 9 px, which leaves 18 px between dots.
        int size = (int) (dotSize * density + 0.5f);
        int margin = (int) (indicatorMargin * density + 0.5f);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            addView(dot, lp);
        }
        // A selection past the new last page resets to the first, so page 4 with 3 pages becomes
        // 0.
        if (selectedPage >= count) {
            selectedPage = 0;
        }
        updateDots();
    }

    public void setSelectedPage(int page) {
        // The page is not range-checked, so a page outside 0..count-1 leaves every dot with the
        // normal drawable.
        this.selectedPage = page;
        updateDots();
    }

    private void updateDots() {
        for (int i = 0; i < getChildCount(); i++) {
            int res = i == selectedPage ? selectedDrawable : normalDrawable;
            // A zero drawable id is skipped, so dots stay blank until setDotDrawables is called,
            // and a dot keeps any image it had before.
            if (res != 0) {
                ((ImageView) getChildAt(i)).setImageResource(res);
            }
        }
    }
}
