/*
 * Shows a live room's chat side: an anchor header, a scrolling chat list with a new-message badge,
 * a comment entry, and buttons for gift effects, gifts and recharge. The host feeds it through
 * setRoomInfo, addChatMessage, setEffectListener and setAdvertManager, and network replies arrive
 * in resolveResultData. Tapping the header sends a RoomOperateAuthParam for the anchor, and a
 * successful RoomOperateAuthResult opens the user card. Sent comments go out as SendMesParam, and
 * their result is handed on to the host activity. Header data may arrive before the views exist:
 * it is kept in fields and drawn once initView sets viewReady.
 */
package com.mivaro.allpersonlive.logic.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.pojos.result.IResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.gson.Gson;
import com.pp.sports.utils.UserUtils;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.advert.RoomAdvertImageView;
import com.mivaro.allpersonlive.advert.RoomAdvertLoader;
import com.mivaro.allpersonlive.chatpanel.CommentEntryBinder;
import com.mivaro.allpersonlive.common.CircleCropTransformation;
import com.mivaro.allpersonlive.common.DensityUtil;
import com.mivaro.allpersonlive.common.LiveUtils;
import com.mivaro.allpersonlive.entity.param.RoomOperateAuthParam;
import com.mivaro.allpersonlive.entity.param.SendMesParam;
import com.mivaro.allpersonlive.entity.result.EnterRoomResult;
import com.mivaro.allpersonlive.entity.result.GiftEventResult;
import com.mivaro.allpersonlive.entity.result.RoomOperateAuthResult;
import com.mivaro.allpersonlive.entity.result.SendMesResult;
import com.mivaro.allpersonlive.entity.result.bean.ChatMessageBean;
import com.mivaro.allpersonlive.gift.popup.GiftHidePopup;
import com.mivaro.allpersonlive.gift.popup.GiftHideSelection;
import com.mivaro.allpersonlive.logic.dialog.UserCardPopWindow;
import com.mivaro.allpersonlive.view.CommonPopupWindow;
import com.mivaro.allpersonlive.view.chatlist.ChatProvider;
import com.mivaro.allpersonlive.view.chatlist.model.ChatMsgItem;
import com.mivaro.allpersonlive.view.chatlist.model.ChatUserInfo;
import com.mivaro.allpersonlive.view.chatlist.view.BottomNewMsg;
import com.mivaro.allpersonlive.view.chatlist.view.ChatListView;
import com.mivaro.sports.modulepublic.base.BaseActivity;
import com.mivaro.sports.modulepublic.base.BaseFragment;
import com.mivaro.sports.modulepublic.statistics.PageTracker;
import com.mivaro.sports.modulepublic.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe:聊天内容界面
 */
public class ChatRoomFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key under which newInstance stores the room id and initData reads it back.
     */
    private static final String ROOM_ID_KEY = "roomId";
    private Gson gson = new Gson();
    private ChatListView chatListView;
    private TextView addCommentView;
    /**
     * Room id from the arguments, or null when no arguments were supplied; it is sent with each
     * comment, each operate-auth request and each user card binding.
     */
    private String roomId;
    private Toast toast;
    /**
     * Comment entry controller built in initData; its state and countdown reach the screen only
     * after it is bound to addCommentView.
     */
    private CommentEntryBinder chatPanel;

    private ImageView anchorAvatarView;
    private TextView anchorNickNameView;
    private TextView anchorSignatureView;
    private RoomAdvertImageView advertImageView;
    private ImageView effectStatusView;
    private View topView;
    private GiftHidePopup giftEffectPopWindow;
    private EffectListener effectListener;
    private TextView newMessageView;
    private LinearLayout chatToolsLayout;
    private UserCardPopWindow userCardPopWindow;
    /**
     * User id of the current anchor, copied from actorInfo in refreshHeader and used when the
     * header is tapped to request that user's card.
     */
    private String anchorUserId;
    /**
     * Must be set through setAdvertManager before initView runs, because the advert view is
     * registered with it only there.
     */
    private RoomAdvertLoader advertManager;

    private EnterRoomResult.RoomInfo roomInfo;
    private EnterRoomResult.ActorInfo actorInfo;
    /**
     * Set at the end of initView; until then refreshHeader returns without touching views, so room
     * info given early stays in the fields and is shown later.
     */
    private boolean viewReady;

    /**
     * Host callback for the gift-effect popup; on and off are reported when the popup closes,
     * depending on which hide options are selected.
     */
    public interface EffectListener {
        void onGiftEffectOn();

        void onGiftEffectOff();
    }

    /**
     * Stores the room id in the fragment arguments so it survives recreation and is read back in
     * initData.
     */
    public static ChatRoomFragment newInstance(String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString(ROOM_ID_KEY, roomId);
        ChatRoomFragment fragment = new ChatRoomFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int bindLayout() {
        return R.layout.people_live_fragment_chat_room;
    }

    @Override
    protected void initView(View rootView) {
        //输入文字
        addCommentView = (TextView) rootView.findViewById(R.id.tv_add_comment);
        topView = rootView.findViewById(R.id.topView);
        topView.setOnClickListener(this);

        anchorAvatarView = (ImageView) rootView.findViewById(R.id.iv_anchor_avatar);
        anchorNickNameView = (TextView) rootView.findViewById(R.id.tv_anchor_nick_name);
        anchorSignatureView = (TextView) rootView.findViewById(R.id.tv_anchor_signature);

        advertImageView = (RoomAdvertImageView) rootView.findViewById(R.id.ri_p);
        effectStatusView = (ImageView) rootView.findViewById(R.id.iv_effect_status);
        // The icon starts selected when any gift-hide option is already on.
        effectStatusView.setSelected(GiftHideSelection.isAnySelected());
        effectStatusView.setOnClickListener(this);

        rootView.findViewById(R.id.iv_recharge).setOnClickListener(this);
        rootView.findViewById(R.id.iv_effect_status).setOnClickListener(this);
        rootView.findViewById(R.id.iv_send_gift).setOnClickListener(this);

        chatToolsLayout = (LinearLayout) rootView.findViewById(R.id.ll_chat_tools);
        //聊天内容
        chatListView = (ChatListView) rootView.findViewById(R.id.rv_chat_list);
        // The badge callback can fire before newMessageView is found further down, which is why it
        // checks for null first.
        chatListView.setShowBottomMsgListener(new BottomNewMsg.ShowBottomMsgListener() {
            @Override
            public void onShowBottomViewCallback(long count) {
                if (newMessageView == null) {
                    return;
                }
                //0隐藏，大于0显示，1~99,超过99为99+
                if (count > 0) {
                    // Visibility is changed only when it differs, so repeated counts just update
                    // the text; for example 150 shows as "99+" and 7 shows as "7".
                    if (newMessageView.getVisibility() != View.VISIBLE) {
                        newMessageView.setVisibility(View.VISIBLE);
                    }
                    String showCount;
                    if (count > 99) {
                        showCount = "99+";
                    } else {
                        showCount = String.valueOf(count);
                    }
                    newMessageView.setText(getString(R.string.people_live_new_message, showCount));
                } else {
                    if (newMessageView.getVisibility() != View.GONE) {
                        newMessageView.setVisibility(View.GONE);
                    }
                }
            }
        });
        newMessageView = (TextView) rootView.findViewById(R.id.tv_new_message);
        // Tapping the badge turns off the new-message state of the list's bottom helper.
        newMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatListView != null && chatListView.bottomNewMsg != null) {
                    chatListView.bottomNewMsg.setShowNewMessage(false);
                }
            }
        });
        // Registers the advert view only if a loader was injected earlier; a loader set after this
        // point never reaches the view.
        if (advertManager != null) {
            advertManager.addListener(advertImageView);
        }
        // Views are marked ready before refreshHeader, so header data given before the view
        // existed is drawn now.
        viewReady = true;
        refreshHeader();
    }

    @Override
    protected void initData() {
        // Reads the room id and wires the list provider and comment panel; it uses chatListView,
        // so it must run after initView has found the views.
        Bundle bundle = getArguments();
        if (bundle != null) {
            roomId = bundle.getString(ROOM_ID_KEY, null);
        }
        chatListView.setChatItemProvider(new ChatProvider(getActivity()));
        chatPanel = new CommentEntryBinder.Builder()
                .setSendCallback(new CommentEntryBinder.SendCallback() {
                    @Override
                    public void onSend(String content) {
                        // Each comment typed in the panel becomes a SendMesParam for this room,
                        // and the reply comes back as SendMesResult in resolveResultData.
                        SendMesParam param = new SendMesParam(roomId, content);
                        taskDataParam(param);
                    }
                })
                .build();
        // Starts the panel in normal state; this binds only when addCommentView has already been
        // found.
        setChatPanelMode(CommentEntryBinder.STATE_NORMAL);
    }

    @Override
    protected void initExtra() {

    }

    public void setRoomInfo(EnterRoomResult.ActorInfo actorInfo, EnterRoomResult.RoomInfo roomInfo) {
        // May be called before the view exists; the values are kept and drawn once viewReady is
        // set.
        this.actorInfo = actorInfo;
        this.roomInfo = roomInfo;
        refreshHeader();
    }

    private void refreshHeader() {
        // An empty nickname or avatar leaves the old view content as it was, a null actorInfo
        // hides the whole header, and an empty notice shows fixed placeholder text.
        if (!viewReady) {
            return;
        }
        if (actorInfo != null) {
            if (!TextUtils.isEmpty(actorInfo.nickname)) {
                anchorNickNameView.setText(actorInfo.nickname);
            }
            if (!TextUtils.isEmpty(actorInfo.avatarPic)) {
                // The avatar is center-cropped and then cut into a circle, with a default portrait
                // shown while it loads.
                Glide.with(this)
                        .load(actorInfo.avatarPic)
                        .placeholder(R.drawable.people_live_icon_default_portrait)
                        .centerCrop()
                        .transform(new BitmapTransformation[]{new CircleCropTransformation(getContext())})
                        .into(anchorAvatarView);
            }
            // Kept for the header tap, which requests this user's card.
            anchorUserId = actorInfo.userId;
            topView.setVisibility(View.VISIBLE);
        } else {
            topView.setVisibility(View.GONE);
        }
        if (roomInfo != null && anchorSignatureView != null) {
            if (!TextUtils.isEmpty(roomInfo.notice)) {
                anchorSignatureView.setText("" + roomInfo.notice);
            } else {
                anchorSignatureView.setText("公告：主播很懒，暂时没填写公告内容！");
            }
        }
    }

    public void addChatMessage(ChatMessageBean chatMessageBean) {
        // Nothing is added before the list view exists or for a null message.
        if (chatListView == null) {
            return;
        }
        if (chatMessageBean == null) {
            return;
        }
        // With gift hiding on, type "B10" messages are dropped unless their ext userId equals the
        // current user's name.
        if ("B10".equals(chatMessageBean.getType())) {
            if (GiftHideSelection.giftSelected) {// 隐藏礼物
                if (!((String) chatMessageBean.getExt().get("userId")).equals(PPUserAccessManager.getUser().getName())) {// 非自己赠送的不显示
                    return;
                }
            }
        }
        ChatMsgItem chatItem = new ChatMsgItem();
        chatItem.type = chatMessageBean.getType();

        // The ext map is copied so that adding "content" leaves the bean's own map unchanged; the
        // text is added only when it is non-empty.
        Map extMap = new HashMap<>(chatMessageBean.getExt());
        if (!TextUtils.isEmpty(chatMessageBean.getContent())) {
            extMap.put("content", chatMessageBean.getContent());
        }
        chatItem.data = extMap;

        ChatUserInfo chatUserInfo = new ChatUserInfo();
        // A "senderRole" entry in ext takes priority over the bean's own sender role.
        if (chatMessageBean.getExt().containsKey("senderRole")) {
            chatUserInfo.userType = (String) chatMessageBean.getExt().get("senderRole");
        } else {
            chatUserInfo.userType = chatMessageBean.getSenderRole();
        }
        chatUserInfo.userId = (String) chatMessageBean.getExt().get("userId");
        chatUserInfo.userName = (String) chatMessageBean.getExt().get("userName");
        chatItem.user = chatUserInfo;
        // Messages whose ext userId is "ANONYMOUS" are built but never added to the list.
        if (!"ANONYMOUS".equals(chatUserInfo.userId)) {
            chatListView.addItem(chatItem);
        }
    }

    @Override
    public void resolveResultData(IResult data) {
        // Send results are passed on to the host BaseActivity only while it is running.
        // Operate-auth results either open the user card (success with data) or show the server's
        // retMsg as an error toast.
        super.resolveResultData(data);
        if (data instanceof SendMesResult) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing() && activity instanceof BaseActivity) {
                ((BaseActivity) activity).resolveResultData(data);
            }
        } else if (data instanceof RoomOperateAuthResult) {
            RoomOperateAuthResult result = (RoomOperateAuthResult) data;
            if (result.isSuccess()) {
                if (result.data != null) {
                    showUserCard(result.data);
                }
            } else {
                ToastUtils.showErrorToast(result.retMsg);
            }
        }
    }

    public void setChatPanelMode(int state) {
        // Sets the panel state and rebinds it to the input view so the view reflects that state;
        // ignored until initView has found the view.
        if (addCommentView != null) {
            chatPanel.setState(state);
            chatPanel.bindView(addCommentView);
        }
    }

    public void setChatPanelHidden(int showTimeS) {
        // Starts the panel countdown with the given number of seconds; ignored before the view
        // exists.
        if (addCommentView != null) {
            chatPanel.startCountdown(showTimeS);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_effect_status) {// 礼物特效设置
            // A new popup is built on each tap, and its dismiss hook reports the chosen options to
            // effectListener.
            boolean isAnySelected = GiftHideSelection.isAnySelected();
            effectStatusView.setImageResource(isAnySelected ? R.drawable.people_live_icon_effect_no : R.drawable.people_live_icon_effect);
            giftEffectPopWindow = new GiftHidePopup(getContext()) {

                @Override
                protected void onDismissPopWin() {
                    super.onDismissPopWin();
                    // Both callbacks can fire on one dismiss: special selected reports on, and
                    // gift selected reports off.
                    if (GiftHideSelection.specialSelected) {
                        if (effectListener != null) {
                            effectListener.onGiftEffectOn();
                        }
                    }
                    if (GiftHideSelection.giftSelected) {
                        if (effectListener != null) {
                            effectListener.onGiftEffectOff();
                        }
                    }
                    // After dismissal the icon returns to its status drawable, and its selected
                    // state mirrors whether any hide option is on.
                    effectStatusView.setImageResource(R.drawable.people_live_bg_room_effects_status);
                    effectStatusView.setSelected(GiftHideSelection.isAnySelected());
                }
            };
            giftEffectPopWindow.showAboveView(v);
        } else if (id == R.id.iv_send_gift) {// 礼物
            PageTracker.trackEvent(getContext(), "", "");
            if (getActivity() instanceof BaseActivity) {
                // The gift button asks the host activity to show the gift dialog through a
                // GiftEventResult rather than opening it here.
                GiftEventResult giftEventResult = new GiftEventResult(GiftEventResult.SHOW_DIALOG);
                ((BaseActivity) getActivity()).resolveResultData(giftEventResult);
            }
        } else if (id == R.id.iv_recharge) {// 充值
            PageTracker.trackEvent(getContext(), "", "");
            LiveUtils.checkAndOpenLive(getContext());
        } else if (id == R.id.topView) {
            // The header tap starts the card flow only once refreshHeader has supplied the anchor
            // id.
            if (!TextUtils.isEmpty(anchorUserId)) {
                requestRoomOperateAuth(anchorUserId);
            }
            PageTracker.trackEvent(getContext(), "", "");
        }
    }

    public void requestRoomOperateAuth(String userId) {
        // The reply returns as RoomOperateAuthResult in resolveResultData, which then calls
        // showUserCard.
        RoomOperateAuthParam operateAuthParam = new RoomOperateAuthParam(roomId, userId);
        taskDataParam(operateAuthParam);
    }

    public void showUserCard(RoomOperateAuthResult.RoomOperateAuth auth) {
        // Shows the card only when the auth carries user info. The popup is created once, with the
        // current user id and 170 dp converted to pixels, and then reused; an open card is
        // dismissed before it is shown again.
        if (auth.userInfo != null) {
            if (userCardPopWindow == null) {
                userCardPopWindow = new UserCardPopWindow(getActivity(), UserUtils.getUserId(), DensityUtil.dipToPx(getContext(), 170.0F), getFragmentManager());
            } else {
                userCardPopWindow.dismiss();
            }
            CommonPopupWindow.LayoutGravity gravity = new CommonPopupWindow.LayoutGravity(CommonPopupWindow.LayoutGravity.ALIGN_BOTTOM);
            // Anchored to the chat tools bar with bottom alignment and no offset, then filled with
            // the room id and auth data.
            userCardPopWindow.showBashOfAnchor(chatToolsLayout, gravity, 0, 0);
            userCardPopWindow.bindData(roomId, auth);
        }
    }

    public void onOrientationChanged(int orientation) {
        // In portrait the effect icon is resynced with the hide options; any other orientation,
        // including undefined, dismisses the user card and the gift-effect popup.
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                if (effectStatusView != null) {
                    effectStatusView.setSelected(GiftHideSelection.isAnySelected());
                }
                break;
            case Configuration.ORIENTATION_UNDEFINED:
            case Configuration.ORIENTATION_LANDSCAPE:
            default:
                if (userCardPopWindow != null) {
                    userCardPopWindow.dismiss();
                }
                if (giftEffectPopWindow != null) {
                    giftEffectPopWindow.dismiss();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the chat list's running state in step with the fragment lifecycle.
        chatListView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        chatListView.pause();
    }

    @Override
    public void onDestroyView() {
        // The chat list is cleared before the base class tears down the view, and the comment
        // panel is released after that.
        chatListView.clear();
        super.onDestroyView();
        if (chatPanel != null) {
            chatPanel.release();
        }
    }

    public void setEffectListener(EffectListener effectListener) {
        // Receives gift-effect on/off when the effect popup closes; with null, those events are
        // dropped.
        this.effectListener = effectListener;
    }

    public void setAdvertManager(RoomAdvertLoader advertManager) {
        this.advertManager = advertManager;
    }
}
