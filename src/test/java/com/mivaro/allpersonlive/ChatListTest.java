/*
 * Tests of the live room's chat list. The activity tests open room 1001, push frames through the
 * test backend and read the rendered lines with ChatRoomScreen helpers: the header and each kind
 * of line, the new-message hint while scrolled up, and a signed-in user's own comment. The other
 * tests work on single parts without an activity: text binding from a TreeMap, room info reaching
 * a binder, the 100-line cap reported by ChatAdapter, an image span from a resource uri, and the
 * row kinds chosen by the logic adapter. leave runs after each test; room stays null in tests that
 * never open one.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.ChatRoomScreen.ext;
import static com.mivaro.allpersonlive.ChatRoomScreen.run;
import static com.mivaro.allpersonlive.ChatRoomScreen.text;
import static com.mivaro.allpersonlive.ChatRoomScreen.chatLines;
import static com.mivaro.allpersonlive.ChatRoomScreen.waitForLine;
import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.mivaro.allpersonlive.common.SpanTextBuilder;
import com.mivaro.allpersonlive.entity.result.bean.ChatMessageBean;
import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.allpersonlive.view.chatlist.ChatProvider;
import com.mivaro.allpersonlive.view.chatlist.model.ChatMsgItem;
import com.mivaro.allpersonlive.view.chatlist.model.ChatRoomInfo;
import com.mivaro.allpersonlive.view.chatlist.view.ChatAdapter;
import com.mivaro.allpersonlive.view.chatlist.viewbinder.base.TextViewBinder;
import com.mivaro.sports.modulepublic.base.LoginHook;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 14: the chat page (ChatRoomFragment, ChatListView and its binders, new-message hint). */
@RunWith(RobolectricTestRunner.class)
public class ChatListTest {

    private ActivityController<LiveMainActivity> room;

    @After
    public void leave() {
        ChatRoomScreen.close(room, "1001");
    }

    /** The header shows the anchor; the room's notice from /room/in.htm and chat, gift, join and moderation lines each render. */
    @Test
    public void headerAndEachKindOfLine() {
        room = ChatRoomScreen.open("1001");
        LiveMainActivity a = room.get();
        // The header fills in from the room's info after it loads, so the test waits for the
        // anchor's name before checking the signature.
        waitFor(() -> text(a, R.id.tv_anchor_nick_name).equals("赵解说"));
        assertEquals("欢迎来到直播间", text(a, R.id.tv_anchor_signature));

        backend().push("1001", "C10", "好球", ext("userId", "fan_wang", "userName", "王球迷"));
        // giftId 2 with giftNum 10 is the gift line checked below as "陈球迷 送给主播" and "点赞 x10".
        backend().push("1001", "B10", "", ext("userId", "fan_chen", "userName", "陈球迷", "giftId", "2", "giftNum", "10"));
        backend().push("1001", "A21", "", ext("userId", "fan_chen", "userName", "陈球迷"));
        // The duration of 10 shows up in the moderation line as 禁言10分钟.
        backend().push("1001", "A24", "", ext("userId", "fan_wang", "userName", "王球迷", "duration", "10"));
        // Once the join line shows, the whole chat text is taken in one go and searched for every
        // expected part, the room notice included.
        waitForLine(a, "[陈球迷 进入直播间]");
        String lines = chatLines(a);
        for (String part : new String[]{"系统公告：文明观赛", "[王球迷: 好球]", "陈球迷 送给主播", "点赞 x10", "[陈球迷 进入直播间]", "王球迷 已被系统禁言 禁言10分钟"}) {
            // The full text is the failure message, so a missing part shows what was rendered
            // instead.
            assertTrue(lines, lines.contains(part));
        }
    }

    /** Lines arriving while the reader has scrolled up are held and counted; tapping the hint shows them. */
    @Test
    public void newLinesWhileScrolledUpWaitBehindTheHint() {
        room = ChatRoomScreen.open("1001");
        LiveMainActivity a = room.get();
        // Twelve lines give the list content to scroll back through before the drag below.
        for (int i = 1; i <= 12; i++) {
            backend().push("1001", "C10", "第" + i + "条", ext("userId", "fan_wang", "userName", "王球迷"));
        }
        waitForLine(a, "第12条");
        View list = a.findViewById(R.id.rv_chat_list);
        long t = SystemClock.uptimeMillis();
        // A down, two moves and an up from y 20 to y 120 drag the content downward, which scrolls
        // the list back toward older lines.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 80, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 120, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 120, 0));
        // Lets the scroll settle before the new lines arrive.
        run(500);

        backend().push("1001", "C10", "新消息一", ext("userId", "fan_wang", "userName", "王球迷"));
        backend().push("1001", "C10", "新消息二", ext("userId", "fan_wang", "userName", "王球迷"));
        // Both new lines are held while the list is scrolled up, so the hint counts two.
        waitFor(() -> text(a, R.id.tv_new_message).equals("2条新消息"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_new_message).getVisibility());

        a.findViewById(R.id.tv_new_message).performClick();
        waitForLine(a, "新消息二");
        assertEquals(View.GONE, a.findViewById(R.id.tv_new_message).getVisibility());
    }

    /** My comment is listed once (its frame back from the server is dropped as already shown); anonymous lines are dropped. */
    @Test
    public void myCommentIsListedOnceAndAnonymousLinesAreNot() {
        // Signed in, the user's own comment can be sent, and the A25 frame for localuser renders
        // with 你.
        LoginHook.startLogin(null);
        room = ChatRoomScreen.open("1001");
        LiveMainActivity a = room.get();
        ChatRoomScreen.comment(a, "我自己说的");
        waitForLine(a, "我自己说的");
        backend().push("1001", "C10", "匿名的话", ext("userId", "ANONYMOUS", "userName", "匿名"));
        backend().push("1001", "A25", "", ext("userId", "localuser", "userName", "Local User"));
        // The A25 frame is pushed after the anonymous comment, so by the time "你 已被" appears the
        // anonymous frame has already been handled.
        waitForLine(a, "你 已被");
        String lines = chatLines(a);
        // indexOf equal to lastIndexOf means at most one occurrence; the next assertion makes sure
        // there is exactly one.
        assertEquals(lines, lines.indexOf("我自己说的"), lines.lastIndexOf("我自己说的"));
        assertTrue(lines, lines.contains("我自己说的"));
        assertFalse(lines, lines.contains("匿名的话"));
    }

    /** A chat line whose data is a Map of another kind than HashMap binds its text. */
    @Test
    public void chatLineBindsFromAnyMap() {
        ChatProvider provider = new ChatProvider(RuntimeEnvironment.getApplication());
        ChatMsgItem<Map<String, String>> item = new ChatMsgItem<>();
        item.data = new TreeMap<>(ext("content", "好球"));
        SpanTextBuilder builder = new SpanTextBuilder();
        ((TextViewBinder) provider.getViewBinderFromMsgType("C10")).onBindText(builder, item, null);
        assertEquals("好球", builder.getBuilder().toString());
    }

    /** Room info given to the provider reaches the binders that bind the rows. */
    @Test
    public void roomInfoReachesTheBindersOfTheRows() {
        ChatProvider provider = new ChatProvider(RuntimeEnvironment.getApplication());
        ChatRoomInfo info = new ChatRoomInfo();
        provider.setChatRoomInfo(info);
        // assertSame checks that the binder holds the very object given to the provider.
        assertSame(info, provider.getViewBinderFromMsgType("C10").chatRoomInfo);
    }

    /** A batch that takes the list past 100 lines is reported inserted where it lands, after the oldest lines went. */
    @Test
    public void batchPastTheLimitIsReportedWhereItLands() {
        ChatAdapter<Object> adapter = new ChatAdapter<>(null);
        // nCopies adds 90 entries that are all the same item object; only the count matters here.
        adapter.addAll(Collections.nCopies(90, new ChatMsgItem<>()));
        int[] inserted = new int[2];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] = start;
                inserted[1] = count;
            }
        });
        // Adding 20 to 90 makes 110, and the ten oldest are dropped to keep 100. The batch
        // therefore lands at 100 - 20 = 80 and is reported as 20 rows from position 80.
        adapter.addAll(Collections.nCopies(20, new ChatMsgItem<>()));
        assertEquals(100, adapter.getItemCount());
        assertEquals(80, inserted[0]);
        assertEquals(20, inserted[1]);
    }

    /** An image appended from a uri is attached as an image span over its text. */
    @Test
    public void imageFromUriIsAnImageSpan() {
        SpanTextBuilder builder = new SpanTextBuilder().appendImageUri("图", RuntimeEnvironment.getApplication(),
                "android.resource://com.mivaro.allpersonlive/" + R.drawable.icon_announce);
        // One image span covers the first character, the 图 text it stands over.
        assertEquals(1, builder.getBuilder().getSpans(0, 1, ImageSpan.class).length);
    }

    /** The chat adapter lays out a join line and a comment each in its own row kind (a null entry is an official tip). */
    @Test
    public void chatAdapterGivesJoinAndCommentTheirOwnRows() {
        ChatMessageBean join = new ChatMessageBean();
        join.setType("A21");
        ChatMessageBean comment = new ChatMessageBean();
        comment.setType("C10");
        com.mivaro.allpersonlive.logic.adapter.ChatAdapter adapter =
                new com.mivaro.allpersonlive.logic.adapter.ChatAdapter(RuntimeEnvironment.getApplication());
        // Arrays.asList accepts the null first entry, and copying it into an ArrayList gives a
        // list that can be resized.
        adapter.setItems(new ArrayList<>(Arrays.asList(null, join, comment)));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row is created and bound by hand through createViewHolder and bindViewHolder,
            // so no RecyclerView layout pass is needed.
            RecyclerView.ViewHolder row = adapter.createViewHolder(parent, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            rows.add(row.getClass().getSimpleName());
        }
        // The holder class names are compared, so renaming a holder class breaks this test.
        assertEquals(Arrays.asList("OfficialTipHolder", "EnterHolder", "CommentHolder"), rows);
    }
}
