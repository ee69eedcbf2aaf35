/*
 * Connects a PlainDetailActivity to the views of its layout and later disconnects it. The
 * constructor looks up each view by id in the source view, casts it to the declared type and
 * stores it in the activity's matching field. For clickable views it also keeps its own reference
 * and installs a listener that forwards the click to the activity's single onClick(View). unbind()
 * undoes that work and may run only once; afterwards the activity holds no view references and no
 * view calls back into it.
 */
package com.calrano.oxygen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.calrano.oxygen.R;
import com.calrano.oxygen.view.CircleImageView;
import com.calrano.oxygen.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PlainDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is set in the constructor and cleared by unbind(), where a null value
   * marks the binding as already released.
   */
  private PlainDetailActivity target;

  /**
   * Each View field of this kind holds one clickable view only so unbind() can remove its click
   * listener; the activity gets its own typed reference separately.
   */
  private View view7f080101;

  private View view7f08013f;

  private View view7f08011c;

  private View view7f08010c;

  private View view7f08010e;

  private View view7f08010d;

  private View view7f080086;

  private View view7f080321;

  private View view7f08038d;

  private View view7f08032a;

  private View view7f08007b;

  /**
   * Binds against the whole window, so every id must exist somewhere in the decor view; the
   * content view has to be set before this runs, or the lookups fail.
   */
  public PlainDetailActivity_ViewBinding(PlainDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired* call throws if the id is missing from source, and castView throws if the
   * view is not of the field's type. A layout change that drops or retypes one of these views
   * therefore fails at bind time, not later with a null field.
   */
  public PlainDetailActivity_ViewBinding(final PlainDetailActivity target, View source) {
    this.target = target;

    View view;
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    // A clickable view is found once, then cast for the field and kept in its own reference. The
    // description string names both the field and onClick, so a failed lookup reports what needed
    // the view.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view7f080101 = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has run its next
    // posted task, so a quick double tap reaches onClick once. Every listener passes on the tapped
    // view, and the activity tells the buttons apart from it.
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
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'iv_more' and method 'onClick'");
    target.iv_more = Utils.castView(view, R.id.iv_more, "field 'iv_more'", ImageView.class);
    view7f08011c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The iv_fix_* views form a second back, share and more set, bound the same way and routed to
    // the same onClick.
    view = Utils.findRequiredView(source, R.id.iv_fix_back, "field 'iv_fix_back' and method 'onClick'");
    target.iv_fix_back = Utils.castView(view, R.id.iv_fix_back, "field 'iv_fix_back'", ImageView.class);
    view7f08010c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fix_share, "field 'iv_fix_share' and method 'onClick'");
    target.iv_fix_share = Utils.castView(view, R.id.iv_fix_share, "field 'iv_fix_share'", ImageView.class);
    view7f08010e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fix_more, "field 'iv_fix_more' and method 'onClick'");
    target.iv_fix_more = Utils.castView(view, R.id.iv_fix_more, "field 'iv_fix_more'", ImageView.class);
    view7f08010d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handling are bound by findRequiredViewAsType alone and get no stored
    // listener reference.
    target.iv_cover_view = Utils.findRequiredViewAsType(source, R.id.iv_cover_view, "field 'iv_cover_view'", ImageView.class);
    target.tv_plain_name = Utils.findRequiredViewAsType(source, R.id.tv_plain_name, "field 'tv_plain_name'", TextView.class);
    target.tv_plain_summary_info = Utils.findRequiredViewAsType(source, R.id.tv_plain_summary_info, "field 'tv_plain_summary_info'", TextView.class);
    target.tv_plain_desc = Utils.findRequiredViewAsType(source, R.id.tv_plain_desc, "field 'tv_plain_desc'", TextView.class);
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
    target.mul_state_view = Utils.findRequiredViewAsType(source, R.id.mul_state_view, "field 'mul_state_view'", MultiStateView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
    target.rv_plain_list = Utils.findRequiredViewAsType(source, R.id.rv_plain_list, "field 'rv_plain_list'", RecyclerView.class);
    target.rl_fix_container = Utils.findRequiredViewAsType(source, R.id.rl_fix_container, "field 'rl_fix_container'", RelativeLayout.class);
    target.tv_fix_plain_name = Utils.findRequiredViewAsType(source, R.id.tv_fix_plain_name, "field 'tv_fix_plain_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_join_plain, "field 'tv_join_plain' and method 'onClick'");
    target.tv_join_plain = Utils.castView(view, R.id.tv_join_plain, "field 'tv_join_plain'", TextView.class);
    view7f08032a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.coordinator_layout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinator_layout'", CoordinatorLayout.class);
    // card_view is bound only for clicks and has no activity field, so this reference is its only
    // handle and unbind() sets no field for it.
    view = Utils.findRequiredView(source, R.id.card_view, "method 'onClick'");
    view7f08007b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads and clears target before anything else, so a second call sees null and throws instead
    // of removing the listeners twice.
    PlainDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_bar_layout = null;
    target.iv_back = null;
    target.iv_share = null;
    target.iv_more = null;
    target.iv_fix_back = null;
    target.iv_fix_share = null;
    target.iv_fix_more = null;
    target.iv_cover_view = null;
    target.tv_plain_name = null;
    target.tv_plain_summary_info = null;
    target.tv_plain_desc = null;
    target.civ_user_cover = null;
    target.tv_follow = null;
    target.tv_user_name = null;
    target.mul_state_view = null;
    target.refresh_layout = null;
    target.rv_plain_list = null;
    target.rl_fix_container = null;
    target.tv_fix_plain_name = null;
    target.tv_join_plain = null;
    target.coordinator_layout = null;

    // The anonymous listeners capture target, so each is removed; otherwise a view that outlived
    // the binding would keep the activity reachable and could still call onClick on it.
    view7f080101.setOnClickListener(null);
    view7f080101 = null;
    view7f08013f.setOnClickListener(null);
    view7f08013f = null;
    view7f08011c.setOnClickListener(null);
    view7f08011c = null;
    view7f08010c.setOnClickListener(null);
    view7f08010c = null;
    view7f08010e.setOnClickListener(null);
    view7f08010e = null;
    view7f08010d.setOnClickListener(null);
    view7f08010d = null;
    view7f080086.setOnClickListener(null);
    view7f080086 = null;
    view7f080321.setOnClickListener(null);
    view7f080321 = null;
    view7f08038d.setOnClickListener(null);
    view7f08038d = null;
    view7f08032a.setOnClickListener(null);
    view7f08032a = null;
    view7f08007b.setOnClickListener(null);
    view7f08007b = null;
  }
}
