/*
 * Checked exception built from a server JFResponse. Its message is the response's toString, and
 * the response's msg and data are kept for callers to read.
 */
package com.obdeno.fxkernel.pack;

import com.obdeno.fxkernel.core.http.JFResponse;

public class ApiException extends Exception {
    private String serverMsg;
    private String serverData;
    public ApiException(JFResponse response) {
        super(response.toString());
        this.serverMsg = response.msg;
        this.serverData = response.data;
    }
    public String getServerData() {
        return serverData;
    }

    public String getServerMsg() {
        return serverMsg;
    }
}
