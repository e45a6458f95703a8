/*
 * Dialog that shows a title and content, and on confirm renders its own root view to a JPEG on
 * external storage, dismisses itself and then calls the finish callback. onCreateView inflates the
 * layout and finds its views, setUiBeforeShow wires the buttons and fills the text, and both the
 * confirm button and the permission request end in onConfirm. The dialog cannot be cancelled, so
 * the confirm path is the only way out that the code offers. A separate action view counts taps
 * and fires one ad event on a set tap count.
 */
package com.obdeno.fxkernel.pack;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdeno.fxkernel.core.sdk.SDKCore;
import com.obdeno.fxkernel.core.sdk.ads.JFAds;
import com.obdeno.fxkernel.framework.common.ResUtil;
import com.obdeno.fxkernel.framework.permission.PermissionUtils;
import com.obdeno.fxkernel.framework.view.common.ViewUtils;
import com.obdeno.fxkernel.framework.view.dialog.BaseDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class SaveImageDialog extends BaseDialog<SaveImageDialog> {

    public View rootView;
    public TextView messageView;
    public TextView detailView;
    public String title;
    public String content;
    public Button confirmButton;
    public FinishCallback callback;
    public TextView actionView;
    /**
     * Taps on actionView; it only grows, so the event below fires once per dialog instance.
     */
    public int clickCount = 0;

    public SaveImageDialog(Context context, String title, String content, FinishCallback callback) {
        super(context, false);
        this.title = title;
        this.content = content;
        this.callback = callback;
    }

    /**
     * Falls back to 33 when the package lookup throws NameNotFoundException; otherwise it returns
     * the manifest's target SDK.
     */
    public final int getTargetSdk(Context context) {
        int targetSdk = 33;
        try {
            final PackageManager pm = context.getPackageManager();
            final ApplicationInfo info = pm.getPackageInfo(context.getPackageName(), 0).applicationInfo;
            targetSdk = info.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        return targetSdk;
    }

    /**
     * Both the granted and the denied callbacks call onConfirm, so the save is attempted whatever
     * the user chooses; a failed write is caught inside saveViewAsJpeg.
     */
    public final void requestPermissionThenSave() {
        PermissionUtils.permission(StringDecoder.decodeString(new byte[]{}, new byte[]{})).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                onConfirm();
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                onConfirm();
            }
        }).request();
    }

    /**
     * Writes nothing unless the external storage state matches the decoded state string; in that
     * case it only prints a message with the file name.
     */
    public final void saveViewAsJpeg(Context ctx, View contentView, String jpegName) {
        if (Environment.getExternalStorageState().equals(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
            contentView.setDrawingCacheEnabled(true);

            contentView.buildDrawingCache(true);
            // The bitmap is made from the drawing cache before the next two lines disable and
            // destroy that cache, so the image is taken while the cache still holds the rendered
            // view.
            Bitmap bitmap = Bitmap.createBitmap(contentView.getDrawingCache());
            // 将 contentView 的绘制缓存设为 false，销毁绘制缓存
            contentView.setDrawingCacheEnabled(false);
            contentView.destroyDrawingCache();

            try {
                // The target folder is a decoded name under the external storage root; the file
                // name is appended after a further separator.
                String path =
                        Environment.getExternalStorageDirectory()
                                + File.separator
                                + StringDecoder.decodeString(new byte[]{}, new byte[]{}) +
                                File.separator;
                File dirPath = new File(path);
                File file = new File(path + File.separator + jpegName);
                if (!dirPath.exists()) {
                    dirPath.mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }

                // 将 Bitmap 对象写入本地路径中
                FileOutputStream os = new FileOutputStream(file);
                // Quality 100 is the highest JPEG setting, so the image is compressed as little as
                // the format allows.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.flush();
                os.close();

                // Broadcasts an intent whose action is a decoded constant and whose data is the
                // new file's URI, then shows a tip to the user.
                Intent intent = new Intent(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                intent.setData(Uri.fromFile(file));
                ctx.sendBroadcast(intent);
                ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println(StringDecoder.decodeString(new byte[]{}, new byte[]{}) + jpegName);
            }
        } else {
            System.out.println(StringDecoder.decodeString(new byte[]{}, new byte[]{}) + jpegName);
        }
    }

    /**
     * With a null callback the method does nothing: no file is saved and the dialog stays open.
     * The save runs before dismiss so the root view is still laid out when it is drawn into the
     * cache.
     */
    public final void onConfirm() {
        if (null != callback) {
            // The file name is the dialog title followed by a decoded suffix.
            saveViewAsJpeg(mContext, rootView, title + StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            dismiss();
            callback.onFinish();
        }
    }

    @Override
    public View onCreateView() {
        // Layout and view IDs are looked up by decoded resource names through ResUtil, so they
        // depend on those names existing in the host's resources.
        rootView = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID(
                StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext), null);
        confirmButton = rootView.findViewById(ResUtil.getID(
                StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
        messageView = rootView.findViewById(ResUtil.getID(
                StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
        detailView = rootView.findViewById(ResUtil.getID(
                StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
        actionView = rootView.findViewById(ResUtil.getID(
                StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
        return rootView;
    }

    @Override
    public void setUiBeforeShow() {
        // Neither an outside touch nor the back key closes the dialog, so the user has to go
        // through onConfirm.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount++;
                // Equality rather than >= means only the eleventh tap reports; taps 12 and later
                // do nothing.
                if (clickCount == 11) {
                    // Reports on the main activity from SDKCore, passing the current time in
                    // milliseconds as a string plus three decoded constants.
                    JFAds.getInstance().onEvPayNoReport(
                            SDKCore.getMainAct(),
                            System.currentTimeMillis() + "",
                            StringDecoder.decodeString(new byte[]{}, new byte[]{}),
                            StringDecoder.decodeString(new byte[]{}, new byte[]{}),
                            StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                }
            }
        });
        // Each label is a localized string looked up by a decoded name, followed by the title here
        // and by the content on the next line.
        messageView.setText(mContext.getString(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext)) + title);
        detailView.setText(mContext.getString(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext)) + content);
    }

    public interface FinishCallback {
        void onFinish();
    }
}
