/*
 * Defines the string keys shared by the role-report and payment parameter maps, plus the
 * role-report type values. JFSubmitInfo.toHash and JFPayInfo.toHash write under these keys, so any
 * code reading those maps must use the same constants. Changing a value here changes the key that
 * every writer and reader uses at once.
 */
package com.obdeno.fxkernel.core.api;

import android.os.Build;

/**
 * 角色上报和支付参数表的键，写入方(JFSubmitInfo、JFPayInfo)与读取方(PlatformBridge、渠道)共用
 */
public class JFConstants {
    public static final String SUBMIT_TYPE = "submitType";
    /**
     * These four values are meant for the SUBMIT_TYPE entry. The builder stores any string, and
     * the check only requires it to be non-empty.
     */
    public static final String SUBMIT_TYPE_CREATE = "createRole";
    public static final String SUBMIT_TYPE_ENTER = "enterServer";
    public static final String SUBMIT_TYPE_UPLEVEL = "levelUp";
    public static final String SUBMIT_TYPE_EXIT = "exitServer";
    public static final String SUBMIT_ROLE_ID = "roleId";
    public static final String SUBMIT_ROLE_LEVEL = "roleLevel";
    public static final String SUBMIT_ROLE_NAME = "roleName";
    public static final String SUBMIT_VIP = "vip";
    public static final String SUBMIT_CREATE_TIME = "roleCreateTime";
    public static final String SUBMIT_SERVER_ID = "serverId";
    public static final String SUBMIT_SERVER_NAME = "serverName";

    public static final String PAY_M_ORDER_ID = "payMOrderId";
    /**
     * Holds the decimal text of the int given to PayBuilder.payMoney, so 600 is stored as "600".
     */
    public static final String PAY_MONEY = "payMoney";
    public static final String PAY_PRODUCT_ID = "payProductId";
    public static final String PAY_ORDER_NAME = "payOrderName";
    public static final String PAY_SERVER_ID = "payServerId";
    public static final String PAY_SERVER_NAME = "payServerName";
    public static final String PAY_ROLE_ID = "payRoleId";
    public static final String PAY_ROLE_NAME = "payRoleName";
    public static final String PAY_ROLE_LEVEL = "payRoleLevel";
    public static final String PAY_EXT = "payExt";
    public static final String PAY_UNIQUE_ORDER_CODE = "payUniqueOrderCode";
    /**
     * Always present in JFPayInfo.toHash output, even when PayBuilder.payRate was never called,
     * because the int is written as text and defaults to "0".
     */
    public static final String PAY_RATE = "payRate";

    public static final String ADS_PAY_WAY = "adsPayWay";
    public static final String ADS_PAY_NAME = "adsPayName";

    /**
     * 系统版本，随请求上报
     */
    public static final String OS_VER = "Android " + Build.VERSION.RELEASE;
}
