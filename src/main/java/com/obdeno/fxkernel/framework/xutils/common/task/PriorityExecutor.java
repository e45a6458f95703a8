/*
 * A thread pool whose queue orders waiting tasks by priority, then by a global submission counter.
 * Every command is wrapped, so the queue holds only PriorityRunnable objects.
 */
package com.obdeno.fxkernel.framework.xutils.common.task;

import com.obdeno.fxkernel.pack.PriorityRunnable;

import java.util.Comparator;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 按优先级排队执行任务的线程池，同优先级时fifo为true先进先出，否则后进先出
 */
public class PriorityExecutor implements Executor {
    private static final AtomicLong SEQ = new AtomicLong();
    private final ThreadPoolExecutor executor;

    public PriorityExecutor(int poolSize, final boolean fifo) {
        Comparator<Runnable> comparator = new Comparator<Runnable>() {
            @Override
            public int compare(Runnable a, Runnable b) {
                PriorityRunnable ra = (PriorityRunnable) a;
                PriorityRunnable rb = (PriorityRunnable) b;
                int byPriority = ra.priority.ordinal() - rb.priority.ordinal();
                if (byPriority != 0) {
                    return byPriority;
                }
                int byTime = Long.compare(ra.enqueueTime, rb.enqueueTime);
                // With one busy thread and tasks queued with counters 1 and 2, fifo runs 1 first
                // and lifo runs 2 first.
                return fifo ? byTime : -byTime;
            }
        };
        // Core and maximum sizes are equal and the queue is unbounded, so tasks queue, and get
        // ordered, only once poolSize threads are busy. Idle threads end after 30 seconds.
        executor = new ThreadPoolExecutor(poolSize, poolSize, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(16, comparator));
        executor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable command) {
        PriorityRunnable runnable = command instanceof PriorityRunnable
                ? (PriorityRunnable) command : new PriorityRunnable(Priority.DEFAULT, command);
        // The counter is static, so numbers are unique across all executors; a resubmitted
        // PriorityRunnable gets a new number.
        runnable.enqueueTime = SEQ.getAndIncrement();
        executor.execute(runnable);
    }
}
