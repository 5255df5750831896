/*
 * Two-button confirm dialog built in code. It shows an optional bold title and optional content on
 * a white rounded card. Title and content travel in the fragment arguments, but the click
 * listeners are held only in fields. The static show method builds the dialog, attaches the
 * listeners and adds it to the activity's fragment manager. Each button dismisses the dialog
 * before calling its listener.
 */
package com.mivaro.allpersonlive.logic.dialog;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.allpersonlive.common.DensityUtil;

/**
 * 确认对话框：标题、内容，取消/确定两个按钮
 */
public class OperationDialog extends DialogFragment {
    /**
     * Argument keys. KEY_TYPE is stored by newInstance but is never read in this class.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";

    /**
     * Held only in memory, not in the arguments. A dialog that the fragment manager recreates
     * therefore has null listeners, and its buttons only dismiss.
     */
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;

    public static OperationDialog newInstance(int type, String title) {
        return newInstance(type, title, "");
    }

    public static OperationDialog newInstance(int type, String title, String content) {
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_CONTENT, content);
        OperationDialog dialog = new OperationDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The content is passed as given; a null or empty content hides the content row. The dialog is
     * returned even when nothing was shown.
     */
    public static OperationDialog show(String title, String content, FragmentActivity activity,
                                       View.OnClickListener ok, View.OnClickListener cancel) {
        OperationDialog dialog = newInstance(0, title, content);
        dialog.setClickListeners(ok, cancel);
        // A finishing or null activity gets no transaction. commitAllowingStateLoss lets the add
        // go through even after the activity state is saved.
        if (activity != null && !activity.isFinishing()) {
            activity.getSupportFragmentManager().beginTransaction()
                    .add(dialog, OperationDialog.class.getSimpleName()).commitAllowingStateLoss();
        }
        return dialog;
    }

    public void setClickListeners(View.OnClickListener ok, View.OnClickListener cancel) {
        okListener = ok;
        cancelListener = cancel;
    }

    /**
     * Same as setClickListeners. Either one must be called before the view is created, because
     * onCreateView reads the listeners while building the buttons.
     */
    public void setOnClickListeners(View.OnClickListener ok, View.OnClickListener cancel) {
        setClickListeners(ok, cancel);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar must be removed before the dialog's content is set, or the window keeps
        // its default title.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // A missing bundle becomes empty, so title and content read as null and both rows are
        // skipped.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtil.dip2px(inflater.getContext(), 20);
        // With padding 20 dp, the bottom gets only 10 dp because the buttons add their own
        // vertical padding.
        root.setPadding(padding, padding, padding, padding / 2);
        root.setMinimumWidth(DensityUtil.dip2px(inflater.getContext(), 270));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DensityUtil.dip2px(inflater.getContext(), 8));
        root.setBackgroundDrawable(bg);

        String title = args.getString(KEY_TITLE);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = text(root, title, 17);
            titleView.getPaint().setFakeBoldText(true);
        }
        String content = args.getString(KEY_CONTENT);
        if (!TextUtils.isEmpty(content)) {
            text(root, content, 14).setPadding(0, padding / 2, 0, 0);
        }

        LinearLayout buttons = new LinearLayout(inflater.getContext());
        buttons.setPadding(0, padding / 2, 0, 0);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Cancel is added first, so it sits on the left and Confirm on the right.
        button(buttons, "取消", cancelListener);
        button(buttons, "确定", okListener);
        return root;
    }

    private TextView text(LinearLayout parent, String value, int sp) {
        TextView tv = new TextView(parent.getContext());
        tv.setText(value);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        parent.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    private void button(LinearLayout parent, String label, final View.OnClickListener listener) {
        TextView tv = new TextView(parent.getContext());
        tv.setText(label);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dip2px(parent.getContext(), 10);
        tv.setPadding(0, padding, 0, padding);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another dialog does not stack on this one.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // Width 0 with weight 1 splits the row equally between the two buttons.
        parent.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The window's default background is cleared so that the rounded white card shows
            // without a frame behind it.
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
