/*
 * Gathers a role report's type, role and server through the chained SubmitBuilder, checks that all
 * five are set, and turns them into a map keyed by JFConstants' SUBMIT_ names. debugParam uses the
 * same debug confirmation as payments, so the callback runs at once unless SDKData's log switch is
 * on.
 */
package com.obdeno.fxkernel.core.api;

import android.app.Activity;
import android.text.TextUtils;

import com.obdeno.fxkernel.framework.view.common.ConfirmDialog;

import java.util.HashMap;

/**
 * 角色上报参数，由SubmitBuilder创建
 */
public class JFSubmitInfo {
    private String type;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;

    private JFSubmitInfo() {
    }

    /**
     * 上报类型、角色与区服都已设置
     */
    public boolean checkParam() {
        // All five fields are required, and an empty string fails just as null does. The type is
        // not compared against the SUBMIT_TYPE_* constants.
        return !TextUtils.isEmpty(type) && !TextUtils.isEmpty(roleId) && !TextUtils.isEmpty(roleName)
                && !TextUtils.isEmpty(serverId) && !TextUtils.isEmpty(serverName);
    }

    /**
     * Always holds exactly five keys. Unset fields map to null, and each call returns a new map.
     */
    public HashMap<String, String> toHash() {
        HashMap<String, String> map = new HashMap<>();
        map.put(JFConstants.SUBMIT_TYPE, type);
        map.put(JFConstants.SUBMIT_ROLE_ID, roleId);
        map.put(JFConstants.SUBMIT_ROLE_NAME, roleName);
        map.put(JFConstants.SUBMIT_SERVER_ID, serverId);
        map.put(JFConstants.SUBMIT_SERVER_NAME, serverName);
        return map;
    }

    /**
     * 调试模式下先弹窗展示参数，确认后继续；否则直接继续
     */
    public void debugParam(Activity activity, ConfirmDialog.ConfirmCallback callback) {
        JFPayInfo.confirmInDebug(activity, toHash(), callback);
    }

    public static class SubmitBuilder {
        /**
         * build returns this same instance, so setters called later still change it.
         */
        private final JFSubmitInfo info = new JFSubmitInfo();

        public SubmitBuilder submitType(String type) {
            info.type = type;
            return this;
        }

        public SubmitBuilder submitRoleId(String roleId) {
            info.roleId = roleId;
            return this;
        }

        public SubmitBuilder submitRoleName(String roleName) {
            info.roleName = roleName;
            return this;
        }

        public SubmitBuilder submitServerId(String serverId) {
            info.serverId = serverId;
            return this;
        }

        public SubmitBuilder submitServerName(String serverName) {
            info.serverName = serverName;
            return this;
        }

        public JFSubmitInfo build() {
            return info;
        }
    }
}
