/*
 * Sets aside a strip of size pixels to the right of and below each child through getItemOffsets,
 * then onDraw paints those strips with paint, underneath the children.
 */
package com.calrano.oxygen.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrano.oxygen.utils.DisplayUtil;

/**
 * Grid divider: a thin line to the right of and below every cell.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;

    public DividerGridItemDecoration(Context context) {
        // One dp converted to pixels, used both as the inset and as the width of each painted
        // strip.
        size = DisplayUtil.dp2px(context, 1);
        paint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, size, size);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The vertical strip runs size pixels past the child's bottom so that it also fills
            // the corner square where it meets the strip below.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom() + size, paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
        }
    }
}
