/*
 * Loads images from urls into ImageViews using two caches: an in-memory LruCache of decoded
 * drawables keyed by url plus options, and files under cacheDir/xutils_img named from the url's
 * hash. bind checks memory first. Otherwise it shows the loading resource, tags the view with the
 * key and calls loadFile, which downloads on a three-thread pool and delivers every callback on
 * the main thread. The view tag decides whether a late result still belongs to the view, so a
 * reused view does not show an image meant for an earlier url.
 */
package com.obdeno.fxkernel.framework.xutils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.obdeno.fxkernel.framework.xutils.common.Callback;
import com.obdeno.fxkernel.framework.xutils.common.util.IOUtil;
import com.obdeno.fxkernel.framework.xutils.x;
import com.obdeno.fxkernel.pack.CacheDrawable;
import com.obdeno.fxkernel.pack.ImageCacheKey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 加载网络图片：内存缓存CacheDrawable，文件缓存在cacheDir下
 */
public class ImageManager {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * sizeOf is not overridden, so the limit counts entries, not bytes: at most 32 drawables
     * whatever their size.
     */
    private final LruCache<ImageCacheKey, CacheDrawable> memCache = new LruCache<>(32);

    public void bind(final ImageView view, final String url, final ImageOptions options) {
        final ImageCacheKey key = new ImageCacheKey(url, options);
        CacheDrawable cached = memCache.get(key);
        if (cached != null) {
            view.setImageDrawable(cached);
            return;
        }
        // An id of 0 means no placeholder.
        if (options.getLoadingDrawableId() != 0) {
            view.setImageResource(options.getLoadingDrawableId());
        }
        // The tag marks the latest request for this view, and callbacks compare against it before
        // drawing.
        view.setTag(key);
        loadFile(url, options, new Callback.CacheCallback<File>() {
            @Override
            public boolean onCache(File file) {
                // A cached file that decodes returns true, so loadFile skips onSuccess. One that
                // fails to decode returns false, falls through to onSuccess, is decoded again and
                // is reported as an error.
                return show(file);
            }

            @Override
            public void onSuccess(File file) {
                if (!show(file)) {
                    onError(new IllegalStateException("not an image: " + url), false);
                }
            }

            private boolean show(File file) {
                // Decodes at full size on the main thread, since callbacks run there. A file that
                // is not an image gives null.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap == null) {
                    return false;
                }
                CacheDrawable drawable = new CacheDrawable(view.getResources(), bitmap);
                drawable.setMemCacheKey(key);
                // The drawable is cached even if the view has moved on to another url, so a later
                // bind with this key hits memory.
                memCache.put(key, drawable);
                if (key.equals(view.getTag())) {
                    view.setImageDrawable(drawable);
                }
                return true;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (options.getFailureDrawableId() != 0 && key.equals(view.getTag())) {
                    view.setImageResource(options.getFailureDrawableId());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public Callback.Cancelable loadFile(final String url, ImageOptions options, final Callback.CacheCallback<File> callback) {
        // The name is the hex form of url.hashCode(), so the same url always maps to the same
        // file, and two urls with equal hashes share one file.
        final File file = new File(x.app().getCacheDir(), "xutils_img" + File.separator + Integer.toHexString(url.hashCode()));
        // The one-element array lets the worker Runnable and the returned Cancelable share a flag.
        // It is read only when the result is posted, so cancel does not stop a download already in
        // progress; it only turns the callback into onCancelled.
        final boolean[] cancelled = {false};
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                Throwable error = null;
                // An existing file counts as cached. It is never downloaded again or checked for
                // age.
                boolean fromCache = file.exists();
                if (!fromCache) {
                    try {
                        download(url, file);
                    } catch (Throwable ex) {
                        error = ex;
                    }
                }
                final Throwable failure = error;
                final boolean cache = fromCache;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Cancellation takes priority over a download error, and an error
                            // takes priority over a result.
                            if (cancelled[0]) {
                                callback.onCancelled(new Callback.CancelledException("cancelled by user"));
                            } else if (failure != null) {
                                callback.onError(failure, false);
                            } else if (!cache || !callback.onCache(file)) {
                                callback.onSuccess(file);
                            }
                        } catch (Throwable ex) {
                            // An exception thrown by the callbacks themselves reaches onError with
                            // isOnCallback true, and onFinished always runs last.
                            callback.onError(ex, true);
                        } finally {
                            callback.onFinished();
                        }
                    }
                });
            }
        });
        return new Callback.Cancelable() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };
    }

    private static void download(String url, File file) throws Exception {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        // The body goes to a .tmp sibling that is renamed only after it is fully written. A failed
        // download therefore never leaves a file under the cache name, which loadFile would
        // otherwise treat as cached.
        File part = new File(file.getPath() + ".tmp");
        InputStream in = new URL(url).openStream();
        try {
            FileOutputStream out = new FileOutputStream(part);
            try {
                // The whole body is read into memory before it is written.
                out.write(IOUtil.readBytes(in));
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        if (!part.renameTo(file)) {
            throw new IllegalStateException("cannot save " + file);
        }
    }
}
