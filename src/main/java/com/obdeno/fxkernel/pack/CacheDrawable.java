/*
 * A BitmapDrawable that also carries the ImageCacheKey it was cached under, exposed through
 * MemCacheKeyHolder so a memory cache can map a drawable it holds back to its entry.
 */
package com.obdeno.fxkernel.pack;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * 1.内存缓存图片 带缓存key,可以方便缓存
 */
public final class CacheDrawable extends BitmapDrawable implements MemCacheKeyHolder {
    /**
     * Null until setMemCacheKey is called; the constructor leaves it unset.
     */
    public ImageCacheKey memCacheKey;

    public CacheDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    @Override
    public ImageCacheKey getMemCacheKey() {
        return memCacheKey;
    }

    @Override
    public void setMemCacheKey(ImageCacheKey memCacheKey) {
        this.memCacheKey = memCacheKey;
    }
}
