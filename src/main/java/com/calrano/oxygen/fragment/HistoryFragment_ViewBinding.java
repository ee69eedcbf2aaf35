/*
 * Binds the history fragment's recycler view and empty-state text view into its fields, and clears
 * them again in unbind. Each lookup fails if the id is missing or has the wrong view class.
 */
package com.calrano.oxygen.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;

public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
    this.target = target;

    target.rv_history_container = Utils.findRequiredViewAsType(source, R.id.rv_history_container, "field 'rv_history_container'", RecyclerView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryFragment target = this.target;
    // A second unbind throws because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_history_container = null;
    target.tv_empty = null;
  }
}
