/*
 * A frame layout that shows a list of action banners built from the stored float window
 * configuration. setupFloatButtons parses the configured JSON array, calls addFloatButton once per
 * item, and then appends a logout banner. addFloatButton reads the item's type and gives its
 * banner one of four click behaviours: a web dialog, an account security dialog, a customer
 * service page, or a contact dialog. Each dialog kind is kept in a field, and the previous
 * instance is dismissed and replaced whenever a banner opens a new one.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obdeno.fxkernel.core.own.common.JFWebActivity;
import com.obdeno.fxkernel.core.own.event.JFLogoutEv;
import com.obdeno.fxkernel.core.sdk.SDKCore;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.framework.common.ResUtil;
import com.obdeno.fxkernel.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.obdeno.fxkernel.framework.view.dialog.ZoomExit.ZoomOutExit;
import com.obdeno.fxkernel.framework.xbus.Bus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloatWindowView extends FrameLayout {

    /**
     * 悬浮按钮容器
     */
    public LinearLayout container;

    /**
     * activity
     */
    public Activity activity;

    /**
     * 网页弹窗
     */
    public WebPageDialog webPageDialog;

    /**
     * Account security dialog opened by the latest click on that banner type; each click replaces
     * it.
     */
    public AccountSecurityDialog noticeDialog;

    /**
     * Contact dialog opened by the latest click on that banner type; each click replaces it.
     */
    public ContactDialog actionDialog;

    /**
     * Goes through the two-argument constructor, so the layout is inflated and container is found.
     */
    public FloatWindowView(Activity activity) {
        this(activity, null);
    }

    public FloatWindowView(Activity activity, AttributeSet attrs) {
        // Only the super constructor runs at this step; inflation and field setup follow it.
        this(activity, attrs, 0);
        // The layout is looked up by name and inflated with this view as its parent, so its
        // children are attached directly to this frame.
        View rootView =  inflate(activity, ResUtil.getLayoutID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity), this);
        this.activity = activity;
        // setupFloatButtons and addFloatButton add banners to container, so it must be set before
        // either of them runs.
        container = rootView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.activity));
    }

    /**
     * Calling this constructor directly skips inflation, which leaves activity and container null.
     */
    public FloatWindowView(Activity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
    }

    /**
     * 根据悬浮窗配置添加按钮，并添加退出登录按钮
     *
     * @return this
     */
    public FloatWindowView setupFloatButtons() {
        // With no stored configuration, only the logout banner is added.
        if (!TextUtils.isEmpty(SDKData.getFloatWindowData())) {
            try {
                JSONArray floatWindowArray = new JSONArray(SDKData.getFloatWindowData());
                for (int i = 0; i < floatWindowArray.length(); i++) {
                    addFloatButton(floatWindowArray.getJSONObject(i));
                }

            } catch (JSONException e) {
                // If the array is malformed, parsing stops at the failing item, banners already
                // added stay in place, and the logout banner below is still appended.
                e.printStackTrace();
            }
        }
        // The logout banner is always added last, after every configured banner.
        final ActionBannerView actionBannerView = new ActionBannerView(activity);
        actionBannerView.applyDefaults(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // User data is cleared and the logged-in and logout flags are updated before the
                // JFLogoutEv is posted, so that state has already changed when the event goes out.
                SDKData.cleanUserData();
                SDKCore.setSdkLogined(false);
                SDKData.setIsDoLogout(true);
                Bus.getDefault().post(new JFLogoutEv());
            }
        });
        container.addView(actionBannerView);
        return this;
    }

    /**
     * 根据配置项添加一个按钮并设置点击事件
     *
     * @param item 按钮配置
     */
    public final void addFloatButton(final JSONObject item) {
        try {
            // getString throws if any of these three keys is missing; the outer catch then skips
            // the whole item and adds no banner for it.
            String type = item.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            final String title = item.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            String img = item.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            ActionBannerView v;
            // 按类型选择按钮行为：先比较哈希值，再比较类型字符串
            int kind;
            // This mirrors a string switch: the int hash comparison filters first and equals
            // confirms, because different strings can share a hash. A type that matches none of
            // the three falls to kind -1, which uses the default branch.
            int typeHash = type.hashCode();
            if (typeHash == 3419 && type.equals(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                kind = 0;
            } else if (typeHash == -1177318867 && type.equals(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                kind = 1;
            } else if (typeHash == 3287977 && type.equals(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                kind = 2;
            } else {
                kind = -1;
            }
            switch (kind) {
                default:
                    // optBoolean returns false when the key is absent; the flag is passed on to
                    // setContent.
                    boolean show = item.optBoolean(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    v = new ActionBannerView(activity);
                    v.setContent(title, img, show, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // If the item has no URL key, clicking this banner does nothing.
                                if (item.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                                    String urlStr = item.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                                    // The URL is passed through SdkUtils.buildSignedUrl and then
                                    // shown in the in-view web dialog rather than in a separate
                                    // activity.
                                    showMessageDialog(title, SdkUtils.buildSignedUrl(urlStr, true));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case 1:
                    boolean show2 = item.optBoolean(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    v = new ActionBannerView(this.activity);
                    v.setContent(title, img, show2, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Both keys are required, and a missing one throws JSONException,
                                // which is caught below, so the click opens nothing.
                                String orderSnNumber = item.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                                String contactPhone = item.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                                // The stored phone number is used only when the item's value is
                                // empty and the stored value is non-null.
                                if (TextUtils.isEmpty(contactPhone)) {
                                    if (SDKData.getPhoneNumber() != null) {
                                        contactPhone = SDKData.getPhoneNumber();
                                    }
                                }
                                String contactName = item.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                                try {
                                    // The stored bound name replaces an empty contactName only
                                    // when the stored id card value is non-empty; any failure here
                                    // is logged, and the value read from the item is kept.
                                    if (TextUtils.isEmpty(contactName)) {
                                        if (!TextUtils.isEmpty(SDKData.getuBindIdCard())) {
                                            contactName = SDKData.getuBindIdName();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Any dialog from an earlier click is dismissed before a new one
                                // is built, so at most one of this kind is tracked at a time.
                                if (noticeDialog != null && noticeDialog.isShowing()) {
                                    noticeDialog.dismiss();
                                }
                                noticeDialog = null;
                                noticeDialog = new AccountSecurityDialog(activity, orderSnNumber, contactPhone, contactName);
                                noticeDialog.showAnim(new BounceBottomEnter())
                                        .dismissAnim(new ZoomOutExit())
                                        .dimEnabled(true)
                                        .show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case 2:
                    // 优先打开客服链接，没有时打开配置中的地址
                    final boolean isKefuVisible = item.optBoolean(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    v = new ActionBannerView(this.activity);
                    v.setContent(title, img, isKefuVisible, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                String urlstr = "";
                                String kfUrl = SDKData.getKfUrl();
                                if (!TextUtils.isEmpty(kfUrl)) {
                                    // A stored customer service URL is opened as is with a fixed
                                    // title, while the fallback uses the item's own title and a
                                    // signed form of its URL; if neither is available, nothing
                                    // opens.
                                    openWebPage(StringDecoder.decodeString(new byte[]{}, new byte[]{}), kfUrl);
                                } else {
                                    if (item.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                                        urlstr = item.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                                        openWebPage(title, SdkUtils.buildSignedUrl(urlstr, true));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case 0:
                    boolean show3 = item.optBoolean(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    v = new ActionBannerView(this.activity);
                    v.setContent(title, img, show3, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // All seven fields are required, and any missing key throws
                                // JSONException, which is caught below, so no dialog appears.
                                String orderSnNumber = item.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                                String extraInfo = item.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                                String typeTitle = item.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                                String targetTitle = item.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                                String des = item.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                                String attention = item.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                                String adviser = item.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));

                                // As with the account security dialog, the previous contact dialog
                                // is dismissed and replaced.
                                if (actionDialog != null && actionDialog.isShowing()) {
                                    actionDialog.dismiss();
                                }
                                actionDialog = null;
                                actionDialog = new ContactDialog(activity, title, targetTitle, des, typeTitle, extraInfo, attention, adviser, orderSnNumber);
                                actionDialog.showAnim(new BounceBottomEnter())
                                        .dismissAnim(new ZoomOutExit())
                                        .dimEnabled(true)
                                        .show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
            }
            // v is assigned in every branch, so each item whose type, title and image were read
            // adds exactly one banner.
            container.addView(v);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 打开一个webview
     *
     * @param title 页面标题
     * @param url   要加载的url
     */
    public final void openWebPage(String title, String url) {

        // Any web dialog opened by showMessageDialog is dismissed and dropped first; the page
        // itself opens in JFWebActivity, not in a dialog.
        if (webPageDialog != null) {
            if (webPageDialog.isShowing()) {
                webPageDialog.dismiss();
            }
            webPageDialog = null;
        }

        // The title and URL travel as extras under JFWebActivity's own keys.
        Intent intent = new Intent(activity, JFWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(JFWebActivity.TITLE_KEY, title);
        bundle.putString(JFWebActivity.URL_KEY, url);
        intent.putExtras(bundle);
        activity.startActivity(intent);

    }

    /**
     * 在dialog中打开链接
     * @param title dialog标题
     * @param str   要加载的url
     */
    public final void showMessageDialog(String title, String str) {

        // Dismisses and drops any earlier web dialog so only the newest one is tracked and shown.
        if (webPageDialog != null) {
            if (webPageDialog.isShowing()) {
                webPageDialog.dismiss();
            }
            webPageDialog = null;
        }
        webPageDialog = new WebPageDialog(activity, title, str);
        webPageDialog.showAnim(new BounceBottomEnter())
                .dismissAnim(new ZoomOutExit())
                .dimEnabled(true)
                .show();

    }


    /**
     * Applies a regex replacement only to non-empty strings of at least 8 characters; null, empty
     * or shorter input is returned unchanged, so a 5-character string comes back as it was.
     */
    public static String normalizeText(String value) {
        String result = value;
        if (!TextUtils.isEmpty(result) && result.length() >= 8) {
            // replaceAll treats its first argument as a regular expression, not a literal.
            result = result.replaceAll(StringDecoder.decodeString(new byte[]{}, new byte[]{}), StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
        return result;
    }

}
