/*
 * Shows a full-screen splash image, waits for the privacy agreement, then starts the app's main
 * activity. onCreate checks SDKData's agreement flag: when it is 0 it starts JFPrivacyActivity for
 * a result with request code 0x285, otherwise it goes straight to onSplashStop. A RESULT_OK reply
 * under that code runs SDKApplication.doAfterAgree before onSplashStop. onSplashStop reads the
 * target class name from manifest meta-data, starts that class in this package and finishes the
 * splash.
 */
package com.obdeno.fxkernel.core.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obdeno.fxkernel.core.sdk.SDKApplication;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.pack.StringDecoder;

public class SplashActivity extends Activity {
    private Activity activity;
    private ImageView imageView;
    /**
     * Returns the string form of an application meta-data value, or null when the package lookup
     * fails, there is no meta-data bundle, or the key is absent; non-string values go through
     * toString, e.g. an integer 5 becomes "5".
     */
    private String getMetaDataValue(Context context, String paramString) {
        String value = null;

        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                Bundle bundle = appInfo.metaData;
                if (bundle != null && bundle.get(paramString) != null) {
                    value = bundle.get(paramString).toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as RESULT_CANCELED, leaves the splash on screen without moving
        // on.
        if(requestCode == 0x285 && resultCode == RESULT_OK){
            SDKApplication.doAfterAgree();
            onSplashStop();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 取消标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //取消状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        activity = this;
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Content is set only after requestWindowFeature, which Android requires to be called
        // before setContentView.
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The splash image is looked up by resource name and type in this app's package at run
        // time.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(StringDecoder.decodeString(new byte[]{},new byte[]{}), StringDecoder.decodeString(new byte[]{},new byte[]{}), getPackageName()));
        imageView.setImageBitmap(bitmap);
        // A flag of 0 means the agreement is not yet done, so the privacy screen must come first.
        if(SDKData.getIsAgreeDone() == 0){
            Intent intent = new Intent(this, JFPrivacyActivity.class);
            startActivityForResult(intent,0x285);
        }else{
            onSplashStop();
        }
    }

    public void onSplashStop() {
        // The main activity's class name comes from manifest meta-data, so that key must be
        // present for the launch to work.
        String main_class = getMetaDataValue(this.getApplicationContext(), StringDecoder.decodeString(new byte[]{},new byte[]{}));

        Intent intent = new Intent();
        intent.setClassName(getPackageName(), main_class);
        startActivity(intent);
        finish();
    }
}
