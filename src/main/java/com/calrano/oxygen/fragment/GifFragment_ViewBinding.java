/*
 * Looks up GifFragment's refresh layout, GIF grid and empty-text view by id and casts each into
 * the fragment's field, failing if one is missing. No click listeners are bound here, so unbind
 * only nulls those fields again, and a second unbind throws IllegalStateException.
 */
package com.calrano.oxygen.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GifFragment_ViewBinding implements Unbinder {
  private GifFragment target;

  @UiThread
  public GifFragment_ViewBinding(GifFragment target, View source) {
    this.target = target;

    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
    target.rv_gift_container = Utils.findRequiredViewAsType(source, R.id.rv_gift_container, "field 'rv_gift_container'", RecyclerView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GifFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh_layout = null;
    target.rv_gift_container = null;
    target.tv_empty = null;
  }
}
