/*
 * Checks the Bus delivery rules. A receiver gets events of its parameter type, including through
 * methods it inherits. Sender mode runs on the posting thread, while the default mode is queued to
 * the main looper. Unregistering stops delivery, even of events already queued.
 */
package com.obdeno.fxkernel.framework.xbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdeno.fxkernel.framework.xbus.annotation.BusReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusTest {

    static class Ping {
    }

    static class Pong {
    }

    public static class BaseReceiver {
        final List<String> got = new ArrayList<>();
        /**
         * Set by onPong to the thread it ran on, for the main-thread check.
         */
        Thread mainThread;

        @BusReceiver(mode = Bus.EventMode.Sender)
        public void onPing(Ping ping) {
            got.add("base:ping");
        }
    }

    public static class Receiver extends BaseReceiver {
        @BusReceiver
        public void onPong(Pong pong) {
            got.add("pong");
            mainThread = Thread.currentThread();
        }
    }

    @Test
    public void eventsReachReceiversOfTheirTypeOnTheirThreadUntilUnregistered() throws Exception {
        Receiver receiver = new Receiver();
        Bus.getDefault().register(receiver);

        Bus.getDefault().post(new Ping());
        assertEquals("a Sender receiver declared in the superclass runs inline", "[base:ping]", receiver.got.toString());

        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                Bus.getDefault().post(new Pong());
            }
        });
        poster.start();
        // join guarantees the post has returned, so any inline delivery would already show.
        poster.join();
        assertEquals("a Main receiver waits for the main looper", 1, receiver.got.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[base:ping, pong]", receiver.got.toString());
        assertTrue(receiver.mainThread == Looper.getMainLooper().getThread());

        // This Pong is queued for the main looper before unregister; the final count of 2 shows it
        // is dropped, not delivered.
        Bus.getDefault().post(new Pong());
        Bus.getDefault().unregister(receiver);
        // A second unregister of the same receiver must not throw.
        Bus.getDefault().unregister(receiver);
        Bus.getDefault().post(new Ping());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("nothing arrives after unregister", 2, receiver.got.size());
    }
}
