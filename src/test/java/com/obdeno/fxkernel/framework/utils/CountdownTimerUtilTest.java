/*
 * Checks CountdownTimerUtil, which keeps one countdown at a time: a new start drops the running
 * one, and a start made inside finish still runs.
 */
package com.obdeno.fxkernel.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CountdownTimerUtilTest {
    private final StringBuilder finished = new StringBuilder();

    private CountdownTimerUtil.CountdownListener mark(final String name) {
        return new CountdownTimerUtil.CountdownListener() {
            @Override
            public void finish() {
                finished.append(name);
            }
        };
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aNewCountdownReplacesTheRunningOneAndMayBeStartedFromTheFinishCallback() {
        CountdownTimerUtil.startCountdown(2000, mark("a"));
        CountdownTimerUtil.startCountdown(5000, new CountdownTimerUtil.CountdownListener() {
            @Override
            public void finish() {
                finished.append("b");
                CountdownTimerUtil.startCountdown(3000, mark("c"));
            }
        });
        // At 4000 ms the 2000 ms countdown "a" would have finished had it not been replaced.
        advance(4000);
        assertEquals("the replaced countdown never finishes", "", finished.toString());
        // At 5500 ms, "b" has finished at 5000 ms and started "c", which is due at 8000 ms.
        advance(1500);
        assertEquals("b", finished.toString());
        // At 9000 ms, "c" is past its 8000 ms end.
        advance(3500);
        assertEquals("the countdown restarted on finish runs", "bc", finished.toString());
    }
}
