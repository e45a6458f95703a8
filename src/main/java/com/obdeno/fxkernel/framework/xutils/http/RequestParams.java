/*
 * Holds the settings for one HTTP call: the target uri, an optional string body, a save path for
 * downloads, flags for resuming and cancelling, and an optional executor. Per the class comment,
 * subclass fields may serve as the form body instead of bodyContent.
 */
package com.obdeno.fxkernel.framework.xutils.http;

import java.util.concurrent.Executor;

/**
 * 请求参数：子类的实例字段(表单)或bodyContent作为请求体
 */
public class RequestParams {
    private String uri;
    private String bodyContent;
    private String saveFilePath;
    private boolean autoRename;
    /**
     * Defaults to true, so FileLoader appends to an existing file at saveFilePath unless a caller
     * turns this off.
     */
    private boolean autoResume = true;
    private boolean cancelFast;
    private Executor executor;

    public RequestParams() {
    }

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * There is no setter and no field for this, so every caller gets UTF-8.
     */
    public String getCharset() {
        return "UTF-8";
    }

    public String getBodyContent() {
        return bodyContent;
    }

    public void setBodyContent(String bodyContent) {
        this.bodyContent = bodyContent;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isCancelFast() {
        return cancelFast;
    }

    public void setCancelFast(boolean cancelFast) {
        this.cancelFast = cancelFast;
    }

    public Executor getExecutor() {
        return executor;
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }
}
