/*
 * Connects the four view fields of AllPlainAdapter.RecommendLessonHolder to the views of its row
 * layout, and disconnects them again in unbind. The constructor looks up each view by id in the
 * source view and stores it in the holder. unbind nulls the same fields and drops the target, so
 * it can run only once per binding object.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.RoundImageView;

public class AllPlainAdapter$RecommendLessonHolder_ViewBinding implements Unbinder {
  private AllPlainAdapter.RecommendLessonHolder target;

  public AllPlainAdapter$RecommendLessonHolder_ViewBinding(AllPlainAdapter.RecommendLessonHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // and the quoted field name appears in that error message.
    target.rl_root_container = Utils.findRequiredViewAsType(source, R.id.rl_root_container, "field 'rl_root_container'", RelativeLayout.class);
    target.riv_lesson_cover = Utils.findRequiredViewAsType(source, R.id.riv_lesson_cover, "field 'riv_lesson_cover'", RoundImageView.class);
    target.tv_lesson_title = Utils.findRequiredViewAsType(source, R.id.tv_lesson_title, "field 'tv_lesson_title'", TextView.class);
    target.tv_lesson_summary = Utils.findRequiredViewAsType(source, R.id.tv_lesson_summary, "field 'tv_lesson_summary'", TextView.class);
  }

  @Override
  public void unbind() {
    AllPlainAdapter.RecommendLessonHolder target = this.target;
    // After the first unbind, target is null, so a repeated call stops here with an exception
    // instead of clearing the holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_root_container = null;
    target.riv_lesson_cover = null;
    target.tv_lesson_title = null;
    target.tv_lesson_summary = null;
  }
}
