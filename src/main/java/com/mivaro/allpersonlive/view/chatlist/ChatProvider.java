/*
 * Supplies the chat list with its concrete set of item view binders, built over the context held
 * by the parent provider class.
 */
package com.mivaro.allpersonlive.view.chatlist;

import android.content.Context;

import com.mivaro.allpersonlive.view.chatlist.view.ChatItemProvider;
import com.mivaro.allpersonlive.view.chatlist.viewbinder.ChatCenterViewBinder;
import com.mivaro.allpersonlive.view.chatlist.viewbinder.ChatViewBinder;
import com.mivaro.allpersonlive.view.chatlist.viewbinder.GiftViewBinder;
import com.mivaro.allpersonlive.view.chatlist.viewbinder.JoinViewBinder;
import com.mivaro.allpersonlive.view.chatlist.viewbinder.RoomNoticeViewBinder;
import com.mivaro.allpersonlive.view.chatlist.viewbinder.SystemAnnounceViewBinder;
import com.mivaro.allpersonlive.view.chatlist.viewbinder.base.ChatItemViewBinder;

import org.jetbrains.annotations.NotNull;

public class ChatProvider extends ChatItemProvider {
    public ChatProvider(@NotNull Context context) {
        super(context);
    }

    @NotNull
    @Override
    public ChatItemViewBinder[] provideChatItems() {

        // A new array of new binder instances is built on each call. Four binders take the
        // context, while the room notice and system announcement binders are built without one.
        return new ChatItemViewBinder[]{
                new ChatViewBinder(context),
                new GiftViewBinder(context),
                new JoinViewBinder(context),
                new RoomNoticeViewBinder(),
                new ChatCenterViewBinder(context),
                new SystemAnnounceViewBinder()
        };
    }
}
