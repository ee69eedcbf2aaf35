package com.calrano.oxygen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;

/**
 * Binds the tab, back and indicator views of MotionDataActivity, and four click handlers.
 * unbind() reverses this and may run only once.
 */
public class MotionDataActivity_ViewBinding implements Unbinder {
  private MotionDataActivity target;

  private View view1;

  private View view2;

  private View view3;

  private View view4;

  /**
   * Looks up views under the window's decor view, so the content view must already be set.
   */
  public MotionDataActivity_ViewBinding(MotionDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MotionDataActivity_ViewBinding(final MotionDataActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Each tab is both a field and a click source. A missing id or a non-TextView view throws.
    view = Utils.findRequiredView(source, R.id.tv_type_day, "field 'tv_type_day' and method 'onClick'");
    target.tv_type_day = Utils.castView(view, R.id.tv_type_day, "field 'tv_type_day'", TextView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type_week, "field 'tv_type_week' and method 'onClick'");
    target.tv_type_week = Utils.castView(view, R.id.tv_type_week, "field 'tv_type_week'", TextView.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type_month, "field 'tv_type_month' and method 'onClick'");
    target.tv_type_month = Utils.castView(view, R.id.tv_type_month, "field 'tv_type_month'", TextView.class);
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The indicator is bound as a plain View, so any view type in the layout works here.
    target.v_indicator = Utils.findRequiredView(source, R.id.v_indicator, "field 'v_indicator'");
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MotionDataActivity target = this.target;
    // A second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.tv_type_day = null;
    target.tv_type_week = null;
    target.tv_type_month = null;
    target.v_indicator = null;
    target.view_pager = null;

    // Listeners are removed so the tabs and the back button no longer reference the activity.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
  }
}
