/*
 * Shows a draggable floating ball over the current Activity's content, along with a bottom close
 * area and a pop-up menu. showBall checks the SDK login and switch flags, then builds a
 * full-screen FrameLayout container and adds the ball, placing it from the last position saved in
 * SDKData. The close area is inflated but stays detached until a drag passes 15 px. The touch
 * callbacks record the press point, attach and highlight the close area while the finger is inside
 * it, and on release show a confirm dialog and remove the ball if the finger ended there.
 * removeBall stores the ball's position before removing it, and the confirm dialog's choices reset
 * that position to -1, -1.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.obdeno.fxkernel.core.sdk.SDKCore;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.framework.common.ResUtil;
import com.obdeno.fxkernel.framework.utils.SizeUtils;
import com.obdeno.fxkernel.framework.view.common.ConfirmDialog;
import com.obdeno.fxkernel.framework.view.dialog.Attention.ShakeVertical;
import com.obdeno.fxkernel.framework.view.dialog.ZoomExit.ZoomOutExit;
import com.obdeno.fxkernel.framework.xbus.Bus;
import com.obdeno.fxkernel.framework.xbus.annotation.BusReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloatBallController implements InstallCallback, TouchCallback {
    public Activity activity;
    public FrameLayout container;
    public FrameLayout.LayoutParams ballLayoutParams;
    public FrameLayout.LayoutParams closeLayoutParams;
    /**
     * Recreated by each showBall; null whenever the ball is not displayed, which the removal paths
     * check before touching it.
     */
    public TouchInterceptView ball;
    /**
     * Built lazily on the first release inside the close area and reused afterwards; release
     * dismisses it and drops the reference.
     */
    public ConfirmDialog dialog;
    public FloatWindowView menuView;
    public RelativeLayout menuLayout;
    public View closeView;
    //closeArea
    public RelativeLayout closeLayout;
    /**
     * These and closeLayout are looked up from the inflated close view; isInCloseArea and
     * updateCloseState use them without null checks, so they rely on inflateCloseView having run.
     */
    public ImageView iconView;
    public TextView closeText;

    // 记录ACTION_DOWN时的原始坐标
    public float touchDownX;
    public float touchDownY;

    /**
     * Close-area size and bottom margin in dp, turned into pixels with SizeUtils.dp2px each time
     * they are used.
     */
    public final int closeWidthDp = 130;
    public final int closeHeightDp = 80;
    public final int closeBottomDp = 45;
    public int orientation = -1;

    public FloatBallController(Activity activity) {
        this.orientation = activity.getResources().getConfiguration().orientation;
        this.activity = activity;
    }

    /**
     * Tears down without saving the ball position, unlike removeBall; clearing activity makes any
     * later showBall or createContainer return early.
     */
    public void release() {
        if (ball != null && ViewCompat.isAttachedToWindow(ball)) {
            if (container != null) {
                container.removeView(ball);
            }
        }
        if (ball != null) {
            ball.release();
        }
        ball = null;
        ballLayoutParams = null;

        if (closeView != null && ViewCompat.isAttachedToWindow(closeView)) {
            if (container != null) {
                container.removeView(closeView);
            }
        }

        closeLayoutParams = null;
        closeView = null;
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        container = null;
        activity = null;
    }

    @Override
    public void onTouchDown(MotionEvent event) {
        // 记录按下时的原始坐标
        touchDownX = event.getRawX();
        touchDownY = event.getRawY();
    }

    @Override
    public void onTouchUp(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        // 处理释放逻辑：在关闭区域内则执行关闭操作
        handleRelease(rawX, rawY);
    }

    @Override
    public void onTouchMove(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        // 更新关闭区域状态显示
        updateCloseState(rawX, rawY);
    }

    /**
     * Hit test against the close layout's on-screen rectangle, with strict comparisons so the
     * edges do not count. Example at density 3: layout at (475, 1800) gives 390 by 240 px, so
     * (600, 1900) is inside and (475, 1900) is not. A location of 0 on either axis is rejected,
     * which covers a layout not yet placed on screen.
     */
    public final boolean isInCloseArea(float rawX, float rawY) {
        int closeW = SizeUtils.dp2px(closeWidthDp);
        int closeH = SizeUtils.dp2px(closeHeightDp);
        int bottomMargin = SizeUtils.dp2px(closeBottomDp);

        // 获取关闭区域在屏幕上的实际位置
        int[] location = new int[2];
        RelativeLayout closeLayout = this.closeLayout;
        // 获取关闭区域左上角在屏幕中的坐标
        closeLayout.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        // 判断是否在关闭区域内
        boolean checkSuccess = x != 0 && y != 0 &&
                (rawX > x && rawX < x + closeW &&
                        rawY > y && rawY < y + closeH);
        return checkSuccess;
    }

    public final void updateCloseState(float rawX, float rawY) {
        // 判断滑动距离阈值，避免误操作（超过15像素才算滑动）
        boolean isTouchMove = Math.abs(touchDownX - rawX) > 15
                || Math.abs(touchDownY - rawY) > 15;
        if (closeLayoutParams == null || closeView == null || activity == null || container == null) {
            return;
        }
        if (isTouchMove) {
            if (ViewCompat.isAttachedToWindow(closeView)) {
                if (isInCloseArea(rawX, rawY)) {
                    iconView.setImageResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
                    closeText.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
                } else {
                    iconView.setImageResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
                    closeText.setTextColor(Color.WHITE);
                }
            } else {
                // Taken from the close layout inside the close view, not from the close view's own
                // FrameLayout params, and set just before the first attach.
                RelativeLayout.LayoutParams closeLayoutParams = (RelativeLayout.LayoutParams) closeLayout.getLayoutParams();
                closeLayoutParams.width = SizeUtils.dp2px(closeWidthDp);
                closeLayoutParams.height = SizeUtils.dp2px(closeHeightDp);
                closeLayoutParams.setMargins(0, 0, 0, SizeUtils.dp2px(closeBottomDp));
                // The first qualifying move only attaches the close view; highlighting begins with
                // the next move, once it is attached.
                container.addView(closeView);
            }
        }
    }

    public final void handleRelease(float rawX, float rawY) {
        // 检查最终坐标是否在关闭区域内，若在则触发关闭操作
        boolean isInClose = isInCloseArea(rawX, rawY);
        if (isInClose) {
            // 符合关闭条件：显示确认对话框
            if (dialog == null) {
                dialog = new ConfirmDialog(activity, new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // 用户确认：关闭开关并重置记录的XY值
                        SDKData.setFwSwitchStatus(false);
                        SDKData.setFwLastX(-1);
                        SDKData.setFwLastY(-1);
                    }

                    @Override
                    public void onCancel() {
                        // 用户取消：重置记录的XY值，小球恢复贴边
                        SDKData.setFwLastX(-1);
                        SDKData.setFwLastY(-1);
                        // 用户取消：重新显示小球
                        showBall();
                    }
                }).showAnim(new ShakeVertical()).dismissAnim(new ZoomOutExit()).dimEnabled(true);
            }
            // Dismissing first restarts the dialog, and its show animation, if it was already
            // open.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog.show();
            // 移除悬浮小球
            removeBall();
        }
        // 移除关闭区域
        if (closeView != null && ViewCompat.isAttachedToWindow(closeView)) {
            container.removeView(closeView);
        }
    }

    @Override
    public void onComplete() {
        showMenu();
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onFloatEvent(FloatStateEvent event) {
        switch (event.getCode()) {
            case FloatStateEvent.TYPE_REMOVE:
                removeBall();
                break;
            case FloatStateEvent.TYPE_SHOW:
                showBall();
                break;
        }
    }

    public final void showBall() {
        // Clearing first means repeated calls never stack two balls, and a gated-off state still
        // leaves nothing on screen.
        removeBall();
        if (!SDKCore.isSdkLogined() || !SDKData.getFwSwitchStatus() || !SDKData.getFwGameSwitchStatus() || !SDKData.isXfcShow()) {
            return;
        }
        if (activity == null) {
            return;
        }
        initViews();
        // 添加小球到容器
        container.addView(ball);
        // Runs after the ball is attached, so the configured visibility can override the default.
        applyFloatWindowConfig();
        // 启动空闲状态计时器
        ball.startIdleTimer();
    }

    public final void applyFloatWindowConfig() {
        // Expected to be a JSON array of objects; each object with the visibility key sets the
        // ball's visibility, so the last one wins. A JSONException stops parsing at that entry but
        // keeps earlier settings.
        String jsonData = SDKData.getFloatWindowData();
        if (TextUtils.isEmpty(jsonData)) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(jsonData);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                if (item.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                    boolean status = item.getBoolean(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    ball.setBallVisible(status);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void createBall() {
        // 创建悬浮小球
        ball = new TouchInterceptView(activity);
        // 设置小球宽高
         ballLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 for both coordinates means no saved position, which the dialog callbacks also use to
        // force the default placement.
        int lastX = SDKData.getFWLastX();
        int lastY = SDKData.getFWLastY();
        // Midpoint for the ball's left edge. Example: a 1080 px width at density 3 gives (1080 −
        // 135) / 2 = 472, so a saved X of 300 snaps left with status 1 and 800 snaps right with
        // status 3. A value of exactly 472 takes the left branch.
        int middleX = (ScreenMetrics.getScreenWidth(activity) - SizeUtils.dp2px(45)) / 2;
        int middleY = ScreenMetrics.getScreenHeight(activity) - SizeUtils.dp2px(45);
        if (lastX == -1 && lastY == -1) {
            // 首次展示，放置到屏幕左侧
            ballLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            ball.setCurrentStatus(1);
        } else {
            if (lastX <= middleX) {
                // 放置左侧
                ballLayoutParams.gravity = Gravity.LEFT;
                // A saved Y is reused only while the whole ball fits vertically; otherwise the
                // ball is centred on that side.
                if (lastY >= 0 && lastY <= middleY) {
                    ballLayoutParams.topMargin = lastY;
                } else {
                    ballLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                }
                ball.setCurrentStatus(1);
            } else if (lastX >= middleX) {
                // 放置右侧
                ballLayoutParams.gravity = Gravity.RIGHT;
                if (lastY >= 0 && lastY <= middleY) {
                    ballLayoutParams.topMargin = lastY;
                } else {
                    ballLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                }
                ball.setCurrentStatus(3);
            }
        }
        // 设置小球触摸和按键监听
        ball.setBallTouchListener(this);
        ball.setBallClickListener(this);
        ball.setLayoutParams(ballLayoutParams);
    }

    public final void showMenu() {
        try {
            // Clears any previous overlay before building a new one, so only one menu overlay is
            // in the container.
            if (menuLayout != null &&
                    ViewCompat.isAttachedToWindow(container)) {
                container.removeView(menuLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        menuLayout = null;
        menuLayout = new RelativeLayout(activity);
        menuLayout.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
        FrameLayout.LayoutParams menuLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(menuLayout);
        RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Lines the menu up with the ball's current top edge, placed 55 dp beyond the system inset
        // on the ball's side; status 1 means the left edge.
        menuParams.topMargin = (int) ball.getY();
        if (ball.getCurrentStatus() == 1) {
            menuParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            menuParams.leftMargin = ScreenMetrics.getLeftInset(activity) +
                    SizeUtils.dp2px(55);
        } else {
            menuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            menuParams.rightMargin = ScreenMetrics.getRightInset(activity) +
                    SizeUtils.dp2px(55);
        }
        menuView = new FloatWindowView(activity).setupFloatButtons();
        menuLayout.addView(menuView, menuParams);
        menuLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The full-screen overlay consumes every touch; a press anywhere closes the menu
                // and rebuilds the ball through onMenuClosed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    container.removeView(menuLayout);
                    onMenuClosed();
                }
                return true;
            }
        });
    }

    public final void inflateCloseView() {
        // 创建关闭悬浮窗，布局，并添加关闭按钮区域
        closeLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        closeLayoutParams.gravity = Gravity.BOTTOM;
        closeLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent, so the FrameLayout params set just below are applied when
        // updateCloseState adds it to the container.
        closeView = inflater.inflate(ResUtil.getLayoutID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity), null);
        closeLayout = closeView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        iconView = closeView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        closeText = closeView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        closeView.setLayoutParams(closeLayoutParams);
    }

    public final void removeBall() {
        // 删除悬浮小球
        if (ball != null && ViewCompat.isAttachedToWindow(ball)) {
            // The position is saved only while the ball is attached, so a ball that was never
            // shown does not overwrite the stored coordinates.
            if (container != null) {
                SDKData.setFwLastX((int) ball.getX());
                SDKData.setFwLastY((int) ball.getY());
                container.removeView(ball);
            }
        }
        if (ball != null) {
            ball.release();
        }
        ball = null;
        ballLayoutParams = null;
        // 删除关闭区域
        if (closeView != null && ViewCompat.isAttachedToWindow(closeView)) {
            if (container != null) {
                container.removeView(closeView);
            }
        }
        closeView = null;
        ballLayoutParams = null;
        // 删除菜单
        if (menuLayout != null && ViewCompat.isAttachedToWindow(menuLayout)) {
            if (container != null) {
                container.removeView(menuLayout);
            }
        }
        menuLayout = null;
        menuView = null;
    }

    public void hideBall() {
        // 清除小球，悬浮窗
        removeBall();
    }

    public final void initViews() {
        // 创建容器
        container = createContainer();
        // 创建按住悬浮控件(小球和关闭浮窗)
        createBall();
        inflateCloseView();
    }

    public final FrameLayout createContainer() {
        if (activity == null) {
            return null;
        }
        try {
            // 获取Activity的根布局
            FrameLayout ui = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            // 容器先删除后，添加
            try {
                if (container != null && ViewCompat.isAttachedToWindow(container)) {
                    ui.removeView(container);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            container = null;
            FrameLayout newContainer = new FrameLayout(activity);
            newContainer.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
            ui.addView(newContainer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return newContainer;
        } catch (Exception e) {
            e.printStackTrace();
            // A null here also leaves the container field null, because initViews assigns the
            // result directly.
            return null;
        }
    }

    public void onMenuClosed() {
        showBall();
    }
}
