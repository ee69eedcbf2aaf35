/*
 * Shows a list of PlainSummaryInfo items as rows drawn by UserPlainHolder, whose layout is named
 * by its @Layout annotation. The list goes to BaseAdapter through the constructor. bindView fills
 * one row: it loads the cover image and sets the title and a summary line built from the day count
 * and the difficulty text. A tap on the row passes that row's info to the adapter's listener.
 */
package com.calrano.oxygen.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.anno.Layout;
import com.calrano.oxygen.bean.PlainSummaryInfo;
import com.calrano.oxygen.view.RoundImageView;

import java.util.List;

public class UserPlainAdapter extends BaseAdapter<PlainSummaryInfo, UserPlainAdapter.UserPlainHolder> {

    public UserPlainAdapter(List<PlainSummaryInfo> lst) {
        super(lst);
    }

    @Layout(R.layout.og_item_user_lesson_or_plain_info)
    public class UserPlainHolder extends BaseViewHolder<PlainSummaryInfo> {
        @BindView(R.id.iv_special_bg)
        ImageView iv_special_bg;

        @BindView(R.id.riv_cover)
        RoundImageView riv_cover;

        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.tv_summary)
        TextView tv_summary;

        @BindView(R.id.iv_right_arrow)
        ImageView iv_right_arrow;

        public UserPlainHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(final PlainSummaryInfo info, int pos) {
            Glide.with(App.getInstance()).load(info.getCover()).into(riv_cover);
            tv_title.setText(info.getName());
            String level = "";
            String channel = "";
            // difficult_channel is split after its first two characters; for a four-character
            // value, level gets characters 0 and 1 and channel gets 2 and 3.
            if (!TextUtils.isEmpty(info.getDifficult_channel())) {
                level = info.getDifficult_channel().substring(0, 2);
            }

            if (!TextUtils.isEmpty(info.getDifficult_channel())) {
                channel = info.getDifficult_channel().substring(2);
            }

            // The format arguments go in the order days, level, channel, and level and channel
            // stay empty when difficult_channel is null or empty.
            tv_summary.setText(App.getInstance().getResources().getString(R.string.str_more_train_plain_summary, info.getDays(), level, channel));

            // The click listener is set again on every bind, so a reused row reports the info it
            // now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(info);
                }
            });
        }
    }
}
