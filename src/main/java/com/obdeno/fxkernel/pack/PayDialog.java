/*
 * Shows a payment page in a web view inside a dialog that closes via its close button or a call
 * from page script. The constructor registers on Bus, onCreateView inflates and looks up the
 * views, and setUiBeforeShow then builds the web view, installs the JavaScript bridge and wires
 * closing, so it depends on the fields onCreateView fills. Activity results arrive as bus events
 * and go to the web view; dismiss destroys the web view and unregisters, and the dismiss listener
 * notifies finishListener.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.obdeno.fxkernel.framework.common.ResUtil;
import com.obdeno.fxkernel.framework.view.dialog.BaseDialog;
import com.obdeno.fxkernel.framework.webview.SdkWebViewHolder;
import com.obdeno.fxkernel.framework.xbus.Bus;
import com.obdeno.fxkernel.framework.xbus.annotation.BusReceiver;

/**
 *  支付对话框
 */
public class PayDialog extends BaseDialog<PayDialog> {
  public interface OnFinishListener {
    void onFinish();
  }


  public String url;
  public Activity hostActivity;
  public Handler mainHandler;

  public SdkWebViewHolder webViewHolder;

  public RelativeLayout webContainer;
  public RelativeLayout titleBar;
  public RelativeLayout closeButton;
  public RelativeLayout rootLayout;

  public boolean closed = false;
  public boolean fullScreen;
  public OnFinishListener finishListener;

  public PayDialog(Activity activity, String url, boolean fullScreen, OnFinishListener listener) {
    super(activity, false);
    this.mainHandler = new Handler(Looper.getMainLooper());

    this.url = url;
    this.hostActivity = activity;
    this.finishListener = listener;
    this.fullScreen = fullScreen;
    // Paired with the unregister in dismiss; until then the dialog receives ActivityResultEvent.
    Bus.getDefault().register(this);
  }

  /**
   * Methods exposed to page script; WebView calls them off the main thread, so each posts its UI
   * work to mainHandler.
   */
  public class JsBridge {

    public JsBridge() {
    }

    @JavascriptInterface
    public void closePay() {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          dismiss();
        }
      });
    }

    @JavascriptInterface
    public void hideTitle() {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          titleBar.setVisibility(View.GONE);
        }
      });
    }
  }

  /**
   * Looks up a dimension resource by name and returns its pixel size, or 0 when the identifier is
   * not found or the lookup throws.
   */
  public static int getStatusBarHeight(Context context) {
    int height = 0;

    try {
      int identifier = context.getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, new byte[]{}), StringDecoder.decodeString(new byte[]{}, new byte[]{}), StringDecoder.decodeString(new byte[]{}, new byte[]{}));
      if (identifier > 0) {
        height = context.getResources().getDimensionPixelSize(identifier);
      }

      return height;
    } catch (Exception e) {
      e.printStackTrace();
      return 0;
    }
  }

  public final void initWebView() {
    webViewHolder = new SdkWebViewHolder(hostActivity, false);
    final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    webContainer.addView(webViewHolder.getHolderView(), params);
    // The bridge is added before loadUrl so the page's script can reach it from the first load.
    webViewHolder.getSdkWebView().addJavascriptInterface(new JsBridge(), StringDecoder.decodeString(new byte[]{}, new byte[]{}));
    webViewHolder.loadUrl(url);
  }

  @Override
  public void dismiss() {
    // Dropping pending posts keeps a queued closePay or hideTitle from touching views after close;
    // nulling the holder makes a second dismiss skip destroy.
    super.dismiss();
    if (mainHandler != null) {
      mainHandler.removeCallbacksAndMessages(null);
    }

    if (webViewHolder != null) {
      webViewHolder.destroy();
      webViewHolder = null;
    }
    Bus.getDefault().unregister(this);
  }

  @BusReceiver(mode = Bus.EventMode.Main)
  public void handleNoticeActivityResult(ActivityResultEvent event) {
    if (webViewHolder != null) {
      webViewHolder.handleOnActivityResult(event.getRequestCode(), event.getResultCode(), event.getData());
    }
  }

  @Override
  public View onCreateView() {
    final View root = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), hostActivity), null);
    rootLayout = root.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), hostActivity));
    webContainer = root.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), hostActivity));
    titleBar = root.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), hostActivity));
    closeButton = root.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), hostActivity));

    return root;

  }

  @Override
  public void setUiBeforeShow() {
    initWebView();
    // Back presses and outside taps cannot close the dialog; only closeButton, closePay or code
    // calling dismiss can.
    setCanceledOnTouchOutside(false);
    setCancelable(false);
    setOnDismissListener(new OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        // Runs after any dismissal, so the listener fires for button, bridge and programmatic
        // closes alike.
        if (finishListener != null) {
          finishListener.onFinish();
        }
      }
    });
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    if (fullScreen) {
      // Lets content draw under transparent status and navigation bars, hides the navigation bar
      // in immersive mode, and stretches the root to fill the window.
      final View decorView = getWindow().getDecorView();
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      getWindow().setStatusBarColor(Color.TRANSPARENT);
      getWindow().setNavigationBarColor(Color.TRANSPARENT);
      int option = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
      decorView.setSystemUiVisibility(option);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      rootLayout.setBackgroundColor(Color.TRANSPARENT);
      rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

  }
}
