/*
 * Connects the views of ResLikeEditActivity to its fields and click handler. Each view is looked
 * up by id in the source view and cast to the field's type. Three of the views (back, top, delete)
 * get a debounced click listener that calls target.onClick, so the activity tells them apart by
 * view id. unbind undoes this: it nulls the activity's fields and removes the listeners, and it
 * may run only once.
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

public class ResLikeEditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ResLikeEditActivity target;

  private View ivBackView;

  private View tvTopView;

  private View tvDeleteView;

  public ResLikeEditActivity_ViewBinding(ResLikeEditActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public ResLikeEditActivity_ViewBinding(final ResLikeEditActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // ButterKnife's debouncing listener drops a click that comes while another one is still being
    // handled. This one and the two below all forward to the same target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_like_container = Utils.findRequiredViewAsType(source, R.id.rv_like_container, "field 'rv_like_container'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_top, "field 'tv_top' and method 'onClick'");
    target.tv_top = Utils.castView(view, R.id.tv_top, "field 'tv_top'", TextView.class);
    tvTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onClick'");
    target.tv_delete = Utils.castView(view, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResLikeEditActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.rv_like_container = null;
    target.tv_top = null;
    target.tv_delete = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvTopView.setOnClickListener(null);
    tvTopView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
