package com.obdeno.fxkernel.core.sdk.track;

import com.obdeno.fxkernel.pack.RetryPoster;

import java.util.HashMap;

public class Track
{
    /**
     * 角色登录游戏
     */
    public static final int TN_ROLE_ENTER = 1;

    /**
     * 角色创建角色
     */
    public static final int TN_ROLE_CREATE = 2;

    /**
     * 角色变更
     */
    public static final int TN_ROLE_CHANGE = 3;

    /**
     * 角色选区
     */
    public static final int TN_ROLE_SELECT = 4;

    /**
     * 角色退出游戏
     */
    public static final int TN_ROLE_EXIT = 5;

    /**
     * 角色升级
     */
    public static final int TN_ROLE_UPLEVEL = 6;

    /**
     * 追踪事件消息
     *
     * @param msg 消息数据内容
     */
    public static void trackEvent(HashMap<String, String> msg)
    {
        RetryPoster.postEvent(msg);
    }

    /**
     * 追踪角色消息
     *
     * @param msg       消息数据内容
     * @param trackName 角色事件类型, 见 TN_ROLE_* 常量
     */
    public static void trackRole(HashMap<String, String> msg, int trackName)
    {
        RetryPoster.postRole(msg, trackName);
    }
}
