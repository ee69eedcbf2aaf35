/*
 * Shows a full-screen splash that picks one of three ad networks from remote ad config, while it
 * also starts user-data loads and routes an incoming "oxygen" deep link. onCreate queues a
 * 6-second fallback MSG_JUMP_MAIN_ACTIVITY and an immediate MSG_SHOW_AD on the same handler. The
 * callback of whichever ad shows removes that fallback and later calls jumpNextActivity. Every
 * exit (ad end, skip, back key, ad failure, return after an ad click) goes through
 * jumpNextActivity as one jump message. Its handler opens MainActivity if startMain is set, then
 * the deep-link target, then login when there is no session, and finishes. path, id and lessonInfo
 * are read only when the jump runs, so a course link opens lesson detail only if its request
 * finished first.
 */
package com.calrano.oxygen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.bean.LessonInfo;
import com.calrano.oxygen.bean.UserInfo;
import com.calrano.oxygen.manager.ADManager;
import com.calrano.oxygen.manager.CommonDataManager;
import com.calrano.oxygen.manager.FavoriteManager;
import com.calrano.oxygen.manager.FollowManager;
import com.calrano.oxygen.manager.LessonSheetManager;
import com.calrano.oxygen.manager.MyPlainManager;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.Ad;
import com.calrano.oxygen.net.resp.AdCode;
import com.calrano.oxygen.net.resp.BaseResp;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.utils.LogUtil;
import com.calrano.oxygen.utils.PushHelper;
import com.calrano.oxygen.utils.SessionUtil;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.Objects;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.ad_parent_ll)
    LinearLayout adParentLL;
    @BindView(R.id.ad_time_tv)
    TextView adTime;
    @BindView(R.id.rl_root_container)
    RelativeLayout rl_root_container;

    /**
     * Only the Baidu path creates this timer. The skip button and back key cancel it before
     * jumping so its onFinish cannot fire a second jump.
     */
    private CountDownTimer countDownTimer = null;

    private static final int MSG_JUMP_MAIN_ACTIVITY = 1;
    private static final int MSG_SHOW_AD = 2;
    /**
     * Set by each network's click callback and consumed in onResume, so returning from the ad's
     * landing page ends the splash.
     */
    private boolean isAdClick = false;
    /**
     * Read from the intent or saved state with a default of true. When false, the jump still
     * routes the deep link and login but does not open MainActivity.
     */
    private boolean startMain = true;

    private static final String SCHEME = "oxygen";
    private static final String PATH_REPLY = "/reply";
    private static final String PATH_FOLLOW = "/follow";
    private static final String PATH_COURSE = "/course";
    private static final String PATH_PLAIN = "/plan";
    private static final String PATH_TRAIN = "/train";
    /**
     * Filled by dealIntent from the deep-link URI. They stay null for an ordinary launch, and then
     * the jump handler opens no extra target.
     */
    private String path;
    private String id;

    @Override
    public int getContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 开屏广告不是点击后倒计时自然结束，才会在background状态；
        if (isAdClick) {
            // Cleared first so that only the first resume after a click triggers the jump.
            isAdClick = false;
            jumpNextActivity();
        }
    }

    private void showAd() {
        // The ad container is made visible before the config arrives, so each network's view has a
        // visible parent.
        rl_root_container.setVisibility(View.VISIBLE);
        // The network is chosen inside the Runnable handed to getADConfig rather than before the
        // call.
        ADManager.get().getADConfig(new Runnable() {
            @Override
            public void run() {
                String openType = ADManager.getAdType(getActivity(), Ad.AdSubType.AD_FULL_SCREEN);
                // Any type other than the three known keys, including empty, skips ads. For
                // example "xyz" jumps at once, and the 6 s fallback message is replaced by an
                // immediate one.
                if (TextUtils.isEmpty(openType) || !(openType.equals("bd") || openType.equals("gdt") || openType.equals("csj"))) {
                    jumpNextActivity();
                    return;
                }
                if (openType.equals("bd")) {
                    showBaiduSplashAd();
                } else if (openType.equals("csj")) {
                    showCSJAd();
                } else {
                    AdCode adcode = ADManager.getAdCode(getActivity(), "gdt");
                    // The last argument, 5000, becomes fetchDelay in showGDTSplashAD and is passed
                    // to the SDK's SplashAD constructor.
                    showGDTSplashAD(getActivity(), adParentLL, adTime, adcode.appid, adcode.full_screen, 5000);
                }
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        // Hides the navigation bar so the ad fills the screen.
        immersionBar = ImmersionBar.with(this);
        immersionBar.keyboardEnable(true)
                    .statusBarDarkFont(false)
                    .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                    .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        immersionBar.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startMain = getIntentBundleBoolean(savedInstanceState, "startMain", true);
        // If no ad reports itself shown within 6000 ms, the splash leaves anyway. Each network's
        // "shown" callback removes this message and takes over the timing.
        handler.sendEmptyMessageDelayed(MSG_JUMP_MAIN_ACTIVITY, 6 * 1000);
        // Posted rather than called, so showAd runs after onCreate returns, once dealIntent has
        // set path and id.
        handler.sendEmptyMessage(MSG_SHOW_AD);
        dealIntent();

        UrlManager.get().loadUrlConfig();
        UserInfo user = SessionUtil.getSession(App.getInstance());
        // Uses an empty uid when there is no session.
        LessonSheetManager.getInstance().loadLessonSheetList(mSubscriptions, user == null ? "" : user.getUid() + "");
        FavoriteManager.getInstance().loadShortFavoriteSheetFromServer(mSubscriptions);
        FollowManager.getInstance().loadShortFollowUidListFromServer(mSubscriptions);
        // All of these loads receive mSubscriptions, the same collection loadLessonInfo adds its
        // request to.
        MyPlainManager.getInstance().loadShortPlainMidFromServer(mSubscriptions);

        UserInfo userInfo = SessionUtil.getSession(this);
        // The push client id is requested on every launch. The alias is bound below only when a
        // session exists.
        PushHelper.shareInstance().getClientID(this);

        if (userInfo != null) {
            PushHelper.shareInstance().bindAlias(SplashActivity.this, userInfo.getUid() + "");
        }

        // 按Home键退出应用后重新启动应用，重启动SplashActivity，不需要再显示登陆页面；直接关闭就行
        int flag = getIntent().getFlags();
        if ((flag & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // The queued ad and the fallback jump are dropped with the splash.
            handler.removeCallbacksAndMessages(null);
            finish();
        }
    }

    private void dealIntent() {
        Intent intent = getIntent();
        // Objects.equals handles a null scheme, so launches without a URI skip deep-link handling.
        if (intent != null && Objects.equals(intent.getScheme(), SCHEME)) {
            path = intent.getData().getPath();
            if (Objects.equals(path, PATH_COURSE) || Objects.equals(path, PATH_PLAIN)) {
                id = intent.getData().getQueryParameter("id");
            } else if (Objects.equals(path, PATH_REPLY)) {
                id = intent.getData().getQueryParameter("tid");
            }
            if (Objects.equals(path, PATH_COURSE)) {
                // Only course links prefetch data, because the handler needs a whole LessonInfo to
                // open lesson detail, while plan detail opens from the id alone.
                loadLessonInfo();
            }
        }
    }

    private LessonInfo lessonInfo;
    private void loadLessonInfo() {
        String apiUrl = UrlManager.get().getUrlByKey("FIT_FIT_DETAIL");
        String sig = SessionUtil.getSig(App.getInstance());
        // The request runs on a new thread and delivers its result on the main thread, where the
        // jump handler reads lessonInfo.
        Subscription s = NetClient.getApi().getLessonDetail(apiUrl, sig, id, 0L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.LessonDetailResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are ignored. lessonInfo stays null, and the jump then opens no lesson
                    // detail for the course link.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RespBody.LessonDetailResp lessonDetailResp) {
                        // A response that BaseResp rejects also leaves lessonInfo null.
                        if (!BaseResp.isSuccess(App.getInstance(), lessonDetailResp)) return;
                        lessonInfo = lessonDetailResp.getResult();
                    }
                });
        mSubscriptions.add(s);
    }

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper. Every
     * jump and the ad start are serialized through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_JUMP_MAIN_ACTIVITY) {
                if (startMain) {
                    MainActivity.open(SplashActivity.this, MainActivity.class);
                }
                // Deep-link targets are started with the application context after MainActivity
                // and before the login check.
                if (Objects.equals(path, PATH_PLAIN)) {
                    PlainDetailActivity.open(App.getInstance(), id);
                } else if (Objects.equals(path, PATH_COURSE) && lessonInfo != null) {
                    LessonDetailActivity.open(App.getInstance(), lessonInfo);
                } else if (Objects.equals(path, PATH_REPLY)) {
                    BaseActivity.open(App.getInstance(), ReplyActivity.class);
                } else if (Objects.equals(path, PATH_FOLLOW)) {
                    // A follow link opens no screen. It only sets a shared "showFollow" flag for
                    // other code to read.
                    CommonDataManager.getInstance().setValue("showFollow", true);
                }
                // Login opens whenever there is no session, whatever the deep link was.
                if (!SessionUtil.isLogin(SplashActivity.this)) {
                    LoginActivity.openAndLogin(SplashActivity.this);
                }
                // Once finishing, later jumpNextActivity calls return early, so late ad callbacks
                // cause no second jump.
                finish();
            } else if (msg.what == MSG_SHOW_AD) {
                showAd();
            }
        }
    };

    @OnClick({R.id.ad_time_tv})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ad_time_tv:
                // The timer is null unless a Baidu ad has already presented.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                jumpNextActivity();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back acts like skip instead of closing the splash. Because every key returns true and
        // super is never called, no key reaches the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            jumpNextActivity();
        }
        return true;
    }

    private void showBaiduSplashAd() {
        AdCode adcode = ADManager.getAdCode(this, "bd");
        // The app id must be set before the SplashAd below is constructed.
        SplashAd.setAppSid(this, adcode.appid);
        SplashAd.setMaxVideoCacheCapacityMb(30);
        SplashAdListener listener = new SplashAdListener() {
            @Override
            public void onAdDismissed() {
                jumpNextActivity();
            }

            @Override
            public void onAdFailed(String reason) {
                // A failed Baidu load waits 1000 ms before jumping, using a Handler created on the
                // calling thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jumpNextActivity();
                    }
                }, 1000);
            }

            @Override
            public void onAdPresent() {
                // Once the ad is visible, the 6 s fallback is dropped and this path runs its own 5
                // s countdown, which jumps in onFinish.
                handler.removeMessages(MSG_JUMP_MAIN_ACTIVITY);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                adTime.setVisibility(View.VISIBLE);
                countDownTimer = new CountDownTimer(5 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Adds 1 so the label counts 5 down to 1. For example 4999 ms gives 4 + 1
                        // = 5, and 999 ms gives 0 + 1 = 1.
                        adTime.setText(String.format(getString(R.string.dj_ksing_ad_time_format), millisUntilFinished / 1000 + 1));
                    }

                    @Override
                    public void onFinish() {
                        jumpNextActivity();
                    }
                };
                countDownTimer.start();
            }

            @Override
            public void onAdClick() {
                LogUtil.i("======= splash onAdClick");
                // Stopping the timer here leaves onResume, after returning from the ad, or
                // onAdDismissed as the remaining ways out.
                countDownTimer.cancel();
                isAdClick = true;
            }
        };
        new SplashAd(this, adParentLL, listener, adcode.full_screen, true);
    }

    /**
     * 展示广点通开屏广告.
     */
    private void showGDTSplashAD(final Activity activity, final ViewGroup container, final View skipView, String appId, String posId, int fetchDelay) {
        SplashADListener listener = new SplashADListener() {
            @Override
            public void onADDismissed() {
                jumpNextActivity();
            }

            @Override
            public void onNoAD(AdError e) {
                jumpNextActivity();
            }

            @Override
            public void onADPresent() {
                // The countdown for this network comes from the SDK through onADTick rather than
                // from countDownTimer.
                handler.removeMessages(MSG_JUMP_MAIN_ACTIVITY);
                adTime.setVisibility(View.VISIBLE);
            }

            @Override
            public void onADClicked() {
                isAdClick = true;
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // Rounds to the nearest second, so 4600 ms shows 5 and 400 ms shows 0.
                adTime.setText(String.format("%d秒后关闭", Math.round(millisUntilFinished / 1000f)));
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADLoaded(long expireTimestamp) {

            }

        };

        // 拉取开屏广告并展示在容器中，skipView 作为跳过按钮交给 SDK
        SplashAD splashAD = new SplashAD(this, skipView, posId, listener, fetchDelay);
        // The SDK fetches the ad and adds it to container itself. Dismissal and failure come back
        // through the listener.
        splashAD.fetchAndShowIn(container);
    }

    private void showCSJAd() {
        AdCode adcode = ADManager.getAdCode(this, "csj");
        // Without config for this network the splash jumps at once instead of waiting out the
        // fallback.
        if (adcode == null || adcode.appid == null) {
            jumpNextActivity();
            return;
        }
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        // Asks for a 1080x1920 image for the code id in the full_screen config field.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(adcode.full_screen)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        TTAdNative ttAdNative = ttAdManager.createAdNative(this);
        TTAdNative.SplashAdListener listener = new TTAdNative.SplashAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.e("IndexActivity", "CSJ ERROR code " + code + ", message " + message);
                jumpNextActivity();
            }

            @Override
            public void onTimeout() {
                jumpNextActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad returns without jumping, so the 6 s fallback message still ends the
                // splash.
                if (ad == null) {
                    return;
                }
                handler.removeMessages(MSG_JUMP_MAIN_ACTIVITY);
                View view = ad.getSplashView();
                // Clears the container first so only this ad's view is shown.
                adParentLL.removeAllViews();
                adParentLL.addView(view);
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int type) {
                        isAdClick = true;
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        jumpNextActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        jumpNextActivity();
                    }
                });
            }
        };
        // Allows 6000 ms for loading. Beyond that the SDK calls onTimeout, which jumps.
        ttAdNative.loadSplashAd(adSlot, listener, 6000);
    }


    /**
     * Remove-then-send collapses several triggers (timer, skip, dismiss, back) into one pending
     * jump message. Once the splash is finishing, a late trigger (an ad SDK's own timer) sends
     * none.
     */
    public void jumpNextActivity() {
        if (isFinishing()) {
            return;
        }
        handler.removeMessages(MSG_JUMP_MAIN_ACTIVITY);
        handler.sendEmptyMessage(MSG_JUMP_MAIN_ACTIVITY);
    }

}
