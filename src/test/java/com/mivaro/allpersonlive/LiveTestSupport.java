/*
 * Static helpers that the test classes share. backend() hands out the LiveBackend that the tests
 * query and script. waitFor and settle both run the main looper in short slices alongside real
 * time, so request results posted back to the main thread get delivered while the test thread
 * waits. waitFor returns as soon as its condition holds; settle always uses up its whole span.
 */
package com.mivaro.allpersonlive;

import static org.junit.Assert.fail;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.LiveBackend;

import org.robolectric.shadows.ShadowLooper;

/** Shared by the tests: the backend replacement and a wait that runs the main looper until a condition holds. */
public final class LiveTestSupport {

    private LiveTestSupport() {
    }

    public static LiveBackend backend() {
        return LiveBackend.start();
    }

    /**
     * Runs the main looper (where the request results arrive), its clock going on with the wall clock, until the
     * condition holds, at most 10 s.
     */
    public static void waitFor(Callable<Boolean> condition) {
        // Each pass costs about 40 ms (20 ms of looper time plus a 20 ms sleep), so the condition
        // is checked roughly 250 times before the failure.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                // The looper is idled before each check, so even a condition that already holds
                // first gets one 20 ms slice of posted work run.
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition, or an interrupt during the sleep, becomes a test
            // failure, so callers need no checked exception.
            throw new AssertionError(e);
        }
        fail("condition not met in 10 s");
    }

    /** Runs the main looper, its clock going on, for a while: for results that should NOT come. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and silently.
                return;
            }
        }
    }
}
