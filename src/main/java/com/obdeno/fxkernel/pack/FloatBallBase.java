/*
 * Implements a draggable floating ball that follows the finger, slides to the left or right screen
 * edge, and later tucks half of itself off-screen at reduced opacity. ACTION_DOWN records start
 * positions and pulls the ball out of its tucked state, ACTION_MOVE moves it within the cached
 * screen bounds, and ACTION_UP either reports a tap or calls snapToSide. snapToSide sets status
 * and starts SlideAnimator, whose last step posts DockTask; DockTask sets docked and calls
 * placeAtDock, which undock later reverses using the same status.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obdeno.fxkernel.framework.common.ResUtil;
import com.obdeno.fxkernel.framework.utils.ScreenUtils;
import com.obdeno.fxkernel.framework.utils.SizeUtils;

/**
 *  可拖动的悬浮窗，自动吸附到左右两边
 */
public class FloatBallBase extends FrameLayout {
  public View ballView;

  /**
   * Edge codes kept in status; DOCK_DEFAULT and DOCK_NONE share 0, which placeAtDock handles in
   * its default branch and undock leaves unmoved.
   */
  public static final int DOCK_LEFT = 3;
  public static final int DOCK_RIGHT = 1;
  public static final int DOCK_TOP = 4;
  public static final int DOCK_BOTTOM = 2;
  public static final int DOCK_DEFAULT = 0;
  public static final int DOCK_NONE = 0;

  public Activity activity;

  public int screenWidth;
  public int screenHeight;

  public int status = DOCK_NONE;
  /**
   * True while the ball is tucked at the edge; it makes DockTask place the ball once and undock
   * reverse the offset once.
   */
  public boolean docked = false;

  public InstallCallback clickListener;
  public TouchCallback touchListener;
  public SlideAnimator slideAnimator;
  public DockTask dockTask;

  public float startX;
  public float startY;
  public float downRawX;
  public float downRawY;
  /**
   * Press and latest move coordinates for isTapGesture; only the final move point counts, so a
   * drag that ends back within the touch slop of the press counts as a tap.
   */
  public float pressRawX;
  public float pressRawY;
  public float moveRawX;
  public float moveRawY;

  //检测空闲靠边任务
  public CountDownTimer idleTimer = new CountDownTimer(2000L, 1000L) {

    @Override
    public void onTick(long l) {

    }

    // Fires once, 2000 ms after startIdleTimer, and posts the dock step; ACTION_DOWN cancels it,
    // so the ball tucks only after two untouched seconds.
    @Override
    public void onFinish() {
      if (dockTask != null) {
        dockTask.post();
      }
    }
  };

  public FloatBallBase(Activity activity) {
    this(activity, null);
  }

  public FloatBallBase(Activity activity, AttributeSet attrs) {
    this(activity, attrs, 0);
    // Inflates the ball layout into this view and keeps the child whose alignment rules later
    // change; this.activity is already set by the delegated constructor.
    ballView = inflate(activity, ResUtil.getLayoutID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity), this).findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.activity));
  }

  public FloatBallBase(Activity activity, AttributeSet attrs, int defStyle) {
    super(activity, attrs, defStyle);
    this.activity = activity;
    initHelpers();
  }

  public int getCurrentStatus() {
    return status;
  }

  public void startIdleTimer() {
    if (idleTimer != null) {
      idleTimer.start();
    }
  }

  public void refreshDockPosition() {
    snapToSide();
  }

  public void setBallClickListener(InstallCallback listener) {
    clickListener = listener;
  }

  public void setBallTouchListener(TouchCallback listener) {
    touchListener = listener;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event == null) {
      return false;
    }

    switch (event.getAction()) {
      // Screen size is re-read on each press so clamping follows rotation, and a running slide is
      // stopped so it does not fight the finger.
      case MotionEvent.ACTION_DOWN:
        recordTouchStart(event);
        cacheScreenSize();
        slideAnimator.cancelCallbacks();

        pressRawX = event.getRawX();
        pressRawY = event.getRawY();
        moveRawX = pressRawX;
        moveRawY = pressRawY;

        // Undocking first brings the ball fully back on-screen before dragging; cancelling the
        // idle timer keeps it from tucking mid-drag.
        undock();
        idleTimer.cancel();

        if (touchListener != null) {
          touchListener.onTouchDown(event);
        }
        break;
      case MotionEvent.ACTION_MOVE:
        moveRawX = event.getRawX();
        moveRawY = event.getRawY();

        followTouch(event);
        if (touchListener != null) {
          touchListener.onTouchMove(event);
        }
        break;

      case MotionEvent.ACTION_UP:
        // A tap skips snapToSide and onTouchUp, so the ball stays where it is.
        if (isTapGesture()) {
          handleClick();
        } else {
          snapToSide();
          if (touchListener != null) {
            touchListener.onTouchUp(event);
          }
        }
        break;
    }

    return false;
  }

  public final void initHelpers() {
    slideAnimator = new SlideAnimator();
    dockTask = new DockTask();
    setClickable(true);
    cacheScreenSize();
  }

  public final void cacheScreenSize() {
    screenWidth = ScreenMetrics.getScreenWidth(activity);
    screenHeight = ScreenMetrics.getScreenHeight(activity);
  }

  public final void handleClick() {
    if (!docked && clickListener != null) {
      clickListener.onComplete();
    }
  }

  public final void translate(float x, float y) {
    setX(getX() + x);
    setY(getY() + y);
  }

  public final void recordTouchStart(MotionEvent event) {
    startX = getX();
    startY = getY();
    downRawX = event.getRawX();
    downRawY = event.getRawY();
  }

  public void setBallVisible(final boolean pVisible) {
    if (pVisible) {
      ballView.setVisibility(View.VISIBLE);
    } else {
      ballView.setVisibility(View.GONE);
    }
  }

  /**
   * Cancels pending slide, dock and idle work and drops references; the helpers become null, so
   * touch and snap methods must not run afterwards.
   */
  public void release() {
    if (slideAnimator != null) {
      slideAnimator.release();
      slideAnimator = null;
    }
    if (dockTask != null) {
      dockTask.removeCallbacks();
      dockTask = null;
    }
    activity = null;
    if (idleTimer != null) {
      idleTimer.cancel();
      idleTimer = null;
    }
  }

  public final void followTouch(MotionEvent event) {
    // Example: startX 200, finger pressed at raw 500 and now at 560 gives 260; the result is
    // clamped to 0..screenWidth-getWidth().
    float targetX = startX + event.getRawX() - downRawX;
    targetX = targetX <= 0 ? 0 : targetX;
    targetX = targetX > (screenWidth - getWidth()) ? screenWidth - getWidth() : targetX;
    setX(targetX);

    float targetY = startY + event.getRawY() - downRawY;
    targetY = targetY <= 0 ? 0 : targetY;
    targetY = targetY > (screenHeight - getHeight() - SizeUtils.dp2px(0)) ? screenHeight - getHeight() - SizeUtils.dp2px(0) : targetY;
    setY(targetY);
  }

  /**
   * Moves the ball toward its target by a growing fraction of the remaining distance on each run;
   * runs re-post themselves without delay on the main looper for one second.
   */
  public class SlideAnimator implements Runnable {
    public long startTime;
    public float targetX;
    public float targetY;

    public Handler handler;

    public SlideAnimator() {
      handler = new Handler(Looper.getMainLooper());
    }

    public final void release() {
      if (handler != null) {
        handler.removeCallbacks(this);
        handler = null;
      }
    }

    public void slideTo(float x, float y) {
      this.targetX = x;
      this.targetY = y;
      this.startTime = System.currentTimeMillis();
      handler.post(this);
    }

    public final void cancelCallbacks() {
      handler.removeCallbacks(this);
    }

    @Override
    public void run() {
      // Stops once the view is detached, so a removed ball is neither moved nor docked.
      if (getRootView() == null || getRootView().getParent() == null) {
        return;
      }
      // Example: 250 ms after slideTo with 200 px left, progress 0.25 moves 50 px; at 1000 ms
      // progress is 1, the last step closes the gap and DockTask is posted.
      float progress = Math.min(1.0F, ((float) (System.currentTimeMillis() - startTime)) / 1000);
      float x = (targetX - getX()) * progress;
      float y = (targetY - getY()) * progress;
      translate(x, y);

      if (progress < 1) {
        handler.post(this);
      } else {
        dockTask.post();
      }
    }
  }

  /**
   * Compares the left gap x with the right gap. Example: screen 1080, width 100, x 300 gives a
   * right gap of 680, so it slides to 0 and records DOCK_RIGHT; x 700 gives 280, so it slides to
   * 980 and records DOCK_LEFT. ballView's params must be RelativeLayout.LayoutParams.
   */
  public final void snapToSide() {
    float x = getX();
    float y = getY();

    float right = screenWidth - x - getWidth();
    float bottom = screenHeight - y - getHeight() - SizeUtils.dp2px(50);

    float toRight = screenWidth - getWidth();
    float toBottom = screenHeight - getHeight();
    RelativeLayout.LayoutParams vvParamType = ((RelativeLayout.LayoutParams) ballView.getLayoutParams());
    vvParamType.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    vvParamType.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
    if (ScreenUtils.isPortrait()) {
      if (x < right) {
        slideAnimator.slideTo(0, y);
        vvParamType.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ballView.setLayoutParams(vvParamType);
        status = DOCK_RIGHT;
      }
      else {
        slideAnimator.slideTo(toRight, y);
        vvParamType.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ballView.setLayoutParams(vvParamType);
        status = DOCK_LEFT;
      }

    }
    else {
      if (x < right) {
        slideAnimator.slideTo(0, y);
        vvParamType.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ballView.setLayoutParams(vvParamType);
        status = DOCK_RIGHT;
      }
      else {
        slideAnimator.slideTo(toRight, y);
        vvParamType.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ballView.setLayoutParams(vvParamType);
        status = DOCK_LEFT;
      }
    }
  }

  /**
   * Example for DOCK_RIGHT with width 100 and left inset 0: xx is -50, at most 25, so x becomes
   * -50 and half the ball sits past x 0.
   */
  public final void placeAtDock() {
    int yOffset = getHeight() / 2;
    int xOffset = getWidth() / 2;

    switch (status) {
      case DOCK_BOTTOM:
        translate(0, -yOffset);
        break;

      case DOCK_LEFT:

        translate(xOffset - ScreenMetrics.getRightInset(activity), 0);
        break;

      case DOCK_TOP:
        translate(0, yOffset);
        break;

      case DOCK_RIGHT:

        int xx = -xOffset + ScreenMetrics.getLeftInset(activity);
        setX((xx <= xOffset / 2) ? xx : -xOffset);
        setY(getY());
        break;

      default:
        setX(-xOffset + ScreenMetrics.getLeftInset(activity));
        setY(getY());
        break;

    }
    setAlpha(0.5f);
  }

  /**
   * Moves half the width or height opposite to placeAtDock's direction, restores full opacity and
   * clears docked; status 0 only restores opacity.
   */
  public final void undock() {
    if (!docked) {
      return;
    }

    int yOffset = getHeight() / 2;
    int xOffset = getWidth() / 2;

    switch (status) {
      case DOCK_LEFT:
        translate(-xOffset, 0);
        break;

      case DOCK_BOTTOM:
        translate(0, yOffset);
        break;

      case DOCK_RIGHT:
        translate(xOffset, 0);
        break;

      case DOCK_TOP:
        translate(0, -yOffset);
        break;
    }

    setAlpha(1);
    docked = false;
  }

  public class DockTask implements Runnable {
    public Handler handler;

    public DockTask() {
      handler = new Handler(Looper.getMainLooper());
    }

    public final void removeCallbacks() {
      if (handler != null) {
        handler.removeCallbacks(this);
        handler = null;
      }
    }

    public void post() {
      handler.post(this);
    }

    @Override
    public void run() {
      // Skips when detached or already tucked, so posts from both the idle timer and the slide end
      // tuck the ball only once.
      if (getRootView() == null || getRootView().getParent() == null) {
        return;
      }
      if (docked) {
        return;
      }
      docked = true;
      placeAtDock();
    }
  }

  public final boolean isTapGesture() {
    int touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    float xDiff = pressRawX - moveRawX;
    float yDiff = pressRawY - moveRawY;
    return Math.abs(xDiff) <= touchSlop && Math.abs(yDiff) <= touchSlop;
  }

  /**
   * Sets status and ballView's alignment without moving the ball; any value other than DOCK_RIGHT
   * aligns to the parent's left.
   */
  public void setCurrentStatus(int pStatus) {
    this.status = pStatus;
    RelativeLayout.LayoutParams vvParamType = ((RelativeLayout.LayoutParams) ballView.getLayoutParams());
    vvParamType.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    vvParamType.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
    if (pStatus == DOCK_RIGHT) {
      vvParamType.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      ballView.setLayoutParams(vvParamType);
    }
    else {
      vvParamType.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      ballView.setLayoutParams(vvParamType);
    }
  }
}
