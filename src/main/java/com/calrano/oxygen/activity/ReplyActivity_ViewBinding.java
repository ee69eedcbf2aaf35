/*
 * Connects a ReplyActivity to its back icon, title and fragment container by id, failing at bind
 * time if any view is missing or of another type. Only the back icon gets a click listener, which
 * passes debounced taps to the activity's onClick; unbind() removes that listener and clears the
 * fields, once only.
 */
package com.calrano.oxygen.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;

public class ReplyActivity_ViewBinding implements Unbinder {
  private ReplyActivity target;

  private View view7f080101;

  public ReplyActivity_ViewBinding(ReplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReplyActivity_ViewBinding(final ReplyActivity target, View source) {
    this.target = target;

    View view;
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
    target.mainFrame = Utils.findRequiredViewAsType(source, R.id.main_frame, "field 'mainFrame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ReplyActivity target = this.target;
    // target is cleared first, so a second unbind() call throws instead of repeating the release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.mainFrame = null;

    // The listener captures the activity, so it is detached to stop the view from keeping the
    // activity reachable.
    view7f080101.setOnClickListener(null);
    view7f080101 = null;
  }
}
