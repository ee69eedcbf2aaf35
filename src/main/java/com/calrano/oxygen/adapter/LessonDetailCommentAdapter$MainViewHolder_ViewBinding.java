/*
 * Looks up each view of a comment row's layout by id and stores it in the matching field of a
 * LessonDetailCommentAdapter.MainViewHolder, then clears those fields again in unbind. The
 * constructor does every lookup at once, and Utils.findRequiredViewAsType throws when an id is
 * missing or the widget has the wrong type, so the row layout must contain every id listed here.
 * unbind drops the target reference before touching the fields, so calling it a second time ends
 * in IllegalStateException instead of clearing twice.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;

public class LessonDetailCommentAdapter$MainViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; a null value afterwards marks this binding as
   * already cleared.
   */
  private LessonDetailCommentAdapter.MainViewHolder target;

  public LessonDetailCommentAdapter$MainViewHolder_ViewBinding(
      LessonDetailCommentAdapter.MainViewHolder target, View source) {
    this.target = target;

    // The string names the field for the error message, and the class argument casts the found
    // view, so a layout with a different widget type under the same id fails here rather than at
    // first use.
    target.ll_root_container = Utils.findRequiredViewAsType(source, R.id.ll_root_container, "field 'll_root_container'", LinearLayout.class);
    target.userInfoLL = Utils.findRequiredViewAsType(source, R.id.item_userinfo_ll, "field 'userInfoLL'", LinearLayout.class);
    target.userIconIv = Utils.findRequiredViewAsType(source, R.id.item_user_icon_iv, "field 'userIconIv'", ImageView.class);
    target.userNameTimeLl = Utils.findRequiredViewAsType(source, R.id.user_name_time_ll, "field 'userNameTimeLl'", LinearLayout.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.item_user_name_tv, "field 'userNameTv'", TextView.class);
    target.createTimeTv = Utils.findRequiredViewAsType(source, R.id.item_create_time_tv, "field 'createTimeTv'", TextView.class);
    target.userSermonTagIv = Utils.findRequiredViewAsType(source, R.id.user_sermon_tag_iv, "field 'userSermonTagIv'", ImageView.class);
    target.item_digg_count_tv = Utils.findRequiredViewAsType(source, R.id.item_digg_count_tv, "field 'item_digg_count_tv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.item_content_tv, "field 'contentTv'", TextView.class);
    target.item_reply_tv = Utils.findRequiredViewAsType(source, R.id.item_reply_tv, "field 'item_reply_tv'", TextView.class);
    target.rl_res_container = Utils.findRequiredViewAsType(source, R.id.rl_res_container, "field 'rl_res_container'", RelativeLayout.class);
    target.iv_res_icon = Utils.findRequiredViewAsType(source, R.id.iv_res_icon, "field 'iv_res_icon'", ImageView.class);
    target.iv_play_icon = Utils.findRequiredViewAsType(source, R.id.iv_play_icon, "field 'iv_play_icon'", ImageView.class);
    target.tv_upload_progress = Utils.findRequiredViewAsType(source, R.id.tv_upload_progress, "field 'tv_upload_progress'", TextView.class);
    target.iv_long_pic_tag = Utils.findRequiredViewAsType(source, R.id.iv_long_pic_tag, "field 'iv_long_pic_tag'", ImageView.class);
    target.replyMoreTv = Utils.findRequiredViewAsType(source, R.id.item_reply_more_tv, "field 'replyMoreTv'", TextView.class);
    target.ll_reply_container = Utils.findRequiredViewAsType(source, R.id.ll_reply_container, "field 'll_reply_container'", LinearLayout.class);
    // These two are bound as plain View, so any widget type is accepted under these ids.
    target.v_empty_area = Utils.findRequiredView(source, R.id.v_empty_area, "field 'v_empty_area'");
    target.v_horizontal_line = Utils.findRequiredView(source, R.id.v_horizontal_line, "field 'v_horizontal_line'");
  }

  @Override
  public void unbind() {
    LessonDetailCommentAdapter.MainViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes a repeated unbind fail fast, and nulling every field lets
    // the views be released even while the holder object itself is still referenced.
    this.target = null;

    target.ll_root_container = null;
    target.userInfoLL = null;
    target.userIconIv = null;
    target.userNameTimeLl = null;
    target.userNameTv = null;
    target.createTimeTv = null;
    target.userSermonTagIv = null;
    target.item_digg_count_tv = null;
    target.contentTv = null;
    target.item_reply_tv = null;
    target.rl_res_container = null;
    target.iv_res_icon = null;
    target.iv_play_icon = null;
    target.tv_upload_progress = null;
    target.iv_long_pic_tag = null;
    target.replyMoreTv = null;
    target.ll_reply_container = null;
    target.v_empty_area = null;
    target.v_horizontal_line = null;
  }
}
