/*
 * Tests the request framework as it is called through LiveApi. The first test checks that a
 * paid-match answer is parsed into its bean and that a failing retCode reaches onFail with the
 * server's message. It then points a request at a port where nothing listens and expects a
 * VolleyError. The second test checks which HTTP method and fields the backend recorded for a GET
 * and a POST call. The third test checks that a call needing login fails at once and sends
 * nothing. Callbacks write into final arrays so that until() can poll for them from the test
 * thread.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.RoomSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.mivaro.allpersonlive.entity.param.RoomRoleTypeParam;
import com.mivaro.allpersonlive.entity.result.MatchWhetherPayResult;
import com.mivaro.allpersonlive.entity.result.SendGiftResult;
import com.mivaro.allpersonlive.logic.callback.ActionCallback;
import com.mivaro.allpersonlive.logic.callback.LiveApi;
import com.mivaro.allpersonlive.logic.callback.ResultCallback;
import com.mivaro.sports.modulepublic.base.LoginHook;

import java.net.ServerSocket;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Issue 3: the request framework as LiveApi uses it: the params' fields go out as a GET query or a POST form, the
 * JSON comes back parsed into the result class on the main thread, a failing retCode reaches onFail, a dead server
 * onRequestError, and the login guard answers before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestFrameworkTest {

    @After
    public void logOut() {
        RoomSupport.closeAll();
    }

    @Test
    public void answersComeBackParsedOrAsFailures() throws Exception {
        // One slot per call; each stays null until its callback runs, and the anonymous classes
        // can write into a final array.
        final Object[] answer = new Object[2];
        LiveApi.matchWhetherPay("1002", new ResultCallback<MatchWhetherPayResult.MatchWhetherPayBean>() {
            @Override
            public void onSuccess(MatchWhetherPayResult.MatchWhetherPayBean bean) {
                answer[0] = bean;
            }

            @Override
            public void onFail(Throwable e) {
                answer[0] = e;
            }
        });
        // Room 9999 does not exist, so this call must end in onFail.
        LiveApi.matchWhetherPay("9999", new ResultCallback<MatchWhetherPayResult.MatchWhetherPayBean>() {
            @Override
            public void onSuccess(MatchWhetherPayResult.MatchWhetherPayBean bean) {
                answer[1] = bean;
            }

            @Override
            public void onFail(Throwable e) {
                answer[1] = e;
            }
        });
        until(() -> answer[0] != null && answer[1] != null);
        MatchWhetherPayResult.MatchWhetherPayBean paid = (MatchWhetherPayResult.MatchWhetherPayBean) answer[0];
        assertEquals("1", paid.matchInfo.chargeFlag); // room 1002 shows the paid match 9002
        assertEquals("10", paid.matchInfo.price);
        assertEquals(0, paid.isPay);
        assertEquals("房间不存在", ((Throwable) answer[1]).getMessage()); // retCode 1002

        // Binding port 0 gets a free port, and closing the socket right away leaves nothing
        // listening there, so the request fails to connect.
        int deadPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        final String dead = "http://127.0.0.1:" + deadPort;
        final Object[] outcome = new Object[1];
        // Only getHost is overridden, so the request keeps RoomRoleTypeParam's path and fields and
        // just targets the dead address.
        LiveApi.request(new RoomRoleTypeParam("1001") {
            @Override
            public String getHost() {
                return dead;
            }
        }, new ICallBackData() {
            @Override
            public void resolveResultData(IResult result) {
                outcome[0] = result;
            }

            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }

            @Override
            public void onRequestError(VolleyError error) {
                outcome[0] = error;
            }
        });
        until(() -> outcome[0] != null);
        // The message shows the actual outcome if it was an IResult instead of an error.
        assertTrue(String.valueOf(outcome[0]), outcome[0] instanceof VolleyError);
    }

    @Test
    public void paramsGoOutAsGetQueryOrPostForm() {
        // Logs in so that neither call stops at the login guard; both reach the server and are
        // rejected there.
        LoginHook.startLogin(null);
        final String[] failures = new String[2];
        LiveApi.roomDeny("1001", "fan_wang", false, 30, new ActionCallback() {
            @Override
            public void onSuccess() {
                failures[0] = "success";
            }

            @Override
            public void onFail(Throwable error) {
                failures[0] = error.getMessage();
            }
        });
        // This callback type is the gift package's ResultCallback, with onFailure for server
        // messages and onError for exceptions.
        LiveApi.sendGift("anchor_zhao", "2", 0, new com.mivaro.allpersonlive.gift.listener.ResultCallback<SendGiftResult.SendGiftBean>() {
            @Override
            public void onSuccess(SendGiftResult.SendGiftBean data) {
                failures[1] = "success";
            }

            @Override
            public void onFailure(String msg) {
                failures[1] = msg;
            }

            @Override
            public void onError(Throwable exception) {
                failures[1] = exception.getMessage();
            }
        });
        until(() -> failures[0] != null && failures[1] != null);
        assertEquals("没有操作权限", failures[0]); // a viewer may not deny
        // giftNum 0 is sent and rejected by the server, which is why the recorded request below
        // still shows "0".
        assertEquals("请输入正确的数量", failures[1]);

        Map<String, String> deny = backend().lastRequest("/room/deny.htm");
        // ":method" is a key the backend adds next to the sent fields; the GET fields came from
        // the query string and the POST fields from the form body.
        assertEquals("GET", deny.get(":method"));
        assertEquals("1001", deny.get("roomId"));
        assertEquals("fan_wang", deny.get("userId"));
        assertEquals("false", deny.get("undo"));
        assertEquals("30", deny.get("duration"));
        Map<String, String> gift = backend().lastRequest("/gift/present.htm");
        assertEquals("POST", gift.get(":method"));
        assertEquals("anchor_zhao", gift.get("userId"));
        assertEquals("2", gift.get("giftId"));
        assertEquals("0", gift.get("giftNum"));
    }

    @Test
    public void loginGuardFailsBeforeSending() {
        // Taken while not logged in, as a baseline; it may be null if no kick was ever sent.
        Map<String, String> before = backend().lastRequest("/room/kick.htm");
        final String[] failure = new String[1];
        LiveApi.roomKick("1001", "fan_wang", new ActionCallback() {
            @Override
            public void onSuccess() {
                failure[0] = "success";
            }

            @Override
            public void onFail(Throwable error) {
                failure[0] = error.getMessage();
            }
        });
        // Checked with no wait, which requires the guard to call onFail synchronously before any
        // network work.
        assertEquals("账号未登录", failure[0]); // at once, on the caller's thread
        LiveTestSupport.settle(300);
        // Only the same map object still being the last kick record proves that nothing new was
        // sent during the 300 ms.
        assertSame(before, backend().lastRequest("/room/kick.htm"));
    }
}
