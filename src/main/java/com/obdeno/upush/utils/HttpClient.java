/*
 * Sends a POST with a byte body on a new thread and delivers the response text or an error on the
 * main thread. post creates the client, bytes sets the body, which is otherwise empty, and
 * requestAsync runs the request and closes it whatever the outcome.
 */
package com.obdeno.upush.utils;

import android.os.Handler;
import android.os.Looper;

import com.obdeno.fxkernel.framework.xutils.common.util.IOUtil;
import com.obdeno.fxkernel.framework.xutils.http.request.UriRequest;

/**
 * 推送接口的POST请求，在工作线程发出，结果回到主线程
 */
public class HttpClient {
    private final String url;
    private byte[] body = new byte[0];

    private HttpClient(String url) {
        this.url = url;
    }

    public static HttpClient post(String url) {
        return new HttpClient(url);
    }

    public HttpClient bytes(byte[] body) {
        this.body = body;
        return this;
    }

    public void requestAsync(final IPlainTextResult result) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays -1 if sending fails before a response code is read. onError therefore gets
                // -1 for a send failure and the real code when reading the body fails.
                int code = -1;
                UriRequest request = new UriRequest(url, "POST", body, null);
                try {
                    request.sendRequest();
                    code = request.getResponseCode();
                    final String text = IOUtil.readStr(request.getInputStream(), "UTF-8");
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            result.onResult(text);
                        }
                    });
                } catch (final Exception e) {
                    final int errorCode = code;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null exception message into the text "null"
                            // rather than passing null.
                            result.onError(errorCode, String.valueOf(e.getMessage()));
                        }
                    });
                } finally {
                    // Runs after the callback has been posted, so closing does not wait for the
                    // main thread to handle the result.
                    request.close();
                }
            }
        }).start();
    }

    public interface IPlainTextResult {
        void onResult(String body);

        void onError(int errorCode, String errMsg);
    }
}
