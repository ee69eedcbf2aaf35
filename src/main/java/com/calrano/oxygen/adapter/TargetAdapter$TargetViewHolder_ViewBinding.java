/*
 * Binds the single label view of a target item to its holder by id and clears it again on unbind.
 * The layout must contain tv_label as a TextView, and unbind may run only once before it throws.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;

public class TargetAdapter$TargetViewHolder_ViewBinding implements Unbinder {
  private TargetAdapter.TargetViewHolder target;

  public TargetAdapter$TargetViewHolder_ViewBinding(TargetAdapter.TargetViewHolder target,
      View source) {
    this.target = target;

    target.tv_label = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tv_label'", TextView.class);
  }

  @Override
  public void unbind() {
    TargetAdapter.TargetViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_label = null;
  }
}
