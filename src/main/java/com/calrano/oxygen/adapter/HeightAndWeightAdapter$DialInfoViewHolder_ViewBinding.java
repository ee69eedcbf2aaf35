/*
 * Connects a DialInfoViewHolder to the two line views of its tick layout. The constructor finds
 * both by id in the given root view and stores them as plain Views. unbind may run only once; it
 * drops the holder reference and nulls both fields.
 */
package com.calrano.oxygen.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;

public class HeightAndWeightAdapter$DialInfoViewHolder_ViewBinding implements Unbinder {
  private HeightAndWeightAdapter.DialInfoViewHolder target;

  public HeightAndWeightAdapter$DialInfoViewHolder_ViewBinding(
      HeightAndWeightAdapter.DialInfoViewHolder target, View source) {
    this.target = target;

    target.v_up_line = Utils.findRequiredView(source, R.id.v_up_line, "field 'v_up_line'");
    target.v_bottom_line = Utils.findRequiredView(source, R.id.v_bottom_line, "field 'v_bottom_line'");
  }

  @Override
  public void unbind() {
    HeightAndWeightAdapter.DialInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.v_up_line = null;
    target.v_bottom_line = null;
  }
}
