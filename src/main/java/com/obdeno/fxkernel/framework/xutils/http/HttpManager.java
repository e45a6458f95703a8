/*
 * Runs HTTP requests in the background and reports on the main thread. Each call becomes a Task,
 * which runs on the params' executor or a shared cached pool. The task builds the URI and body,
 * picks a Loader from the callback's generic result type, and loads. Both cancel and run end in
 * deliver, whose finished flag lets only the first post call the callbacks.
 */
package com.obdeno.fxkernel.framework.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obdeno.fxkernel.framework.xutils.common.Callback;
import com.obdeno.fxkernel.framework.xutils.common.util.ParameterizedTypeUtil;
import com.obdeno.fxkernel.framework.xutils.http.annotation.HttpRequest;
import com.obdeno.fxkernel.framework.xutils.http.annotation.HttpResponse;
import com.obdeno.fxkernel.framework.xutils.http.loader.FileLoader;
import com.obdeno.fxkernel.framework.xutils.http.loader.Loader;
import com.obdeno.fxkernel.framework.xutils.http.request.UriRequest;
import com.obdeno.fxkernel.pack.ResultLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 发起请求：地址来自参数类的@HttpRequest，结果按回调的类型参数选加载器，回调在主线程，onFinished最后
 */
public class HttpManager {
    private static final String TAG = "HttpManager";
    /**
     * Shared by all instances; used only when the params supply no executor.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean debug;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return request("POST", params, callback);
    }

    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        return request("GET", params, callback);
    }

    private <T> Callback.Cancelable request(final String method, final RequestParams params,
                                            final Callback.CommonCallback<T> callback) {
        final Task<T> task = new Task<>(method, params, callback);
        // Posted before the task is submitted, so on the main thread onWaiting always comes before
        // onStarted.
        if (callback instanceof Callback.ProgressCallback) {
            final Callback.ProgressCallback<T> progress = (Callback.ProgressCallback<T>) callback;
            main.post(new Runnable() {
                @Override
                public void run() {
                    progress.onWaiting();
                }
            });
        }
        Executor executor = params.getExecutor();
        if (executor == null) {
            // Only this path keeps a Future; with a custom executor, cancel relies on the flags
            // alone.
            task.future = POOL.submit(task);
        } else {
            executor.execute(task);
        }
        return task;
    }

    static String uriOf(RequestParams params) throws Throwable {
        HttpRequest httpRequest = params.getClass().getAnnotation(HttpRequest.class);
        if (httpRequest == null) {
            return params.getUri();
        }
        // The builder class is instantiated reflectively on each request, so it needs an
        // accessible no-argument constructor.
        return httpRequest.builder().newInstance().buildUri(params, httpRequest);
    }

    /**
     * bodyContent，否则参数类(RequestParams以下)非空实例字段的表单
     */
    static String formOf(RequestParams params) throws Exception {
        StringBuilder form = new StringBuilder();
        // Fields declared in RequestParams itself are skipped. Subclass fields come first, then
        // those of each superclass up to it.
        for (Class<?> cls = params.getClass(); cls != RequestParams.class && cls != null; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(params);
                // Null fields are left out instead of being sent as empty values.
                if (value == null) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                // Names and values are URL-encoded in UTF-8: fields name "a b" and age 3 give
                // name=a+b&age=3, in the order getDeclaredFields returns them.
                form.append(URLEncoder.encode(field.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value.toString(), "UTF-8"));
            }
        }
        return form.toString();
    }

    @SuppressWarnings("unchecked")
    static <T> Loader<T> loaderFor(Callback.CommonCallback<T> callback) {
        // Reads T from the callback's class, for example File from an anonymous
        // CommonCallback<File>.
        Type type = ParameterizedTypeUtil.getParameterizedType(callback.getClass(), Callback.CommonCallback.class, 0);
        Class<?> raw = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
        if (File.class.equals(raw)) {
            // FileLoader receives the callback only when it is a ProgressCallback, otherwise null.
            return (Loader<T>) new FileLoader(callback instanceof Callback.ProgressCallback
                    ? (Callback.ProgressCallback<File>) callback : null);
        }
        if (raw != null && raw.isAnnotationPresent(HttpResponse.class)) {
            return (Loader<T>) new ResultLoader(type);
        }
        // Thrown inside run, so the caller sees it as onError, not as an exception from get or
        // post.
        throw new IllegalArgumentException("no loader for " + type);
    }

    private class Task<T> implements Runnable, Callback.Cancelable {
        final String method;
        final RequestParams params;
        final Callback.CommonCallback<T> callback;
        /**
         * Volatile because cancel runs on the caller's thread while run reads and writes these on
         * the worker.
         */
        volatile boolean cancelled;
        volatile boolean finished;
        volatile Thread worker;
        volatile UriRequest request;
        Future<?> future;

        Task(String method, RequestParams params, Callback.CommonCallback<T> callback) {
            this.method = method;
            this.params = params;
            this.callback = callback;
        }

        @Override
        public void cancel() {
            if (cancelled || finished) {
                return;
            }
            cancelled = true;
            // Fast cancel interrupts the worker and closes the connection so a blocking load stops
            // early. Otherwise the load runs to its end, and only the outcome is reported as
            // cancelled.
            if (params.isCancelFast()) {
                Thread t = worker;
                if (t != null) {
                    t.interrupt();
                }
                if (request != null) {
                    request.close();
                }
            }
            if (future != null) {
                future.cancel(false);
            }
            // No worker means run has not started or has already left its load. This deliver
            // covers the first case, and the finished flag drops a duplicate.
            if (worker == null) {
                deliver(null, null);
            }
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            worker = Thread.currentThread();
            T result = null;
            Throwable error = null;
            try {
                if (callback instanceof Callback.ProgressCallback) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            ((Callback.ProgressCallback<T>) callback).onStarted();
                        }
                    });
                }
                String uri = uriOf(params);
                byte[] body = null;
                String contentType = null;
                // GET sends no body and uses the URI exactly as uriOf built it.
                if ("POST".equals(method)) {
                    if (params.getBodyContent() != null) {
                        // Explicit body content wins and is sent as JSON in the params' charset;
                        // otherwise the fields become a URL-encoded form.
                        body = params.getBodyContent().getBytes(params.getCharset());
                        contentType = "application/json;charset=" + params.getCharset();
                    } else {
                        body = formOf(params).getBytes(params.getCharset());
                        contentType = "application/x-www-form-urlencoded;charset=" + params.getCharset();
                    }
                }
                if (debug) {
                    Log.d(TAG, method + " " + uri);
                }
                Loader<T> loader = loaderFor(callback);
                loader.setParams(params);
                request = new UriRequest(uri, method, body, contentType);
                // loaderFor and the load run inside the try, so any failure, including an
                // unsupported result type, becomes the error passed to deliver.
                result = loader.load(request);
            } catch (Throwable ex) {
                error = ex;
            } finally {
                if (request != null) {
                    request.close();
                }
                // Cleared so a later cancel cannot interrupt this pooled thread while it runs
                // another task.
                worker = null;
            }
            deliver(result, error);
        }

        private void deliver(final T result, final Throwable error) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    // Only the first delivery runs callbacks; a second one, from cancel or run, is
                    // dropped.
                    if (finished) {
                        return;
                    }
                    finished = true;
                    try {
                        // Cancellation wins over both a result and an error, since the flag is
                        // read here at delivery time.
                        if (cancelled) {
                            callback.onCancelled(new Callback.CancelledException("cancelled by user"));
                        } else if (error != null) {
                            callback.onError(error, false);
                        } else {
                            try {
                                // An exception from onSuccess is reported again as onError with
                                // isOnCallback true.
                                callback.onSuccess(result);
                            } catch (Throwable ex) {
                                callback.onError(ex, true);
                            }
                        }
                    } finally {
                        // In finally, so onFinished runs last even when onCancelled or onError
                        // throws.
                        callback.onFinished();
                    }
                }
            });
        }
    }
}
