/*
 * Single-method listener; enterGame takes no arguments and returns nothing.
 */
package com.obdeno.fxkernel.core.api.callback;

public interface JFVerifyAgeLimitListener {
    void enterGame();
}
