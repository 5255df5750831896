/*
 * Checks how RoomRoleHelper looks up the user's role in a room, using the identity of
 * backend().lastRequest to tell whether a new /room/roleType.htm request went out. The role helper
 * calls requestRoleType and waits for either callback. The first test covers the logged-out
 * refusal, the first fetch, a cache hit, and the cache cleared by entering another room. The
 * second test opens the room's channel and pushes admin messages that rewrite or clear the cached
 * value. Each test starts signed out because closeAll signs out after every test.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.RoomSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.mivaro.allpersonlive.common.LivePreferences;
import com.mivaro.allpersonlive.entity.result.RoomRoleTypeResult;
import com.mivaro.allpersonlive.logic.callback.ResultCallback;
import com.mivaro.allpersonlive.logic.roomrole.RoomRoleHelper;
import com.mivaro.sports.modulepublic.base.LoginHook;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 34: RoomRoleHelper asks /room/roleType.htm once per room and user and keeps the answer in LivePreferences;
 * entering a room clears the cache, and the channel's admin messages for me rewrite it.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomRoleTest {

    private static final String ROLE = "/room/roleType.htm";
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void leave() {
        RoomSupport.closeAll();
    }

    @Test
    public void roleIsAskedOnceThenCachedUntilTheNextRoomEntry() {
        // The request map held before any lookup: a later assertSame against it proves no request
        // was made, and assertNotSame proves one was.
        Map<String, String> before = backend().lastRequest(ROLE);
        assertEquals("账号未登录", role("1001")); // logged out: refused before any request
        assertSame(before, backend().lastRequest(ROLE));

        // Signs in; the cache entries checked below are keyed by room and by the user id
        // localuser.
        LoginHook.startLogin(null);
        assertEquals("USER", role("1001"));
        Map<String, String> asked = backend().lastRequest(ROLE);
        assertNotSame(before, asked);
        assertEquals("1001", asked.get("roomId"));
        assertEquals("USER", LivePreferences.getRoleType("1001", "localuser", context));
        assertEquals("USER", role("1001"));
        assertSame(asked, backend().lastRequest(ROLE)); // from the cache

        // Entering any room, here a different one, empties the cached role for room 1001, so the
        // next lookup asks the server again.
        RoomSupport.open("1003");
        assertEquals("", LivePreferences.getRoleType("1001", "localuser", context));
        assertEquals("USER", role("1001"));
        assertNotSame(asked, backend().lastRequest(ROLE));
    }

    @Test
    public void adminMessagesForMeRewriteTheCachedRole() {
        LoginHook.startLogin(null);
        // Sockets already open to the room, so the wait below knows the new room's own channel is
        // connected before anything is pushed.
        int sockets = backend().channelCount("1001");
        RoomSupport.open("1001");
        until(() -> backend().channelCount("1001") > sockets);

        // A2901 naming the signed-in user writes ROOM_ADMIN into the cache, so the following
        // lookup is served without a request.
        backend().push("1001", "A2901", "", Collections.singletonMap("userId", "localuser"));
        until(() -> "ROOM_ADMIN".equals(LivePreferences.getRoleType("1001", "localuser", context)));
        Map<String, String> before = backend().lastRequest(ROLE);
        assertEquals("ROOM_ADMIN", role("1001"));
        assertSame(before, backend().lastRequest(ROLE));

        // A2902 for the same user clears the cache to the empty string, so the lookup falls
        // through to the server, which still answers USER.
        backend().push("1001", "A2902", "", Collections.singletonMap("userId", "localuser"));
        until(() -> "".equals(LivePreferences.getRoleType("1001", "localuser", context)));
        assertEquals("USER", role("1001")); // the server's answer again
    }

    /** RoomRoleHelper's answer: the role, or the failure's message. */
    private String role(String roomId) {
        // A one-element array lets the anonymous callback hand back its answer; null means no
        // callback yet, which is what until polls for, so a callback delivering null would not end
        // the wait.
        final String[] answer = new String[1];
        RoomRoleHelper.requestRoleType(context, roomId, new ResultCallback<RoomRoleTypeResult.RoleTypeBean>() {
            @Override
            public void onSuccess(RoomRoleTypeResult.RoleTypeBean result) {
                answer[0] = result.roleType;
            }

            @Override
            public void onFail(Throwable e) {
                answer[0] = e.getMessage();
            }
        });
        until(() -> answer[0] != null);
        return answer[0];
    }
}
