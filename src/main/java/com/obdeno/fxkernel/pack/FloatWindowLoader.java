/*
 * Fetches the floating-window configuration and preloads its icons. fetchFloatWindow posts a
 * FloatWinParam. On success it stores one field of the response data in SDKData, updates the
 * phone-bind flag from the entries and calls refreshFloatWindow. That reads the stored array back
 * and starts a file download for each icon url through the image loader. Errors, cancellation and
 * JSON failures only print at most, leaving the earlier SDKData values in place.
 */
package com.obdeno.fxkernel.pack;

import android.text.TextUtils;

import com.obdeno.fxkernel.core.http.JFResponse;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.framework.xutils.common.Callback;
import com.obdeno.fxkernel.framework.xutils.image.ImageOptions;
import com.obdeno.fxkernel.framework.xutils.x;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloatWindowLoader {
    public interface FinishCallback{
        void onFinish();
    }
    //请求浮窗配置
    public static void fetchFloatWindow(){
        FloatWinParam floatWinParam=new FloatWinParam();
        x.http().post(floatWinParam, new Callback.CommonCallback<JFResponse>() {

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(JFResponse response) {
                try {
                    // response.data must be JSON object text; anything else throws the
                    // JSONException caught below.
                    JSONObject data=new JSONObject(response.data);
                    if(data.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))){
                        // The stored value is read back and parsed as an array. If it is not array
                        // text, the exception stops both the loop and the refresh, but the value
                        // stays stored.
                        SDKData.setFloatWindowData(data.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
                        JSONArray array=new JSONArray(SDKData.getFloatWindowData());
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj=array.getJSONObject(i);
                            if(obj.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))){
                                String text=obj.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                                // Every entry with the key overwrites the flag, so the last such
                                // entry wins. For example, texts "a" and then "" leave it false.
                                SDKData.setPhoneBind(!TextUtils.isEmpty(text));
                            }
                        }
                        // Reached only when the key was present and every parse succeeded.
                        FloatWindowLoader.refreshFloatWindow();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    //加载浮窗icon
    public static void refreshFloatWindow(){
        preloadFloatImages();
    }
    public static void preloadFloatImages(){
        //预加载图片
        if(!TextUtils.isEmpty(SDKData.getFloatWindowData())){
            try {
                JSONArray arr=new JSONArray(SDKData.getFloatWindowData());
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject temp = arr.getJSONObject(i);
                    // getString throws for an entry without the key, which aborts all remaining
                    // entries instead of skipping just that one.
                    String im = temp.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    if(!TextUtils.isEmpty(im)){
                        // Only the file cache is warmed and the results are discarded. Because
                        // onCache returns true, files already cached get no onSuccess call.
                        x.image().loadFile(im, ImageOptions.DEFAULT, new Callback.CacheCallback<File>() {
                            @Override
                            public boolean onCache(File file) {
                                return true;
                            }

                            @Override
                            public void onSuccess(File file) {

                            }

                            @Override
                            public void onError(Throwable e, boolean isOnCallback) {

                            }

                            @Override
                            public void onCancelled(Callback.CancelledException e) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
