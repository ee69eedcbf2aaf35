/*
 * The constructor finds the back button, title and save button by id inside a source view, and
 * stores the first two in the activity's fields. Clicks on back and save go to the activity's
 * onClick, which finishes on back and uploads the level on save. After the fields are cleared,
 * view1 and view2 are what unbind() uses to detach the listeners.
 */
package com.calrano.oxygen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;

/**
 * Binds the back button and title of MotionLevelActivity, and the back and confirm click
 * handlers. unbind() reverses this and may run only once.
 */
public class MotionLevelActivity_ViewBinding implements Unbinder {
  private MotionLevelActivity target;

  private View view1;

  private View view2;

  public MotionLevelActivity_ViewBinding(MotionLevelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is any view that holds these ids; the one-argument constructor passes the window's
   * decor view.
   */
  public MotionLevelActivity_ViewBinding(final MotionLevelActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The confirm button is bound for its click only.
    view = Utils.findRequiredView(source, R.id.tv_level_modify, "method 'onClick'");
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
    MotionLevelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;

    // Clearing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}
