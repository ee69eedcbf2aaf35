/*
 * Binds LoginActivity's TextureView and protocol TextView by id and routes clicks on the
 * rl_wx_login view to onClick, failing at once if a required view is absent. unbind clears those
 * fields and the click listener and may run only once.
 */
package com.calrano.oxygen.activity;

import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View rlWxLoginView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.og_texture_view = Utils.findRequiredViewAsType(source, R.id.og_texture_view, "field 'og_texture_view'", TextureView.class);
    target.tv_user_protocol = Utils.findRequiredViewAsType(source, R.id.tv_user_protocol, "field 'tv_user_protocol'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_wx_login, "method 'onClick'");
    rlWxLoginView = view;
    // DebouncingOnClickListener drops taps that arrive too close together, so a quick double tap
    // does not start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first call nulls target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.og_texture_view = null;
    target.tv_user_protocol = null;

    rlWxLoginView.setOnClickListener(null);
    rlWxLoginView = null;
  }
}
