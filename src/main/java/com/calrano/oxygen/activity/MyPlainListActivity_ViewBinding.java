/*
 * Binds the activity's view fields from a root view by id, casting each view to its field type and
 * throwing if any is missing. It also routes back-button clicks to the activity's onClick through
 * a debouncing listener. The one-argument constructor uses the window's decor view as the root.
 * unbind nulls the fields and detaches the click listener, and a second call throws.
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

public class MyPlainListActivity_ViewBinding implements Unbinder {
  private MyPlainListActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View view2131230977;

  public MyPlainListActivity_ViewBinding(MyPlainListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyPlainListActivity_ViewBinding(final MyPlainListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view2131230977 = view;
    // Debouncing drops rapid repeated clicks, so finish is not run several times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_key_switch = Utils.findRequiredViewAsType(source, R.id.iv_key_switch, "field 'iv_key_switch'", ImageView.class);
    target.mul_state_view = Utils.findRequiredViewAsType(source, R.id.mul_state_view, "field 'mul_state_view'", MultiStateView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
    target.rv_lesson_or_plain_list = Utils.findRequiredViewAsType(source, R.id.rv_lesson_or_plain_list, "field 'rv_lesson_or_plain_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyPlainListActivity target = this.target;
    // Clearing target first makes any second unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.iv_key_switch = null;
    target.mul_state_view = null;
    target.refresh_layout = null;
    target.rv_lesson_or_plain_list = null;

    view2131230977.setOnClickListener(null);
    view2131230977 = null;
  }
}
