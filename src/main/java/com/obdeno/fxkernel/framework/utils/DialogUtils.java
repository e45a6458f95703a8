/*
 * Applies minor-protection limits to login and payment using the user age held in SDKData. A
 * positive age below 18 counts as a minor, while 0 or less is never restricted. Both checks show a
 * TipDialog on SDKCore's main activity and let the caller decide whether to go on.
 */
package com.obdeno.fxkernel.framework.utils;

import com.obdeno.fxkernel.core.api.callback.JFVerifyAgeLimitListener;
import com.obdeno.fxkernel.core.sdk.SDKCore;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.pack.TipDialog;

/**
 * 未成年人登录与支付限制，依据SDKData中的年龄字段
 */
public final class DialogUtils {
    private static final int ADULT_AGE = 18;

    private DialogUtils() {
    }

    private static boolean isMinor() {
        int age = SDKData.getSdkUserAge();
        // Age 17 is a minor and 18 is not; 0 or a negative value never counts as a minor.
        return age > 0 && age < ADULT_AGE;
    }

    /**
     * 未成年人登录时弹出提示：不可登录的时段强制退出，否则提示关闭后进入游戏。
     *
     * @return true 限制已生效且提示已弹出；false 不受限，由调用方继续
     */
    public static boolean checkLoginAgeLimit(final JFVerifyAgeLimitListener listener) {
        if (!isMinor()) {
            return false;
        }
        // A nonzero SDKData.getMinAge picks the blocking dialog with no callback, so enterGame is
        // never called on that path.
        if (SDKData.getMinAge() != 0) {
            TipDialog.show(SDKCore.getMainAct(), "根据防沉迷规定，未成年人当前时段不能进入游戏。", false, null);
        } else {
            // On this path the game continues only when the dialog's finish callback fires.
            TipDialog.show(SDKCore.getMainAct(), "您是未成年人，游戏时间受防沉迷规定限制，请合理安排游戏时间。", true,
                    new TipDialog.FinishCallback() {
                        @Override
                        public void onFinish() {
                            if (listener != null) {
                                listener.enterGame();
                            }
                        }
                    });
        }
        return true;
    }

    /**
     * 未成年人单笔充值超过ageLimit(大于0时)即拦截并提示
     */
    public static void checkPayAgeLimit(float amount, int ageLimit, PayLimitCallback callback) {
        // The amount must strictly exceed the limit: with ageLimit 50, 50 passes and 50.01 is
        // blocked. A limit of 0 or less turns the check off.
        boolean blocked = isMinor() && ageLimit > 0 && amount > ageLimit;
        if (blocked) {
            TipDialog.show(SDKCore.getMainAct(), "根据防沉迷规定，未成年人单笔充值不能超过" + ageLimit + "元。", true, null);
        }
        // The callback always runs, blocked or not, so it must not be null.
        callback.onResult(blocked);
    }

    public interface PayLimitCallback {
        void onResult(boolean blocked);
    }
}
