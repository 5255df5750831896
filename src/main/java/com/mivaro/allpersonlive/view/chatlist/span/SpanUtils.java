/*
 * Appends a user's name to a chat line, with a badge for the ROOM_ADMIN and ACTOR roles. The name
 * is coloured orange when the userId equals the current account's name and blue otherwise. The
 * name and its suffix are made clickable, and a click asks LiveMainActivity for room auth on that
 * userId.
 */
package com.mivaro.allpersonlive.view.chatlist.span;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.common.SpanTextBuilder;
import com.mivaro.allpersonlive.common.ViewDrawableSpan;
import com.mivaro.allpersonlive.common.DensityUtil;
import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;

public class SpanUtils {

    private static final int DEFAULT_NAME_COLOR = 0xFF5DB3DF;
    private static final int SELF_NAME_COLOR = 0xFFFF6500;

    public static void setSpanIcon(Context context, SpanTextBuilder spanTextBuilder, String userName, String userId, String userRole, boolean prefix) {
        String ownId = PPUserAccessManager.getUser().getName();
        // Each badge is an inflated layout drawn as a span over a single space, and a space is put
        // before the name to separate it from the badge.
        if ("ROOM_ADMIN".equals(userRole)) {
            spanTextBuilder.appendSpan(" ", new ViewDrawableSpan(LayoutInflater.from(context).inflate(R.layout.people_live_chat_ma_icon, null), DensityUtil.dip2px(context, 33), DensityUtil.dip2px(context, 14)));
            userName = " " + userName;
        } else if ("ACTOR".equals(userRole)) {
            spanTextBuilder.appendSpan(" ", new ViewDrawableSpan(LayoutInflater.from(context).inflate(R.layout.people_live_chat_anchor_icon, null), DensityUtil.dip2px(context, 25), DensityUtil.dip2px(context, 14)));
            userName = " " + userName;
        }
        int userNameColor;
        if (ownId.equals(userId)) {
            userNameColor = SELF_NAME_COLOR;
        } else {
            userNameColor = DEFAULT_NAME_COLOR;
        }
        // With prefix the name ends in ": " before the message text; otherwise it ends in a single
        // space.
        String suffix = prefix ? ": " : " ";
        // The start is read before appending, so the clickable range covers exactly the name, any
        // added space and the suffix, and never the badge. For example, a length of 10, the name "
        // Bob" and ": " give 10 to 16.
        int startIndex = spanTextBuilder.getBuilder().length();
        spanTextBuilder = spanTextBuilder.appendColor(userName + suffix, userNameColor);
        spanTextBuilder.applyClickable(new SpanTextBuilder.TransparentClickSpan(context) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                // A click does nothing more unless the context is a LiveMainActivity.
                if (context != null && context instanceof LiveMainActivity) {
                    ((LiveMainActivity) context).requestRoomAuth(String.valueOf(userId));
                }
            }
        }, startIndex, startIndex + userName.length() + suffix.length());
    }

}
