/*
 * An Android activity that shows a web page inside a title-bar screen, reading the URL and an
 * optional title from its launching intent. onCreate reads the extras, sets the layout, then calls
 * initViews to bind the title-bar widgets and initWebView to build the web view holder;
 * initWebView depends on webContainer, which initViews binds first. Back navigation walks the page
 * history before finishing. onDestroy clears pending main-thread posts and releases the holder,
 * which later callbacks check for null.
 */
package com.obdeno.fxkernel.core.own.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdeno.fxkernel.framework.common.ResUtil;
import com.obdeno.fxkernel.framework.view.common.ViewUtils;
import com.obdeno.fxkernel.framework.webview.SdkWebViewHolder;
import com.obdeno.fxkernel.pack.StringDecoder;

public class JFWebActivity extends Activity {
    /**
     * Intent extra keys that callers use to pass the title and URL; both keys come from
     * StringDecoder at class load.
     */
    public static final String TITLE_KEY = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    public static final String URL_KEY = StringDecoder.decodeString(new byte[]{}, new byte[]{});

    public Activity activity;
    public String url, title;
    public RelativeLayout titleBar;
    public ImageButton backButton;
    public TextView titleView;
    public ImageButton closeButton;
    public RelativeLayout webContainer;
    public SdkWebViewHolder webViewHolder;
    /**
     * Bound to the main looper so that work posted from the JavaScript bridge runs on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        url = getIntent().getStringExtra(URL_KEY);
        // When the extra is absent, title stays null and initViews leaves the title text as the
        // layout set it.
        if (getIntent().hasExtra(TITLE_KEY)) {
            title = getIntent().getStringExtra(TITLE_KEY);
        }
        // The layout is looked up by name at run time through ResUtil rather than through a
        // compiled resource constant.
        setContentView(ResUtil.getLayoutID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));

        // Must run before initWebView, because initWebView adds the holder view to webContainer,
        // which is bound here.
        initViews();
        initWebView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the holder, and is skipped once onDestroy has set the holder to
        // null.
        if (webViewHolder != null) {
            webViewHolder.handleOnActivityResult(requestCode, resultCode, data);
        }
    }

    public final void initViews() {
        titleBar = findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        backButton = findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        titleView = findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        closeButton = findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        webContainer = findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));

        // The on-screen back button starts hidden, though its listener is still attached below.
        backButton.setVisibility(View.GONE);
        titleBar.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back one page while the web view has history, and otherwise closes the
                // activity.
                if (webViewHolder != null && webViewHolder.getSdkWebView() != null && webViewHolder.getSdkWebView().canGoBack()) {
                    webViewHolder.getSdkWebView().goBack();
                } else {
                    finish();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A null or empty title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public final void initWebView() {
        webViewHolder = new SdkWebViewHolder(activity, false);
        webContainer.addView(webViewHolder.getHolderView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Exposes the bridge to page scripts under a decoded name; only methods marked
        // @JavascriptInterface can be reached from the page.
        webViewHolder.getSdkWebView().addJavascriptInterface(new JavascriptBridge(), StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        // The URL is passed on unchecked and may be null if the extra was missing.
        webViewHolder.loadUrl(url);
    }

    // Methods callable from the page's JavaScript
    public class JavascriptBridge {
        @JavascriptInterface
        public void showToast(final String message) {
            // JavaScript calls arrive off the main thread
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread through the handler, since showing tips touches the
                    // UI.
                    ViewUtils.sdkShowTips(JFWebActivity.this, message);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Follows the same history-first rule as the back button.
        if (webViewHolder != null && webViewHolder.getSdkWebView() != null && webViewHolder.getSdkWebView().canGoBack()) {
            webViewHolder.getSdkWebView().goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            // Drops queued toast runnables so that none runs after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        if (webViewHolder != null) {
            webViewHolder.destroy();
            // Set to null so that later calls to onActivityResult and onBackPressed skip the
            // released holder.
            webViewHolder = null;
        }
    }
}
