/*
 * Binds LessonMotionFragment's two view fields: the constructor looks each one up by id in the
 * given root view and assigns it, and findRequiredViewAsType fails when a view is missing or has
 * the wrong type. unbind clears both fields and the target reference.
 */
package com.calrano.oxygen.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LessonMotionFragment_ViewBinding implements Unbinder {
  private LessonMotionFragment target;

  public LessonMotionFragment_ViewBinding(LessonMotionFragment target, View source) {
    this.target = target;

    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
    target.rv_follow_lesson_list = Utils.findRequiredViewAsType(source, R.id.rv_follow_lesson_list, "field 'rv_follow_lesson_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LessonMotionFragment target = this.target;
    // Clearing target makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh_layout = null;
    target.rv_follow_lesson_list = null;
  }
}
