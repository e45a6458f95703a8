package com.obdeno.fxkernel.pack;

/**
 * Single-method listener with a no-argument, no-result completion hook.
 */
public interface InstallCallback {
    void onComplete();
}
