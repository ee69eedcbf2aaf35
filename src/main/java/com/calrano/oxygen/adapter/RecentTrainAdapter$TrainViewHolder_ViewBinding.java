/*
 * Fills the three view fields of a RecentTrainAdapter.TrainViewHolder from its item view and later
 * sets them back to null. Utils.findRequiredViewAsType fails with an exception naming the quoted
 * field when an id is missing from the layout or the view has another type, so the layout must
 * contain all three ids.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.RoundImageView;

public class RecentTrainAdapter$TrainViewHolder_ViewBinding implements Unbinder {
  private RecentTrainAdapter.TrainViewHolder target;

  public RecentTrainAdapter$TrainViewHolder_ViewBinding(RecentTrainAdapter.TrainViewHolder target,
      View source) {
    this.target = target;

    target.riv_cover = Utils.findRequiredViewAsType(source, R.id.riv_cover, "field 'riv_cover'", RoundImageView.class);
    target.tv_train_title = Utils.findRequiredViewAsType(source, R.id.tv_train_title, "field 'tv_train_title'", TextView.class);
    target.tv_train_summary = Utils.findRequiredViewAsType(source, R.id.tv_train_summary, "field 'tv_train_summary'", TextView.class);
  }

  @Override
  public void unbind() {
    RecentTrainAdapter.TrainViewHolder target = this.target;
    // Unbinding works once only: target is cleared just below, so a second call finds null and
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.riv_cover = null;
    target.tv_train_title = null;
    target.tv_train_summary = null;
  }
}
