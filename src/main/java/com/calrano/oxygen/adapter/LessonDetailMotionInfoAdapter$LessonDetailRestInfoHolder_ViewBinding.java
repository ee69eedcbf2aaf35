/*
 * Connects the rest row holder's single text field to its view in the inflated row, and nulls it
 * on unbind.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;

public class LessonDetailMotionInfoAdapter$LessonDetailRestInfoHolder_ViewBinding implements Unbinder {
  private LessonDetailMotionInfoAdapter.LessonDetailRestInfoHolder target;

  @UiThread
  public LessonDetailMotionInfoAdapter$LessonDetailRestInfoHolder_ViewBinding(
      LessonDetailMotionInfoAdapter.LessonDetailRestInfoHolder target, View source) {
    this.target = target;

    // This throws when the row layout has no tv_rest_info view, or when that view is not a
    // TextView.
    target.tv_rest_info = Utils.findRequiredViewAsType(source, R.id.tv_rest_info, "field 'tv_rest_info'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonDetailMotionInfoAdapter.LessonDetailRestInfoHolder target = this.target;
    // Calling unbind twice fails here, because the target reference is dropped by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_rest_info = null;
  }
}
