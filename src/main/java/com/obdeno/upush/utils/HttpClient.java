package com.obdeno.upush.utils;

import android.os.Handler;
import android.os.Looper;

import com.obdeno.fxkernel.framework.xutils.common.util.IOUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
                int code = -1;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setDoOutput(true);
                    OutputStream out = conn.getOutputStream();
                    out.write(body);
                    out.close();
                    code = conn.getResponseCode();
                    InputStream in = conn.getInputStream();
                    final String text = IOUtil.readStr(in, "UTF-8");
                    in.close();
                    conn.disconnect();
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
                            result.onError(errorCode, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    public interface IPlainTextResult {
        void onResult(String body);

        void onError(int errorCode, String errMsg);
    }
}
