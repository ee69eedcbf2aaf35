/*
 * Each draw clips the canvas to a rounded rectangle of the view's current size, lets the image
 * view draw inside it, and can then darken the clipped area; the corner radius is set to 6 dp
 * once, when the view is made.
 */
package com.calrano.oxygen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.calrano.oxygen.utils.DisplayUtil;

/**
 * Shows its picture with rounded corners. With setNeedOpacity(true) a dark layer is drawn over it,
 * so text laid on the cover stays readable.
 */
public class RoundImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final float radius;
    private boolean needOpacity = false;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = DisplayUtil.dp2px(context, 6);
    }

    public void setNeedOpacity(boolean needOpacity) {
        this.needOpacity = needOpacity;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The save and restore pair keeps the clip from staying on the canvas after this view has
        // drawn.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        if (needOpacity) {
            // The overlay is black with alpha 0x4D, about 30%, and the rounded clip keeps it
            // inside the corners.
            canvas.drawColor(0x4D000000);
        }
        canvas.restore();
    }
}
