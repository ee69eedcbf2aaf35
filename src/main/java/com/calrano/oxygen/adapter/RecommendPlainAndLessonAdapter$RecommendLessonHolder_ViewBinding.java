/*
 * Fills the four view fields of a RecommendPlainAndLessonAdapter.RecommendLessonHolder, including
 * the root container whose padding the holder sets, from the inflated lesson row. unbind nulls
 * them again. Every id must be present in og_item_recommend_lesson_info with the expected class,
 * or binding throws with the quoted field name.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.RoundImageView;

public class RecommendPlainAndLessonAdapter$RecommendLessonHolder_ViewBinding implements Unbinder {
  private RecommendPlainAndLessonAdapter.RecommendLessonHolder target;

  public RecommendPlainAndLessonAdapter$RecommendLessonHolder_ViewBinding(RecommendPlainAndLessonAdapter.RecommendLessonHolder target,
      View source) {
    this.target = target;

    // rl_root_container is looked up like the other views, so the lesson layout must declare it as
    // a RelativeLayout.
    target.rl_root_container = Utils.findRequiredViewAsType(source, R.id.rl_root_container, "field 'rl_root_container'", RelativeLayout.class);
    target.riv_lesson_cover = Utils.findRequiredViewAsType(source, R.id.riv_lesson_cover, "field 'riv_lesson_cover'", RoundImageView.class);
    target.tv_lesson_title = Utils.findRequiredViewAsType(source, R.id.tv_lesson_title, "field 'tv_lesson_title'", TextView.class);
    target.tv_lesson_summary = Utils.findRequiredViewAsType(source, R.id.tv_lesson_summary, "field 'tv_lesson_summary'", TextView.class);
  }

  @Override
  public void unbind() {
    RecommendPlainAndLessonAdapter.RecommendLessonHolder target = this.target;
    // The guard makes a second unbind throw rather than null the fields of a holder that was
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_root_container = null;
    target.riv_lesson_cover = null;
    target.tv_lesson_title = null;
    target.tv_lesson_summary = null;
  }
}
