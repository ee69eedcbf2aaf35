/*
 * Binds the add-entry text view of MyLessonSheetAddAdapter.AddHolder to its row view by id and
 * type, and clears that reference on unbind, which throws if called a second time.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;

public class MyLessonSheetAddAdapter$AddHolder_ViewBinding implements Unbinder {
  private MyLessonSheetAddAdapter.AddHolder target;

  public MyLessonSheetAddAdapter$AddHolder_ViewBinding(MyLessonSheetAddAdapter.AddHolder target,
      View source) {
    this.target = target;

    target.tv_add = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tv_add'", TextView.class);
  }

  @Override
  public void unbind() {
    MyLessonSheetAddAdapter.AddHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_add = null;
  }
}
