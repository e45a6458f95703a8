/*
 * Answers questions about the current process: it reads a process name from the proc filesystem,
 * decides whether the process runs inside a sandbox, logs the sandbox version and launch mode, and
 * blocks SDK intents with a toast until privacy consent is given. isSandboxed and logVmVersion
 * both parse the lb.vm.version property and read the launch mode through getLaunchMode. All
 * members are static and hold no state.
 */
package com.galtenor.lbsdk.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * <p>Description: 进程启动工具类</p>
 */
public class ProcessLaunchUtil {

    private static final String TAG = "b";

    /**
     * @param pid 当前进程 Id
     * @return 根据进程Id 返回当前进程名称
     */
    public static final String getProcessName(int pid) {
        // Returns null when the cmdline file can't be read or is empty, so callers must handle a
        // missing name.
        return readProcessCmdline(pid);
    }

    /**
     * @return 判断当前进程是否为沙箱进程
     */
    public static boolean isSandboxed() {
        // Stays -1 when the property is unset; a non-numeric value makes parseInt throw out of
        // this method.
        int vm_version = -1;
        boolean result = false;
        String vm_version_string = System.getProperty("lb.vm.version");
        if (vm_version_string != null) {
            vm_version = Integer.parseInt(vm_version_string);
        }
        String launchMode = getLaunchMode();
        // With a positive version, only launch mode HU or no launch mode counts as sandboxed;
        // otherwise the result is true just when the proxy class loads, and a failed load leaves
        // it false.
        if (vm_version > 0) {
            if ("HU".equals(launchMode) || launchMode == null) {
                result = true;
            }
        } else {
            try {
                Class classApplicationProxy = Class.forName(
                        "com.galtenor.kxqp.platform.gameplugin.ApplicationProxy");
                if (classApplicationProxy != null) {
                    result = true;
                }
            } catch (Exception e) {
            }
        }
        return result;
    }


    /**
     * <p>Description: 拦截隐私 Intent 意图 </p>
     * <p>
     * 未完成隐私确认时，拦截 SDK 相关的 Intent 并弹出提示。
     * </p>
     *
     * @param context            上下文
     * @param intent             隐私 Intent 意图
     * @param isSetPrivacyIntent 是否已进行隐私控制状态
     * @return 是否拦截 Intent 意图
     */
    public static boolean interceptPrivacyIntent(final Context context, Intent intent, boolean isSetPrivacyIntent) {
        String intent_action = "";
        String intent_component_classname = "";
        if (isSetPrivacyIntent) return false;
        if (intent.getAction() != null) {
            intent_action = intent.getAction();
        }

        if (intent.getComponent() != null) {
            intent_component_classname = intent.getComponent().getClassName();
        }
        String[] intents = {"com.galtenor.open.action.gameverchk", "com.galtenor.open.action.apkverchk",
                "com.galtenor.open.action.dmchk", "com.galtenor.open.action.fw",
                "com.galtenor.open.action.bwbxdla", "com.galtenor.open.NEXT_CHAPTER",
                "com.galtenor.open.action.PLAT_DO",
                "com.galtenor.lbsdk.action.BGService",
                "com.galtenor.open.action.startAssistActivity",
                "com.galtenor.open.action.startNextChapter",
                "com.galtenor.open.action.startPromptActivity"};
        boolean isHasSdkIntent = false;
        for (String intentAction : intents) {
            // Matching is by substring, so an action that merely contains a listed string, such as
            // a listed action plus a suffix, is intercepted too; an intent without an action is
            // compared as an empty string and never matches.
            if (intent_action.contains(intentAction)) {
                isHasSdkIntent = true;
                break;
            }
        }

        if (isHasSdkIntent) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one; the toast is posted for later and the method returns true at once.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "当前未调用隐私接口LebianSdk.setPrivacyChecked,sdk功能不完整", Toast.LENGTH_LONG).show();
                }
            });
            return true;
        } else if (intent_component_classname.contains("BGService")) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "当前未调用隐私接口LebianSdk.setPrivacyChecked,sdk功能不完整", Toast.LENGTH_LONG).show();
                }
            });
            return true;
        } else {
            return false;
        }
    }


    private static String readProcessCmdline(int pid) {
        FileInputStream is = null;
        try {
            String cmdPath = "/proc/" + pid + "/cmdline";
            is = new FileInputStream(cmdPath);

            byte[] buffer = new byte[256];
            int len = 0;
            int b;
            // Stops at the first zero byte, end of file or 256 bytes, whichever comes first;
            // cmdline separates arguments with zero bytes, so only the first is kept, e.g.
            // "app:remote\0x" gives "app:remote".
            while ((b = is.read()) > 0 && len < buffer.length) {
                buffer[len++] = (byte) b;
            }

            if (len > 0) {
                return new String(buffer, 0, len, "UTF-8");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 输出当前沙箱版本
     * return true 表示沙箱版本大于 0 且 launchMode 为 MA
     */
    public static boolean logVmVersion() {
        int vm_version = -1;
        String vm_version_string = System.getProperty("lb.vm.version");
        if (vm_version_string != null) {
            vm_version = Integer.parseInt(vm_version_string);
        }

        String launchMode = getLaunchMode();
        LogUtil2.logFormat(TAG, "lb.vm.version %d, launchMode: %s", vm_version, launchMode);
        // Only a positive version together with launch mode MA returns true; the version is logged
        // as -1 when the property is unset.
        if (vm_version > 0) {
            return "MA".equals(launchMode);
        } else {
            return false;
        }
    }

    public static String getLaunchMode() {
        return System.getProperty("lb.vm.launchMode");
    }
}
