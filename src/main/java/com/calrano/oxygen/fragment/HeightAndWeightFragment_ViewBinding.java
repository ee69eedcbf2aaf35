/*
 * Binds the height and weight fragment's two text views, two recycler views and two bottom views
 * from the inflated layout into the fragment's fields. The constructor fills every field, and
 * unbind later clears them. Each lookup fails at once if the view id is missing from the layout
 * or, for typed lookups, has the wrong class.
 */
package com.calrano.oxygen.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;

public class HeightAndWeightFragment_ViewBinding implements Unbinder {
  private HeightAndWeightFragment target;

  /**
   * source is the fragment's root view; target is kept so unbind can clear the same fragment's
   * fields.
   */
  public HeightAndWeightFragment_ViewBinding(HeightAndWeightFragment target, View source) {
    this.target = target;

    target.tv_user_height = Utils.findRequiredViewAsType(source, R.id.tv_user_height, "field 'tv_user_height'", TextView.class);
    target.tv_user_weight = Utils.findRequiredViewAsType(source, R.id.tv_user_weight, "field 'tv_user_weight'", TextView.class);
    target.rv_user_height = Utils.findRequiredViewAsType(source, R.id.rv_user_height, "field 'rv_user_height'", RecyclerView.class);
    target.rv_user_weight = Utils.findRequiredViewAsType(source, R.id.rv_user_weight, "field 'rv_user_weight'", RecyclerView.class);
    target.v_height_bottom = Utils.findRequiredView(source, R.id.v_height_bottom, "field 'v_height_bottom'");
    target.v_weight_bottom = Utils.findRequiredView(source, R.id.v_weight_bottom, "field 'v_weight_bottom'");
  }

  @Override
  public void unbind() {
    // Reading target into a local and nulling the field makes a second unbind call throw instead
    // of silently running twice.
    HeightAndWeightFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_user_height = null;
    target.tv_user_weight = null;
    target.rv_user_height = null;
    target.rv_user_weight = null;
    target.v_height_bottom = null;
    target.v_weight_bottom = null;
  }
}
