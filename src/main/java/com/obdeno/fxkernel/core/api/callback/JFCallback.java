/*
 * Two-outcome callback: success carries a message, failure a code and message.
 */
package com.obdeno.fxkernel.core.api.callback;

public interface JFCallback {

    void onSuccess(String msg);
    void onFail(int code, String msg);
}
