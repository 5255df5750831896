// Stub: the maker's common module, title bar of the base activities (built in code): a back arrow that closes the
// activity, a left text button, a centred title and a right text button (ids R.id.left_btn / R.id.right_btn).
package com.mivaro.sports.modulepublic.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.sports.modulepublic.R;

public class TopBarView extends FrameLayout {
    private final TextView leftLayout;
    private final TextView leftBtn;
    private final TextView titleTxt;
    private final TextView rightBtn;

    public TopBarView(final Context context) {
        super(context);
        int pad = dp(12);
        setBackgroundColor(Color.WHITE);
        LinearLayout left = new LinearLayout(context);
        left.setGravity(Gravity.CENTER_VERTICAL);
        leftLayout = text(context, "<", 20);
        leftLayout.setPadding(pad, 0, pad, 0);
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
        leftBtn = text(context, "", 15);
        leftBtn.setId(R.id.left_btn);
        leftBtn.setPadding(pad, 0, pad, 0);
        leftBtn.setVisibility(GONE);
        left.addView(leftLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        left.addView(leftBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(left, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48), Gravity.START | Gravity.CENTER_VERTICAL));

        titleTxt = text(context, "", 17);
        titleTxt.setTypeface(Typeface.DEFAULT_BOLD);
        titleTxt.setSingleLine(true);
        addView(titleTxt, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48), Gravity.CENTER));

        rightBtn = text(context, "", 15);
        rightBtn.setId(R.id.right_btn);
        rightBtn.setPadding(pad, 0, pad, 0);
        rightBtn.setVisibility(GONE);
        addView(rightBtn, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48), Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private TextView text(Context context, String s, int sp) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(String title) {
        titleTxt.setText(title);
    }

    public TextView getTitleTxt() {
        return titleTxt;
    }

    public void setLeftLayoutVisibility(int visibility) {
        leftLayout.setVisibility(visibility);
    }

    public void setLeftBtnText(String text) {
        leftBtn.setText(text);
    }

    public void setLeftBtnVisibility(int visibility) {
        leftBtn.setVisibility(visibility);
    }

    public TextView getLeftBtn() {
        return leftBtn;
    }

    public void setRightBtnText(String text) {
        rightBtn.setText(text);
    }

    public void setRightBtnVisibility(int visibility) {
        rightBtn.setVisibility(visibility);
    }

    public TextView getRightBtn() {
        return rightBtn;
    }
}
