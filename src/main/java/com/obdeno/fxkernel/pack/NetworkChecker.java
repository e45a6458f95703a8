/*
 * Runs a callback once the device is online, or asks the user when it is not.
 * checkNetworkWithDialog shows a retry/close error dialog, checkNetworkWithTips a single confirm
 * tip; both report through NetworkCallback with onNetworkReady or onNetworkMissing.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;

import com.obdeno.fxkernel.framework.common.ResUtil;
import com.obdeno.fxkernel.framework.utils.NetworkUtils;
import com.obdeno.fxkernel.framework.view.common.TipsDialog;
import com.obdeno.fxkernel.framework.view.common.ViewUtils;

public class NetworkChecker {

    public static void checkNetworkWithDialog(final Activity activity, final NetworkCallback callback) {
        if (NetworkUtils.isConnected()) {
            callback.onNetworkReady();
        } else {
            NetworkErrorDialog.show(activity, new NetworkErrorDialog.NetworkErrorListener() {
                @Override
                public void onRetry() {
                    // Retry reports ready without re-testing connectivity; only the close path
                    // checks again, so the caller's next request may still find no network.
                    callback.onNetworkReady();
                }

                @Override
                public void onClose() {
                    if (NetworkUtils.isConnected()) {
                        callback.onNetworkReady();
                    } else {
                        callback.onNetworkMissing();
                    }
                }
            });
        }
    }

    public static void checkNetworkWithTips(Activity activity, final NetworkCallback callback) {
        if (NetworkUtils.isConnected()) {
            callback.onNetworkReady();
        } else {
            ViewUtils.showTipsConfirm(activity, activity.getString(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{},
                    new byte[]{}), activity)),
                    new TipsDialog.TipsConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // Connectivity is tested again when the user confirms, so the result
                            // reflects that moment rather than when the tip appeared.
                            if (NetworkUtils.isConnected()) {
                                callback.onNetworkReady();
                            } else {
                                callback.onNetworkMissing();
                            }
                        }
                    });
        }
    }

    public interface NetworkCallback {
        void onNetworkReady();

        void onNetworkMissing();
    }
}
