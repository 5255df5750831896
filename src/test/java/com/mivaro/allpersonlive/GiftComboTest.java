/*
 * Tests the combo button shown after sending a single gift. With 1000 gold, one 点赞 leaves 990, a
 * combo tap leaves 980, and the server's last message carries comboNum 2. After the countdown and
 * the slide-out, the combo view is gone and the send row is visible again. The animator duration
 * scale is global, so it is raised only inside a try block and restored in finally.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.os.Looper;
import android.view.View;

import com.mivaro.allpersonlive.gift.dialog.giftlist.GiftListView;
import com.mivaro.allpersonlive.gift.view.combo.GiftComboView;
import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.sports.modulepublic.base.LoginHook;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.List;

import backend.LiveBackend;

/** Job 23: after a single gift the combo button re-sends it until its countdown runs out. */
@RunWith(RobolectricTestRunner.class)
public class GiftComboTest {

    @After
    public void tearDown() {
        GiftRoom.tearDown();
    }

    @Test
    public void comboButtonResendsUntilCountdownEnds() {
        backend().setBalance("localuser", LiveBackend.GOLD, 1000);
        // Signs in before the room opens; the balance set above belongs to localuser.
        LoginHook.startLogin(null);
        LiveMainActivity a = GiftRoom.open("1001");
        final GiftListView list = GiftRoom.openPanel(a);
        // Waits until the panel has loaded and shows the balance set on the server.
        waitFor(() -> "1000".equals(GiftRoom.text(list, R.id.tv_balance)));
        // Robolectric runs an INFINITE animator (the ring's frame ticker) twice only: a longer frame
        // duration lets it tick through the whole countdown.
        ValueAnimator.setDurationScale(20f);
        try {
            GiftRoom.clickGift(list, "点赞");
            list.findViewById(R.id.tv_send).performClick();
            final GiftComboView combo = GiftRoom.dialog(a).getDialog().findViewById(R.id.giftComboView);
            // While the combo view is showing, the panel's send row is hidden.
            assertTrue(combo.isShowing());
            assertEquals(View.INVISIBLE, list.findViewById(R.id.rl_send).getVisibility());
            // One 点赞 costs 10 gold here: 1000 minus 10 leaves 990.
            waitFor(() -> backend().balance("localuser", LiveBackend.GOLD) == 990);
            idle(4);
            // After 4 seconds the countdown is still running and shows seconds left.
            assertTrue(GiftRoom.text(combo, R.id.timeLeft).endsWith("s"));
            combo.findViewById(R.id.comboView).performClick();
            waitFor(() -> backend().balance("localuser", LiveBackend.GOLD) == 980);
            waitFor(() -> { // the server pushes the gift line just after it takes the gold
                List<String> sent = backend().messages("1001");
                // Reads the last message the server sent to the room and checks that it is the
                // second in the combo.
                return sent.get(sent.size() - 1).contains("\"comboNum\":\"2\"");
            });
            idle(8); // comboInteval 5 s, then the slide-out
            assertEquals(View.GONE, combo.getVisibility());
            assertEquals(View.VISIBLE, list.findViewById(R.id.rl_send).getVisibility());
        } finally {
            ValueAnimator.setDurationScale(1f);
        }
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock by the given seconds and runs every task that falls
        // due.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
