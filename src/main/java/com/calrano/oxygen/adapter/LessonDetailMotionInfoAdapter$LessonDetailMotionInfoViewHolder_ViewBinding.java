/*
 * Connects the widget fields of a lesson motion row holder to views in its inflated row, and
 * clears them again on unbind. The constructor looks up each id under the given source view and
 * checks its class. Unbind lets go of the holder first and then nulls the same seven fields.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.RoundImageView;

public class LessonDetailMotionInfoAdapter$LessonDetailMotionInfoViewHolder_ViewBinding implements Unbinder {
  private LessonDetailMotionInfoAdapter.LessonDetailMotionInfoViewHolder target;

  @UiThread
  public LessonDetailMotionInfoAdapter$LessonDetailMotionInfoViewHolder_ViewBinding(
      LessonDetailMotionInfoAdapter.LessonDetailMotionInfoViewHolder target, View source) {
    this.target = target;

    // Butter Knife's required lookup throws when the id is absent under source or the view is of
    // another class, so the row layout must contain every one of these ids.
    target.rl_root_container = Utils.findRequiredViewAsType(source, R.id.rl_root_container, "field 'rl_root_container'", RelativeLayout.class);
    // The rl_playing field is declared as a plain View, so it is bound without a class check.
    target.rl_playing = Utils.findRequiredView(source, R.id.rl_playing, "field 'rl_playing'");
    target.riv_cover = Utils.findRequiredViewAsType(source, R.id.riv_cover, "field 'riv_cover'", RoundImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_summary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tv_summary'", TextView.class);
    target.iv_right_arrow = Utils.findRequiredViewAsType(source, R.id.iv_right_arrow, "field 'iv_right_arrow'", ImageView.class);
    target.iv_playing = Utils.findRequiredViewAsType(source, R.id.iv_playing, "field 'iv_playing'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonDetailMotionInfoAdapter.LessonDetailMotionInfoViewHolder target = this.target;
    // A second unbind throws here, because this.target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_root_container = null;
    target.rl_playing = null;
    target.riv_cover = null;
    target.tv_title = null;
    target.tv_summary = null;
    target.iv_right_arrow = null;
    target.iv_playing = null;
  }
}
