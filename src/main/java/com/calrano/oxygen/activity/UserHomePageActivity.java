/*
 * Hosts a MineFragment for one user, giving it the uid and a from-code of 2. Only one instance
 * stays open: open() broadcasts CLOSE_HOMEPAGE_ACTIVITY locally before starting a new one, and
 * every registered instance finishes itself on that action. The receiver is registered in onCreate
 * after the uid check and unregistered in onDestroy.
 */
package com.calrano.oxygen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gyf.barlibrary.ImmersionBar;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.fragment.MineFragment;

import java.util.Objects;

public class UserHomePageActivity extends BaseSwipeBackActivity {
    private int uid;
    public static final String CLOSE_HOMEPAGE_ACTIVITY = "close_homepage_activity";

    @Override
    public int getContentView() {
        return R.layout.activity_user_home_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = getIntentBundleInt(savedInstanceState, "param_user_id", 0);
        // A missing or non-positive uid, for which the default 0 stands, closes the page before
        // any fragment or receiver is set up.
        if (uid <= 0) {
            finish();
            return;
        }

        MineFragment mineFragment = new MineFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("param_user_id", uid);
        bundle.putInt("param_from", 2);
        mineFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the replace go ahead even if the state has already been
        // saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_home_page, mineFragment).commitAllowingStateLoss();

        IntentFilter filter = new IntentFilter();
        filter.addAction(CLOSE_HOMEPAGE_ACTIVITY);
        // Registered on the application-wide LocalBroadcastManager, the same one that open() sends
        // to.
        LocalBroadcastManager.getInstance(App.getInstance()).registerReceiver(receiver, filter);
    }

    @Override
    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.keyboardEnable(true)
                .statusBarDarkFont(false)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        immersionBar.init();
    }

    @Override
    public void onClick(View v) {
    }

    protected BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.equals(intent.getAction(), CLOSE_HOMEPAGE_ACTIVITY)) {
                UserHomePageActivity.this.finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(App.getInstance()).unregisterReceiver(receiver);
    }

    public static void open(Context context, int uid) {
        // The close action is sent before the new activity exists, so it targets instances that
        // are already open.
        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(new Intent(UserHomePageActivity.CLOSE_HOMEPAGE_ACTIVITY));
        Intent intent = new Intent(context, UserHomePageActivity.class);
        intent.putExtra("param_user_id", uid);
        // NEW_TASK lets callers pass a non-activity context, such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
