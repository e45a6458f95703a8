/*
 * Reads a boolean debug switch once, at construction, from a properties file in assets and exposes
 * it read-only. It stays off when the file is missing, the key is missing, or the value is
 * anything other than "true".
 */
package com.obdeno.fxkernel.core.sdk.config;

import android.content.Context;

import com.obdeno.fxkernel.framework.common.JFUtils;
import com.obdeno.fxkernel.pack.StringDecoder;

import java.util.Properties;

/**
 * 调试开关配置，缺省为关
 */
public class JFDebugConfig {

    private static final String CONFIG_FILE_NAME = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    private final boolean debugSwitch;

    public static JFDebugConfig init(Context ctx) {
        return new JFDebugConfig(ctx);
    }

    private JFDebugConfig(Context ctx) {
        Properties properties = JFUtils.readAssetsConfig(ctx, CONFIG_FILE_NAME);
        // A null Properties means the asset could not be read. The "false" default covers a
        // missing key, and parseBoolean ignores case after the trim, so " TRUE " gives true and
        // "yes" gives false.
        debugSwitch = properties != null && Boolean.parseBoolean(
                properties.getProperty(StringDecoder.decodeString(new byte[]{}, new byte[]{}), "false").trim());
    }

    public boolean getDebugSwitch() {
        return debugSwitch;
    }
}
