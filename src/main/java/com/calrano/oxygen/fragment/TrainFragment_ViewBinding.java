/*
 * Connects TrainFragment's views to its fields and click handlers. The constructor looks each id
 * up in the source view, stores twenty views in target fields, and attaches a debouncing click
 * listener to six views that forwards to target.onClick; three of those six are clickable only and
 * have no field. unbind reverses this by nulling the fields, removing the six listeners and
 * dropping its own references, and it may run only once.
 */
package com.calrano.oxygen.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.ProgressRing;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TrainFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null marks that the bindings were already
   * released.
   */
  private TrainFragment target;

  /**
   * Each clickable view is kept here, apart from the fragment's fields, so unbind can detach its
   * listener even for views that have no field on the fragment.
   */
  private View tvDailyTargetView;

  private View tvRecentTrainMoreView;

  private View tvContentEmptyView;

  private View ivMyLessonSheetAddView;

  private View tvMyTrainPlainMoreView;

  private View tvMorePlainAllView;

  public TrainFragment_ViewBinding(final TrainFragment target, View source) {
    this.target = target;

    // Reused holder for each clickable view between lookup, cast and listener setup.
    View view;
    // findRequiredViewAsType fails when the id is missing from the layout or the view has another
    // type, and the quoted description names the field in that error.
    target.rl_title_container = Utils.findRequiredViewAsType(source, R.id.rl_title_container, "field 'rl_title_container'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
    target.nested_scroll_view = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nested_scroll_view'", NestedScrollView.class);
    target.tv_calorie_info = Utils.findRequiredViewAsType(source, R.id.tv_calorie_info, "field 'tv_calorie_info'", TextView.class);
    target.progress_circular = Utils.findRequiredViewAsType(source, R.id.progress_circular, "field 'progress_circular'", ProgressRing.class);
    // Looked up once as a plain View so the same instance can be cast into the field, stored for
    // unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_daily_target, "field 'tv_daily_target' and method 'onClick'");
    target.tv_daily_target = Utils.castView(view, R.id.tv_daily_target, "field 'tv_daily_target'", TextView.class);
    tvDailyTargetView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick; all six
    // handlers call the same target.onClick, passing the clicked view, which is the only thing
    // that tells the six sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_total_burn_calorie = Utils.findRequiredViewAsType(source, R.id.tv_total_burn_calorie, "field 'tv_total_burn_calorie'", TextView.class);
    target.tv_total_duration = Utils.findRequiredViewAsType(source, R.id.tv_total_duration, "field 'tv_total_duration'", TextView.class);
    target.tv_train_this_week = Utils.findRequiredViewAsType(source, R.id.tv_train_this_week, "field 'tv_train_this_week'", TextView.class);
    target.rl_recent_train = Utils.findRequiredViewAsType(source, R.id.rl_recent_train, "field 'rl_recent_train'", RelativeLayout.class);
    target.rv_recent_train = Utils.findRequiredViewAsType(source, R.id.rv_recent_train, "field 'rv_recent_train'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_recent_train_more, "field 'tv_recent_train_more' and method 'onClick'");
    target.tv_recent_train_more = Utils.castView(view, R.id.tv_recent_train_more, "field 'tv_recent_train_more'", TextView.class);
    tvRecentTrainMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_content_empty, "field 'tv_content_empty' and method 'onClick'");
    target.tv_content_empty = Utils.castView(view, R.id.tv_content_empty, "field 'tv_content_empty'", TextView.class);
    tvContentEmptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_my_train_plain = Utils.findRequiredViewAsType(source, R.id.rl_my_train_plain, "field 'rl_my_train_plain'", RelativeLayout.class);
    target.rv_my_train_plain = Utils.findRequiredViewAsType(source, R.id.rv_my_train_plain, "field 'rv_my_train_plain'", RecyclerView.class);
    target.rl_my_lesson_sheet = Utils.findRequiredViewAsType(source, R.id.rl_my_lesson_sheet, "field 'rl_my_lesson_sheet'", RelativeLayout.class);
    target.rv_my_lesson_sheet = Utils.findRequiredViewAsType(source, R.id.rv_my_lesson_sheet, "field 'rv_my_lesson_sheet'", RecyclerView.class);
    target.rl_more_plain = Utils.findRequiredViewAsType(source, R.id.rl_more_plain, "field 'rl_more_plain'", RelativeLayout.class);
    target.rv_more_plain = Utils.findRequiredViewAsType(source, R.id.rv_more_plain, "field 'rv_more_plain'", RecyclerView.class);
    // Bound only for its click: the fragment has no field for this view, so the reference lives
    // just in ivMyLessonSheetAddView.
    view = Utils.findRequiredView(source, R.id.iv_my_lesson_sheet_add, "method 'onClick'");
    ivMyLessonSheetAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_train_plain_more, "method 'onClick'");
    tvMyTrainPlainMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_plain_all, "method 'onClick'");
    tvMorePlainAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TrainFragment target = this.target;
    // Guards against a second unbind; target is nulled right away so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field references are dropped so the fragment no longer holds these views after unbinding.
    target.rl_title_container = null;
    target.tv_title = null;
    target.refresh_layout = null;
    target.nested_scroll_view = null;
    target.tv_calorie_info = null;
    target.progress_circular = null;
    target.tv_daily_target = null;
    target.tv_total_burn_calorie = null;
    target.tv_total_duration = null;
    target.tv_train_this_week = null;
    target.rl_recent_train = null;
    target.rv_recent_train = null;
    target.tv_recent_train_more = null;
    target.tv_content_empty = null;
    target.rl_my_train_plain = null;
    target.rv_my_train_plain = null;
    target.rl_my_lesson_sheet = null;
    target.rv_my_lesson_sheet = null;
    target.rl_more_plain = null;
    target.rv_more_plain = null;

    // Listeners are removed before the views are released, since each listener keeps a reference
    // to the fragment through the captured target.
    tvDailyTargetView.setOnClickListener(null);
    tvDailyTargetView = null;
    tvRecentTrainMoreView.setOnClickListener(null);
    tvRecentTrainMoreView = null;
    tvContentEmptyView.setOnClickListener(null);
    tvContentEmptyView = null;
    ivMyLessonSheetAddView.setOnClickListener(null);
    ivMyLessonSheetAddView = null;
    tvMyTrainPlainMoreView.setOnClickListener(null);
    tvMyTrainPlainMoreView = null;
    tvMorePlainAllView.setOnClickListener(null);
    tvMorePlainAllView = null;
  }
}
