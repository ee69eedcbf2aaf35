/*
 * Connects UserInfoEditActivity's view fields and click handling to its layout. The constructor
 * looks up each required view under source and assigns nine fields. It routes clicks on eight
 * views, the back icon and seven rl_set rows, to target.onClick through debouncing listeners. The
 * view7f fields keep those eight views so unbind can detach the listeners. unbind clears
 * everything once, and a second call throws.
 */
package com.calrano.oxygen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrano.oxygen.R;
import com.calrano.oxygen.view.CircleImageView;

public class UserInfoEditActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind. It is nulled there and used as the "already unbound" marker.
     */
    private UserInfoEditActivity target;

    private View view7f080101;
    private View view7f0801dd;
    private View view7f0801de;
    private View view7f0801db;
    private View view7f0801df;
    private View view7f0801da;
    private View view7f0801dc;
    private View view7f0801e0;

    public UserInfoEditActivity_ViewBinding(UserInfoEditActivity target) {
        // Searches the whole window's decor view when no root view is given.
        this(target, target.getWindow().getDecorView());
    }

    public UserInfoEditActivity_ViewBinding(final UserInfoEditActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, using the description text in its message, if the layout lacks
        // this id.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        view7f080101 = view;
        // Debouncing suppresses rapid repeated clicks before forwarding to the activity's single
        // onClick, which has to switch on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.civ_user_icon = Utils.findRequiredViewAsType(source, R.id.civ_user_icon, "field 'civ_user_icon'", CircleImageView.class);
        target.tv_user_nickname = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'tv_user_nickname'", TextView.class);
        target.tv_user_gender = Utils.findRequiredViewAsType(source, R.id.tv_user_gender, "field 'tv_user_gender'", TextView.class);
        target.tv_user_birthday = Utils.findRequiredViewAsType(source, R.id.tv_user_birthday, "field 'tv_user_birthday'", TextView.class);
        target.tv_user_height = Utils.findRequiredViewAsType(source, R.id.tv_user_height, "field 'tv_user_height'", TextView.class);
        target.tv_user_weight = Utils.findRequiredViewAsType(source, R.id.tv_user_weight, "field 'tv_user_weight'", TextView.class);
        target.tv_user_sign = Utils.findRequiredViewAsType(source, R.id.tv_user_sign, "field 'tv_user_sign'", TextView.class);
        // The rows are used only as click targets, so they are kept just in the view7f fields for
        // unbind.
        view = Utils.findRequiredView(source, R.id.rl_set_icon, "method 'onClick'");
        view7f0801dd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_set_nickname, "method 'onClick'");
        view7f0801de = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_set_gender, "method 'onClick'");
        view7f0801db = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_set_sign, "method 'onClick'");
        view7f0801df = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_set_birthday, "method 'onClick'");
        view7f0801da = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_set_height, "method 'onClick'");
        view7f0801dc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_set_weight, "method 'onClick'");
        view7f0801e0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        UserInfoEditActivity target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so any later unbind call hits the guard above.
        this.target = null;

        target.iv_back = null;
        target.tv_title = null;
        target.civ_user_icon = null;
        target.tv_user_nickname = null;
        target.tv_user_gender = null;
        target.tv_user_birthday = null;
        target.tv_user_height = null;
        target.tv_user_weight = null;
        target.tv_user_sign = null;

        // Removing listeners drops the anonymous listeners' references to the activity, so the
        // views no longer keep it reachable.
        view7f080101.setOnClickListener(null);
        view7f080101 = null;
        view7f0801dd.setOnClickListener(null);
        view7f0801dd = null;
        view7f0801de.setOnClickListener(null);
        view7f0801de = null;
        view7f0801db.setOnClickListener(null);
        view7f0801db = null;
        view7f0801df.setOnClickListener(null);
        view7f0801df = null;
        view7f0801da.setOnClickListener(null);
        view7f0801da = null;
        view7f0801dc.setOnClickListener(null);
        view7f0801dc = null;
        view7f0801e0.setOnClickListener(null);
        view7f0801e0 = null;
    }
}
