// Stand-in for a device identifier library (not served here): no device offers an OAID provider.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class DeviceID {
    /**
     * This always reports an error, unlike the real library, which gives the OAID on devices that
     * offer a provider.
     */
    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("no OAID provider on this device"));
    }
}
