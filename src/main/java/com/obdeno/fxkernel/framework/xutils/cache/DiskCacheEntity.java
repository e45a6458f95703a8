/*
 * Holds cached text content, read back through getTextContent.
 */
package com.obdeno.fxkernel.framework.xutils.cache;

/**
 * 缓存的文本内容
 */
public class DiskCacheEntity {
    private String textContent;

    public String getTextContent() {
        return textContent;
    }
}
