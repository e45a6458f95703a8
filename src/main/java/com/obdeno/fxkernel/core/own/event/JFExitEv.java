/*
 * Carries the own platform's exit outcome. getSucc gives ret 0 with code 0 and no message, and
 * getFail gives ret 1 with the given code and message. Both constructors are private, so these
 * factories are the only way to create one.
 */
package com.obdeno.fxkernel.core.own.event;

/**
 * 退出回调类
 */

public class JFExitEv {
    private int ret = 0;    //0成功 1失败
    private String exitInfo;
    private int exitCode;
    private String exitMsg;


    private JFExitEv() {}

    private JFExitEv(int exitCode, String exitMsg) {
        ret = 1;
        this.exitCode = exitCode;
        this.exitMsg = exitMsg;
    }

    public static JFExitEv getFail(int code, String err) {
        return new JFExitEv(code, err);
    }

    public static JFExitEv getSucc() {
        return new JFExitEv();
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
