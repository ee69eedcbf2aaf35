/*
 * Shows PlainSummaryInfo items as cards with a cover, a name and a line that combines the day
 * count with the two parts of difficult_channel. Each UserPlainHolder binds one item in bindView.
 * Clicks on the card go to the adapter's listener, if one is set, with the bound item.
 */
package com.calrano.oxygen.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.anno.Layout;
import com.calrano.oxygen.bean.PlainSummaryInfo;
import com.calrano.oxygen.view.RoundImageView;

import java.util.List;

public class RecommendPlainAdapter extends BaseAdapter<PlainSummaryInfo, RecommendPlainAdapter.UserPlainHolder> {
    public RecommendPlainAdapter(List<PlainSummaryInfo> list) {
        super(list);
    }

    @Layout(R.layout.og_item_lesson_sheet_info)
    public class UserPlainHolder extends BaseViewHolder<PlainSummaryInfo> {
        @BindView(R.id.riv_lesson_sheet_cover)
        RoundImageView riv_lesson_sheet_cover;
        @BindView(R.id.tv_lesson_sheet_title)
        TextView tv_lesson_sheet_title;
        @BindView(R.id.tv_lesson_sheet_count)
        TextView tv_lesson_sheet_count;

        public UserPlainHolder(View view) {
            super(view);
        }

        @Override
        public void bindView(final PlainSummaryInfo info, int position) {
            // The cover is loaded through Glide with the application context, so it keeps loading
            // even if the showing screen goes away.
            Glide.with(App.getInstance()).load(info.getCover()).into(riv_lesson_sheet_cover);
            tv_lesson_sheet_title.setText(info.getName());
            // difficult_channel is split into its first two characters and the remainder.
            String difficult_text = TextUtils.isEmpty(info.getDifficult_channel()) ? "" : info.getDifficult_channel().substring(2);
            // For "ABCD" channel_text becomes "AB" and difficult_text "CD". An empty or null value
            // gives two empty strings. A non-empty value needs at least two characters, because
            // both substring calls start at index 2.
            String channel_text = !TextUtils.isEmpty(info.getDifficult_channel()) ? info.getDifficult_channel().substring(0, 2) : "";
            // The arguments are days, then channel_text, then difficult_text, so the channel
            // prefix is passed before the rest even though it was computed second.
            tv_lesson_sheet_count.setText(App.getInstance().getResources().getString(R.string.str_more_train_plain_summary, info.getDays(), channel_text, difficult_text));
            // The listener is replaced on each bind and captures the final info, so a recycled
            // card reports the item it shows now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(info);
                    }
                }
            });
        }
    }
}
