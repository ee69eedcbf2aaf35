/*
 * Binds AllPlainActivity's view fields and click handlers to the views of a layout, and clears
 * them again. The constructor looks up each required view by id, casts it into the matching field,
 * and sends clicks on iv_back, iv_key_switch, rl_key_content, tv_reset and tv_sure to
 * target.onClick through debouncing listeners. It keeps those five views so that unbind can detach
 * their listeners after nulling the target's fields.
 */
package com.calrano.oxygen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AllPlainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private AllPlainActivity target;

  /**
   * The clickable views are held only so unbind can remove their listeners.
   */
  private View ivBackView;

  private View ivKeySwitchView;

  private View rlKeyContentView;

  private View tvResetView;

  private View tvSureView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's layout must already be set.
   */
  public AllPlainActivity_ViewBinding(AllPlainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AllPlainActivity_ViewBinding(final AllPlainActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is
    // missing; castView likewise checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // The debouncing listener filters repeated clicks before onClick applies its own isFastClick
    // check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_key_switch, "field 'iv_key_switch' and method 'onClick'");
    target.iv_key_switch = Utils.castView(view, R.id.iv_key_switch, "field 'iv_key_switch'", ImageView.class);
    ivKeySwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_key_content, "field 'rl_key_content' and method 'onClick'");
    target.rl_key_content = Utils.castView(view, R.id.rl_key_content, "field 'rl_key_content'", RelativeLayout.class);
    rlKeyContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rv_key_content = Utils.findRequiredViewAsType(source, R.id.rv_key_content, "field 'rv_key_content'", RecyclerView.class);
    target.mul_state_view = Utils.findRequiredViewAsType(source, R.id.mul_state_view, "field 'mul_state_view'", MultiStateView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
    target.rv_lesson_or_plain_list = Utils.findRequiredViewAsType(source, R.id.rv_lesson_or_plain_list, "field 'rv_lesson_or_plain_list'", RecyclerView.class);
    // tv_reset and tv_sure have no fields in the activity; they are bound only for their click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'onClick'");
    tvResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onClick'");
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AllPlainActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.iv_key_switch = null;
    target.rl_key_content = null;
    target.rv_key_content = null;
    target.mul_state_view = null;
    target.refresh_layout = null;
    target.rv_lesson_or_plain_list = null;

    // Removing the listeners drops the references they hold to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivKeySwitchView.setOnClickListener(null);
    ivKeySwitchView = null;
    rlKeyContentView.setOnClickListener(null);
    rlKeyContentView = null;
    tvResetView.setOnClickListener(null);
    tvResetView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
