/*
 * Lays out a training plan as one flat list in which week headers, day headers and lesson rows are
 * interleaved, each PlainItemWrapper carrying its own type. getItemViewType returns that type, and
 * onCreateViewHolder picks the matching holder: text headers for TYPE_WEEK and TYPE_DAY, a lesson
 * row for anything else. Lesson rows draw the LessonInfo returned by getFit, add a bottom gap at
 * the final position and report clicks with the whole wrapper. Header rows only show the text they
 * are given.
 */
package com.calrano.oxygen.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.bean.LessonInfo;
import com.calrano.oxygen.bean.PlainItemWrapper;
import com.calrano.oxygen.utils.DisplayUtil;
import com.calrano.oxygen.utils.TimeUtil;
import com.calrano.oxygen.view.RoundImageView;

import java.util.List;

public class PlainItemAdapter extends BaseAdapter<PlainItemWrapper,BaseAdapter.BaseViewHolder> {

    public PlainItemAdapter(List<PlainItemWrapper> list) {
        super(list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view type 1 is a week header, 2 a day header
        if (viewType == PlainItemWrapper.TYPE_WEEK) {
            return new WeekInfoHolder(View.inflate(App.getInstance(),R.layout.og_item_week_info,null));
        }
        if (viewType == PlainItemWrapper.TYPE_DAY) {
            return new DayInfoHolder(View.inflate(App.getInstance(),R.layout.og_item_day_info,null));
        }
        // Any unrecognised type falls through to a lesson row, whose bindView then relies on
        // plainDetailItemInfo.
        return new PlainItemHolder(View.inflate(App.getInstance(),R.layout.og_item_user_lesson_or_plain_info,null));
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).type;
    }

    public class PlainItemHolder extends BaseAdapter.BaseViewHolder<PlainItemWrapper> {

        @BindView(R.id.riv_cover)
        RoundImageView riv_cover;

        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.tv_summary)
        TextView tv_summary;

        @BindView(R.id.rl_root_container)
        RelativeLayout rl_root_container;

        public PlainItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(final PlainItemWrapper wrapper, int position) {
            // Items with no detail data or no lesson return before touching the views. A reused
            // row then keeps the content and click handler it had before.
            if(wrapper == null || wrapper.plainDetailItemInfo == null) {
                return;
            }
            if (wrapper.plainDetailItemInfo.getFit() == null) return;
            LessonInfo info = wrapper.plainDetailItemInfo.getFit();
            Glide.with(App.getInstance()).load(info.cover).into(riv_cover);
            tv_title.setText(info.name);

            String recenttag = wrapper.plainDetailItemInfo.getRecenttag();
            if (TextUtils.isEmpty(recenttag)) {
                recenttag = "";
            }
            // The summary fills str_train_summary with the calories, the song time passed through
            // TimeUtil.generateMinutes, and the recent tag. The tag was replaced above by an empty
            // string when null or empty, so the text never shows null.
            tv_summary.setText(App.getInstance().getResources().getString(R.string.str_train_summary,info.calorie,TimeUtil.generateMinutes(info.songtime),recenttag));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null)
                        listener.onItemClick(wrapper);
                }
            });
            // Only the final position gets 16dp of bottom padding, and every other row is reset to
            // 0 because holders are reused. In a 10-item list only position 9 gets the gap.
            rl_root_container.setPadding(0,0, 0, position == list.size()-1? DisplayUtil.dp2px(App.getInstance(),16.0F):0);
        }
    }

    public class WeekInfoHolder extends BaseAdapter.BaseViewHolder<PlainItemWrapper> {

        @BindView(R.id.tv_week_info)
        TextView tv_week_info;

        public WeekInfoHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(PlainItemWrapper wrapper, int position) {
            // A null wrapper or week_str leaves the previous text in place.
            if (wrapper != null && wrapper.week_str != null) {
                tv_week_info.setText(wrapper.week_str);
            }
        }
    }

    public class DayInfoHolder  extends BaseAdapter.BaseViewHolder<PlainItemWrapper> {

        @BindView(R.id.tv_day_info)
        TextView tv_day_info;

        public DayInfoHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(PlainItemWrapper wrapper, int position) {
            // A null wrapper or day_str leaves the text from the row's earlier use unchanged.
            if (wrapper != null && wrapper.day_str != null) {
                tv_day_info.setText(wrapper.day_str);
            }
        }
    }
}
