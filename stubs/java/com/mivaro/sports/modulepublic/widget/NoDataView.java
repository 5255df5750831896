// Stub: the maker's common module, empty / error state view (built in code): an optional image, a message for the
// NoDataType and a retry button.
package com.mivaro.sports.modulepublic.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NoDataView extends LinearLayout {

    public enum NoDataType {
        TYPE_NO_DATA("暂无数据"),
        TYPE_NET_ERROR("网络不给力，请检查网络设置"),
        TYPE_LOAD_FAIL("加载失败"),
        TYPE_LOAD_ABNORMAL("加载异常");

        final String text;

        NoDataType(String text) {
            this.text = text;
        }
    }

    private final ImageView noDataIv;
    private final TextView noDataTv;
    private final Button refrushBtn;

    public NoDataView(Context context) {
        this(context, null);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        noDataIv = new ImageView(context);
        noDataIv.setVisibility(GONE);
        addView(noDataIv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        noDataTv = new TextView(context);
        noDataTv.setTextColor(Color.GRAY);
        noDataTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        noDataTv.setGravity(Gravity.CENTER);
        addView(noDataTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        refrushBtn = new Button(context);
        refrushBtn.setText("重新加载");
        addView(refrushBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setNoDataType(NoDataType.TYPE_NO_DATA);
    }

    public void setNoDataType(NoDataType type) {
        noDataTv.setText(type.text);
        refrushBtn.setVisibility(VISIBLE);
    }

    public void setNoDataImage(int resId) {
        noDataIv.setImageResource(resId);
        noDataIv.setVisibility(VISIBLE);
    }

    public void setNoDataTv(String text) {
        noDataTv.setText(text);
    }

    public TextView getNoDataTv() {
        return noDataTv;
    }

    public Button getRefrushBtn() {
        return refrushBtn;
    }

    /** Background from a drawable or colour resource. */
    public void setBackground(int resId) {
        setBackgroundResource(resId);
    }
}
