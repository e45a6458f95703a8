/*
 * Identifies a cached image by both its address string and its ImageOptions, so the same address
 * loaded with different options gets a separate cache entry; equals and hashCode both combine the
 * two fields.
 */
package com.obdeno.fxkernel.pack;

import com.obdeno.fxkernel.framework.xutils.image.ImageOptions;

/**
 * 1.图片缓存key,该key对图片地址,图片配置同时校验确认缓存文件
 */
public final class ImageCacheKey {

    public final String key;
    public final ImageOptions options;

    public ImageCacheKey(String key, ImageOptions options) {
        this.key = key;
        this.options = options;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ImageCacheKey.class != o.getClass()) return false;

        ImageCacheKey that = (ImageCacheKey) o;
        // Both fields are dereferenced here and in hashCode, so key and options must be non-null.
        if (!key.equals(that.key)) return false;
        return options.equals(that.options);

    }

    @Override
    public int hashCode() {
        int result = key.hashCode();
        result = 31 * result + options.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return key + options.toString();
    }
}
