/*
 * Runs a countdown on an Android Handler. configure sets up the handler and helpers, start posts a
 * TimeoutTask after the interval, and when that task fires the listener's onPoll runs. The
 * countdown does not repeat by itself: the next round is posted only when scheduleNext is called,
 * which goes through ChangeNotifier to TickObserver. The resumable setup lets the first start
 * after reset wait only for the time that was left. Every control method throws if no configure
 * method has run first.
 */
package com.obdeno.fxkernel.core.own.realname.polling;

import android.os.Handler;

import com.obdeno.fxkernel.core.sdk.SDKCore;
import com.obdeno.fxkernel.pack.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

/**
 * 轮询定时器
 * 用于控制轮询的超时时间，支持暂停和恢复
 */
public class PollingTask {
    public static final String textValue = StringDecoder.decodeString(new byte[]{},
            new byte[]{});

    /**
     * 轮询超时监听器接口
     */
    public interface PollingCallback {
        /**
         * 定时器超时回调
         *
         * @param timer 定时器实例
         */
        void onPoll(PollingTask timer);
    }

    public static final int DEFAULT_INTERVAL_SECONDS = 5;

    public Handler handler;
    public TimeoutTask timeoutTask;
    public PollingCallback listener;
    /**
     * Zero until a configure method or setIntervalSeconds runs. start rejects any value at or
     * below zero.
     */
    public long intervalMillis;
    public TickObserver observer;
    public ChangeNotifier changeNotifier;
    /**
     * Zero means no countdown has been timed. Set by start and by each scheduled round, and
     * cleared by stop.
     */
    public long startTimeMillis = 0L;
    /**
     * Time left when reset paused the countdown. It is negative if reset came after the interval
     * had already passed, and start then ignores it.
     */
    public long remainingMillis = 0L;
    /**
     * Set only by configureResumable and consumed by the next start. Only that one start can use
     * the remaining time, and every later start uses the full interval.
     */
    public boolean resumeEnabled = false;

    /**
     * 设置轮询间隔
     *
     * @param seconds 轮询间隔（秒）
     * @return 定时器实例
     */
    public PollingTask setIntervalSeconds(int seconds) {
        // The product is computed as an int before widening, so 5 gives 5000 and inputs above
        // 2147483 seconds wrap around. The handler is not rebuilt, so only later postings use the
        // new interval.
        intervalMillis = seconds * 1000;
        return this;
    }

    /**
     * 停止定时器并清除剩余时间
     */
    public void stop() {
        // handler is null until configure, configureDefault or configureResumable has run.
        if (handler == null || timeoutTask == null) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{},
                    new byte[]{}));
        }
        // Clearing the saved time means a later resumable start waits the full interval.
        remainingMillis = 0L;
        startTimeMillis = 0L;
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * 启动定时器
     *
     * @return 定时器实例
     */
    public PollingTask start() {
        if (handler == null || timeoutTask == null) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{},
                    new byte[]{}));
        }
        if (intervalMillis <= 0L) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
        // Removing any pending task first means that calling start twice never leaves two rounds
        // queued.
        handler.removeCallbacks(timeoutTask);
        startTimeMillis = System.currentTimeMillis();
        // With a 5000 ms interval, a reset 2000 ms after start saves 3000, so the next resumable
        // start waits 3000 ms. A saved value of -500 or 6000 falls back to the full 5000.
        if (resumeEnabled && remainingMillis > 0L && remainingMillis <= intervalMillis) {
            handler.postDelayed(timeoutTask, remainingMillis);
        } else {
            handler.postDelayed(timeoutTask, intervalMillis);
        }
        resumeEnabled = false;
        return this;
    }

    /**
     * 配置定时器
     *
     * @param intervalSeconds 轮询间隔（秒）
     * @return 定时器实例
     */
    public PollingTask configure(int intervalSeconds) {
        intervalMillis = intervalSeconds * 1000;
        // A Handler created this way binds to the calling thread's Looper, so this must run on a
        // thread that has one, and the tasks then run on that thread.
        handler = new Handler();
        timeoutTask = new TimeoutTask(this);
        observer = new TickObserver();
        // Reconfiguring replaces the handler and task, so stop or reset cannot afterwards remove a
        // task posted before the change. Call stop before reconfiguring.
        changeNotifier = new ChangeNotifier();
        changeNotifier.addObserver(observer);
        resumeEnabled = false;
        return this;
    }

    /**
     * 设置超时监听器
     *
     * @param listener 超时监听器
     * @return 定时器实例
     */
    public PollingTask setListener(PollingCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 配置定时器（默认 5 秒）
     *
     * @return 定时器实例
     */
    public PollingTask configureDefault() {
        configure(DEFAULT_INTERVAL_SECONDS);
        return this;
    }

    /**
     * 配置支持恢复的定时器
     *
     * @param intervalSeconds 轮询间隔（秒）
     * @return 定时器实例
     */
    public PollingTask configureResumable(int intervalSeconds) {
        intervalMillis = intervalSeconds * 1000;
        handler = new Handler();
        timeoutTask = new TimeoutTask(this);
        observer = new TickObserver();
        changeNotifier = new ChangeNotifier();
        changeNotifier.addObserver(observer);
        // Otherwise the same setup as configure.
        resumeEnabled = true;
        return this;
    }

    /**
     * 暂停定时器
     */
    public void reset() {
        if (handler == null || timeoutTask == null) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{},
                    new byte[]{}));
        }
        // Only a countdown that was started records time left. With a 5000 ms interval and 1200 ms
        // elapsed, remainingMillis becomes 3800. Unlike stop, this keeps startTimeMillis.
        if (startTimeMillis > 0L) {
            remainingMillis = intervalMillis - (System.currentTimeMillis() - startTimeMillis);
        }
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * 记录日志并在一个间隔后安排下一次轮询
     */
    public void scheduleNext() {
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        // notifyObservers does nothing unless setChanged was called first. TickObserver then
        // re-posts synchronously on the calling thread.
        changeNotifier.notifyChanged();
    }

    /**
     * 变更通知器
     */
    public class ChangeNotifier extends Observable {
        public void notifyChanged() {
            setChanged();
            notifyObservers();
        }
    }

    /**
     * 定时器观察者
     * 用于接收定时器触发事件
     */
    public class TickObserver implements Observer {
        @Override
        public void update(Observable observable, Object tag) {
            // Unlike start, this does not remove a pending task or use remainingMillis, so calling
            // scheduleNext while a round is pending queues a second one.
            startTimeMillis = System.currentTimeMillis();
            handler.postDelayed(timeoutTask, intervalMillis);
        }
    }

    /**
     * 超时任务
     * 定时器达到间隔时执行
     */
    public class TimeoutTask implements Runnable {
        public WeakReference<PollingTask> targetRef;

        public TimeoutTask(PollingTask timer) {
            targetRef = new WeakReference<>(timer);
        }

        @Override
        public void run() {
            PollingTask timer = targetRef.get();
            // Nothing happens without a listener, so a countdown can run with no effect.
            if (timer != null && timer.listener != null) {
                timer.listener.onPoll(timer);
            }
        }
    }
}
