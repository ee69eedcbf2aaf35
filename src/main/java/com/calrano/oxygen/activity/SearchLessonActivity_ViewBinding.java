/*
 * Looks up the lesson search screen's views under a root view, stores them in the activity's
 * fields, and sends clicks on the cancel text, the input clear icon and the history clear icon to
 * the activity's single onClick. The constructor does all binding at once. unbind reverses it by
 * nulling the activity fields and detaching the three listeners, and it may run only once per
 * instance. The one-argument constructor uses the activity window's decor view as the root.
 */
package com.calrano.oxygen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.FlowLayout;
import com.calrano.oxygen.view.SwitchFlowLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchLessonActivity_ViewBinding implements Unbinder {
  private SearchLessonActivity target;

  /**
   * view1, view2 and view3 hold the cancel text, the input clear icon and the history clear icon,
   * in that order, so unbind can remove their listeners.
   */
  private View view1;

  private View view2;

  private View view3;

  public SearchLessonActivity_ViewBinding(SearchLessonActivity target) {
    // The decor view is searched, so the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public SearchLessonActivity_ViewBinding(final SearchLessonActivity target, View source) {
    this.target = target;

    // Each Butter Knife required lookup throws if the id is missing under source or the view has a
    // different type, so the layout must contain every id used here.
    target.rl_root_container = Utils.findRequiredViewAsType(source, R.id.rl_root_container, "field 'rl_root_container'", RelativeLayout.class);
    target.et_search_content = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'et_search_content'", EditText.class);
    // The quoted description names both the field and the click method and is used only in the
    // error message when the lookup fails.
    View view = Utils.findRequiredView(source, R.id.tv_search_cancel, "field 'tv_search_cancel' and method 'onClick'");
    target.tv_search_cancel = Utils.castView(view, R.id.tv_search_cancel, "field 'tv_search_cancel'", TextView.class);
    view1 = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive while one is still being
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_search_local = Utils.findRequiredViewAsType(source, R.id.rl_search_local, "field 'rl_search_local'", RelativeLayout.class);
    target.fl_local_container = Utils.findRequiredViewAsType(source, R.id.fl_local_container, "field 'fl_local_container'", SwitchFlowLayout.class);
    target.fl_hot_container = Utils.findRequiredViewAsType(source, R.id.fl_hot_container, "field 'fl_hot_container'", FlowLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_et_clear, "field 'iv_et_clear' and method 'onClick'");
    target.iv_et_clear = Utils.castView(view, R.id.iv_et_clear, "field 'iv_et_clear'", ImageView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_search_history = Utils.findRequiredViewAsType(source, R.id.ll_search_history, "field 'll_search_history'", LinearLayout.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
    target.rv_search_lesson = Utils.findRequiredViewAsType(source, R.id.rv_search_lesson, "field 'rv_search_lesson'", RecyclerView.class);
    target.rl_empty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rl_empty'", RelativeLayout.class);
    // This icon is bound only for its click, since the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.iv_clear_local, "method 'onClick'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchLessonActivity target = this.target;
    // target was nulled by the first call, so a second unbind fails loudly here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_root_container = null;
    target.et_search_content = null;
    target.tv_search_cancel = null;
    target.rl_search_local = null;
    target.fl_local_container = null;
    target.fl_hot_container = null;
    target.iv_et_clear = null;
    target.ll_search_history = null;
    target.refresh_layout = null;
    target.rv_search_lesson = null;
    target.rl_empty = null;

    // The anonymous listeners capture target, so they must be removed to stop the views from
    // keeping the activity reachable.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
  }
}
