/*
 * Streams a response body into the file at saveFilePath and resumes a partial download when
 * allowed. setParams copies the path and resume flag. load(UriRequest) then sends a Range request
 * starting at the existing file's length, and load(InputStream) appends to or overwrites the file
 * while reporting progress. Progress goes to the main thread through one static Handler. The start
 * and total fields carry state from the first load method to the second, so an instance serves one
 * download at a time, and newInstance makes a fresh loader that shares the callback.
 */
package com.obdeno.fxkernel.framework.xutils.http.loader;

import android.os.Handler;
import android.os.Looper;

import com.obdeno.fxkernel.framework.xutils.cache.DiskCacheEntity;
import com.obdeno.fxkernel.framework.xutils.common.Callback;
import com.obdeno.fxkernel.framework.xutils.http.RequestParams;
import com.obdeno.fxkernel.framework.xutils.http.request.UriRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 把响应写入saveFilePath，进度回调在主线程
 */
public class FileLoader extends Loader<File> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Callback.ProgressCallback<File> progressCallback;
    private String saveFilePath;
    private boolean autoResume;
    private long start;
    private long total;

    public FileLoader(Callback.ProgressCallback<File> progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public Loader<File> newInstance() {
        return new FileLoader(progressCallback);
    }

    @Override
    public void setParams(RequestParams params) {
        saveFilePath = params.getSaveFilePath();
        autoResume = params.isAutoResume();
    }

    @Override
    public File load(UriRequest request) throws Throwable {
        File file = new File(saveFilePath);
        // This is the resume offset. For example, a 4000-byte partial file gives start 4000 and a
        // Range header of bytes=4000-; with resuming off, or no file, start is 0.
        start = autoResume && file.exists() ? file.length() : 0;
        request.setRangeStart(start);
        request.sendRequest();
        // Only a 206 reply means the server honoured the Range. Any other code, such as 200 with
        // the full body, resets start so the file is rewritten from byte 0.
        if (request.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
            start = 0;
        }
        // For a 206 the content length covers only the remaining bytes, so adding start gives the
        // full size. When no length is sent, the result may not be positive, and progress then
        // uses the bytes written so far as the total.
        total = start + request.getContentLength();
        return load(request.getInputStream());
    }

    @Override
    public File load(InputStream in) throws IOException {
        File file = new File(saveFilePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The stream appends only when resuming from a positive offset; otherwise it truncates the
        // file.
        FileOutputStream out = new FileOutputStream(file, start > 0);
        try {
            byte[] buf = new byte[8192];
            long current = start;
            int len;
            while ((len = in.read(buf)) != -1) {
                // Checked once per chunk, so an interrupted worker thread stops with
                // CancelledException. The bytes already written stay in the file for a later
                // resume.
                if (Thread.currentThread().isInterrupted()) {
                    throw new Callback.CancelledException("download cancelled");
                }
                out.write(buf, 0, len);
                current += len;
                progress(current, true);
            }
            // A final report with isDownloading false marks completion.
            progress(current, false);
        } finally {
            // Both streams are closed on success, failure and cancellation alike.
            out.close();
            in.close();
        }
        return file;
    }

    private void progress(final long current, final boolean isDownloading) {
        if (progressCallback == null) {
            return;
        }
        // When total is unknown, the callback receives current as both values.
        final long all = total > 0 ? total : current;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                progressCallback.onLoading(all, current, isDownloading);
            }
        });
    }

    @Override
    public File loadFromCache(DiskCacheEntity cacheEntity) {
        // This loader keeps no cache and always returns null.
        return null;
    }
}
