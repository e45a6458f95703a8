/*
 * Collects one payment order's parameters through the chained PayBuilder, checks the required ones
 * and flattens them into a string map keyed by JFConstants' PAY_ names. A caller builds the
 * object, calls checkParam, then passes a callback to debugParam. That callback runs at once, or
 * only after the user confirms a dialog listing the map when SDKData's log switch is on. The
 * static confirmInDebug is shared with JFSubmitInfo.
 */
package com.obdeno.fxkernel.core.api;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.framework.view.common.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付参数，由PayBuilder创建
 */
public class JFPayInfo {
    private String orderId;
    private String money;
    private String orderName;
    private String ext;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String productId;
    private String uniqueOrderCode;
    private int rate;

    /**
     * Private, so PayBuilder is the only way to create an instance.
     */
    private JFPayInfo() {
    }

    /**
     * 订单号、金额、商品名、角色与区服都已设置
     */
    public boolean checkParam() {
        // ext, productId, uniqueOrderCode and rate are optional. An empty string counts as
        // missing, just like null.
        return !TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(money) && !TextUtils.isEmpty(orderName)
                && !TextUtils.isEmpty(roleId) && !TextUtils.isEmpty(roleName)
                && !TextUtils.isEmpty(serverId) && !TextUtils.isEmpty(serverName);
    }

    /**
     * Builds a new map on every call, so editing the returned map does not change this object.
     * Unset fields still get their key, with a null value.
     */
    public HashMap<String, String> toHash() {
        HashMap<String, String> map = new HashMap<>();
        map.put(JFConstants.PAY_M_ORDER_ID, orderId);
        map.put(JFConstants.PAY_MONEY, money);
        map.put(JFConstants.PAY_ORDER_NAME, orderName);
        map.put(JFConstants.PAY_EXT, ext);
        map.put(JFConstants.PAY_ROLE_ID, roleId);
        map.put(JFConstants.PAY_ROLE_NAME, roleName);
        map.put(JFConstants.PAY_SERVER_ID, serverId);
        map.put(JFConstants.PAY_SERVER_NAME, serverName);
        map.put(JFConstants.PAY_PRODUCT_ID, productId);
        map.put(JFConstants.PAY_UNIQUE_ORDER_CODE, uniqueOrderCode);
        map.put(JFConstants.PAY_RATE, String.valueOf(rate));
        return map;
    }

    /**
     * 调试模式下先弹窗展示参数，确认后继续；否则直接继续
     */
    public void debugParam(Activity activity, ConfirmDialog.ConfirmCallback callback) {
        confirmInDebug(activity, toHash(), callback);
    }

    /**
     * Package-private so JFSubmitInfo can reuse it. With logging off, the callback runs on the
     * caller's thread before this method returns. With logging on, the dialog holds the callback,
     * and it runs only when the user confirms.
     */
    static void confirmInDebug(Activity activity, Map<String, String> values, ConfirmDialog.ConfirmCallback callback) {
        if (!SDKData.isLogSwitch()) {
            callback.onConfirm();
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(activity, callback);
        dialog.show();
        TextView text = new TextView(activity);
        // Shows the map as Map.toString, such as {payMoney=600, payExt=null, ...}. Index 0 places
        // this text before the container's existing children.
        text.setText(values.toString());
        dialog.container.addView(text, 0);
    }

    public static class PayBuilder {
        /**
         * Each builder owns exactly one JFPayInfo, and build returns that same instance. Setters
         * called after build still change the built object.
         */
        private final JFPayInfo info = new JFPayInfo();

        public PayBuilder payOrderId(String orderId) {
            info.orderId = orderId;
            return this;
        }

        /**
         * Stores decimal text, so after this call the money check in checkParam passes whatever
         * the number is.
         */
        public PayBuilder payMoney(int money) {
            info.money = String.valueOf(money);
            return this;
        }

        public PayBuilder payOrderName(String orderName) {
            info.orderName = orderName;
            return this;
        }

        public PayBuilder payExt(String ext) {
            info.ext = ext;
            return this;
        }

        public PayBuilder payRoleId(String roleId) {
            info.roleId = roleId;
            return this;
        }

        public PayBuilder payRoleName(String roleName) {
            info.roleName = roleName;
            return this;
        }

        public PayBuilder payServerId(String serverId) {
            info.serverId = serverId;
            return this;
        }

        public PayBuilder payServerName(String serverName) {
            info.serverName = serverName;
            return this;
        }

        public PayBuilder payProductId(String productId) {
            info.productId = productId;
            return this;
        }

        public PayBuilder uniqueOrderCodeId(String uniqueOrderCode) {
            info.uniqueOrderCode = uniqueOrderCode;
            return this;
        }

        public PayBuilder payRate(int rate) {
            info.rate = rate;
            return this;
        }

        public JFPayInfo build() {
            return info;
        }
    }
}
