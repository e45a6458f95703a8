// Stand-in for an ad attribution SDK (ad services are not rebuilt): the report calls only log.
package com.reyun.tracking.sdk;

import android.app.Application;
import android.util.Log;

import java.util.Map;

public class Tracking {
    public static void initWithKeyAndChannelId(Application application, InitParameters parameters) {
        Log.i("Tracking-stand-in", "init " + parameters.appKey + " " + parameters.channelId);
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.i("Tracking-stand-in", "register " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.i("Tracking-stand-in", "login " + accountId);
    }

    public static void setPayment(String transactionId, String paymentType, String currency, float amount) {
        Log.i("Tracking-stand-in", "payment " + transactionId + " " + amount);
    }

    public static void setEvent(String name, Map params) {
        Log.i("Tracking-stand-in", name + " " + params);
    }
}
