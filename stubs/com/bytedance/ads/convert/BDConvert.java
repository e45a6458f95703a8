// Stand-in for an ad conversion SDK: init only logs.
package com.bytedance.ads.convert;

import android.content.Context;
import android.util.Log;

public class BDConvert {
    private static final BDConvert INSTANCE = new BDConvert();

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Object appLog) {
        Log.i("BDConvert-stand-in", "init");
    }
}
