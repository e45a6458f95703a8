/*
 * Loads SDK settings from a properties file in the app's assets, checks the required values and
 * exposes them through getters. The constructor reads the file once and copies selected properties
 * into fields. A channel marker found among the installed APK's zip entries overrides the package
 * id from the file. A missing file or missing required ids stop construction with a
 * RuntimeException, while the optional agreement and privacy values fall back to fixed defaults.
 */
package com.obdeno.fxkernel.core.sdk.config;

import android.content.Context;
import android.text.TextUtils;

import com.obdeno.fxkernel.framework.common.JFUtils;
import com.obdeno.fxkernel.pack.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKConfig {

    private static final String DOCUMENT_PREFIX = StringDecoder.decodeString(new byte[]{},
            new byte[]{});
    private static final String DOCUMENT_FILENAME = StringDecoder.decodeString(new byte[]{}, new byte[]{});

    /**
     * Path of the config file inside assets, joined with the platform file separator.
     */
    private static final String CONFIG_FILE_NAME = DOCUMENT_PREFIX + File.separator + DOCUMENT_FILENAME;
    private final Context ctx;
    private Properties properties;

    private boolean isLand;
    private String gameId;
    private String partnerId;
    private String kfQQ;
    private String pkgId;
    private String userAgree;
    private String userPrivacy;

    /**
     * Every call builds a new instance and re-reads the assets file, so it can throw whatever the
     * constructor throws.
     */
    public static SDKConfig init(Context ctx) {
        return new SDKConfig(ctx);
    }

    private SDKConfig(Context ctx) {
        properties = JFUtils.readAssetsConfig(ctx, CONFIG_FILE_NAME);
        this.ctx = ctx;
        // A null result from the assets reader is fatal here, and this check must come before any
        // property lookup, which would otherwise fail with a NullPointerException.
        if (this.properties == null) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{},
                    new byte[]{}));
        }
        this.gameId = properties.getProperty(StringDecoder.decodeString(new byte[]{},
                new byte[]{}));
        this.partnerId = properties.getProperty(StringDecoder.decodeString(new byte[]{},
                new byte[]{}));
        // A non-empty channel read from the APK takes priority over the package id in the
        // properties file.
        if (TextUtils.isEmpty(getChannelMsg(ctx))) {
            this.pkgId = properties.getProperty(StringDecoder.decodeString(new byte[]{},
                    new byte[]{}));
        } else {
            this.pkgId = getChannelMsg(ctx);
        }
        // If neither the APK channel nor the file gave a package id, a fixed default is used, so
        // pkgId is never empty after this step.
        if (TextUtils.isEmpty(pkgId)) {
            this.pkgId = StringDecoder.decodeString(new byte[]{},
                    new byte[]{});
        }
        String land = "";
        if (properties.containsKey(StringDecoder.decodeString(new byte[]{},
                new byte[]{}))) {
            land = properties.getProperty(StringDecoder.decodeString(new byte[]{},
                    new byte[]{}));
        }
        // A missing or empty value counts as true, a value equal to the one decoded constant also
        // gives true, and any other non-empty text gives false.
        if (TextUtils.isEmpty(land)) {
            this.isLand = true;
        } else {
            if (land.equals(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                this.isLand = true;
            } else {
                this.isLand = false;
            }
        }

        // Unlike the agreement and privacy values, kfQQ has no default and stays null when its key
        // is absent.
        if (properties.containsKey(StringDecoder.decodeString(new byte[]{},
                new byte[]{}))) {
            this.kfQQ = properties.getProperty(StringDecoder.decodeString(new byte[]{},
                    new byte[]{}));
        }

        if (properties.containsKey(StringDecoder.decodeString(new byte[]{},
                new byte[]{}))) {
            this.userAgree = properties.getProperty(StringDecoder.decodeString(new byte[]{},
                    new byte[]{}));
        }


        if (properties.containsKey(StringDecoder.decodeString(new byte[]{},
                new byte[]{}))) {
            this.userPrivacy = properties.getProperty(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }

        // The required ids are only checked after all fields are read, so a failure here discards
        // an instance that is already filled in.
        if (TextUtils.isEmpty(this.gameId)) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{},
                    new byte[]{}));
        }
        if (TextUtils.isEmpty(this.partnerId)) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
        if (TextUtils.isEmpty(this.userAgree)){
            this.userAgree=StringDecoder.decodeString(new byte[]{},
                    new byte[]{});
        }
        if (TextUtils.isEmpty(this.userPrivacy)){
            this.userPrivacy=StringDecoder.decodeString(new byte[]{},
                    new byte[]{});
        }
    }

    /**
     * Opens the installed APK at sourceDir as a zip and scans its entries in order. The first
     * entry whose name starts with a fixed prefix wins. The channel is that name with every
     * occurrence of a fixed text removed. An IOException is printed and gives an empty result, so
     * this method never returns null.
     */
    public static String getChannelMsg(Context context) {
        StringDecoder.decodeString(new byte[]{},
                new byte[]{});
        String channel = "";
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String entryName = ((ZipEntry) entries.nextElement()).getName();
                if (entryName.startsWith(StringDecoder.decodeString(new byte[]{},
                        new byte[]{}))) {
                    channel = entryName.replace(StringDecoder.decodeString(new byte[]{},
                            new byte[]{}), "");
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (channel != null && channel.length() > 0) {
            return channel;
        }
        return "";
    }

    public String getGameId() {
        return gameId;
    }

    public String getKfQQ() {
        return kfQQ;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPkgId() {
        return pkgId;
    }

    public String getUserAgree() {
        return userAgree;
    }

    public String getUserPrivacy() {
        return userPrivacy;
    }

    public boolean isLand() {
        return isLand;
    }

    /**
     * Serialises gameId, partnerId and pkgId plus one constant entry. kfQQ, isLand and the
     * agreement and privacy values are left out. On a JSONException it returns a fixed string
     * instead of throwing.
     */
    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();

            json.put(StringDecoder.decodeString(new byte[]{},
                    new byte[]{}), gameId);
            json.put(StringDecoder.decodeString(new byte[]{},
                    new byte[]{}), partnerId);
            json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}),
                    pkgId);
            json.put(StringDecoder.decodeString(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return StringDecoder.decodeString(new byte[]{}, new byte[]{});
        }
    }

}
