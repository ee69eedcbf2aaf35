/*
 * Shows a list of LessonInfo items as fixed-size cards with a cover image, a name and one summary
 * line. The list goes to BaseAdapter through the constructor, and each TrainViewHolder fills its
 * views in bindView. Clicks on a whole card go to the adapter's listener field with the LessonInfo
 * bound at that time.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.anno.Layout;
import com.calrano.oxygen.bean.LessonInfo;
import com.calrano.oxygen.utils.DisplayUtil;
import com.calrano.oxygen.utils.TimeUtil;
import com.calrano.oxygen.view.RoundImageView;

import java.util.List;

public class RecentTrainAdapter extends BaseAdapter<LessonInfo, RecentTrainAdapter.TrainViewHolder> {


    public RecentTrainAdapter(List<LessonInfo> list) {
        super(list);
    }

    @Layout(R.layout.og_item_recent_train_info)
    public class TrainViewHolder extends BaseViewHolder<LessonInfo> {
        @BindView(R.id.riv_cover)
        RoundImageView riv_cover;
        @BindView(R.id.tv_train_title)
        TextView tv_train_title;
        @BindView(R.id.tv_train_summary)
        TextView tv_train_summary;

        public TrainViewHolder(View view) {
            super(view);
            // Layout params are replaced here, so each card ends up 240 by 126 dp (converted
            // through DisplayUtil.dp2px) whatever size the inflated layout asked for.
            view.setLayoutParams(new RecyclerView.LayoutParams(DisplayUtil.dp2px(App.getInstance(), 240), DisplayUtil.dp2px(App.getInstance(), 126)));
        }

        @Override
        public void bindView(final LessonInfo info, int position) {
            riv_cover.setNeedOpacity(true);
            // Glide gets the application context, so the load is not tied to the lifecycle of the
            // screen that shows the list.
            Glide.with(App.getInstance()).load(info.cover).into(riv_cover);
            tv_train_title.setText(info.name);
            String difficult_channel = info.difficult_channel;
            // str_train_summary is formatted with calorie, the minutes text from
            // TimeUtil.generateMinutes(songtime) and difficult_channel, in that order, so its
            // placeholders must follow the same order.
            tv_train_summary.setText(App.getInstance().getResources().getString(R.string.str_train_summary, info.calorie, TimeUtil.generateMinutes(info.songtime), difficult_channel));
            // A new listener is set on every bind, so a recycled holder always reports the item it
            // shows now; info is final so the anonymous class can capture it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing until a listener has been set on the adapter.
                    if (listener != null) {
                        listener.onItemClick(info);
                    }
                }
            });
            // Only the first item gets a leading margin; every item keeps a trailing one.
            itemView.setPadding(position == 0 ? DisplayUtil.dp2px(App.getInstance(), 16) : 0, 0, DisplayUtil.dp2px(App.getInstance(), 16), 0);
        }
    }
}
