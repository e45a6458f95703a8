/*
 * An event bus. When a target registers, it finds the target's public, non-static, one-argument
 * @BusReceiver methods by reflection and stores them. post takes a snapshot of the registrations.
 * For each method whose parameter type accepts the event, it queues a call on the scheduler chosen
 * by the method's mode. When the call runs, the target is checked again and skipped if it has
 * unregistered in the meantime.
 */
package com.obdeno.fxkernel.framework.xbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obdeno.fxkernel.framework.xbus.annotation.BusReceiver;
import com.obdeno.fxkernel.framework.xbus.scheduler.Scheduler;
import com.obdeno.fxkernel.pack.SenderScheduler;
import com.obdeno.fxkernel.pack.ThreadScheduler;
import com.obdeno.fxkernel.pack.HandlerScheduler;
import com.obdeno.fxkernel.pack.MethodInfoConverter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件总线：事件发给参数类型为该事件类型的每个public @BusReceiver方法
 */
public class Bus {
    private static final String TAG = "Bus";

    public enum EventMode {
        Sender, Main, Thread
    }

    private static final Bus DEFAULT = new Bus();

    /**
     * Keyed by target in registration order. It is locked on its own monitor because register,
     * post and delivery may run on different threads.
     */
    private final Map<Object, List<MethodInfo>> receivers = new LinkedHashMap<>();
    private final Scheduler senderScheduler = new SenderScheduler(this);
    private final Scheduler mainScheduler = new HandlerScheduler(this, new Handler(Looper.getMainLooper()));
    private final Scheduler threadScheduler = new ThreadScheduler(this);
    private final MethodInfoConverter converter = new MethodInfoConverter() {
        @Override
        public MethodInfo convert(Method method) {
            BusReceiver receiver = method.getAnnotation(BusReceiver.class);
            // 接收者的类可以不是public
            method.setAccessible(true);
            // Reading parameter type 0 holds because register converts only methods with exactly
            // one parameter.
            return new MethodInfo(method, method.getParameterTypes()[0], receiver.mode());
        }
    };
    private boolean debug;

    public static Bus getDefault() {
        return DEFAULT;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void register(Object target) {
        List<MethodInfo> methods = new ArrayList<>();
        // getMethods returns only public methods, inherited ones included, so non-public receivers
        // are never found.
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(BusReceiver.class) && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers())) {
                methods.add(converter.convert(method));
            }
        }
        synchronized (receivers) {
            // Registering the same target again replaces its earlier method list instead of adding
            // to it.
            receivers.put(target, methods);
        }
        if (debug) {
            Log.d(TAG, "register " + target + " with " + methods.size() + " receivers");
        }
    }

    public void unregister(Object target) {
        synchronized (receivers) {
            receivers.remove(target);
        }
    }

    public void post(final Object event) {
        Map<Object, List<MethodInfo>> copy;
        synchronized (receivers) {
            // Iterating a copy lets receivers register or unregister while this post is being
            // dispatched.
            copy = new LinkedHashMap<>(receivers);
        }
        if (debug) {
            Log.d(TAG, "post " + event);
        }
        for (Map.Entry<Object, List<MethodInfo>> entry : copy.entrySet()) {
            final Object target = entry.getKey();
            for (final MethodInfo info : entry.getValue()) {
                // Instances of subclasses match too; a null event matches no method, since
                // isInstance is false for null.
                if (info.eventType.isInstance(event)) {
                    schedulerFor(info.mode).post(new Runnable() {
                        @Override
                        public void run() {
                            invoke(target, info, event);
                        }
                    });
                }
            }
        }
    }

    private Scheduler schedulerFor(EventMode mode) {
        switch (mode) {
            case Sender:
                return senderScheduler;
            case Thread:
                return threadScheduler;
            default:
                return mainScheduler;
        }
    }

    private void invoke(Object target, MethodInfo info, Object event) {
        synchronized (receivers) {
            // Drops calls queued before the target unregistered.
            if (!receivers.containsKey(target)) {
                return;
            }
        }
        try {
            info.method.invoke(target, event);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "cannot call " + info.method, e);
        } catch (InvocationTargetException e) {
            // An exception thrown by the receiver is rethrown, wrapped in a RuntimeException, on
            // whichever thread the scheduler ran the call.
            throw new RuntimeException(e.getCause());
        }
    }
}
