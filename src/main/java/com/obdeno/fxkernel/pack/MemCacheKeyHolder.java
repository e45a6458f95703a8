/*
 * Contract for reading and assigning an object's ImageCacheKey.
 */
package com.obdeno.fxkernel.pack;

public interface MemCacheKeyHolder {
    ImageCacheKey getMemCacheKey();

    void setMemCacheKey(ImageCacheKey imageCacheKey);
}
