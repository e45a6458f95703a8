/*
 * Resolves and persists device identifiers (OAID, IMEI, Android ID, MAC address and random
 * generated IDs), each kept in one SPUtils store and passed through JFEncrypt.encryptInfo on write
 * and decryptInfo on read. init must run first, because it registers the identifier library and
 * sets the context that the DeviceIdentifier lookups receive. The per-source getters check their
 * cache first, then query the device and cache the result. When a lookup fails they store the
 * invalidValue sentinel, so later calls return an empty string without querying again. getDeviceId
 * layers these sources into one lowercase MD5 hex id.
 */
package com.obdeno.fxkernel.pack;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.framework.safe.JFEncrypt;
import com.obdeno.fxkernel.framework.utils.DeviceUtils;
import com.obdeno.fxkernel.framework.utils.EncryptUtils;
import com.obdeno.fxkernel.framework.utils.SPUtils;

import java.util.UUID;

public class DeviceIdStore {
    /**
     * Preference keys, one per cached identifier; every entry lives in the single prefs store
     * below.
     */
    public static final String reservedKey = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    public static final String macKey = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    public static final String imeiKey = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    public static final String androidIdKey = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    public static final String generatedIdKey = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    public static final String deviceIdKey = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    public static final String oaidKey = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    public static final String fallbackIdKey = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    // Value stored when no identifier could be obtained
    public static final String invalidValue = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    /**
     * Static so that static and instance methods share one store, letting the OAID helpers work
     * without the singleton.
     */
    public static final SPUtils prefs = SPUtils.getInstance(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
    /**
     * Process-local value held only in this field and never written to prefs, so it does not
     * survive a restart.
     */
    public static String memoryId = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    /**
     * Set by init; the DeviceIdentifier lookups below receive it, so they depend on init having
     * run.
     */
    public Context appContext;

    /**
     * Holder idiom: INSTANCE is created when this class is first loaded, on the first getInstance
     * call, and JVM class initialisation makes that creation happen once across threads.
     */
    public static class SingletonHolder {
        public static final DeviceIdStore INSTANCE = new DeviceIdStore();

        public static DeviceIdStore getInstance() {
            return INSTANCE;
        }
    }

    public DeviceIdStore() {
    }

    public String getGeneratedId() {
        return getGeneratedIdCache();
    }

    /**
     * Returns the persisted fallback id, or creates one from a random UUID passed through hashId
     * and then MD5 again. The result is lowercased and stored, so later calls return the same
     * value until prefs are cleared.
     */
    public String getOrCreateId() {
        if (!TextUtils.isEmpty(getFallbackId())) {
            return getFallbackId();
        }
        String fallbackId = EncryptUtils.encryptMD5ToString(hashId(UUID.randomUUID().toString())).toLowerCase();
        setFallbackId(fallbackId);
        return fallbackId;
    }

    public void init(Application application) {
        this.appContext = application.getApplicationContext();
        DeviceIdentifier.register(application);
        // The asynchronous request is skipped only when the cached OAID is non-empty and equals
        // invalidValue.
        if (TextUtils.isEmpty(getOaid()) || !invalidValue.equals(getOaid())) {
            DeviceID.getOAID(application, new IGetter() {

                @Override
                public void onOAIDGetComplete(String str) {
                    // The result arrives later on the library's callback. Only values with at
                    // least one allowed character are cached, and errors are ignored, leaving the
                    // cache unchanged.
                    if (!TextUtils.isEmpty(str) && DeviceIdStore.isContentValid(str)) {
                        DeviceIdStore.cacheOaid(str);
                    }
                }

                @Override
                public void onOAIDGetError(Exception exc) {
                }
            });
        }
    }

    public void setGeneratedId(String str) {
        setGeneratedIdCache(str);
    }

    public final String getAndroidIdCache() {
        return JFEncrypt.decryptInfo(prefs.getString(androidIdKey));
    }

    public final void setAndroidIdCache(String str) {
        prefs.put(androidIdKey, JFEncrypt.encryptInfo(str));
    }

    /**
     * Cache states: invalidValue means an earlier lookup failed and yields ""; any other non-empty
     * value is returned as is; an empty value triggers a lookup whose result, or the sentinel on
     * failure, is stored.
     */
    public String getAndroidId() {
        String str = invalidValue;
        if (str.equals(getAndroidIdCache())) {
            return "";
        }
        if (!TextUtils.isEmpty(getAndroidIdCache())) {
            return getAndroidIdCache();
        }
        String androidID = DeviceIdentifier.getAndroidID(this.appContext);
        if (!TextUtils.isEmpty(androidID)) {
            setAndroidIdCache(androidID);
            return androidID;
        }
        setAndroidIdCache(str);
        // str always equals itself, so this always returns "".
        return str.equals(str) ? "" : str;
    }

    public final String getCachedDeviceId() {
        return JFEncrypt.decryptInfo(prefs.getString(deviceIdKey));
    }

    public final void setCachedDeviceId(String str) {
        prefs.put(deviceIdKey, JFEncrypt.encryptInfo(str));
    }

    public final String getMacCache() {
        return JFEncrypt.decryptInfo(prefs.getString(macKey));
    }

    public final void setMacCache(String str) {
        prefs.put(macKey, JFEncrypt.encryptInfo(str));
    }

    public final String getImeiCache() {
        return JFEncrypt.decryptInfo(prefs.getString(imeiKey));
    }

    public final void setImeiCache(String str) {
        prefs.put(imeiKey, JFEncrypt.encryptInfo(str));
    }

    public final String getGeneratedIdCache() {
        return JFEncrypt.decryptInfo(prefs.getString(generatedIdKey));
    }

    public final void setGeneratedIdCache(String str) {
        prefs.put(generatedIdKey, JFEncrypt.encryptInfo(str));
    }

    public final String getFallbackId() {
        return JFEncrypt.decryptInfo(prefs.getString(fallbackIdKey));
    }

    public final void setFallbackId(String str) {
        prefs.put(fallbackIdKey, JFEncrypt.encryptInfo(str));
    }

    /**
     * Reads and decrypts the cached OAID, also logging it through Log.d; it returns whatever is
     * stored, including invalidValue.
     */
    public static String getOaid() {
        Log.d(StringDecoder.decodeString(new byte[]{}, new byte[]{}), JFEncrypt.decryptInfo(prefs.getString(oaidKey)));
        return JFEncrypt.decryptInfo(prefs.getString(oaidKey));
    }

    /**
     * Follows the same cache-then-lookup flow as getAndroidId, but a fresh OAID is also rejected
     * when hasValidChars finds no allowed character, and the sentinel is stored instead.
     */
    public String fetchOaid() {
        String str = invalidValue;
        if (str.equals(getOaid())) {
            return "";
        }
        if (!TextUtils.isEmpty(getOaid())) {
            return getOaid();
        }
        String oaid = DeviceIdentifier.getOAID(this.appContext);
        if (TextUtils.isEmpty(oaid) || !hasValidChars(oaid)) {
            saveOaid(str);
            return str.equals(str) ? "" : str;
        }
        saveOaid(oaid);
        return oaid;
    }

    /**
     * Entry point for init's callback; it writes through saveOaid without further checks.
     */
    public static void cacheOaid(String str) {
        saveOaid(str);
    }

    public static void saveOaid(String str) {
        prefs.put(oaidKey, JFEncrypt.encryptInfo(str));
    }

    /**
     * Returns true when at least one character differs from both excluded strings. split("")
     * yields one string per character, so a value made only of excluded characters returns false.
     * Null or empty input also returns false.
     */
    public static boolean hasValidChars(String str) {
        if (str == null || str.equals("")) {
            return false;
        }
        boolean valid = false;
        for (String ch : str.split("")) {
            if (!ch.equals(StringDecoder.decodeString(new byte[]{}, new byte[]{})) && !ch.equals(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Appends a fixed suffix, reverses the whole string, then returns the lowercase MD5 hex of the
     * result. Because reversal follows the append, the suffix ends up at the front.
     */
    public static String hashId(String str) {
        return EncryptUtils.encryptMD5ToString(new StringBuilder().append(str).append(StringDecoder.decodeString(new byte[]{}, new byte[]{})).reverse().toString()).toLowerCase();
    }

    public String getMacAddress() {
        String str = invalidValue;
        if (str.equals(getMacCache())) {
            return "";
        }
        if (!TextUtils.isEmpty(getMacCache())) {
            return getMacCache();
        }
        String macAddress = DeviceUtils.getMacAddress();
        // Only a value matching the isMacAddress pattern is cached; anything else, including null,
        // stores the sentinel.
        if (isMacAddress(macAddress)) {
            setMacCache(macAddress);
            return macAddress;
        }
        setMacCache(str);
        return str.equals(str) ? "" : str;
    }

    public static boolean isMacAddress(String str) {
        if (str == null || str.equals("")) {
            return false;
        }
        // String.matches requires the whole string to match the pattern, not just a part of it.
        return str.matches(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
    }

    /**
     * Caches and returns the IMEI under imeiKey. An empty IMEI, one equal to a fixed rejected
     * string, or an exception all lead to the sentinel being stored and "" being returned.
     */
    public String getSerialNumber() {
        String str = invalidValue;
        if (str.equals(getImeiCache())) {
            return "";
        }
        if (!TextUtils.isEmpty(getImeiCache())) {
            return getImeiCache();
        }
        try {
            String imei = DeviceIdentifier.getIMEI(this.appContext);
            if (!TextUtils.isEmpty(imei)) {
                if (!imei.equals(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                    setImeiCache(imei);
                    return imei;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setImeiCache(str);
        if (!str.equals(str)) {
            return str;
        }
        return "";
    }

    public String getDeviceId() {
        if (!TextUtils.isEmpty(getCachedDeviceId())) {
            // Outside the SDK's first-active state, the cached id is returned without checking it
            // against the OAID.
            if (!SDKData.getSdkFirstActive()) {
                return getCachedDeviceId();
            }
            // While first-active, the cached id is kept only if it still equals the MD5 of the
            // cached OAID. Otherwise it is recomputed below, for example after the OAID has
            // changed.
            if (!TextUtils.isEmpty(getOaid())) {
                String oaidHash = EncryptUtils.encryptMD5ToString(getOaid()).toLowerCase();
                if (getCachedDeviceId().equals(oaidHash)) {
                    return getCachedDeviceId();
                }
            }
        }
        // Fallback order: cached OAID unless it is the sentinel, then a fresh OAID, IMEI, Android
        // ID and finally a random UUID. Each choice is stored as lowercase MD5 hex under
        // deviceIdKey.
        if (!TextUtils.isEmpty(getOaid())) {
            if (!invalidValue.equals(getOaid())) {
                String deviceId = EncryptUtils.encryptMD5ToString(getOaid()).toLowerCase();
                setCachedDeviceId(deviceId);
                return deviceId;
            }
        }
        String oaid = DeviceIdentifier.getOAID(this.appContext);
        if (!TextUtils.isEmpty(oaid) && hasValidChars(oaid)) {
            // The fresh OAID is saved first so that the hash below can read it back through
            // getOaid.
            saveOaid(oaid);
            String deviceId = EncryptUtils.encryptMD5ToString(getOaid()).toLowerCase();
            setCachedDeviceId(deviceId);
            return deviceId;
        }
        try {
            String imei = DeviceIdentifier.getIMEI(this.appContext);
            if (!TextUtils.isEmpty(imei)) {
                if (!imei.equals(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                    String deviceId = EncryptUtils.encryptMD5ToString(imei).toLowerCase();
                    setCachedDeviceId(deviceId);
                    return deviceId;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Queries the library directly rather than getAndroidId, so the androidIdKey cache and its
        // sentinel are neither read nor written here.
        String androidID = DeviceIdentifier.getAndroidID(this.appContext);
        if (!TextUtils.isEmpty(androidID)) {
            String deviceId = EncryptUtils.encryptMD5ToString(androidID).toLowerCase();
            setCachedDeviceId(deviceId);
            return deviceId;
        }
        // Last resort: the value is random, but once cached it is returned by later calls.
        String deviceId = EncryptUtils.encryptMD5ToString(hashId(UUID.randomUUID().toString())).toLowerCase();
        setCachedDeviceId(deviceId);
        return deviceId;
    }

    public static DeviceIdStore getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Plain static assignment with no synchronisation; the value is visible process-wide.
     */
    public static void setMemoryId(String str) {
        memoryId = str;
    }

    public static String getMemoryId() {
        return memoryId;
    }

    public static boolean isContentValid(String str) {
        return hasValidChars(str);
    }
}
