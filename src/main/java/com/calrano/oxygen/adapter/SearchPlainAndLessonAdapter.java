/*
 * Feeds a search results list that mixes one kind of row, holding a short list of plains, with
 * rows that each show a single lesson. getItemViewType reads the type stored in each wrapper, and
 * onCreateViewHolder inflates the matching layout and holder. Each holder's bindView then fills
 * its views from the wrapper and wires clicks that open a detail or list screen and log an
 * analytics event. The bottom padding of lesson rows depends on the size of the adapter's list.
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

public class SearchPlainAndLessonAdapter extends BaseAdapter<PlainAndLessonWrapper, BaseAdapter.BaseViewHolder> {
    public SearchPlainAndLessonAdapter(List<PlainAndLessonWrapper> list) {
        super(list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view type 1: plain list section, view type 2: single lesson item
        if (viewType == PlainAndLessonWrapper.TYPE_PLAIN) {
            // With no parent given to inflate, the root's own layout attributes are not applied
            // against the list.
            View view = View.inflate(App.getInstance(), R.layout.og_item_search_plain_layout, null);
            return new SearchPlainListHolder(view);
        } else if (viewType == PlainAndLessonWrapper.TYPE_LESSON) {
            View view = View.inflate(App.getInstance(), R.layout.og_item_recommend_lesson_info, null);
            return new RecommendLessonHolder(view);
        }
        // Any view type other than the two wrapper types yields a null holder.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The wrapper's type field is used directly as the view type, so it must equal TYPE_PLAIN
        // or TYPE_LESSON for onCreateViewHolder to build a holder.
        return list.get(position).type;
    }

    @Layout(R.layout.og_item_search_plain_layout)
    public class SearchPlainListHolder extends BaseViewHolder<PlainAndLessonWrapper> {
        @BindView(R.id.rl_search_plain)
        RelativeLayout rl_search_plain;
        @BindView(R.id.tv_search_plain_all)
        TextView tv_search_plain_all;
        @BindView(R.id.rv_search_plain)
        RecyclerView rv_search_plain;

        @BindView(R.id.rl_search_lesson)
        RelativeLayout rl_search_lesson;

        public SearchPlainListHolder(View view) {
            super(view);
        }

        @Override
        public void bindView(final PlainAndLessonWrapper info, int position) {
            // A null wrapper leaves the row showing whatever it was last bound with.
            if (info == null) {
                return;
            }

            // With no plains the section is hidden and the old click listener is removed, since a
            // recycled holder may still carry one from an earlier wrapper.
            if (null == info.plainSummaryInfoList || info.plainSummaryInfoList.size() == 0) {
                rl_search_plain.setVisibility(View.GONE);
                tv_search_plain_all.setOnClickListener(null);
            } else {
                rl_search_plain.setVisibility(View.VISIBLE);
                tv_search_plain_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without plainResult, the full plain screen is opened by class alone,
                        // passing none of tagInfo, from or query.
                        if (info.plainResult != null) {
                            AllPlainActivity.open(App.getInstance(), info.plainResult, info.tagInfo, info.from, info.query);
                        } else {
                            BaseActivity.open(App.getInstance(), AllPlainActivity.class);
                        }
                        UmengManager.get().onEvent("ALLPLAN_CLICK");
                    }
                });

                // show at most the first two plains
                List<PlainSummaryInfo> tempList = info.plainSummaryInfoList.size() > 2 ? info.plainSummaryInfoList.subList(0, 2) : info.plainSummaryInfoList;
                // Example: seven plains give a two-item subList view of the wrapper's list, while
                // one plain passes the whole list through.
                RecommendPlainAdapter recommendPlainAdapter = new RecommendPlainAdapter(tempList);
                recommendPlainAdapter.setListener(new ItemClickListener<PlainSummaryInfo>() {
                    @Override
                    public void onItemClick(PlainSummaryInfo info) {
                        UmengManager.get().onEventWithMid("SEARCH_ITEM_PLAIN_CLICK", info.getMid());
                        PlainDetailActivity.open(App.getInstance(), info.getMid());
                    }
                });
                // A new layout manager, animator and adapter are set on every bind, so the nested
                // list always shows the current wrapper's plains.
                rv_search_plain.setLayoutManager(new LinearLayoutManager(App.getInstance(), LinearLayoutManager.VERTICAL, false));
                rv_search_plain.setHasFixedSize(true);
                rv_search_plain.setNestedScrollingEnabled(false);
                rv_search_plain.setItemAnimator(new DefaultItemAnimator());
                rv_search_plain.setAdapter(recommendPlainAdapter);
            }

            // The lesson section's visibility depends only on lessonCount, whether or not any
            // plains exist.
            rl_search_lesson.setVisibility(info.lessonCount > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public class RecommendLessonHolder extends BaseViewHolder<PlainAndLessonWrapper> {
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

        /**
         * Fills the cover, title and summary of one lesson and opens its detail screen on tap. It
         * also pads the row: 16dp on top always, and 16dp at the bottom only for the last
         * position, e.g. position 4 in a list of 5.
         */
        @Override
        public void bindView(PlainAndLessonWrapper wrapper, int position) {
            // A wrapper without lessonInfo keeps whatever the recycled row showed before.
            if (wrapper == null || wrapper.lessonInfo == null) {
                return;
            }

            final LessonInfo info = wrapper.lessonInfo;

            riv_lesson_cover.setNeedOpacity(true);
            Glide.with(App.getInstance()).load(info.cover).into(riv_lesson_cover);
            tv_lesson_title.setText(info.name);

            String difficult_channel = info.difficult_channel;
            // The summary resource takes calorie, the minute text from songtime, and
            // difficult_channel, in that order.
            tv_lesson_summary.setText(App.getInstance().getResources().getString(R.string.str_train_summary, info.calorie,
                    TimeUtil.generateMinutes(info.songtime), difficult_channel));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UmengManager.get().onEventWithMid("SEARCH_ITEM_LESSON_CLICK", info.getMid());
                    LessonDetailActivity.open(App.getInstance(), info);
                }
            });

            // the last item gets extra bottom padding
            rl_root_container.setPadding(0, DisplayUtil.dp2px(App.getInstance(), 16), 0, position == list.size() - 1 ? (DisplayUtil.dp2px(App.getInstance(), 16)) : 0);
        }
    }
}
