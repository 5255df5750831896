/*
 * FrameLayout base that inflates a subclass's getLayout into contentView, adds it, and then calls
 * onContentReady and onBindViews. The constructor runs parseAttributes first and then tries to
 * inflate. If no content was produced, onFinishInflate retries and runs both hooks even if the
 * retry finds nothing, so a layout inflated from XML gets the hooks once either way.
 */
package com.mivaro.allpersonlive.gift.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class GiftBaseLayout extends FrameLayout {
    protected View contentView;
    protected boolean contentReady;

    public GiftBaseLayout(Context context) {
        this(context, null);
    }

    public GiftBaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(context, attrs, defStyleAttr);
        setupLayout(false);
    }

    /**
     * forceLoad runs the hooks even when inflateContent reports that no content was added.
     */
    private void setupLayout(boolean forceLoad) {
        this.contentReady = this.inflateContent();
        if (this.contentReady || forceLoad) {
            this.onContentReady();
            this.onBindViews();
        }

    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!this.contentReady) {
            this.setupLayout(true);
        }

    }

    protected void onBindViews() {
    }

    protected void onContentReady() {
    }

    protected void parseAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
    }

    protected boolean inflateContent() {
        boolean contentReady = false;
        if (this.getLayout() != 0) {
            // Inflated against this layout without attaching, so the view gets FrameLayout params
            // from its XML; the addView below attaches it.
            this.contentView = LayoutInflater.from(this.getContext()).inflate(this.getLayout(), this, false);
        }

        // A contentView that is already non-null, for example one set in parseAttributes, is added
        // even when getLayout returns 0.
        if (this.contentView != null) {
            this.addView(this.contentView);
            contentReady = true;
        }

        return contentReady;
    }

    protected
    @LayoutRes
    int getLayout() {
        return 0;
    }
}
