/*
 * Carries a channel's exit outcome. getSucc gives ret 0 with code 0 and a null message, and
 * getFail gives ret 1 with the given code and message. OpenSDK reposts it wrapped in ExitResult.
 */
package com.obdeno.fxkernel.core.open.event;

/**
 * 退出回调类
 */

public class OExitEv {
    private int ret = 0;    //0成功 1失败
    private String exitInfo;
    private int exitCode;
    private String exitMsg;


    private OExitEv() {}

    private OExitEv(int exitCode, String exitMsg) {
        ret = 1;
        this.exitCode = exitCode;
        this.exitMsg = exitMsg;
    }

    public static OExitEv getFail(int code, String err) {
        return new OExitEv(code, err);
    }

    public static OExitEv getSucc() {
        return new OExitEv();
    }

    public int getRet() {
        return ret;
    }

    public String getExitInfo() {
        return exitInfo;
    }

    public int getExitCode() {
        return exitCode;
    }

    public String getExitMsg() {
        return exitMsg;
    }
}
