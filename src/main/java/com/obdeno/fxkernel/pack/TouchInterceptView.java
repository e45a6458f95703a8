/*
 * Passes each touch to FloatBallBase, then consumes it regardless, so touches never reach views
 * below.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.view.MotionEvent;

public class TouchInterceptView extends FloatBallBase {

	public TouchInterceptView(Activity activity) {
		super(activity,null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		return true; //拦截事件
	}
}
