/*
 * Binds the rv_target grid from the inflated view into TargetFragment and releases it on unbind; a
 * second unbind throws IllegalStateException because target is already cleared.
 */
package com.calrano.oxygen.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;

public class TargetFragment_ViewBinding implements Unbinder {
  private TargetFragment target;

  public TargetFragment_ViewBinding(TargetFragment target, View source) {
    this.target = target;

    target.rv_target = Utils.findRequiredViewAsType(source, R.id.rv_target, "field 'rv_target'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TargetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_target = null;
  }
}
