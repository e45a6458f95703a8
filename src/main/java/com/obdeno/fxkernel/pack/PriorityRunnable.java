/*
 * Wraps a Runnable with a priority, replacing null with Priority.DEFAULT, and forwards run to it;
 * enqueueTime is never set here.
 */
package com.obdeno.fxkernel.pack;

import com.obdeno.fxkernel.framework.xutils.common.task.Priority;

public class PriorityRunnable implements Runnable {
    public final Priority priority;
    public final Runnable wrappedTask;
    public long enqueueTime;

    public PriorityRunnable(Priority priority, Runnable wrappedTask) {
        this.priority = priority == null ? Priority.DEFAULT : priority;
        this.wrappedTask = wrappedTask;
    }

    @Override
    public final void run() {
        wrappedTask.run();
    }
}
