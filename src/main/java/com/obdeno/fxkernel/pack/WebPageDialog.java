/*
 * Shows a web page inside a dialog and lets the page drive the dialog through a JavaScript bridge.
 * The constructor registers the dialog on the event bus, and onCreateView binds the title, close
 * and container views. setUiBeforeShow then attaches the web view, adds the bridge and loads the
 * URL. Bridge calls arrive off the UI thread and are posted through mainHandler. Activity results
 * reach the web view through the bus while it exists. Dismiss drops pending posts, destroys the
 * web view and unregisters from the bus.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdeno.fxkernel.framework.common.ResUtil;
import com.obdeno.fxkernel.framework.common.ToastUtil;
import com.obdeno.fxkernel.framework.view.dialog.BaseDialog;
import com.obdeno.fxkernel.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.obdeno.fxkernel.framework.view.dialog.ZoomExit.ZoomOutExit;
import com.obdeno.fxkernel.framework.webview.SdkWebViewHolder;
import com.obdeno.fxkernel.framework.xbus.Bus;
import com.obdeno.fxkernel.framework.xbus.annotation.BusReceiver;

public class WebPageDialog extends BaseDialog<WebPageDialog> {
    public SdkWebViewHolder webViewHolder;
    public Activity activity;
    public String url;
    public String title;
    /**
     * Bound to the main looper when the dialog object is created, so bridge calls arriving on the
     * web view's thread can update views through it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public RelativeLayout webContainer;
    public RelativeLayout titleLayout;
    public TextView titleView;
    public RelativeLayout closeLayout;


    public WebPageDialog(Activity activity, String title, String url) {
        super(activity, false);
        this.url = url;
        this.activity = activity;
        this.title = title;
        // Only dismiss unregisters the dialog, so bus events keep arriving until it is dismissed.
        Bus.getDefault().register(this);
    }

    // Methods exposed to the page's JavaScript; each one runs on the main thread.
    public class JsBridge {
        @JavascriptInterface
        public void hideTitle() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    titleLayout.setVisibility(View.GONE);
                }
            });
        }

        @JavascriptInterface
        public void showTitle(final String title) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A null or empty title is ignored, and the bar stays as it was.
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                        titleLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @JavascriptInterface
        public void kefuUrl(final String url) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = new Intent(StringDecoder.decodeString(new byte[]{}, new byte[]{}), Uri.parse(url));
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showShort(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    }
                }
            });
        }

        @JavascriptInterface
        public void close() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WebPageDialog.this.dismiss();
                }
            });
        }

        @JavascriptInterface
        public void innerDialog(String url) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    new WebPageDialog(activity, "", url)
                            .showAnim(new BounceBottomEnter())
                            .dismissAnim(new ZoomOutExit())
                            .dimEnabled(true)
                            .show();
                }
            });
        }

        @JavascriptInterface
        public void openUrl(final String url) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = new Intent(StringDecoder.decodeString(new byte[]{}, new byte[]{}), Uri.parse(url));
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showLong(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    }
                }
            });
        }

        @JavascriptInterface
        public void exitGame() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Bus.getDefault().post(ExitResult.createEmpty());
                }
            });
        }

        @JavascriptInterface
        public void setCancelable(final boolean cancelable) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The WebPageDialog.this qualifier is required. Without it, the call resolves
                    // to the bridge's own setCancelable and only posts itself again.
                    WebPageDialog.this.setCancelable(cancelable);
                }
            });
        }
    }


    /**
     * Needs webContainer from onCreateView. The bridge is added before loadUrl so the loaded page
     * can reach it. The holder's back callback dismisses the dialog.
     */
    private void initWebView() {
        webViewHolder = new SdkWebViewHolder(activity, false);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );

        webContainer.addView(webViewHolder.getHolderView(), lp);
        webViewHolder.getSdkWebView().addJavascriptInterface(new JsBridge(), StringDecoder.decodeString(new byte[]{}, new byte[]{}));

        webViewHolder.setBackGameCallback(new SdkWebViewHolder.BackGameCallback() {
            @Override
            public void onBack() {
                WebPageDialog.this.dismiss();
            }
        });

        webViewHolder.loadUrl(url);
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void handleNoticeActivityResult(ActivityResultEvent result) {
        if (webViewHolder != null) {
            webViewHolder.handleOnActivityResult(result.getRequestCode(), result.getResultCode(), result.getData());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mainHandler != null) {
            // Drops bridge runnables still queued, so none of them runs after the web view is
            // destroyed.
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (webViewHolder != null) {
            webViewHolder.destroy();
            // Setting the holder to null makes a second dismiss skip destroy and turns later
            // activity results into no-ops.
            webViewHolder = null;
        }
        Bus.getDefault().unregister(this);
    }


    @Override
    public View onCreateView() {
        // Views are found by resource name through ResUtil against the activity. All four fields
        // must be set before setUiBeforeShow and initWebView use them.
        View baseView = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity), null);
        titleLayout = baseView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        titleView = baseView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        closeLayout = baseView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        webContainer = baseView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));

        return baseView;
    }

    @Override
    public void setUiBeforeShow() {
        WindowManager m = getWindow().getWindowManager();
        Display defaultDisplay = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        getWindow().setAttributes(p);
        initWebView();
        // Unlike AccountDialog, back presses and outside touches close this dialog. The page can
        // change that later through the bridge's setCancelable.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // The close button starts hidden; if it is made visible, its listener dismisses the
        // dialog.
        closeLayout.setVisibility(View.GONE);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebPageDialog.this.dismiss();
            }
        });
        // A null or empty title leaves the title view with the layout's own text.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }


}
