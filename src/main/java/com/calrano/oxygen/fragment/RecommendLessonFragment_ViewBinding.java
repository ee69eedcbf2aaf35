/*
 * Finds the refresh layout, state view and lesson list in RecommendLessonFragment's layout and
 * stores them in its fields, throwing at bind time if an id is missing or has the wrong class.
 */
package com.calrano.oxygen.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RecommendLessonFragment_ViewBinding implements Unbinder {
  private RecommendLessonFragment target;

  public RecommendLessonFragment_ViewBinding(RecommendLessonFragment target, View source) {
    this.target = target;

    target.mul_state_view = Utils.findRequiredViewAsType(source, R.id.mul_state_view, "field 'mul_state_view'", MultiStateView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
    target.rv_recommend_lesson = Utils.findRequiredViewAsType(source, R.id.rv_recommend_lesson, "field 'rv_recommend_lesson'", RecyclerView.class);
  }

  /**
   * Nulls the three fields so the fragment's null checks on mul_state_view see that its views are
   * gone; a second call throws.
   */
  @Override
  public void unbind() {
    RecommendLessonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mul_state_view = null;
    target.refresh_layout = null;
    target.rv_recommend_lesson = null;
  }
}
