/*
 * Connects a search plain section holder to its item views and later releases them: the
 * constructor finds the two rows, the 'all' label and the nested list by id in source and stores
 * them in the holder, and unbind clears them.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;

public class SearchPlainAndLessonAdapter$SearchPlainListHolder_ViewBinding implements Unbinder {
  private SearchPlainAndLessonAdapter.SearchPlainListHolder target;

  public SearchPlainAndLessonAdapter$SearchPlainListHolder_ViewBinding(
      SearchPlainAndLessonAdapter.SearchPlainListHolder target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup fail, so the inflated layout needs
    // all four views.
    target.rl_search_plain = Utils.findRequiredViewAsType(source, R.id.rl_search_plain, "field 'rl_search_plain'", RelativeLayout.class);
    target.tv_search_plain_all = Utils.findRequiredViewAsType(source, R.id.tv_search_plain_all, "field 'tv_search_plain_all'", TextView.class);
    target.rv_search_plain = Utils.findRequiredViewAsType(source, R.id.rv_search_plain, "field 'rv_search_plain'", RecyclerView.class);
    target.rl_search_lesson = Utils.findRequiredViewAsType(source, R.id.rl_search_lesson, "field 'rl_search_lesson'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SearchPlainAndLessonAdapter.SearchPlainListHolder target = this.target;
    // Because target is cleared first, any later unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_search_plain = null;
    target.tv_search_plain_all = null;
    target.rv_search_plain = null;
    target.rl_search_lesson = null;
  }
}
