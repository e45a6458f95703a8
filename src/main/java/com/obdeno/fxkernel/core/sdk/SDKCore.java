/*
 * Serves as the SDK's central entry point: it checks each call from the host game against shared
 * static initialized and logged-in flags, then hands the real work to a PlatformBridge. Results
 * return as objects posted on the event bus to the SdkEventHandler that the constructor registers;
 * that handler holds the callbacks each method stores before acting. Initialization starts in
 * sdkInit, which records the main activity and registers for lifecycle callbacks. It then either
 * opens a privacy screen, whose result re-enters through sdkOnActivityResult, or calls
 * agreePrivacy directly. agreePrivacy checks the network and runs BootLoader, whose finish
 * callback initializes the bridge.
 */
package com.obdeno.fxkernel.core.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.obdeno.fxkernel.core.api.IJFSdk;
import com.obdeno.fxkernel.core.api.JFPayInfo;
import com.obdeno.fxkernel.core.api.JFPrivacyActivity;
import com.obdeno.fxkernel.core.api.JFSdkApi;
import com.obdeno.fxkernel.core.api.JFSubmitInfo;
import com.obdeno.fxkernel.core.api.callback.JFCallback;
import com.obdeno.fxkernel.core.api.callback.JFLogoutCallback;
import com.obdeno.fxkernel.core.api.callback.JFPayCallback;
import com.obdeno.fxkernel.core.sdk.ads.JFAds;
import com.obdeno.fxkernel.core.sdk.event.EvLogin;
import com.obdeno.fxkernel.core.sdk.event.EvPay;
import com.obdeno.fxkernel.framework.log.JFLog;
import com.obdeno.fxkernel.framework.log.LogFactory;
import com.obdeno.fxkernel.framework.safe.VerifyMnqUtils;
import com.obdeno.fxkernel.framework.utils.AppUtils;
import com.obdeno.fxkernel.framework.utils.FileUtils;
import com.obdeno.fxkernel.framework.xbus.Bus;
import com.obdeno.fxkernel.pack.ActivityHolder;
import com.obdeno.fxkernel.pack.ResumedActivityHolder;
import com.obdeno.fxkernel.pack.DeviceIdStore;
import com.obdeno.fxkernel.pack.ResultInfo;
import com.obdeno.fxkernel.pack.NetworkChecker;
import com.obdeno.fxkernel.pack.StringDecoder;
import com.obdeno.fxkernel.pack.PhoneBindResult;
import com.obdeno.fxkernel.pack.ActivityResultEvent;
import com.obdeno.fxkernel.pack.PlatformBridge;
import com.obdeno.fxkernel.pack.SwitchResult;
import com.obdeno.fxkernel.pack.InitResult;
import com.obdeno.fxkernel.pack.SdkEventHandler;

import java.util.HashMap;

/**
 * Lifecycle callbacks are forwarded to the bridge only for the activity passed to sdkInit; all
 * other activities in the app are ignored.
 */
public class SDKCore implements IJFSdk, Application.ActivityLifecycleCallbacks {


    private static final String TAG = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    /**
     * Holds the app key only while the privacy screen is open, so sdkOnActivityResult can pass it
     * to agreePrivacy once the user accepts.
     */
    private static String initAppKey;
    /**
     * Shares its name with the sdkInit and agreePrivacy parameters, so inside those methods it
     * must be qualified as SDKCore.initCallback.
     */
    private static JFCallback initCallback;
    /**
     * Static, so every SDKCore instance compares lifecycle events against the same activity; it
     * stays null until sdkInit succeeds.
     */
    private static Activity mMainAct;
    public static JFLog logger = LogFactory.getLog(StringDecoder.decodeString(new byte[]{}, new byte[]{}), true);
    /**
     * These three flags are shared across instances and read or written through the class-locked
     * accessors below; sdkLogin also writes sdkShouldDoLogin directly.
     */
    private static boolean sdkInitialized;
    private static boolean sdkLogined;
    private static boolean sdkShouldDoLogin;
    /**
     * Set by sdkLogin when it is called before initialization, so doInsideLogin can replay the
     * login later.
     */
    private Activity currentLoginActivity;
    private JFCallback currentLoginCallback;
    /**
     * Receives the bus results and keeps the caller's callbacks; each public method stores its
     * callback here before posting any failure, so the failure reaches that callback.
     */
    private SdkEventHandler gCallback;
    private BootLoader mInitFlow;
    private PlatformBridge platformHelper;

    static {
        sdkInitialized = false;
        sdkLogined = false;
        sdkShouldDoLogin = false;
    }

    /**
     * The handler is registered before any method can post, so no early result is lost.
     */
    public SDKCore() {
        this.gCallback = new SdkEventHandler(this);
        Bus.getDefault().register(this.gCallback);
        this.platformHelper = new PlatformBridge(this);
    }

    /**
     * Compares by identity, not equals, so only the exact instance passed to sdkInit matches.
     */
    private boolean isInitActivity(Activity activity) {
        return mMainAct == activity;
    }

    /**
     * The BootLoader is created once and reused on later calls. The bridge is initialized only
     * after it finishes, and always with mMainAct rather than with the activity passed to
     * agreePrivacy.
     */
    private void doInitFlow() {
        if (this.mInitFlow == null) {
            this.mInitFlow = new BootLoader();
        }
        this.mInitFlow.start(mMainAct, new BootLoader.FinishCallback() {
            @Override
            public void onFinish() {
                SDKCore.this.platformHelper.init(SDKCore.mMainAct);
            }
        });
    }

    /**
     * The static synchronized modifier already holds the SDKCore.class monitor, so the inner block
     * re-enters the same lock; each getter and setter below has the same shape.
     */
    public static synchronized boolean isSdkInitialized() {
        boolean result;
        synchronized (SDKCore.class) {
            result = sdkInitialized;
        }
        return result;
    }

    public static synchronized void setSdkInitialized(boolean SdkInit) {
        synchronized (SDKCore.class) {
            sdkInitialized = SdkInit;
        }
    }

    public static synchronized boolean getSdkShouldLogin() {
        boolean result;
        synchronized (SDKCore.class) {
            result = sdkShouldDoLogin;
        }
        return result;
    }

    public static synchronized void setSdkShouldLogin(boolean shouldLogin) {
        synchronized (SDKCore.class) {
            sdkShouldDoLogin = shouldLogin;
        }
    }

    public static synchronized boolean isSdkLogined() {
        boolean result;
        synchronized (SDKCore.class) {
            result = sdkLogined;
        }
        return result;
    }

    public static synchronized void setSdkLogined(boolean isL) {
        synchronized (SDKCore.class) {
            sdkLogined = isL;
        }
    }

    public static Activity getMainAct() {
        return mMainAct;
    }

    /**
     * Order matters: post-agreement setup and the boot count come first, then device and ads
     * setup, then the init callback and app key are stored, and only then the network check, whose
     * outcome reaches that stored callback.
     */
    public void agreePrivacy(final Activity act, String appKey, JFCallback initCallback) {
        SDKApplication.doAfterAgree();
        SDKData.setBootCount(SDKData.getSdkAppBoot());
        // When verifyMnq returns true, the in-memory ID in DeviceIdStore is replaced with a
        // decoded value before the ads setup below runs.
        if (VerifyMnqUtils.verifyMnq(act)) {
            DeviceIdStore.setMemoryId(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
        // Ads are initialized only when the configured ads class is non-null and differs from the
        // decoded string it is compared against.
        if (!(SDKApplication.getPlatformConfig().getAdsClass() == null || SDKApplication.getPlatformConfig().getAdsClass().equals(StringDecoder.decodeString(new byte[]{}, new byte[]{})))) {
            JFAds.getInstance().initAds(act.getApplicationContext(), SDKData.getSdkGID(), SDKData.getSdkReferPkg(), DeviceIdStore.getInstance().fetchOaid(), SDKApplication.getPlatformConfig().getAdParams(), SDKApplication.getPlatformConfig().getReyunKey(), SDKData.isLogSwitch());
        }
        this.gCallback.setInitCallback(initCallback);
        SDKData.setSdkAppKey(appKey);
        // Deletes a downloaded update package whose recorded version differs from the installed
        // one. For example, recorded "2.1" against installed "2.2" removes the file, while "2.2"
        // against "2.2" keeps it. Any exception is printed and ignored, so initialization
        // continues.
        try {
            if (!TextUtils.isEmpty(SDKData.getUpdateApkVersion())) {
                if (!SDKData.getUpdateApkVersion().equals(AppUtils.getAppVersionName(act.getPackageName()))) {
                    FileUtils.deleteFile(SDKData.getUpdateApkPath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a network, the boot flow runs; without one, an InitResult with code 101 is posted,
        // which the handler routes to the init callback stored above.
        NetworkChecker.checkNetworkWithDialog(act, new NetworkChecker.NetworkCallback() {
            @Override
            public void onNetworkReady() {
                SDKCore.this.doInitFlow();
            }

            @Override
            public void onNetworkMissing() {
                Bus.getDefault().post(InitResult.create(101, StringDecoder.decodeString(new byte[]{}, new byte[]{})));
            }
        });
    }

    /**
     * Does nothing unless sdkLogin earlier stored both an activity and a callback; the stored pair
     * is not cleared here.
     */
    public void doInsideLogin() {
        if (this.currentLoginActivity != null && this.currentLoginCallback != null) {
            sdkLogin(this.currentLoginActivity, this.currentLoginCallback);
        }
    }

    /**
     * Returns the bridge's answer only when the SDK is both initialized and logged in; every other
     * case returns false.
     */
    @Override
    public boolean isPhoneBindShow() {
        logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        if (!isSdkInitialized()) {
            logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            return false;
        } else if (isSdkLogined()) {
            return this.platformHelper.shouldShowBind();
        } else {
            logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            return false;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    /**
     * For the main activity, resume goes to the bridge, then to the bus as a
     * ResumedActivityHolder, then to the ads module.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        if (isInitActivity(activity)) {
            this.platformHelper.onResume(activity);
            Bus.getDefault().post(new ResumedActivityHolder(activity));
            JFAds.getInstance().onEvResume(activity);
        }
    }

    /**
     * Mirrors onActivityResumed, but posts a plain ActivityHolder to the bus and notifies the ads
     * module of the pause.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        if (isInitActivity(activity)) {
            this.platformHelper.onPause(activity);
            Bus.getDefault().post(new ActivityHolder(activity));
            JFAds.getInstance().onEvPause(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    /**
     * When the main activity is finishing, the handler is released and unregistered, so later bus
     * results no longer reach any stored callback.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        if (isInitActivity(activity)) {
            this.platformHelper.onStop(activity);
            if (activity.isFinishing() && this.gCallback != null) {
                this.gCallback.release();
                Bus.getDefault().unregister(this.gCallback);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        if (isInitActivity(activity)) {
            this.platformHelper.onStart(activity);
        }
    }

    /**
     * Repeats the finishing-activity release done in onActivityStopped after forwarding the
     * destroy to the bridge.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        if (isInitActivity(activity)) {
            this.platformHelper.onDestroy(activity);
            if (activity.isFinishing() && this.gCallback != null) {
                this.gCallback.release();
                Bus.getDefault().unregister(this.gCallback);
            }
        }
    }

    /**
     * A null callback throws instead of being ignored; a non-null one replaces any earlier logout
     * callback.
     */
    @Override
    public void setLogoutCallback(JFLogoutCallback logoutCallback) {
        logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        if (logoutCallback == null) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
        this.gCallback.setLogoutCallback(logoutCallback);
    }

    /**
     * Null activity, name or callback throws. An empty name fails at once through the callback
     * itself with code 102, without using the bus. Otherwise the callback becomes the handler's
     * account callback, and the name and data go to the bridge in a map.
     */
    @Override
    public void sdkEventPost(Activity activity, String eventName, String eventData, JFCallback callback) {
        logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        if (activity == null || eventName == null || callback == null) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
        if (eventName.isEmpty()) {
            callback.onFail(102, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            return;
        }
        this.gCallback.setAccountCallback(callback);
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), eventName);
        // Null data is sent as an empty string, so the bridge always receives a value for the data
        // key.
        if (eventData != null) {
            map.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), eventData);
        } else {
            map.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), "");
        }
        this.platformHelper.trackEvent(activity, map);
    }

    /**
     * The bridge's onCreate is called before the null check below.
     */
    @Override
    public void sdkInit(Activity activity, String appKey, JFCallback initCallback, boolean privacy) {
        logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        this.platformHelper.onCreate(activity);
        if (activity == null || initCallback == null) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
        mMainAct = activity;
        activity.getApplication().registerActivityLifecycleCallbacks(this);
        // The privacy screen is skipped when agreement is already recorded (a non-zero flag) or
        // when the caller passes privacy as false; only a first run with privacy true and a zero
        // flag opens it.
        if (SDKData.getIsAgreeDone() != 0 || !privacy) {
            agreePrivacy(activity, appKey, initCallback);
            return;
        }
        initAppKey = appKey;
        SDKCore.initCallback = initCallback;
        Intent intent = new Intent(activity, JFPrivacyActivity.class);
        // The screen receives the game's requested orientation.
        intent.putExtra(JFPrivacyActivity.EXTRA_ORIENTATION, activity.getRequestedOrientation());
        // 645 is the request code checked in sdkOnActivityResult for the privacy screen
        activity.startActivityForResult(intent, 645);
    }

    /**
     * The callback is stored before the state checks, so the code-102 ResultInfo posted when the
     * SDK is not initialized or not logged in reaches it; role info goes to the bridge as a hash
     * only in the logged-in case.
     */
    @Override
    public void sdkSubmitInfo(Activity activity, JFSubmitInfo extraInfo, JFCallback sdkUiCallback) {
        logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        if (activity == null || extraInfo == null) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
        this.gCallback.setAuthResultCallback(sdkUiCallback);
        if (!isSdkInitialized()) {
            Bus.getDefault().post(ResultInfo.create(102, StringDecoder.decodeString(new byte[]{}, new byte[]{})));
        } else if (isSdkLogined()) {
            this.platformHelper.submitRoleInfo(activity, extraInfo.toHash());
        } else {
            Bus.getDefault().post(ResultInfo.create(102, StringDecoder.decodeString(new byte[]{}, new byte[]{})));
        }
    }

    /**
     * Before initialization, nothing is sent: the request is parked in the fields and the flag, to
     * be replayed by doInsideLogin.
     */
    @Override
    public void sdkLogin(Activity activity, JFCallback loginCallback) {
        logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        if (activity == null || loginCallback == null) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
        if (!isSdkInitialized()) {
            sdkShouldDoLogin = true;
            this.currentLoginActivity = activity;
            this.currentLoginCallback = loginCallback;
        } else {
            // After initialization, the logged-in flag is cleared before the new attempt, so calls
            // that need a login fail until the bridge reports success.
            sdkShouldDoLogin = false;
            this.gCallback.setLoginCallback(loginCallback);
            setSdkLogined(false);
            // Posts an event through JFSdkApi with empty data and a callback that ignores both
            // outcomes, before the network check.
            JFSdkApi.getInstance().sdkEventPost(activity, StringDecoder.decodeString(new byte[]{}, new byte[]{}), "", new JFCallback() {
                @Override
                public void onFail(int i, String s) {
                }

                @Override
                public void onSuccess(String s) {
                }
            });
            // The dialog variant of the network check is used here; a missing network fails the
            // login with code 101 on the bus.
            NetworkChecker.checkNetworkWithDialog(activity, new NetworkChecker.NetworkCallback() {
                @Override
                public void onNetworkReady() {
                    SDKCore.this.platformHelper.login(activity);
                }

                @Override
                public void onNetworkMissing() {
                    Bus.getDefault().post(EvLogin.getFail(101, StringDecoder.decodeString(new byte[]{}, new byte[]{})));
                }
            });
        }
    }

    /**
     * The pay callback is stored first, so each failure posted on the bus, whether not
     * initialized, not logged in or no network, reaches it.
     */
    @Override
    public void sdkPay(Activity activity, JFPayInfo payInfo, JFPayCallback payCallback) {
        logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        if (activity == null || payCallback == null || payInfo == null) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
        this.gCallback.setPayCallback(payCallback);
        if (!isSdkInitialized()) {
            Bus.getDefault().post(EvPay.getFail(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
        } else if (!isSdkLogined()) {
            Bus.getDefault().post(EvPay.getFail(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
        } else {
            // Uses checkNetworkWithTips rather than the dialog variant used by sdkLogin and
            // agreePrivacy.
            NetworkChecker.checkNetworkWithTips(activity, new NetworkChecker.NetworkCallback() {
                @Override
                public void onNetworkReady() {
                    SDKCore.this.platformHelper.pay(activity, payInfo.toHash());
                }

                @Override
                public void onNetworkMissing() {
                    Bus.getDefault().post(EvPay.getFail(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
                }
            });
        }
    }

    /**
     * Clears the stored user data and the logged-in flag, and records that a logout was done,
     * before the bridge is told; this method has no null check.
     */
    @Override
    public void sdkLogout(Activity activity) {
        SDKData.cleanUserData();
        setSdkLogined(false);
        SDKData.setIsDoLogout(true);
        this.platformHelper.logout(activity);
    }

    @Override
    public void sdkGameExit(final Activity activity, JFCallback exitCallback) {
        logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        if (activity == null || exitCallback == null) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
        // The exit callback replaces any earlier one; the bridge reports the result through the
        // bus.
        this.gCallback.setExitCallback(exitCallback);
        this.platformHelper.exit(activity);
    }

    /**
     * Unlike the other entry points, the callback is optional: a null one keeps whatever bind
     * callback was stored before.
     */
    @Override
    public void sdkSwitchAccount(Activity activity, JFCallback bindCallback) {
        logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        if (activity == null) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
        if (bindCallback != null) {
            this.gCallback.setBindCallback(bindCallback);
        }
        // Only initialization is required; unlike pay or phone bind, no login is checked. Failures
        // are posted as SwitchResult: 102 when not initialized, 101 when there is no network.
        if (!isSdkInitialized()) {
            Bus.getDefault().post(SwitchResult.create(102, StringDecoder.decodeString(new byte[]{}, new byte[]{})));
            return;
        }
        NetworkChecker.checkNetworkWithTips(activity, new NetworkChecker.NetworkCallback() {
            @Override
            public void onNetworkReady() {
                SDKCore.this.platformHelper.switchAccount(activity);
            }

            @Override
            public void onNetworkMissing() {
                Bus.getDefault().post(SwitchResult.create(101, StringDecoder.decodeString(new byte[]{}, new byte[]{})));
            }
        });
    }

    /**
     * Both the not-initialized and the not-logged-in cases post a PhoneBindResult with code 102 to
     * the stored callback; only a logged-in user reaches the bridge.
     */
    @Override
    public void sdkPhoneBind(Activity activity, JFCallback userStateCallback) {
        logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        if (activity == null || userStateCallback == null) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
        this.gCallback.setUserStateCallback(userStateCallback);
        if (!isSdkInitialized()) {
            Bus.getDefault().post(PhoneBindResult.create(102, StringDecoder.decodeString(new byte[]{}, new byte[]{})));
            return;
        }
        if (isSdkLogined()) {
            this.platformHelper.checkPhoneBind(activity);
        } else {
            Bus.getDefault().post(PhoneBindResult.create(102, StringDecoder.decodeString(new byte[]{}, new byte[]{})));
        }
    }

    @Override
    public void sdkOnActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        // A result of -1 (Activity.RESULT_OK) resumes initialization with the saved key and
        // callback against mMainAct. This runs before the null check, so it works even when the
        // activity argument is null.
        if (requestCode == 645 && resultCode == -1) {
            agreePrivacy(mMainAct, initAppKey, initCallback);
        }
        if (activity == null) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
        // Every result, the privacy screen's included, is posted on the bus and then forwarded to
        // the bridge.
        Bus.getDefault().post(new ActivityResultEvent(requestCode, resultCode, intent, activity));
        this.platformHelper.onActivityResult(activity, requestCode, resultCode, intent);
    }

    /**
     * The activity is only checked for null and not otherwise used; the result is the string form
     * of the SDK config.
     */
    @Override
    public String sdkGetConfig(Activity acts) {
        logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        if (acts == null) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
        return SDKApplication.getSdkConfig().toString();
    }

    /**
     * Like the two methods after it, this one only checks for a null activity and forwards the
     * call unchanged to the bridge.
     */
    @Override
    public void sdkOnConfigurationChanged(Activity activity, Configuration newConfig) {
        logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        if (activity == null) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
        this.platformHelper.onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void sdkOnNewIntent(Activity activity, Intent intent) {
        logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        if (activity == null) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
        this.platformHelper.onNewIntent(activity, intent);
    }

    @Override
    public void sdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        if (activity == null) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
        this.platformHelper.sdkOnRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
