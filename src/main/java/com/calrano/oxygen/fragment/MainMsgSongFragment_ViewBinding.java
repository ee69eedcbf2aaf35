/*
 * Connects MainMsgSongFragment's three view fields to views in an inflated layout and clears them
 * again. The constructor looks up each view by id in source and casts it to the field's type,
 * giving the field name for errors if the view is missing; unbind nulls the fields.
 */
package com.calrano.oxygen.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MainMsgSongFragment_ViewBinding implements Unbinder {
  private MainMsgSongFragment target;

  /**
   * Keeps the fragment so unbind can clear the same fields later.
   */
  public MainMsgSongFragment_ViewBinding(MainMsgSongFragment target, View source) {
    this.target = target;

    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.mult_state_view, "field 'multiStateView'", MultiStateView.class);
    target.mainRv = Utils.findRequiredViewAsType(source, R.id.main_rv, "field 'mainRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MainMsgSongFragment target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateView = null;
    target.mainRv = null;
    target.refreshLayout = null;
  }
}
