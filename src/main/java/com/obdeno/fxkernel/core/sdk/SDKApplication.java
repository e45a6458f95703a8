/*
 * Forwards the host Application's lifecycle to a platform callback object and keeps the loaded
 * configuration in static fields for the rest of the SDK. proxyAttachBaseContext must run first:
 * it stores the Application, loads SDKData and three configs, creates the platform object by
 * reflection and forwards attachBaseContext. proxyOnCreate then readies the framework, runs initJF
 * only if agreement was recorded earlier, refills SDKData from the config, may initialise ads, and
 * forwards onCreate. Otherwise initJF runs from doAfterAgree once the user accepts, with isInitMG
 * guarding against a second run.
 */
package com.obdeno.fxkernel.core.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.obdeno.fxkernel.core.open.OpenBean;
import com.obdeno.fxkernel.core.sdk.ads.JFAds;
import com.obdeno.fxkernel.core.sdk.config.JFDebugConfig;
import com.obdeno.fxkernel.core.sdk.config.PlatformConfig;
import com.obdeno.fxkernel.core.sdk.config.SDKConfig;
import com.obdeno.fxkernel.framework.JFFramework;
import com.obdeno.fxkernel.framework.utils.ReflectUtils;
import com.obdeno.fxkernel.framework.utils.SDCardUtils;
import com.obdeno.fxkernel.pack.ApplicationCallbacks;
import com.obdeno.fxkernel.pack.DeviceIdStore;
import com.obdeno.fxkernel.pack.StringDecoder;
import com.obdeno.fxkernel.pack.AppLifecycleAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 *
 * proxyApplication 用于处理游戏之前有application存在的情况
 */

public class SDKApplication {

    /**
     * Lifecycle target chosen in proxyAttachBaseContext; it stays null until then, which the
     * forwarding methods check.
     */
    private ApplicationCallbacks platformApp;

    private static PlatformConfig platformConfig;
    private static SDKConfig sdkConfig;
    private static JFDebugConfig mGDebugConfig;
    private static Application mgApplication;
    private static final String[] MG_PT_ID = new String[]{};
    public static String realFirstActivityName;
    private static boolean isInitMG = false;
    private static boolean isDoPrivacy = true;


    /**
     * Sets up device id storage and the log switch, then marks initialisation done so doAfterAgree
     * skips it. proxyAttachBaseContext must run first, since getDebugConfig reads mGDebugConfig.
     */
    public static void initJF(Application application) {
        Log.d(StringDecoder.decodeString(new byte[]{}, new byte[]{}), StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        DeviceIdStore.getInstance().init(application);
        setLogSwitch(getDebugConfig());
        isInitMG = true;
    }

    /**
     * Reads a properties file under the SD card path and returns true when the key's value equals
     * the expected string; otherwise it falls back to mGDebugConfig's debug switch. An absent or
     * unreadable file leaves the initial buglySwitch value in the comparison, and a missing key
     * gives null and so the fallback.
     */
    private static boolean getDebugConfig() {
        String buglySwitch = StringDecoder.decodeString(new byte[]{}, new byte[]{});
        if (!TextUtils.isEmpty(SDCardUtils.getSDCardPath())) {
            String filePath = SDCardUtils.getSDCardPath() + StringDecoder.decodeString(new byte[]{}, new byte[]{});
            try {

                File mFile = new File(filePath);
                if (mFile.exists()) {
                    // try-with-resources closes the stream even when load throws.
                    try (FileInputStream mFileInputStream = new FileInputStream(mFile)) {
                        Properties mProperties = new Properties();
                        mProperties.load(mFileInputStream);
                        buglySwitch = mProperties.getProperty(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return !TextUtils.isEmpty(buglySwitch) && buglySwitch.equals(StringDecoder.decodeString(new byte[]{}, new byte[]{})) ? true : mGDebugConfig.getDebugSwitch();
    }


    /**
     * 隐私协议后的初始化
     */
    public static void doAfterAgree() {
        // Records the agreement and runs initJF only if it has not run yet, so accepting after an
        // init in proxyOnCreate does nothing more.
        setIsDoPrivacy(true);
        SDKData.setIsAgreeDone(1);
        if (!isInitMG) {
            initJF(getMGAPP());
        }
    }


    /**
     *  处理游戏 自带application处理的情况
     */
    public void proxyAttachBaseContext(Application application, Context base) {
        // Order matters: both configs must be stored before isJFPlatform, which reads sdkConfig
        // and platformConfig.
        SDKApplication.mgApplication = application;
        SDKData.init(base);
        setSdkConfig(SDKConfig.init(base));
        setPlatformConfig(PlatformConfig.init(base));
        mGDebugConfig = JFDebugConfig.init(base);
        // The JF platform uses a no-argument AppLifecycleAdapter; any other platform instantiates
        // the class named by platformConfig with an OpenBean built from both configs.
        if (isJFPlatform()) {
            platformApp = ReflectUtils.reflect(AppLifecycleAdapter.class).newInstance().get();
        } else {
            platformApp = ReflectUtils.reflect(platformConfig.getAppClass())
                                      .newInstance(OpenBean.init(getSdkConfig(), getPlatformConfig()))
                                      .get();
        }
        platformApp.attachBaseContext(application, base);
    }

    /**
     * 1、如果游戏有application处理application 初始化
     * 2、sdk的application也要处理
     */
    public void proxyOnCreate(Application application) {
        // The framework is readied on every launch; initJF runs here only when an earlier
        // agreement was recorded, otherwise it waits for doAfterAgree.
        JFFramework.globalReady(application, getDebugConfig());
        if (SDKData.getIsAgreeDone() == 1) {
            initJF(getMGAPP());
        }
        // SDKData is cleared and then refilled from sdkConfig; kfQQ is set only when the config
        // holds a non-empty value.
        SDKData.cleanSDKData();
        SDKData.setSdkGID(sdkConfig.getGameId());
        SDKData.setSdkPartnerID(sdkConfig.getPartnerId());
        SDKData.setSdkReferPkg(sdkConfig.getPkgId());
        SDKData.setSdkVer(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(sdkConfig.getKfQQ())) {
            SDKData.setKfQQ(sdkConfig.getKfQQ());
        }
        // Ad data is fetched first, and a package taken from it can replace the config's referrer
        // package, which initAds below and the agreement URLs then use.
        JFAds.getInstance().getAds();
        if (JFAds.getInstance().overWritePkg()) {
            SDKData.setSdkReferPkg(JFAds.getInstance().getPkg(application));
        }

        // Null check comes first because getAdsClass may be absent; ads initialise only for the
        // one named class.
        if (getPlatformConfig().getAdsClass() != null &&
                getPlatformConfig().getAdsClass().equals(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
            JFAds.getInstance()
                    .initAds(application, SDKData.getSdkGID(),
                            SDKData.getSdkReferPkg(), "",
                            getPlatformConfig().getAdParams(),
                            getPlatformConfig().getReyunKey(), SDKData.isLogSwitch());
        }

        // onCreate is forwarded last, after SDKData is filled.
        if (this.platformApp != null) {
            this.platformApp.onCreate(application);
        }
    }

    /**
     * 游戏或SDK的application销毁的时候
     */
    public void proxyOnTerminate() {
        if (this.platformApp != null) {
            this.platformApp.onTerminate();
        }
    }

    public void proxyOnConfigurationChanged(Configuration newConfig) {
        if (this.platformApp != null) {
            this.platformApp.onConfigurationChanged(newConfig);
        }
    }

    public static Application getMGAPP() {
        return mgApplication;
    }

    public static void setLogSwitch(boolean debugSwitch) {
        SDKData.setLogSwitch(debugSwitch);
    }

    public static SDKConfig getSdkConfig() {
        return sdkConfig;
    }

    /**
     * True when the platform class matches a fixed name or the partner id equals an entry of
     * MG_PT_ID; both configs must already be set.
     */
    public static boolean isJFPlatform() {

        String sdkPartnerId = sdkConfig.getPartnerId();
        if (getPlatformConfig().getPlatformClass().equals(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
            return true;
        }

        for (String id : MG_PT_ID) {
            if (sdkPartnerId.equals(id)) {
                return true;
            }
        }
        return false;
    }

    public static void setSdkConfig(SDKConfig sdkConfig) {
        SDKApplication.sdkConfig = sdkConfig;
    }

    public static PlatformConfig getPlatformConfig() {
        return platformConfig;
    }

    public static void setPlatformConfig(PlatformConfig platformConfig) {
        SDKApplication.platformConfig = platformConfig;
    }

    public static boolean isIsDoPrivacy() {
        return isDoPrivacy;
    }

    public static void setIsDoPrivacy(boolean isDoPrivacy) {
        SDKApplication.isDoPrivacy = isDoPrivacy;
    }

}
