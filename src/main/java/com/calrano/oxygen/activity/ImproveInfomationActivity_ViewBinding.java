/*
 * Connects ImproveInfomationActivity's annotated fields to views in its layout and routes clicks
 * on the back icon and the control button to the activity's single onClick. The constructor finds
 * and assigns each view and installs debouncing click listeners. unbind reverses this and may be
 * called only once.
 */
package com.calrano.oxygen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.NoScrollViewPager;

/**
 * Both clickable views share one handler, so the activity tells them apart by view id.
 */
public class ImproveInfomationActivity_ViewBinding implements Unbinder {
  private ImproveInfomationActivity target;

  /**
   * Kept so unbind can remove the click listener from the back icon.
   */
  private View view7f080101;

  private View view7f080313;

  public ImproveInfomationActivity_ViewBinding(ImproveInfomationActivity target) {
    // Binding an Activity searches its whole window decor view for the views.
    this(target, target.getWindow().getDecorView());
  }

  public ImproveInfomationActivity_ViewBinding(final ImproveInfomationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, so a layout without these
    // views fails right at bind time.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view7f080101 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, which keeps a double
    // tap from advancing the wizard twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.vp_container = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vp_container'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_control, "field 'tv_control' and method 'onClick'");
    target.tv_control = Utils.castView(view, R.id.tv_control, "field 'tv_control'", TextView.class);
    view7f080313 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ImproveInfomationActivity target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.vp_container = null;
    target.tv_control = null;

    // Detaching the listeners drops their references to the activity.
    view7f080101.setOnClickListener(null);
    view7f080101 = null;
    view7f080313.setOnClickListener(null);
    view7f080313 = null;
  }
}
