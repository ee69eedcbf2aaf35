/*
 * Builds a mixed recommendation list from PlainAndLessonWrapper entries, where the type field of
 * each entry chooses its row. getItemViewType returns that type, and onCreateViewHolder inflates
 * either a row with a horizontal list of PlainSummaryInfo cards and two links to the full lists,
 * or a single lesson card. The list row hands its summaries to a nested MorePlainAdapter. All
 * clicks start activities with the application context, and the two links also send an event
 * through UmengManager.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.activity.AllLessonActivity;
import com.calrano.oxygen.activity.AllPlainActivity;
import com.calrano.oxygen.activity.BaseActivity;
import com.calrano.oxygen.activity.LessonDetailActivity;
import com.calrano.oxygen.activity.PlainDetailActivity;
import com.calrano.oxygen.anno.Layout;
import com.calrano.oxygen.bean.LessonInfo;
import com.calrano.oxygen.bean.PlainAndLessonWrapper;
import com.calrano.oxygen.bean.PlainSummaryInfo;
import com.calrano.oxygen.listener.ItemClickListener;
import com.calrano.oxygen.manager.UmengManager;
import com.calrano.oxygen.utils.DisplayUtil;
import com.calrano.oxygen.utils.TimeUtil;
import com.calrano.oxygen.view.RoundImageView;

import java.util.List;

public class RecommendPlainAndLessonAdapter extends BaseAdapter<PlainAndLessonWrapper, BaseAdapter.BaseViewHolder> {
    public RecommendPlainAndLessonAdapter(List<PlainAndLessonWrapper> list) {
        super(list);
    }

    // View type 1 is the recommended plan list, view type 2 a single lesson row.
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other type value leaves holder null, and that null is returned, so every wrapper
        // must carry one of the two types checked below. View.inflate with a null parent drops the
        // layout params of the row's root element.
        BaseViewHolder holder = null;
        if (viewType == PlainAndLessonWrapper.TYPE_PLAIN) {
            holder = new RecommendPlainListHolder(View.inflate(App.getInstance(), R.layout.og_item_recommend_plain_layout, null));
        } else if (viewType == PlainAndLessonWrapper.TYPE_LESSON) {
            holder = new RecommendLessonHolder(View.inflate(App.getInstance(), R.layout.og_item_recommend_lesson_info, null));
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The wrapper's own type field is the view type, so it must equal TYPE_PLAIN or
        // TYPE_LESSON.
        return list.get(position).type;
    }

    /**
     * The lesson link in this row is wired outside the plan check, so it works even when the plan
     * block is hidden.
     */
    @Layout(R.layout.og_item_recommend_plain_layout)
    public class RecommendPlainListHolder extends BaseViewHolder<PlainAndLessonWrapper> {
        @BindView(R.id.rl_recommend_plain)
        RelativeLayout rl_recommend_plain;
        @BindView(R.id.tv_recommend_plain_all)
        TextView tv_recommend_plain_all;
        @BindView(R.id.rv_recommend_plain)
        RecyclerView rv_recommend_plain;
        @BindView(R.id.tv_recommend_lesson_all)
        TextView tv_recommend_lesson_all;

        public RecommendPlainListHolder(View view) {
            super(view);
        }

        @Override
        public void bindView(final PlainAndLessonWrapper info, int position) {
            // A null wrapper returns early and leaves the recycled row with its previous content
            // and listeners.
            if (info == null) {
                return;
            }

            // With no plan summaries the plan block is hidden and its link's listener is removed,
            // so a recycled row neither shows nor opens the previous entry's list.
            if (info.plainSummaryInfoList == null || info.plainSummaryInfoList.size() == 0) {
                rl_recommend_plain.setVisibility(View.GONE);
                tv_recommend_plain_all.setOnClickListener(null);
            } else {
                rl_recommend_plain.setVisibility(View.VISIBLE);
                tv_recommend_plain_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When plainResult is present, AllPlainActivity.open gets it along with
                        // tagInfo, from and query; otherwise the activity starts through
                        // BaseActivity.open with only its class.
                        if (info.plainResult != null) {
                            AllPlainActivity.open(App.getInstance(), info.plainResult, info.tagInfo, info.from, info.query);
                        } else {
                            BaseActivity.open(App.getInstance(), AllPlainActivity.class);
                        }
                        UmengManager.get().onEvent("ALLPLAN_CLICK");
                    }
                });

                // A new MorePlainAdapter is built on every bind from this entry's list. Inside
                // onItemClick, the info parameter hides the wrapper of the same name, so getMid()
                // is read from the clicked PlainSummaryInfo.
                MorePlainAdapter adapter = new MorePlainAdapter(info.plainSummaryInfoList);
                adapter.setListener(new ItemClickListener<PlainSummaryInfo>() {
                    @Override
                    public void onItemClick(PlainSummaryInfo info) {
                        PlainDetailActivity.open(App.getInstance(), info.getMid());
                    }
                });

                // These settings are applied again on each bind: the inner list scrolls
                // horizontally and is not reversed, and setHasFixedSize marks the RecyclerView's
                // own size as not changing with its content.
                rv_recommend_plain.setLayoutManager(new LinearLayoutManager(App.getInstance(), RecyclerView.HORIZONTAL, false));
                rv_recommend_plain.setHasFixedSize(true);
                // Nested scrolling is turned off for the inner list.
                rv_recommend_plain.setNestedScrollingEnabled(false);
                rv_recommend_plain.setItemAnimator(new DefaultItemAnimator());
                rv_recommend_plain.setAdapter(adapter);
            }

            // lessonResult chooses the route just as plainResult does above: full arguments to
            // AllLessonActivity.open when present, the plain class start otherwise, followed by
            // the analytics event.
            tv_recommend_lesson_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.lessonResult != null) {
                        AllLessonActivity.open(App.getInstance(), info.lessonResult, info.tagInfo, info.from, info.query);
                    } else {
                        BaseActivity.open(App.getInstance(), AllLessonActivity.class);
                    }
                    UmengManager.get().onEvent("ALLLESSON_CLICK");
                }
            });
        }
    }

    /**
     * Binds a TYPE_LESSON wrapper; only its lessonInfo is read, and the click opens the detail
     * screen directly instead of going through the adapter's listener.
     */
    @Layout(R.layout.og_item_recommend_lesson_info)
    public class RecommendLessonHolder extends BaseViewHolder<PlainAndLessonWrapper> {
        @BindView(R.id.rl_root_container)
        RelativeLayout rl_root_container;
        @BindView(R.id.riv_lesson_cover)
        RoundImageView riv_lesson_cover;
        @BindView(R.id.tv_lesson_title)
        TextView tv_lesson_title;
        @BindView(R.id.tv_lesson_summary)
        TextView tv_lesson_summary;

        public RecommendLessonHolder(View view) {
            super(view);
        }

        @Override
        public void bindView(PlainAndLessonWrapper wrapper, int position) {
            // An entry without lessonInfo is skipped, so the recycled card keeps whatever it
            // showed last.
            if (wrapper == null || wrapper.lessonInfo == null) {
                return;
            }

            // info is final so the click listener below can capture the lesson it was bound with.
            final LessonInfo info = wrapper.lessonInfo;

            riv_lesson_cover.setNeedOpacity(true);
            Glide.with(App.getInstance()).load(info.cover).into(riv_lesson_cover);
            tv_lesson_title.setText(info.name);
            String difficult = info.difficult_channel;
            // Same format as the other train cards: calorie, minutes from songtime, then
            // difficult_channel, matching the order of the str_train_summary placeholders.
            tv_lesson_summary.setText(App.getInstance().getResources().getString(R.string.str_train_summary, info.calorie, TimeUtil.generateMinutes(info.songtime), difficult));
            // The click passes the whole LessonInfo to LessonDetailActivity.open, and the
            // adapter's listener field is not used.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LessonDetailActivity.open(App.getInstance(), info);
                }
            });

            // The last row also gets bottom padding.
            rl_root_container.setPadding(0, DisplayUtil.dp2px(App.getInstance(), 16), 0, position == list.size() - 1 ? DisplayUtil.dp2px(App.getInstance(), 16) : 0);
        }
    }
}
