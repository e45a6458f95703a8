/*
 * Installs an APK file either with a shell command, when the app is a system app or root is
 * available, or by launching an installer activity through an intent. installFile first resolves
 * the canonical path. It then checks the static rootEnabled flag, which setRootEnabled sets. When
 * the flag is on, installApkPath picks the shell route or the intent route. When it is off,
 * installByIntent is used directly. The intent route builds a FileProvider content URI with
 * read-grant flags and starts it only when some activity resolves it. Shell routes count as
 * successful when the command output contains decoded marker text.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.core.content.FileProvider;

import com.obdeno.fxkernel.framework.utils.ShellUtils;

import java.io.File;
import java.io.IOException;

/**
 * Static-only helper whose one shared state is rootEnabled; it starts false, so installFile takes
 * the intent route until setRootEnabled(true) is called.
 */
public final class ApkInstaller {

    /**
     * Used with startActivityForResult when the caller is an Activity, so the outcome arrives in
     * its onActivityResult under this code.
     */
    public static final int REQUEST_INSTALL = 1993;
    public static final int MODE_NONE = 0;
    /**
     * Mode values returned by detectRootMode and compared in getShellPrefix; MODE_NONE stands for
     * any other answer.
     */
    public static final int MODE_SYSTEM = 1;
    public static final int MODE_SECONDARY = 2;
    public static boolean rootEnabled;

    /**
     * Always throws, so the class cannot be instantiated and is used only through its static
     * members.
     */
    public ApkInstaller() {
        throw new UnsupportedOperationException(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
    }

    /**
     * Builds each candidate as a directory entry from paths followed by the decoded binary name,
     * and returns true at the first one that exists; it returns false when none match.
     */
    public static boolean hasSuBinary() {
        String suBinary = StringDecoder.decodeString(new byte[]{}, new byte[]{});
        String[] paths = {};
        for (int i = 0; i < paths.length; i++) {
            String path = paths[i];
            File file = new File(path + suBinary);
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any exception thrown while building, resolving or starting the intent is logged and turned
     * into false.
     */
    public static boolean startInstallIntent(Context context, File file) {
        try {
            Intent it = buildInstallIntent(context, file);
            PackageManager pm = context.getPackageManager();
            // Resolving first means no launch is attempted when no activity handles the action and
            // MIME type; that case returns false.
            if (pm.queryIntentActivities(it, 0).size() > 0) {
                // An Activity caller gets a result callback; any other Context starts the
                // installer without one, which works because buildInstallIntent sets
                // FLAG_ACTIVITY_NEW_TASK.
                if (context instanceof Activity) {
                    ((Activity)context).startActivityForResult(it, REQUEST_INSTALL);
                    return true;
                }
                context.startActivity(it);
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns false at once for a blank or missing path. getShellPrefix runs its own detection
     * command before the install command runs.
     */
    public static boolean installWithShell(Context context, String filename) {
        File file = fileFromPath(filename);
        if (!fileExists(file)) {
            return false;
        }
        // The command is decoded text plus the root-mode prefix, a space, and the filename with
        // each space replaced by decoded text.
        String pref = StringDecoder.decodeString(new byte[]{}, new byte[]{}) + getShellPrefix();
        String line = StringDecoder.decodeString(new byte[]{}, new byte[]{}) + pref + " "
                + filename.replace(" ", StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        // The second argument asks for root only when the app is not a system app; the exit code
        // is ignored here, and only the output text decides success.
        ShellUtils.CommandResult result = ShellUtils.execCmd(line, !isSystemApp(context), true);
        if (result.successMsg != null && (result.successMsg.contains(StringDecoder.decodeString(new byte[]{}, new byte[]{})) || result.successMsg.contains(StringDecoder.decodeString(new byte[]{}, new byte[]{})))) {
            return true;
        }
        return false;
    }

    /**
     * Runs a shell query and maps the first digit of its output to a mode (1, 2 or 0 otherwise).
     */
    public static int detectRootMode() {
        // Worked cases: output starting with 1 gives 1, with 2 gives 2, with 7 gives 0, and with a
        // letter it throws NumberFormatException and gives 0.
        String command = StringDecoder.decodeString(new byte[]{}, new byte[]{});
        ShellUtils.CommandResult result = ShellUtils.execCmd(command, false, true);
        // This guard ensures substring(0, 1) always has a character to read; a non-zero exit or
        // empty output gives 0.
        if (result.result != 0 || result.successMsg == null || result.successMsg.length() <= 0) {
            return 0;
        }
        try {
            int mode = Integer.parseInt(result.successMsg.substring(0, 1));
            if (mode != 1) {
                if (mode == 2) {
                    return 2;
                }
                return 0;
            }
            return 1;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns null on any failure; for example, FileProvider.getUriForFile throws
     * IllegalArgumentException for a file outside the provider's configured paths.
     */
    public static Intent buildInstallIntent(Context context, File file) {
        try {
            String ACTION_INSTALL = StringDecoder.decodeString(new byte[]{}, new byte[]{});
            Intent intent = new Intent(ACTION_INSTALL);
            // setFlags replaces all flags, so it must come before addFlags or the URI grant flags
            // would be cleared.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            // The authority is the application package name plus a decoded suffix, and it has to
            // match a FileProvider declared in the manifest.
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + StringDecoder.decodeString(new byte[]{}, new byte[]{}), file),
                    StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null, empty and whitespace-only paths give null; any other path yields a File without
     * checking that it exists.
     */
    public static File fileFromPath(String filePath) {
        if (isBlank(filePath)) {
            return null;
        }
        return new File(filePath);
    }

    public static void setRootEnabled(boolean isRootEnable) {
        rootEnabled = isRootEnable;
    }

    public static boolean isSystemApp(Context context) {
        return context != null && isSystemPackageName(context, context.getPackageName());
    }

    /**
     * The shell route installs under the calling app's package name; otherwise the system
     * installer is launched.
     */
    public static boolean installApkPath(Context context, String filePath) {
        if (isSystemApp(context) || ShellUtils.checkRootPermission()) {
            return installByPackageName(context, filePath);
        }
        return installByIntent(context, filePath);
    }

    /**
     * Returns true only when FLAG_SYSTEM is set; null or empty input and unknown packages (logged)
     * return false.
     */
    public static boolean isSystemPackage(PackageManager pm, String pkgName) {
        if (pm == null || pkgName == null || pkgName.length() == 0) {
            return false;
        }
        try {
            ApplicationInfo ai = pm.getApplicationInfo(pkgName, 0);
            if (ai != null && (ai.flags&ApplicationInfo.FLAG_SYSTEM) > 0) {
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * The command is decoded text, pkgName, decoded text and filePath joined in that order, and it
     * runs with root only if hasSuBinary finds the binary.
     */
    public static boolean runInstallCommand(String pkgName, String filePath) {
        File file = fileFromPath(filePath);
        if (!fileExists(file)) {
            return false;
        }
        boolean hasSuBinary = hasSuBinary();
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        sb.append(pkgName);
        sb.append(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        sb.append(filePath);
        ShellUtils.CommandResult result = ShellUtils.execCmd(sb.toString(), hasSuBinary);
        // Output is lower-cased before matching, so the decoded marker is found regardless of
        // letter case.
        if (result.successMsg != null && result.successMsg.toLowerCase().contains(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
            return true;
        }
        return false;
    }

    /**
     * Runs the detection shell command on every call; mode 1 and mode 2 each return their own
     * decoded prefix, and anything else returns an empty string.
     */
    public static String getShellPrefix() {
        int mode = detectRootMode();
        if (mode != MODE_SYSTEM) {
            if (mode != MODE_SECONDARY) {
                return "";
            }
            return StringDecoder.decodeString(new byte[]{}, new byte[]{});
        }
        return StringDecoder.decodeString(new byte[]{}, new byte[]{});
    }

    public static boolean installFile(Context context, File file) throws IOException {
        boolean isRootEnable = isRootEnabled();
        // The canonical path resolves relative parts and links, and an IOException from resolving
        // it propagates to the caller.
        String realFilePath = file.getCanonicalPath();
        if (isRootEnable) {
            return installApkPath(context, realFilePath);
        }
        return installByIntent(context, realFilePath);
    }

    public static boolean installByPackageName(Context context, String filePath) {
        return runInstallCommand(context.getPackageName(), filePath);
    }

    /**
     * Uses Character.isWhitespace, so " \t" is blank and " a" is not.
     */
    public static boolean isBlank(String str) {
        int len;
        if (str == null || (len = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < len; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isSystemPackageName(Context context, String pkgName) {
        return context != null && isSystemPackage(context.getPackageManager(), pkgName);
    }

    public static boolean isRootEnabled() {
        return rootEnabled;
    }

    public static boolean installByIntent(Context context, String apkFilePath) {
        File file = fileFromPath(apkFilePath);
        // The short-circuit means the installer is never launched for a blank or missing path.
        return fileExists(file) && startInstallIntent(context, file);
    }
}
