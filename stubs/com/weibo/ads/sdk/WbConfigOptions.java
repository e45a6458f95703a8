// Stand-in for an ad attribution SDK's configuration.
package com.weibo.ads.sdk;

public class WbConfigOptions {
    final String appId;
    final String appName;

    public WbConfigOptions(String appId, String appName) {
        this.appId = appId;
        this.appName = appName;
    }

    public WbConfigOptions setEnablePlay(boolean enable) {
        return this;
    }

    public WbConfigOptions setDebug(boolean debug) {
        return this;
    }

    public WbConfigOptions setEnableLog(boolean enable) {
        return this;
    }
}
