/*
 * Tracks whether the app has any resumed activity by registering as the Application's activity
 * lifecycle callback and notifying ForegroundListener objects of each change. A single shared
 * instance is created by register, and the getInstance overloads read it or register it. A resume
 * marks the app foreground at once. A pause only schedules a check CHECK_DELAY_MS later on the
 * handler, and the app counts as background only if no resume has cancelled that check by then.
 * The handler, the flags and the pending runnable are touched from the lifecycle callbacks and
 * from the delayed check.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppForegroundMonitor implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "com.obdeno.fxkernel.pack.Ll\u4e281";
    public static final long CHECK_DELAY_MS = 500;
    /**
     * The one shared monitor; only register assigns it, and the no-argument getInstance throws if
     * register has not run yet.
     */
    public static AppForegroundMonitor instance;
    public boolean foreground = false;
    /**
     * Read by the delayed check; onActivityPaused sets it and onActivityResumed clears it, so a
     * resume inside the delay makes the check find it false.
     */
    public boolean paused = true;
    /**
     * Built without a Looper argument, so it posts to the looper of the thread that constructs the
     * monitor; both the delayed checks and their cancellation go through it.
     */
    public Handler handler = new Handler();
    public Runnable checkRunnable;
    /**
     * A copy-on-write list lets a listener add or remove listeners from inside its own callback
     * without breaking the loop that is notifying.
     */
    public List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();

    public static AppForegroundMonitor getInstance() {
        if (instance == null) {
            throw new IllegalStateException(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
        return instance;
    }

    public static AppForegroundMonitor getInstance(Application application) {
        if (instance == null) {
            register(application);
        }
        return instance;
    }

    /**
     * Goes through the application context, so any context of the app can be passed; if that
     * context is not an Application the call throws instead of registering.
     */
    public static AppForegroundMonitor getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            if (appContext instanceof Application) {
                register((Application) appContext);
            } else {
                throw new IllegalStateException(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            }
        }
        return instance;
    }

    /**
     * Registers only on the first call; later calls return the same instance without registering
     * again, so each lifecycle event reaches this monitor once.
     */
    public static AppForegroundMonitor register(Application application) {
        if (instance == null) {
            instance = new AppForegroundMonitor();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isBackground() {
        return !foreground;
    }

    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        // Listeners hear onForeground only on a background-to-foreground change; switching from
        // activity A to activity B (A pauses, B resumes 200 ms later) leaves foreground true and
        // only logs.
        boolean wasBackground = !foreground;
        foreground = true;

        // Cancelling here is what suppresses the background report when another activity resumes
        // within the delay.
        if (checkRunnable != null) {
            handler.removeCallbacks(checkRunnable);
        }

        if (wasBackground) {
            Log.i(TAG, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            for (ForegroundListener listener : listeners) {
                // Each listener's exception is caught and logged, so the remaining listeners are
                // still notified.
                try {
                    listener.onForeground();
                } catch (Exception e) {
                    Log.e(TAG, StringDecoder.decodeString(new byte[]{}, new byte[]{}), e);
                }
            }
        } else {
            Log.i(TAG, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        // Dropping the earlier runnable first keeps at most one check pending.
        if (checkRunnable != null) {
            handler.removeCallbacks(checkRunnable);
        }
        // Only report background if no activity resumes within the delay
        handler.postDelayed(checkRunnable = new Runnable() {
            @Override
            public void run() {
                // Example: an activity pauses at t=0 and nothing resumes; at 500 ms both flags are
                // true, so foreground flips and onBackground fires once, and later checks do not
                // repeat it because foreground is then false.
                if (foreground && paused) {
                    foreground = false;
                    Log.i(TAG, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    for (ForegroundListener listener : listeners) {
                        try {
                            listener.onBackground();
                        } catch (Exception e) {
                            Log.e(TAG, StringDecoder.decodeString(new byte[]{}, new byte[]{}), e);
                        }
                    }
                } else {
                    Log.i(TAG, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                }
            }
        }, CHECK_DELAY_MS);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface ForegroundListener {
        void onForeground();
        void onBackground();
    }

}
