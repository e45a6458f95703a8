/*
 * Shows a web page full screen inside an SdkWebViewHolder, taking the page address, an orientation
 * code and an optional title from the launching Intent. onCreate sets immersive and cutout window
 * flags, reads the extras and sets the layout, then runs initView before initWebView, because the
 * web view is added into the content container that initView looks up. Back navigation first walks
 * the web history, and once none is left the back key asks JFSdkApi to exit the game. Page script
 * can show tips through a bridge object whose calls go to the main thread through the shared
 * handler, which onDestroy clears along with the holder.
 */
package com.obdeno.fxkernel.core.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdeno.fxkernel.core.api.callback.JFCallback;
import com.obdeno.fxkernel.framework.common.ResUtil;
import com.obdeno.fxkernel.framework.view.common.ViewUtils;
import com.obdeno.fxkernel.framework.webview.SdkWebViewHolder;
import com.obdeno.fxkernel.pack.StringDecoder;

public class JFWebGameActivity extends Activity {
    /**
     * Intent extra keys read in onCreate; a caller must use these same constants when building the
     * launch Intent.
     */
    public static final String TITLE_PARAMS = StringDecoder.decodeString(new byte[]{},new byte[]{});
    public static final String URL = StringDecoder.decodeString(new byte[]{},new byte[]{});
    public static final String ORIENTATION = StringDecoder.decodeString(new byte[]{},new byte[]{});
    private Activity mActivity;
    private RelativeLayout headerContentRl;
    private RelativeLayout contentRl;
    private ImageButton closeIBtn;
    private SdkWebViewHolder sdkWebViewHolder;
    private TextView titleTv;
    private ImageButton backIBtn;
    private String url;
    private String webTitle;
    /**
     * Bound to the main looper so work posted from the JavaScript bridge runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Views are found by resource name through ResUtil, so setContentView must already have run
     * and mActivity must be set, or the lookups return null and the calls below fail.
     */
    private void initView() {
        headerContentRl = findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{},new byte[]{}),mActivity));
        backIBtn = findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{},new byte[]{}),mActivity));
        titleTv = findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{},new byte[]{}),mActivity));
        closeIBtn = findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{},new byte[]{}),mActivity));
        contentRl = findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{},new byte[]{}),mActivity));

        // The back button and the whole header start hidden, so no title or buttons show unless
        // something later makes them visible.
        backIBtn.setVisibility(View.GONE);
        headerContentRl.setVisibility(View.GONE);

        backIBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same history check as onBackPressed, but with no history it only
                // finishes this screen instead of going through the exit flow.
                if(null != sdkWebViewHolder && sdkWebViewHolder.getSdkWebView() != null &&
                    sdkWebViewHolder.getSdkWebView().canGoBack()) {
                    sdkWebViewHolder.getSdkWebView().goBack();
                }else{
                    finish();
                }
            }
        });

        closeIBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The title is only replaced when a non-empty one came in the Intent; otherwise the
        // layout's own text stays.
        if(!TextUtils.isEmpty(webTitle)){
            titleTv.setText(webTitle);
        }
    }

    /**
     * Adds the holder's view to contentRl at full size, so contentRl must already have been found
     * by initView.
     */
    private void initWebView() {
        sdkWebViewHolder = new SdkWebViewHolder(mActivity, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        contentRl.addView(sdkWebViewHolder.getHolderView(), layoutParams);

        // Pages loaded from file URLs may not read other file URLs or content from other origins.
        sdkWebViewHolder.getSdkWebView().getSettings().setAllowFileAccessFromFileURLs(false);
        sdkWebViewHolder.getSdkWebView().getSettings().setAllowUniversalAccessFromFileURLs(false);

        // 游戏调用Android Toast
        sdkWebViewHolder.getSdkWebView().addJavascriptInterface(new WebInterface(), StringDecoder.decodeString(new byte[]{},new byte[]{}));
        // The bridge is registered before loadUrl so it already exists when the page's scripts
        // first run.
        sdkWebViewHolder.loadUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive after onDestroy has nulled the holder are dropped.
        if(sdkWebViewHolder != null){
            sdkWebViewHolder.handleOnActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {

        if (null != sdkWebViewHolder && sdkWebViewHolder.getSdkWebView() != null &&
                sdkWebViewHolder.getSdkWebView().canGoBack()) {
            sdkWebViewHolder.getSdkWebView().goBack();
        } else {
            // With no web history left, exiting is handed to JFSdkApi; on success every activity
            // in the task is finished and the process is ended.
            JFSdkApi.getInstance().sdkGameExit(this, new JFCallback() {
                @Override
                public void onSuccess(String msg) {
                    finishAffinity();
                    System.exit(0);
                }

                @Override
                public void onFail(int code, String msg) {

                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION             // 隐藏导航栏
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE            // 全屏时是否为稳定的layout(fitsSystemWindows属性控制这个属性)
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION   // 设置全屏时保持layout状态，主要防止状态栏或者导航栏消失时切换了layout
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN        // layout布局在全屏情况下仍然可以使用
        );
        // On API 28 and later the window may also draw into the display cutout along the short
        // edges.
        if (currentapiVersion >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // Must be set before initView, since its resource lookups use mActivity.
        mActivity = this;
        url = getIntent().getStringExtra(URL);
        // The orientation extra defaults to 0 when absent: 0 locks portrait, 1 locks landscape,
        // and any other value, e.g. 2, leaves the requested orientation unchanged.
        int orientation = getIntent().getIntExtra(ORIENTATION, 0);
        if(orientation == 0){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else if(orientation == 1){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // webTitle stays null when the extra is absent, which initView treats like an empty title.
        if(getIntent().hasExtra(TITLE_PARAMS)){
            webTitle = getIntent().getStringExtra(TITLE_PARAMS);
        }
        setContentView(ResUtil.getLayoutID(StringDecoder.decodeString(new byte[]{},new byte[]{}),mActivity));
        initView();
        initWebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending tip runnables so none run after the activity is destroyed.
        if(null != mHandler){
            mHandler.removeCallbacksAndMessages(null);
        }
        // Nulling the holder makes later onActivityResult and back checks skip it.
        if (sdkWebViewHolder != null) {
            sdkWebViewHolder.destroy();
            sdkWebViewHolder = null;
        }
    }

    public class WebInterface{

        private WebInterface() {}

        @JavascriptInterface
        public void showToast(final String text){
           // Bridge calls arrive off the main thread, so the tip is posted to mHandler instead of
           // being shown directly.
           mHandler.post(new Runnable() {
               @Override
               public void run() {
                   ViewUtils.sdkShowTips(JFWebGameActivity.this, text);
               }
           });
        }
    }
}
