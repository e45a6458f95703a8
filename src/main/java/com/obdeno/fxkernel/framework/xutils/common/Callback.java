/*
 * Callback contracts for requests: HttpManager calls exactly one of onSuccess, onError or
 * onCancelled on the main thread, then onFinished.
 */
package com.obdeno.fxkernel.framework.xutils.common;

/**
 * 请求回调
 */
public interface Callback {

    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        /**
         * isOnCallback is true when the error was thrown by onSuccess itself rather than by the
         * request.
         */
        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    interface CacheCallback<ResultType> extends CommonCallback<ResultType> {
        boolean onCache(ResultType result);
    }

    interface ProgressCallback<ResultType> extends CommonCallback<ResultType> {
        void onWaiting();

        void onStarted();

        void onLoading(long total, long current, boolean isDownloading);
    }

    interface Cancelable {
        void cancel();
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
