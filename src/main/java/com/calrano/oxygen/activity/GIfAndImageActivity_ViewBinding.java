/*
 * Wires GIfAndImageActivity's views at construction. Six display fields are looked up as their
 * declared types, three buttons are both stored and given click listeners, two overlays are stored
 * as plain views, and four more areas only receive listeners. Every listener forwards to the
 * activity's single onClick, which must tell them apart by view id. The view1 to view7 fields keep
 * the views that have listeners, so that unbind can detach those listeners after clearing the
 * activity's fields.
 */
package com.calrano.oxygen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.BigView;
import com.calrano.oxygen.view.DragPhotoView;

/**
 * Binds the viewers, the bottom bar and the touch overlays of GIfAndImageActivity, and seven click
 * handlers. unbind() reverses this and may run only once.
 */
public class GIfAndImageActivity_ViewBinding implements Unbinder {
  /**
   * The screen being bound; it is null after unbind, which is how a repeated unbind is detected.
   */
  private GIfAndImageActivity target;

  /**
   * view1 to view7 hold the views that get listeners, in binding order: favourite, download,
   * option menu, close, more, like, reply.
   */
  private View view1;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  private View view6;

  private View view7;

  /**
   * Looks up views under the window's decor view, so the content view must already be set.
   */
  public GIfAndImageActivity_ViewBinding(GIfAndImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each view is found by id under source; a missing id or a view of the wrong type throws with
   * the field or method name in the message.
   */
  public GIfAndImageActivity_ViewBinding(final GIfAndImageActivity target, View source) {
    this.target = target;

    View view;
    // bv_show and iv_show use the app's own viewer classes, and the cast checks that the layout
    // holds those types.
    target.bv_show = Utils.findRequiredViewAsType(source, R.id.bv_show, "field 'bv_show'", BigView.class);
    target.iv_show = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'iv_show'", DragPhotoView.class);
    target.rl_bottom_container = Utils.findRequiredViewAsType(source, R.id.rl_bottom_container, "field 'rl_bottom_container'", RelativeLayout.class);
    target.iv_zan = Utils.findRequiredViewAsType(source, R.id.iv_zan, "field 'iv_zan'", ImageView.class);
    target.tv_zan_count = Utils.findRequiredViewAsType(source, R.id.tv_zan_count, "field 'tv_zan_count'", TextView.class);
    target.tv_reply_count = Utils.findRequiredViewAsType(source, R.id.tv_reply_count, "field 'tv_reply_count'", TextView.class);
    // Lookup and cast are separate steps here because the same view needs both a field and a
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_add_favorite, "field 'iv_add_favorite' and method 'onClick'");
    target.iv_add_favorite = Utils.castView(view, R.id.iv_add_favorite, "field 'iv_add_favorite'", ImageView.class);
    view1 = view;
    // DebouncingOnClickListener ignores clicks until the previous click's re-enable has been
    // posted, across all such listeners, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, which lets onClick branch on its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download, "field 'iv_download' and method 'onClick'");
    target.iv_download = Utils.castView(view, R.id.iv_download, "field 'iv_download'", ImageView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_option_menu, "field 'iv_option_menu' and method 'onClick'");
    target.iv_option_menu = Utils.castView(view, R.id.iv_option_menu, "field 'iv_option_menu'", ImageView.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The touch overlays are bound as plain Views, so any view type in the layout works here.
    target.v_touch_bg = Utils.findRequiredView(source, R.id.v_touch_bg, "field 'v_touch_bg'");
    target.v_touch_bottom = Utils.findRequiredView(source, R.id.v_touch_bottom, "field 'v_touch_bottom'");
    // The close, more, like and reply areas are bound for clicks only.
    view = Utils.findRequiredView(source, R.id.app_res_image_close, "method 'onClick'");
    // These views have no activity field, so view4 to view7 are their only references, kept for
    // unbind.
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_res_image_more, "method 'onClick'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_zan, "method 'onClick'");
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_reply, "method 'onClick'");
    view7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GIfAndImageActivity target = this.target;
    // A second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that the guard above rejects any later call.
    this.target = null;

    // All eleven fields assigned in the constructor are cleared; the click-only views have no
    // field to clear.
    target.bv_show = null;
    target.iv_show = null;
    target.rl_bottom_container = null;
    target.iv_zan = null;
    target.tv_zan_count = null;
    target.tv_reply_count = null;
    target.iv_add_favorite = null;
    target.iv_download = null;
    target.iv_option_menu = null;
    target.v_touch_bg = null;
    target.v_touch_bottom = null;

    // Listeners are removed so the views no longer reference the activity.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
    view7.setOnClickListener(null);
    view7 = null;
  }
}
