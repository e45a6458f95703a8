/*
 * Persists one encrypted user record, on the SD card or in SDKData, and remembers in SDKData which
 * place was used. saveUserRecord encrypts and, according to the stored mode, tries the file first
 * and falls back to SDKData when the write fails. readUserRecord reads from the place the mode
 * names, decrypts, and resets the mode to none when nothing is found. The file is named after the
 * device manufacturer, or a decoded default, plus a suffix, and lives in a decoded folder on the
 * SD card.
 */
package com.obdeno.fxkernel.pack;

import android.text.TextUtils;

import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.framework.safe.JFEncrypt;
import com.obdeno.fxkernel.framework.utils.DeviceUtils;
import com.obdeno.fxkernel.framework.utils.FileUtils;
import com.obdeno.fxkernel.framework.utils.SDCardUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class UserRecordStore {

    /**
     * All three strings are decoded once when the class initializes.
     */
    public final static String ENCRYPT_KEY = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    public final static String RECORD_FILE_SUFFIX = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    public final static String FOLDER_NAME = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    /**
     * Store modes kept through SDKData: none yet, SD card file, or SDKData record.
     */
    public static final int STORE_NONE = 0;
    public static final int STORE_FILE = 1;
    public static final int STORE_PREFS = 2;

    public static void saveUserRecord(String content) {
        // This is the first encryption layer; writeEncryptedFile adds a second, so the file holds
        // text encrypted twice while SDKData holds it encrypted once, and the read path removes
        // layers to match.
        content = JFEncrypt.encryptInfo(ENCRYPT_KEY, content);
        int storeWh = SDKData.getUserStoreWh();
        // Mode none or file, or any other value, tries the file and falls back to SDKData on
        // failure; once the mode is prefs, saves go straight to SDKData and never try the file
        // again.
        if (storeWh == STORE_NONE) {
            boolean result = writeEncryptedFile(getManufacturerOrDefault() + RECORD_FILE_SUFFIX, content);
            if (!result) {
                SDKData.setUserRecord(content);
                SDKData.setUserStoreWh(STORE_PREFS);
            } else {
                SDKData.setUserStoreWh(STORE_FILE);
            }
        } else if (storeWh == STORE_PREFS) {
            SDKData.setUserRecord(content);
            SDKData.setUserStoreWh(STORE_PREFS);
        } else if (writeEncryptedFile(getManufacturerOrDefault() + RECORD_FILE_SUFFIX, content)) {
            SDKData.setUserStoreWh(STORE_FILE);
        } else {
            SDKData.setUserRecord(content);
            SDKData.setUserStoreWh(STORE_PREFS);
        }
    }

    /**
     * Returns null when the name is empty, the SD card is not available, FileUtils reports
     * failure, or an exception is thrown.
     */
    public static File getRecordFile(String fileName) {
        if (!TextUtils.isEmpty(fileName) && SDCardUtils.isSDCardEnable()) {
            try {
                String path = SDCardUtils.getSDCardPath()
                        + File.separator
                        + FOLDER_NAME
                        + File.separator
                        + fileName;
                if (FileUtils.createOrExistsFile(path)) {
                    return new File(path);
                }
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
        return null;
    }

    /**
     * For example, a reported manufacturer of "Acme" gives a record file named "Acme" followed by
     * RECORD_FILE_SUFFIX.
     */
    public static String getManufacturerOrDefault() {
        String manufacturer = DeviceUtils.getManufacturer();
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = StringDecoder.decodeString(new byte[]{}, new byte[]{});
        }
        return manufacturer;
    }

    public static boolean writeEncryptedFile(String fileName, String content) {
        try {
            if (SDCardUtils.isSDCardEnable()) {
                try {//写到sd卡里
                    File myRecord = getRecordFile(fileName);
                    // The false flag overwrites the file instead of appending. A null from
                    // getRecordFile makes getAbsolutePath throw, which the catch below turns into
                    // false.
                    try (FileWriter fw = new FileWriter(myRecord.getAbsolutePath(), false)) {
                        String log = JFEncrypt.encryptInfo(ENCRYPT_KEY, content);
                        fw.write(log);
                    }
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return false;
    }

    public static String readUserRecord() {
        String content;
        int storeWh = SDKData.getUserStoreWh();
        if (storeWh == STORE_NONE) {
            // Mode none probes the file and, if it finds content, records file as the mode for
            // later calls.
            content = readEncryptedFile(getManufacturerOrDefault() + RECORD_FILE_SUFFIX);
            if (!TextUtils.isEmpty(content)) {
                SDKData.setUserStoreWh(STORE_FILE);
            }
        } else if (storeWh == STORE_PREFS) {
            content = SDKData.getUserRecord();
            if (!TextUtils.isEmpty(content)) {
                SDKData.setUserStoreWh(STORE_PREFS);
            }
        } else {
            content = readEncryptedFile(getManufacturerOrDefault() + RECORD_FILE_SUFFIX);
            if (!TextUtils.isEmpty(content)) {
                SDKData.setUserStoreWh(STORE_FILE);
            }
        }
        // Decryption runs here for every branch: for SDKData this removes the only layer, and for
        // the file it removes the outer layer left by readEncryptedFile.
        content = JFEncrypt.decryptInfo(ENCRYPT_KEY, content);
        // An empty result resets the mode to none and returns null, so the next save probes the
        // file again.
        if (TextUtils.isEmpty(content)) {
            SDKData.setUserStoreWh(STORE_NONE);
            content = null;
        }
        return content;
    }

    public static String readEncryptedFile(String fileName) {
        try {
            if (SDCardUtils.isSDCardEnable()) {//如果sd卡存在
                File sd = getRecordFile(fileName);
                String content = "";
                BufferedReader br = null;
                try {
                    br = new BufferedReader(new FileReader(sd));
                    String tmp;
                    // Lines are joined with no separator, so any line breaks in the file are
                    // dropped before decryption.
                    while ((tmp = br.readLine()) != null) {
                        content += tmp;
                    }
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (br != null) {
                            br.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (content.equals("")) {
                    return null;
                } else {
                    // Removes the extra encryption layer that writeEncryptedFile added.
                    content = JFEncrypt.decryptInfo(ENCRYPT_KEY, content);
                    return content;
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return null;
    }
}
