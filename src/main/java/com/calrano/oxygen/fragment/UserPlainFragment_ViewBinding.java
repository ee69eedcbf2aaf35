/*
 * Butterknife binding that finds the three views of UserPlainFragment in the given root view,
 * assigns them to its fields, and nulls those fields again on unbind.
 */
package com.calrano.oxygen.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserPlainFragment_ViewBinding implements Unbinder {
  private UserPlainFragment target;

  public UserPlainFragment_ViewBinding(UserPlainFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type; the quoted
    // field name goes into that error message.
    target.mul_state_view = Utils.findRequiredViewAsType(source, R.id.mul_state_view, "field 'mul_state_view'", MultiStateView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
    target.rv_follow_lesson_list = Utils.findRequiredViewAsType(source, R.id.rv_follow_lesson_list, "field 'rv_follow_lesson_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserPlainFragment target = this.target;
    // Unbinding works only once: the target is cleared next, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mul_state_view = null;
    target.refresh_layout = null;
    target.rv_follow_lesson_list = null;
  }
}
