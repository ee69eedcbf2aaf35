/*
 * Connects the favorite-lesson screen's fields to views in its layout and routes back-button taps
 * to its onClick. The constructor looks up each view by id and fails if one is missing or of the
 * wrong type. unbind later clears the fields and the click listener, and it may be called only
 * once.
 */
package com.calrano.oxygen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyFavoriteLessonActivity_ViewBinding implements Unbinder {

  private MyFavoriteLessonActivity target;

  private View ivBackView;

  public MyFavoriteLessonActivity_ViewBinding(MyFavoriteLessonActivity target) {
    // Binds against the activity's decor view, so the content layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public MyFavoriteLessonActivity_ViewBinding(final MyFavoriteLessonActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // Taps pass through the library's debouncing listener before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.mul_state_view = Utils.findRequiredViewAsType(source, R.id.mul_state_view, "field 'mul_state_view'", MultiStateView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
    target.rv_favorite_lesson = Utils.findRequiredViewAsType(source, R.id.rv_favorite_lesson, "field 'rv_favorite_lesson'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyFavoriteLessonActivity target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.mul_state_view = null;
    target.refresh_layout = null;
    target.rv_favorite_lesson = null;

    // ivBackView is kept only so that its listener can be detached here.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
