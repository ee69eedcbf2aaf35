/*
 * Draws a horizontal bar split into one segment per MotionInfo, with each segment's length
 * proportional to its duration and 1dp gaps between segments. loadMotionInfo copies the motions
 * and derives increment, the pixels per time unit, from the measured width. onSizeChanged reloads
 * the same motions so the scale follows the real width. updateProgress picks the current segment
 * and how far into it progress is, then invalidates. onDraw paints every segment in a faint color,
 * then fills the finished segments and part of the current one in the solid color.
 */
package com.calrano.oxygen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.bean.MotionInfo;
import com.calrano.oxygen.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class SimpleProgressBar extends View {


    /**
     * Gap in pixels between adjacent segments; it is subtracted from the width before the scale is
     * computed, so the gaps and segments together fill the bar.
     */
    private final int GAP = DisplayUtil.dp2px(App.getInstance(), 1);
    private Paint paint;

    private int width = 0;
    private int height = 0;

    /**
     * The view's own copy of the loaded motions; loadMotionInfo copies the caller's entries into
     * it.
     */
    private List<MotionInfo> motionInfoList;

    /**
     * Pixels per time unit; multiplying a time by it gives a length on the bar.
     */
    private float increment;

    /**
     * Fraction of the current segment to fill, 0 at its start and 1 at its end.
     */
    private float percent;

    /**
     * Index of the segment that progress falls in; every segment before it is drawn as fully done.
     */
    private int currentIndex;

    public SimpleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        motionInfoList = new ArrayList<>();
        percent = 0;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.color_FF12B2B3));
        paint.setStyle(Paint.Style.FILL);

    }

    public SimpleProgressBar(Context context) {
        this(context, null);
    }

    public SimpleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Without an exact size the bar takes the full screen width and a height of 8dp.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            widthSize = DisplayUtil.getScreenWidth(App.getInstance());
        }
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = DisplayUtil.dp2px(App.getInstance(), 8);
        }
        width = widthSize;
        height = heightSize;
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Motions loaded before the view was measured get their scale again with the real width.
        if (motionInfoList.size() > 0) {
            // A fresh copy is passed because loadMotionInfo clears the field before adding the
            // argument, so passing the field itself would empty it first.
            loadMotionInfo(new ArrayList<>(motionInfoList));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Background pass: every segment in the faint color; the solid color is set again below
        // for the progress pass.
        paint.setColor(getResources().getColor(R.color.color_3312B2B3));
        int barX = 0;
        for(int i = 0; i < motionInfoList.size(); i++) {
            // When the first motion starts after time 0, its segment also covers that lead-in
            // time, so the bar begins at time 0. Example: width 1000px, GAP 3px, motions (start 0,
            // duration 400) and (start 400, duration 600) give increment 997 / 1000 = 0.997; the
            // first segment spans 0 to 398.8, barX becomes 401, and the second spans 401 to 999.2.
            if (i == 0 && motionInfoList.get(i).startTime > 0) {
                canvas.drawRect(barX, 0, barX + (motionInfoList.get(i).startTime + motionInfoList.get(i).duration) * increment, height, paint);
                // barX is truncated to an int after each segment, so later segments start at whole
                // pixels.
                barX = (int) (barX + ((motionInfoList.get(i).startTime + motionInfoList.get(i).duration) * increment + GAP));
            } else {
                canvas.drawRect(barX, 0, barX + motionInfoList.get(i).duration * increment, height, paint);
                barX = (int) (barX + (motionInfoList.get(i).duration * increment + GAP));
            }
        }
        paint.setColor(getResources().getColor(R.color.color_FF12B2B3));
        // Progress pass repeats the background geometry for every segment before currentIndex, so
        // the filled segments cover the faint ones exactly.
        int progressX = 0;
        for (int i = 0; i < currentIndex; i++) {
            if (i == 0 && motionInfoList.get(i).startTime > 0) {
                canvas.drawRect(progressX, 0, progressX + (motionInfoList.get(i).startTime + motionInfoList.get(i).duration) * increment, height, paint);
                progressX = (int) (progressX + ((motionInfoList.get(i).startTime + motionInfoList.get(i).duration) * increment + GAP));
            } else {
                canvas.drawRect(progressX, 0, progressX + motionInfoList.get(i).duration * increment, height, paint);
                progressX = (int) (progressX + (motionInfoList.get(i).duration * increment + GAP));
            }

        }

        // The current segment is filled only to percent of its length, starting where the
        // completed segments end.
        if (currentIndex < motionInfoList.size()) {
            if (currentIndex == 0 && motionInfoList.get(currentIndex).startTime > 0) {
                canvas.drawRect(progressX, 0, progressX + (motionInfoList.get(currentIndex).startTime + motionInfoList.get(currentIndex).duration) * increment * percent, height, paint);
            } else {
                canvas.drawRect(progressX, 0, progressX + motionInfoList.get(currentIndex).duration * increment * percent, height, paint);

            }

        }
    }

    /**
     * Null or empty input is ignored and the previous motions are kept. The end of the last entry
     * is taken as the total time. Before the view has a width, the scale comes out negative, or
     * zero for a single motion; a negative scale is computed again in updateProgress.
     */
    public void loadMotionInfo(List<MotionInfo> motionInfoList) {
        if (null == motionInfoList || motionInfoList.size() == 0) {
            return;
        }
        this.motionInfoList.clear();
        this.motionInfoList.addAll(motionInfoList);
        int originMotionTime = this.motionInfoList.get(this.motionInfoList.size() - 1).startTime +
                this.motionInfoList.get(this.motionInfoList.size() - 1).duration;
        increment = (width - (this.motionInfoList.size() - 1) * GAP) * 1.0f / originMotionTime;

    }



    /**
     * Finds the last motion whose startTime is at or before progress, stopping at the first later
     * one, and sets percent within it. Example: motions (0, 400) and (400, 600) with progress 500
     * give currentIndex 1 and percent (500 - 400) / 600 ≈ 0.17. When progress is before the first
     * startTime, currentIndex stays 0.
     */
    public void updateProgress(long progress) {

        if (motionInfoList.size() == 0) {
            return;
        }

        currentIndex = 0;
        percent = 0;
        for (int i = 0; motionInfoList.size() > 0 && i < motionInfoList.size(); i++) {
            if (motionInfoList.get(i).startTime <= progress) {
                currentIndex = i;
            } else {
                break;
            }
        }

        MotionInfo motionInfo = motionInfoList.get(currentIndex);
        // A first motion with a lead-in is measured from time 0 over startTime + duration, which
        // matches how onDraw sizes that segment; e.g. start 200, duration 300 and progress 100
        // give percent 0.2.
        if (currentIndex == 0 && null != motionInfo && motionInfo.startTime > 0) {
            percent = progress * 1.0f / (motionInfoList.get(currentIndex).startTime + motionInfoList.get(currentIndex).duration);
        } else if (null != motionInfo && motionInfo.duration > 0) {
            percent = (progress - motionInfoList.get(currentIndex).startTime) * 1.0f / motionInfoList.get(currentIndex).duration;
        }
        // recalculate the scale if the motion info was loaded before the view was measured
        if (increment < 0) {
            int originMotionTime = this.motionInfoList.get(this.motionInfoList.size() - 1).startTime +
                    this.motionInfoList.get(this.motionInfoList.size() - 1).duration;
            increment = (width - (this.motionInfoList.size() - 1) * GAP) * 1.0f / originMotionTime;
        }
        // Only schedules a redraw; onDraw reads currentIndex and percent.
        invalidate();
    }
}
