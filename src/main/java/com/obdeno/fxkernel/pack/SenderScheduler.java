/*
 * Runs each posted task at once on the calling thread, so post returns only after the task
 * finishes. The bus is only stored.
 */
package com.obdeno.fxkernel.pack;

import com.obdeno.fxkernel.framework.xbus.Bus;
import com.obdeno.fxkernel.framework.xbus.scheduler.Scheduler;

/**
 * 在调用线程中直接执行任务的Scheduler
 */
public class SenderScheduler implements Scheduler {
    public Bus bus;

    public SenderScheduler(Bus bus) {
        this.bus = bus;
    }

    @Override
    public void post(Runnable runnable) {
        runnable.run();
    }
}
