/*
 * Decides whether a failed operation may be retried, using a static retry limit and a static set
 * of exception classes that are never retried, shared by every caller.
 */
package com.obdeno.fxkernel.pack;

import java.util.HashSet;

import org.json.JSONException;

/**
 * @desc 重试策略
 */
public class RetryPolicy {

    public static int maxRetries = 3;

    public static HashSet<Class<?>> excludedTypes;

    static {
        excludedTypes = new HashSet<>();
        excludedTypes.add(ApiException.class);
        excludedTypes.add(JSONException.class);
    }

    public static void setMaxRetries(int maxRetries) {
        RetryPolicy.maxRetries = maxRetries;
    }

    /**
     * With the default limit of 3, retries 0 to 2 may retry and 3 stops. The set lookup matches
     * the exact class, so subclasses of excluded types are still retried.
     */
    public static boolean shouldRetry(Throwable throwable, int retries) {
        if (retries >= maxRetries) {
            return false;
        }
        Class<?> type = throwable.getClass();
        boolean retry = !excludedTypes.contains(type);

        return retry;
    }

}
