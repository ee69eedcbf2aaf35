/*
 * The constructor fills the activity's one view field, iv_preview, and sends clicks on cancel and
 * confirm to the activity's onClick. That method decides by the clicked view's id whether to
 * finish with a result or without one. The two buttons have no fields on the activity, so view1
 * and view2 are the only references unbind() has for removing their listeners.
 */
package com.calrano.oxygen.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;

/**
 * Binds the preview image of GIfAndImagePreviewActivity, and the cancel and confirm click
 * handlers. unbind() reverses this and may run only once.
 */
public class GIfAndImagePreviewActivity_ViewBinding implements Unbinder {
  private GIfAndImagePreviewActivity target;

  private View view1;

  private View view2;

  public GIfAndImagePreviewActivity_ViewBinding(GIfAndImagePreviewActivity target) {
    // Uses the window's decor view as the search root, so construct this after the activity's
    // layout is set. A missing id makes Butter Knife throw an IllegalStateException naming the
    // field or method.
    this(target, target.getWindow().getDecorView());
  }

  public GIfAndImagePreviewActivity_ViewBinding(final GIfAndImagePreviewActivity target, View source) {
    this.target = target;

    View view;
    target.iv_preview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'iv_preview'", ImageView.class);
    // Cancel and confirm are bound for their clicks only.
    view = Utils.findRequiredView(source, R.id.tv_preview_cancel, "method 'onClick'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_preview_confirm, "method 'onClick'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GIfAndImagePreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_preview = null;

    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}
