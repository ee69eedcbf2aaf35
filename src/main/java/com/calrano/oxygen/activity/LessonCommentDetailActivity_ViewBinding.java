/*
 * Binds LessonCommentDetailActivity's fields to the views of its layout. It wires nine of those
 * views to the activity's shared onClick and/or onLongClick handlers. Views that only display data
 * are looked up and assigned. Interactive views are also stored in the view7f… fields so that
 * unbind can detach their listeners later. The constructor must run before the activity reads any
 * bound field. After unbind the fields are null, and a second unbind throws IllegalStateException.
 */
package com.calrano.oxygen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.calrano.oxygen.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Every click listener calls the same target.onClick, and every long-click listener calls the same
 * target.onLongClick, so the activity must distinguish the source by the view passed in.
 */
public class LessonCommentDetailActivity_ViewBinding implements Unbinder {
  private LessonCommentDetailActivity target;

  /**
   * Each of the following view7f… fields holds one listened-to view so that unbind can remove
   * exactly the listeners added here.
   */
  private View view7f080101;

  private View view7f080054;

  private View view7f0800ad;

  private View view7f080093;

  private View view7f080131;

  private View view7f080127;

  private View view7f08012f;

  private View view7f08006c;

  private View view7f0803a2;

  public LessonCommentDetailActivity_ViewBinding(LessonCommentDetailActivity target) {
    // Binding from the activity alone searches its window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LessonCommentDetailActivity_ViewBinding(final LessonCommentDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing required view throws at bind time, with a message naming the field and the handler
    // it was meant for.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view7f080101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.cdl_container = Utils.findRequiredViewAsType(source, R.id.cdl_container, "field 'cdl_container'", CoordinatorLayout.class);
    // The app bar gets only a long-click listener, with no click listener.
    view = Utils.findRequiredView(source, R.id.app_bar_layout, "field 'app_bar_layout' and method 'onLongClick'");
    target.app_bar_layout = Utils.castView(view, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    view7f080054 = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The boolean from the activity's onLongClick is returned directly, so it decides whether
        // the long press counts as consumed.
        return target.onLongClick(p0);
      }
    });
    // The user and comment views below are assigned only; they receive no listeners.
    target.userIconIv = Utils.findRequiredViewAsType(source, R.id.user_icon_iv, "field 'userIconIv'", ImageView.class);
    target.userSermonTagIv = Utils.findRequiredViewAsType(source, R.id.user_sermon_tag_iv, "field 'userSermonTagIv'", ImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.createTimeTv = Utils.findRequiredViewAsType(source, R.id.create_time_tv, "field 'createTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.digg_count_tv, "field 'diggCountTv' and method 'onClick'");
    target.diggCountTv = Utils.castView(view, R.id.digg_count_tv, "field 'diggCountTv'", TextView.class);
    view7f0800ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // content_tv gets both a debounced click listener and a long-click listener, so its stored
    // view needs both cleared in unbind.
    view = Utils.findRequiredView(source, R.id.content_tv, "field 'contentTv', method 'onClick', and method 'onLongClick'");
    target.contentTv = Utils.castView(view, R.id.content_tv, "field 'contentTv'", TextView.class);
    view7f080093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    target.rl_res_container = Utils.findRequiredViewAsType(source, R.id.rl_res_container, "field 'rl_res_container'", RelativeLayout.class);
    // iv_res_icon, like content_tv, receives both kinds of listener.
    view = Utils.findRequiredView(source, R.id.iv_res_icon, "field 'iv_res_icon', method 'onClick', and method 'onLongClick'");
    target.iv_res_icon = Utils.castView(view, R.id.iv_res_icon, "field 'iv_res_icon'", ImageView.class);
    view7f080131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    target.iv_long_pic_tag = Utils.findRequiredViewAsType(source, R.id.iv_long_pic_tag, "field 'iv_long_pic_tag'", ImageView.class);
    // iv_play_icon and iv_replay_icon each get a click listener only. progress_percent between
    // them is assigned only.
    view = Utils.findRequiredView(source, R.id.iv_play_icon, "field 'iv_play_icon' and method 'onClick'");
    target.iv_play_icon = Utils.castView(view, R.id.iv_play_icon, "field 'iv_play_icon'", ImageView.class);
    view7f080127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.progress_percent = Utils.findRequiredViewAsType(source, R.id.progress_percent, "field 'progress_percent'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_replay_icon, "field 'iv_replay_icon' and method 'onClick'");
    target.iv_replay_icon = Utils.castView(view, R.id.iv_replay_icon, "field 'iv_replay_icon'", ImageView.class);
    view7f08012f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The refresh layout, comment count and RecyclerView are display or container views with no
    // listener attached here.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.commentCountTv = Utils.findRequiredViewAsType(source, R.id.comment_count_tv, "field 'commentCountTv'", TextView.class);
    target.mainRv = Utils.findRequiredViewAsType(source, R.id.main_rv, "field 'mainRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bar_tv_content, "field 'bar_tv_content' and method 'onClick'");
    target.bar_tv_content = Utils.castView(view, R.id.bar_tv_content, "field 'bar_tv_content'", TextView.class);
    view7f08006c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // userinfo_ll has no field on the activity. It is looked up only to attach the click handler,
    // and view7f0803a2 is its sole reference.
    view = Utils.findRequiredView(source, R.id.userinfo_ll, "method 'onClick'");
    view7f0803a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LessonCommentDetailActivity target = this.target;
    // Guards against a second call; target is cleared before the fields so a repeat call fails
    // fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigned is cleared, including the ones that had no listener.
    target.iv_back = null;
    target.tv_title = null;
    target.cdl_container = null;
    target.app_bar_layout = null;
    target.userIconIv = null;
    target.userSermonTagIv = null;
    target.userNameTv = null;
    target.createTimeTv = null;
    target.diggCountTv = null;
    target.contentTv = null;
    target.rl_res_container = null;
    target.iv_res_icon = null;
    target.iv_long_pic_tag = null;
    target.iv_play_icon = null;
    target.progress_percent = null;
    target.iv_replay_icon = null;
    target.refreshLayout = null;
    target.commentCountTv = null;
    target.mainRv = null;
    target.bar_tv_content = null;

    // Each removal matches a listener added in the constructor. Views that had both kinds of
    // listener clear both before their reference is dropped.
    view7f080101.setOnClickListener(null);
    view7f080101 = null;
    view7f080054.setOnLongClickListener(null);
    view7f080054 = null;
    view7f0800ad.setOnClickListener(null);
    view7f0800ad = null;
    view7f080093.setOnClickListener(null);
    view7f080093.setOnLongClickListener(null);
    view7f080093 = null;
    view7f080131.setOnClickListener(null);
    view7f080131.setOnLongClickListener(null);
    view7f080131 = null;
    view7f080127.setOnClickListener(null);
    view7f080127 = null;
    view7f08012f.setOnClickListener(null);
    view7f08012f = null;
    view7f08006c.setOnClickListener(null);
    view7f08006c = null;
    view7f0803a2.setOnClickListener(null);
    view7f0803a2 = null;
  }
}
