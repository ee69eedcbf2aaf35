/*
 * Connects a search lesson holder to the views of its item layout and later releases them: the
 * constructor looks up four views by id in source and stores them in the holder's fields, and
 * unbind clears the same fields.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.RoundImageView;

public class SearchPlainAndLessonAdapter$RecommendLessonHolder_ViewBinding implements Unbinder {
  private SearchPlainAndLessonAdapter.RecommendLessonHolder target;

  public SearchPlainAndLessonAdapter$RecommendLessonHolder_ViewBinding(
      SearchPlainAndLessonAdapter.RecommendLessonHolder target, View source) {
    this.target = target;

    // A lookup fails when an id is missing from source or its view has another class, so the
    // layout must carry all four ids with these types.
    target.rl_root_container = Utils.findRequiredViewAsType(source, R.id.rl_root_container, "field 'rl_root_container'", RelativeLayout.class);
    target.riv_lesson_cover = Utils.findRequiredViewAsType(source, R.id.riv_lesson_cover, "field 'riv_lesson_cover'", RoundImageView.class);
    target.tv_lesson_title = Utils.findRequiredViewAsType(source, R.id.tv_lesson_title, "field 'tv_lesson_title'", TextView.class);
    target.tv_lesson_summary = Utils.findRequiredViewAsType(source, R.id.tv_lesson_summary, "field 'tv_lesson_summary'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchPlainAndLessonAdapter.RecommendLessonHolder target = this.target;
    // Unbind works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_root_container = null;
    target.riv_lesson_cover = null;
    target.tv_lesson_title = null;
    target.tv_lesson_summary = null;
  }
}
