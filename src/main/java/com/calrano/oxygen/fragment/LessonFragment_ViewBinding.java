/*
 * Binds the lesson fragment's tab layout, view pager and search text view, and routes search
 * clicks to the fragment's onClick through a debouncing listener. The search view is also kept
 * here so unbind can detach its click listener as well as null the fragment's fields.
 */
package com.calrano.oxygen.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.calrano.oxygen.R;

public class LessonFragment_ViewBinding implements Unbinder {
  private LessonFragment target;

  /**
   * Held separately from target.tv_search so the listener can still be removed after the fragment
   * field is nulled.
   */
  private View tvSearchView;

  public LessonFragment_ViewBinding(final LessonFragment target, View source) {
    this.target = target;

    target.tab_category = Utils.findRequiredViewAsType(source, R.id.tab_category, "field 'tab_category'", XTabLayout.class);
    target.vp_category = Utils.findRequiredViewAsType(source, R.id.vp_category, "field 'vp_category'", ViewPager.class);
    View view;
    // The same view supplies both the tv_search field and the click handler, so the error text
    // names both.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tv_search' and method 'onClick'");
    target.tv_search = Utils.castView(view, R.id.tv_search, "field 'tv_search'", TextView.class);
    tvSearchView = view;
    // DebouncingOnClickListener ignores clicks that follow another too closely, so a fast double
    // tap opens the search page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LessonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab_category = null;
    target.vp_category = null;
    target.tv_search = null;

    // Detaching the listener stops the view's click handler from calling into the unbound
    // fragment.
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
