/*
 * Runs each posted task on a cached thread pool, which reuses idle threads and makes new ones as
 * needed. post returns at once, and tasks may run in parallel.
 */
package com.obdeno.fxkernel.pack;

import com.obdeno.fxkernel.framework.xbus.Bus;
import com.obdeno.fxkernel.framework.xbus.scheduler.Scheduler;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadScheduler implements Scheduler {

    public Bus bus;
    public Executor executor;

    public ThreadScheduler(Bus bus) {
        this.bus = bus;
        this.executor = Executors.newCachedThreadPool();
    }


    @Override
    public void post(Runnable runnable) {
        executor.execute(runnable);
    }
}
