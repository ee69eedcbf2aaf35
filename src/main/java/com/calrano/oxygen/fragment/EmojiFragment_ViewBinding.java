/*
 * Binds the emoji grid and delete button into EmojiFragment. It routes the delete button's clicks
 * to onViewClick and its long clicks to onViewLongClick. unbind clears both fields and both
 * listeners, and throws if called a second time.
 */
package com.calrano.oxygen.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;

public class EmojiFragment_ViewBinding implements Unbinder {
  private EmojiFragment target;

  private View ivDeleteView;

  public EmojiFragment_ViewBinding(final EmojiFragment target, View source) {
    this.target = target;

    View view;
    target.page_grid = Utils.findRequiredViewAsType(source, R.id.page_grid, "field 'page_grid'", GridView.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'iv_delete', method 'onViewClick', and method 'onViewLongClick'");
    target.iv_delete = Utils.castView(view, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The long-click result is passed through unchanged; onViewLongClick always returns true,
    // which consumes the press.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onViewLongClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EmojiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.page_grid = null;
    target.iv_delete = null;

    // Both listeners are removed from the kept view, because the fragment's iv_delete field has
    // already been nulled.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView.setOnLongClickListener(null);
    ivDeleteView = null;
  }
}
