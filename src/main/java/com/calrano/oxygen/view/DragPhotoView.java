/*
 * Moves and scales the view itself from raw screen touch positions, but only after enable().
 * Before that, touches go to the normal image-view handling. A down event records the start point,
 * and each move offsets the view by the distance from it. Lifting or cancelling either calls the
 * exit listener with the current offset and visible size, or animates back to rest over 200 ms.
 */
package com.calrano.oxygen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.calrano.oxygen.utils.DisplayUtil;

/**
 * Picture that, once enabled, can be dragged; it shrinks while pulled down. Released further down
 * than the threshold it reports an exit, otherwise it springs back.
 */
public class DragPhotoView extends AppCompatImageView {

    private final float exitDistance;
    private boolean dragEnabled = false;
    private float downX;
    private float downY;
    private OnExitListener exitListener;

    public DragPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted to pixels once, at construction, so the threshold stays at 120 dp whatever the
        // screen density.
        exitDistance = DisplayUtil.dp2px(context, 120);
    }

    public void enable() {
        dragEnabled = true;
    }

    public void setOnExitListener(OnExitListener listener) {
        this.exitListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the view moves under the finger. View-relative
                // ones would change with every translation.
                downX = event.getRawX();
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - downY;
                setTranslationX(event.getRawX() - downX);
                setTranslationY(dy);
                // Shrinks to at most half size as the picture is pulled down.
                float scale = dy > 0 ? Math.max(0.5f, 1 - dy / getHeight()) : 1;
                // Example: with a height of 1000 px, dy 200 gives scale 0.8. dy 600 would give
                // 0.4, which is raised to 0.5.
                setScaleX(scale);
                setScaleY(scale);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Without a listener, even a long pull springs back.
                if (getTranslationY() > exitDistance && exitListener != null) {
                    exitListener.onExit(this, getTranslationX(), getTranslationY(), getWidth() * getScaleX(), getHeight() * getScaleY());
                } else {
                    animate().translationX(0).translationY(0).scaleX(1).scaleY(1).setDuration(200).start();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnExitListener {
        void onExit(DragPhotoView view, float x, float y, float w, float h);
    }
}
