/*
 * Binds the three views of GenderAndBirthdayFragment from an inflated layout and routes their
 * clicks to the fragment's onClick. The constructor finds each view by id, fails through
 * Utils.findRequiredView if one is missing, and casts it into the fragment's field. It also keeps
 * its own reference to each view so unbind can later detach the listener. unbind may succeed only
 * once per binding.
 */
package com.calrano.oxygen.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;

public class GenderAndBirthdayFragment_ViewBinding implements Unbinder {
  private GenderAndBirthdayFragment target;

  private View view2131231524;

  private View view2131231522;

  private View view2131230916;

  @UiThread
  public GenderAndBirthdayFragment_ViewBinding(final GenderAndBirthdayFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_gender_male, "field 'tv_gender_male' and method 'onClick'");
    target.tv_gender_male = Utils.castView(view, R.id.tv_gender_male, "field 'tv_gender_male'", TextView.class);
    view2131231524 = view;
    // ButterKnife's DebouncingOnClickListener drops a click that follows another too closely, so a
    // double tap does not open two pickers or toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gender_female, "field 'tv_gender_female' and method 'onClick'");
    target.tv_gender_female = Utils.castView(view, R.id.tv_gender_female, "field 'tv_gender_female'", TextView.class);
    view2131231522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_birthday_select, "field 'et_birthday_select' and method 'onClick'");
    target.et_birthday_select = Utils.castView(view, R.id.et_birthday_select, "field 'et_birthday_select'", EditText.class);
    view2131230916 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GenderAndBirthdayFragment target = this.target;
    // A second call throws rather than silently doing nothing, because target was set to null by
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_gender_male = null;
    target.tv_gender_female = null;
    target.et_birthday_select = null;

    // The listeners are removed from the kept views as well, because each anonymous listener
    // captures target and would otherwise keep referencing the fragment through those views.
    view2131231524.setOnClickListener(null);
    view2131231524 = null;
    view2131231522.setOnClickListener(null);
    view2131231522 = null;
    view2131230916.setOnClickListener(null);
    view2131230916 = null;
  }
}
