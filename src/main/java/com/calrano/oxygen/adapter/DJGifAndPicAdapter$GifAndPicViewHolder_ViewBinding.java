/*
 * Connects the four view fields of DJGifAndPicAdapter.GifAndPicViewHolder to views found by id in
 * a row, and clears them again in unbind. The ButterKnife.bind call in the holder's constructor
 * fills these fields. They are therefore ready before that constructor goes on to resize
 * rl_container.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;

public class DJGifAndPicAdapter$GifAndPicViewHolder_ViewBinding implements Unbinder {
  private DJGifAndPicAdapter.GifAndPicViewHolder target;

  public DJGifAndPicAdapter$GifAndPicViewHolder_ViewBinding(DJGifAndPicAdapter.GifAndPicViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent or the view has another
    // class.
    target.iv_res_icon = Utils.findRequiredViewAsType(source, R.id.iv_res_icon, "field 'iv_res_icon'", ImageView.class);
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
    target.iv_gif_tag = Utils.findRequiredViewAsType(source, R.id.iv_gif_tag, "field 'iv_gif_tag'", ImageView.class);
    target.rl_container = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rl_container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DJGifAndPicAdapter.GifAndPicViewHolder target = this.target;
    // unbind works once; after it, target is null and a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_res_icon = null;
    target.iv_select = null;
    target.iv_gif_tag = null;
    target.rl_container = null;
  }
}
