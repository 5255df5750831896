/*
 * Runs the checks a live room goes through before playback and ends each successful path by
 * calling OnPlayCallback.onGotoPlayLive. doPlay checks that the network is available, then looks
 * up the IP country, then checks pay status. From there it either shows the pay screen or goes to
 * check4GNet, which shows a mobile-data screen or starts playback. The PlayerStatusView is held
 * only weakly, and its pay, retry and continue buttons call back into handlerPay, doPlay and
 * gotoPlayLiveVideo. prepare must run before doPlay so that roomId, context and the callback are
 * set, and setEnterRoomData must run before a pay click can send a payment request.
 */
package com.mivaro.allpersonlive.logic.carrier;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.pp.sports.utils.NetworkUtils;
import com.zalnera.sdk.carrieroperator.ConfirmType;
import com.zalnera.sdk.carrieroperator.status.ConfirmChoiceStatus;
import com.zalnera.sdk.carrieroperator.status.ConfirmStatus;
import com.mivaro.allpersonlive.common.AppState;
import com.mivaro.allpersonlive.common.LiveUtils;
import com.mivaro.allpersonlive.common.LoginHelper;
import com.mivaro.allpersonlive.common.NumberParser;
import com.mivaro.allpersonlive.entity.result.EnterRoomResult;
import com.mivaro.allpersonlive.entity.result.MatchInfoBean;
import com.mivaro.allpersonlive.entity.result.MatchWhetherPayResult;
import com.mivaro.allpersonlive.entity.result.QueryIpInfoResult;
import com.mivaro.allpersonlive.logic.callback.ResultCallback;
import com.mivaro.allpersonlive.logic.callback.LiveApi;
import com.mivaro.sports.modulepublic.R;
import com.mivaro.sports.modulepublic.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 播放页面的控制类
 */

public class PlayerLogicHelper {
    /**
     * Tag passed to every LiveUtils log call in this class.
     */
    private static final String TAG_CN = "互动直播直播间";
    /**
     * Set only in prepare and null until then, so getPkg and doWhete4GHandle rely on prepare
     * having run.
     */
    private Context context;
    private String roomId;
    /**
     * Created once in the constructor and never reassigned; its listener is installed in prepare.
     */
    private CarrierSDKLogicHelper carrierSDKLogicHelper;

    /**
     * 表示布局管理
     */
    private WeakReference<PlayerStatusView> playerStatusViewWeakReference;
    /**
     * Receives the paid or free result and the final play signal; every use is null-checked, so
     * the checks still run without it.
     */
    private OnPlayCallback onPlayCallback;
    private EnterRoomResult.EnterRoomBean enterRoomData;

    /**
     * Wires the view's buttons to this helper: pay goes to handlerPay, retry restarts the whole
     * doPlay chain, and continue plays with isPlayingStart true.
     */
    public PlayerLogicHelper(final PlayerStatusView playerStatusView){
        playerStatusViewWeakReference = new WeakReference<>(playerStatusView);
        carrierSDKLogicHelper = new CarrierSDKLogicHelper();
        RxBus.get().register(this);
        playerStatusView.setOnPlayingLoadingListener(new PlayerStatusView.OnPlayingLoadingListener() {
            @Override
            public void onPayBtnClick() {
                handlerPay();
            }

            @Override
            public void onLoadingFailureRetryCall() {
                doPlay();
            }

            @Override
            public void onContinuePlay() {
                // Marking the app state active makes later check4GNet calls skip the mobile-data
                // screen and play directly.
                AppState.getInstance().setActive(true);
                gotoPlayLiveVideo(true);
            }
        });
    }

    /**
     * Read only by gotoPay; while it is null, a confirmed pay click sends no request.
     */
    public void setEnterRoomData(EnterRoomResult.EnterRoomBean data) {
        this.enterRoomData = data;
    }

    /**
     * An Activity is swapped for its application context so the stored context does not keep the
     * Activity alive.
     */
    public void prepare(Context context, String roomId, OnPlayCallback onPlayCallback) {
        if(context instanceof Activity){
            this.context = ((Activity)context).getApplicationContext();
        }else {
            this.context = context;
        }
        this.roomId = roomId;
        this.onPlayCallback = onPlayCallback;
        // Carrier SDK choice dialogs become the s_CARRIER_CHOICE screen, and confirm-continue
        // plays with isPlayingStart false, ignoring all of its arguments; toast requests are
        // dropped.
        carrierSDKLogicHelper.setCarrierSDKLogicListener(new CarrierSDKLogicHelper.CarrierSDKLogicListener() {
            @Override
            public void showChoicesDialog(ConfirmChoiceStatus confirmChoiceStatus) {
                showConfirmChoiceView(confirmChoiceStatus);
            }

            @Override
            public void doConfirmContinue(HashMap<String, String> hashMap, boolean isVR, boolean bitStream, int definition, boolean isPlay, int pos) {
                gotoPlayLiveVideo(false);
            }

            @Override
            public void showToast(ConfirmStatus confirmStatus, Context context) {}
        });
    }

    public String getPkg(){
        // Reads the "pkg" entry from the carrier SDK cache using the context set in prepare, and
        // casts it to String.
        return null != carrierSDKLogicHelper ? (String) carrierSDKLogicHelper.getCarrierSdkCache(context, true).get("pkg") : "";
    }

    /**
     * 检查网络、地区和付费状态后播放
     */
    public void doPlay() {
        //网络非用判断
        if(!NetworkUtils.isNetworkAvailable()){
            // With no network, only a toast and a log are produced; the status view is not changed
            // and the chain stops here.
            ToastUtils.showToastRes(R.string.circle_network_error);
            LiveUtils.logError(TAG_CN, "网络异常");
        }else{
            LiveUtils.logInfo(TAG_CN, "海外接口--请求开始");
            LiveApi.queryIpInfo(new ResultCallback<QueryIpInfoResult.IpInfoBean>() {
                @Override
                public void onFail(Throwable e) {
                    //显示异常页
                    LiveUtils.logError(TAG_CN, "海外接口--请求失败");
                    // The toast needs an exception with a non-empty message, but the failure
                    // screen is shown in every case.
                    if(null!=e && !TextUtils.isEmpty(e.getMessage())){
                        ToastUtils.showToast("加载失败");
                    }
                    showLoadingFailView();
                }

                @Override
                public void onSuccess(QueryIpInfoResult.IpInfoBean ipInfoBean) {
                    if(null != ipInfoBean){
                        // Only a country equal to the literal "中国" goes on to the pay check; any
                        // other value, including a null country, shows the no-authorization
                        // screen.
                        if("中国".equals(ipInfoBean.country)){
                            LiveUtils.logInfo(TAG_CN, "海外接口--请求成功--中国");
                            checkWhethePay();
                        }else{
                            LiveUtils.logError(TAG_CN, "海外接口--请求成功--海外");
                            showOverSeaFailView();
                        }
                    }else{
                        //显示异常页
                        LiveUtils.logError(TAG_CN, "海外接口--请求成功--ipInfoBean为空");
                        // A null result is handled like a request failure.
                        showLoadingFailView();
                    }
                }
            });
        }
    }

    /**
     * 付费接口请求
     */
    private void checkWhethePay() {
        //付费请求接口
        LiveUtils.logInfo(TAG_CN, "付费接口--请求开始");
        // Asks whether the match in roomId is paid and whether the user has already paid for it.
        LiveApi.matchWhetherPay(roomId, new ResultCallback<MatchWhetherPayResult.MatchWhetherPayBean>() {
            @Override
            public void onFail(Throwable e) {
                if(null!=e && !TextUtils.isEmpty(e.getMessage())){
                    // Unlike the IP lookup, this failure shows the server's own message.
                    ToastUtils.showToast(e.getMessage());
                }
                showLoadingFailView();
            }

            @Override
            public void onSuccess(MatchWhetherPayResult.MatchWhetherPayBean matchWhetherPayBean) {
                LiveUtils.logInfo(TAG_CN, "付费接口--请求成功");
                MatchInfoBean matchInfoBean = matchWhetherPayBean.matchInfo;
                if(null != matchInfoBean){
                    //付费直播
                    if("1".equals(matchInfoBean.chargeFlag)){
                        LiveUtils.logInfo(TAG_CN, "付费接口--请求成功--付费");
                        if(null!= onPlayCallback){
                            // The callback learns that the live is paid before payment is checked,
                            // so it fires for both paid and unpaid users.
                            onPlayCallback.onPaidLive(true);
                        }
                        //判断是否支付
                        if(1 == matchWhetherPayBean.isPay){
                            LiveUtils.logInfo(TAG_CN, "付费接口--请求成功--已支付");
                            //4G网络判断
                            check4GNet();
                        }else{
                            LiveUtils.logInfo(TAG_CN, "付费接口--请求成功--未支付");
                            // If the view has already been collected, an unpaid user sees nothing
                            // and the chain ends.
                            PlayerStatusView playerStatusView = playerStatusViewWeakReference.get();
                            if (null != playerStatusView) {
                                // The price string goes through NumberParser.parseLongOrZero and
                                // is turned back into a string for display.
                                showUnPayPlayView(playerStatusView, "" + NumberParser.parseLongOrZero(matchInfoBean.price));
                            }
                        }
                    }else{
                        LiveUtils.logInfo(TAG_CN, "付费接口--请求成功--免费");
                        if(null!= onPlayCallback){
                            // A free live skips payment entirely and goes straight to the
                            // mobile-data check.
                            onPlayCallback.onPaidLive(false);
                        }
                        //4G网络判断
                        check4GNet();
                    }
                }else{
                    LiveUtils.logInfo(TAG_CN, "付费接口--请求成功--matchInfo为null");
                    // A missing matchInfo shows the failure screen instead of guessing whether the
                    // live is free.
                    showLoadingFailView();
                }
            }
        });
    }

    /**
     * 处理支付
     */
    private void handlerPay() {
        // A logged-in user pays at once. After a successful login, doPlay is run again instead of
        // paying, so pay status is fetched again for the new user.
        if(LoginHelper.isLoggedIn()){
            gotoPay();
        }else{
            LoginHelper.login(new LoginHelper.LoginCallback(){
                @Override
                public void onSuccess() {
                    doPlay();
                }

                @Override
                public void onFail() {
                    showLoadingFailView();
                }
            });
        }
    }

    /**
     * 发起支付请求
     */
    private void gotoPay() {
        // Payment needs the room data with both roomInfo and actorInfo present; if either is
        // missing, the click does nothing.
        if(null != enterRoomData){
            EnterRoomResult.RoomInfo roomInfo = enterRoomData.roomInfo;
            EnterRoomResult.ActorInfo actorInfo = enterRoomData.actorInfo;
            if(null != roomInfo && null != actorInfo){
                // Pays for the room's current match with the actor's userId; the Float result is
                // not read.
                LiveApi.matchGoPay(roomInfo.currentMatchId, actorInfo.userId, new ResultCallback<Float>() {
                    @Override
                    public void onFail(Throwable e) {
                        if(null!=e && !TextUtils.isEmpty(e.getMessage())){
                            // On failure only a toast appears, and the pay screen stays up for
                            // another try.
                            ToastUtils.showToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(Float aFloat) {
                        // After a successful payment the country and pay checks are not repeated;
                        // playback goes straight to the mobile-data check.
                        ToastUtils.showToast("成功支付");
                        //支付完执行播放
                        check4GNet();
                    }
                });
            }
        }

    }

    private void showLoadingFailView() {
        // Every show method here reads the weak reference and does nothing if the view has been
        // collected.
        PlayerStatusView playerStatusView = playerStatusViewWeakReference.get();
        if (null != playerStatusView) {
            playerStatusView.showPlayerLoadingView(PlayerStatusView.s_LOADI_FAILUR);
        }
    }

    private void showOverSeaFailView() {
        PlayerStatusView playerStatusView = playerStatusViewWeakReference.get();
        if (null != playerStatusView) {
            playerStatusView.showPlayerLoadingView(PlayerStatusView.s_NO_AUTHORIZITION);
        }
    }

    private void showUnPayPlayView(PlayerStatusView playerStatusView, String money) {
        // The price must be set before the screen is built, because the charge view reads it
        // during showPlayerLoadingView.
        playerStatusView.setPayPrice(money);
        playerStatusView.showPlayerLoadingView(PlayerStatusView.s_CHARGE_TOPAY);
    }

    /**
     * isPlayingStart is true only from the continue button; SDK confirm, check4GNet and payment
     * all pass false.
     */
    private void gotoPlayLiveVideo(boolean isPlayingStart) {
        if(null != onPlayCallback){
            onPlayCallback.onGotoPlayLive(isPlayingStart);
        }
    }

    private void check4GNet() {
        // The 4G screen appears only on a mobile network while the app state is not yet active.
        // Mobile with active false shows s_CARRIER_4G; Wi-Fi, or mobile after continue, plays
        // directly, even though the log calls that branch wifi.
        if (NetworkUtils.isMobileNetwork() && !AppState.getInstance().isActive()) {
            LiveUtils.logInfo(TAG_CN, "网络判断--4G");
            show4GPlayStatus();
        } else {
            LiveUtils.logInfo(TAG_CN, "网络判断--wifi");
            gotoPlayLiveVideo(false);
        }
    }

    /**
     * 4G网络状态显示
     */
    private void show4GPlayStatus() {
        PlayerStatusView playerStatusView = playerStatusViewWeakReference.get();
        if (null != playerStatusView) {
            playerStatusView.showPlayerLoadingView(PlayerStatusView.s_CARRIER_4G);
        }
    }

    /**
     * 流量弹窗和和清晰度切换弹窗显示
     */
    private void showConfirmChoiceView(ConfirmChoiceStatus confirmChoiceStatus) {
        PlayerStatusView playerStatusView = playerStatusViewWeakReference.get();
        if (null != playerStatusView) {
            // The choice status is stored before the screen is shown because the carrier choice
            // view reads it while being built.
            playerStatusView.setConfirmChoiceStatus(confirmChoiceStatus);
            playerStatusView.showPlayerLoadingView(PlayerStatusView.s_CARRIER_CHOICE);
        }
    }

    public void doWhete4GHandle() {
        // Definition values 0 to 3 are passed to the SDK as the selectable set.
        int[] selDefin = {0,1,2,3};

        // Stays at -1 when the network is neither Wi-Fi nor mobile; Wi-Fi gives 1 and mobile gives
        // 0.
        int willSegType = -1;
        if(NetworkUtils.isWifiNetwork()){
            willSegType = 1;
        }else if(NetworkUtils.isMobileNetwork()){
            willSegType = 0;
        }
        // Starts a SESSION confirm through the carrier SDK; its results come back through the
        // listener set in prepare.
        carrierSDKLogicHelper.doCarrierSessionOrBitStreamCofirm(context, ConfirmType.SESSION, selDefin, willSegType, false, true);
        if (NetworkUtils.isMobileNetwork()) {
        }
    }

    /**
     * onPaidLive reports paid (true) or free (false); onGotoPlayLive tells the host to start the
     * stream.
     */
    public interface OnPlayCallback{
        void onPaidLive(boolean canpay);
        void onGotoPlayLive(boolean isPlayingStart);
    }
}
