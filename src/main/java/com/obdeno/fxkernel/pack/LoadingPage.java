/*
 * Base for a page shown inside the account dialog. init inflates a shared frame, finds its content
 * container, a touch-blocking mask and a loading indicator, and builds agreement text with two
 * clickable ranges. It then asks the subclass for its content view and fills the page through
 * setupViews. showLoading and hideLoading toggle the mask, and showDialog opens the agreement
 * dialog on the host Activity. init, reset and release return this with an unchecked cast to T for
 * chained calls, and init must run before the other methods because they use the views it assigns.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdeno.fxkernel.framework.common.ResUtil;
import com.obdeno.fxkernel.framework.utils.Utils;
import com.obdeno.fxkernel.framework.view.common.ViewUtils;
import com.obdeno.fxkernel.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.obdeno.fxkernel.framework.view.dialog.ZoomExit.ZoomOutExit;
import com.obdeno.fxkernel.framework.view.loading.AVLoadingIndicatorView;

public abstract class LoadingPage<T> {

    public RelativeLayout maskLayout;       /* 加载遮罩层 */
    public AVLoadingIndicatorView loadingIndicator; /* 加载动画 */
    public Context        context;          /* 环境上下文 */
    public View           rootView;         /* 根布局视图 */
    public ContactDialog  host;             /* 主机弹窗 */
    public AccountDialog hostView;          /* 主视图 */
    public RelativeLayout container; /* 内容布局容器 */

    /**
     * 协议对话框
     */
    public AgreementDialog dialog;
    public SpannableStringBuilder   agreementText;

    public View contentView; /* 视图内容体 */
    public Activity                 activity; /* 触发主视图的宿主Activity */
    /**
     * @param accountDialog 主账户视图
     * @param activity 用于弹出协议对话框的Activity
     */
    public LoadingPage(AccountDialog accountDialog, Activity activity) {
        // The dialog's context drives inflation and resource lookups, while the Activity is used
        // only to build the agreement dialog.
        this.hostView = accountDialog;
        this.context = accountDialog.getContext();
        this.activity = activity;
    }

    /**
     * 显示错误提示
     */
    public void showTips(String errorInfo) {
        ViewUtils.sdkShowTips(context, errorInfo);
    }

    /**
     * 创建子类页面
     */
    public abstract View createContentView();

    /**
     * 初始化页面视图
     */
    @SuppressWarnings("unchecked")
    public T init() {
        /* 初始化视图   ↘↘↘↘↘↘↘↘  */
        rootView = LayoutInflater.from(context).inflate(
                ResUtil.getLayoutID(StringDecoder.decodeString(new byte[]{},
                        new byte[]{}), context),null);

        // Container, mask and indicator are resolved by resource name through ResUtil, and
        // findViewById gives null when an id is absent from the inflated layout.
        container = rootView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{},
                new byte[]{}), context));
        maskLayout = rootView.findViewById(ResUtil
                .getID(StringDecoder.decodeString(new byte[]{},
                                new byte[]{}),
                        context));
        loadingIndicator = rootView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{},
                new byte[]{}), context));
        loadingIndicator.setIndicatorColor(Color.parseColor(StringDecoder.decodeString(new byte[]{},
                new byte[]{})));
        // The indicator is started while the mask starts out hidden, and showLoading later makes
        // the mask visible.
        loadingIndicator.show();
        maskLayout.setVisibility(View.GONE);
        /* 遮罩层拦截触摸事件 */
        maskLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so nothing underneath reacts while the mask
                // is visible.
                return true;
            }
        });

        String agreementStr = StringDecoder.decodeString(new byte[]{},
                new byte[]{});
        // The text comes from the resources of Utils.getContext(), but its id is resolved against
        // this page's context.
        agreementText = new SpannableStringBuilder(Utils.getContext().getResources().getText(ResUtil.getStringID(agreementStr, context)));
        /* 第一段可点击文字 */
        agreementText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // clickListener is the field, read at click time, so a subclass that reassigns it
                // changes what both spans report.
                showDialog(true, clickListener);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.BLUE);
            }
        }, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        /* 第二段可点击文字 */
        agreementText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showDialog(false, clickListener);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.BLUE);
            }
        }, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        /* 创建内容视图 */
        contentView = createContentView();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT
                , RelativeLayout.LayoutParams.WRAP_CONTENT);
        container.addView(contentView,layoutParams);


        // setupViews runs last, once contentView and the shared views are in place.
        setupViews();
        return (T) this;

    }

    /**
     * 子类重写此方法实现页面渲染填充逻辑
     */
    public abstract void setupViews();

    /**
     * 默认的协议弹窗回调，不做处理
     */
    public AgreementDialog.AgreementCallback clickListener =new AgreementDialog.AgreementCallback() {
            @Override
            public void onRefuse() {
            }

            @Override
            public void onAgree() {

            }
        };
    /**
     * 显示协议对话框
     */
    public void showDialog(boolean isAgreement, AgreementDialog.AgreementCallback clickListener) {
        // A dialog that is still showing is dismissed first, so only one agreement dialog is open
        // at a time.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        // Each call builds a fresh dialog that bounces in from the bottom, zooms out on dismiss
        // and dims the background.
        dialog = new AgreementDialog(activity, isAgreement, clickListener);
        dialog.showAnim(new BounceBottomEnter())
                .dismissAnim(new ZoomOutExit())
                .dimEnabled(true)
                .show();
    }

    /**
     * 显示进度条
     */
    public void showLoading() {
        // Shows the mask, which also blocks touches, and restarts the indicator.
        maskLayout.setVisibility(View.VISIBLE);
        loadingIndicator.show();
    }

    /**
     * 取消进度条显示
     */
    public void hideLoading() {
        loadingIndicator.hide();
        maskLayout.setVisibility(View.GONE);
    }


    /**
     * 删除并清理页面
     */
    public void dismissAndClear() {
        // Hides the loading mask, then cancels the login in progress on the host dialog's account.
        hideLoading();
        hostView.getJHAccount().cancelLogin();
    }

    /**
     * 获取当前视图布局
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * 释放状态
     */
    @SuppressWarnings("unchecked")
    public T release() {
        // Drops the content, root and context references, while maskLayout, container and
        // loadingIndicator stay assigned.
        maskLayout.setVisibility(View.GONE);
        contentView = null;
        rootView = null;
        context = null;
        return (T) this;
    }

    /**
     * 重置状态
     */
    @SuppressWarnings("unchecked")
    public T reset() {
        // Reruns setupViews on the existing views instead of inflating them again.
        maskLayout.setVisibility(View.GONE);
        setupViews();
        return (T) this;
    }
}
