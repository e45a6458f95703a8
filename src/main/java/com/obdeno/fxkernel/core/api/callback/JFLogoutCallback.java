/*
 * Listener with one no-argument method, called on a logout event.
 */
package com.obdeno.fxkernel.core.api.callback;

public interface JFLogoutCallback {
    void onLogout();
}
