/*
 * Shows a list of lesson sheet summaries, one row each with a cover image, a title and a lesson
 * count, and forwards a row click to the adapter's listener. BaseAdapter receives the list through
 * the constructor and supplies the listener. The @Layout annotation ties MyLessonSheetViewHolder
 * to og_item_lesson_sheet_info, and bindView fills that row from one LessonSheetSummaryInfo.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.anno.Layout;
import com.calrano.oxygen.bean.LessonSheetSummaryInfo;
import com.calrano.oxygen.view.RoundImageView;

import java.util.List;

public class MyLessonSheetAdapter extends BaseAdapter<LessonSheetSummaryInfo,MyLessonSheetAdapter.MyLessonSheetViewHolder> {

    public MyLessonSheetAdapter(List<LessonSheetSummaryInfo> list) {
        super(list);
    }


    @Layout(R.layout.og_item_lesson_sheet_info)
    public class MyLessonSheetViewHolder extends BaseViewHolder<LessonSheetSummaryInfo> {

        @BindView(R.id.riv_lesson_sheet_cover)
        RoundImageView riv_lesson_sheet_cover;

        @BindView(R.id.tv_lesson_sheet_title)
        TextView tv_lesson_sheet_title;

        @BindView(R.id.tv_lesson_sheet_count)
        TextView tv_lesson_sheet_count;

        public MyLessonSheetViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(final LessonSheetSummaryInfo info, int position) {
            Glide.with(App.getInstance()).load(info.pic).into(riv_lesson_sheet_cover);
            tv_lesson_sheet_title.setText(info.name);
            // The count is the total followed by a fixed Chinese suffix meaning lessons, so a
            // total of 12 shows as "12节课程".
            tv_lesson_sheet_count.setText(info.total+"节课程");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks are ignored while no listener is set. The info captured here is the
                    // item bound most recently, so a reused row reports its current item.
                    if(listener!=null)
                        listener.onItemClick(info);
                }
            });
        }
    }
}
