/*
 * Dialog that collects a real name and an ID-card number, posts them with VerifyCodeParam and
 * stores the outcome in SDKData. onCreateView must have found closeLayout, confirmButton and both
 * inputs before setUiBeforeShow or onClick use them. A confirm click checks that both trimmed
 * inputs are non-empty, then calls verifyIdentity. The response sets the user's verified state and
 * age data, and an age-limit check decides whether ageLimitListener.enterGame runs. The callback
 * then gets the result, and the dialog closes only when the response state is nonzero.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obdeno.fxkernel.core.api.callback.JFVerifyAgeLimitListener;
import com.obdeno.fxkernel.core.http.JFResponse;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.framework.common.ResUtil;
import com.obdeno.fxkernel.framework.utils.DialogUtils;
import com.obdeno.fxkernel.framework.view.EditText.ClearEditText;
import com.obdeno.fxkernel.framework.view.common.ViewUtils;
import com.obdeno.fxkernel.framework.view.dialog.BaseDialog;
import com.obdeno.fxkernel.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.obdeno.fxkernel.framework.view.dialog.ZoomExit.ZoomOutExit;
import com.obdeno.fxkernel.framework.xutils.common.Callback;
import com.obdeno.fxkernel.framework.xutils.x;

import org.json.JSONException;
import org.json.JSONObject;

public class IdVerifyDialog extends BaseDialog<IdVerifyDialog> implements View.OnClickListener {

    public interface VerifyCallback {
        void onResult(boolean isVerified, String message);

        void onCancel();
    }

    /**
     * When true, the back key can cancel the dialog and the close button is shown. When false, the
     * close button is hidden, and within this class the dialog closes only on a response with a
     * nonzero state.
     */
    public boolean cancelable;
    public VerifyCallback callback;
    public RelativeLayout closeLayout;
    public ClearEditText realNameInput;
    public ClearEditText idCardInput;
    public Button confirmButton;
    public JFVerifyAgeLimitListener ageLimitListener;
    public String realName;
    public String idCardNumber;

    public IdVerifyDialog(Activity activity, boolean cancelable, VerifyCallback callback,
            JFVerifyAgeLimitListener ageLimitListener) {
        super(activity, false);
        this.cancelable = cancelable;
        this.callback = callback;
        this.ageLimitListener = ageLimitListener;
    }

    /**
     * Creates the dialog with a bottom-bounce entry, a zoom-out exit and a dimmed background. The
     * instance is not returned, so callers reach it only through the callback and listener.
     */
    public static void show(Activity activity, boolean cancelable, VerifyCallback callback,
            JFVerifyAgeLimitListener ageLimitListener) {
        new IdVerifyDialog(activity, cancelable, callback, ageLimitListener)
                .showAnim(new BounceBottomEnter()).dismissAnim(new ZoomOutExit()).dimEnabled(true).show();
    }

    /**
     * The stored card number is cleared before the request. Since only status 0 writes it back, it
     * stays empty after any attempt that does not succeed.
     */
    public final void verifyIdentity(String realName, String idCardNumber) {
        SDKData.setuBindIdCard("");
        VerifyCodeParam params = new VerifyCodeParam(realName, idCardNumber);
        x.http().post(params, new Callback.CommonCallback<JFResponse>() {

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                // A ServerException shows the server's own message, and any other error shows a
                // fixed local tip. In both cases the callback is not called and the dialog stays
                // open, so the user can submit again.
                if (error instanceof ServerException) {
                    ViewUtils.sdkShowTips(mContext, ((ServerException) error).getServerMsg());
                } else {
                    ViewUtils.sdkShowTips(mContext,
                            StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(JFResponse response) {
                try {
                    JSONObject resultJson = new JSONObject(response.data);
                    // getInt throws if the status key is missing or not numeric. The catch at the
                    // end then swallows it, so nothing is stored and the callback is never called.
                    int verificationStatus = resultJson
                            .getInt(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    // These default to the values the user typed and are replaced only when the
                    // response carries its own fields.
                    String name = realName;
                    String idCard = idCardNumber;

                    if (resultJson.has(StringDecoder.decodeString(new byte[]{}, new byte[]{})))
                        name = resultJson.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    if (resultJson.has(StringDecoder.decodeString(new byte[]{}, new byte[]{})))
                        idCard = resultJson.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));

                    // All four values are read before any setter runs, so if one is missing, none
                    // is stored. Any exception here, including one from checkLoginAgeLimit, sets
                    // shouldVerify to false.
                    boolean shouldVerify = true;
                    try {
                        int age = resultJson.getInt(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                        int restrictTime = resultJson
                                .getInt(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                        int restrictTip = resultJson
                                .getInt(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                        long loginTime = resultJson.getLong(StringDecoder.decodeString(new byte[]{}, new byte[]{}));

                        SDKData.setSdkUserAge(age);
                        SDKData.setHolidays(restrictTime);
                        SDKData.setMinAge(restrictTip);
                        SDKData.setLoginTime(loginTime);

                        // A true result suppresses the enterGame call below, and a false result
                        // allows it.
                        shouldVerify = DialogUtils.checkLoginAgeLimit(ageLimitListener);
                    } catch (Exception exc) {
                        shouldVerify = false;
                        exc.printStackTrace();
                    }

                    if (verificationStatus == 0) {
                        SDKData.setSdkUserIsVerify(true);
                        SDKData.setuBindIdName(name);
                        SDKData.setuBindIdCard(idCard);
                    }

                    // Example: status 0 with the check returning false calls enterGame. Status 0
                    // with the check returning true still marks the user verified here, but does
                    // not enter the game.
                    if (verificationStatus == 0 && !shouldVerify && ageLimitListener != null) {
                        ageLimitListener.enterGame();
                    }

                    // On success the server message is passed through. On failure, an empty
                    // message or one equal to the decoded marker is replaced by a local text, and
                    // any other message is passed as sent.
                    if (callback != null) {
                        if (verificationStatus == 0) {
                            callback.onResult(true, response.msg);
                        } else if (TextUtils.isEmpty(response.msg)
                                || response.msg.equals(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                            callback.onResult(false,
                                    StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                        } else {
                            callback.onResult(false, response.msg);
                        }
                    }

                    // Dismissal depends on response.state, not on the verification status, and
                    // happens after the callback. With state 0 the dialog stays open even after a
                    // successful verification.
                    if (response.state != 0) {
                        IdVerifyDialog.this.dismiss();
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * dismiss does not fire the OnCancelListener, so onCancel is reported once, from here.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == closeLayout.getId()) {
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        } else if (view.getId() == confirmButton.getId()) {
            // Trimming makes whitespace-only input count as empty. The name is checked first, so
            // only one tip is shown per click, and the card number gets no format check before it
            // is sent.
            String realNameValue = realNameInput.getText().toString().trim();
            String idCardValue = idCardInput.getText().toString().trim();

            if (TextUtils.isEmpty(realNameValue)) {
                ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                return;
            }

            if (TextUtils.isEmpty(idCardValue)) {
                ViewUtils.sdkShowTips(mContext,
                        StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                return;
            }

            verifyIdentity(realNameValue, idCardValue);
        }
    }

    @Override
    public View onCreateView() {
        // Layout and view ids are resolved by name at runtime, so the inflated layout must contain
        // all four views. A missing one leaves its field null, and setUiBeforeShow then fails.
        View layout = LayoutInflater.from(mContext).inflate(
                ResUtil.getLayoutID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext), null);
        closeLayout = layout.findViewById(
                ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
        confirmButton = (Button) layout
                .findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
        realNameInput = layout.findViewById(
                ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
        idCardInput = layout.findViewById(
                ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
        return layout;
    }

    @Override
    public void setUiBeforeShow() {
        // Touches outside the dialog never dismiss it, whatever the value of cancelable.
        setCanceledOnTouchOutside(false);
        if (cancelable) {
            setCancelable(true);
            closeLayout.setVisibility(View.VISIBLE);
        } else {
            setCancelable(false);
            closeLayout.setVisibility(View.GONE);
        }
        closeLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // This covers back-key cancellation, which reports onCancel just as the close button does.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }
}
