/*
 * Connects a KeyInfoHolder to its title text view and its FlowLayout. The constructor finds each
 * by id in the given root view and stores it, failing if a view is missing or of another type.
 * unbind works only once; it clears the holder reference and both fields.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.FlowLayout;

public class KeyInfoAdapter$KeyInfoHolder_ViewBinding implements Unbinder {
  private KeyInfoAdapter.KeyInfoHolder target;

  public KeyInfoAdapter$KeyInfoHolder_ViewBinding(KeyInfoAdapter.KeyInfoHolder target,
      View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.flow_layout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flow_layout'", FlowLayout.class);
  }

  @Override
  public void unbind() {
    KeyInfoAdapter.KeyInfoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.flow_layout = null;
  }
}
