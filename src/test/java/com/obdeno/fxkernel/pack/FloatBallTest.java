/*
 * Checks two parts of the floating ball. FloatBallBase forwards a down, a move and an up touch to
 * its TouchCallback once each, in order. FloatingDragView clamps its window x so that a view
 * pushed past the right edge stays fully visible.
 */
package com.obdeno.fxkernel.pack;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdeno.fxkernel.framework.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void aDragTellsTheTouchListenerDownMoveAndUpInTurn() {
        Utils.init(activity.getApplication());
        FloatBallBase ball = new FloatBallBase(activity, null, 0);
        ball.ballView = new View(activity);
        ball.ballView.setLayoutParams(new RelativeLayout.LayoutParams(10, 10));
        final StringBuilder calls = new StringBuilder();
        ball.setBallTouchListener(new TouchCallback() {
            @Override
            public void onTouchDown(MotionEvent event) {
                calls.append("down ");
            }

            @Override
            public void onTouchUp(MotionEvent event) {
                calls.append("up ");
            }

            @Override
            public void onTouchMove(MotionEvent event) {
                calls.append("move ");
            }
        });
        ball.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The pointer moves from (10, 10) to (200, 300) between the down and the up, making this a
        // drag.
        ball.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 300, 0));
        ball.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 300, 0));
        assertEquals("down move up ", calls.toString());
    }

    @Test
    public void aViewClampedToTheRightEdgeStaysOnScreen() {
        FloatingDragView view = new FloatingDragView(activity);
        // The window manager is set by hand before addToWindowAtLeft adds the view.
        view.windowManager = activity.getWindowManager();
        view.addToWindowAtLeft();
        view.viewWidth = 100;
        view.rawX = view.screenWidth - 10;
        view.updatePosition(true);
        // Clamping keeps the right edge at screenWidth: with a screen width of 1000, rawX is 990
        // and the expected x is 1000 - 100 = 900, so the view ends exactly at the edge.
        assertEquals(view.screenWidth - 100, view.layoutParams.x);
    }
}
