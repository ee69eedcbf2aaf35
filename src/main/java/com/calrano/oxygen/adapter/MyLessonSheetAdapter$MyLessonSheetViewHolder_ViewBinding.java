/*
 * Wires a MyLessonSheetViewHolder's three view fields to children of its row view and later clears
 * them again, following ButterKnife's Unbinder contract. The constructor looks each view up by id
 * and expected type, and unbind drops the references so the holder stops pointing at those views.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.RoundImageView;

public class MyLessonSheetAdapter$MyLessonSheetViewHolder_ViewBinding implements Unbinder {
  private MyLessonSheetAdapter.MyLessonSheetViewHolder target;

  public MyLessonSheetAdapter$MyLessonSheetViewHolder_ViewBinding(
      MyLessonSheetAdapter.MyLessonSheetViewHolder target, View source) {
    this.target = target;

    target.riv_lesson_sheet_cover = Utils.findRequiredViewAsType(source, R.id.riv_lesson_sheet_cover, "field 'riv_lesson_sheet_cover'", RoundImageView.class);
    target.tv_lesson_sheet_title = Utils.findRequiredViewAsType(source, R.id.tv_lesson_sheet_title, "field 'tv_lesson_sheet_title'", TextView.class);
    target.tv_lesson_sheet_count = Utils.findRequiredViewAsType(source, R.id.tv_lesson_sheet_count, "field 'tv_lesson_sheet_count'", TextView.class);
  }

  @Override
  public void unbind() {
    MyLessonSheetAdapter.MyLessonSheetViewHolder target = this.target;
    // unbind may run only once, because a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.riv_lesson_sheet_cover = null;
    target.tv_lesson_sheet_title = null;
    target.tv_lesson_sheet_count = null;
  }
}
