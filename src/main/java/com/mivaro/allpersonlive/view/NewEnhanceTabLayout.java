/*
 * Builds a horizontal row of equal-width TextView tabs from a title list and keeps it in step with
 * an optional ViewPager in both directions. Tab clicks and page changes both go through
 * selectItem, which restyles the tabs and moves the pager only when its page differs, so the two
 * listeners do not call each other forever. The selected field keeps the chosen index even when it
 * is out of range, and addTabs applies it again after rebuilding the tabs.
 */
package com.mivaro.allpersonlive.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 等分的标签栏，与ViewPager联动
 */
public class NewEnhanceTabLayout extends LinearLayout {
    private ViewPager viewPager;
    private int selected = -1;

    public NewEnhanceTabLayout(Context context) {
        this(context, null);
    }

    public NewEnhanceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTabs(List<String> titles) {
        removeAllViews();
        if (titles == null) {
            return;
        }
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(index);
                }
            });
            // Width 0 with weight 1 splits the row equally among all tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Resetting selected to -1 forces selectItem to restyle the new views even when the index
        // is unchanged; a negative index becomes 0.
        int current = selected;
        selected = -1;
        selectItem(current < 0 ? 0 : current);
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    selectItem(position);
                }
            });
        }
    }

    public void selectItem(int position) {
        // An out-of-range position is stored without any styling or pager change, so a later
        // addTabs can apply it; with no tabs every position ends here.
        if (position < 0 || position >= getChildCount()) {
            selected = position;
            return;
        }
        if (position != selected) {
            selected = position;
            for (int i = 0; i < getChildCount(); i++) {
                TextView tab = (TextView) getChildAt(i);
                boolean isSelected = i == position;
                tab.setSelected(isSelected);
                tab.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                tab.setAlpha(isSelected ? 1f : 0.6f);
            }
        }
        // The current-item check ends the round trip: setCurrentItem fires onPageSelected, which
        // calls back here with the same position and stops at this test.
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
    }
}
