/*
 * Checked exception built from a JFResponse. Its message is the response's toString, and its msg
 * and data are kept for callers through the two getters.
 */
package com.obdeno.fxkernel.pack;

import com.obdeno.fxkernel.core.http.JFResponse;

public class ServerException extends Exception {
    private String serverData;
    private String serverMsg;

    public ServerException(JFResponse response) {
        super(response.toString());
        this.serverMsg = response.msg;
        this.serverData = response.data;
    }

    public String getServerData() {
        return this.serverData;
    }

    public String getServerMsg() {
        return this.serverMsg;
    }

}
