/*
 * Shows user-facing messages either as a Toast posted to the main thread or as a TipsDialog with a
 * confirm or plain callback.
 */
package com.obdeno.fxkernel.framework.view.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obdeno.fxkernel.framework.common.ToastUtil;

/**
 * 提示：Toast与提示弹窗
 */
public class ViewUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * 在主线程显示Toast
     */
    public static void sdkShowTips(final Context context, final String msg) {
        // Posting lets callers on any thread show a Toast; it appears after this method has
        // returned.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(context, msg);
            }
        });
    }

    public static void showTipsConfirm(Context context, String message, TipsDialog.TipsConfirmCallback callback) {
        // Unlike sdkShowTips, the dialogs are shown on the caller's thread, which must therefore
        // be able to show a dialog, normally the main thread.
        new TipsDialog(context, message, callback).show();
    }

    public static void showTipsDialog(Context context, boolean cancelable, String message, TipsDialog.TipsCallback callback) {
        new TipsDialog(context, cancelable, message, callback).show();
    }
}
