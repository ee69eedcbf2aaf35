/*
 * Lists LessonInfo items in rows that show the author's avatar and nickname, the lesson cover,
 * title, a formatted summary line and an HTML intro. The holder's layout comes from the Layout
 * annotation, and bindView fills these views for each item. Tapping the avatar or the name opens
 * that author's home page by uid, while tapping anywhere else on the row hands the lesson to the
 * adapter's item listener.
 */
package com.calrano.oxygen.adapter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.activity.UserHomePageActivity;
import com.calrano.oxygen.anno.Layout;
import com.calrano.oxygen.bean.LessonInfo;
import com.calrano.oxygen.utils.TimeUtil;
import com.calrano.oxygen.view.CircleImageView;
import com.calrano.oxygen.view.SimpleImageView;

import java.util.List;

public class FollowLessonAdapter extends BaseAdapter<LessonInfo, FollowLessonAdapter.FollowLessonHolder> {

    public FollowLessonAdapter(List<LessonInfo> list) {
        super(list);
    }

    @Layout(R.layout.og_item_follow_lesson_info)
    public class FollowLessonHolder extends BaseViewHolder<LessonInfo> {

        @BindView(R.id.civ_user_cover)
        CircleImageView civ_user_cover;
        @BindView(R.id.tv_user_name)
        TextView tv_user_name;

        @BindView(R.id.iv_lesson_cover)
        SimpleImageView iv_lesson_cover;
        @BindView(R.id.tv_lesson_title)
        TextView tv_lesson_title;
        @BindView(R.id.tv_lesson_summary)
        TextView tv_lesson_summary;
        @BindView(R.id.tv_lesson_intro)
        TextView tv_lesson_intro;

        public FollowLessonHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(LessonInfo info, int position) {
            // The default header image appears both while the avatar loads and when loading fails.
            Glide.with(App.getInstance()).load(info.face)
                    .placeholder(R.mipmap.og_user_default_header)
                    .error(R.mipmap.og_user_default_header)
                    .into(civ_user_cover);
            tv_user_name.setText(info.nickname);

            // Click listeners are set again on every bind, so a recycled holder opens the uid of
            // the lesson it now shows rather than that of an earlier one.
            civ_user_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserHomePageActivity.open(App.getInstance(), info.uid);
                }
            });

            tv_user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserHomePageActivity.open(App.getInstance(), info.uid);
                }
            });

            Glide.with(App.getInstance()).load(info.cover).into(iv_lesson_cover);
            tv_lesson_title.setText(info.name);
            // The summary fills the three format slots of str_train_summary, in order, with
            // calorie, the minutes string made from songtime, and the difficulty channel.
            String minutes = TimeUtil.generateMinutes(info.songtime);
            String difficult_channel = info.difficult_channel;
            tv_lesson_summary.setText(App.getInstance().getResources().getString(R.string.str_train_summary, info.calorie, minutes, difficult_channel));
            tv_lesson_intro.setText(Html.fromHtml(info.intro));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener is the item listener held by BaseAdapter; when none is set, a row
                    // tap does nothing.
                    if (listener != null) {
                        listener.onItemClick(info);
                    }
                }
            });
        }
    }
}
