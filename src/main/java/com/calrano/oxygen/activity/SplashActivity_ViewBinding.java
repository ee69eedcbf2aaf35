package com.calrano.oxygen.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;

/**
 * Binds the ad container, the countdown text and the root layout of SplashActivity, and the
 * countdown's click handler. unbind() reverses this and may run only once.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View view1;

  /**
   * Looks up views under the window's decor view, so the content view must already be set.
   */
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    target.adParentLL = Utils.findRequiredViewAsType(source, R.id.ad_parent_ll, "field 'adParentLL'", LinearLayout.class);
    // The countdown is both a field and the skip button.
    view = Utils.findRequiredView(source, R.id.ad_time_tv, "field 'adTime' and method 'onClick'");
    target.adTime = Utils.castView(view, R.id.ad_time_tv, "field 'adTime'", TextView.class);
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_root_container = Utils.findRequiredViewAsType(source, R.id.rl_root_container, "field 'rl_root_container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adParentLL = null;
    target.adTime = null;
    target.rl_root_container = null;

    view1.setOnClickListener(null);
    view1 = null;
  }
}
