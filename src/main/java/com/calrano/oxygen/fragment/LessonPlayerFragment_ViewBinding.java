/*
 * Connects the lesson player fragment's fields to the views in its layout and routes clicks on six
 * of those views to the fragment's single onClick method. The constructor looks up each view by id
 * from the source view, stores it on the target, and keeps a second reference to every clickable
 * view here. unbind must run once, after the constructor; it clears the fragment's view fields,
 * then detaches and drops each stored click listener.
 */
package com.calrano.oxygen.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavia.gles.videoplayer.IjkTextureView;
import com.calrano.oxygen.R;

public class LessonPlayerFragment_ViewBinding implements Unbinder {
  private LessonPlayerFragment target;

  /**
   * These *Clicked fields hold the views that received a listener so unbind can remove each
   * listener again; they are not read anywhere else.
   */
  private View rootViewClicked;

  private View rlCtrlClicked;

  private View ivPlayClicked;

  private View ivShareClicked;

  private View ivFavoriteClicked;

  private View ivBackClicked;

  public LessonPlayerFragment_ViewBinding(final LessonPlayerFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an IllegalStateException that quotes the given description when the
    // id is absent from the layout or the view is not the requested type.
    target.og_lesson_view = Utils.findRequiredViewAsType(source, R.id.og_lesson_view, "field 'og_lesson_view'", IjkTextureView.class);
    view = Utils.findRequiredView(source, R.id.rootView, "field 'rootView' and method 'onClick'");
    target.rootView = view;
    rootViewClicked = view;
    // Each listener forwards the clicked view to the one shared onClick, so the fragment must tell
    // the six sources apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ctrl, "field 'rl_ctrl' and method 'onClick'");
    target.rl_ctrl = view;
    rlCtrlClicked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_player_bg_top = Utils.findRequiredView(source, R.id.iv_player_bg_top, "field 'iv_player_bg_top'");
    target.iv_player_bg = Utils.findRequiredView(source, R.id.iv_player_bg, "field 'iv_player_bg'");
    target.rl_progress = Utils.findRequiredView(source, R.id.rl_progress, "field 'rl_progress'");
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onClick'");
    // The view was already found as a plain View for the listener, so castView only checks and
    // converts its type for the ImageView field.
    target.iv_play = Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
    ivPlayClicked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'onClick'");
    target.iv_share = Utils.castView(view, R.id.iv_share, "field 'iv_share'", ImageView.class);
    ivShareClicked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_favorite, "field 'iv_favorite' and method 'onClick'");
    target.iv_favorite = Utils.castView(view, R.id.iv_favorite, "field 'iv_favorite'", ImageView.class);
    ivFavoriteClicked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_preview_txt = Utils.findRequiredViewAsType(source, R.id.tv_preview_txt, "field 'tv_preview_txt'", TextView.class);
    target.tv_curr_time = Utils.findRequiredViewAsType(source, R.id.tv_curr_time, "field 'tv_curr_time'", TextView.class);
    target.tv_total_time = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tv_total_time'", TextView.class);
    target.sb_progress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sb_progress'", SeekBar.class);
    // iv_back gets a click listener but no field on the fragment, so unbind only detaches its
    // listener and never clears a field for it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackClicked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LessonPlayerFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.og_lesson_view = null;
    target.rootView = null;
    target.rl_ctrl = null;
    target.iv_player_bg_top = null;
    target.iv_player_bg = null;
    target.rl_progress = null;
    target.iv_play = null;
    target.iv_share = null;
    target.iv_favorite = null;
    target.tv_preview_txt = null;
    target.tv_curr_time = null;
    target.tv_total_time = null;
    target.sb_progress = null;

    // Setting the listener to null drops the anonymous listener, which holds the fragment through
    // the captured target.
    rootViewClicked.setOnClickListener(null);
    rootViewClicked = null;
    rlCtrlClicked.setOnClickListener(null);
    rlCtrlClicked = null;
    ivPlayClicked.setOnClickListener(null);
    ivPlayClicked = null;
    ivShareClicked.setOnClickListener(null);
    ivShareClicked = null;
    ivFavoriteClicked.setOnClickListener(null);
    ivFavoriteClicked = null;
    ivBackClicked.setOnClickListener(null);
    ivBackClicked = null;
  }
}
