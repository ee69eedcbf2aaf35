/*
 * Fills a LessonDetailCommentAdapter.ReplyViewHolder's fields with the views of one reply preview,
 * looked up by id and cast to the declared types, and nulls them again in unbind. A missing id or
 * a mismatched widget type makes the constructor throw, and a second unbind throws
 * IllegalStateException because the target is cleared first.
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

public class LessonDetailCommentAdapter$ReplyViewHolder_ViewBinding implements Unbinder {
  private LessonDetailCommentAdapter.ReplyViewHolder target;

  public LessonDetailCommentAdapter$ReplyViewHolder_ViewBinding(
      LessonDetailCommentAdapter.ReplyViewHolder target, View source) {
    this.target = target;

    // rl_res_container, iv_res_icon, iv_play_icon and iv_long_pic_tag reuse ids from the main
    // comment row, but each lookup searches only inside the reply view passed in as source.
    target.contentReplyTv = Utils.findRequiredViewAsType(source, R.id.item_content_reply_tv, "field 'contentReplyTv'", TextView.class);
    target.rl_res_container = Utils.findRequiredViewAsType(source, R.id.rl_res_container, "field 'rl_res_container'", RelativeLayout.class);
    target.iv_res_icon = Utils.findRequiredViewAsType(source, R.id.iv_res_icon, "field 'iv_res_icon'", ImageView.class);
    target.iv_play_icon = Utils.findRequiredViewAsType(source, R.id.iv_play_icon, "field 'iv_play_icon'", ImageView.class);
    target.iv_long_pic_tag = Utils.findRequiredViewAsType(source, R.id.iv_long_pic_tag, "field 'iv_long_pic_tag'", ImageView.class);
    target.ll_reply_root_container = Utils.findRequiredViewAsType(source, R.id.ll_reply_root_container, "field 'll_reply_root_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LessonDetailCommentAdapter.ReplyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentReplyTv = null;
    target.rl_res_container = null;
    target.iv_res_icon = null;
    target.iv_play_icon = null;
    target.iv_long_pic_tag = null;
    target.ll_reply_root_container = null;
  }
}
