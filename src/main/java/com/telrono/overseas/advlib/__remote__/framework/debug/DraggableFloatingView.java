/*
 * Draws a 60 dp green circle marked "Q" as a small overlay window that the user can drag and that
 * snaps to the nearer side edge when released. The constructor reads the default display size and
 * places the window at the right edge, 70% of the way down. It stays attached afterwards, and hide
 * and show switch its alpha and touch flags. Touch handling tells a drag from a tap: moves beyond
 * 10 px relocate the window, and a release with no such move calls performClick, which runs the
 * listener set through setOnBtnClickListener.
 */
package com.telrono.overseas.advlib.__remote__.framework.debug;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;

import widget.FloatingViewBase;

public class DraggableFloatingView extends FloatingViewBase {

    public WindowManager.LayoutParams layoutParams;
    public final WindowManager windowManager;
    public final Context context;

    public final Paint bgPaint;
    public final Paint textPaint;

    /**
     * Set once a move passes the threshold during the current gesture; on ACTION_UP it selects
     * snapping over clicking.
     */
    public boolean moved;
    /**
     * Raw screen position of the last applied move, or of the down point, so each update adds only
     * the change since then.
     */
    public float downX;
    public float downY;
    /**
     * Read once at construction; both the start x position and the edge snapping use it.
     */
    public final int screenWidth;
    public boolean shown;
    public int circleRadius;


    public DraggableFloatingView(Context context, WindowManager wm) {
        super(context, null);
        this.windowManager = wm;
        this.context = context;

        /* 获取设备宽度、高度 */
        screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();

        /* 背景 画笔*/
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(Color.parseColor("#00b44e"));
        /* 字体 画笔 */
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#FFFFFF"));
        textPaint.setTextSize(DisplayUtils.dpToPx(getContext(), 16));
        textPaint.setTextAlign(Paint.Align.CENTER);

        /* 添加悬浮窗 */
        try {
            addToWindow(screenHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void addToWindow(int h) {
        /* 添加悬浮窗 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        /* 大小 */
        layoutParams.width = DisplayUtils.dpToPx(context, 60);
        layoutParams.height = DisplayUtils.dpToPx(context, 60);

        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.START | Gravity.TOP;

        /* 坐标 */
        layoutParams.x = screenWidth - layoutParams.width;
        layoutParams.y = (int) (h * 0.7F);
        // NOT_FOCUSABLE lets the circle take touches while key events and the keyboard go to the
        // windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.alpha = 1.0F;

        shown = true;

        // The radius is half the square window's side, so the circle fills the window and centring
        // on (radius, radius) keeps it inside.
        circleRadius = layoutParams.width / 2;
        windowManager.addView(this, layoutParams);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /* 先画的背景 */
        canvas.drawCircle(circleRadius, circleRadius, circleRadius, bgPaint);
        /* 再画上面的 Text */
        canvas.drawText(
                "Q",
                circleRadius,
                circleRadius - (textPaint.getFontMetricsInt().descent + textPaint.getFontMetricsInt().ascent) / 2,
                textPaint
        );
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int x = Math.round(event.getRawX() - downX);
                int y = Math.round(event.getRawY() - downY);
                // A move counts only past 10 px on either axis, so small jitter during a tap does
                // not start a drag; the anchor is reset only when a move is applied, so slow
                // motion builds up until it crosses the threshold.
                if (Math.abs(x) > 10 || Math.abs(y) > 10) {
                    moved = true;
                    downX = event.getRawX();
                    downY = event.getRawY();
                    layoutParams.x += x;
                    layoutParams.y += y;
                    windowManager.updateViewLayout(this, layoutParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                //小于这一距离认为是点击事件
                if (moved) {
                    // Snaps by the circle's centre: on a 1080 px screen a 180 px view at x = 400
                    // has its centre at 490 < 540 and goes to x = 0, while at x = 500 the centre
                    // is 590 and it goes to x = 900.
                    if (layoutParams.x + getWidth() / 2 < screenWidth / 2) {
                        layoutParams.x = 0;
                    } else {
                        layoutParams.x = screenWidth - getWidth();
                    }
                    windowManager.updateViewLayout(this, layoutParams);
                } else {
                    performClick();
                }
                moved = false;
                break;
            default:
                break;
        }
        // Returning true consumes every event, so the whole gesture, including MOVE and UP, keeps
        // arriving here.
        return true;
    }

    public void hide() {
        if (isShowing()) {
            shown = false;
            layoutParams.alpha = 0.0F;
            // Makes the view invisible and lets touches fall through to what lies beneath until
            // show restores the flags.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    public boolean isShowing() {
        return shown;
    }

    public void show() {
        // Unlike the panel, this does not check for a parent before updating the layout.
        if (!isShowing()) {
            shown = true;
            layoutParams.alpha = 1.0F;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    /**
     * The listener runs only for taps, because onTouchEvent calls performClick only when no drag
     * took place.
     */
    public void setOnBtnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
    }
}
