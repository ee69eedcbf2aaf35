/*
 * Binds a LessonPlayActivity to its layout. The constructor looks up each required view under a
 * root view and stores it in the activity's fields. It also attaches a debounced click listener to
 * each clickable view, and every listener forwards to the activity's single onClick. Each
 * clickable view is also kept in a private field so unbind can later detach its listener. unbind
 * is meant to run once after construction: it clears the activity's view fields and these
 * listeners, and a second call throws.
 */
package com.calrano.oxygen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavia.gles.videoplayer.IjkTextureView;
import com.calrano.oxygen.R;
import com.calrano.oxygen.view.SimpleProgressBar;
import com.calrano.oxygen.view.SimpleSubtitleView;

public class LessonPlayActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null here means the bindings were already cleared.
   */
  private LessonPlayActivity target;

  /**
   * This and the following View fields are only written in the constructor and read in unbind,
   * where their click listeners are removed.
   */
  private View view7f080128;

  private View view7f080142;

  private View view7f080146;

  private View view7f080120;

  private View view7f080145;

  private View view7f08011f;

  private View view7f080101;

  private View view7f0801d4;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the required lookups below fail.
   */
  public LessonPlayActivity_ViewBinding(LessonPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required: Utils throws IllegalStateException, naming the field, when an
   * id is absent or its view has the wrong type. The layout must therefore contain all of these
   * ids.
   */
  public LessonPlayActivity_ViewBinding(final LessonPlayActivity target, View source) {
    this.target = target;

    View view;
    target.og_mv_view = Utils.findRequiredViewAsType(source, R.id.og_mv_view, "field 'og_mv_view'", IjkTextureView.class);
    target.simple_subtitle_view = Utils.findRequiredViewAsType(source, R.id.simple_subtitle_view, "field 'simple_subtitle_view'", SimpleSubtitleView.class);
    target.simple_progress_bar = Utils.findRequiredViewAsType(source, R.id.simple_progress_bar, "field 'simple_progress_bar'", SimpleProgressBar.class);
    target.rv_motion_container = Utils.findRequiredViewAsType(source, R.id.rv_motion_container, "field 'rv_motion_container'", RecyclerView.class);
    // Finding and casting are split so the raw View can go both into the activity's typed field
    // and into the listener slot used by unbind.
    view = Utils.findRequiredView(source, R.id.iv_play_motion_list, "field 'iv_play_motion_list' and method 'onClick'");
    target.iv_play_motion_list = Utils.castView(view, R.id.iv_play_motion_list, "field 'iv_play_motion_list'", ImageView.class);
    view7f080128 = view;
    // The debouncing listener ignores further clicks until the pending one has been handled, so a
    // quick double tap reaches onClick once. All listeners pass the clicked view through, so
    // onClick has to tell the buttons apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_subtitle_switch, "field 'iv_subtitle_switch' and method 'onClick'");
    target.iv_subtitle_switch = Utils.castView(view, R.id.iv_subtitle_switch, "field 'iv_subtitle_switch'", ImageView.class);
    view7f080142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice_switch, "field 'iv_voice_switch' and method 'onClick'");
    target.iv_voice_switch = Utils.castView(view, R.id.iv_voice_switch, "field 'iv_voice_switch'", ImageView.class);
    view7f080146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_motion_container = Utils.findRequiredViewAsType(source, R.id.rl_motion_container, "field 'rl_motion_container'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_motion_pre, "field 'iv_motion_pre' and method 'onClick'");
    target.iv_motion_pre = Utils.castView(view, R.id.iv_motion_pre, "field 'iv_motion_pre'", ImageView.class);
    view7f080120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_pause, "field 'iv_video_pause' and method 'onClick'");
    target.iv_video_pause = Utils.castView(view, R.id.iv_video_pause, "field 'iv_video_pause'", ImageView.class);
    view7f080145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_motion_next, "field 'iv_motion_next' and method 'onClick'");
    target.iv_motion_next = Utils.castView(view, R.id.iv_motion_next, "field 'iv_motion_next'", ImageView.class);
    view7f08011f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Stored as a plain View with no cast, so any view type with this id is accepted.
    target.v_top_bg = Utils.findRequiredView(source, R.id.v_top_bg, "field 'v_top_bg'");
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view7f080101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_preview_info = Utils.findRequiredViewAsType(source, R.id.tv_preview_info, "field 'tv_preview_info'", TextView.class);
    target.v_bottom_bg = Utils.findRequiredView(source, R.id.v_bottom_bg, "field 'v_bottom_bg'");
    target.rl_no_net_container = Utils.findRequiredViewAsType(source, R.id.rl_no_net_container, "field 'rl_no_net_container'", RelativeLayout.class);
    // rl_root gets a click listener but no activity field, which is why its description names only
    // the method.
    view = Utils.findRequiredView(source, R.id.rl_root, "method 'onClick'");
    view7f0801d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target into a local before clearing this.target, so the field resets below still
    // reach the activity.
    LessonPlayActivity target = this.target;
    // Calling unbind a second time fails here instead of dereferencing null listener views later.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the views be released even while the activity object itself
    // stays referenced.
    target.og_mv_view = null;
    target.simple_subtitle_view = null;
    target.simple_progress_bar = null;
    target.rv_motion_container = null;
    target.iv_play_motion_list = null;
    target.iv_subtitle_switch = null;
    target.iv_voice_switch = null;
    target.rl_motion_container = null;
    target.iv_motion_pre = null;
    target.iv_video_pause = null;
    target.iv_motion_next = null;
    target.v_top_bg = null;
    target.iv_back = null;
    target.tv_preview_info = null;
    target.v_bottom_bg = null;
    target.rl_no_net_container = null;

    // Removing each listener drops the anonymous listener's captured reference to the activity.
    // Nulling the field afterwards releases the view from this binding.
    view7f080128.setOnClickListener(null);
    view7f080128 = null;
    view7f080142.setOnClickListener(null);
    view7f080142 = null;
    view7f080146.setOnClickListener(null);
    view7f080146 = null;
    view7f080120.setOnClickListener(null);
    view7f080120 = null;
    view7f080145.setOnClickListener(null);
    view7f080145 = null;
    view7f08011f.setOnClickListener(null);
    view7f08011f = null;
    view7f080101.setOnClickListener(null);
    view7f080101 = null;
    view7f0801d4.setOnClickListener(null);
    view7f0801d4 = null;
  }
}
