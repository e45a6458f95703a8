/*
 * Payment result callback: onFinish or onFail, each with a message.
 */
package com.obdeno.fxkernel.core.api.callback;

public interface JFPayCallback {

    void onFinish(String msg);
    void onFail(String msg);

}
