/*
 * Connects LevelFragment's six TextView fields to the layout and routes clicks on the three level
 * views to its onClick. The constructor finds each view by id, stores it on the fragment, and
 * keeps the three clickable views here so their listeners can be removed. unbind, called once
 * after the constructor, nulls the fragment's fields and then detaches and drops those listeners.
 */
package com.calrano.oxygen.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;

public class LevelFragment_ViewBinding implements Unbinder {
  private LevelFragment target;

  /**
   * Kept only so unbind can detach this view's listener.
   */
  private View tvLevel1Clicked;

  private View tvLevel2Clicked;

  private View tvLevel3Clicked;

  public LevelFragment_ViewBinding(final LevelFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_level_1, "field 'tv_level_1' and method 'onClick'");
    // castView converts the already-found view to TextView and throws with the quoted description
    // if the layout holds a different type.
    target.tv_level_1 = Utils.castView(view, R.id.tv_level_1, "field 'tv_level_1'", TextView.class);
    tvLevel1Clicked = view;
    // The listener passes the clicked view on, and LevelFragment.onClick picks the level from that
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_level_2, "field 'tv_level_2' and method 'onClick'");
    target.tv_level_2 = Utils.castView(view, R.id.tv_level_2, "field 'tv_level_2'", TextView.class);
    tvLevel2Clicked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_level_3, "field 'tv_level_3' and method 'onClick'");
    target.tv_level_3 = Utils.castView(view, R.id.tv_level_3, "field 'tv_level_3'", TextView.class);
    tvLevel3Clicked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The description views are looked up without listeners; they are only shown or hidden by the
    // fragment.
    target.tv_level_1_desc = Utils.findRequiredViewAsType(source, R.id.tv_level_1_desc, "field 'tv_level_1_desc'", TextView.class);
    target.tv_level_2_desc = Utils.findRequiredViewAsType(source, R.id.tv_level_2_desc, "field 'tv_level_2_desc'", TextView.class);
    target.tv_level_3_desc = Utils.findRequiredViewAsType(source, R.id.tv_level_3_desc, "field 'tv_level_3_desc'", TextView.class);
  }

  @Override
  public void unbind() {
    LevelFragment target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_level_1 = null;
    target.tv_level_2 = null;
    target.tv_level_3 = null;
    target.tv_level_1_desc = null;
    target.tv_level_2_desc = null;
    target.tv_level_3_desc = null;

    // Clearing the listener removes the anonymous listener's hold on the fragment through the
    // captured target.
    tvLevel1Clicked.setOnClickListener(null);
    tvLevel1Clicked = null;
    tvLevel2Clicked.setOnClickListener(null);
    tvLevel2Clicked = null;
    tvLevel3Clicked.setOnClickListener(null);
    tvLevel3Clicked = null;
  }
}
