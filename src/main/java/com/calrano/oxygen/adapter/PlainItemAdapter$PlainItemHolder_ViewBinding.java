/*
 * Connects PlainItemAdapter.PlainItemHolder to the four views of a lesson row (root container,
 * cover, title and summary), looking each one up by id with a required type check. unbind releases
 * them after clearing target, so calling it twice throws.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.RoundImageView;

public class PlainItemAdapter$PlainItemHolder_ViewBinding implements Unbinder {
  private PlainItemAdapter.PlainItemHolder target;

  public PlainItemAdapter$PlainItemHolder_ViewBinding(PlainItemAdapter.PlainItemHolder target,
      View source) {
    this.target = target;

    // The root container is bound so that the holder can change its bottom padding on the last
    // row.
    target.rl_root_container = Utils.findRequiredViewAsType(source, R.id.rl_root_container, "field 'rl_root_container'", RelativeLayout.class);
    target.riv_cover = Utils.findRequiredViewAsType(source, R.id.riv_cover, "field 'riv_cover'", RoundImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_summary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tv_summary'", TextView.class);
  }

  @Override
  public void unbind() {
    PlainItemAdapter.PlainItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_root_container = null;
    target.riv_cover = null;
    target.tv_title = null;
    target.tv_summary = null;
  }
}
