/*
 * Connects the motion row holder's title and duration text fields to views in its inflated row,
 * and clears both again on unbind.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;

public class MotionInfoAdapter$MotionInfoViewHolder_ViewBinding implements Unbinder {
  private MotionInfoAdapter.MotionInfoViewHolder target;

  @UiThread
  public MotionInfoAdapter$MotionInfoViewHolder_ViewBinding(
      MotionInfoAdapter.MotionInfoViewHolder target, View source) {
    this.target = target;

    // This throws when tv_motion_title is absent from the row layout or is not a TextView. The
    // line below has the same rule for tv_motion_duration.
    target.tv_motion_title = Utils.findRequiredViewAsType(source, R.id.tv_motion_title, "field 'tv_motion_title'", TextView.class);
    target.tv_motion_duration = Utils.findRequiredViewAsType(source, R.id.tv_motion_duration, "field 'tv_motion_duration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MotionInfoAdapter.MotionInfoViewHolder target = this.target;
    // Unbinding twice throws, because this.target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_motion_title = null;
    target.tv_motion_duration = null;
  }
}
