package com.obdeno.fxkernel.core.api;

import android.app.Activity;

/**
 * BootLoader启动的游戏页
 */
public class JFGameActivity extends Activity {
}
