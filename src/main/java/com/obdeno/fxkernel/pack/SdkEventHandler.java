/*
 * Receives SDK events from the event bus and forwards each result to a host-supplied callback
 * object by reflection, so the handler needs no compile-time type for those callbacks. Callbacks
 * are stored through the setters. Most receivers log the event, return early when their callback
 * is unset, sometimes update shared SDKCore or SDKData flags, and then call a reflected method
 * with either the success payload or a code and message. A payment event first posts a query
 * through x.http(). PayQueryCallback reports ad statistics and may show a NoticeDialog whose
 * finish listener delivers the pay result; otherwise it delivers the result directly. release()
 * clears every callback and the SDKCore reference.
 */
package com.obdeno.fxkernel.pack;

import android.text.TextUtils;

import com.obdeno.fxkernel.core.http.JFResponse;
import com.obdeno.fxkernel.core.http.params.MPayQueryParam;
import com.obdeno.fxkernel.core.sdk.BootLoader;
import com.obdeno.fxkernel.core.sdk.SDKCore;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.core.sdk.ads.JFAds;
import com.obdeno.fxkernel.core.sdk.event.EvLogin;
import com.obdeno.fxkernel.core.sdk.event.EvLogout;
import com.obdeno.fxkernel.core.sdk.event.EvPay;
import com.obdeno.fxkernel.framework.utils.ReflectUtils;
import com.obdeno.fxkernel.framework.xbus.annotation.BusReceiver;
import com.obdeno.fxkernel.framework.xutils.common.Callback;
import com.obdeno.fxkernel.framework.xutils.x;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk core event handler
 *
 */

public class SdkEventHandler {

	/**
	 * Cleared by release(); onInit checks it for null before starting the automatic login.
	 */
	public SDKCore sdkCore;
	/**
	 * Receives both the init result and the notify payload; while it is null, init and notify
	 * events are dropped without any side effects.
	 */
	private Object initCallback;
	private Object loginCallback;
	private Object bindCallback;
	private Object logoutCallback;
	private Object exitCallback;
	private Object payCallback;
	private Object authResultCallback;
    private Object userStateCallback;
	private Object accountCallback;
    private Object authCallback;

	/**
	 * Set by onNotify; while true, a later successful onInit skips its own success call on the
	 * init callback.
	 */
	private boolean initNotified = false;

    /**
     * Only the tip dialog from PayQueryCallback is kept here, so a newer tip can replace an open
     * one and release() can dismiss it.
     */
    private NoticeDialog dialog;

	public SdkEventHandler(SDKCore sdkCore) {
		this.sdkCore = sdkCore;
	}

	public void setInitCallback(Object initCallback) {
		this.initCallback = initCallback;
		// Reset so that a notify received for an earlier callback does not suppress the success
		// call for the newly registered one.
		initNotified = false;
	}

	public void setLoginCallback(Object loginCallback) {
		this.loginCallback = loginCallback;
	}

	public void setLogoutCallback(Object logoutCallback) {
		this.logoutCallback = logoutCallback;
	}

	public void setExitCallback(Object exitCallback) {
		this.exitCallback = exitCallback;
	}

	public void setPayCallback(Object payCallback) {
		this.payCallback = payCallback;
	}

	public void setBindCallback(Object bindCallback) {
		this.bindCallback = bindCallback;
	}

    public void setUserStateCallback(Object userStateCallback) {
        this.userStateCallback = userStateCallback;
    }

	public void setAuthResultCallback(Object authResultCallback) {
		this.authResultCallback = authResultCallback;
	}

	public void setAccountCallback(Object accountCallback) {
		this.accountCallback = accountCallback;
	}

    public void setAuthCallback(Object authCallback) {
        this.authCallback = authCallback;
    }

    /**
	 * 释放资源
	 */
	public void release() {

		// With the references dropped, later bus events reach the null checks and return without
		// doing anything.
		initCallback = null;
		logoutCallback = null;
		loginCallback = null;
		bindCallback = null;
		userStateCallback = null;
		payCallback = null;
		exitCallback = null;
		authResultCallback = null;
		accountCallback = null;
        authCallback = null;

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

		// After this, onInit no longer starts the pending login, because it requires a non-null
		// sdkCore.
		sdkCore = null;
	}

	@BusReceiver
    public void onInit(InitResult ev) {
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{},new byte[]{}) + ev.toString());
        // With no init callback, neither the BootLoader flag nor the initialized flag is touched.
        if (this.initCallback == null) {
            return;
        }
        // Cleared on both success and failure, before the result is examined.
        BootLoader.setStarted(false);

        // A return value of 0 is success; any other value is reported with the init code and
        // message.
        if (ev.getRet() == 0) {
			//交给内部平台
			JFAds.getInstance().onEvActive(SDKCore.getMainAct());
			// For example, if onNotify arrived first, the success call is skipped, but the ads
			// activation and the initialized flag above and below still happen.
			if (!this.initNotified) {
				ReflectUtils.reflect(this.initCallback).method(StringDecoder.decodeString(new byte[]{},new byte[]{}), ev.toInfoJson());
            }
			SDKCore.setSdkInitialized(true);
			// 如果初始化后需要自动弹出登录页面
			if (SDKCore.getSdkShouldLogin() && this.sdkCore != null) {
				this.sdkCore.doInsideLogin();
				// Cleared after one login so that a later successful init does not open the login
				// page again.
				SDKCore.setSdkShouldLogin(false);
			}
		} else {
			ReflectUtils.reflect(this.initCallback).method(StringDecoder.decodeString(new byte[]{},new byte[]{}), ev.getInitCode(), ev.getInitMsg());
		}
	}

	@BusReceiver
    public void onNotify(JsonPayload ev) {
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}) + ev.toString());
        if (this.initCallback == null) {
            return;
        }
        // Set before the callback runs, so a success from onInit arriving afterwards does not
        // produce a second notification.
        this.initNotified = true;
		ReflectUtils.reflect(this.initCallback).method(StringDecoder.decodeString(new byte[]{},new byte[]{}), ev.toJson());
	}
 
	@BusReceiver
    public void onLogin(EvLogin ev) {
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{},new byte[]{})+ ev.toString());
        if (this.loginCallback == null) {
            return;
        }
        // Only EvLogin.SUCCESS marks the SDK as logged in; a failure leaves the flag as it was.
        if (ev.getRet() == EvLogin.SUCCESS) {
			SDKCore.setSdkLogined(true);
			ReflectUtils.reflect(loginCallback).method(StringDecoder.decodeString(new byte[]{},new byte[]{}), ev.getUserInfo());
		} else {
			ReflectUtils.reflect(loginCallback).method(StringDecoder.decodeString(new byte[]{},new byte[]{}), ev.getLoginCode(), ev.getLoginMsg());
		}
	}

    @BusReceiver
    public void onBindResult(SwitchResult ev) {
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}) + ev.toString());
        if (this.bindCallback == null) {
            return;
        }

        // A successful bind or switch also counts as logged in.
        if (ev.getRet() == 0) {
            SDKCore.setSdkLogined(true);
            ReflectUtils.reflect(bindCallback).method(StringDecoder.decodeString(new byte[]{},new byte[]{}), ev.getUserInfo());
        } else {
            ReflectUtils.reflect(bindCallback).method(StringDecoder.decodeString(new byte[]{},new byte[]{}), ev.getSwitchCode(), ev.getSwitchMsg());
        }
    }

	@BusReceiver
    public void onLogout(EvLogout ev) {
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        if (this.logoutCallback == null) {
            return;
        }
        // Both logout flags change only when a logout callback is registered.
        SDKCore.setSdkLogined(false);
        SDKData.setIsDoLogout(true);
        ReflectUtils.reflect(logoutCallback).method(StringDecoder.decodeString(new byte[]{},new byte[]{}));
	}

	@BusReceiver
    public void onPay(EvPay ev) {
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{},new byte[]{}) + ev.toString());
        if (this.payCallback == null) {
            return;
        }
        // The pay result is not delivered here. The query callback holds this handler and the
        // event, and later delivers the result from onSuccess, onError or a dialog's finish
        // listener.
        MPayQueryParam param = new MPayQueryParam();
        x.http().post(param, new PayQueryCallback(this, ev));
	}

    @BusReceiver
    public void onAuth(SimpleResult ev) {
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{},new byte[]{}) + ev.toString());
        if (authCallback == null) {
            return;
        }

        // A return value of 0 passes the info payload; anything else passes the code and the
        // message.
        if (ev.getRet() == 0) {
            ReflectUtils.reflect(authCallback).method(StringDecoder.decodeString(new byte[]{},new byte[]{}), ev.getInfo());
        } else {
            ReflectUtils.reflect(authCallback).method(StringDecoder.decodeString(new byte[]{},new byte[]{}), ev.getCode(), ev.getMsg());
        }
    }

    /**
     * Reached from the fall-through path of PayQueryCallback.onSuccess, from onError and from both
     * dialog finish listeners. It reads payCallback at the moment it is called, not when the pay
     * event arrived.
     */
    private void notifyPayResult(EvPay ev) {
        if (ev.getRet() == EvPay.SUCCESS) {
            ReflectUtils.reflect(this.payCallback).method(StringDecoder.decodeString(new byte[]{},new byte[]{}),ev.getPayMsg());
        } else {
            ReflectUtils.reflect(this.payCallback).method(StringDecoder.decodeString(new byte[]{},new byte[]{}),ev.getPayMsg());
        }
    }

    /**
     * Defers the pay result until the untracked notice dialog is closed.
     */
    private static class PayNoticeFinishListener implements NoticeDialog.OnFinishListener {
        private final PayQueryCallback queryCallback;

        public PayNoticeFinishListener(PayQueryCallback callback) {
            super();
            this.queryCallback = callback;
        }

        @Override
        public void onFinish() {
            queryCallback.handler.notifyPayResult(queryCallback.pay);
        }
    }

    /**
     * Defers the pay result until the tip dialog stored in handler.dialog is closed.
     */
    private static class PayTipFinishListener implements NoticeDialog.OnFinishListener {
        private final PayQueryCallback queryCallback;

        public PayTipFinishListener(PayQueryCallback callback) {
            super();
            this.queryCallback = callback;
        }

        @Override
        public void onFinish() {
            queryCallback.handler.notifyPayResult(queryCallback.pay);
        }
    }

	/**
	 * A static nested class with an explicit handler field, so it reaches the handler's private
	 * dialog and notifyPayResult through that field.
	 */
	private static class PayQueryCallback implements Callback.CommonCallback<JFResponse> {
		private final SdkEventHandler handler;
		private final EvPay pay;

        public PayQueryCallback(SdkEventHandler handler, EvPay pay) {
            this.handler = handler;
            this.pay = pay;
        }

		@Override
        public void onSuccess(JFResponse result) {
            try {
                // A parse failure throws JSONException, which jumps to the catch block and then to
                // the direct notify at the end.
                JSONObject jsonObject = new JSONObject(result.data);
                String statistic_pay = StringDecoder.decodeString(new byte[]{}, new byte[]{});
                String statistic_tag = StringDecoder.decodeString(new byte[]{}, new byte[]{});
                // getJSONArray throws when the key is absent, so a missing array also skips both
                // dialog checks and leads straight to the direct notify.
                JSONArray statistic_arr = jsonObject.getJSONArray(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                if (null != statistic_arr && statistic_arr.length() > 0) {
                    // Makes one onEvPay call per array entry. For example, three entries report
                    // three events with the same order, tag and pay strings, differing only in the
                    // entry string; an empty array reports nothing.
                    for (int i = 0; i < statistic_arr.length(); i++) {
                        String statistic_success = statistic_arr.getString(i);
                        JFAds.getInstance().onEvPay(SDKCore.getMainAct(), SDKData.getCurrentMPayOrder(), statistic_tag, statistic_pay, statistic_success);
                    }

                }
                // This key is checked first. When it is present, the second key and the direct
                // notify are skipped; with non-empty text, the pay result waits for the dialog's
                // finish listener.
                if (jsonObject.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                    final String text = jsonObject.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    if (!TextUtils.isEmpty(text)) {
                        // This dialog is not stored in handler.dialog, so release() cannot dismiss
                        // it.
                        NoticeDialog dialog = new NoticeDialog(SDKCore.getMainAct(), text, new PayNoticeFinishListener(PayQueryCallback.this));
                        dialog.show();
                    }
                    return;
                }
                if (jsonObject.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                    final String text = jsonObject.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    if (!TextUtils.isEmpty(text)) {
                        // Closes any tip dialog still open from an earlier payment before creating
                        // the replacement.
                        if (handler.dialog != null && handler.dialog.isShowing()) {
                            handler.dialog.dismiss();
                        }
                        handler.dialog = null;
                        handler.dialog = new NoticeDialog(SDKCore.getMainAct(), text, new PayTipFinishListener(PayQueryCallback.this));
                        handler.dialog.show();
                    }

                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Reached when neither dialog key is present or the JSON could not be read.
            this.handler.notifyPayResult(this.pay);
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
            // A failed query still reports the pay result, so the caller gets an answer without
            // the statistics or dialogs.
            this.handler.notifyPayResult(this.pay);
        }

		/**
		 * Cancellation delivers nothing to the pay callback.
		 */
		@Override
        public void onCancelled(Callback.CancelledException cex) {

        }

		@Override
		public void onFinished() {

		}

	}

	@BusReceiver
	public void onExit(ExitResult ev) {
		SDKCore.logger.print(StringDecoder.decodeString(new byte[]{},new byte[]{}) + ev.toString());
		// With no exit callback, the main activity is finished and the process ends with status 1;
		// without a main activity, nothing happens.
		if (this.exitCallback == null) {
			if (SDKCore.getMainAct() != null) {
				SDKCore.getMainAct().finish();
				// 退出应用
				System.exit(1);
			}
			return;
		}
        // On success, JFAds is informed before the exit callback runs.
        if (ev.getRet() == 0) {
			JFAds.getInstance().onExit(SDKCore.getMainAct());
			ReflectUtils.reflect(this.exitCallback).method(StringDecoder.decodeString(new byte[]{},new byte[]{}), ev.getExitInfo());
		} else {
			ReflectUtils.reflect(this.exitCallback).method(StringDecoder.decodeString(new byte[]{},new byte[]{}), ev.getExitCode(), ev.getExitMsg());
		}
	}

    @BusReceiver
    public void onAuthResult(ResultInfo ev) {
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}) + ev.toString());
        if (authResultCallback == null) {
            return;
        }

        // Type 0 passes only the message; any other type passes the code and the data.
        if (ev.getType() == 0) {
            ReflectUtils.reflect(authResultCallback).method(StringDecoder.decodeString(new byte[]{},new byte[]{}), ev.getMessage());
        } else {
            ReflectUtils.reflect(authResultCallback).method(StringDecoder.decodeString(new byte[]{},new byte[]{}), ev.getCode(), ev.getData());
        }
    }

    @BusReceiver
    public void onAccountChange(SdkResult ev) {
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{},new byte[]{}) + ev.toString());
        if (accountCallback == null) {
            return;
        }

        // Type 0 passes the success message; any other type passes the code and the message.
        if (ev.getType() == 0) {
            ReflectUtils.reflect(accountCallback).method(StringDecoder.decodeString(new byte[]{},new byte[]{}), ev.getSuccessMsg());
        } else {
            ReflectUtils.reflect(accountCallback).method(StringDecoder.decodeString(new byte[]{},new byte[]{}), ev.getCode(), ev.getMessage());
        }
    }

    @BusReceiver
    public void onUserState(PhoneBindResult ev) {
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{},new byte[]{}) + ev.toString());
        if (userStateCallback == null) {
            return;
        }

        // A success here also marks the SDK as logged in, as login and bind do.
        if (ev.getType() == 0) {
            SDKCore.setSdkLogined(true);
            ReflectUtils.reflect(userStateCallback).method(StringDecoder.decodeString(new byte[]{},new byte[]{}), ev.getTextValue());
        } else {
            ReflectUtils.reflect(userStateCallback).method(StringDecoder.decodeString(new byte[]{},new byte[]{}), ev.getIntValue(), ev.getStringValue());
        }
    }
}
