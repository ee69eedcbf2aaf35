/*
 * Fills the cover, title and count views of a RecommendPlainAdapter.UserPlainHolder by id from its
 * item view, and releases them in unbind. All three ids must exist in the holder's layout with
 * matching view types, or the lookup throws an exception that names the field.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.RoundImageView;

public class RecommendPlainAdapter$UserPlainHolder_ViewBinding implements Unbinder {
  private RecommendPlainAdapter.UserPlainHolder target;

  public RecommendPlainAdapter$UserPlainHolder_ViewBinding(RecommendPlainAdapter.UserPlainHolder target,
      View source) {
    this.target = target;

    target.riv_lesson_sheet_cover = Utils.findRequiredViewAsType(source, R.id.riv_lesson_sheet_cover, "field 'riv_lesson_sheet_cover'", RoundImageView.class);
    target.tv_lesson_sheet_title = Utils.findRequiredViewAsType(source, R.id.tv_lesson_sheet_title, "field 'tv_lesson_sheet_title'", TextView.class);
    target.tv_lesson_sheet_count = Utils.findRequiredViewAsType(source, R.id.tv_lesson_sheet_count, "field 'tv_lesson_sheet_count'", TextView.class);
  }

  @Override
  public void unbind() {
    RecommendPlainAdapter.UserPlainHolder target = this.target;
    // A null target means unbind already ran; the reference is dropped before the fields are
    // nulled, so a repeated call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.riv_lesson_sheet_cover = null;
    target.tv_lesson_sheet_title = null;
    target.tv_lesson_sheet_count = null;
  }
}
