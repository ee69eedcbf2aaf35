/*
 * Connects LikeFragment's list and empty-state fields to the layout and routes clicks on
 * iv_res_setting to its onClick. The constructor finds and stores the views, and unbind, called
 * once, nulls those fields and removes the single click listener.
 */
package com.calrano.oxygen.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;

public class LikeFragment_ViewBinding implements Unbinder {
  private LikeFragment target;

  private View ivResSettingClicked;

  public LikeFragment_ViewBinding(final LikeFragment target, View source) {
    this.target = target;

    View view;
    target.rv_like_container = Utils.findRequiredViewAsType(source, R.id.rv_like_container, "field 'rv_like_container'", RecyclerView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    // iv_res_setting only gets a listener and no field, so the fragment reaches it solely through
    // onClick.
    view = Utils.findRequiredView(source, R.id.iv_res_setting, "method 'onClick'");
    ivResSettingClicked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LikeFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_like_container = null;
    target.tv_empty = null;

    // Removing the listener drops its captured reference to the fragment.
    ivResSettingClicked.setOnClickListener(null);
    ivResSettingClicked = null;
  }
}
