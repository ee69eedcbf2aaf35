/*
 * Binds the block that holds the plan list in
 * RecommendPlainAndLessonAdapter.RecommendPlainListHolder: the container, the two "all" text links
 * and the inner RecyclerView. unbind sets each of them back to null. Each id must exist in
 * og_item_recommend_plain_layout with a matching type, or a required-view exception names the
 * field.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;

public class RecommendPlainAndLessonAdapter$RecommendPlainListHolder_ViewBinding implements Unbinder {
  private RecommendPlainAndLessonAdapter.RecommendPlainListHolder target;

  public RecommendPlainAndLessonAdapter$RecommendPlainListHolder_ViewBinding(RecommendPlainAndLessonAdapter.RecommendPlainListHolder target,
      View source) {
    this.target = target;

    target.rl_recommend_plain = Utils.findRequiredViewAsType(source, R.id.rl_recommend_plain, "field 'rl_recommend_plain'", RelativeLayout.class);
    target.tv_recommend_plain_all = Utils.findRequiredViewAsType(source, R.id.tv_recommend_plain_all, "field 'tv_recommend_plain_all'", TextView.class);
    // The nested RecyclerView is bound here; its adapter and layout manager are set later, in the
    // holder's bindView, not during binding.
    target.rv_recommend_plain = Utils.findRequiredViewAsType(source, R.id.rv_recommend_plain, "field 'rv_recommend_plain'", RecyclerView.class);
    target.tv_recommend_lesson_all = Utils.findRequiredViewAsType(source, R.id.tv_recommend_lesson_all, "field 'tv_recommend_lesson_all'", TextView.class);
  }

  @Override
  public void unbind() {
    RecommendPlainAndLessonAdapter.RecommendPlainListHolder target = this.target;
    // target is read into a local and then cleared, so only the first unbind releases the views
    // and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_recommend_plain = null;
    target.tv_recommend_plain_all = null;
    target.rv_recommend_plain = null;
    target.tv_recommend_lesson_all = null;
  }
}
