/*
 * Sends live-room requests through RequestExecutor and turns each reply into calls on a callback
 * supplied by the caller. Each method other than request builds a parameter object from its
 * arguments, wraps the caller's callback in an anonymous ICallBackData, and hands the parameter to
 * a new RequestExecutor. LiveApi holds no fields, so no state is shared between calls. The
 * executor then passes either a parsed IResult to resolveResultData or a VolleyError to
 * onRequestError, and the adapter maps these to a success or failure call. Many methods first
 * check LoginHelper and fail at once, without sending anything, when no one is logged in.
 */
package com.mivaro.allpersonlive.logic.callback;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.pojos.params.JParams;
import com.android.volley.pojos.result.IResult;
import com.android.volley.request.BaseResult;
import com.android.volley.task.ICallBackData;
import com.zalnera.module.login.LoginModule;
import com.zalnera.module.login.utils.RequestExecutor;
import com.mivaro.allpersonlive.common.LoginHelper;
import com.mivaro.allpersonlive.entity.param.AllGiftConfigParam;
import com.mivaro.allpersonlive.entity.param.GiftRoomPolicyParam;
import com.mivaro.allpersonlive.entity.param.MatchGoPayParam;
import com.mivaro.allpersonlive.entity.param.MatchSubscribeParam;
import com.mivaro.allpersonlive.entity.param.MatchWhetherPayParam;
import com.mivaro.allpersonlive.entity.param.QueryBalanceParam;
import com.mivaro.allpersonlive.entity.param.QueryIpInfoParam;
import com.mivaro.allpersonlive.entity.param.RoomDenyParam;
import com.mivaro.allpersonlive.entity.param.RoomKickParam;
import com.mivaro.allpersonlive.entity.param.RoomReportUserParam;
import com.mivaro.allpersonlive.entity.param.RoomRoleTypeParam;
import com.mivaro.allpersonlive.entity.param.RoomSetAdminParam;
import com.mivaro.allpersonlive.entity.param.SendGiftParam;
import com.mivaro.allpersonlive.entity.param.SendMesParam;
import com.mivaro.allpersonlive.entity.result.AllGiftConfigResult;
import com.mivaro.allpersonlive.entity.result.MatchGoPayResult;
import com.mivaro.allpersonlive.entity.result.MatchWhetherPayResult;
import com.mivaro.allpersonlive.entity.result.QueryBalanceResult;
import com.mivaro.allpersonlive.entity.result.QueryIpInfoResult;
import com.mivaro.allpersonlive.entity.result.RoomDenyResult;
import com.mivaro.allpersonlive.entity.result.RoomKickResult;
import com.mivaro.allpersonlive.entity.result.RoomPolicyResult;
import com.mivaro.allpersonlive.entity.result.RoomReportUserResult;
import com.mivaro.allpersonlive.entity.result.RoomRoleTypeResult;
import com.mivaro.allpersonlive.entity.result.RoomSetAdminResult;
import com.mivaro.allpersonlive.entity.result.SendGiftResult;
import com.mivaro.allpersonlive.entity.result.SendMesResult;

/**
 * Requests for live room features. Callbacks may be null; results of other types are ignored.
 */
public class LiveApi {
    /**
     * Lower-level entry point: the caller's ICallBackData gets the raw result and errors directly.
     * No login check, result-type filter or callback translation happens here, unlike in every
     * other method of this class.
     */
    public static void request(JParams params, final ICallBackData iCallBackData) {
        new RequestExecutor(iCallBackData).execute(params);
    }

    /**
     * Needs no login. The success payload is passed on even when its data field is null, unlike
     * matchWhetherPay, queryBalance, allGiftConfig, roomPolicy and sendGift, which drop a
     * successful reply that has null data.
     */
    public static void queryIpInfo(final ResultCallback<QueryIpInfoResult.IpInfoBean> callback) {
        QueryIpInfoParam param = new QueryIpInfoParam();
        new RequestExecutor(new ICallBackData() {
            @Override
            public void resolveResultData(IResult result) {
                // instanceof alone already rejects null. A result of any other type reaches no
                // callback method at all, so in that case the caller never gets an answer.
                if (null != result && result instanceof QueryIpInfoResult) {
                    QueryIpInfoResult result1 = (QueryIpInfoResult) result;
                    // isSuccess on the typed result picks the branch. On failure the server's
                    // retMsg becomes the exception message. The empty-string concatenation turns a
                    // null retMsg into the text "null", so the message is never null; a retMsg of
                    // "busy" gives a RuntimeException with message "busy".
                    if (result1.isSuccess()) {
                        if (null != callback) {
                            callback.onSuccess(result1.data);
                        }
                    } else {
                        if (null != callback) {
                            callback.onFail(new RuntimeException("" + result1.retMsg));
                        }
                    }
                }
            }

            // The executor takes its Context from LoginModule rather than from the caller, and
            // every adapter in this class does the same.
            @Override
            public Context getContext() {
                return LoginModule.getContext();
            }

            // Transport-level failures arrive here instead of at resolveResultData and are
            // forwarded as the VolleyError itself, so callers see a VolleyError for network
            // problems and a RuntimeException for server-side refusals.
            @Override
            public void onRequestError(VolleyError e) {
                if (null != callback) {
                    callback.onFail(e);
                }
            }
        }).execute(param);
    }

    /**
     * Fails fast when logged out. Otherwise it handles results like queryIpInfo does, including
     * passing a null data payload to onSuccess.
     */
    public static void queryRoomRole(String orgRoomId, final ResultCallback<RoomRoleTypeResult.RoleTypeBean> callback) {
        // The guard returns before any parameter or executor is created. When logged out, onFail
        // with the fixed not-logged-in message is the only call the callback gets, and it comes
        // synchronously inside this method rather than later from the executor.
        if (!LoginHelper.isLoggedIn()) {
            if (null != callback) {
                callback.onFail(new Throwable("账号未登录"));
            }
            return;
        }
        RoomRoleTypeParam param = new RoomRoleTypeParam(orgRoomId);
        new RequestExecutor(new ICallBackData() {
            @Override
            public void resolveResultData(IResult result) {
                if (null != result && result instanceof RoomRoleTypeResult) {
                    RoomRoleTypeResult roleResult = (RoomRoleTypeResult) result;
                    if (roleResult.isSuccess()) {
                        if (null != callback) {
                            callback.onSuccess(roleResult.data);
                        }
                    } else {
                        if (null != callback) {
                            callback.onFail(new RuntimeException("" + roleResult.retMsg));
                        }
                    }
                }
            }

            @Override
            public Context getContext() {
                return LoginModule.getContext();
            }

            @Override
            public void onRequestError(VolleyError e) {
                if (null != callback) {
                    callback.onFail(e);
                }
            }
        }).execute(param);
    }

    /**
     * The result's data field is handed to a ResultCallback<Float>, so it is delivered as a Float
     * with no null check before onSuccess.
     */
    public static void matchGoPay(String orgRoomId, String matchUid, final ResultCallback<Float> callback) {
        if (!LoginHelper.isLoggedIn()) {
            if (null != callback) {
                callback.onFail(new Throwable("账号未登录"));
            }
            return;
        }
        // Neither id is checked by this method before the parameter is built.
        MatchGoPayParam param = new MatchGoPayParam(orgRoomId, matchUid);
        new RequestExecutor(new ICallBackData() {
            @Override
            public void resolveResultData(IResult result) {
                if (null != result && result instanceof MatchGoPayResult) {
                    MatchGoPayResult result1 = (MatchGoPayResult) result;
                    if (result1.isSuccess()) {
                        if (null != callback) {
                            callback.onSuccess(result1.data);
                        }
                    } else {
                        if (null != callback) {
                            callback.onFail(new RuntimeException("" + result1.retMsg));
                        }
                    }
                }
            }

            @Override
            public Context getContext() {
                return LoginModule.getContext();
            }

            @Override
            public void onRequestError(VolleyError e) {
                if (null != callback) {
                    callback.onFail(e);
                }
            }
        }).execute(param);
    }

    /**
     * No login check here, although matchGoPay, for the same kind of room id, requires one.
     */
    public static void matchWhetherPay(String orgRoomId, final ResultCallback<MatchWhetherPayResult.MatchWhetherPayBean> callback) {
        MatchWhetherPayParam param = new MatchWhetherPayParam(orgRoomId);
        new RequestExecutor(new ICallBackData() {
            @Override
            public void resolveResultData(IResult result) {
                if (result instanceof MatchWhetherPayResult) {
                    MatchWhetherPayResult result1 = (MatchWhetherPayResult) result;
                    if (result1.isSuccess()) {
                        // A successful reply with null data triggers neither onSuccess nor onFail,
                        // so the callback hears nothing for that reply.
                        if (result1.data != null && null != callback) {
                            callback.onSuccess(result1.data);
                        }
                    } else {
                        if (null != callback) {
                            callback.onFail(new RuntimeException("" + result1.retMsg));
                        }
                    }
                }
            }

            @Override
            public Context getContext() {
                return LoginModule.getContext();
            }

            @Override
            public void onRequestError(VolleyError e) {
                if (null != callback) {
                    callback.onFail(e);
                }
            }
        }).execute(param);
    }

    /**
     * bannedTime is sent unchanged alongside undo. This method neither checks its range nor
     * ignores it when undo is true.
     */
    public static void roomDeny(String roomId, String userId, boolean undo, int bannedTime, final ActionCallback callback) {
        // Same logged-out guard as the other room actions: onFail with the fixed message, then
        // return without sending a request.
        if (!LoginHelper.isLoggedIn()) {
            if (null != callback) {
                callback.onFail(new Throwable("账号未登录"));
            }
            return;
        }

        RoomDenyParam param = new RoomDenyParam(roomId, userId, undo, bannedTime);
        new RequestExecutor(new ICallBackData() {
            @Override
            public void resolveResultData(IResult result) {
                // ActionCallback carries no payload, so only isSuccess matters here and any data
                // the result may hold is dropped.
                if (result instanceof RoomDenyResult) {
                    RoomDenyResult denyResult = (RoomDenyResult) result;
                    if (denyResult.isSuccess()) {
                        if (null != callback) {
                            callback.onSuccess();
                        }
                    } else {
                        // A refusal from the server reaches onFail as a RuntimeException built
                        // from retMsg, just as in the typed-result methods above.
                        if (null != callback) {
                            callback.onFail(new RuntimeException("" + denyResult.retMsg));
                        }
                    }
                }
            }

            @Override
            public Context getContext() {
                return LoginModule.getContext();
            }

            @Override
            public void onRequestError(VolleyError e) {
                if (null != callback) {
                    callback.onFail(e);
                }
            }
        }).execute(param);
    }

    /**
     * The undo flag goes straight into RoomSetAdminParam. The login guard and the success/failure
     * mapping mirror roomDeny.
     */
    public static void roomSetAdmin(String roomId, String userId, boolean undo, final ActionCallback callback) {
        if (!LoginHelper.isLoggedIn()) {
            if (null != callback) {
                callback.onFail(new Throwable("账号未登录"));
            }
            return;
        }
        RoomSetAdminParam param = new RoomSetAdminParam(roomId, userId, undo);
        new RequestExecutor(new ICallBackData() {
            @Override
            public void resolveResultData(IResult result) {
                if (result instanceof RoomSetAdminResult) {
                    RoomSetAdminResult adminResult = (RoomSetAdminResult) result;
                    if (adminResult.isSuccess()) {
                        if (null != callback) {
                            callback.onSuccess();
                        }
                    } else {
                        if (null != callback) {
                            callback.onFail(new RuntimeException("" + adminResult.retMsg));
                        }
                    }
                }
            }

            @Override
            public Context getContext() {
                return LoginModule.getContext();
            }

            @Override
            public void onRequestError(VolleyError e) {
                if (null != callback) {
                    callback.onFail(e);
                }
            }
        }).execute(param);
    }

    /**
     * Same guard and result mapping as roomSetAdmin, but only the room and user ids are sent.
     */
    public static void roomKick(String roomId, String userId, final ActionCallback callback) {
        if (!LoginHelper.isLoggedIn()) {
            if (null != callback) {
                callback.onFail(new Throwable("账号未登录"));
            }
            return;
        }
        RoomKickParam param = new RoomKickParam(roomId, userId);
        new RequestExecutor(new ICallBackData() {
            @Override
            public void resolveResultData(IResult result) {
                if (result instanceof RoomKickResult) {
                    RoomKickResult kickResult = (RoomKickResult) result;
                    if (kickResult.isSuccess()) {
                        if (null != callback) {
                            callback.onSuccess();
                        }
                    } else {
                        if (null != callback) {
                            callback.onFail(new RuntimeException("" + kickResult.retMsg));
                        }
                    }
                }
            }

            @Override
            public Context getContext() {
                return LoginModule.getContext();
            }

            @Override
            public void onRequestError(VolleyError e) {
                if (null != callback) {
                    callback.onFail(e);
                }
            }
        }).execute(param);
    }

    /**
     * Takes no room id; only the user id goes into the parameter. The guard and mapping match the
     * other room actions.
     */
    public static void roomReportUser(String userId, final ActionCallback callback) {
        if (!LoginHelper.isLoggedIn()) {
            if (null != callback) {
                callback.onFail(new Throwable("账号未登录"));
            }
            return;
        }
        RoomReportUserParam param = new RoomReportUserParam(userId);
        new RequestExecutor(new ICallBackData() {
            @Override
            public void resolveResultData(IResult result) {
                if (result instanceof RoomReportUserResult) {
                    RoomReportUserResult reportResult = (RoomReportUserResult) result;
                    if (reportResult.isSuccess()) {
                        if (null != callback) {
                            callback.onSuccess();
                        }
                    } else {
                        if (null != callback) {
                            callback.onFail(new RuntimeException("" + reportResult.retMsg));
                        }
                    }
                }
            }

            @Override
            public Context getContext() {
                return LoginModule.getContext();
            }

            @Override
            public void onRequestError(VolleyError e) {
                if (null != callback) {
                    callback.onFail(e);
                }
            }
        }).execute(param);
    }

    /**
     * Unlike the other methods, this one judges success by retCode on any BaseResult rather than
     * by isSuccess on a specific result subtype.
     */
    public static void matchSubscribe(String roomId, String programId, boolean opt, final ActionCallback callback) {
        if (!LoginHelper.isLoggedIn()) {
            if (null != callback) {
                callback.onFail(new Throwable("账号未登录"));
            }
            return;
        }
        MatchSubscribeParam param = new MatchSubscribeParam(roomId, programId, opt);
        new RequestExecutor(new ICallBackData() {
            @Override
            public void resolveResultData(IResult result) {
                // retCode "0" means the request succeeded
                if (result instanceof BaseResult && TextUtils.equals(((BaseResult) result).retCode, "0")) {
                    if (null != callback) {
                        callback.onSuccess();
                    }
                } else {
                    // This branch also catches a null result, a result that is not a BaseResult,
                    // and a null retCode (TextUtils.equals treats null as unequal to "0"). For
                    // example, retCode "1" leads here. The branch calls onFail with null instead
                    // of an exception, so an onFail used with this method must accept a null
                    // Throwable.
                    if (null != callback) {
                        callback.onFail(null);
                    }
                }
            }

            @Override
            public Context getContext() {
                return LoginModule.getContext();
            }

            @Override
            public void onRequestError(VolleyError volleyError) {
                // A network error, by contrast, reaches onFail as the VolleyError itself.
                if (null != callback) {
                    callback.onFail(volleyError);
                }
            }
        }).execute(param);
    }

    /**
     * Uses the gift listener's ResultCallback, whose failure method is onError rather than onFail.
     * The same callback type serves allGiftConfig, roomPolicy and sendGift.
     */
    public static void queryBalance(final com.mivaro.allpersonlive.gift.listener.ResultCallback<QueryBalanceResult.BalanceBean> callback) {
        if (!LoginHelper.isLoggedIn()) {
            if (null != callback) {
                // Logged-out callers get onError with the fixed message, and no request is made.
                callback.onError(new Throwable("账号未登录"));
            }
            return;
        }

        QueryBalanceParam param = new QueryBalanceParam();
        new RequestExecutor(new ICallBackData() {
            @Override
            public void resolveResultData(IResult result) {
                if (result instanceof QueryBalanceResult) {
                    QueryBalanceResult balanceResult = (QueryBalanceResult) result;
                    if (balanceResult.isSuccess()) {
                        // As in matchWhetherPay, a successful reply with null data produces no
                        // callback at all.
                        if (balanceResult.data != null && null != callback) {
                            callback.onSuccess(balanceResult.data);
                        }
                    } else {
                        if (null != callback) {
                            callback.onError(new RuntimeException("" + balanceResult.retMsg));
                        }
                    }
                }
            }

            @Override
            public Context getContext() {
                return LoginModule.getContext();
            }

            @Override
            public void onRequestError(VolleyError e) {
                if (null != callback) {
                    callback.onError(e);
                }
            }
        }).execute(param);
    }

    /**
     * This method does not check the text before sending, so empty or null text is passed into
     * SendMesParam as given.
     */
    public static void sendMes(String roomId, String text, final ActionCallback callback) {
        if (!LoginHelper.isLoggedIn()) {
            if (null != callback) {
                callback.onFail(new Throwable("账号未登录"));
            }
            return;
        }
        SendMesParam param = new SendMesParam(roomId, text);
        new RequestExecutor(new ICallBackData() {
            @Override
            public void resolveResultData(IResult result) {
                // A result of any other type is ignored here, so the message send is then reported
                // neither as success nor as failure.
                if (result instanceof SendMesResult) {
                    SendMesResult sendResult = (SendMesResult) result;
                    if (sendResult.isSuccess()) {
                        if (null != callback) {
                            callback.onSuccess();
                        }
                    } else {
                        if (null != callback) {
                            callback.onFail(new RuntimeException("" + sendResult.retMsg));
                        }
                    }
                }
            }

            @Override
            public Context getContext() {
                return LoginModule.getContext();
            }

            @Override
            public void onRequestError(VolleyError e) {
                if (null != callback) {
                    callback.onFail(e);
                }
            }
        }).execute(param);
    }

    /**
     * Needs no login. roomId and the int region are passed straight into AllGiftConfigParam
     * without checks.
     */
    public static void allGiftConfig(String roomId, int region, final com.mivaro.allpersonlive.gift.listener.ResultCallback<AllGiftConfigResult.AllGiftConfigBean> callback) {
        AllGiftConfigParam param = new AllGiftConfigParam(roomId, region);
        new RequestExecutor(new ICallBackData() {
            @Override
            public void resolveResultData(IResult result) {
                if (result instanceof AllGiftConfigResult) {
                    AllGiftConfigResult configResult = (AllGiftConfigResult) result;
                    if (configResult.isSuccess()) {
                        if (configResult.data != null && null != callback) {
                            callback.onSuccess(configResult.data);
                        }
                    } else {
                        if (null != callback) {
                            // Server refusals become onError with retMsg as the message, or "null"
                            // when retMsg is missing.
                            callback.onError(new RuntimeException("" + configResult.retMsg));
                        }
                    }
                }
            }

            @Override
            public Context getContext() {
                return LoginModule.getContext();
            }

            @Override
            public void onRequestError(VolleyError e) {
                if (null != callback) {
                    callback.onError(e);
                }
            }
        }).execute(param);
    }

    /**
     * Needs no login. The policy int is passed through unchecked into GiftRoomPolicyParam.
     */
    public static void roomPolicy(String roomId, int policy, final com.mivaro.allpersonlive.gift.listener.ResultCallback<RoomPolicyResult.RoomPolicyBean> callback) {
        GiftRoomPolicyParam param = new GiftRoomPolicyParam(roomId, policy);
        new RequestExecutor(new ICallBackData() {
            @Override
            public void resolveResultData(IResult result) {
                if (result instanceof RoomPolicyResult) {
                    RoomPolicyResult policyResult = (RoomPolicyResult) result;
                    if (policyResult.isSuccess()) {
                        // A successful reply without data gives no callback, as in allGiftConfig.
                        if (policyResult.data != null && null != callback) {
                            callback.onSuccess(policyResult.data);
                        }
                    } else {
                        if (null != callback) {
                            callback.onError(new RuntimeException("" + policyResult.retMsg));
                        }
                    }
                }
            }

            @Override
            public Context getContext() {
                return LoginModule.getContext();
            }

            @Override
            public void onRequestError(VolleyError e) {
                if (null != callback) {
                    callback.onError(e);
                }
            }
        }).execute(param);
    }

    /**
     * Needs no login. This method does not check giftNum, so zero or negative counts go into
     * SendGiftParam as given.
     */
    public static void sendGift(String roomId, String giftId, int giftNum,
                                final com.mivaro.allpersonlive.gift.listener.ResultCallback<SendGiftResult.SendGiftBean> callback) {
        SendGiftParam param = new SendGiftParam(roomId, giftId, giftNum);
        new RequestExecutor(new ICallBackData() {
            @Override
            public void resolveResultData(IResult result) {
                if (result instanceof SendGiftResult) {
                    SendGiftResult giftResult = (SendGiftResult) result;
                    if (giftResult.isSuccess()) {
                        // Same null-data rule as the other gift methods: success with no data
                        // means no callback.
                        if (giftResult.data != null && null != callback) {
                            callback.onSuccess(giftResult.data);
                        }
                    } else {
                        if (null != callback) {
                            // this error code is passed on as is instead of as an exception
                            if ("pplbs.E140104".equals(giftResult.retCode)) {
                                // onFailure receives the retCode string itself, so the caller can
                                // tell this one case apart from other server failures, which
                                // arrive through onError with retMsg as the message.
                                callback.onFailure(giftResult.retCode);
                            } else {
                                callback.onError(new RuntimeException("" + giftResult.retMsg));
                            }
                        }
                    }
                }
            }

            @Override
            public Context getContext() {
                return LoginModule.getContext();
            }

            @Override
            public void onRequestError(VolleyError e) {
                // Network errors share onError with ordinary server failures and never reach
                // onFailure.
                if (null != callback) {
                    callback.onError(e);
                }
            }
        }).execute(param);
    }
}
