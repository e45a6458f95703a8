/*
 * Starts the float window fetch that follows a successful login.
 */
package com.obdeno.fxkernel.pack;

/**
 * 登录成功后的后续工作：拉取悬浮窗菜单数据
 */
public class PostLoginTask {
    public static void run() {
        FloatWindowLoader.fetchFloatWindow();
    }
}
