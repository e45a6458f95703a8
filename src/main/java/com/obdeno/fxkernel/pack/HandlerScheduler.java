/*
 * Implements the bus Scheduler by passing each runnable to the supplied Android Handler, so posted
 * work runs on that handler's looper thread; the bus reference is only stored.
 */
package com.obdeno.fxkernel.pack;

import android.os.Handler;

import com.obdeno.fxkernel.framework.xbus.Bus;
import com.obdeno.fxkernel.framework.xbus.scheduler.Scheduler;

public class HandlerScheduler implements Scheduler {
    public Bus bus;
    public Handler handler;


    public HandlerScheduler(Bus bus, Handler handler) {
        this.bus = bus;
        this.handler = handler;
    }

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
