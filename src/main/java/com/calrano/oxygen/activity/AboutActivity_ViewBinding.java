/*
 * The constructor looks up each view by id inside a source view, stores it in the activity's
 * fields and sends the back button's clicks to the activity's onClick. view1 holds the back button
 * on its own, so unbind() can still reach it and remove its listener after the activity's field is
 * cleared.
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
 * Binds the back button, title and version text of AboutActivity, and the back click handler.
 * unbind() reverses this and may run only once.
 */
public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View view1;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // Searches the whole window, so the activity's layout must already be set. A missing id, or a
    // view of another type, makes Butter Knife throw an IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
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
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.tv_version = null;

    view1.setOnClickListener(null);
    view1 = null;
  }
}
