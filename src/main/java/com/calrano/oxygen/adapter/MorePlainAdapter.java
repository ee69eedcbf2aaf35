/*
 * Shows plan summaries as fixed-size cards, each with a cover, a name and a line made of days,
 * unit and level. Clicking a card calls the inherited item listener with its plan.
 */
package com.calrano.oxygen.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.anno.Layout;
import com.calrano.oxygen.bean.PlainSummaryInfo;
import com.calrano.oxygen.utils.DisplayUtil;
import com.calrano.oxygen.view.RoundImageView;

import java.util.List;

public class MorePlainAdapter extends BaseAdapter<PlainSummaryInfo, MorePlainAdapter.TrainViewHolder> {

    public MorePlainAdapter(List<PlainSummaryInfo> list) {
        super(list);
    }

    @Layout(R.layout.og_item_recent_train_info)
    public class TrainViewHolder extends BaseViewHolder<PlainSummaryInfo> {
        @BindView(R.id.riv_cover)
        RoundImageView riv_cover;
        @BindView(R.id.tv_train_title)
        TextView tv_train_title;
        @BindView(R.id.tv_train_summary)
        TextView tv_train_summary;

        public TrainViewHolder(View itemView) {
            super(itemView);
            // Every card is set to 240 by 126 dp in the constructor, whatever size the inflated
            // layout declares.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(DisplayUtil.dp2px(App.getInstance(), 240), DisplayUtil.dp2px(App.getInstance(), 126)));
        }

        @Override
        public void bindView(PlainSummaryInfo plainSummaryInfo, int position) {
            riv_cover.setNeedOpacity(true);
            Glide.with(App.getInstance()).load(plainSummaryInfo.getCover()).into(riv_cover);
            tv_train_title.setText(plainSummaryInfo.getName());
            // Everything in difficult_channel after its first two characters is taken as the
            // level, and the first two characters as the unit. For example, "ab3" gives unit "ab"
            // and level "3". An empty or null value gives empty strings for both, but a value of
            // one character throws in substring.
            String level = TextUtils.isEmpty(plainSummaryInfo.getDifficult_channel()) ? "" : plainSummaryInfo.getDifficult_channel().substring(2);
            String unit = !TextUtils.isEmpty(plainSummaryInfo.getDifficult_channel()) ? plainSummaryInfo.getDifficult_channel().substring(0, 2) : "";
            tv_train_summary.setText(App.getInstance().getResources().getString(R.string.str_more_train_plain_summary, plainSummaryInfo.getDays(), unit, level));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(plainSummaryInfo);
                    }
                }
            });
            // Only the first card gets 16dp on its left, while every card gets 16dp on its right,
            // so the cards stay 16dp apart.
            itemView.setPadding(position == 0 ? DisplayUtil.dp2px(App.getInstance(), 16) : 0, 0, DisplayUtil.dp2px(App.getInstance(), 16), 0);
        }
    }
}
