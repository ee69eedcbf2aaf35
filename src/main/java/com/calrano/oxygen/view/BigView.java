/*
 * Draws one bitmap scaled so its width fills the view, shifted up by offsetY. setImage swaps the
 * bitmap and scrolls back to the top. onTouchEvent changes offsetY and onDraw reads it. Only
 * vertical finger movement is tracked.
 */
package com.calrano.oxygen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Viewer for long pictures: the bitmap is scaled to the view's width and dragged up and down.
 */
public class BigView extends View {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    /**
     * Scroll position in view pixels, from 0 to the scaled height minus the view height.
     */
    private float offsetY = 0;
    private float lastY;

    public BigView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        offsetY = 0;
        invalidate();
    }

    /**
     * Callers must check that bitmap is non-null first. Example: a 1080-pixel-wide view showing a
     * 540-pixel-wide bitmap gives 2.0.
     */
    private float getScale() {
        return getWidth() * 1.0f / bitmap.getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled() || getWidth() == 0) {
            return;
        }
        float scale = getScale();
        canvas.save();
        // Translating before scaling makes offsetY count in view pixels rather than bitmap pixels.
        canvas.translate(0, -offsetY);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || getWidth() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: a 540x3000 bitmap in a 1080x1920 view scales to 6000 high, so the
                // scroll stops at 4080. A picture shorter than the view gives a negative value,
                // which is clamped to 0, so it cannot scroll.
                float maxOffset = Math.max(0, bitmap.getHeight() * getScale() - getHeight());
                // A finger moving up lowers event Y, which raises offsetY and shows lower parts of
                // the picture.
                offsetY = Math.max(0, Math.min(maxOffset, offsetY + lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
