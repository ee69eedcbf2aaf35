/*
 * Binds the state view, refresh layout and lesson list from the inflated layout into
 * UserLessonFragment's fields, failing when any id is missing or has the wrong type.
 */
package com.calrano.oxygen.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserLessonFragment_ViewBinding implements Unbinder {
  private UserLessonFragment target;

  public UserLessonFragment_ViewBinding(UserLessonFragment target, View source) {
    this.target = target;

    target.mul_state_view = Utils.findRequiredViewAsType(source, R.id.mul_state_view, "field 'mul_state_view'", MultiStateView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
    target.rv_follow_lesson_list = Utils.findRequiredViewAsType(source, R.id.rv_follow_lesson_list, "field 'rv_follow_lesson_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserLessonFragment target = this.target;
    // unbind works once: target is nulled right after this check, so a second call throws instead
    // of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mul_state_view = null;
    target.refresh_layout = null;
    target.rv_follow_lesson_list = null;
  }
}
