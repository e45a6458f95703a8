package com.obdeno.fxkernel.framework.utils;

import android.os.CountDownTimer;

/**
 * 倒计时工具类
 * <p>
 * 提供一个简单的倒计时器实现，用于在指定时间内执行倒计时操作，并提供倒计时结束时的回调接口。
 * </p>
 *
 * <pre>
 * <code>
 * CountdownTimerUtil.startCountdown(5000, new CountdownTimerUtil.CountdownListener() {
 *     &#64;Override
 *     public void finish() {
 *         // 倒计时结束后的回调执行逻辑
 *     }
 * });
 * // 停止倒计时
 * CountdownTimerUtil.stopCountdown();
 * </code>
 * </pre>
 */
public class CountdownTimerUtil {

    /**
     * 倒计时的时间间隔（毫秒）
     * <p>
     * 默认设置为 1000 毫秒，即每秒触发一次倒计时回调。
     * </p>
     */
    public static final int TICK_INTERVAL_MS = 1000;

    /**
     * 当前启动的计时器实例
     * <p>
     * 保持对当前倒计时器实例的引用，以便在需要时停止倒计时器。
     * </p>
     */
    public static CountDownTimer activeTimer;

    /**
     * 启动倒计时器
     * <p>
     * 开始一个新的倒计时，并在倒计时结束时调用传入的 {@link CountdownListener} 回调。
     * </p>
     *
     * @param totalMillis           倒计时的总时间，单位为毫秒
     * @param countdownListener     倒计时结束后的回调接口
     */
    public static void startCountdown(long totalMillis, final CountdownListener countdownListener) {
        // 停止仍在运行的计时器，再创建新的计时器实例
        stopCountdown();
        activeTimer = new CountDownTimer(totalMillis, TICK_INTERVAL_MS) {
            /**
             * 倒计时每一个时间间隔触发的事件
             *
             * @param millisUntilFinished 剩余的时间，单位为毫秒
             */
            @Override
            public void onTick(long millisUntilFinished) {
                // 仅计算剩余秒数，结果未被使用
                long currentTimeSeconds = millisUntilFinished / 1000;
            }

            /**
             * 倒计时结束时触发的事件
             *
             */
            @Override
            public void onFinish() {
                // 先停止倒计时，回调中启动的新计时器不会被取消
                stopCountdown();
                // 调用倒计时完成的回调接口
                countdownListener.finish();
            }
        };
        // 启动计时器
        activeTimer.start();
    }

    /**
     * 停止倒计时器
     * <p>
     * 如果计时器存在，则取消计时器并释放引用。
     * </p>
     */
    public static void stopCountdown() {
        if (activeTimer != null) {
            // 取消当前的计时器
            activeTimer.cancel();
            // 释放资源，设置为 null
            activeTimer = null;
        }
    }

    /**
     * 倒计时回调接口
     * <p>
     * 用于定义倒计时结束时执行的操作。
     * </p>
     */
    public interface CountdownListener {
        /**
         * 倒计时结束时的回调方法
         * <p>
         * 当倒计时结束时，该方法会被调用。
         * </p>
         */
        void finish();
    }
}
