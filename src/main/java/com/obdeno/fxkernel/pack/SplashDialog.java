/*
 * A full-screen dialog that cannot be cancelled and shows one splash image from the app's assets.
 * onCreate sets an empty LinearLayout as the content, applies the cutout and layout flags and
 * registers a dismiss listener. onAttachedToWindow then picks the portrait or landscape image,
 * adds it stretched to fill the layout and also sets it as the layout's background. Because the
 * user cannot cancel it, the caller has to dismiss it, and that dismissal is what calls
 * FinishListener.onFinish.
 */
package com.obdeno.fxkernel.pack;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdeno.fxkernel.framework.common.JFUtils;

public class SplashDialog extends Dialog {
    public Context context;
    public LinearLayout rootLayout;
    public ImageView imageView;
    public FinishListener finishListener;

    public interface FinishListener {
        public void onFinish();
    }

    public SplashDialog(Context context, FinishListener finishListener) {
        super(context);
        this.context = context;
        this.finishListener = finishListener;
    }

    /**
     * Does nothing for a null window or below API 28.
     */
    public static void applyCutoutMode(Window window) {
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 28) { // Build.VERSION_CODES.P
            WindowManager.LayoutParams attributes = window.getAttributes();
            // SHORT_EDGES lets the window draw into a display cutout on the short edges, for
            // example a notch in portrait.
            attributes.layoutInDisplayCutoutMode
                    = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
            final View decorView = window.getDecorView();
            // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lays the content out behind the status
            // bar without hiding the bar.
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }
    }

    // Loads the splash image matching the current orientation
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Bitmap image;
        // The orientation is read only here, when the dialog's window is attached.
        if (context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            image = JFUtils.getImageFromAssetsFile(context,
                    StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        } else {
            image = JFUtils.getImageFromAssetsFile(context,
                    StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }

        imageView = new ImageView(context);
        imageView.setImageBitmap(image);
        // FIT_XY stretches the bitmap to the full view size and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        // rootLayout is created in onCreate, which runs before the dialog's window is attached, so
        // it is set by this point.
        rootLayout.addView(imageView, imageLayoutParams);
        rootLayout.setBackground(new BitmapDrawable(context.getResources(), image));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getContext().setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        rootLayout = new LinearLayout(context);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // onFinish fires on every dismissal, but only when a listener was passed to the
        // constructor.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        });
        setContentView(rootLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ));

        // Called after setContentView, by which point the window's decor view has been installed.
        applyCutoutMode(getWindow());
    }
}
