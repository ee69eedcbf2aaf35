/*
 * Lists plan summaries (PlainSummaryInfo) in a RecyclerView, one card per item. BaseAdapter
 * creates each RecommendLessonHolder by reflection, using its @Layout annotation, and then calls
 * bindView. bindView loads the cover, fills the title and a summary line, forwards row taps to the
 * adapter's listener and sets the card's padding by position.
 */
package com.calrano.oxygen.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.anno.Layout;
import com.calrano.oxygen.bean.PlainSummaryInfo;
import com.calrano.oxygen.utils.DisplayUtil;
import com.calrano.oxygen.view.RoundImageView;

import java.util.List;

public class AllPlainAdapter extends BaseAdapter<PlainSummaryInfo, AllPlainAdapter.RecommendLessonHolder> {

    public AllPlainAdapter(List<PlainSummaryInfo> mList) {
        super(mList);
    }

    @Layout(R.layout.og_item_recommend_lesson_info)
    public class RecommendLessonHolder extends BaseViewHolder<PlainSummaryInfo> {

        @BindView(R.id.rl_root_container)
        RelativeLayout rl_root_container;

        @BindView(R.id.riv_lesson_cover)
        RoundImageView riv_lesson_cover;

        @BindView(R.id.tv_lesson_title)
        TextView tv_lesson_title;

        @BindView(R.id.tv_lesson_summary)
        TextView tv_lesson_summary;

        public RecommendLessonHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(final PlainSummaryInfo info, int position) {
            riv_lesson_cover.setNeedOpacity(true);
            Glide.with(App.getInstance()).load(info.getCover()).into(riv_lesson_cover);
            tv_lesson_title.setText(info.getName());
            // difficult_channel is split after its second character: the first two characters
            // become the channel and the rest the grade. For example, "XY3" gives channel "XY" and
            // grade "3". A null or empty value gives two empty strings.
            String plainGrade = TextUtils.isEmpty(info.getDifficult_channel()) ? "" : info.getDifficult_channel().substring(2);
            String plainChannel = TextUtils.isEmpty(info.getDifficult_channel()) ? "" : info.getDifficult_channel().substring(0,2);
            // The format arguments are passed in the order days, channel, grade.
            tv_lesson_summary.setText(App.getInstance().getResources().getString(R.string.str_more_train_plain_summary,info.getDays(),plainChannel,plainGrade));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until setListener has been called on the adapter.
                    if (listener != null) {
                        listener.onItemClick(info);
                    }
                }
            });
            // Every card gets 16dp of top padding. Only the last row also gets 16dp at the bottom.
            // With five items, position 4 is padded at both ends and positions 0 to 3 only at the
            // top.
            rl_root_container.setPadding(0, DisplayUtil.dp2px(App.getInstance(), 16), 0, position == list.size() - 1 ? DisplayUtil.dp2px(App.getInstance(), 16) : 0);
        }
    }
}
