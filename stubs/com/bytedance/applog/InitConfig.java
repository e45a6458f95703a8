// Stand-in for an ad attribution SDK's configuration.
package com.bytedance.applog;

public class InitConfig {
    final String appId;
    final String channel;
    ILogger logger;
    boolean logEnable;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setImeiEnable(boolean enable) {
    }

    public void setAutoTrackEnabled(boolean enable) {
    }

    public void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setEnablePlay(boolean enable) {
    }
}
