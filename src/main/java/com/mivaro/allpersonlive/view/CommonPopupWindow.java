/*
 * Base class for code-built popups. Its constructor creates a focusable PopupWindow around the
 * content view, then calls initView, initEvent and initWindow in that order. Subclasses build
 * their views and events in those hooks and react to closing in onDismissPopWin. showBashOfAnchor
 * places the popup by combining the anchor's window position with a LayoutGravity offset.
 */
package com.mivaro.allpersonlive.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow 封装：构造时依次 initView / initEvent / initWindow，消失时回调 onDismissPopWin
 */
public abstract class CommonPopupWindow {
    protected Context context;
    protected View contentView;
    protected PopupWindow mInstance;

    public CommonPopupWindow(Context context, int layoutRes, int width, int height) {
        // The inflated layout has no parent, so its own root layout params are ignored and the
        // given width and height apply.
        this(context, LayoutInflater.from(context).inflate(layoutRes, null, false), width, height);
    }

    protected CommonPopupWindow(Context context, View contentView, int width, int height) {
        this.context = context;
        this.contentView = contentView;
        // The last argument makes the popup focusable, so it takes key events such as back.
        mInstance = new PopupWindow(contentView, width, height, true);
        // These hooks run before any subclass constructor body or field initializer. Subclasses
        // may use only the fields set above, and anything they assign must not be reset by a field
        // initializer.
        initView();
        initEvent();
        initWindow();
    }

    protected abstract void initView();

    protected abstract void initEvent();

    protected abstract void onDismissPopWin();

    protected void initWindow() {
        // A background drawable is set so that outside touches and back presses can close the
        // popup on older platform versions. Transparent keeps the content's own background
        // visible.
        mInstance.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mInstance.setOutsideTouchable(true);
        mInstance.setTouchable(true);
        mInstance.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onDismissPopWin();
            }
        });
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (mInstance != null) {
            mInstance.showAsDropDown(anchor, xoff, yoff);
        }
    }

    /**
     * 相对anchor按gravity摆放弹窗
     */
    public void showBashOfAnchor(View anchor, LayoutGravity layoutGravity, int xoff, int yoff) {
        if (mInstance == null || anchor == null) {
            return;
        }
        // The offset is computed before the window is shown, so sizes come from the PopupWindow's
        // fixed values or from measuring the content.
        int[] offset = layoutGravity.getOffset(anchor, mInstance, contentView);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // NO_GRAVITY makes the coordinates relative to the window's top-left. For example, an
        // anchor at (0,100) that is 200x50, a 120x80 popup and CENTER_HORI|TO_ABOVE give an offset
        // of (40,-80), so the popup shows at (40,20).
        mInstance.showAtLocation(anchor, android.view.Gravity.NO_GRAVITY,
                location[0] + offset[0] + xoff, location[1] + offset[1] + yoff);
    }

    /**
     * 设置所在Activity窗口的透明度
     */
    public void backgroundAlpha(float alpha) {
        // A non-Activity context has no window to dim, so the call does nothing.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = alpha;
            activity.getWindow().setAttributes(lp);
        }
    }

    public void dismiss() {
        // Calling dismiss on a popup that is not showing does nothing, so it can be called
        // repeatedly.
        if (mInstance != null && mInstance.isShowing()) {
            mInstance.dismiss();
        }
    }

    /**
     * 弹窗相对anchor的位置，可组合：水平取 ALIGN_LEFT/ALIGN_RIGHT/CENTER_HORI，
     * 垂直取 ALIGN_TOP(顶部对齐)/ALIGN_BOTTOM(底部对齐)/TO_ABOVE(在上方)/TO_BOTTOM(在下方)/CENTER_VERT
     */
    public static class LayoutGravity {
        /**
         * The flags are separate bits, so one horizontal flag and one vertical flag can be OR-ed
         * together.
         */
        public static final int ALIGN_LEFT = 0x1;
        public static final int ALIGN_TOP = 0x2;
        public static final int ALIGN_RIGHT = 0x4;
        public static final int ALIGN_BOTTOM = 0x8;
        public static final int TO_LEFT = 0x10;
        public static final int TO_ABOVE = 0x20;
        public static final int TO_RIGHT = 0x40;
        public static final int TO_BOTTOM = 0x80;
        public static final int CENTER_HORI = 0x100;
        public static final int CENTER_VERT = 0x200;

        private final int layoutGravity;

        public LayoutGravity(int gravity) {
            layoutGravity = gravity;
        }

        /**
         * Returns the popup's top-left position relative to the anchor's top-left. With no flags
         * the popup sits below the anchor, left-aligned.
         */
        int[] getOffset(View anchor, PopupWindow window, View content) {
            int anchorWidth = anchor.getWidth();
            int anchorHeight = anchor.getHeight();
            int winWidth = window.getWidth();
            int winHeight = window.getHeight();
            // A width or height of zero or less means MATCH_PARENT or WRAP_CONTENT was given, so
            // the content is measured without limits to get real pixel sizes.
            if (winWidth <= 0 || winHeight <= 0) {
                content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                if (winWidth <= 0) {
                    winWidth = content.getMeasuredWidth();
                }
                if (winHeight <= 0) {
                    winHeight = content.getMeasuredHeight();
                }
            }
            int x = 0;
            // The default y equals the anchor's height, which places the popup directly below the
            // anchor. ALIGN_LEFT and TO_BOTTOM therefore keep the defaults.
            int y = anchorHeight;
            // The checks go in priority order: ALIGN_RIGHT, then TO_LEFT, TO_RIGHT and
            // CENTER_HORI. If two horizontal flags are set, only the first one counts.
            if ((layoutGravity & ALIGN_RIGHT) != 0) {
                x = anchorWidth - winWidth;
            } else if ((layoutGravity & TO_LEFT) != 0) {
                x = -winWidth;
            } else if ((layoutGravity & TO_RIGHT) != 0) {
                x = anchorWidth;
            } else if ((layoutGravity & CENTER_HORI) != 0) {
                x = (anchorWidth - winWidth) / 2;
            }
            // Vertical priority is ALIGN_TOP, then ALIGN_BOTTOM, TO_ABOVE and CENTER_VERT. For a
            // 50 px anchor and an 80 px popup, CENTER_VERT gives (50-80)/2 = -15.
            if ((layoutGravity & ALIGN_TOP) != 0) {
                y = 0;
            } else if ((layoutGravity & ALIGN_BOTTOM) != 0) {
                y = anchorHeight - winHeight;
            } else if ((layoutGravity & TO_ABOVE) != 0) {
                y = -winHeight;
            } else if ((layoutGravity & CENTER_VERT) != 0) {
                y = (anchorHeight - winHeight) / 2;
            }
            return new int[]{x, y};
        }
    }
}
