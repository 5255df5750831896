/*
 * Renders the gift panel: a list view of the room's gifts, a combo view for repeated sends and a
 * full-panel layout, all driven by a GiftRoomManager that setRoomManager must supply before the
 * fragment attaches. onCreateView binds the views, loads gifts and balance from the manager, then
 * wires touch, list and combo callbacks and subscribes the manager's login subscriber. Picking a
 * gift runs sendGift, which checks login, gift id and local balance, then either opens a recharge
 * dialog or calls LiveApi.sendGift with one shared callback. That callback writes the new balance
 * back into the manager and feeds type 4 and 5 messages into handleEvent; release drops the
 * subscription and hides the views.
 */
package com.mivaro.allpersonlive.gift.dialog.giftlist;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalnera.module.login.Invocation.PPUserAccessObserver;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.common.LiveUtils;
import com.mivaro.allpersonlive.common.LoginHelper;
import com.mivaro.allpersonlive.entity.result.QueryBalanceResult;
import com.mivaro.allpersonlive.entity.result.SendGiftResult;
import com.mivaro.allpersonlive.gift.GiftMessage;
import com.mivaro.allpersonlive.gift.manager.GiftConstants;
import com.mivaro.allpersonlive.gift.manager.GiftRoomManager;
import com.mivaro.allpersonlive.gift.listener.GiftPanelController;
import com.mivaro.allpersonlive.gift.listener.GiftSendGuard;
import com.mivaro.allpersonlive.gift.listener.ResultCallback;
import com.mivaro.allpersonlive.gift.listener.GiftResultListener;
import com.mivaro.allpersonlive.gift.entity.RoomGifts;
import com.mivaro.allpersonlive.gift.entity.gift.Gifts;
import com.mivaro.allpersonlive.gift.util.MiscUtils;
import com.mivaro.allpersonlive.gift.view.combo.GiftComboView;
import com.mivaro.allpersonlive.logic.callback.LiveApi;
import com.mivaro.allpersonlive.logic.dialog.OperationDialog;

/**
 * 礼物列表界面
 *
 */

public class GiftListFragment extends Fragment implements GiftResultListener{
    public static String KEY_WINDOW_STATUS = "key_gift_window_status";//窗口状态
    public static String KEY_TARGET_USER = "key_gift_target_user";//赠送目标用户
    public static String KEY_TARGET_GIFT = "key_gift_target_gift";//目标礼物
    public static GiftListFragment newInstance(Bundle bundle) {
        GiftListFragment fragment = new GiftListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Kept from onAttach and used only for the error toast in the send callback.
     */
    private Context context;

    private GiftListView giftListView = null;//礼物列表视图
    private GiftComboView comboView;//礼物连击视图
    private RelativeLayout fullPanelLayout = null;//全屏布局视图
    private OperationDialog operationDialog;
    /**
     * Read from the current configuration in loadData; landscape swaps the panel background.
     */
    private boolean portrait = true;//横竖屏
    /**
     * When a manager is set, loadData replaces a missing configuration with an empty
     * RoomGifts(-1), so the list view gets an object.
     */
    private RoomGifts roomGifts = null;//直播间礼物配置信息
    private GiftRoomManager presenter;
    /**
     * Built on first use by getSendGiftCallback and reused for every send.
     */
    private ResultCallback<SendGiftResult.SendGiftBean> sendGiftCallback;
   @Override
    public void onAttach(Context context) {
       super.onAttach(context);
       this.context = context;
       // Registers only if setRoomManager ran before attach; otherwise this fragment never
       // receives manager messages. onDetach removes the registration.
       if(presenter != null)
       {
          presenter.addListener(this);
       }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
       super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before loadData and bindListeners, which skip any view still null.
        View rootView = inflater.inflate(R.layout.gift_list_fragment,container,false);
        bindViews(rootView);
        loadData();
        bindListeners();
        return rootView;
    }

    /**
     * 绑定视图
     *
     * @param rootView
     */
    protected void bindViews(View rootView) {
        if(rootView != null) {
            giftListView = (GiftListView) rootView.findViewById(R.id.giftsMainView);
            fullPanelLayout = (RelativeLayout) rootView.findViewById(R.id.fullPanel);
            comboView = (GiftComboView) rootView.findViewById(R.id.giftComboView);
        }
    }

    /**
     * 加载数据
     *
     */
    protected void loadData() {
        portrait = getResources().getConfiguration().
                orientation == Configuration.ORIENTATION_PORTRAIT;
        if(presenter != null)
        {
            roomGifts = presenter.pickRoomGifts(false);

            if (roomGifts == null) {
                roomGifts = new RoomGifts(-1);
            }
        }


        if(presenter != null)
        {
            //查询余额
            presenter.queryBalance();

            // With no gifts configured the manager's state is reset, after the balance query has
            // been issued.
            if(roomGifts == null || roomGifts.getRoomGifts() == null || roomGifts.getRoomGifts().size() <= 0){
                //重置用户状态
                presenter.resetState();
            }
        }


        if (giftListView != null) {
            //礼物道具配置卡片
            giftListView.setRoomManager(presenter);

            //设置横竖屏
            giftListView.setIsPortrait(portrait);

            //设置礼物自定义道具
            giftListView.setRoomGifts(roomGifts, "");
            giftListView.show();
        }

        //显示余额
        updateBalance();

        if(!portrait){
            if (fullPanelLayout != null) {
                fullPanelLayout.setBackgroundResource(R.drawable.gift_list_land_back);
            }
        }

    }

    /**
     * 绑定事件监听
     *
     */
    protected void bindListeners() {

        if(fullPanelLayout != null) {
            fullPanelLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN triggers the blank-touch handling, and its false result
                    // leaves the event unconsumed.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        return onBlankTouched();
                    }

                    return false;
                }
            });
        }

        if(giftListView != null) {
            //道具列表视图控制接口
            giftListView.setOnGiftListViewCallback(giftListViewCallback);
        }

        if(comboView != null) {
            //礼物连击控制
            comboView.setSendGiftListener(new GiftSendGuard() {
                @Override
                public boolean isGiftAllowed(int position, Gifts gift) {
                    return sendGift(gift);
                }

                @Override
                public void onReset() {
                  if (giftListView != null) {
                    giftListView.setComboState(false);
                  }
                }
            });
        }

        //订阅登陆事件
        if(presenter != null) {
            // Undone in release; without a release the subscription stays in place.
            PPUserAccessObserver.subscribe(presenter.getLoginSubscriber());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A configuration change only posts the login event here; the owning dialog closes itself
        // on the same change.
        onBlankTouched();
    }

    public void setRoomManager(GiftRoomManager roomManager)
    {
       this.presenter = roomManager;
    }

    /**
     * 显示余额
     *
     */
    private void updateBalance() {
        if (giftListView == null) {
            return;
        }

        if(presenter != null) {
            // Both values stay null when the manager has no balance yet, and the list view
            // receives those nulls.
            String balance = null, diamondBalance = null;
            if (presenter.getBalance() != null) {
                final QueryBalanceResult.BalanceBean ex = presenter.getBalance();
                balance = "" + ex.balance; // 元宝余额
                diamondBalance = "" + ex.diamondBalance; // 钻石余额
            }
            giftListView.setBalance(balance, diamondBalance);
        }
    }

    /**
     * Callbacks from the list view: opening resets the manager state, closing clears the combo
     * state and hides the combo view, and picking a gift runs sendGift.
     */
    private GiftPanelController giftListViewCallback = new GiftPanelController() {

        @Override
        public void onOpen() {
           if(presenter != null) {
               presenter.resetState();
           }
        }

        @Override
        public void onClose() {
           if(giftListView != null) {
               giftListView.setComboState(false);
           }

           if(comboView != null) {
               comboView.startHideAnimation();
           }
        }

        @Override
        public boolean isGiftSelectable(Gifts gift) {
            return sendGift(gift);
        }

        @Override
        public void onTabSelected(int tabId) {
            // Tab 0 opens the gold task page and tab 1 runs the live check, each only when the
            // login check passes; every tab then runs the blank-touch handling.
            switch (tabId) {
                case 0:
                    if (MiscUtils.ensureLoggedIn()) {
                        LoginHelper.openGoldTaskPage(getContext());
                    }
                    break;
                case 1:
                    if (MiscUtils.ensureLoggedIn()) {
                        LiveUtils.checkAndOpenLive(getContext());
                    }
                    break;
                default:
                    break;
            }
            onBlankTouched();
        }
    };

    /**
     * 空白区域触摸/点击
     *
     * @return boolean
     */
    private boolean onBlankTouched() {
        if(presenter != null) {
            presenter.postLoginEvent();
        }

        // Always false, so the touch listener never consumes the event.
        return false;
    }

    /**
     * 释放资源
     *
     */
    public void release() {

        if(comboView != null) {
            comboView.startHideAnimation();
        }

        if(giftListView != null) {
            giftListView.hide();
        }

        if(operationDialog != null) {
            operationDialog.dismissAllowingStateLoss();
        }

        //注销登陆事件
        if(presenter != null) {
            // Balances the subscribe in bindListeners; the result listener is removed separately
            // in onDetach.
            PPUserAccessObserver.unSubscribe(presenter.getLoginSubscriber());
        }
    }

    /**
     * 赠送礼物
     *
     * @param gift 礼物配置
     */
    public boolean sendGift(final Gifts gift) {

        //登陆检查
        if (!MiscUtils.ensureLoggedIn()) {
            // A false result tells the list or combo view the gift was not sent.
            return false;
        }

        //校验礼物
        if (gift == null || gift.getGiftID() <= 0) {
            return false;
        }


        final int previousNum = GiftConstants.DEFAULT_NUM;
        // With no selected gear the default count is used, both for pricing and for the count
        // sent.
        int num = gift.getSelectedGears() == null ? previousNum : gift
                .getSelectedGears().getNum();

        // For example cost 10 with a gear count of 5 gives 50.0, compared below as the string
        // "50.0".
        float amount = gift.getCostValue() * num;

        final int balanceType = gift.getCostType();

        QueryBalanceResult.BalanceBean balanceBean = null;

        if(presenter != null && presenter.getBalance() != null){
            balanceBean = presenter.getBalance();
        }

        String currentBalanceStr = "";

        // Cost type 2 is checked against balance and 15 against diamondBalance; with no balance
        // loaded either type is refused. Any other type leaves the string empty and skips the
        // local check.
        if (balanceType == 2) { // 元宝
            if (balanceBean == null) {
               return false;
            }
            currentBalanceStr = "" + balanceBean.balance;
        } else if (balanceType == 15) { // 钻石
            if (balanceBean == null) {
               return false;
            }
            currentBalanceStr = "" + balanceBean.diamondBalance;
        }
        // 本地余额校验
        if (!TextUtils.isEmpty(currentBalanceStr)) {
            // A negative result means the held balance is below the cost, which opens the recharge
            // dialog for that cost type instead of sending.
            int result = MiscUtils.compareNumbers(currentBalanceStr, "" + amount);
            if (result < 0) { // 余额不足

                if (balanceType == 2) {
                    showRechargeDialog(2);
                    return false;
                } else if (balanceType == 15) {
                    showRechargeDialog(15);
                    return false;
                }
            }
        }
        //发送礼物
        final String userId = presenter.getUserId();
        String giftId = gift.getGiftID() + "";

        int count;
        // Repeats the gear lookup used for the amount, so the count sent matches the count priced.
        final Gifts.GearsBean gears = gift.getSelectedGears();
        if (gears == null) {
            count = previousNum;
        } else {
            count = gears.getNum();
        }
        // The outcome arrives through the shared callback; sendGift returns true once the request
        // is handed over, whatever the eventual result.
        LiveApi.sendGift(userId, giftId, count, getSendGiftCallback());
        //是否是连击---如果是连击
      updateCombo(gift);
       return true;
    }

    /**
     * 充值提示框
     *
     * @param buttonType
     */
    public void showRechargeDialog(int buttonType) {


        if(getChildFragmentManager() == null){
           return ;
        }


        // A dialog already showing blocks a second one, so repeated taps on an unaffordable gift
        // open only one.
        if (operationDialog != null && operationDialog.getDialog() != null
                && operationDialog.getDialog().isShowing()) {
            return;
        }


        // Cost type 2 maps to dialog key 5 and 15 to key 9; any other type leaves key 0 and
        // nothing is shown.
        int key = 0;
        switch (buttonType) {
            case 2:
                key = 5;
                break;
            case 15:
                key = 9;
                break;
        }
        if (key != 0) {
            operationDialog = OperationDialog.newInstance(key,"","");
            // Only the first click listener is set, and it runs the blank-touch handling.
            operationDialog.setClickListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBlankTouched();
                }
            },null);

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // Added through the child fragment manager, so release can dismiss it along with the
            // panel.
            ft.add(operationDialog, GiftListFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDetach() {
       super.onDetach();
       if(presenter != null)
       {
           presenter.removeListener(this);
       }
    }

    @Override
    public void onGiftResult(GiftMessage event) {
        // A null event becomes type 0 with an empty bundle, which handleEvent ignores; exceptions
        // are printed and swallowed.
        int eventType = event == null ? 0 : event.type;
        Bundle bundle = event == null ? new Bundle() : event.bundle;
        try {
            handleEvent(eventType, bundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public ResultCallback<SendGiftResult.SendGiftBean> getSendGiftCallback() {

        if(sendGiftCallback == null) {
            sendGiftCallback = new ResultCallback<SendGiftResult.SendGiftBean>() {
                @Override
                public void onError(Throwable throwable) {
                    // A toast appears only for a non-empty message; the manager's listener is told
                    // either way.
                    if (context != null && throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                        Toast.makeText(context,throwable.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    if(presenter != null) {
                      if(presenter.listener != null){
                          presenter.listener.onSendGiftError(throwable);
                      }
                    }
                }

                @Override
                public void onSuccess(SendGiftResult.SendGiftBean param) {

                    boolean updated = false;

                    // Only cost types 2 and 15 write a new balance into the manager, and only then
                    // is a type 4 message raised so handleEvent redraws the balance.
                    if(param != null && presenter != null) {
                        final int balanceType = param.costType;

                        if (balanceType == 2) {// 元宝
                            presenter.balance.balance = param.balance;
                            updated = true;

                        } else if (balanceType == 15) {//钻石
                            presenter.balance.diamondBalance = param.balance;
                            updated = true;
                        }

                        if (updated) {
                            onGiftResult(new GiftMessage(4, new Bundle()));

                        }
                    }

                    //通知赠送成功
                    Bundle bundle = new Bundle();
                    // Sent even when param is null; handleEvent takes no action for type 5, so
                    // only the manager's listener below reacts to success.
                    bundle.putSerializable("sendGiftSuccess", param);
                    onGiftResult(new GiftMessage(5, bundle));

                    //暴露给外部
                    if(presenter != null) {
                        if(presenter.listener != null){
                            presenter.listener.onSendGiftSuccess(presenter.getRoomInfo(), presenter.getActor(), param);
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                    if(presenter != null) {
                        if(presenter.listener != null){
                            presenter.listener.onSendGiftFailure(error);
                        }
                    }
                }
            };
        }
        return sendGiftCallback;
    }


    /**
     * 连击
     *
     * @param gift
     */
    public void updateCombo(final Gifts gift) {
        if (comboView == null || giftListView == null) {
            return ;
        }
        if (gift == null) {
            return ;
        }
        // Combo applies only when the selected gear count is exactly 1; a missing gear or a count
        // of 5 skips it.
        if (gift.getSelectedGears() == null || gift.getSelectedGears().getNum() != 1) {
            return ;
        }
        comboView.tryShow(gift);
        // Copies whether the combo view actually appeared into the list view's combo state.
        giftListView.setComboState(comboView.isShowing());
    }

    public void handleEvent(int type, Bundle bundle) {
        switch (type) {
            // Refreshes the balance text from the values the send callback wrote into the manager.
            case 4: //余额变更
                updateBalance();
                break;
            case GiftMessage.TYPE_ROOM_GIFTS://礼物信息变更
                // A missing KEY_ROOM_GIFTS entry passes null to the list view.
                RoomGifts roomGifts = bundle.get(GiftMessage.KEY_ROOM_GIFTS) != null ? (RoomGifts)bundle.get(GiftMessage.KEY_ROOM_GIFTS) : null;
                if(giftListView != null){
                    // Passes null as the second argument, where loadData passes an empty string.
                    giftListView.setRoomGifts(roomGifts,null);
                }
                break;
            default:
                break;
        }
    }
}
