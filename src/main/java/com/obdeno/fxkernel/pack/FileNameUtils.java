/*
 * Derives a file name from a download URL, and opens the update dialog with bounce-in, zoom-out
 * animations and a dimmed background.
 */
package com.obdeno.fxkernel.pack;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.obdeno.fxkernel.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.obdeno.fxkernel.framework.view.dialog.ZoomExit.ZoomOutExit;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FileNameUtils {

    public static String getFileNameFromUrl(String url) {
        String fileName = null;
        // Takes the text after the last separator. With no separator, lastIndexOf gives -1, the +1
        // makes the start 0, and the whole URL is kept. A null url throws here.
        fileName = url.substring(url.lastIndexOf(StringDecoder.decodeString(new byte[]{}, new byte[]{})) + 1);
        // An empty tail means the URL ends with the separator, so a name is built from the current
        // date plus a fixed suffix.
        if (TextUtils.isEmpty(fileName)) {
            SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            String date = format.format(new Date());
            fileName = date + StringDecoder.decodeString(new byte[]{}, new byte[]{});
        } else {
            // A non-empty tail is discarded and URLUtil.guessFileName picks the name. If it
            // throws, null is returned.
            fileName = null;
            try {
                fileName = URLUtil.guessFileName(url, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fileName;
    }


    public static void showConfirmDialog(Context context, boolean forceUpdate, String url, String message, ApkUpdateDialog.FinishListener finishListener) {
        new ApkUpdateDialog(context, forceUpdate, url, message, finishListener)
                .showAnim(new BounceBottomEnter())
                .dismissAnim(new ZoomOutExit())
                .dimEnabled(true)
                .show();
    }

}
