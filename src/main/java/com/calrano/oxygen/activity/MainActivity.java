/*
 * Hosts the main screen's three tabs: a pager fed by MainFragmentAdapter and three labels whose
 * tags 0, 1 and 2 are the page indexes. onCreate chooses the starting tab. Without the cached home
 * response it opens page 1. Otherwise loadCache reads that cache on a worker thread and opens page
 * 0 only for a logged-in user whose cached result has history or plans. changeFragmentWithIndex
 * moves the pager, keeps the label selection in step and records the tab event. The activity also
 * shows FollowLessonManager's unread counts as red dots, checks once per instance on resume
 * whether the extended profile needs completing, and needs two back presses within five seconds to
 * leave.
 */
package com.calrano.oxygen.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.adapter.MainFragmentAdapter;
import com.calrano.oxygen.bean.UserInfo;
import com.calrano.oxygen.listener.DialogListener;
import com.calrano.oxygen.manager.CommonDataManager;
import com.calrano.oxygen.manager.FollowLessonManager;
import com.calrano.oxygen.manager.UmengManager;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.BaseResp;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.utils.CacheUtil;
import com.calrano.oxygen.utils.CheckUtil;
import com.calrano.oxygen.utils.DialogUtils;
import com.calrano.oxygen.utils.LogUtil;
import com.calrano.oxygen.utils.SPUtils;
import com.calrano.oxygen.utils.SessionUtil;
import com.calrano.oxygen.utils.SystemUtil;
import com.calrano.oxygen.utils.ToastUtil;
import com.calrano.oxygen.view.NoScrollViewPager;
import com.tedpark.tedpermission.rx2.TedRx2Permission;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity implements FollowLessonManager.RedPointListener {
    @BindView(R.id.tv_train)
    TextView tv_train;
    @BindView(R.id.tv_lesson)
    TextView tv_lesson;
    @BindView(R.id.iv_lesson_red_dot)
    ImageView iv_lesson_red_dot;
    @BindView(R.id.iv_mine_red_dot)
    ImageView iv_mine_red_dot;
    @BindView(R.id.tv_mine)
    TextView tv_mine;
    @BindView(R.id.vp_container)
    NoScrollViewPager vp_container;
    private MainFragmentAdapter adapter;
    /**
     * Starts at -1, so the first changeFragmentWithIndex call is never skipped as a repeat of the
     * current tab, whatever its index.
     */
    private int currentIndex = -1;
    /**
     * Tab labels in page order. The list position, the view tag and the pager index must agree,
     * because changeFragmentWithIndex uses one index for all three.
     */
    private List<TextView> textViewList = new ArrayList<>();
    /**
     * Forces the lesson tab once after the cache loads and is then cleared; only the presence of
     * the key matters, not its value.
     */
    private boolean showFollow = false;
    /**
     * Keeps the profile check in onResume to at most one run per activity instance.
     */
    private boolean improveNotice = false;
    private boolean hasShowNotify = false;
    /**
     * True for five seconds after a first back press; a second press in that window leaves.
     */
    private boolean canExit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showFollow = (CommonDataManager.getInstance().containKey("showFollow")) ? true : false;
        adapter = new MainFragmentAdapter(getSupportFragmentManager());
        // With only three pages, a limit of 3 keeps every page alive, so switching tabs never
        // recreates a page's fragment.
        vp_container.setOffscreenPageLimit(3);
        tv_train.setTag(0);
        textViewList.add(tv_train);
        tv_lesson.setTag(1);
        textViewList.add(tv_lesson);
        tv_mine.setTag(2);
        textViewList.add(tv_mine);
        // In both branches the adapter is attached just before the first tab is chosen. With a
        // cache, both steps wait for the asynchronous read.
        if (SPUtils.contains(App.getInstance(), "CACHE_TRAIN_FRAGMENT")) {
            loadCache();
        } else {
            vp_container.setAdapter(adapter);
            changeFragmentWithIndex(1);
        }

        // Registration comes before init, so the activity is already listening when the manager
        // starts. The manager is given this activity's subscription set, so its work is tracked
        // alongside the activity's own requests.
        FollowLessonManager.getInstance().registerListener(this);
        FollowLessonManager.getInstance().init(mSubscriptions);
    }

    /**
     * Reads the cached home response on a new thread and picks the starting tab on the main
     * thread; every outcome, including a read error, attaches the adapter before changing tab.
     */
    private void loadCache() {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<RespBody.HomeInfoResp>() {
            @Override
            public void call(Subscriber<? super RespBody.HomeInfoResp> subscriber) {
                try {
                    // An exception while reading or casting the cache goes to onError, which falls
                    // back to tab 1.
                    subscriber.onNext((RespBody.HomeInfoResp) CacheUtil.getCache(App.getInstance(), "CACHE_TRAIN_FRAGMENT", RespBody.HomeInfoResp.class));
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RespBody.HomeInfoResp>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                vp_container.setAdapter(adapter);
                changeFragmentWithIndex(1);
            }

            @Override
            public void onNext(RespBody.HomeInfoResp resp) {
                vp_container.setAdapter(adapter);
                // A pending follow request overrides the cached data and is consumed, so it
                // applies only once.
                if (showFollow) {
                    showFollow = false;
                    changeFragmentWithIndex(1);
                    return;
                }

                if (resp != null && resp.getResult() != null && !resp.isError()) {
                    // For example, a logged-in user whose cached result has a non-empty history
                    // but no plans opens on tab 0. A logged-out user, or a cached error response,
                    // opens on tab 1.
                    if (SessionUtil.isLogin(App.getInstance()) && (!CheckUtil.isEmpty(resp.getResult().getHistory()) || !CheckUtil.isEmpty(resp.getResult().getPlans()))) {
                        changeFragmentWithIndex(0);
                    } else {
                        changeFragmentWithIndex(1);
                    }
                } else {
                    changeFragmentWithIndex(1);
                }
            }
        });
        mSubscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate, so the manager no longer calls updateRedPoint on
        // this destroyed activity.
        FollowLessonManager.getInstance().unRegisterListener(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    @OnClick({R.id.tv_train, R.id.tv_lesson, R.id.tv_mine})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_lesson || view.getId() == R.id.tv_mine) {
            changeFragmentWithIndex((int) view.getTag());
            changeStatusBarMode((int) view.getTag());
        } else if (view.getId() == R.id.tv_train) {
            if (!SessionUtil.isLogin(App.getInstance(), true)) {
                return;
            }
            changeFragmentWithIndex((int) view.getTag());
            changeStatusBarMode((int) view.getTag());
        }
    }

    /**
     * Selects the label at index, deselects the others, moves the pager and logs an analytics
     * event for tabs 0 and 1 only. The index must be 0 to 2 or textViewList.get throws. Repeating
     * the current index does nothing, so no duplicate event is sent.
     */
    public void changeFragmentWithIndex(int index) {
        if (currentIndex == index) {
            return;
        }
        textViewList.get(index).setSelected(true);
        for (int i = 0; i < textViewList.size(); i++) {
            if (i != index) {
                textViewList.get(i).setSelected(false);
            }
        }
        currentIndex = index;
        vp_container.setCurrentItem(currentIndex);
        if (currentIndex == 0) {
            UmengManager.get().onEvent("TRAIN_TAB");
        } else if (currentIndex == 1) {
            UmengManager.get().onEvent("LESSON_TAB");
        }
    }

    private void changeStatusBarMode(int index) {
        // The bar is rebuilt rather than updated: the old instance is destroyed before a new one
        // is bound. Tabs 0 and 1 get dark status-bar text and tab 2 gets light text; the keyboard
        // settings are reapplied each time.
        immersionBar.destroy();
        immersionBar = ImmersionBar.with(this);
        immersionBar.keyboardEnable(true).statusBarDarkFont(index != 2).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        immersionBar.init();
    }

    /**
     * Asks for phone-state, storage and fine-location permissions. Both result handlers are empty,
     * so the outcome changes nothing beyond what the permission library itself displays.
     */
    private void requesSelfPermission() {
        TedRx2Permission.with(this).setDeniedMessage("您拒绝了SD卡或电话权限，部分功能无法使用，请在【设置】中开启")
              .setPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
              .setGotoSettingButtonText("设置")
              .setDeniedCloseButtonText("关闭")
              .request()
              .subscribe(tedPermissionResult -> {
                          if (tedPermissionResult.isGranted()) {

                          }
                      },
                      throwable -> {

                      });
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (vp_container != null && adapter != null) {
            // Each resume marks the page the pager is showing as visible to the user again.
            adapter.getItem(vp_container.getCurrentItem()).setUserVisibleHint(true);
        }

        // Runs only for a logged-in user whose profile is not marked complete. The 500 ms delay
        // posts the request through a view's handler instead of running it inside onResume.
        if (!improveNotice && SessionUtil.isLogin(App.getInstance(), false) && !SessionUtil.hasImproveInfomation(App.getInstance())) {
            improveNotice = true;
            iv_lesson_red_dot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getUserExtensionInfo();
                }
            }, 500);
        }

        // Replays the manager's last counts, so the dots are correct after returning to this
        // screen even if no update arrived while it was paused.
        if (FollowLessonManager.getInstance().getMessageInfo() != null) {
            updateRedPoint(FollowLessonManager.getInstance().getMessageInfo());
        }
    }


    /**
     * 判断通知权限是否打开
     */
    private void updateNotificationState() {
        // The shown flag is read from storage on each call and saved before the jump, so the
        // settings screen opens at most once across app runs while notifications stay disabled.
        hasShowNotify = (boolean) SPUtils.get(App.getInstance(), "CACHE_NOTIFY_SHOW", false);
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled() && !hasShowNotify) {
            hasShowNotify = true;
            SPUtils.put(App.getInstance(), "CACHE_NOTIFY_SHOW", true);
            jumpNotificationSettings();
        }
    }

    /**
     * 跳转到通知栏设置界面
     */
    private void jumpNotificationSettings() {
        try {
            // The package and uid are sent under both the platform extra keys and the
            // app_package/app_uid keys. FLAG_ACTIVITY_NEW_TASK is required because the base
            // context, not the activity, starts the intent.
            Intent localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            localIntent.putExtra("android.provider.extra.APP_PACKAGE", this.getBaseContext().getPackageName());
            localIntent.putExtra("android.provider.extra.CHANNEL_ID", this.getBaseContext().getApplicationInfo().uid);
            localIntent.putExtra("app_package", this.getBaseContext().getPackageName());
            localIntent.putExtra("app_uid", this.getBaseContext().getApplicationInfo().uid);
            // 小米6 机型特殊处理
            if ("MI 6".equals(Build.MODEL)) {
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", this.getBaseContext().getPackageName(), null);
                localIntent.setData(uri);
                localIntent.setAction("com.android.settings/.SubSettings");
            }
            this.getBaseContext().startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            //出现异常则跳转到应用设置界面
            Intent localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", this.getBaseContext().getPackageName(), null);
            localIntent.setData(uri);
            this.getBaseContext().startActivity(localIntent);
        }
    }

    /**
     * Fetches the extended profile on a new thread and handles the reply on the main thread.
     * Returns silently when offline or logged out, and shows a toast when the key has no URL.
     */
    public void getUserExtensionInfo() {
        if (!SystemUtil.isNetworkReachable(App.getInstance(), false)) {
            return;
        }
        if (!SessionUtil.isLogin(App.getInstance())) {
            return;
        }
        String url = UrlManager.get().getUrlByKey("USER_GET_USERDATA");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(App.getInstance(), "接口地址错误");
            return;
        }
        UserInfo session = SessionUtil.getSession(App.getInstance());
        // A missing session sends an empty signature.
        Subscription subscription = NetClient.getApi().getUserExtensionInfo(url, session == null ? "" : session.getSig()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Subscriber<RespBody.UserExtensionInfoResp>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    ToastUtil.toast(App.getInstance(), "数据获取失败");
                    LogUtil.exception(e);
                }
            }

            @Override
            public void onNext(RespBody.UserExtensionInfoResp userExtensionInfoResp) {
                DialogUtils.hideLoadingDialog();
                if (!BaseResp.isSuccess(App.getInstance(), userExtensionInfoResp)) {
                    return;
                }
                if (!BaseResp.isSuccess(App.getInstance(), userExtensionInfoResp)) {
                    return;
                }
                if (userExtensionInfoResp != null && userExtensionInfoResp.getResult() != null) {
                    // A height above zero counts as a completed profile; for example, 170 marks
                    // the session done so later resumes skip the check, while 0 shows the dialog.
                    if (userExtensionInfoResp.getResult().height > 0) {
                        SessionUtil.setFinishImproveInfomation(App.getInstance());
                    } else {
                        showNotifyDialog();
                    }
                }
            }
        });
        mSubscriptions.add(subscription);
    }

    /**
     * Confirm opens ImproveInfomationActivity with launWherelogin false; cancel does nothing.
     * improveNotice stays true, so this activity instance does not show the dialog again.
     */
    private void showNotifyDialog() {
        DialogUtils.showImproveInfoDialog(this, new DialogListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(MainActivity.this, ImproveInfomationActivity.class);
                intent.putExtra("launWherelogin", false);
                startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // For example, presses at 0 s and 3 s leave the screen. A second press at 6 s comes after
        // the reset, so it only arms the flag and shows the toast again.
        if (!canExit) {
            canExit = true;
            tv_train.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canExit = false;
                }
            }, 5000);
            ToastUtil.toast(App.getInstance(), "再按一次退出氧气健身");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void updateRedPoint(RespBody.UpdateMessageInfoResult.UpdateMessageInfo info) {
        // Guards against updates arriving after unbind has set the view fields to null.
        if (iv_lesson_red_dot == null) {
            return;
        }
        // The lesson dot follows the friend-topic count and the mine dot the song-reply count. A
        // count of zero makes a dot INVISIBLE, which keeps its layout space.
        iv_lesson_red_dot.setVisibility((info.getFriend_topic() > 0) ? View.VISIBLE : View.INVISIBLE);
        iv_mine_red_dot.setVisibility((info.getSong_reply() > 0) ? View.VISIBLE : View.INVISIBLE);
    }
}
