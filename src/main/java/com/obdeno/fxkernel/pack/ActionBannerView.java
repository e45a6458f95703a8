/*
 * A banner row that inflates its own layout, then shows a title, an image and an optional marker
 * view, with a click listener on the content area. Resource ids for the layout, children, text and
 * drawables are looked up by name at runtime through ResUtil. Callers then use either
 * applyDefaults for fixed text and a fixed drawable, or setContent for a given title and image
 * URL; both return the view for chaining.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdeno.fxkernel.framework.common.ResUtil;
import com.obdeno.fxkernel.framework.xutils.image.ImageOptions;
import com.obdeno.fxkernel.framework.xutils.x;

public class ActionBannerView extends FrameLayout {
    public Activity activity;
    public RelativeLayout contentLayout;
    public ImageView imageView;
    public TextView textView;
    public View extraView;

    public ActionBannerView(Activity act) {
        this(act, null);
    }

    /**
     * The this(...) call must come first, so activity is stored afterwards and then used for
     * inflation. Inflating with this as root attaches the layout's children here, so the lookups
     * below find them.
     */
    public ActionBannerView(Activity act, AttributeSet attrs) {
        this(act, attrs, 0);
        activity = act;
        View parentView = FrameLayout.inflate(activity,
                ResUtil.getLayoutID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity),
                this);
        contentLayout = parentView.findViewById(
                ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        imageView = parentView.findViewById(
                ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        textView = parentView.findViewById(
                ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        extraView = parentView.findViewById(
                ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
    }

    /**
     * This constructor only calls super and leaves the child fields null, so the setters below
     * work only on views built by the one- or two-argument constructor.
     */
    public ActionBannerView(Activity act, AttributeSet attrs, int defStyle) {
        super(act, attrs, defStyle);
    }

    public ActionBannerView applyDefaults(OnClickListener listener) {
        textView.setText(activity.getString(
                ResUtil.getStringID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity)));
        contentLayout.setOnClickListener(listener);
        extraView.setVisibility(GONE);
        imageView.setImageResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        return this;
    }

    /**
     * showDot picks VISIBLE or GONE; GONE also frees the marker's layout space. The image then
     * loads from imgUrl.
     */
    public ActionBannerView setContent(String title, String imgUrl, boolean showDot, OnClickListener listener) {
        textView.setText(title);
        contentLayout.setOnClickListener(listener);
        if (showDot)
            extraView.setVisibility(VISIBLE);
        else
            extraView.setVisibility(GONE);
        loadImage(imgUrl);
        return this;
    }

    /**
     * Builds options carrying only a loading drawable id, then passes the view, URL and options to
     * x.image().bind.
     */
    public final void loadImage(String coverUrl) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity))
                .build();
        x.image().bind(imageView, coverUrl, imageOptions);
    }
}
