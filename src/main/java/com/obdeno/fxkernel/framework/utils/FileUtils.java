/*
 * File helpers that take a path string and report success as a boolean; a null path always fails.
 */
package com.obdeno.fxkernel.framework.utils;

import java.io.File;
import java.io.IOException;

public final class FileUtils {
    private FileUtils() {
    }

    public static boolean deleteFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        // A path that does not exist counts as deleted, and an existing directory is never
        // deleted, returning false.
        return !file.exists() || (file.isFile() && file.delete());
    }

    public static boolean createOrExistsFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        if (file.exists()) {
            // An existing directory at this path makes the call fail rather than succeed.
            return file.isFile();
        }
        File dir = file.getParentFile();
        // Missing parent directories are created first, and failing to create them returns false
        // before createNewFile runs.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
