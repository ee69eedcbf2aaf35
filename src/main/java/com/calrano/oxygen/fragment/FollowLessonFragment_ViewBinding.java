/*
 * Binds the state view, refresh layout and lesson list from the fragment's layout into
 * FollowLessonFragment's fields. It sets no listeners, because the fragment wires them in init.
 * unbind nulls the three fields and throws IllegalStateException if called again.
 */
package com.calrano.oxygen.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FollowLessonFragment_ViewBinding implements Unbinder {
  private FollowLessonFragment target;

  public FollowLessonFragment_ViewBinding(FollowLessonFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, so the fields after
    // the failing one stay unset.
    target.mul_state_view = Utils.findRequiredViewAsType(source, R.id.mul_state_view, "field 'mul_state_view'", MultiStateView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
    target.rv_follow_lesson_list = Utils.findRequiredViewAsType(source, R.id.rv_follow_lesson_list, "field 'rv_follow_lesson_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FollowLessonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mul_state_view = null;
    target.refresh_layout = null;
    target.rv_follow_lesson_list = null;
  }
}
