/*
 * Connects the plan card holder's cover image and two text fields to views in its inflated row,
 * and nulls all three again on unbind.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.RoundImageView;

public class MorePlainAdapter$TrainViewHolder_ViewBinding implements Unbinder {
  private MorePlainAdapter.TrainViewHolder target;

  @UiThread
  public MorePlainAdapter$TrainViewHolder_ViewBinding(MorePlainAdapter.TrainViewHolder target,
      View source) {
    this.target = target;

    // These lookups throw when the row layout is missing any of the three ids, or when a view is
    // not of the expected class.
    target.riv_cover = Utils.findRequiredViewAsType(source, R.id.riv_cover, "field 'riv_cover'", RoundImageView.class);
    target.tv_train_title = Utils.findRequiredViewAsType(source, R.id.tv_train_title, "field 'tv_train_title'", TextView.class);
    target.tv_train_summary = Utils.findRequiredViewAsType(source, R.id.tv_train_summary, "field 'tv_train_summary'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MorePlainAdapter.TrainViewHolder target = this.target;
    // A repeated unbind throws, because the first call clears the target before it nulls the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.riv_cover = null;
    target.tv_train_title = null;
    target.tv_train_summary = null;
  }
}
