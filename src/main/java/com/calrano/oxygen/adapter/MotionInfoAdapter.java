/*
 * Shows a list of motions and highlights the current one by selecting its title and duration text.
 * The current row is chosen in one of three ways: explicitly through setCurrentIndex, by playback
 * time through updateProgress, or by a click. Each of these redraws the whole list.
 */
package com.calrano.oxygen.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.calrano.oxygen.R;
import com.calrano.oxygen.anno.Layout;
import com.calrano.oxygen.bean.MotionInfo;
import com.calrano.oxygen.listener.MotionItemClickListener;
import com.calrano.oxygen.utils.TimeUtil;

import java.util.List;

/*
    课程动作信息
 */
public class MotionInfoAdapter extends BaseAdapter<MotionInfo, MotionInfoAdapter.MotionInfoViewHolder> {
    /**
     * The position of the highlighted motion, or -1 when no motion is highlighted.
     */
    private int currentIndex = -1;
    private MotionItemClickListener itemClickListener;

    public MotionInfoAdapter(List<MotionInfo> list, MotionItemClickListener clickListener) {
        super(list);
        itemClickListener = clickListener;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        notifyDataSetChanged();
    }

    /**
     * Finds the first motion whose half-open range [startTime, startTime + duration) contains the
     * given time, or -1 when none does. For example, with motions (0, 5000) and (5000, 3000), a
     * time of 5000 selects index 1.
     */
    public void updateProgress(long currentTimeMillis) {
        int newIndex = -1;
        for (int i = 0; list.size() > 0 && i < list.size(); i++) {
            if (list.get(i).startTime <= currentTimeMillis && currentTimeMillis < list.get(i).startTime + list.get(i).duration) {
                newIndex = i;
                break;
            }
        }
        // When the matching index has not changed, the method returns without a redraw, so calling
        // it on every progress tick costs only the scan.
        if (newIndex == currentIndex) {
            return;
        }
        currentIndex = newIndex;
        notifyDataSetChanged();
    }

    @Layout(R.layout.og_item_motion_info)
    public class MotionInfoViewHolder extends BaseViewHolder<MotionInfo> {

        @BindView(R.id.tv_motion_title)
        TextView tv_motion_title;
        @BindView(R.id.tv_motion_duration)
        TextView tv_motion_duration;

        public MotionInfoViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void bindView(MotionInfo motionInfo, int position) {
            tv_motion_title.setText(motionInfo.name);
            tv_motion_duration.setText(TimeUtil.generateTime(motionInfo.duration));
            // Both text views are selected only for the current row. This clears any stale
            // highlight on a recycled holder.
            tv_motion_title.setSelected(currentIndex == position);
            tv_motion_duration.setSelected(currentIndex == position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The highlight moves and the list redraws only when a click listener was
                    // given. Without one, clicks do nothing. The position is the one captured when
                    // the row was bound.
                    if (itemClickListener != null) {
                        currentIndex = position;
                        itemClickListener.onMotionItemClick(motionInfo, position);
                        notifyDataSetChanged();
                    }
                }
            });

        }
    }
}
