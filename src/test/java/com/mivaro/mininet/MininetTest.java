/*
 * Tests a plain GET through HttpRequestDispatcher, and defines Get, the request helper that
 * MininetHttpsMockTest reuses. Get.send hands a request to the dispatcher singleton, then blocks
 * the test thread on a one-count latch. The latch is released when onRequest, running on the
 * dispatcher's thread, stores the status and body into volatile fields that the test then reads.
 * The test checks a known backend page against the backend's record of the request, then checks
 * that an unknown page still reports its 404.
 */
package com.mivaro.mininet;

import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 36: HttpRequestDispatcher sends a GET to the server and hands the status and body back (no POST in mininet). */
@RunWith(RobolectricTestRunner.class)
public class MininetTest {

    @Test
    public void getHandsBackStatusAndBody() throws Exception {
        Get ok = Get.send(backend().url() + "/sdk/v1/queryLiveRoomStatus.do?appId=a&sign=1&roomId=500101");
        assertEquals(200, ok.code);
        assertTrue(ok.body, ok.body.contains("\"playStatus\":1"));
        // ":method" is the key under which the backend's request record keeps the HTTP method;
        // roomId is a query parameter that came through.
        assertEquals("GET", backend().lastRequest("/sdk/v1/queryLiveRoomStatus.do").get(":method"));
        assertEquals("500101", backend().lastRequest("/sdk/v1/queryLiveRoomStatus.do").get("roomId"));

        // A 404 is still handed to onRequest with its code, so error statuses reach the caller and
        // do not just leave it waiting.
        Get missing = Get.send(backend().url() + "/no/such/page.do");
        assertEquals(404, missing.code);
    }

    /** A request as the player SDK writes them: a URL, and the answer handed to onRequest on the dispatcher's thread. */
    static final class Get extends HttpRequest {
        private final String url;
        /**
         * One onRequest call releases send; any later call leaves the latch at zero and changes
         * nothing for the waiter.
         */
        private final CountDownLatch done = new CountDownLatch(1);
        volatile int code;
        volatile String body;

        private Get(String url) {
            super(url);
            this.url = url;
        }

        static Get send(String url) throws InterruptedException {
            return send(url, null);
        }

        /** With mockAssets, in mock mode: answered from that context's assets where the mock list allows it. */
        static Get send(String url, Context mockAssets) throws InterruptedException {
            Get get = new Get(url);
            if (mockAssets != null) {
                get.setMock(mockAssets, true);
            }
            HttpRequestDispatcher.getInstance().sendRequest(get);
            // Waits up to ten seconds; on a timeout the assertion fails the test instead of
            // returning a Get with code 0 and a null body.
            assertTrue(get.done.await(10, TimeUnit.SECONDS));
            return get;
        }

        @Override
        protected String getUrl() {
            return url;
        }

        @Override
        protected void onRequest(int code, String result) {
            this.code = code;
            this.body = result;
            // Counted down last, so code and body are already written when the waiting thread
            // wakes; the latch also makes those writes visible to it.
            done.countDown();
        }
    }
}
