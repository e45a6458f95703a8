/*
 * Receives the push device token, or an empty string when setup fails.
 */
package com.obdeno.upush.api;

public interface JPushCallback {
    void onResult(String token);
}
