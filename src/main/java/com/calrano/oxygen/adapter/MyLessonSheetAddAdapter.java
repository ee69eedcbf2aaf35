/*
 * Lists lesson sheets for picking one, plus an add entry, and remembers which sheet the user
 * tapped. getItemViewType returns each item's own type, so onCreateViewHolder can build an
 * AddHolder for TYPE_ADD and a MyLessonSheetViewHolder for any other type. All rows share the
 * selection in lessonSheetId: tapping a sheet row stores its id and redraws the whole list, so the
 * icon follows the tap. Callers read the choice through getLessonSheetId and hear about taps on
 * the add entry through the LessonSheetAddListener.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.bean.LessonSheetSummaryInfo;
import com.calrano.oxygen.listener.LessonSheetAddListener;
import com.calrano.oxygen.view.RoundImageView;

import java.util.List;
import java.util.Objects;

public class MyLessonSheetAddAdapter extends BaseAdapter<LessonSheetSummaryInfo,BaseAdapter.BaseViewHolder> {

    /**
     * Starts at 0 and changes only when a sheet row is tapped. A row is drawn as selected when its
     * id equals this value.
     */
    private int lessonSheetId = 0;
    private LessonSheetAddListener addListener;

    public void setLessonSheetAddListener(LessonSheetAddListener addListener) {
        this.addListener = addListener;
    }

    public int getLessonSheetId() {
        return lessonSheetId;
    }

    public MyLessonSheetAddAdapter(List<LessonSheetSummaryInfo> list) {
        super(list);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view type 1 is the "add" entry
        if (viewType == LessonSheetSummaryInfo.TYPE_ADD) {
            // Inflating with no parent means the layout_ attributes on the row's root are not
            // applied from a parent.
            return new AddHolder(View.inflate(App.getInstance(),R.layout.og_item_add,null));
        }
        return new MyLessonSheetViewHolder(View.inflate(App.getInstance(),R.layout.og_item_lesson_sheet_add_info,null));
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the item. Any value other than TYPE_ADD produces a
        // sheet row.
        return list.get(position).type;
    }

    public class MyLessonSheetViewHolder extends BaseAdapter.BaseViewHolder<LessonSheetSummaryInfo> {
        @BindView(R.id.riv_lesson_sheet_cover)
        RoundImageView riv_lesson_sheet_cover;

        @BindView(R.id.tv_lesson_sheet_title)
        TextView tv_lesson_sheet_title;

        @BindView(R.id.tv_lesson_sheet_count)
        TextView tv_lesson_sheet_count;

        @BindView(R.id.iv_lesson_select)
        ImageView iv_lesson_select;

        public MyLessonSheetViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(final LessonSheetSummaryInfo info, int position) {

            Glide.with(App.getInstance()).load(info.pic).into(riv_lesson_sheet_cover);
            tv_lesson_sheet_title.setText(info.name);
            tv_lesson_sheet_count.setText(info.total+"节课程");

            // Each bind sets one icon or the other, so a reused row never keeps an earlier item's
            // selected state.
            if (Objects.equals(info.id, lessonSheetId)) {
                iv_lesson_select.setImageResource(R.mipmap.og_icon_sheet_select);
            } else {
                iv_lesson_select.setImageResource(R.mipmap.og_icon_sheet_normal);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lessonSheetId = info.id;
                    // Redraws every row so that the previously selected row goes back to the
                    // normal icon. No listener is told about the change, so callers must read
                    // getLessonSheetId.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public class AddHolder extends BaseAdapter.BaseViewHolder<LessonSheetSummaryInfo> {

        @BindView(R.id.tv_add)
        TextView tv_add;


        public AddHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(final LessonSheetSummaryInfo info, int position) {

            // The handler sits on the text view rather than the whole row, so taps elsewhere on
            // the add row do nothing. The bound item is not used.
            tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // addListener is read at click time, so a listener set after binding still
                    // receives clicks.
                    if (addListener != null)
                        addListener.onAddClick();
                }
            });
        }
    }
}
