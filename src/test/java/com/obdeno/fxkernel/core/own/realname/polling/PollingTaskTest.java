/*
 * Checks PollingTask timing on Robolectric's paused main looper. configure takes seconds, so 10
 * gives a first poll after exactly 10000 ms, and stop cancels a pending poll. A resumable task
 * saves the unelapsed time on reset, and its restart waits only that long.
 */
package com.obdeno.fxkernel.core.own.realname.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PollingTaskTest {
    private int polls;

    private final PollingTask.PollingCallback counter = new PollingTask.PollingCallback() {
        @Override
        public void onPoll(PollingTask task) {
            polls++;
        }
    };

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void pollsAfterTheIntervalAndNotAfterStop() {
        PollingTask task = new PollingTask().configure(10).setListener(counter).start();
        advance(9999);
        assertEquals(0, polls);
        advance(1);
        assertEquals(1, polls);

        // A poll is queued first, so the test shows that stop cancels a pending poll and does not
        // just stop an idle task.
        task.scheduleNext();
        task.stop();
        advance(20000);
        assertEquals(1, polls);
    }

    @Test
    public void resetKeepsTheRemainingTimeForTheResume() throws InterruptedException {
        PollingTask task = new PollingTask().configureResumable(10).setListener(counter).start();
        // The task measures the elapsed part of the interval on the wall clock.
        Thread.sleep(50);
        task.reset();
        long remaining = task.remainingMillis;
        // At least 50 ms of the 10000 ms have passed on the wall clock, so at most 9950 ms remain.
        assertTrue(remaining > 0 && remaining <= 9950);
        advance(30000);
        assertEquals("no poll while paused", 0, polls);

        task.configureResumable(10).setListener(counter).start();
        advance(remaining - 1);
        assertEquals(0, polls);
        advance(1);
        assertEquals("the resume waits only the time left", 1, polls);
    }
}
