/*
 * Shows an update dialog that downloads an APK into the app's cache directory and then offers to
 * install it. onCreateView inflates the layout and binds the views, setUiBeforeShow wires the
 * buttons, and the retry button calls checkNetworkAndDownload, which may ask the user first before
 * startDownload queues an HTTP GET on a two-thread executor. DownloadCallback then drives the UI:
 * it swaps progressLayout and completeLayout, updates the bar, and on success stores the file path
 * and the running app's version in SDKData before prompting to install. With forceUpdate the
 * cancel button is hidden, the dialog cannot be cancelled, and every prompt offers only confirm.
 */
package com.obdeno.fxkernel.pack;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdeno.fxkernel.core.sdk.SDKCore;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.framework.common.JFUtils;
import com.obdeno.fxkernel.framework.common.ResUtil;
import com.obdeno.fxkernel.framework.utils.AppUtils;
import com.obdeno.fxkernel.framework.view.common.TipsDialog;
import com.obdeno.fxkernel.framework.view.common.ViewUtils;
import com.obdeno.fxkernel.framework.view.dialog.BaseDialog;
import com.obdeno.fxkernel.framework.xutils.common.Callback;
import com.obdeno.fxkernel.framework.xutils.common.task.PriorityExecutor;
import com.obdeno.fxkernel.framework.xutils.http.RequestParams;
import com.obdeno.fxkernel.framework.xutils.x;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * desc: 升级版本Dialog
 */
public class ApkUpdateDialog extends BaseDialog<ApkUpdateDialog> {

    /**
     * Used only to build downloadExecutor below, so at most two download requests from this dialog
     * run at the same time.
     */
    public static final int MAX_THREADS = 2;  // 下载线程池的最大并发数

    public String content, apkUrl; // 升级描述，下载地址
    public boolean forceUpdate;    // 是否强制更新
    /**
     * Starts true so the first download continues a partial file; an error retry sets it to false
     * and it stays false for the rest of this dialog's life.
     */
    public boolean autoResume = true;
    /**
     * Stays null until startDownload builds it from the cache dir, a fixed subfolder and the file
     * name taken from apkUrl, so the same URL always maps to the same file, which is what lets
     * resume find a partial download.
     */
    public String savePath = null;

    // 更新布局
    public LinearLayout contentLayout;
    public TextView contentText;
    public RelativeLayout progressLayout;
    public RelativeLayout completeLayout;
    public Button retryButton;
    public Button cancelButton;
    public ProgressBar downloadProgress;
    public TextView tipsText;
    public TextView progressText;

    // 下载用的线程池
    public final Executor downloadExecutor = new PriorityExecutor(MAX_THREADS, true);
    /**
     * Handle of the latest request; each startDownload overwrites it, and the dismiss listener
     * cancels it.
     */
    public Callback.Cancelable downloadTask;

    public interface FinishListener {
        void onFinish();
    }

    public ApkUpdateDialog.FinishListener finishListener;

    /**
     * Only stores the arguments; the view fields stay null until onCreateView runs, so
     * setUiBeforeShow and the download methods must not be used before that.
     */
    public ApkUpdateDialog(Context context, boolean forceUpdate, String apkUrl, String content, ApkUpdateDialog.FinishListener finishListener) {
        super(context, false);
        this.finishListener = finishListener;
        this.forceUpdate = forceUpdate;
        this.content = content;
        this.apkUrl = apkUrl;
    }


    @Override
    public View onCreateView() {
        // If any id below is absent from this layout, findViewById returns null and the first use
        // of that field throws a NullPointerException.
        View inflate = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID(StringDecoder.decodeString(new byte[]{},
                new byte[]{}), mContext), null);
        contentLayout = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{},
                new byte[]{}), mContext));
        contentText = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{},
                new byte[]{}), mContext));
        progressLayout = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{},
                new byte[]{}), mContext));
        completeLayout = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{},
                new byte[]{}), mContext));
        retryButton = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{},
                new byte[]{}), mContext));
        cancelButton = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{},
                new byte[]{}), mContext));
        downloadProgress = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{},
                new byte[]{}), mContext));
        tipsText = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{},
                new byte[]{}), mContext));
        progressText = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{},
                new byte[]{}), mContext));

        // Touching outside never closes the dialog; the back key may cancel it only when the
        // update is optional.
        setCanceledOnTouchOutside(false);
        if (forceUpdate) setCancelable(false);
        else setCancelable(true);
        //dismiss监听
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The download is cancelled only inside this null check, so with a null
                // finishListener a running download keeps going after dismissal.
                if (null != finishListener) {
                    finishListener.onFinish();
                    if (null != downloadTask) {
                        downloadTask.cancel();
                    }
                }
            }
        });
        return inflate;
    }

    @Override
    public void setUiBeforeShow() {
        // Start with progressLayout shown and completeLayout hidden; onStarted reverses this while
        // the download runs and onSuccess restores it.
        progressLayout.setVisibility(View.VISIBLE);
        completeLayout.setVisibility(View.GONE);

        if (forceUpdate) cancelButton.setVisibility(View.GONE);
        else cancelButton.setVisibility(View.VISIBLE);

        // A null or empty content leaves the text the layout already defines.
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing in setUiBeforeShow starts a download by itself; this button does, and
                // error prompts call the same method again.
                checkNetworkAndDownload();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Resets the layouts, then compares the current network type name with one expected name; on a
     * match it downloads at once, otherwise it asks first, and in the optional case cancelling
     * closes this whole dialog.
     */
    public final void checkNetworkAndDownload() {
        progressLayout.setVisibility(View.VISIBLE);
        completeLayout.setVisibility(View.GONE);
        // 网络类型不符时弹框提示是否下载
        if (!JFUtils.getNetWorkTypeName().equals(StringDecoder.decodeString(new byte[]{},
                new byte[]{}))) {
            if (forceUpdate) {
                ViewUtils.showTipsConfirm(mContext, mContext.getString(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{},
                        new byte[]{}), mContext)),
                        new TipsDialog.TipsConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                startDownload(autoResume);
                            }
                        });
            } else {
                ViewUtils.showTipsDialog(mContext, true,
                        mContext.getString(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{},
                                new byte[]{}), mContext)),
                        new TipsDialog.TipsCallback() {
                            @Override
                            public void onCancel() {
                                dismiss();
                            }

                            @Override
                            public void onConfirm() {
                                startDownload(autoResume);
                            }
                        });
            }
            // Returning here matters: without it the download would start now and again when the
            // user confirms.
            return;
        }
        startDownload(autoResume);
    }

    /**
     * The parameter shadows the field; callers here pass the field's current value. Each call
     * starts a new request and overwrites downloadTask, so only the latest request is cancelled on
     * dismiss.
     */
    public final void startDownload(boolean autoResume) {
        savePath = mContext.getCacheDir() + File.separator + StringDecoder.decodeString(new byte[]{},
                new byte[]{}) + File.separator + FileNameUtils.getFileNameFromUrl(apkUrl);
        RequestParams params = new RequestParams(apkUrl);
        // 不根据响应头信息重命名下载文件
        params.setAutoRename(false);
        // 文件保存路径
        params.setSaveFilePath(savePath);
        // 是否断点续传
        params.setAutoResume(autoResume);
        // 使用自定义的线程池
        params.setExecutor(downloadExecutor);
        // 取消时立即中止
        params.setCancelFast(true);
        downloadTask = x.http().get(params, new DownloadCallback());
    }

    /**
     * Implements both the common and the progress callback so one object receives start, progress,
     * error, cancel and success events for a request.
     */
    public class DownloadCallback implements Callback.CommonCallback<File>,
            Callback.ProgressCallback<File> {

        public DownloadCallback() {
        }

        @Override
        public void onStarted() {
            progressLayout.setVisibility(View.GONE);
            completeLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            // Multiplying by 1.0 makes this a floating division; e.g. current 2,500,000 of total
            // 10,000,000 gives 0.25 * 100 = 25. A total of 0 yields NaN (cast to 0) or Infinity
            // (cast to Integer.MAX_VALUE).
            downloadProgress.setProgress((int) (current * 1.0 / total * 100));
            // Shows the formatted current and total sizes with a fixed string between them.
            String checkLength = Formatter.formatFileSize(mContext, current) + StringDecoder.decodeString(new byte[]{},
                    new byte[]{}) + Formatter.formatFileSize(mContext, total);
            progressText.setText(checkLength);
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            // 手动取消,无提示
        }

        @Override
        public void onWaiting() {
        }

        /**
         * Every failure, including one raised inside a callback, leads to a prompt; forced mode
         * offers only retry, optional mode also lets the user close the dialog.
         */
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (forceUpdate) {
                ViewUtils.showTipsConfirm(mContext, mContext.getString(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{},
                        new byte[]{}), mContext)),
                        new TipsDialog.TipsConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                // Clearing the field makes the retry download the whole file
                                // afresh instead of continuing the partial one.
                                autoResume = false;  // 重试时不再断点续传
                                checkNetworkAndDownload();
                            }
                        });
            } else {
                ViewUtils.showTipsDialog(mContext, true,
                        mContext.getString(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{},
                                new byte[]{}), mContext)),
                        new TipsDialog.TipsCallback() {
                            @Override
                            public void onCancel() {
                                dismiss();
                            }

                            @Override
                            public void onConfirm() {
                                autoResume = false;  // 重试时不再断点续传
                                checkNetworkAndDownload();
                            }
                        });
            }
        }

        @Override
        public void onSuccess(final File result) {
            progressLayout.setVisibility(View.VISIBLE);
            completeLayout.setVisibility(View.GONE);
            // The version stored is the installed host app's version name, read from the main
            // activity's package, not the version inside the downloaded APK.
            SDKData.setUpdateApkPath(result.getAbsolutePath());
            SDKData.setUpdateApkVersion(AppUtils.getAppVersionName(SDKCore.getMainAct().getPackageName()));
            if (forceUpdate) {
                ViewUtils.showTipsConfirm(mContext, mContext.getString(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{},
                        new byte[]{}), mContext)),
                        new TipsDialog.TipsConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                // An IOException from installing is only printed; the prompt is
                                // gone and the dialog shows no further message.
                                try {
                                    ApkInstaller.installFile(mContext, result);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                ViewUtils.showTipsDialog(mContext, true,
                        mContext.getString(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{},
                                new byte[]{}), mContext)),
                        new TipsDialog.TipsCallback() {
                            @Override
                            public void onCancel() {
                                dismiss();
                            }

                            @Override
                            public void onConfirm() {
                                try {
                                    ApkInstaller.installFile(mContext, result);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }

        @Override
        public void onFinished() {
        }

    }

}
