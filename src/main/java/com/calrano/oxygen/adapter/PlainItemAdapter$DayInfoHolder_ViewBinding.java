/*
 * Binds the day label of PlainItemAdapter.DayInfoHolder to its TextView by id and type. unbind
 * clears that field and throws IllegalStateException if the bindings were already cleared.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;

public class PlainItemAdapter$DayInfoHolder_ViewBinding implements Unbinder {
  private PlainItemAdapter.DayInfoHolder target;

  public PlainItemAdapter$DayInfoHolder_ViewBinding(PlainItemAdapter.DayInfoHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no tv_day_info or if that view is not a TextView.
    target.tv_day_info = Utils.findRequiredViewAsType(source, R.id.tv_day_info, "field 'tv_day_info'", TextView.class);
  }

  @Override
  public void unbind() {
    PlainItemAdapter.DayInfoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_day_info = null;
  }
}
