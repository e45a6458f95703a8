// Stand-in for an ad SDK's package channel reader: the package carries no channel block.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return null;
    }
}
