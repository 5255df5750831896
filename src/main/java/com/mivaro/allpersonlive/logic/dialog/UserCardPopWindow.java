/*
 * Popup user card showing an avatar, a name and one action for each permission granted by
 * RoomOperateAuth. bindData fills the views and stores the room and user ids that the action
 * listeners read when clicked. Report, unmute, kick and admin changes call LiveApi with a callback
 * that closes the card on success and toasts the error on failure. Mute first closes the card and
 * opens DenyDurationPopWindow.
 */
package com.mivaro.allpersonlive.logic.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.common.DensityUtil;
import com.mivaro.allpersonlive.entity.result.RoomOperateAuthResult;
import com.mivaro.allpersonlive.logic.callback.ActionCallback;
import com.mivaro.allpersonlive.logic.callback.LiveApi;
import com.mivaro.allpersonlive.view.CommonPopupWindow;
import com.mivaro.sports.modulepublic.utils.ToastUtils;

/**
 * 用户名片：头像、昵称，以及 /room/operateAuth.htm 允许的管理操作（举报、禁言/解禁、踢出、设/撤管理员）
 */
public class UserCardPopWindow extends CommonPopupWindow {
    /**
     * These fields have no initializers on purpose. initView assigns them from the superclass
     * constructor, before this class's field initializers run, so adding "= null" would erase the
     * views again.
     */
    private ImageView avatarView;
    private TextView nameView;
    private LinearLayout actionLayout;
    private String roomId;
    private String userId;

    /**
     * The content view is an empty LinearLayout that initView fills. fragmentManager is not used
     * here.
     */
    public UserCardPopWindow(Context context, int width, int height, FragmentManager fragmentManager) {
        super(context, new LinearLayout(context), width, height);
    }

    /**
     * 屏幕等宽的名片；currentUserId 为当前登录用户
     */
    public UserCardPopWindow(Context context, String currentUserId, float height, FragmentManager fragmentManager) {
        // The width is the full screen width in pixels. The float height is truncated, so 300.7
        // becomes 300. currentUserId is not used.
        this(context, context.getResources().getDisplayMetrics().widthPixels, (int) height, fragmentManager);
    }

    @Override
    protected void initView() {
        // This runs during the superclass constructor, so only context, contentView and mInstance
        // are set at this point.
        LinearLayout root = (LinearLayout) contentView;
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = DensityUtil.dip2px(context, 15);
        root.setPadding(padding, padding, padding, padding);

        int avatarSize = DensityUtil.dip2px(context, 50);
        avatarView = new ImageView(context);
        root.addView(avatarView, new LinearLayout.LayoutParams(avatarSize, avatarSize));
        nameView = new TextView(context);
        nameView.setTextColor(Color.BLACK);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        nameView.setGravity(Gravity.CENTER);
        nameView.setPadding(0, padding / 2, 0, padding / 2);
        root.addView(nameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        actionLayout = new LinearLayout(context);
        root.addView(actionLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void onDismissPopWin() {
        // Restores the host window to full opacity whenever the card closes, undoing any earlier
        // backgroundAlpha call.
        backgroundAlpha(1.0f);
    }

    /**
     * auth.userInfo must not be null because it is dereferenced right away. bindData must run
     * before the card is shown, or it shows no actions.
     */
    public void bindData(String roomId, RoomOperateAuthResult.RoomOperateAuth auth) {
        this.roomId = roomId;
        this.userId = auth.userInfo.id;
        nameView.setText(auth.userInfo.name);
        if (TextUtils.isEmpty(auth.userInfo.avatarPic)) {
            avatarView.setImageResource(R.drawable.people_live_icon_default_portrait);
        } else {
            Glide.with(context).load(auth.userInfo.avatarPic).asBitmap()
                    .placeholder(R.drawable.people_live_icon_default_portrait).into(avatarView);
        }

        // Old actions are cleared so that binding again does not duplicate buttons.
        actionLayout.removeAllViews();
        // Each permission counts only when it equals exactly 1; any other value hides the action.
        if (auth.canTipoff == 1) {
            addAction("举报", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveApi.roomReportUser(userId, dismissOnSuccess());
                }
            });
        }
        if (auth.canDeny == 1) {
            // A missing relation counts as not muted, so Mute is offered.
            boolean denied = auth.roomUserRelation != null && auth.roomUserRelation.deniedFlag != 0;
            if (denied) {
                addAction("解除禁言", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LiveApi.roomDeny(UserCardPopWindow.this.roomId, userId, true, 0, dismissOnSuccess());
                    }
                });
            } else {
                addAction("禁言", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDenyDuration();
                    }
                });
            }
        }
        if (auth.canKick == 1) {
            addAction("踢出", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveApi.roomKick(UserCardPopWindow.this.roomId, userId, dismissOnSuccess());
                }
            });
        }
        if (auth.canAdmin == 1) {
            // The button label and the flag sent to roomSetAdmin both come from whether roleType
            // is exactly "ROOM_ADMIN".
            final boolean admin = "ROOM_ADMIN".equals(auth.roleType);
            addAction(admin ? "取消管理" : "设为管理", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // roomSetAdmin's boolean is the request's undo flag: true removes the admin role
                    LiveApi.roomSetAdmin(UserCardPopWindow.this.roomId, userId, admin, dismissOnSuccess());
                }
            });
        }
    }

    private void addAction(String label, View.OnClickListener listener) {
        TextView action = new TextView(context);
        action.setText(label);
        action.setTextColor(Color.BLACK);
        action.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        action.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dip2px(context, 10);
        action.setPadding(0, padding, 0, padding);
        action.setOnClickListener(listener);
        actionLayout.addView(action, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    private void showDenyDuration() {
        // The card closes before the duration picker opens, so the two popups never overlap.
        dismiss();
        // A non-Activity context has no decor view to anchor to, so the picker is skipped and the
        // card simply closes.
        if (!(context instanceof Activity)) {
            return;
        }
        // The picker takes the card's width and WRAP_CONTENT height. That height is negative, so
        // getOffset measures the content instead.
        DenyDurationPopWindow denyPopWindow = new DenyDurationPopWindow(context, roomId, userId,
                mInstance.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored to the whole decor view with ALIGN_BOTTOM and no horizontal flag, so x is 0 and
        // y is decorHeight minus the picker's height. The picker sits at the bottom of the screen.
        denyPopWindow.showBashOfAnchor(((Activity) context).getWindow().getDecorView(),
                new LayoutGravity(LayoutGravity.ALIGN_BOTTOM), 0, 0);
    }

    /**
     * A fresh callback is made for each request. It only dismisses on success, so after a failure
     * the card stays open for another try.
     */
    private ActionCallback dismissOnSuccess() {
        return new ActionCallback() {
            @Override
            public void onSuccess() {
                dismiss();
            }

            @Override
            public void onFail(Throwable error) {
                // Errors that are null or have an empty message are ignored with no toast.
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    ToastUtils.showToast(error.getMessage());
                }
            }
        };
    }
}
