/*
 * Connects a FollowLessonHolder to the six views of its item layout and releases them again. The
 * constructor looks up each view by id inside the given root view and stores it in the matching
 * holder field. unbind clears the holder reference and those fields, and may run only once per
 * binding.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.CircleImageView;
import com.calrano.oxygen.view.SimpleImageView;

public class FollowLessonAdapter$FollowLessonHolder_ViewBinding implements Unbinder {
  private FollowLessonAdapter.FollowLessonHolder target;

  public FollowLessonAdapter$FollowLessonHolder_ViewBinding(
      FollowLessonAdapter.FollowLessonHolder target, View source) {
    this.target = target;

    // Each lookup searches the source view's tree. A missing id or a view of another type throws,
    // and the quoted text names the field that failed.
    target.civ_user_cover = Utils.findRequiredViewAsType(source, R.id.civ_user_cover, "field 'civ_user_cover'", CircleImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.iv_lesson_cover = Utils.findRequiredViewAsType(source, R.id.iv_lesson_cover, "field 'iv_lesson_cover'", SimpleImageView.class);
    target.tv_lesson_title = Utils.findRequiredViewAsType(source, R.id.tv_lesson_title, "field 'tv_lesson_title'", TextView.class);
    target.tv_lesson_summary = Utils.findRequiredViewAsType(source, R.id.tv_lesson_summary, "field 'tv_lesson_summary'", TextView.class);
    target.tv_lesson_intro = Utils.findRequiredViewAsType(source, R.id.tv_lesson_intro, "field 'tv_lesson_intro'", TextView.class);
  }

  @Override
  public void unbind() {
    FollowLessonAdapter.FollowLessonHolder target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind finds null here and
    // throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civ_user_cover = null;
    target.tv_user_name = null;
    target.iv_lesson_cover = null;
    target.tv_lesson_title = null;
    target.tv_lesson_summary = null;
    target.tv_lesson_intro = null;
  }
}
