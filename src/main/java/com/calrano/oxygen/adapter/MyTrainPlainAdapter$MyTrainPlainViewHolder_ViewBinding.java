/*
 * Finds the five views of a MyTrainPlainViewHolder row (cover, title, finish text, progress bar
 * and finish icon) by id and expected type and stores them on the holder. unbind clears target
 * before the fields, so a second call finds it null and throws IllegalStateException.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.RoundImageView;

public class MyTrainPlainAdapter$MyTrainPlainViewHolder_ViewBinding implements Unbinder {
  private MyTrainPlainAdapter.MyTrainPlainViewHolder target;

  public MyTrainPlainAdapter$MyTrainPlainViewHolder_ViewBinding(
      MyTrainPlainAdapter.MyTrainPlainViewHolder target, View source) {
    this.target = target;

    target.riv_cover = Utils.findRequiredViewAsType(source, R.id.riv_cover, "field 'riv_cover'", RoundImageView.class);
    target.tv_plain_title = Utils.findRequiredViewAsType(source, R.id.tv_plain_title, "field 'tv_plain_title'", TextView.class);
    target.tv_plain_finish_status = Utils.findRequiredViewAsType(source, R.id.tv_plain_finish_status, "field 'tv_plain_finish_status'", TextView.class);
    // MyTrainPlainAdapter passes a percent to setProgress, so the bar reads as full at 100 only if
    // the layout's max is 100.
    target.pb_plain_finish = Utils.findRequiredViewAsType(source, R.id.pb_plain_finish, "field 'pb_plain_finish'", ProgressBar.class);
    target.iv_plain_finish = Utils.findRequiredViewAsType(source, R.id.iv_plain_finish, "field 'iv_plain_finish'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyTrainPlainAdapter.MyTrainPlainViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.riv_cover = null;
    target.tv_plain_title = null;
    target.tv_plain_finish_status = null;
    target.pb_plain_finish = null;
    target.iv_plain_finish = null;
  }
}
