/*
 * Lists a user's lessons with cover, title and a summary line, passing taps to the base adapter's
 * item listener and long presses to an optional listener. The mode set through setType decides
 * whether the summary's last part is the difficulty or the converted training timestamp.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.anno.Layout;
import com.calrano.oxygen.bean.LessonInfo;
import com.calrano.oxygen.utils.TimeUtil;
import com.calrano.oxygen.view.RoundImageView;

import java.util.List;

public class UserLessonAdapter extends BaseAdapter<LessonInfo, UserLessonAdapter.UserLessonHolder> {
    /**
     * Read during each bind, so a change shows only on rows bound after it unless the list is
     * refreshed.
     */
    private int type = TYPE_NORMAL;
    public static final int TYPE_NORMAL = 0;

    public static final int TYPE_LESSON_SHEET_RECENT = 1;

    /**
     * May stay null; long presses are then consumed without any callback.
     */
    private ItemLongClickListener longClickListener;

    public UserLessonAdapter(List<LessonInfo> list) {
        super(list);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLongClickListener(ItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public interface ItemLongClickListener {
        void onLongClick(LessonInfo info);
    }

    @Layout(R.layout.og_item_user_lesson_or_plain_info)
    public class UserLessonHolder extends BaseViewHolder<LessonInfo> {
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

        public UserLessonHolder(View view) {
            super(view);
        }

        @Override
        public void bindView(final LessonInfo info, int position) {
            Glide.with(App.getInstance()).load(info.cover).into(riv_cover);
            tv_title.setText(info.name);

            // recent lessons show the training time instead of the difficulty
            String type2 = UserLessonAdapter.this.type == TYPE_LESSON_SHEET_RECENT ? TimeUtil.converTime(info.ts) : info.difficult_channel;
            // Format arguments are calorie, the minute text from songtime, then the value chosen
            // above.
            tv_summary.setText(App.getInstance().getResources().getString(R.string.str_train_summary, info.calorie,
                    TimeUtil.generateMinutes(info.songtime), type2));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps go to the item listener held by the base adapter, which has to be set
                    // before a row is tapped.
                    listener.onItemClick(info);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (longClickListener != null) {
                        longClickListener.onLongClick(info);
                    }
                    // Returning true consumes the long press even when no listener is set, so no
                    // ordinary click follows it.
                    return true;
                }
            });
        }
    }
}
