/*
 * Looks up the four views of MyLessonSheetAddAdapter.MyLessonSheetViewHolder (cover, title, count
 * and selection icon) by id in the row view and assigns them to the holder's fields, failing if
 * any is missing or of the wrong type. unbind nulls this binder's target before clearing each
 * field, so a repeated unbind throws IllegalStateException instead of running again.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.RoundImageView;

public class MyLessonSheetAddAdapter$MyLessonSheetViewHolder_ViewBinding implements Unbinder {
  private MyLessonSheetAddAdapter.MyLessonSheetViewHolder target;

  public MyLessonSheetAddAdapter$MyLessonSheetViewHolder_ViewBinding(
      MyLessonSheetAddAdapter.MyLessonSheetViewHolder target, View source) {
    this.target = target;

    target.riv_lesson_sheet_cover = Utils.findRequiredViewAsType(source, R.id.riv_lesson_sheet_cover, "field 'riv_lesson_sheet_cover'", RoundImageView.class);
    target.tv_lesson_sheet_title = Utils.findRequiredViewAsType(source, R.id.tv_lesson_sheet_title, "field 'tv_lesson_sheet_title'", TextView.class);
    target.tv_lesson_sheet_count = Utils.findRequiredViewAsType(source, R.id.tv_lesson_sheet_count, "field 'tv_lesson_sheet_count'", TextView.class);
    // The selection icon is the one view this row binds beyond the plain lesson sheet row.
    target.iv_lesson_select = Utils.findRequiredViewAsType(source, R.id.iv_lesson_select, "field 'iv_lesson_select'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyLessonSheetAddAdapter.MyLessonSheetViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.riv_lesson_sheet_cover = null;
    target.tv_lesson_sheet_title = null;
    target.tv_lesson_sheet_count = null;
    target.iv_lesson_select = null;
  }
}
