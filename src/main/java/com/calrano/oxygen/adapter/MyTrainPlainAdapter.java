/*
 * Shows a user's training plans as rows with a cover, a name, a formatted completion line, a
 * progress bar and a finished icon, and passes row clicks to the adapter's listener. The row
 * layout is named by the @Layout annotation on MyTrainPlainViewHolder. bindView takes every value
 * from one PlainSummaryInfo, and the same percent drives the text, the bar and the icon.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.anno.Layout;
import com.calrano.oxygen.bean.PlainSummaryInfo;
import com.calrano.oxygen.view.RoundImageView;

import java.util.List;

public class MyTrainPlainAdapter extends BaseAdapter<PlainSummaryInfo, MyTrainPlainAdapter.MyTrainPlainViewHolder> {

    public MyTrainPlainAdapter(List<PlainSummaryInfo> list) {
        super(list);
    }

    @Layout(R.layout.og_item_my_train_info)
    public class MyTrainPlainViewHolder extends BaseViewHolder<PlainSummaryInfo> {

        @BindView(R.id.riv_cover)
        RoundImageView riv_cover;

        @BindView(R.id.tv_plain_title)
        TextView tv_plain_title;

        @BindView(R.id.tv_plain_finish_status)
        TextView tv_plain_finish_status;

        @BindView(R.id.pb_plain_finish)
        ProgressBar pb_plain_finish;

        @BindView(R.id.iv_plain_finish)
        ImageView iv_plain_finish;

        public MyTrainPlainViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(final PlainSummaryInfo info, int position) {
            // The flag is set on every bind, so a reused row always has it on whatever it showed
            // before.
            riv_cover.setNeedOpacity(true);
            Glide.with(App.getInstance()).load(info.getCover()).into(riv_cover);
            tv_plain_title.setText(info.getName());
            // The percent is the format argument of str_my_train_finish_status, so that string's
            // placeholder receives a whole number such as 40.
            tv_plain_finish_status.setText(App.getInstance().getString(R.string.str_my_train_finish_status, info.getPercent()));
            pb_plain_finish.setProgress(info.getPercent());
            // The finished icon shows only at exactly 100: a plan at 99 or at 101 keeps it hidden.
            // INVISIBLE rather than GONE keeps its space, so the row does not shift.
            iv_plain_finish.setVisibility(info.getPercent() == 100 ? View.VISIBLE : View.INVISIBLE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null)
                        listener.onItemClick(info);
                }
            });
        }
    }

}
