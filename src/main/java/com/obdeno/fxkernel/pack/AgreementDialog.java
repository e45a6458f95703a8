/*
 * Shows a non-cancelable dialog that loads either the user agreement or the privacy page into an
 * embedded web view and reports the user's choice. onCreateView builds the views and web view
 * holder, then setUiBeforeShow wires the click handlers and loads one page. A click closes the
 * dialog, which also destroys the web view, and then notifies the callback.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obdeno.fxkernel.core.sdk.SDKApplication;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.framework.common.ResUtil;
import com.obdeno.fxkernel.framework.view.dialog.BaseDialog;
import com.obdeno.fxkernel.framework.webview.SdkWebViewHolder;

public class AgreementDialog extends BaseDialog<AgreementDialog> implements View.OnClickListener {

    /**
     * May be null: onClick checks it before each call, so a click still closes the dialog without
     * one.
     */
    public AgreementCallback callback;
    /**
     * True loads the user agreement URL in setUiBeforeShow; false loads the privacy URL.
     */
    public boolean isUserAgreement = false;


    public AgreementDialog(Activity context, boolean isUserAgreement, AgreementCallback callback) {
        super(context, false);
        this.isUserAgreement = isUserAgreement;
        this.callback = callback;
    }

    /**
     * These views and the holder are assigned in onCreateView and stay null until it runs.
     */
    public RelativeLayout webContainer;
    public RelativeLayout agreeLayout;
    public Button agreeButton;
    public Button refuseButton;
    public SdkWebViewHolder webViewHolder;

    /**
     * Bound to the main looper, so the delayed retry in setUiBeforeShow runs on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void dismiss() {
        super.dismiss();
        // Releases the web view on every close, so each button path frees the page before the
        // callback fires.
        webViewHolder.destroy();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id. The agree layout and the agree button both lead to onAgree, and
        // dismiss runs before the callback in every branch.
        if (v.getId() == agreeLayout.getId()) {
            dismiss();
            if (callback != null) {
                callback.onAgree();
            }
        } else if (v.getId() == agreeButton.getId()) {
            dismiss();
            if (callback != null) {
                callback.onAgree();
            }
        } else if (v.getId() == refuseButton.getId()) {
            dismiss();
            if (callback != null) {
                callback.onRefuse();
            }
        }
    }

    @Override
    public View onCreateView() {
        // Layout and view names come from StringDecoder and are resolved against mContext through
        // ResUtil.
        View contentView = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext), null);
        webContainer = contentView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
        agreeLayout = contentView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
        agreeButton = contentView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
        refuseButton = contentView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
        // MATCH_PARENT on both axes, so the web view fills its container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webViewHolder = new SdkWebViewHolder(mContext);
        webContainer.addView(webViewHolder.getHolderView(),layoutParams);
        return contentView;
    }

    @Override
    public void setUiBeforeShow() {
        // Neither an outside touch nor back closes the dialog, so it ends only through one of the
        // three click targets.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        agreeLayout.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        // Each URL is the base page address with the game id, referring package and partner id
        // appended, joined by decoded separators.
        final String userAgreementUrl = SDKData.getUserAgreement() + StringDecoder.decodeString(new byte[]{}, new byte[]{}) + SDKApplication.getSdkConfig().getGameId()+StringDecoder.decodeString(new byte[]{}, new byte[]{})+SDKData.getSdkReferPkg()+StringDecoder.decodeString(new byte[]{}, new byte[]{})+SDKData.getSdkPartnerID();
        final String privacyUrl = SDKData.getPrivacyAgreement() +StringDecoder.decodeString(new byte[]{}, new byte[]{})+SDKApplication.getSdkConfig().getGameId()+StringDecoder.decodeString(new byte[]{}, new byte[]{})+SDKData.getSdkReferPkg()+StringDecoder.decodeString(new byte[]{}, new byte[]{})+SDKData.getSdkPartnerID();
        if (webViewHolder != null) {
            // A 200% initial scale with wide viewport and overview mode off makes the page open
            // enlarged rather than fitted to the screen width.
            webViewHolder.getSdkWebView().setInitialScale(200);
            webViewHolder.getSdkWebView().getSettings().setUseWideViewPort(false);
            webViewHolder.getSdkWebView().getSettings().setLoadWithOverviewMode(false);
            if (isUserAgreement) {
                webViewHolder.loadUrl(userAgreementUrl);
            } else {
                webViewHolder.loadUrl(privacyUrl);
            }
        } else {
            // Web view not ready yet: retry shortly on the main thread
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs once after 100 ms and reads webViewHolder again at that point,
                    // repeating the same setup as the direct branch.
                    webViewHolder.getSdkWebView().setInitialScale(200);
                    webViewHolder.getSdkWebView().getSettings().setUseWideViewPort(false);
                    webViewHolder.getSdkWebView().getSettings().setLoadWithOverviewMode(false);
                    if (isUserAgreement) {
                        webViewHolder.loadUrl(userAgreementUrl);
                    } else {
                        webViewHolder.loadUrl(privacyUrl);
                    }
                }
            }, 100);
        }

    }

    /**
     * For each click that reaches it, only one method is called, after the dialog has been
     * dismissed.
     */
    public interface AgreementCallback {
        void onAgree();

        void onRefuse();
    }
}
