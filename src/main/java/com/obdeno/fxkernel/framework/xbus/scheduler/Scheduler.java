/*
 * Runs one Bus delivery task; each implementation decides the thread.
 */
package com.obdeno.fxkernel.framework.xbus.scheduler;

/**
 * 执行事件分发任务
 */
public interface Scheduler {
    void post(Runnable runnable);
}
