/*
 * Connects MainActivity's annotated fields to the views in its layout and sends clicks on the
 * three tab labels to MainActivity.onClick. The constructor looks up each view by id, failing if
 * one is missing, and keeps the three clickable views so unbind can detach their listeners. unbind
 * clears the activity's view fields and may run only once.
 */
package com.calrano.oxygen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private MainActivity target;

    /**
     * The clickable views are kept so unbind can remove their listeners.
     */
    private View tvTrainView;
    private View tvLessonView;
    private View tvMineView;

    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the window's decor view as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_train, "field 'tv_train' and method 'onClick'");
        target.tv_train = Utils.castView(view, R.id.tv_train, "field 'tv_train'", TextView.class);
        tvTrainView = view;
        // The debouncing listener drops a click that arrives right after another, so rapid taps do
        // not switch tabs twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_lesson, "field 'tv_lesson' and method 'onClick'");
        target.tv_lesson = Utils.castView(view, R.id.tv_lesson, "field 'tv_lesson'", TextView.class);
        tvLessonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.iv_lesson_red_dot = Utils.findRequiredViewAsType(source, R.id.iv_lesson_red_dot, "field 'iv_lesson_red_dot'", ImageView.class);
        target.iv_mine_red_dot = Utils.findRequiredViewAsType(source, R.id.iv_mine_red_dot, "field 'iv_mine_red_dot'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_mine, "field 'tv_mine' and method 'onClick'");
        target.tv_mine = Utils.castView(view, R.id.tv_mine, "field 'tv_mine'", TextView.class);
        tvMineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.vp_container = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vp_container'", NoScrollViewPager.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second call throws instead of clearing fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_train = null;
        target.tv_lesson = null;
        target.iv_lesson_red_dot = null;
        target.iv_mine_red_dot = null;
        target.tv_mine = null;
        target.vp_container = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        tvTrainView.setOnClickListener(null);
        tvTrainView = null;
        tvLessonView.setOnClickListener(null);
        tvLessonView = null;
        tvMineView.setOnClickListener(null);
        tvMineView = null;
    }
}
