/*
 * Fills the five view fields of a RefViewHolder, the quoted comment shown inside a main row, from
 * its inflated view, and nulls them again in unbind(). The constructor sets the holder, and a
 * later unbind() releases it, so each instance binds once and unbinds once.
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

public class LessonCommentDetailRecyclerAdapter$RefViewHolder_ViewBinding implements Unbinder {
  private LessonCommentDetailRecyclerAdapter.RefViewHolder target;

  /**
   * Each lookup throws if the id is missing from source or the view is not the expected widget
   * class. The reference layout must therefore contain all five ids.
   */
  @UiThread
  public LessonCommentDetailRecyclerAdapter$RefViewHolder_ViewBinding(LessonCommentDetailRecyclerAdapter.RefViewHolder target,
      View source) {
    this.target = target;

    target.contentTv = Utils.findRequiredViewAsType(source, R.id.item_content_tv, "field 'contentTv'", TextView.class);
    target.rl_res_container = Utils.findRequiredViewAsType(source, R.id.rl_res_container, "field 'rl_res_container'", RelativeLayout.class);
    target.iv_res_icon = Utils.findRequiredViewAsType(source, R.id.iv_res_icon, "field 'iv_res_icon'", ImageView.class);
    target.iv_play_icon = Utils.findRequiredViewAsType(source, R.id.iv_play_icon, "field 'iv_play_icon'", ImageView.class);
    target.iv_long_pic_tag = Utils.findRequiredViewAsType(source, R.id.iv_long_pic_tag, "field 'iv_long_pic_tag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonCommentDetailRecyclerAdapter.RefViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind() on the same instance throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTv = null;
    target.rl_res_container = null;
    target.iv_res_icon = null;
    target.iv_play_icon = null;
    target.iv_long_pic_tag = null;
  }
}
