/*
 * Binds the lesson comment fragment's refresh layout and recycler view into its fields, and nulls
 * both in unbind. Each lookup fails if the layout lacks the id or the view is not of the expected
 * class.
 */
package com.calrano.oxygen.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LessonCommentFragment_ViewBinding implements Unbinder {
  private LessonCommentFragment target;

  public LessonCommentFragment_ViewBinding(LessonCommentFragment target, View source) {
    this.target = target;

    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
    target.rv_follow_lesson_list = Utils.findRequiredViewAsType(source, R.id.rv_follow_lesson_list, "field 'rv_follow_lesson_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LessonCommentFragment target = this.target;
    // Guards against unbinding twice; the first call nulls target, so a later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh_layout = null;
    target.rv_follow_lesson_list = null;
  }
}
