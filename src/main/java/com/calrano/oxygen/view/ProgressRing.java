package com.calrano.oxygen.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.calrano.oxygen.utils.DisplayUtil;

/**
 * A ring that fills clockwise from the top in proportion to the progress. Progress above 1 draws a
 * full ring.
 */
public class ProgressRing extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private float progress = 0;
    private ValueAnimator animator;

    public ProgressRing(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = DisplayUtil.dp2px(context, 8);
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(0xFFE5E5E5);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF12B2B3);
    }

    /**
     * Animates from the current progress to ratio over animMs milliseconds. A ratio above 1 (also
     * x / 0) draws a full ring, an undefined one (0 / 0) an empty ring.
     */
    public void setProgress(float ratio, int animMs) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(progress, ratio > 1 ? 1 : ratio > 0 ? ratio : 0);
        animator.setDuration(animMs);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = backPaint.getStrokeWidth() / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(rect, 0, 360, false, backPaint);
        float sweep = Math.max(0, Math.min(1, progress)) * 360;
        if (sweep > 0) {
            canvas.drawArc(rect, -90, sweep, false, progressPaint);
        }
    }
}
