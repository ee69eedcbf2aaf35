/*
 * Binds the week label of PlainItemAdapter.WeekInfoHolder to its TextView by id and type. unbind
 * clears it once and throws IllegalStateException on any later call.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;

public class PlainItemAdapter$WeekInfoHolder_ViewBinding implements Unbinder {
  private PlainItemAdapter.WeekInfoHolder target;

  public PlainItemAdapter$WeekInfoHolder_ViewBinding(PlainItemAdapter.WeekInfoHolder target,
      View source) {
    this.target = target;

    // The lookup throws if the row has no tv_week_info or if that view is not a TextView.
    target.tv_week_info = Utils.findRequiredViewAsType(source, R.id.tv_week_info, "field 'tv_week_info'", TextView.class);
  }

  @Override
  public void unbind() {
    PlainItemAdapter.WeekInfoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_week_info = null;
  }
}
