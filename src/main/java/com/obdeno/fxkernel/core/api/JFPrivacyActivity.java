/*
 * Hosts the privacy dialog in a bare activity whose orientation the starting activity picks
 * through an int extra. When the user continues, it reports RESULT_OK and closes.
 */
package com.obdeno.fxkernel.core.api;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.obdeno.fxkernel.core.sdk.JFPrivacyDialog;
import com.obdeno.fxkernel.pack.StringDecoder;

/**
 * 隐私协议页：同意后以RESULT_OK结束
 */
public class JFPrivacyActivity extends Activity {
    /**
     * 启动方传入的屏幕方向
     */
    public static final String EXTRA_ORIENTATION = StringDecoder.decodeString(new byte[]{}, new byte[]{});

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, the orientation stays unspecified and the system chooses.
        setRequestedOrientation(getIntent().getIntExtra(EXTRA_ORIENTATION,
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        JFPrivacyDialog.show(this, new JFPrivacyDialog.JHPrivacyCallBack() {
            @Override
            public void toContinue() {
                // setResult has to come before finish, or the result does not reach the starting
                // activity.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
