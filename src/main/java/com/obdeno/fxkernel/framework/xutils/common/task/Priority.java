/*
 * Priority levels for PriorityExecutor; lower ordinals run first.
 */
package com.obdeno.fxkernel.framework.xutils.common.task;

/**
 * 任务优先级
 */
public enum Priority {
    DEFAULT
}
