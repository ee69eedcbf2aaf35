/*
 * Binds H5Activity's view fields to views found under a source view and wires the back button's
 * click to onClick through a debouncing listener; unbind clears the fields and that listener.
 */
package com.calrano.oxygen.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;

public class H5Activity_ViewBinding implements Unbinder {
  private H5Activity target;

  private View view7f080101;

  public H5Activity_ViewBinding(H5Activity target) {
    // The one-argument constructor looks views up in the window's decor view, so it must run after
    // the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public H5Activity_ViewBinding(final H5Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing; the view is kept in view7f080101 so unbind
    // can remove its click listener.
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
    target.h5detailWebV = Utils.findRequiredViewAsType(source, R.id.activity_h5_webview, "field 'h5detailWebV'", WebView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    H5Activity target = this.target;
    // A second unbind throws, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.h5detailWebV = null;
    target.swipeRefreshLayout = null;

    view7f080101.setOnClickListener(null);
    view7f080101 = null;
  }
}
