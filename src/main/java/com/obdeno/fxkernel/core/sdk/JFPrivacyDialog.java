/*
 * Shows a non-cancelable agreement dialog with two clickable text links, refuse and accept
 * buttons, and a back button over an embedded web view. onCreateView inflates the layout, fills
 * the view fields and adds the web view to contentRl; setUiBeforeShow then attaches the link spans
 * and listeners, so it relies on those fields already being set. Clicking a link hides the text
 * area and loads one of two agreement URLs; back restores the text. A first refusal switches to a
 * second screen, a second refusal finishes the activity and exits, and accept on the first screen
 * dismisses the dialog and calls the callback.
 */
package com.obdeno.fxkernel.core.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdeno.fxkernel.framework.common.ResUtil;
import com.obdeno.fxkernel.framework.view.dialog.BaseDialog;
import com.obdeno.fxkernel.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.obdeno.fxkernel.framework.view.dialog.ZoomExit.ZoomOutExit;
import com.obdeno.fxkernel.framework.webview.SdkWebViewHolder;
import com.obdeno.fxkernel.pack.StringDecoder;

/**
 * 协议弹窗
 */

public class JFPrivacyDialog extends BaseDialog<JFPrivacyDialog>  implements View.OnClickListener{
    /**
     * Whether refuse is on its first press: true on the first screen, so refuse switches to the
     * second screen; false there, so the next refuse ends the process. Reset to true when accept
     * returns to the first screen.
     */
    private boolean isFirst = true;
    /**
     * Whether accept should finish the dialog; cleared when refuse opens the second screen, so
     * accept there first restores the first screen instead of calling the callback.
     */
    private boolean isFirstAccept = true;


    private Button refuseBtn,acceptBtn;
    private RelativeLayout contentRl,rlContent;
    private TextView txtTv, titleTv, agreeIntroduceTv;
    private SdkWebViewHolder sdkWebViewHolder;
    private ImageButton backIv;
    private LinearLayout txtLl;
    /**
     * Link text built in onCreateView and given its two link spans in setUiBeforeShow before being
     * set on txtTv.
     */
    private SpannableStringBuilder spannable;

    /**
     * Receives toContinue once accept is pressed on the first screen; set only by the two-argument
     * constructor, which show uses.
     */
    private JHPrivacyCallBack callBack;

    public JFPrivacyDialog(Context context) {
        super(context,false);
    }

    public JFPrivacyDialog(Context context, JHPrivacyCallBack callBack) {
        super(context,false);
        this.callBack = callBack;
    }

    /**
     * Shows the dialog with a bottom-bounce entry, a zoom-out exit and a dimmed background. Taking
     * an Activity matters because onClick casts mContext to Activity to finish it on a second
     * refusal.
     */
    public static void show(Activity context, JHPrivacyCallBack CallBack) {
        JFPrivacyDialog JH_dialog = new JFPrivacyDialog(context,CallBack);
        JH_dialog.showAnim(new BounceBottomEnter()).dismissAnim(new ZoomOutExit()).dimEnabled(true).show();

    }


    @Override
    public void onClick(View v) {
        // One listener serves all three buttons, so the source is told apart by view id.
        if (v.getId() == refuseBtn.getId()) {
            if(isFirst){
                // 不同意不给进入游戏
                txtTv.setVisibility(View.GONE);
                // Swaps the title, intro and both button labels to the second screen's strings,
                // and shows txtLl with the web view and back button hidden, so an open agreement
                // page is closed too.
                titleTv.setText(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
                agreeIntroduceTv.setText(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
                refuseBtn.setText(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
                acceptBtn.setText(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
                txtLl.setVisibility(View.VISIBLE);
                backIv.setVisibility(View.GONE);
                contentRl.setVisibility(View.GONE);
                // Makes the next accept restore the first screen rather than continue.
                isFirstAccept = false;
            }else{
                // Checks isFinishing so finish is not requested twice, then System.exit ends the
                // whole process.
                if (!((Activity) mContext).isFinishing()) {
                    ((Activity) mContext).finish();
                }
                System.exit(0);
            }
            // After a first refusal this makes isFirst false, so the next refuse takes the exit
            // branch.
            isFirst = !isFirst;
        } else if (v.getId() == acceptBtn.getId()) {
            // First screen: the dialog is dismissed before callBack runs, so continuation code
            // starts with the dialog gone.
            if(isFirstAccept){
                // 同意协议进游戏初始化
                if(isShowing()){
                    dismiss();
                }
                callBack.toContinue();
            }else{
                // Second screen: accept only restores the link text and labels and resets both
                // flags, so the user must accept once more on the first screen to continue.
                txtTv.setVisibility(View.VISIBLE);
                titleTv.setText(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
                agreeIntroduceTv.setText(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
                refuseBtn.setText(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
                acceptBtn.setText(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
                isFirstAccept = true;
                isFirst = true;
            }
        } else if(v.getId() == backIv.getId()) {
            // Back closes the web view and shows the text area again; both flags stay unchanged.
            contentRl.setVisibility(View.GONE);
            txtLl.setVisibility(View.VISIBLE);
            backIv.setVisibility(View.GONE);
        }

    }

    @Override
    public View onCreateView() {
        // Layout and view ids are resolved by name at runtime through ResUtil, so the layout must
        // define each id fetched below or findViewById returns null.
        View inflate = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext), null);
        txtLl = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
        refuseBtn = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
        acceptBtn = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
        contentRl = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
        rlContent = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
        txtTv = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
        backIv = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
        titleTv = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
        agreeIntroduceTv = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));

        // Copies the agreement text resource into a mutable builder so spans can be added later.
        spannable = new SpannableStringBuilder(mContext.getResources().getText(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext)));
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        //加载webview
        sdkWebViewHolder = new SdkWebViewHolder(mContext);
        // Starts at 200 percent zoom with wide viewport and overview mode off, so pages render at
        // device width instead of being zoomed out to fit.
        sdkWebViewHolder.getSdkWebView().setInitialScale(200);
        sdkWebViewHolder.getSdkWebView().getSettings().setUseWideViewPort(false);
        sdkWebViewHolder.getSdkWebView().getSettings().setLoadWithOverviewMode(false);
        contentRl.addView(sdkWebViewHolder.getHolderView(), webViewParams);
        return inflate;
    }

    @Override
    public void setUiBeforeShow() {
        // Neither outside taps nor the back key close the dialog, so the buttons are the only way
        // out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        txtTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Characters 4 to 9 link to the user agreement and 11 to 16 to the privacy agreement (end
        // index exclusive); the text must be at least 17 characters long or setSpan throws
        // IndexOutOfBoundsException.
        spannable.setSpan(new AgreementLinkSpan(true), 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AgreementLinkSpan(false), 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtTv.setText(spannable);
        refuseBtn.setOnClickListener(this);
        acceptBtn.setOnClickListener(this);
        backIv.setOnClickListener(this);


    }



    /**
     * Link that opens one of the two agreement pages inside the dialog, chosen by isUserAgreement.
     */
    public class AgreementLinkSpan extends ClickableSpan {
        public boolean isUserAgreement;
        public AgreementLinkSpan(boolean isUserAgreement){
           this.isUserAgreement = isUserAgreement;
        }
        @Override
        public void onClick(View widget) {
            contentRl.setVisibility(View.VISIBLE);
            backIv.setVisibility(View.VISIBLE);
            txtLl.setVisibility(View.GONE);
            // Each URL is an agreement base address from SDKData followed by the game id, referrer
            // package and partner id with fixed separators between them; both are built on every
            // click, and only the one matching isUserAgreement is loaded.
            String uProtolUrl = SDKData.getUserAgreement() + StringDecoder.decodeString(new byte[]{}, new byte[]{}) + SDKApplication.getSdkConfig().getGameId() + StringDecoder.decodeString(new byte[]{}, new byte[]{}) + SDKData.getSdkReferPkg() + StringDecoder.decodeString(new byte[]{}, new byte[]{}) + SDKData.getSdkPartnerID();
            String prvProtolUrl = SDKData.getPrivacyAgreement() + StringDecoder.decodeString(new byte[]{}, new byte[]{}) + SDKApplication.getSdkConfig().getGameId() + StringDecoder.decodeString(new byte[]{}, new byte[]{}) + SDKData.getSdkReferPkg() + StringDecoder.decodeString(new byte[]{}, new byte[]{}) + SDKData.getSdkPartnerID();

            if (isUserAgreement) {
                sdkWebViewHolder.loadUrl(uProtolUrl);
            } else {
                sdkWebViewHolder.loadUrl(prvProtolUrl);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Keeps the default span styling, then draws the link blue with no underline.
            super.updateDrawState(ds);
            ds.setColor(Color.BLUE);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Implemented by the caller to continue start-up after the user accepts.
     */
    public interface JHPrivacyCallBack {
        void toContinue();
    }
}
