/*
 * Connects the profile screen's layout to MineFragment by finding twenty views by id, storing each
 * in a field of the fragment, and attaching click listeners to fifteen views that all forward to
 * the fragment's single onClick. The constructor does all binding at once, so it must run after
 * the layout that contains every id has been inflated into source. unbind undoes the constructor:
 * it clears the fragment's view fields, detaches every listener and drops the held views. The
 * fragment should call unbind once, when its views go away, so neither side keeps the other's
 * views alive.
 */
package com.calrano.oxygen.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.calrano.oxygen.R;
import com.calrano.oxygen.view.CircleImageView;
import com.calrano.oxygen.view.ShadowRelativeLayout;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private MineFragment target;

  /**
   * Each click field keeps the view that got a listener, so unbind can detach that listener even
   * for views the fragment never stores in a field of its own.
   */
  private View backClickView;

  private View settingClickView;

  private View userCoverClickView;

  private View userNameClickView;

  private View userSignatureClickView;

  private View followClickView;

  private View goLoginClickView;

  private View userInfoClickView;

  private View myCollectionClickView;

  private View attentionClickView;

  private View otherClickView;

  private View commentClickView;

  private View motionLevelClickView;

  private View motionDataClickView;

  private View healthDataClickView;

  /**
   * Each required lookup throws IllegalStateException if the id is missing from source, naming the
   * field or method from the description string, so a layout change that drops an id fails here at
   * bind time rather than later with a null field.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Reused scratch variable: each clickable view is looked up once, then cast, stored and given
    // its listener from the same reference.
    View view;
    target.rl_title_container = Utils.findRequiredViewAsType(source, R.id.rl_title_container, "field 'rl_title_container'", RelativeLayout.class);
    // A view that is both a field and a click target is found untyped first, then cast, so the
    // same instance gets the listener and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    backClickView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the main thread runs
    // the re-enable it posted after the previous click, so quick double taps reach onClick once;
    // onClick must tell the views apart by the View argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'iv_setting' and method 'onClick'");
    target.iv_setting = Utils.castView(view, R.id.iv_setting, "field 'iv_setting'", ImageView.class);
    settingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Lookups with no listener are plain typed finds; a wrong view class in the layout makes the
    // cast fail here with the field name in the message.
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.civ_user_cover, "field 'civ_user_cover' and method 'onClick'");
    target.civ_user_cover = Utils.castView(view, R.id.civ_user_cover, "field 'civ_user_cover'", CircleImageView.class);
    userCoverClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name' and method 'onClick'");
    target.tv_user_name = Utils.castView(view, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    userNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_signature, "field 'tv_user_signature' and method 'onClick'");
    target.tv_user_signature = Utils.castView(view, R.id.tv_user_signature, "field 'tv_user_signature'", TextView.class);
    userSignatureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tv_follow' and method 'onClick'");
    target.tv_follow = Utils.castView(view, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    followClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_go_login, "field 'iv_go_login' and method 'onClick'");
    target.iv_go_login = Utils.castView(view, R.id.iv_go_login, "field 'iv_go_login'", ImageView.class);
    goLoginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_today_consume = Utils.findRequiredViewAsType(source, R.id.tv_today_consume, "field 'tv_today_consume'", TextView.class);
    // Bound as a plain View because the fragment field needs no narrower type.
    target.v_middle_divider = Utils.findRequiredView(source, R.id.v_middle_divider, "field 'v_middle_divider'");
    target.mine_about_layout = Utils.findRequiredViewAsType(source, R.id.mine_about_layout, "field 'mine_about_layout'", ShadowRelativeLayout.class);
    target.shadow_layout = Utils.findRequiredViewAsType(source, R.id.shadow_layout, "field 'shadow_layout'", ShadowRelativeLayout.class);
    target.tv_attention_count = Utils.findRequiredViewAsType(source, R.id.tv_attention_count, "field 'tv_attention_count'", TextView.class);
    target.tv_motion_level_value = Utils.findRequiredViewAsType(source, R.id.tv_motion_level_value, "field 'tv_motion_level_value'", TextView.class);
    target.iv_comment_red_point = Utils.findRequiredViewAsType(source, R.id.iv_comment_red_point, "field 'iv_comment_red_point'", ImageView.class);
    target.rl_tab_container = Utils.findRequiredViewAsType(source, R.id.rl_tab_container, "field 'rl_tab_container'", RelativeLayout.class);
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", XTabLayout.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    // Views from here on only forward clicks; the fragment keeps no field for them, so the click
    // field below is their only reference.
    view = Utils.findRequiredView(source, R.id.rl_user_info, "method 'onClick'");
    userInfoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_my_collection, "method 'onClick'");
    myCollectionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_attention, "method 'onClick'");
    attentionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_other, "method 'onClick'");
    otherClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_comment, "method 'onClick'");
    commentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_motion_level, "method 'onClick'");
    motionLevelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_motion_data, "method 'onClick'");
    motionDataClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_health_data, "method 'onClick'");
    healthDataClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Reverses the constructor; the fragment must not touch its bound views after this, since every
   * one of them is null.
   */
  @Override
  public void unbind() {
    MineFragment target = this.target;
    // Guards against a double unbind: the second call finds target already null and throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding itself no longer holds the fragment even if a later
    // step throws.
    this.target = null;

    target.rl_title_container = null;
    target.iv_back = null;
    target.tv_title = null;
    target.iv_setting = null;
    target.app_bar_layout = null;
    target.civ_user_cover = null;
    target.tv_user_name = null;
    target.tv_user_signature = null;
    target.tv_follow = null;
    target.iv_go_login = null;
    target.tv_today_consume = null;
    target.v_middle_divider = null;
    target.mine_about_layout = null;
    target.shadow_layout = null;
    target.tv_attention_count = null;
    target.tv_motion_level_value = null;
    target.iv_comment_red_point = null;
    target.rl_tab_container = null;
    target.tab_layout = null;
    target.view_pager = null;

    // Listeners are removed so the views no longer hold the anonymous listeners, and through them
    // the fragment; the held views are then dropped.
    backClickView.setOnClickListener(null);
    backClickView = null;
    settingClickView.setOnClickListener(null);
    settingClickView = null;
    userCoverClickView.setOnClickListener(null);
    userCoverClickView = null;
    userNameClickView.setOnClickListener(null);
    userNameClickView = null;
    userSignatureClickView.setOnClickListener(null);
    userSignatureClickView = null;
    followClickView.setOnClickListener(null);
    followClickView = null;
    goLoginClickView.setOnClickListener(null);
    goLoginClickView = null;
    userInfoClickView.setOnClickListener(null);
    userInfoClickView = null;
    myCollectionClickView.setOnClickListener(null);
    myCollectionClickView = null;
    attentionClickView.setOnClickListener(null);
    attentionClickView = null;
    otherClickView.setOnClickListener(null);
    otherClickView = null;
    commentClickView.setOnClickListener(null);
    commentClickView = null;
    motionLevelClickView.setOnClickListener(null);
    motionLevelClickView = null;
    motionDataClickView.setOnClickListener(null);
    motionDataClickView = null;
    healthDataClickView.setOnClickListener(null);
    healthDataClickView = null;
  }
}
