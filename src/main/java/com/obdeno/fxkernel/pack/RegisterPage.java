/*
 * Builds the registration screen inside the host account dialog and wires its sign-up flow.
 * createContentView inflates the layout and binds the fields by resource IDs looked up by name
 * through ResUtil, so it must run before setupViews, which dereferences them. setupViews clears
 * the inputs and attaches listeners: the send-code button calls requestSmsCode, and the submit
 * button calls register. A successful code request starts a 60-second countdown that locks the
 * send button, and the countdown's onFinish unlocks it. release cancels that countdown.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdeno.fxkernel.core.http.JFResponse;
import com.obdeno.fxkernel.framework.common.ResUtil;
import com.obdeno.fxkernel.framework.view.EditText.ClearEditText;
import com.obdeno.fxkernel.framework.xutils.common.Callback;
import com.obdeno.fxkernel.framework.xutils.x;

/**
 * 注册页面
 */
public class RegisterPage extends LoadingPage<RegisterPage> {
	public Button submitButton;// 提交按钮
	public Button sendCodeButton;// 发送验证码按钮
	public ImageView phoneIcon;// 手机icon
	public ImageView codeIcon;// 验证码icon
	public ClearEditText phoneInput;// 手机号码
	public ClearEditText codeInput;// 验证码

	public RelativeLayout clearLayout;// 点击后切换页面
	/**
	 * Flipped by the toggle listener and reset to false each time setupViews runs.
	 */
	public boolean passwordVisible = false;// 密码显示
	public ImageButton passwordToggle;// 是否显示密码
	public ImageView passwordIcon;// 密码icon
	public ClearEditText passwordInput;// 密码

	/**
	 * Main-looper handler; the countdown callbacks post through it so every change to the send
	 * button runs on the UI thread.
	 */
	public Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Runs 60000 ms in 1000 ms steps, so there are about 60 ticks. requestSmsCode's onSuccess
	 * starts it and release cancels it.
	 */
	public CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
		/*
		 * (non-Javadoc)
		 *
		 * @see android.os.CountDownTimer#onTick(long)
		 */
		@Override
		public void onTick(final long millisUntilFinished) {
			mainHandler.post(new Runnable() {

				@Override
				public void run() {
					// Integer division drops the fraction, so 59400 ms left shows as 59.
					sendCodeButton.setText(String.valueOf(millisUntilFinished / 1000)
							+ StringDecoder.decodeString(new byte[] {}, new byte[] {}));
				}
			});

		}

		/*
		 * (non-Javadoc)
		 *
		 * @see android.os.CountDownTimer#onFinish()
		 */
		@Override
		public void onFinish() {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					// Undoes the locked state set in requestSmsCode's onSuccess: clicking, text
					// colour, background, label and a text size of 12 instead of 15.
					sendCodeButton.setClickable(true);
					sendCodeButton.setTextColor(
							Color.parseColor(StringDecoder.decodeString(new byte[] {}, new byte[] {})));
					// The background lookup is guarded so that a failure there still lets the
					// label and text size be restored below.
					try {

						sendCodeButton.setBackgroundResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[] {}, new byte[] {}),context));
					} catch (Exception e) {
						e.printStackTrace();
					}

					sendCodeButton.setText(ResUtil.getStringID(StringDecoder.decodeString(new byte[] {}, new byte[] {}),context));
					sendCodeButton.setTextSize(12);
				}
			});
		}

	};


	public RegisterPage(AccountDialog hostView, Activity activity) {
		super(hostView, activity);
	}

	@Override
	public View createContentView() {
		// Inflated with no parent. Each field below stays null until this method has run.
		View contentView = LayoutInflater.from(context).inflate(
				ResUtil.getLayoutID(StringDecoder.decodeString(new byte[] {}, new byte[] {}), context), null);
		submitButton = contentView.findViewById(ResUtil
				.getID(StringDecoder.decodeString(new byte[] {}, new byte[] {}), context));
		sendCodeButton = contentView.findViewById(ResUtil
				.getID(StringDecoder.decodeString(new byte[] {}, new byte[] {}), context));
		phoneIcon = contentView.findViewById(ResUtil
				.getID(StringDecoder.decodeString(new byte[] {}, new byte[] {}), context));
		codeIcon = contentView.findViewById(ResUtil
				.getID(StringDecoder.decodeString(new byte[] {}, new byte[] {}), context));
		phoneInput = contentView.findViewById(ResUtil
				.getID(StringDecoder.decodeString(new byte[] {}, new byte[] {}), context));
		codeInput = contentView.findViewById(ResUtil
				.getID(StringDecoder.decodeString(new byte[] {}, new byte[] {}), context));
		clearLayout = contentView.findViewById(ResUtil
				.getID(StringDecoder.decodeString(new byte[] {}, new byte[] {}), context));
		passwordToggle = contentView.findViewById(ResUtil
				.getID(StringDecoder.decodeString(new byte[] {}, new byte[] {}), context));

		passwordIcon = contentView.findViewById(ResUtil
				.getID(StringDecoder.decodeString(new byte[] {}, new byte[] {}), context));
		passwordInput = contentView.findViewById(ResUtil
				.getID(StringDecoder.decodeString(new byte[] {}, new byte[] {}), context));

		return contentView;
	}

	@Override
	public void setupViews() {
		// Emptied on every setup, so returning to this page starts from blank inputs.
		phoneInput.getText().clear();
		codeInput.getText().clear();
		passwordInput.getText().clear();
		clearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hands control back to the host dialog, which switches to the login page.
				hostView.showLoginPage();

			}
		});
		// Asks for a numeric keyboard for the phone number.
		phoneInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		// 监听phoneInput获取焦点，或失去焦点的图片显示
		phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Swaps the icon between two drawables depending on focus; the code and password
				// fields do the same.
				if (hasFocus) {
					phoneIcon.setImageResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[] {}, new byte[] {}), context));
				} else {
					phoneIcon.setImageResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[] {}, new byte[] {}), context));
				}
			}
		});
		codeInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					codeIcon.setImageResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[] {}, new byte[] {}), context));
				} else {
					codeIcon.setImageResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[] {}, new byte[] {}), context));
				}
			}
		});

		sendCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Trimmed first, so a phone number made only of spaces counts as empty and no
				// request is sent.
				String phone = phoneInput.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					showTips(StringDecoder.decodeString(new byte[] {}, new byte[] {}));
					return;
				}

				requestSmsCode(phone);

			}
		});
		passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					passwordIcon
							.setImageResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[] {}, new byte[] {}), context));
				} else {
					passwordIcon.setImageResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[] {}, new byte[] {}), context));
				}
			}
		});
		// 点击切换密码的显示与隐藏
		passwordVisible = false;
		// Sets the toggle's starting icon to match the hidden-password state chosen just above.
		passwordToggle.setImageResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[] {}, new byte[] {}), context));
		passwordToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the flag first, and the block below then applies the new state.
				if (passwordVisible) {
					passwordVisible = false;
				} else {
					passwordVisible = true;
				}
				if (!passwordVisible) {
					// The class and variation constants occupy separate bits, so adding them is
					// the same as OR-ing them.
					passwordInput.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD);
					passwordToggle.setImageResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[] {}, new byte[] {}), context));
				} else {
					passwordInput.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					passwordToggle.setImageResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[] {}, new byte[] {}), context));
				}
				// Changing the input type can move the cursor, so it is placed back at the end of
				// the text.
				passwordInput.setSelection(passwordInput.getText().length());
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Checks phone, then code, then password. The first empty one shows its own tip
				// and stops, and the values are kept in the shared fields below.
				phone = phoneInput.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					showTips(StringDecoder.decodeString(new byte[] {}, new byte[] {}));
					return;
				}

				code = codeInput.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					showTips(StringDecoder.decodeString(new byte[] {}, new byte[] {}));
					return;
				}

				password = passwordInput.getText().toString().trim();
				if (TextUtils.isEmpty(password)) {
					showTips(StringDecoder.decodeString(new byte[] {}, new byte[] {}));
					return;
				}
				
				register(phone, code, password);
				
			}
		});
	}

	@Override
	public RegisterPage release() {
		// Stops the ticks so the countdown no longer updates the send button after the page is
		// released.
		countDownTimer.cancel();
		return super.release();
	}
	/**
	 * 注册功能
	 * 
	 * @param phone
	 *            手机号
	 * @param code
	 *            验证码
	 * @param password
	 *            密码
	 */
	public final void register(String phone, String code, String password) {
		// The loading indicator shown here is hidden in both onSuccess and onError.
		showLoading();
		ResetVerifyParam registerParams = new ResetVerifyParam(
				phone, code);
		x.http().post(registerParams, new Callback.CommonCallback<JFResponse>() {
			@Override
			public void onSuccess(JFResponse value) {
				hideLoading();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				hideLoading();
				// An ApiException shows the server's own message, and any other error shows a
				// fixed fallback tip.
				if (ex instanceof ApiException) {
					showTips(((ApiException) ex).getServerMsg());
				} else {
					showTips(StringDecoder.decodeString(new byte[] {}, new byte[] {}));
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * 请求验证码
	 * 
	 * @param phone
	 *            手机号
	 */
	public final void requestSmsCode(String phone) {
		// On success this shows the response message, starts the countdown and locks the send
		// button with a transparent background and a text size of 15. The countdown's onFinish
		// reverses these changes.
		showLoading();
		ResetCodeParam getCodeParam = new ResetCodeParam(phone);
		x.http().post(getCodeParam, new Callback.CommonCallback<JFResponse>() {
			@Override
			public void onSuccess(JFResponse value) {
				hideLoading();
				showTips(value.msg);
				countDownTimer.start();
				sendCodeButton.setBackgroundColor(Color.TRANSPARENT);
				sendCodeButton.setClickable(false);
				sendCodeButton
						.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[] {}, new byte[] {})));
				sendCodeButton.setTextSize(15);

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				hideLoading();
				// The error path works the same way as in register: the server message for an
				// ApiException, otherwise the fallback tip.
				if (ex instanceof ApiException) {
					showTips(((ApiException) ex).getServerMsg());
				} else {
					showTips(StringDecoder.decodeString(new byte[] {}, new byte[] {}));
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {

			}
		});
	}


	/**
	 * Written by the submit listener just before it calls register with the same values.
	 */
	public String phone;

	public String code;

	public String password;
}
