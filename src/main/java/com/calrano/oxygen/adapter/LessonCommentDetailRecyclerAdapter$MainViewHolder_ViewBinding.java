/*
 * Binds the views of one main comment row to the fields of a MainViewHolder and clears them again.
 * The constructor looks up each view by id in the row's root view and stores it in the holder.
 * unbind() then sets every field to null and breaks the link to the holder. The holder is held
 * only between these two calls, so unbind() can run once per instance.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;

public class LessonCommentDetailRecyclerAdapter$MainViewHolder_ViewBinding implements Unbinder {
  private LessonCommentDetailRecyclerAdapter.MainViewHolder target;

  /**
   * Must run on the main thread, because it reads the view hierarchy of source. Each lookup fails
   * with an exception that names the field if the id is missing from source or the view has the
   * wrong type. A layout change that drops one of these ids therefore fails while the holder is
   * being built, not later when the view is used.
   */
  @UiThread
  public LessonCommentDetailRecyclerAdapter$MainViewHolder_ViewBinding(LessonCommentDetailRecyclerAdapter.MainViewHolder target, View source) {
    this.target = target;

    target.userIconIv = Utils.findRequiredViewAsType(source, R.id.item_user_icon_iv, "field 'userIconIv'", ImageView.class);
    target.userSermonTagIv = Utils.findRequiredViewAsType(source, R.id.user_sermon_tag_iv, "field 'userSermonTagIv'", ImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.item_user_name_tv, "field 'userNameTv'", TextView.class);
    target.createTimeTv = Utils.findRequiredViewAsType(source, R.id.item_create_time_tv, "field 'createTimeTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.item_content_tv, "field 'contentTv'", TextView.class);
    target.item_reply_tv = Utils.findRequiredViewAsType(source, R.id.item_reply_tv, "field 'item_reply_tv'", TextView.class);
    target.item_digg_count_tv = Utils.findRequiredViewAsType(source, R.id.item_digg_count_tv, "field 'item_digg_count_tv'", TextView.class);
    target.rl_res_root_container = Utils.findRequiredViewAsType(source, R.id.rl_res_root_container, "field 'rl_res_root_container'", RelativeLayout.class);
    target.iv_res_icon = Utils.findRequiredViewAsType(source, R.id.iv_res_icon, "field 'iv_res_icon'", ImageView.class);
    target.iv_play_icon = Utils.findRequiredViewAsType(source, R.id.iv_play_icon, "field 'iv_play_icon'", ImageView.class);
    target.iv_long_pic_tag = Utils.findRequiredViewAsType(source, R.id.iv_long_pic_tag, "field 'iv_long_pic_tag'", ImageView.class);
    target.tv_upload_progress = Utils.findRequiredViewAsType(source, R.id.tv_upload_progress, "field 'tv_upload_progress'", TextView.class);
    target.ll_at_container = Utils.findRequiredViewAsType(source, R.id.ll_at_container, "field 'll_at_container'", LinearLayout.class);
    // The divider is stored as a plain View, so only its presence is checked and not its type.
    target.v_horizontal_line = Utils.findRequiredView(source, R.id.v_horizontal_line, "field 'v_horizontal_line'");
  }

  /**
   * Subclasses that override this must call super, because the annotation requires it and the
   * fields are cleared only here.
   */
  @Override
  @CallSuper
  public void unbind() {
    LessonCommentDetailRecyclerAdapter.MainViewHolder target = this.target;
    // A second call finds target already null and throws, so the caller must unbind each instance
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a call made while clearing is in
    // progress sees a null target and throws instead of clearing again.
    this.target = null;

    target.userIconIv = null;
    target.userSermonTagIv = null;
    target.userNameTv = null;
    target.createTimeTv = null;
    target.contentTv = null;
    target.item_reply_tv = null;
    target.item_digg_count_tv = null;
    target.rl_res_root_container = null;
    target.iv_res_icon = null;
    target.iv_play_icon = null;
    target.iv_long_pic_tag = null;
    target.tv_upload_progress = null;
    target.ll_at_container = null;
    target.v_horizontal_line = null;
  }
}
