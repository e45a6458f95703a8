/*
 * Checks, without prompting, whether this process already holds each given permission and reports
 * the split to one callback. Use it as a chain: permission(...), then callback(...), then
 * request(). request only reads the current grant state through the Utils context and never asks
 * the user.
 */
package com.obdeno.fxkernel.framework.permission;

import android.content.pm.PackageManager;
import android.os.Process;

import com.obdeno.fxkernel.framework.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 检查权限是否已授予，并按结果回调
 */
public final class PermissionUtils {
    private final List<String> permissions;
    private FullCallback callback;

    private PermissionUtils(String... permissions) {
        // Arrays.asList keeps the caller's order and duplicates, so a permission listed twice is
        // checked and reported twice.
        this.permissions = Arrays.asList(permissions);
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (Utils.getContext().checkPermission(permission, Process.myPid(), Process.myUid())
                    == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        // Without a callback the checks still run, but their result is dropped.
        if (callback == null) {
            return;
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted);
        } else {
            // A single denial sends everything to onDenied, and the granted ones are not reported
            // there; the first list is always empty here.
            callback.onDenied(new ArrayList<String>(), denied);
        }
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }
}
