/*
 * Shows a contact dialog that can copy a text, call a phone number and open another app, built on
 * BaseDialog. The constructor only stores the texts, onCreateView inflates the layout and looks up
 * every view by resource name through ResUtil, and setUiBeforeShow then fills the texts, wires the
 * click listeners and loads the avatar. setUiBeforeShow and loadImage rely on the view fields that
 * onCreateView assigns, so onCreateView has to run first. Tapping the copy button puts copyText on
 * the clipboard, shows a tip and, 500 ms later, starts an activity named by an explicit component.
 */
package com.obdeno.fxkernel.pack;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdeno.fxkernel.framework.common.ResUtil;
import de.hdodenhof.circleimageview.CircleImageView;
import com.obdeno.fxkernel.framework.view.common.ViewUtils;
import com.obdeno.fxkernel.framework.view.dialog.BaseDialog;
import com.obdeno.fxkernel.framework.xutils.image.ImageOptions;
import com.obdeno.fxkernel.framework.xutils.x;

public class ContactDialog extends BaseDialog<ContactDialog> {

    public String title;
    public String copyButtonText;
    public String copyText;
    public String confirmButtonText;
    public String confirmLabel;
    public String imageUrl;
    public String phoneNumber;
    public String phoneLabel;

    public Button copyButton;
    public Button confirmButton;
    public TextView messageView;
    public TextView phoneText;
    public CircleImageView avatarView;
    public RelativeLayout closeLayout;
    public RelativeLayout phoneLayout;
    /**
     * Bound to the main looper, so the delayed launch posted from the copy listener runs on the UI
     * thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public ContactDialog(Context context, String title, String phoneLabel, String phoneNumber,
                         String copyButtonText, String copyText, String confirmButtonText,
                         String confirmLabel, String imageUrl) {
        super(context, false);
        this.title = title;
        this.copyButtonText = copyButtonText;
        this.copyText = copyText;
        this.confirmButtonText = confirmButtonText;
        this.confirmLabel = confirmLabel;
        this.imageUrl = imageUrl;
        this.phoneNumber = phoneNumber;
        this.phoneLabel = phoneLabel;
    }

    /**
     * Builds an explicit intent with a decoded action, category and component.
     * FLAG_ACTIVITY_NEW_TASK lets mContext start it even when it is not an Activity. Only
     * ActivityNotFoundException becomes a tip; any other exception from startActivity reaches the
     * caller, which here is the delayed runnable.
     */
    public final void startTargetActivity() {
        try {
            Intent intent = new Intent(StringDecoder.decodeString(new byte[]{}, new byte[]{}));

            ComponentName cn =
                    new ComponentName(
                            StringDecoder.decodeString(new byte[]{}, new byte[]{}),
                            StringDecoder.decodeString(new byte[]{}, new byte[]{}));

            intent.addCategory(StringDecoder.decodeString(new byte[]{}, new byte[]{}));

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setComponent(cn);

            mContext.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            ViewUtils.sdkShowTips(
                    mContext,
                    StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }

    }


    /**
     * Both placeholder drawables are resolved by name at call time. The image binds into
     * avatarView, so onCreateView must already have run.
     */
    public final void loadImage(String imageUrl) {
        ImageOptions options = new ImageOptions.Builder()
                .setLoadingDrawableId(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext))
                .setFailureDrawableId(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext))
                .build();
        x.image().bind(avatarView, imageUrl, options);
    }

    /**
     * Any failure is only printed, so the user sees nothing when no app handles the intent. Java
     * string concatenation turns a null number into the text "null" in the URI.
     */
    public void callPhone(String iPhone) {
        try {
            Intent intent = new Intent(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            intent.setData(Uri.parse(StringDecoder.decodeString(new byte[]{}, new byte[]{}) + iPhone));
            mContext.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView() {
        // Inflating with a null parent means the root's layout params are not resolved against a
        // parent. Every lookup below returns null if the layout lacks that id, and setUiBeforeShow
        // would then throw.
        View inflate = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext), null);

        this.copyButton = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));

        this.confirmButton = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));

        this.messageView = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));

        this.phoneText = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));

        this.avatarView = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));

        this.closeLayout = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));

        this.phoneLayout = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));

        return inflate;
    }

    @Override
    public void setUiBeforeShow() {
        // Together with setCancelable(true), a touch outside does not close the dialog but the
        // back key still does.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        // Each text is applied only when non-empty, so an empty or null value keeps the text the
        // layout defines.
        if (!TextUtils.isEmpty(copyButtonText)) {
            this.copyButton.setText(copyButtonText);
        }


        if (!TextUtils.isEmpty(confirmButtonText)) {
            this.confirmButton.setText(confirmButtonText);
        }

        // The phone row gets a listener only when a label is set; without one, tapping it does
        // nothing.
        if (!TextUtils.isEmpty(phoneLabel)) {
            this.phoneText.setText(phoneLabel);
            this.phoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callPhone(phoneNumber);
                }
            });
        }

        this.closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Without copyText the copy button has no listener, so the later app launch can only start
        // from here.
        if (!TextUtils.isEmpty(copyText)) {
            this.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Each tap copies again and posts its own delayed launch, so quick repeated
                    // taps start the activity more than once.
                    ClipboardManager copy =
                            (ClipboardManager) mContext.getSystemService(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    ClipData clip = ClipData.newPlainText(StringDecoder.decodeString(new byte[]{}, new byte[]{}), copyText);
                    copy.setPrimaryClip(clip);
                    ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));

                    // Open the target app shortly after the text was copied
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startTargetActivity();
                        }
                    }, 500);


                }
            });
        }

        if (!TextUtils.isEmpty(confirmLabel)) {
            this.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        // Runs on every call of setUiBeforeShow, so each showing reloads the avatar from imageUrl.
        loadImage(imageUrl);

    }
}
