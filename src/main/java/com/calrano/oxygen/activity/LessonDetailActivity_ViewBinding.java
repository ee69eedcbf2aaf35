/*
 * Binds the lesson detail screen's views from a root view into the fields of a
 * LessonDetailActivity, and routes clicks on seven of those views to the activity's single onClick
 * method. The constructor runs each lookup in turn, and a missing view or a view of the wrong type
 * fails at bind time. Views that take clicks are also kept in this binder's own fields. unbind()
 * must run at most once: it nulls the activity's fields, then uses those kept views to detach the
 * listeners.
 */
package com.calrano.oxygen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.calrano.oxygen.R;
import com.calrano.oxygen.view.CircleImageView;
import com.calrano.oxygen.view.ShadowRelativeLayout;

public class LessonDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in. It is set to null by unbind(), and that null is how a
     * second unbind() call is detected.
     */
    private LessonDetailActivity target;

    /**
     * Holds the card view separately from the activity's field, as do the six View fields below.
     * unbind() nulls the activity's fields first, so these references are the only way it can
     * still reach the views and remove their listeners.
     */
    private View view7f08007b;

    private View view7f080086;

    private View view7f080321;

    private View view7f08038d;

    private View view7f080308;

    private View view7f08030a;

    private View view7f0801d9;

    /**
     * Uses the window's decor view as the search root, so every id must be found somewhere in the
     * activity's whole view tree.
     */
    public LessonDetailActivity_ViewBinding(LessonDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The activity is final because the anonymous listeners below capture it and forward clicks to
     * it.
     */
    public LessonDetailActivity_ViewBinding(final LessonDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is
        // not the given class. The quoted text names the field in that message.
        target.coordinator_layout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinator_layout'", CoordinatorLayout.class);
        target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
        target.iv_cover_view = Utils.findRequiredViewAsType(source, R.id.iv_cover_view, "field 'iv_cover_view'", ImageView.class);
        target.tv_lesson_name = Utils.findRequiredViewAsType(source, R.id.tv_lesson_name, "field 'tv_lesson_name'", TextView.class);
        target.tv_lesson_summary_info = Utils.findRequiredViewAsType(source, R.id.tv_lesson_summary_info, "field 'tv_lesson_summary_info'", TextView.class);
        target.tv_lesson_desc = Utils.findRequiredViewAsType(source, R.id.tv_lesson_desc, "field 'tv_lesson_desc'", TextView.class);
        // For views that are both a field and a click source, the plain View is found first so it
        // can be cast for the field and kept for the listener. castView does the type check that
        // findRequiredViewAsType does in one step elsewhere.
        view = Utils.findRequiredView(source, R.id.card_view, "field 'card_view' and method 'onClick'");
        target.card_view = Utils.castView(view, R.id.card_view, "field 'card_view'", ShadowRelativeLayout.class);
        view7f08007b = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener here calls the same onClick, so the activity must tell the
                // sources apart by the clicked view's id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.civ_user_cover, "field 'civ_user_cover' and method 'onClick'");
        target.civ_user_cover = Utils.castView(view, R.id.civ_user_cover, "field 'civ_user_cover'", CircleImageView.class);
        view7f080086 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tv_follow' and method 'onClick'");
        target.tv_follow = Utils.castView(view, R.id.tv_follow, "field 'tv_follow'", TextView.class);
        view7f080321 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name' and method 'onClick'");
        target.tv_user_name = Utils.castView(view, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
        view7f08038d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The header container is only bound to a field; it gets no click listener and so has no
        // kept View reference.
        target.rl_header_container = Utils.findRequiredViewAsType(source, R.id.rl_header_container, "field 'rl_header_container'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_add, "field 'tv_add' and method 'onClick'");
        target.tv_add = Utils.castView(view, R.id.tv_add, "field 'tv_add'", TextView.class);
        view7f080308 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_begin_train, "field 'tv_begin_train' and method 'onClick'");
        target.tv_begin_train = Utils.castView(view, R.id.tv_begin_train, "field 'tv_begin_train'", TextView.class);
        view7f08030a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_send_comment, "field 'rl_send_comment' and method 'onClick'");
        target.rl_send_comment = Utils.castView(view, R.id.rl_send_comment, "field 'rl_send_comment'", RelativeLayout.class);
        view7f0801d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The tab layout and pager are plain field bindings with no click handling.
        target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", XTabLayout.class);
        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        LessonDetailActivity target = this.target;
        // Reading target into a local and then clearing the field makes the second and any later
        // call throw here instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coordinator_layout = null;
        target.app_bar_layout = null;
        target.iv_cover_view = null;
        target.tv_lesson_name = null;
        target.tv_lesson_summary_info = null;
        target.tv_lesson_desc = null;
        target.card_view = null;
        target.civ_user_cover = null;
        target.tv_follow = null;
        target.tv_user_name = null;
        target.rl_header_container = null;
        target.tv_add = null;
        target.tv_begin_train = null;
        target.rl_send_comment = null;
        target.tab_layout = null;
        target.view_pager = null;

        // Removing each listener drops the listener's captured reference to the activity before
        // the kept view reference is itself cleared.
        view7f08007b.setOnClickListener(null);
        view7f08007b = null;
        view7f080086.setOnClickListener(null);
        view7f080086 = null;
        view7f080321.setOnClickListener(null);
        view7f080321 = null;
        view7f08038d.setOnClickListener(null);
        view7f08038d = null;
        view7f080308.setOnClickListener(null);
        view7f080308 = null;
        view7f08030a.setOnClickListener(null);
        view7f08030a = null;
        view7f0801d9.setOnClickListener(null);
        view7f0801d9 = null;
    }
}
