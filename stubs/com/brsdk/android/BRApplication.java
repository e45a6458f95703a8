// Stand-in for a channel SDK's Application base class.
package com.brsdk.android;

import android.app.Application;

public class BRApplication extends Application {
}
