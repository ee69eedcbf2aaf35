/*
 * Looks up each bound view by id under a root view, stores it in the activity's fields, and sends
 * clicks on iv_back and iv_more to the activity's onClick through a debouncing listener. unbind
 * undoes this by nulling every bound field and detaching both click listeners, and it throws if
 * bindings were already cleared.
 */
package com.calrano.oxygen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.MultiStateView;
import com.calrano.oxygen.view.RoundImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LessonSheetDetailActivity_ViewBinding implements Unbinder {
    private LessonSheetDetailActivity target;

    private View view7f080101;

    private View view7f08011c;

    public LessonSheetDetailActivity_ViewBinding(LessonSheetDetailActivity target) {
        // Without an explicit root, views are searched under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public LessonSheetDetailActivity_ViewBinding(final LessonSheetDetailActivity target,
                                                 View source) {
        this.target = target;

        View view;
        // The text passed in appears in the exception thrown when the view is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        // The view is kept so unbind can detach its click listener later.
        view7f080101 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_more, "field 'iv_more' and method 'onClick'");
        target.iv_more = Utils.castView(view, R.id.iv_more, "field 'iv_more'", ImageView.class);
        view7f08011c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.iv_cover_view = Utils.findRequiredViewAsType(source, R.id.iv_cover_view, "field 'iv_cover_view'", ImageView.class);
        target.riv_cover = Utils.findRequiredViewAsType(source, R.id.riv_cover, "field 'riv_cover'", RoundImageView.class);
        target.tv_lesson_sheet_name = Utils.findRequiredViewAsType(source, R.id.tv_lesson_sheet_name, "field 'tv_lesson_sheet_name'", TextView.class);
        target.tv_lesson_sheet_count = Utils.findRequiredViewAsType(source, R.id.tv_lesson_sheet_count, "field 'tv_lesson_sheet_count'", TextView.class);
        target.mul_state_view = Utils.findRequiredViewAsType(source, R.id.mul_state_view, "field 'mul_state_view'", MultiStateView.class);
        target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
        target.rv_lesson_list = Utils.findRequiredViewAsType(source, R.id.rv_lesson_list, "field 'rv_lesson_list'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LessonSheetDetailActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.iv_more = null;
        target.iv_cover_view = null;
        target.riv_cover = null;
        target.tv_lesson_sheet_name = null;
        target.tv_lesson_sheet_count = null;
        target.mul_state_view = null;
        target.refresh_layout = null;
        target.rv_lesson_list = null;

        // Detaching the listeners drops their references to the activity held by the views.
        view7f080101.setOnClickListener(null);
        view7f080101 = null;
        view7f08011c.setOnClickListener(null);
        view7f08011c = null;
    }
}
