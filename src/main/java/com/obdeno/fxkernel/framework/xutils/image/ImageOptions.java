/*
 * Holds two drawable resource ids, one for the loading state and one for the failure state, where
 * 0 means none. equals, hashCode and toString depend only on these ids, so options with equal ids
 * act as the same part of an image cache key. DEFAULT has both ids at 0.
 */
package com.obdeno.fxkernel.framework.xutils.image;

/**
 * 图片加载配置，id为0表示不设置
 */
public class ImageOptions {
    public static final ImageOptions DEFAULT = new ImageOptions();

    private int loadingDrawableId;
    private int failureDrawableId;

    public int getLoadingDrawableId() {
        return loadingDrawableId;
    }

    public int getFailureDrawableId() {
        return failureDrawableId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ImageOptions that = (ImageOptions) o;
        return loadingDrawableId == that.loadingDrawableId && failureDrawableId == that.failureDrawableId;
    }

    @Override
    public int hashCode() {
        // For example, ids 2 and 5 give 31*2+5 = 67. Different pairs can share a hash, and equals
        // tells them apart.
        return 31 * loadingDrawableId + failureDrawableId;
    }

    @Override
    public String toString() {
        return "_" + loadingDrawableId + "_" + failureDrawableId;
    }

    public static class Builder {
        /**
         * The setters change this one instance and build returns it, so a setter called after
         * build still changes the options already returned.
         */
        private final ImageOptions options = new ImageOptions();

        public Builder setLoadingDrawableId(int id) {
            options.loadingDrawableId = id;
            return this;
        }

        public Builder setFailureDrawableId(int id) {
            options.failureDrawableId = id;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }
}
