/*
 * Binds each view field of the adapter's ContentViewHolder to the view with the matching resource
 * id inside an inflated row, and later clears those fields. The constructor runs every lookup at
 * once through ButterKnife's Utils.findRequiredViewAsType, which both finds the view and casts it
 * to the expected class. unbind must come after construction and can succeed only once, because
 * the stored target is nulled on the first call.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;

public class ReplyMsgSongReyclerAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; it is set to null by unbind, and that null value is how a
   * repeated unbind is detected.
   */
  private ReplyMsgSongReyclerAdapter.ContentViewHolder target;

  /**
   * Every lookup is required, so a row layout that lacks any of these ids, or has a view of
   * another class under one, fails here while the holder is built rather than later during
   * binding. The quoted string names the field in that error.
   */
  public ReplyMsgSongReyclerAdapter$ContentViewHolder_ViewBinding(ReplyMsgSongReyclerAdapter.ContentViewHolder target,
      View source) {
    this.target = target;

    target.userHeadIv = Utils.findRequiredViewAsType(source, R.id.weibo_user_head, "field 'userHeadIv'", ImageView.class);
    target.userSermonTagIv = Utils.findRequiredViewAsType(source, R.id.user_sermon_tag_iv, "field 'userSermonTagIv'", ImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.weibo_user_name, "field 'userNameTv'", TextView.class);
    target.hadReplyTv = Utils.findRequiredViewAsType(source, R.id.weibo_had_reply, "field 'hadReplyTv'", TextView.class);
    target.addTimeTv = Utils.findRequiredViewAsType(source, R.id.weibo_add_time, "field 'addTimeTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.weibo_content, "field 'contentTv'", TextView.class);
    target.forwardContentTv = Utils.findRequiredViewAsType(source, R.id.forwarded_weibo_content, "field 'forwardContentTv'", TextView.class);
    target.forwardSongNameTv = Utils.findRequiredViewAsType(source, R.id.forwarded_weibo_song_name, "field 'forwardSongNameTv'", TextView.class);
    target.rl_res_container = Utils.findRequiredViewAsType(source, R.id.rl_res_container, "field 'rl_res_container'", RelativeLayout.class);
    target.iv_res_icon = Utils.findRequiredViewAsType(source, R.id.iv_res_icon, "field 'iv_res_icon'", ImageView.class);
    target.iv_play_icon = Utils.findRequiredViewAsType(source, R.id.iv_play_icon, "field 'iv_play_icon'", ImageView.class);
    target.iv_long_pic_tag = Utils.findRequiredViewAsType(source, R.id.iv_long_pic_tag, "field 'iv_long_pic_tag'", ImageView.class);
    target.forwarded_rl_res_container = Utils.findRequiredViewAsType(source, R.id.forwarded_rl_res_container, "field 'forwarded_rl_res_container'", RelativeLayout.class);
    target.forwarded_iv_res_icon = Utils.findRequiredViewAsType(source, R.id.forwarded_iv_res_icon, "field 'forwarded_iv_res_icon'", ImageView.class);
    target.forwarded_iv_play_icon = Utils.findRequiredViewAsType(source, R.id.forwarded_iv_play_icon, "field 'forwarded_iv_play_icon'", ImageView.class);
    target.forwarded_iv_long_pic_tag = Utils.findRequiredViewAsType(source, R.id.forwarded_iv_long_pic_tag, "field 'forwarded_iv_long_pic_tag'", ImageView.class);
    target.item_digg_count_tv = Utils.findRequiredViewAsType(source, R.id.item_digg_count_tv, "field 'item_digg_count_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    ReplyMsgSongReyclerAdapter.ContentViewHolder target = this.target;
    // A second unbind on the same binding object throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer keeps the
    // holder reachable.
    this.target = null;

    // Nulling every field releases the holder's references to the row's views; the holder must not
    // be bound to data after this.
    target.userHeadIv = null;
    target.userSermonTagIv = null;
    target.userNameTv = null;
    target.hadReplyTv = null;
    target.addTimeTv = null;
    target.contentTv = null;
    target.forwardContentTv = null;
    target.forwardSongNameTv = null;
    target.rl_res_container = null;
    target.iv_res_icon = null;
    target.iv_play_icon = null;
    target.iv_long_pic_tag = null;
    target.forwarded_rl_res_container = null;
    target.forwarded_iv_res_icon = null;
    target.forwarded_iv_play_icon = null;
    target.forwarded_iv_long_pic_tag = null;
    target.item_digg_count_tv = null;
  }
}
