/*
 * Connects a HistoryDataHolder to its date and value text views. The constructor finds both by id
 * in the given root view and fails if either is missing or is not a TextView. unbind works only
 * once, clearing the holder reference and both fields so the holder no longer keeps the views.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;

public class HistoryDataAdapter$HistoryDataHolder_ViewBinding implements Unbinder {
  private HistoryDataAdapter.HistoryDataHolder target;

  public HistoryDataAdapter$HistoryDataHolder_ViewBinding(
      HistoryDataAdapter.HistoryDataHolder target, View source) {
    this.target = target;

    target.tv_history_date = Utils.findRequiredViewAsType(source, R.id.tv_history_date, "field 'tv_history_date'", TextView.class);
    target.tv_history_value = Utils.findRequiredViewAsType(source, R.id.tv_history_value, "field 'tv_history_value'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryDataAdapter.HistoryDataHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_history_date = null;
    target.tv_history_value = null;
  }
}
