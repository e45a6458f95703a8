/*
 * Builds a FrameLayout holding a JavaScript-enabled WebView with a progress bar over it. The
 * chrome client feeds load progress to the bar. It also opens the system file picker through the
 * host Activity and keeps the page's callback until handleOnActivityResult passes the picked files
 * back. The back key first walks the WebView history, then calls BackGameCallback. After destroy,
 * loadUrl does nothing.
 */
package com.obdeno.fxkernel.framework.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * SDK网页容器：WebView(使用SdkWebViewClient)、加载进度条、网页选文件的回传，无可后退页面时返回游戏
 */
public class SdkWebViewHolder {
    /**
     * Request code for the picker: the host Activity must forward onActivityResult to
     * handleOnActivityResult, or the page gets no answer.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 10086;

    private final FrameLayout holderView;
    private WebView webView;
    private final ProgressBar progressBar;
    private ValueCallback<Uri[]> filePathCallback;
    private BackGameCallback backGameCallback;

    public SdkWebViewHolder(Context context) {
        this(context, true);
    }

    /**
     * @param showProgress 是否显示加载进度条
     */
    public SdkWebViewHolder(final Context context, boolean showProgress) {
        holderView = new FrameLayout(context);
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new SdkWebViewClient(context));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        final boolean progress = showProgress;
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hides the bar once loading reaches 100, and keeps it hidden throughout when
                // showProgress was false.
                progressBar.setVisibility(progress && newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Starting an activity for a result needs an Activity; returning false tells the
                // WebView the chooser was not opened here.
                if (!(context instanceof Activity)) {
                    return false;
                }
                // A pending earlier request gets null first, so that page request is answered
                // before the new callback replaces it.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = callback;
                ((Activity) context).startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST_CODE);
                return true;
            }
        });
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is handled, so one press makes exactly one back step.
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                // With no history left, the press goes to the callback; with no callback it falls
                // to the default handling.
                if (backGameCallback != null) {
                    backGameCallback.onBack();
                    return true;
                }
                return false;
            }
        });
        // The progress bar is added after the WebView, so it is drawn on top of the page's upper
        // edge.
        holderView.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        holderView.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getHolderView() {
        return holderView;
    }

    public WebView getSdkWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void setBackGameCallback(BackGameCallback callback) {
        this.backGameCallback = callback;
    }

    /**
     * 把选文件的结果交给网页
     */
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes, and results that arrive when no page request is pending.
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || filePathCallback == null) {
            return;
        }
        // parseResult gives null when the picker did not return RESULT_OK, which the page reads as
        // no file chosen.
        filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        // Cleared so a later result cannot reach the same callback twice.
        filePathCallback = null;
    }

    public void destroy() {
        if (webView == null) {
            return;
        }
        // The WebView is detached before it is destroyed. The null afterwards turns repeated
        // destroy calls and loadUrl into no-ops.
        holderView.removeView(webView);
        webView.stopLoading();
        webView.destroy();
        webView = null;
    }

    public interface BackGameCallback {
        void onBack();
    }
}
