/*
 * Wraps one HttpURLConnection call. The constructor fixes the uri, method, body and content type.
 * setRangeStart must come before sendRequest, which opens the connection, writes the body and
 * waits for the status. The response getters need sendRequest to have run first, because
 * connection stays null until then.
 */
package com.obdeno.fxkernel.framework.xutils.http.request;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一次HTTP请求(HttpURLConnection)
 */
public class UriRequest {
    private final String uri;
    private final String method;
    private final byte[] body;
    private final String contentType;
    private long rangeStart;
    private HttpURLConnection connection;

    public UriRequest(String uri, String method, byte[] body, String contentType) {
        this.uri = uri;
        this.method = method;
        this.body = body;
        this.contentType = contentType;
    }

    public String getRequestUri() {
        return uri;
    }

    /**
     * 断点续传：从该字节处继续下载
     */
    public void setRangeStart(long rangeStart) {
        this.rangeStart = rangeStart;
    }

    public void sendRequest() throws IOException {
        connection = (HttpURLConnection) new URL(uri).openConnection();
        // Connect and read timeouts are 15 seconds each. A stalled server raises a timeout from
        // sendRequest or while reading the stream.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod(method);
        // The range is open-ended: rangeStart 4000 sends bytes=4000-. Zero sends no header, which
        // asks for the whole resource.
        if (rangeStart > 0) {
            connection.setRequestProperty("Range", "bytes=" + rangeStart + "-");
        }
        if (body != null) {
            connection.setDoOutput(true);
            if (contentType != null) {
                connection.setRequestProperty("Content-Type", contentType);
            }
            // Fixed-length streaming sends the body size as Content-Length instead of buffering
            // the body.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
        }
        // Reading the status completes the exchange, so the later getters read a response that has
        // already arrived.
        connection.getResponseCode();
    }

    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    public long getContentLength() {
        // Returns -1 when the server sends no length.
        return connection.getContentLengthLong();
    }

    /**
     * 状态码300及以上时抛出IOException
     */
    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }

    public void close() {
        // The null check lets close be called even when sendRequest never ran or failed before
        // opening a connection.
        if (connection != null) {
            connection.disconnect();
        }
    }
}
