/*
 * Bundles the SDK and platform configurations into one pair whose references cannot change after
 * creation. The pair is passed to a channel's OpenSDK constructor and kept there as pBean.
 */
package com.obdeno.fxkernel.core.open;

import com.obdeno.fxkernel.core.sdk.config.PlatformConfig;
import com.obdeno.fxkernel.core.sdk.config.SDKConfig;

/**
 * 交给渠道的配置
 */
public class OpenBean {
    public final SDKConfig sdkConfig;
    public final PlatformConfig platformConfig;

    private OpenBean(SDKConfig sdkConfig, PlatformConfig platformConfig) {
        this.sdkConfig = sdkConfig;
        this.platformConfig = platformConfig;
    }

    public static OpenBean init(SDKConfig sdkConfig, PlatformConfig platformConfig) {
        return new OpenBean(sdkConfig, platformConfig);
    }
}
