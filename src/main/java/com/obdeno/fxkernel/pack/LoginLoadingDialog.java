/*
 * Shows a non-cancellable loading dialog with the user's name while a login request runs, then
 * hands the result to LoginManager. setUiBeforeShow uses the view fields filled in onCreateView
 * and then calls startLogin, so onCreateView must run first. Both request outcomes are posted with
 * a delay to the main-thread handler so the dialog stays up for at least MIN_DISPLAY_MS. The
 * clicked flag lets the confirm button stop a pending result from reaching loginCallback.
 */
package com.obdeno.fxkernel.pack;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdeno.fxkernel.core.http.JFResponse;
import com.obdeno.fxkernel.core.own.account.user.User;
import com.obdeno.fxkernel.framework.common.ResUtil;
import com.obdeno.fxkernel.framework.view.dialog.BaseDialog;
import com.obdeno.fxkernel.framework.view.loading.AVLoadingIndicatorView;
import com.obdeno.fxkernel.framework.xutils.common.Callback;
import com.obdeno.fxkernel.framework.xutils.x;

public class LoginLoadingDialog extends BaseDialog<LoginLoadingDialog> {
	public static final int MIN_DISPLAY_MS = 2000;
	public LoginManager loginCallback = null;
	public User user;
	public Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Set when the request is sent, and each delayed result subtracts the elapsed time from
	 * MIN_DISPLAY_MS.
	 */
	public long startTime = 0L;
	public AVLoadingIndicatorView loadingView;
	public TextView userNameView;
	public Button confirmButton;
	public OnConfirmListener confirmListener;
	/**
	 * Once true, pending success or error runnables return without calling loginCallback.
	 */
	public boolean clicked = false;

	public interface OnConfirmListener {
		void onConfirm();
	}

	public LoginLoadingDialog(Context context, LoginManager loginCallback, User user, OnConfirmListener confirmListener) {
		super(context, false);
		this.loginCallback = loginCallback;
		this.user = user;
		this.confirmListener = confirmListener;
	}
	

	public final void startLogin() {
		startTime = System.currentTimeMillis();
		LoginRequest request = new LoginRequest(user.getUserName(), user.getUserPwd());
		x.http().post(request, new Callback.CommonCallback<JFResponse>() {
			// A cancelled request reports nothing to loginCallback.
			@Override
			public void onCancelled(Callback.CancelledException cancelledException) {
			}

			@Override
			public void onError(final Throwable throwable, boolean isOnCallback) {
				// Keep the loading dialog visible for at least MIN_DISPLAY_MS
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (clicked) {
							return;
						}
						loginCallback.onError(LoginManager.TYPE_LOGIN, throwable);
					}
				}, MIN_DISPLAY_MS - System.currentTimeMillis() + startTime);
			}

			@Override
			public void onFinished() { }
			
			@Override
			public void onSuccess(final JFResponse response) {
				// Example: a response 500 ms after startTime waits 2000 - 500 = 1500 ms, while one
				// after 3000 ms gets a negative delay and runs as soon as the main looper reaches
				// it.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (clicked) {
							return;
						}
						loginCallback.handleResponseWithPwd(LoginManager.TYPE_LOGIN, response, user.getUserPwd());
					}
				}, MIN_DISPLAY_MS - System.currentTimeMillis() + startTime);
			}			
		});
	}

	@Override
	public View onCreateView() {
		View inflate = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext), null);
		confirmButton = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
		userNameView = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
		loadingView = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
		return inflate;
	}

	@Override
	public void setUiBeforeShow() {
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without a listener the button does nothing: clicked stays false and the dialog
				// stays open.
				if (confirmListener != null){
					confirmListener.onConfirm();
					clicked = true;
					dismiss();
				}
			}
		});
		userNameView.setText(user.getUserName());
		loadingView.setIndicatorColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
		loadingView.show();

		// Called last, after the click listener, user name and indicator are set up.
		startLogin();
	}
}
