// Stand-in for an ad attribution SDK's init parameters.
package com.reyun.tracking.sdk;

public class InitParameters {
    public String appKey;
    public String channelId;
    public String oaid;
}
