/*
 * Connects FansOrFollowAdapter.FansOrFollowViewHolder's avatar and name fields to their views in
 * the row, found by id and checked by class. unbind nulls both fields. A second unbind throws
 * because target is already cleared.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.CircleImageView;

public class FansOrFollowAdapter$FansOrFollowViewHolder_ViewBinding implements Unbinder {
  private FansOrFollowAdapter.FansOrFollowViewHolder target;

  public FansOrFollowAdapter$FansOrFollowViewHolder_ViewBinding(FansOrFollowAdapter.FansOrFollowViewHolder target,
      View source) {
    this.target = target;

    target.civ_user_cover = Utils.findRequiredViewAsType(source, R.id.civ_user_cover, "field 'civ_user_cover'", CircleImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
  }

  @Override
  public void unbind() {
    FansOrFollowAdapter.FansOrFollowViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civ_user_cover = null;
    target.tv_user_name = null;
  }
}
