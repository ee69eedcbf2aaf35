/*
 * Connects a user lesson holder to the five views of its item layout and later releases them: the
 * constructor finds each view by id in source and casts it to the field's class, and unbind sets
 * every field back to null.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.RoundImageView;

public class UserLessonAdapter$UserLessonHolder_ViewBinding implements Unbinder {
  private UserLessonAdapter.UserLessonHolder target;

  public UserLessonAdapter$UserLessonHolder_ViewBinding(UserLessonAdapter.UserLessonHolder target,
      View source) {
    this.target = target;

    // If source lacks any of these ids, or holds a view of another class under one, the lookup
    // fails, so the layout must provide all five.
    target.iv_special_bg = Utils.findRequiredViewAsType(source, R.id.iv_special_bg, "field 'iv_special_bg'", ImageView.class);
    target.riv_cover = Utils.findRequiredViewAsType(source, R.id.riv_cover, "field 'riv_cover'", RoundImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_summary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tv_summary'", TextView.class);
    target.iv_right_arrow = Utils.findRequiredViewAsType(source, R.id.iv_right_arrow, "field 'iv_right_arrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserLessonAdapter.UserLessonHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes a second unbind throw.
    this.target = null;

    target.iv_special_bg = null;
    target.riv_cover = null;
    target.tv_title = null;
    target.tv_summary = null;
    target.iv_right_arrow = null;
  }
}
