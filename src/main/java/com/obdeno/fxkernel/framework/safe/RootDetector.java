/*
 * Combines two root checks in isDeviceRooted. One looks for a decoded marker in the build's tags,
 * the other for any of nine decoded file paths. Because the || short-circuits, the file checks run
 * only when the tags check returns false.
 */
package com.obdeno.fxkernel.framework.safe;

import android.os.Build;

import com.obdeno.fxkernel.pack.StringDecoder;

import java.io.File;

public class RootDetector {

    public static boolean hasSuspiciousBuildTags() {
        String tags = Build.TAGS;
        // Build.TAGS can be null. That case is guarded and yields false rather than throwing.
        return tags != null && tags.contains(StringDecoder.decodeString(new byte[]{},
                new byte[]{}));
    }

    public static boolean hasRootFiles() {
        String[] paths = {
                StringDecoder.decodeString(new byte[]{},
                        new byte[]{}),
                StringDecoder.decodeString(new byte[]{},
                        new byte[]{}),
                StringDecoder.decodeString(new byte[]{},
                        new byte[]{}),
                StringDecoder.decodeString(new byte[]{},
                        new byte[]{}),
                StringDecoder.decodeString(new byte[]{},
                        new byte[]{}),
                StringDecoder.decodeString(new byte[]{},
                        new byte[]{}),
                StringDecoder.decodeString(new byte[]{},
                        new byte[]{}),
                StringDecoder.decodeString(new byte[]{},
                        new byte[]{}),
                StringDecoder.decodeString(new byte[]{},
                        new byte[]{})};
        for (String path : paths) {
            // File.exists returns false when a path cannot be checked, so such a path is treated
            // as absent. The loop returns at the first path that exists.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDeviceRooted() {
        return hasSuspiciousBuildTags() || hasRootFiles();
    }
}
