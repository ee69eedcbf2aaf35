/*
 * Wires the row views of a UserPlainAdapter.UserPlainHolder to their layout ids and clears them
 * again through the Butterknife Unbinder contract. The constructor looks up each required view
 * under the given source view and stores it in the matching holder field. unbind sets those fields
 * to null and works only once, because a second call finds target already null and throws.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.RoundImageView;

public class UserPlainAdapter$UserPlainHolder_ViewBinding implements Unbinder {
  private UserPlainAdapter.UserPlainHolder target;

  public UserPlainAdapter$UserPlainHolder_ViewBinding(UserPlainAdapter.UserPlainHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is absent or its view has another type, and the
    // quoted string names the field in that error.
    target.iv_special_bg = Utils.findRequiredViewAsType(source, R.id.iv_special_bg, "field 'iv_special_bg'", ImageView.class);
    target.riv_cover = Utils.findRequiredViewAsType(source, R.id.riv_cover, "field 'riv_cover'", RoundImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_summary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tv_summary'", TextView.class);
    target.iv_right_arrow = Utils.findRequiredViewAsType(source, R.id.iv_right_arrow, "field 'iv_right_arrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserPlainAdapter.UserPlainHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_special_bg = null;
    target.riv_cover = null;
    target.tv_title = null;
    target.tv_summary = null;
    target.iv_right_arrow = null;
  }
}
