/*
 * Binds the keyboard fragment's views from its inflated layout into the fragment's fields. It
 * routes clicks on the send button and the six icon buttons to the fragment's single onViewClick
 * handler. The constructor looks up each view by id and fails with Butter Knife's exception if a
 * required view is missing or has the wrong type. It also keeps its own reference to each
 * clickable view. unbind must run at most once: it nulls the fragment's fields and detaches every
 * click listener, so the fragment and its views can be released.
 */
package com.calrano.oxygen.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.NoScrollViewPager;

public class DJKeyboardMainFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; unbind treats a null value here as a second call
   * and throws.
   */
  private DJKeyboardMainFragment target;

  /**
   * Each of these View fields holds a clickable view separately from the typed field on the
   * fragment, so unbind can still remove the listener after the fragment's fields are nulled.
   */
  private View barBtnSendView;

  private View ivEmotionView;

  private View ivPicView;

  private View ivVideoView;

  private View ivGifView;

  private View ivLikeView;

  private View ivHistoryView;

  /**
   * source is the root of the inflated layout, and every lookup below searches it by id. Each id
   * must exist there, or construction throws before the later fields are set.
   */
  public DJKeyboardMainFragment_ViewBinding(final DJKeyboardMainFragment target, View source) {
    this.target = target;

    View view;
    target.bar_edit_text = Utils.findRequiredViewAsType(source, R.id.bar_edit_text, "field 'bar_edit_text'", EditText.class);
    // The description string appears only in the error message for a missing view. The view is
    // looked up once, then cast for the field and given a listener.
    view = Utils.findRequiredView(source, R.id.bar_btn_send, "field 'bar_btn_send' and method 'onViewClick'");
    target.bar_btn_send = Utils.castView(view, R.id.bar_btn_send, "field 'bar_btn_send'", Button.class);
    barBtnSendView = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession. Every
    // bound button calls the same onViewClick, which tells them apart by the view it is given.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.rv_pic_and_video = Utils.findRequiredViewAsType(source, R.id.rv_pic_and_video, "field 'rv_pic_and_video'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_emotion, "field 'iv_emotion' and method 'onViewClick'");
    target.iv_emotion = Utils.castView(view, R.id.iv_emotion, "field 'iv_emotion'", ImageView.class);
    ivEmotionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pic, "field 'iv_pic' and method 'onViewClick'");
    target.iv_pic = Utils.castView(view, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
    ivPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video, "field 'iv_video' and method 'onViewClick'");
    target.iv_video = Utils.castView(view, R.id.iv_video, "field 'iv_video'", ImageView.class);
    ivVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gif, "field 'iv_gif' and method 'onViewClick'");
    target.iv_gif = Utils.castView(view, R.id.iv_gif, "field 'iv_gif'", ImageView.class);
    ivGifView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_like, "field 'iv_like' and method 'onViewClick'");
    target.iv_like = Utils.castView(view, R.id.iv_like, "field 'iv_like'", ImageView.class);
    ivLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_history, "field 'iv_history' and method 'onViewClick'");
    target.iv_history = Utils.castView(view, R.id.iv_history, "field 'iv_history'", ImageView.class);
    ivHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The view pager, root layout and v_trans_bg are bound without listeners; v_trans_bg stays a
    // plain View because no type is requested for it.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_layout, "field 'viewPager'", NoScrollViewPager.class);
    target.ll_root_view = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'll_root_view'", LinearLayout.class);
    target.v_trans_bg = Utils.findRequiredView(source, R.id.v_trans_bg, "field 'v_trans_bg'");
  }

  @Override
  public void unbind() {
    // The target is copied into a local so the instance field can be cleared before the fragment's
    // fields are nulled; a second call then fails fast with IllegalStateException.
    DJKeyboardMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bar_edit_text = null;
    target.bar_btn_send = null;
    target.rv_pic_and_video = null;
    target.iv_emotion = null;
    target.iv_pic = null;
    target.iv_video = null;
    target.iv_gif = null;
    target.iv_like = null;
    target.iv_history = null;
    target.viewPager = null;
    target.ll_root_view = null;
    target.v_trans_bg = null;

    // Listeners are removed through the kept View references, because the fragment's own fields
    // were already nulled above.
    barBtnSendView.setOnClickListener(null);
    barBtnSendView = null;
    ivEmotionView.setOnClickListener(null);
    ivEmotionView = null;
    ivPicView.setOnClickListener(null);
    ivPicView = null;
    ivVideoView.setOnClickListener(null);
    ivVideoView = null;
    ivGifView.setOnClickListener(null);
    ivGifView = null;
    ivLikeView.setOnClickListener(null);
    ivLikeView = null;
    ivHistoryView.setOnClickListener(null);
    ivHistoryView = null;
  }
}
