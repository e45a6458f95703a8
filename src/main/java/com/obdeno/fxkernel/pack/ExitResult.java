package com.obdeno.fxkernel.pack;

import com.obdeno.fxkernel.core.open.event.OExitEv;
import com.obdeno.fxkernel.core.own.event.JFExitEv;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 退出结果
 */
public class ExitResult {
    /**
     * exit code
     */
    public int exitCode;
    /**
     * exit msg
     */
    public String exitMsg;
    /**
     * result code
     */
    public int ret;
    /**
     * extra info for the result
     */
    public String exitInfo;

    /**
     * none return code
     */
    public static final int RET_NONE = 0;
    /**
     * have return code
     */
    public static final int RET_SET = 1;
    /**
     * default info
     */
    public static final String DEFAULT_INFO = StringDecoder.decodeString(new byte[]{}, new byte[]{});

    /**
     * no args constructor
     */
    public ExitResult() {
        ret = RET_NONE;
        exitInfo = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    }

    /**
     * args constructor
     *
     * @param exitCode exit code
     * @param exitMsg  exit msg
     */
    public ExitResult(int exitCode, String exitMsg) {
        ret = RET_SET;
        this.exitCode = exitCode;
        this.exitMsg = exitMsg;
    }

    /**
     * convert OExitEv to ExitResult
     *
     * @param exitEv OExitEv
     */
    public ExitResult(OExitEv exitEv) {
        ret = exitEv.getRet();
        exitInfo = exitEv.getExitInfo();
        exitCode = exitEv.getExitCode();
        exitMsg = exitEv.getExitMsg();
    }

    /**
     * convert JFExitEv to ExitResult
     *
     * @param exitEv JFExitEv
     */
    public ExitResult(JFExitEv exitEv) {
        ret = exitEv.getRet();
        exitInfo = exitEv.getExitInfo();
        exitCode = exitEv.getExitCode();
        exitMsg = exitEv.getExitMsg();
    }

    /**
     * create exit result with args
     *
     * @param exitCode exit code
     * @param exitMsg  exit msg
     * @return exit result
     */
    public static ExitResult create(int exitCode, String exitMsg) {
        return new ExitResult(exitCode, exitMsg);
    }

    /**
     * create exit result without args
     *
     * @return exit result
     */
    public static ExitResult createEmpty() {
        return new ExitResult();
    }

    /**
     * get exit msg
     *
     * @return exit msg
     */
    public String getExitMsg() {
        return exitMsg;
    }

    /**
     * get exit code
     *
     * @return exit code
     */
    public int getExitCode() {
        return exitCode;
    }

    /**
     * get extra info
     *
     * @return extra info
     */
    public String getExitInfo() {
        return exitInfo;
    }

    /**
     * get return code
     *
     * @return return code
     */
    public int getRet() {
        return ret;
    }

    @Override
    public String toString() {
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), ret);
            obj.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), exitInfo);
            obj.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), exitCode);
            obj.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), exitMsg);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }
}
