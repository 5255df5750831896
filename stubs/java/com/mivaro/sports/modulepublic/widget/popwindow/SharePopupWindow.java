// Stub: the maker's share sheet (host share SDKs are not available): a row of share targets; a tap calls the matching listener method and closes it. Nothing is
// shared.
package com.mivaro.sports.modulepublic.widget.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.sports.modulepublic.bean.ShareEntity;
import com.mivaro.sports.modulepublic.bean.ShareStatusEntity;

public class SharePopupWindow extends PopupWindow {
    private static final String[] TARGETS = {"微信", "朋友圈", "微博", "收藏", "举报", "投诉"};

    private ShareEntity shareEntity;
    private ShareStatusEntity shareStatus;
    private OnShareClickListener listener;

    public interface OnShareClickListener {
        void onWeixinListener();

        void onWeixinFriendListener();

        void onSinaListener();

        void onCollectionListener();

        void onAccuseListener();

        void onComplainListener();
    }

    public SharePopupWindow(Activity activity) {
        super(activity);
        LinearLayout row = new LinearLayout(activity);
        row.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < TARGETS.length; i++) {
            final int index = i;
            TextView target = new TextView(activity);
            target.setText(TARGETS[i]);
            target.setGravity(Gravity.CENTER);
            target.setPadding(0, pad, 0, pad);
            target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTarget(index);
                    dismiss();
                }
            });
            row.addView(target, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        setContentView(row);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void onTarget(int index) {
        if (listener == null) {
            return;
        }
        switch (index) {
            case 0:
                listener.onWeixinListener();
                break;
            case 1:
                listener.onWeixinFriendListener();
                break;
            case 2:
                listener.onSinaListener();
                break;
            case 3:
                listener.onCollectionListener();
                break;
            case 4:
                listener.onAccuseListener();
                break;
            default:
                listener.onComplainListener();
                break;
        }
    }

    public void setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }

    public void setShareStatus(ShareStatusEntity shareStatus) {
        this.shareStatus = shareStatus;
    }

    public void setOnShareClickListener(OnShareClickListener listener) {
        this.listener = listener;
    }
}
