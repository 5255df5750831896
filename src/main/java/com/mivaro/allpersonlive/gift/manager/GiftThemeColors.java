/*
 * Maps one theme int, set in the constructor or through setTheme, to the Android resource ids,
 * resolved colors and pixel sizes that gift panel views use. Every getter switches on the current
 * theme on each call. A theme change therefore takes effect on the next lookup, and callers must
 * query again and re-apply the values to views they have already styled. Any value other than
 * TYPE_LIGHT or TYPE_DARK takes the default branch, which in every method gives the same result as
 * TYPE_LIGHT. Most methods return R.color, R.drawable or R.dimen ids for the caller to resolve.
 * The methods taking a Context return 0 when it is null; otherwise they return a resolved color
 * int, a pixel width, or, for applyBackgroundColor, the id it applied.
 */
package com.mivaro.allpersonlive.gift.manager;

import android.content.Context;
import android.view.View;

import com.pp.sports.utils.ScaleUtil;
import com.mivaro.allpersonlive.R;

/**
 * 各种主题色彩的统一管理
 */
public class GiftThemeColors {

    /**
     * Theme ids kept in the theme field; each getter has its own branch only for these two values,
     * and everything else is treated like TYPE_LIGHT.
     */
    public static final int TYPE_LIGHT = 0;
    public static final int TYPE_DARK = 1;
    /**
     * Not validated: any int is accepted, and the initializer is always overwritten by the only
     * constructor.
     */
    private int theme = TYPE_LIGHT;

    /**
     * Stores the type as given; an unknown value silently behaves as the light theme.
     */
    public GiftThemeColors(int type) {
        theme = type;
    }

    public int getTheme() {
        return theme;
    }

    /**
     * Affects only later getter calls, because this class holds no references to the views it
     * styles.
     */
    public void setTheme(int type) {
        theme = type;
    }

    /**
     * 整个背景色彩
     */
    private int pickBackgroundTint() {
        // Light and unknown themes give a translucent color id and dark gives white; the id is
        // returned unresolved.
        int color;
        switch (theme) {
            case TYPE_LIGHT:
                color = R.color.transparent_0_4;
                break;
            case TYPE_DARK:
                color = R.color.white;
                break;
            default:
                color = R.color.transparent_0_4;
                break;
        }
        return color;
    }

    /**
     * 分页指示器选中颜色Drawable
     */
    public int getDotSelectedDrawable() {
        int dot;
        // Every branch returns the same drawable, so the result does not depend on the theme.
        switch (theme) {
            case TYPE_LIGHT:
                dot = R.drawable.gift_list_shape_dot_sel;
                break;
            case TYPE_DARK:
                dot = R.drawable.gift_list_shape_dot_sel;
                break;
            default:
                dot = R.drawable.gift_list_shape_dot_sel;
                break;
        }
        return dot;
    }

    public int getDotNormalDrawable() {
        int dot;
        // As with the selected dot, every theme yields the same normal-dot drawable.
        switch (theme) {
            case TYPE_LIGHT:
                dot = R.drawable.gift_list_shape_dot_nomal;
                break;
            case TYPE_DARK:
                dot = R.drawable.gift_list_shape_dot_nomal;
                break;
            default:
                dot = R.drawable.gift_list_shape_dot_nomal;
                break;
        }
        return dot;
    }

    /**
     * 礼物item背景
     */
    public int getSelectedBackgroundRes() {
        // The initial assignment is always replaced by one of the branches below; dark is the only
        // theme with a different item background.
        int background = R.drawable.gift_list_view_item_light_background;
        switch (theme) {
            case TYPE_LIGHT:
                background = R.drawable.gift_list_view_item_light_background;
                break;
            case TYPE_DARK:
                background = R.drawable.gift_list_view_item_dark_background;
                break;
            default:
                background = R.drawable.gift_list_view_item_light_background;
                break;
        }
        return background;
    }

    /**
     * 托盘账户切换框背景
     */
    public int getAccountBackgroundDrawable() {
        int back;
        // The dark branch returns a color id rather than a drawable id, so callers must load the
        // result in a way that accepts either kind of resource.
        switch (theme) {
            case TYPE_LIGHT:
                back = R.drawable.gift_list_account_background;
                break;
            case TYPE_DARK:
                back = R.color.transparent;
                break;
            default:
                back = R.drawable.gift_list_account_background;
                break;
        }
        return back;
    }

    /**
     * Same pattern as the account background: a drawable id for light, and the transparent color
     * id for dark.
     */
    public int getDiamondsAccountBackgroundDrawable() {
        int back;
        switch (theme) {
            case TYPE_LIGHT:
                back = R.drawable.gift_list_account_background_diamonds;
                break;
            case TYPE_DARK:
                back = R.color.transparent;
                break;
            default:
                back = R.drawable.gift_list_account_background_diamonds;
                break;
        }
        return back;
    }

    /**
     * 托盘分割线颜色
     */
    public int getDividerColor() {
        int color;
        // Dark gives a transparent divider, while getDividerAlphaColor gives a faint white one for
        // the same theme; both give the same line color in light.
        switch (theme) {
            case TYPE_LIGHT:
                color = R.color.gift_dialog_line_color;
                break;
            case TYPE_DARK:
                color = R.color.transparent;
                break;
            default:
                color = R.color.gift_dialog_line_color;
                break;
        }
        return color;
    }

    public int getDividerAlphaColor() {
        int color;
        switch (theme) {
            case TYPE_LIGHT:
                color = R.color.gift_dialog_line_color;
                break;
            case TYPE_DARK:
                color = R.color.white_transparent_10;
                break;
            default:
                color = R.color.gift_dialog_line_color;
                break;
        }
        return color;
    }

    /**
     * 托盘账户切换框文字颜色
     */
    public int getAccountTextColor() {
        // Dark switches these text color ids to plain white so the text stands out from the dark
        // background entries above.
        int color;
        switch (theme) {
            case TYPE_LIGHT:
                color = R.color.gift_dialog_account_text_color;
                break;
            case TYPE_DARK:
                color = R.color.white;
                break;
            default:
                color = R.color.gift_dialog_account_text_color;
                break;
        }
        return color;
    }

    public int getDiamondsTextColor() {
        int color;
        switch (theme) {
            case TYPE_LIGHT:
                color = R.color.gift_dialog_account_diamonds_text_color;
                break;
            case TYPE_DARK:
                color = R.color.white;
                break;
            default:
                color = R.color.gift_dialog_account_diamonds_text_color;
                break;
        }
        return color;
    }

    public int getCustomSendTextColor() {
        int color;
        switch (theme) {
            case TYPE_LIGHT:
                color = R.color.gift_custom_send_text_color;
                break;
            case TYPE_DARK:
                color = R.color.white;
                break;
            default:
                color = R.color.gift_custom_send_text_color;
                break;
        }
        return color;
    }

    /**
     * 礼物item文字颜色,item价格，人数各不同
     */
    public int getGiftNameColorRes() {
        int color;
        switch (theme) {
            case TYPE_LIGHT:
                color = R.color.gift_list_item_name;
                break;
            case TYPE_DARK:
                color = R.color.white;
                break;
            default:
                color = R.color.gift_list_item_name;
                break;
        }
        return color;
    }

    /**
     * Only costType values 2 and 15 are singled out. A value of 15 gives the diamonds text color
     * id in every theme, and 2 or any other value gives gift_list_item_count. The theme is checked
     * only in the branch for 2, and all its cases are equal there. Example: costType 15 with
     * TYPE_DARK returns gift_dialog_account_diamonds_text_color, whereas getDiamondsTextColor
     * returns white for that theme.
     */
    public int getCostColorRes(int costType) {
        int color = R.color.gift_list_item_count;
        if (costType == 2) {
            switch (theme) {
                case TYPE_LIGHT:
                    color = R.color.gift_list_item_count;
                    break;
                case TYPE_DARK:
                    color = R.color.gift_list_item_count;
                    break;
                default:
                    color = R.color.gift_list_item_count;
                    break;
            }
        } else if (costType == 15) {
            color = R.color.gift_dialog_account_diamonds_text_color;
        } else {
            color = R.color.gift_list_item_count;
        }
        return color;
    }

    /**
     * 根据不同的主题设置view的背景色
     */
    public int applyBackgroundColor(View view, Context context) {
        // Sets the resolved color on the view and returns the resource id it used. If either
        // argument is null, it returns 0 without touching the view.
        int backColor = 0;
        if (context == null || view == null) return backColor;
        switch (theme) {
            case TYPE_LIGHT:
                backColor = R.color.white;
                view.setBackgroundColor(context.getResources().getColor(backColor));
                break;
            case TYPE_DARK:
                backColor = R.color.transparent;
                view.setBackgroundColor(context.getResources().getColor(backColor));
                break;
            default:
                backColor = R.color.white;
                view.setBackgroundColor(context.getResources().getColor(backColor));
                break;
        }
        return backColor;
    }

    /**
     * 充值区域的高低
     */
    public int getRechargeHeight() {
        // Returns a dimen resource id, not pixels; the caller must convert it through Resources
        // before using it as a height.
        int height;
        switch (theme) {
            case TYPE_LIGHT:
                height = R.dimen.gift_list_view_recharge_height;
                break;
            case TYPE_DARK:
                height = R.dimen.gift_list_view_recharge_height_land;
                break;
            default:
                height = R.dimen.gift_list_view_recharge_height;
                break;
        }
        return height;
    }

    /**
     * 特殊的灰色文字
     */
    public int getDarkGrayColor() {
        // Light keeps the gray_dark id, and dark swaps it for white.
        int color;
        switch (theme) {
            case TYPE_LIGHT:
                color = R.color.gray_dark;
                break;
            case TYPE_DARK:
                color = R.color.white;
                break;
            default:
                color = R.color.gray_dark;
                break;
        }
        return color;
    }

    /**
     * 定制发送分割线的颜色
     */
    public int getSendLineColorFor(boolean isMultiRoom) {
        int lineColor = R.color.gift_custom_send_line__land_color;
        // Each branch overwrites the initial value; light maps to gift_custom_send_line_color and
        // dark to gift_custom_send_line__land_color.
        switch (theme) {
            case TYPE_LIGHT:
                lineColor = R.color.gift_custom_send_line_color;
                break;
            case TYPE_DARK:
                lineColor = R.color.gift_custom_send_line__land_color;
                break;
            default:
                lineColor = R.color.gift_custom_send_line_color;
                break;
        }
        return lineColor;
    }

    /**
     * Same mapping as getSendLineColorFor, with no parameter.
     */
    public int getCustomSendLineColor() {
        int lineColor = R.color.gift_custom_send_line__land_color;
        switch (theme) {
            case TYPE_LIGHT:
                lineColor = R.color.gift_custom_send_line_color;
                break;
            case TYPE_DARK:
                lineColor = R.color.gift_custom_send_line__land_color;
                break;
            default:
                lineColor = R.color.gift_custom_send_line_color;
                break;
        }
        return lineColor;
    }

    /**
     * 获取定制发送item的颜色
     */
    public int getCustomSendTextItemColor() {
        // Returns a color resource id despite the local variable's name; light and dark use
        // different item text ids.
        int lineColor;
        switch (theme) {
            case TYPE_LIGHT:
                lineColor = R.color.gift_custom_send_text_item_color;
                break;
            case TYPE_DARK:
                lineColor = R.color.gift_custom_send_text_item_land_color;
                break;
            default:
                lineColor = R.color.gift_custom_send_text_item_color;
                break;
        }
        return lineColor;
    }

    /**
     * 获取外边环形颜色
     */
    public int getRingBackColor(Context context) {
        // Unlike most getters, this returns a resolved ARGB int. The fallback 0 for a null Context
        // is, as a color, fully transparent.
        int color = 0;
        if (context == null) return color;
        switch (theme) {
            case TYPE_LIGHT:
                color = context.getResources().getColor(R.color.gift_combo_ring_back);
                break;
            case TYPE_DARK:
                color = context.getResources().getColor(R.color.transparent);
                break;
            default:
                color = context.getResources().getColor(R.color.gift_combo_ring_back);
                break;
        }
        return color;
    }

    /**
     * 获取动态环形进度颜色
     */
    public int getProgressSelectedColor(Context context) {
        // Resolved color for the moving part of the combo ring; dark uses
        // gift_combo_ring_land_color.
        int color = 0;
        if (context == null) return color;
        switch (theme) {
            case TYPE_LIGHT:
                color = context.getResources().getColor(R.color.gift_combo_progress_selected_color);
                break;
            case TYPE_DARK:
                color = context.getResources().getColor(R.color.gift_combo_ring_land_color);
                break;
            default:
                color = context.getResources().getColor(R.color.gift_combo_progress_selected_color);
                break;
        }
        return color;
    }

    /**
     * Every theme resolves to the transparent color, so only a null Context changes the result, to
     * 0.
     */
    public int getTransparentColor(Context context) {
        int color = 0;
        if (context == null) return color;
        switch (theme) {
            case TYPE_LIGHT:
                color = context.getResources().getColor(R.color.transparent);
                break;
            case TYPE_DARK:
                color = context.getResources().getColor(R.color.transparent);
                break;
            default:
                color = context.getResources().getColor(R.color.transparent);
                break;
        }
        return color;
    }

    /**
     * 连击界面按钮的背景边缘颜色
     */
    public int getComboProgressBackground() {
        // Drawable id for the combo button edge; light and dark use different drawables.
        int drawable;
        switch (theme) {
            case TYPE_LIGHT:
                drawable = R.drawable.gift_combo_progress_back;
                break;
            case TYPE_DARK:
                drawable = R.drawable.gift_combo_progress_land_back;
                break;
            default:
                drawable = R.drawable.gift_combo_progress_back;
                break;
        }
        return drawable;
    }

    /**
     * 获取加载进度的宽度
     */
    public int getProgressStrokeWidth(Context context) {
        // Widths go through ScaleUtil.dip2px: 6.0f for light and unknown themes, 2.0f for dark. A
        // null Context returns 0 before any conversion.
        int width = 0;
        if (context == null) return width;
        switch (theme) {
            case TYPE_LIGHT:
                width = ScaleUtil.dip2px(6.0f);
                break;
            case TYPE_DARK:
                width = ScaleUtil.dip2px(2.0f);
                break;
            default:
                width = ScaleUtil.dip2px(6.0f);
                break;
        }
        return width;
    }
}
