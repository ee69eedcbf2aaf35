/*
 * Shows a lesson's motion list with three kinds of row. A null entry becomes a full-height empty
 * or no-network placeholder. An entry whose type is "normal" becomes a motion row with a cover,
 * title, duration and playing indicator. Any other entry becomes a rest row. Call setCdn_dir
 * before motion rows bind, because every cover URL is built from it. Clicking a motion row calls
 * the inherited listener and posts a LessonItemClickEvent on the default EventBus. Binding a row
 * that is playing posts a ScrollToPlayingPosEvent with its position.
 */
package com.calrano.oxygen.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.anno.Layout;
import com.calrano.oxygen.bean.KSongComment;
import com.calrano.oxygen.bean.MotionInfo;
import com.calrano.oxygen.fragment.LessonMotionFragment;
import com.calrano.oxygen.fragment.LessonPlayerFragment;
import com.calrano.oxygen.listener.RetryListener;
import com.calrano.oxygen.utils.DisplayUtil;
import com.calrano.oxygen.utils.SystemUtil;
import com.calrano.oxygen.utils.TimeUtil;
import com.calrano.oxygen.view.RoundImageView;
import com.notchtools.NotchTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/*
    课程动作信息
 */
public class LessonDetailMotionInfoAdapter extends BaseAdapter<MotionInfo, BaseAdapter.BaseViewHolder> {
    /**
     * This prefix goes in front of each motion's img path once the path's first character is
     * dropped.
     */
    private String cdn_dir;
    private RetryListener retryListener;

    public LessonDetailMotionInfoAdapter(List<MotionInfo> list) {
        super(list);
    }

    public void setCdn_dir(String cdn_dir) {
        this.cdn_dir = cdn_dir;
    }

    @NonNull
    @Override
    public BaseAdapter.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view types come from getItemViewType: 2 is a rest row, 1 is a normal motion row, and
        // anything else is the null-entry placeholder.
        if (viewType == 2) {
            return new LessonDetailRestInfoHolder(View.inflate(App.getInstance(), R.layout.og_item_rest_info, null));
        } else if (viewType == 1) {
            return new LessonDetailMotionInfoViewHolder(View.inflate(App.getInstance(), R.layout.og_item_user_motion_info, null));
        } else {
            //有网络或者是加载失败的异常
            return new EmptyViewHolder(View.inflate(App.getInstance(), SystemUtil.isNetworkReachable(App.getInstance()) ? R.layout.dj_layout_state_empty : R.layout.dj_layout_no_network, null));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry stands for the state placeholder. For example, a list of [null] gives type
        // 0, and the empty or no-network layout is picked by reachability when the holder is
        // created.
        if (list.get(position) == null) {
            return 0;
        } else {
            // Objects.equals accepts a null type, and such an entry becomes a rest row (type 2),
            // the same as any type other than "normal".
            return Objects.equals(list.get(position).type, "normal") ? 1 : 2;
        }
    }

    /**
     * Only the EmptyViewHolder constructor reads this listener, so it has to be set before that
     * holder is created to take effect.
     */
    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    @Layout(R.layout.dj_layout_state_empty)
    public class EmptyViewHolder extends BaseViewHolder<KSongComment> {
        TextView multi_state_view_msg_tv;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            // 占满屏幕剩余高度（减去顶部区域和刘海高度）
            itemView.setLayoutParams(new RecyclerView.LayoutParams(DisplayUtil.getScreenWidth(App.getInstance()), DisplayUtil.getScreenHeight(App.getInstance()) - DisplayUtil.dp2px(App.getInstance(), 152) - NotchTools.getFullScreenTools().getNotchHeight(null)));

            multi_state_view_msg_tv = itemView.findViewById(R.id.multi_state_view_msg_tv);
            // The error text and the retry click are applied only when the inflated layout has the
            // message view and a retry listener is already set. Otherwise the layout's own text
            // stays.
            if (multi_state_view_msg_tv != null && retryListener != null) {
                multi_state_view_msg_tv.setText(Html.fromHtml((App.getInstance().getString(R.string.dj_multi_state_error))));
                multi_state_view_msg_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retryListener.onRetryClick();
                    }
                });
            }
        }

        @Override
        public void bindView(KSongComment kSongComment, int position) {

        }
    }

    private Map<Long, TextView> map = new HashMap<>();

    public class LessonDetailRestInfoHolder extends BaseViewHolder<MotionInfo> {

        @BindView(R.id.tv_rest_info)
        TextView tv_rest_info;

        public LessonDetailRestInfoHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(MotionInfo motionInfo, int position) {
            // The motion's duration divided by 1000 is passed as the format argument. For example,
            // a duration of 30000 shows as 30.
            tv_rest_info.setText(App.getInstance().getString(R.string.str_lesson_detail_rest, motionInfo.duration / 1000));
        }
    }

    public class LessonDetailMotionInfoViewHolder extends BaseViewHolder<MotionInfo> {
        @BindView(R.id.rl_root_container)
        RelativeLayout rl_root_container;
        @BindView(R.id.riv_cover)
        RoundImageView riv_cover;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_summary)
        TextView tv_summary;
        @BindView(R.id.iv_right_arrow)
        ImageView iv_right_arrow;
        @BindView(R.id.iv_playing)
        ImageView iv_playing;
        @BindView(R.id.rl_playing)
        View rl_playing;


        public LessonDetailMotionInfoViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(MotionInfo motionInfo, int position) {
            // The first character of img is dropped before the prefix is added. For example,
            // cdn_dir "d/" with img "/a.png" loads "d/a.png". An empty img throws
            // StringIndexOutOfBoundsException.
            Glide.with(App.getInstance()).load(cdn_dir + motionInfo.img.substring(1)).into(riv_cover);
            tv_title.setText(motionInfo.name);
            tv_summary.setText(TimeUtil.generateTime(motionInfo.duration));
            iv_right_arrow.setVisibility(View.INVISIBLE);
            // The click handler is set again on every bind, so it always refers to the entry bound
            // most recently. It calls the listener only when one is set, but it always posts the
            // event.
            itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onItemClick(motionInfo);
                }
                EventBus.getDefault().post(new LessonPlayerFragment.LessonItemClickEvent(motionInfo));
            });
            // Only the first row gets 16dp of top padding, and only the last row gets 16dp of
            // bottom padding. A list with one item gets both.
            rl_root_container.setPadding(0, position == 0 ? DisplayUtil.dp2px(App.getInstance(), 16) : 0, 0, position == list.size() - 1 ? DisplayUtil.dp2px(App.getInstance(), 16) : 0);
            // The cast needs the drawable that the row layout gives iv_playing to be an
            // AnimationDrawable. Otherwise binding throws ClassCastException.
            AnimationDrawable animationDrawable = (AnimationDrawable) iv_playing.getDrawable();
            if (motionInfo.isPlaying) {
                rl_playing.setVisibility(View.VISIBLE);
                animationDrawable.start();
                // This event is posted on every bind of a playing row, including rebinds caused by
                // scrolling or notifyDataSetChanged.
                EventBus.getDefault().post(new LessonMotionFragment.ScrollToPlayingPosEvent(position));
            } else {
                rl_playing.setVisibility(View.INVISIBLE);
                // A recycled holder can still have the animation running from the entry it showed
                // before, so the animation is stopped when it is running.
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
            }
        }
    }
}
