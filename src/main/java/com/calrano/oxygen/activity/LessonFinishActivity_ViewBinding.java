/*
 * Binds the lesson finish screen's views into a LessonFinishActivity and sends clicks from four
 * views to its onClick. Two of those views, feedback and publish comment, get only a listener and
 * no field. Each clickable view is also kept in this binder so unbind() can detach its listener
 * after clearing the activity's fields. A second unbind() throws.
 */
package com.calrano.oxygen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;

public class LessonFinishActivity_ViewBinding implements Unbinder {
    private LessonFinishActivity target;

    /**
     * These four Views hold the click sources so unbind() can still reach them after the
     * activity's fields are nulled. The last two are the only reference this binder has to those
     * views.
     */
    private View view7f08031f;

    private View view7f08013f;

    private View view7f08035a;

    private View view7f08035b;

    /**
     * Searches the window's decor view, so the ids must exist in the activity's full view tree.
     */
    public LessonFinishActivity_ViewBinding(LessonFinishActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LessonFinishActivity_ViewBinding(final LessonFinishActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException when the id is missing, and the text
        // describes the failed binding. Here it mentions both the field and onClick.
        view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tv_finish' and method 'onClick'");
        target.tv_finish = Utils.castView(view, R.id.tv_finish, "field 'tv_finish'", TextView.class);
        view7f08031f = view;
        // The debouncing listener lets only one click through while an earlier one is still being
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'onClick'");
        target.iv_share = Utils.castView(view, R.id.iv_share, "field 'iv_share'", ImageView.class);
        view7f08013f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.iv_cover_view = Utils.findRequiredViewAsType(source, R.id.iv_cover_view, "field 'iv_cover_view'", ImageView.class);
        target.tv_lesson_name = Utils.findRequiredViewAsType(source, R.id.tv_lesson_name, "field 'tv_lesson_name'", TextView.class);
        target.tv_param_calorie = Utils.findRequiredViewAsType(source, R.id.tv_param_calorie, "field 'tv_param_calorie'", TextView.class);
        target.tv_param_duration = Utils.findRequiredViewAsType(source, R.id.tv_param_duration, "field 'tv_param_duration'", TextView.class);
        target.tv_param_motion_count = Utils.findRequiredViewAsType(source, R.id.tv_param_motion_count, "field 'tv_param_motion_count'", TextView.class);
        // This view only exists to trigger onClick, so it is kept for listener removal and no cast
        // is done.
        view = Utils.findRequiredView(source, R.id.tv_problem_feedback, "method 'onClick'");
        view7f08035a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_publish_comment, "method 'onClick'");
        view7f08035b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LessonFinishActivity target = this.target;
        // Clearing target before anything else makes a repeated call fail here rather than on
        // views already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_finish = null;
        target.iv_share = null;
        target.iv_cover_view = null;
        target.tv_lesson_name = null;
        target.tv_param_calorie = null;
        target.tv_param_duration = null;
        target.tv_param_motion_count = null;

        // Listeners are removed through the kept views, since the activity's fields no longer
        // point to them.
        view7f08031f.setOnClickListener(null);
        view7f08031f = null;
        view7f08013f.setOnClickListener(null);
        view7f08013f = null;
        view7f08035a.setOnClickListener(null);
        view7f08035a = null;
        view7f08035b.setOnClickListener(null);
        view7f08035b = null;
    }
}
