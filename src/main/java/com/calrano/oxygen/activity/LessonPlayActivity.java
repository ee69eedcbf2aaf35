/*
 * Plays a lesson video full-screen in landscape together with a motion list, subtitles and a
 * separate voice track, and lets the user scrub through it with horizontal swipes. onCreate reads
 * the LessonInfo and loads the motion and subtitle lists, using the SPUtils cache first and the
 * network otherwise. 500 ms later it binds the video view and registers a connectivity receiver.
 * Each progress callback that onProgress accepts is passed on to the subtitle view, progress bar,
 * motion adapter and MediaPlayerManager. A Handler counts the seconds actually played and
 * auto-hides the controls. The fields current, duration, playDuration and recordProgress are
 * shared by touch handling, completion checks and the finish flow, which stores a completion count
 * and reports history before opening LessonFinishActivity.
 */
package com.calrano.oxygen.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.symetix.gallavia.aichangkey.ACDec;

import com.gallavia.gles.videoplayer.IjkTextureView;
import com.gallavia.gles.videoplayer.IjkVideoPlayer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.adapter.MotionInfoAdapter;
import com.calrano.oxygen.bean.LessonInfo;
import com.calrano.oxygen.bean.MotionInfo;
import com.calrano.oxygen.bean.SubtitleInfo;
import com.calrano.oxygen.bean.UserInfo;
import com.calrano.oxygen.listener.DialogListener;
import com.calrano.oxygen.listener.MotionItemClickListener;
import com.calrano.oxygen.manager.MediaPlayerManager;
import com.calrano.oxygen.manager.UmengManager;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.BaseResp;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.utils.CheckUtil;
import com.calrano.oxygen.utils.DialogUtils;
import com.calrano.oxygen.utils.DisplayUtil;
import com.calrano.oxygen.utils.MD5Util;
import com.calrano.oxygen.utils.ParseUtils;
import com.calrano.oxygen.utils.SPUtils;
import com.calrano.oxygen.utils.SessionUtil;
import com.calrano.oxygen.utils.SystemUtil;
import com.calrano.oxygen.utils.TimeUtil;
import com.calrano.oxygen.utils.ToastUtil;
import com.calrano.oxygen.view.SimpleProgressBar;
import com.calrano.oxygen.view.SimpleSubtitleView;
import com.notchtools.NotchTools;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LessonPlayActivity extends BaseActivity implements IjkVideoPlayer.PlayerListener, View.OnTouchListener, MotionItemClickListener, DialogListener {

    /**
     * Key under which callers put the lesson; onCreate finishes at once when no LessonInfo can be
     * read under it.
     */
    public static final String PARAM_LESSON_INFO = "PARAM_LESSON_INFO";
    /**
     * Plan id; when it is non-empty, the finish flow reports history to the plan endpoint instead
     * of the single-lesson one.
     */
    public static final String PARAM_PLAIN_MID = "PARAM_PLAIN_MID";
    /**
     * Index sent with the plan history request; it is only used when a plan id is present.
     */
    public static final String PARAM_IDX = "PARAM_IDX";
    /**
     * Written by onSaveInstanceState and read back in onCreate, so a recreated screen restarts
     * playback in onResume if it was playing before.
     */
    public static final String PARAM_PLAY_STATE = "PARAM_PLAY_STATE";
    //监听网络变化
    public static final String ANDROID_NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * Handler message that hides the control overlay; it is posted 5 s after the overlay appears
     * or playback resumes from the pause button.
     */
    private static final int MSG_HIDE_OPT_BTN = 1;
    /**
     * Self-rescheduling one-second tick that accumulates playDuration while the player reports it
     * has started.
     */
    private static final int MSG_PLAY_DURATION = 2;

    @BindView(R.id.og_mv_view)
    IjkTextureView og_mv_view;
    @BindView(R.id.simple_progress_bar)
    SimpleProgressBar simple_progress_bar;
    @BindView(R.id.iv_play_motion_list)
    ImageView iv_play_motion_list;
    @BindView(R.id.iv_subtitle_switch)
    ImageView iv_subtitle_switch;
    @BindView(R.id.iv_voice_switch)
    ImageView iv_voice_switch;
    @BindView(R.id.iv_motion_pre)
    ImageView iv_motion_pre;
    @BindView(R.id.iv_video_pause)
    ImageView iv_video_pause;
    @BindView(R.id.iv_motion_next)
    ImageView iv_motion_next;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rl_motion_container)
    RelativeLayout rl_motion_container;
    @BindView(R.id.v_bottom_bg)
    View v_bottom_bg;
    @BindView(R.id.v_top_bg)
    View v_top_bg;
    @BindView(R.id.simple_subtitle_view)
    SimpleSubtitleView simple_subtitle_view;

    @BindView(R.id.rl_no_net_container)
    RelativeLayout rl_no_net_container;
    @BindView(R.id.rv_motion_container)
    RecyclerView rv_motion_container;
    @BindView(R.id.tv_preview_info)
    TextView tv_preview_info;

    /**
     * Not the live player state: a resume request. onPause sets it from the player, and
     * onSaveInstanceState saves it. onResume consumes it once by restarting video and voice and
     * clearing it.
     */
    private boolean isPlaying = false;

    /**
     * Subtitle cues parsed from the cached or downloaded subtitle text and shared with
     * simple_subtitle_view.
     */
    private List<SubtitleInfo> mSubtitleInfoList = new ArrayList<>();
    /**
     * Request token for subtitle loads: each network load increments it and captures the value,
     * and a response whose captured value no longer matches is dropped.
     */
    private int mSubtitleId = 0;
    //数据源
    private List<MotionInfo> motionInfoList = new ArrayList<>();

    /**
     * Request token for motion list loads, used the same way as mSubtitleId.
     */
    private int motionId = 0;
    // Intent传参
    private LessonInfo lessonInfo;
    /**
     * 所属计划的id
     */
    private String plainMid;
    /**
     * Position within the plan, read from the intent with a default of 0.
     */
    private int idx;

    /**
     * Created in initAdapter over motionInfoList itself, so clearing and refilling that list
     * followed by notifyDataSetChanged refreshes the rows; its current index drives the
     * previous/next buttons.
     */
    private MotionInfoAdapter adapter;
    //是否开启字幕
    private boolean isSubtitleOpen = true;
    /**
     * Set once a touch gesture has been classified as a horizontal scrub, and reset on every
     * ACTION_DOWN.
     */
    private boolean isMoving;
    //记录进度
    private long recordProgress;
    //记录时间
    private long recordTime;

    /**
     * Last position in ms accepted by onProgress. It is the scrub base on ACTION_DOWN, the resume
     * point when the network returns and the value tested by isPlayFinish(boolean).
     */
    private long current;
    //视频总时长
    private long duration;

    /**
     * Milliseconds actually played, counted as 1000 per MSG_PLAY_DURATION tick. Seeking does not
     * change it, so scrubbing ahead does not count as watching. Example: 3 minutes of playback
     * gives 180000.
     */
    private long playDuration = 0;

    //滑动索引
    private int recordIndex;
    /**
     * Time of the last applied scrub step; moves closer than 20 ms to it are skipped.
     */
    private long dealTime;
    /**
     * Filled in dealMvView, which also attaches the touch listener, so it is set before any touch
     * arrives.
     */
    private int mTouchSlop;
    /**
     * Raw screen X at ACTION_DOWN; the horizontal distance from it is turned into a seek offset.
     */
    private float downX;
    private float downY;

    /**
     * Once the finger drifts more than 20 dp vertically before a scrub starts, the rest of the
     * gesture cannot become a scrub.
     */
    private boolean isVerticalSlide;
    /**
     * True between ACTION_DOWN and ACTION_UP/CANCEL; while it holds, onProgress drops player
     * updates so they do not overwrite the scrub preview.
     */
    private boolean isDown;

    /**
     * Connectivity as last seen, set at creation and by NetworkChangeReceiver.
     */
    private boolean isNetWorkAvailable;

    /**
     * Handler built with no Looper argument, so it uses the Looper of the thread that creates the
     * activity and touches views there. A MSG_PLAY_DURATION message keeps ticking by re-posting
     * itself until onPaused, onStopped, onDestroy or onStarted removes it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Hides only the overlay buttons and top background; the subtitle view, progress bar
            // and motion list keep their visibility.
            if (msg.what == MSG_HIDE_OPT_BTN) {
                iv_play_motion_list.setVisibility(View.INVISIBLE);
                iv_subtitle_switch.setVisibility(View.INVISIBLE);
                iv_voice_switch.setVisibility(View.INVISIBLE);
                iv_motion_pre.setVisibility(View.INVISIBLE);
                iv_video_pause.setVisibility(View.INVISIBLE);
                iv_motion_next.setVisibility(View.INVISIBLE);
                v_top_bg.setVisibility(View.INVISIBLE);
                iv_back.setVisibility(View.INVISIBLE);
            } else if (msg.what == MSG_PLAY_DURATION) {
                // Adds a fixed 1000 per tick rather than measured time, so playDuration moves in
                // whole seconds and lags by up to one tick.
                playDuration += 1000;
                sendEmptyMessageDelayed(MSG_PLAY_DURATION, 1000);
            }
        }
    };

    /**
     * True when the player reports a cached file position above zero, checked 500 ms after
     * creation. When it is true, losing the network neither pauses playback nor shows the
     * no-network overlay.
     */
    private boolean isCacheExit = false;

    private IntentFilter intentFilter;

    /**
     * Becomes true 1 s after the window first gains focus and is not set back to false here. Until
     * then onProgress and onTouch ignore everything.
     */
    private boolean hasFocus = false;

    /**
     * Pauses video and voice before asking; the dialog calls back onConfirm to continue or
     * onCancel to leave. The third argument is true once more than 40% of the duration has been
     * played.
     */
    @Override
    public void onBackPressed() {
        og_mv_view.getPlayer().pause();
        MediaPlayerManager.getInstance().pause();
        DialogUtils.showBeforeExit(this, this, isPlayFinish(true));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value is read through the BaseActivity helpers with savedInstanceState, and idx and
        // the play state fall back to 0 and false.
        lessonInfo = (LessonInfo) getIntentBundleSerializable(savedInstanceState, PARAM_LESSON_INFO);
        plainMid = getIntentBundleString(savedInstanceState, PARAM_PLAIN_MID);
        idx = getIntentBundleInt(savedInstanceState, PARAM_IDX, 0);
        isPlaying = getIntentBundleBoolean(savedInstanceState, PARAM_PLAY_STATE, false);

        // Nothing below can work without a lesson, so the screen closes before any view, cache or
        // network work starts.
        if (lessonInfo == null) {
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //强制横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        // Subtitles start switched on only when the lesson's hassrt flag equals 1.
        isSubtitleOpen = lessonInfo.hassrt == 1 ? true : false;
        // The adapter must exist before loadMotionInfo, because the cached path calls
        // adapter.notifyDataSetChanged synchronously.
        initAdapter();
        loadMotionInfo();
        loadLessonSubtitle();
        // Runs after loadLessonSubtitle, so the visibility set by a cached subtitle load is then
        // brought in line with isSubtitleOpen.
        updateSubtitleSwitch();
        updateVoiceSwitch();
        isNetWorkAvailable = SystemUtil.isNetworkReachable(App.getInstance());
        // Player binding and receiver registration wait 500 ms.
        iv_back.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A screen destroyed within the 500 ms binds no player and registers no receiver.
                if (isDestroyed()) {
                    return;
                }
                dealMvView();
                // Read after dealMvView has bound and started the player, so the cache position
                // reflects this lesson's URL.
                isCacheExit = IjkVideoPlayer.getInstance().getCachedFilePosition() > 0;
                //过滤广播，只接收网络变化Action
                intentFilter = new IntentFilter();
                //设置网络变化广播
                intentFilter.addAction(ANDROID_NET_CHANGE_ACTION);
                //注册广播接收者
                networkChangeReceiver = new NetworkChangeReceiver();
                // The receiver is registered only here, so networkChangeReceiver stays null if
                // this block never runs.
                registerReceiver(networkChangeReceiver, intentFilter);
            }
        }, 500);

    }

    /**
     * The button is selected only when the manager's voice flag is on and the lesson has sound
     * (hassound == 1). A lesson without sound always shows it unselected.
     */
    private void updateVoiceSwitch() {
        iv_voice_switch.setSelected(MediaPlayerManager.getInstance().isVoiceOpen() && lessonInfo.hassound == 1);
    }

    /**
     * The back icon is placed once the window is attached, because notch detection reads
     * getWindow().
     */
    @Override
    public void onAttachedToWindow() {
        dealBackIcon();
    }

    /**
     * The left margin is 8 dp, plus the notch height on notched screens. Example: at density 3, 8
     * dp is 24 px; with an 80 px notch the margin becomes 104 px.
     */
    private void dealBackIcon() {
        //避免刘海遮挡
        boolean isNotch = NotchTools.getFullScreenTools().isNotchScreen(getWindow());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_back.getLayoutParams();
        if (isNotch) {
            layoutParams.leftMargin = DisplayUtil.dp2px(App.getInstance(), 8) + NotchTools.getFullScreenTools().getNotchHeight(getWindow());
        } else {
            layoutParams.leftMargin = DisplayUtil.dp2px(App.getInstance(), 8);
        }
        iv_back.setLayoutParams(layoutParams);
    }

    /**
     * One flag drives the button state, the subtitle view and the dark bottom strip behind it
     * together.
     */
    private void updateSubtitleSwitch() {
        iv_subtitle_switch.setSelected(isSubtitleOpen);
        simple_subtitle_view.setVisibility(isSubtitleOpen ? View.VISIBLE : View.INVISIBLE);
        v_bottom_bg.setVisibility(isSubtitleOpen ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * The cover bitmap loads asynchronously and becomes the placeholder whenever it arrives. The
     * URL with its cache parameter is set with the lesson mid before bindPlayer, and the listener
     * is set before play so the start callback is received. The touch listener and touch slop are
     * set only here.
     */
    private void dealMvView() {
        Glide.with(App.getInstance())
                .asBitmap()
                .load(lessonInfo.cover)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        og_mv_view.setPlaceHolderImage(resource);
                    }
                });

        og_mv_view.setUrl(lessonInfo.getPathWithCacheParam(), lessonInfo.mid);
        og_mv_view.bindPlayer();
        og_mv_view.setPlayerListener(this);
        og_mv_view.play();
        og_mv_view.setOnTouchListener(this);
        mTouchSlop = ViewConfiguration.get(App.getInstance()).getScaledTouchSlop();

    }

    /**
     * hasFocus is raised 1 s after focus arrives, so touches and progress during that time are
     * ignored.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            iv_back.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LessonPlayActivity.this.hasFocus = true;
                }
            }, 1000);
        }
    }

    /**
     * After a configuration change it re-applies full screen and the hidden system bars. It asks
     * the player to redraw 300 ms later, once the new layout has settled.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NotchTools.getFullScreenTools().fullScreenUseStatus(this);
        initImmersionBar();
        if (og_mv_view != null) {
            og_mv_view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    og_mv_view.getPlayer().requestUpdate();
                }
            }, 300);

        }
    }

    /**
     * Reads a "WIDTHxHEIGHT" resolution string and returns quietly if it is empty or has fewer
     * than two parts. A non-numeric part makes Integer.parseInt throw NumberFormatException. The
     * view is sized to the screen width plus the status and navigation bar heights, by the screen
     * height, and the player is then asked to redraw.
     */
    private void dealVideoParams() {
        String resolution = lessonInfo.resolution;
        if (TextUtils.isEmpty(resolution)) {
            return;
        }
        String[] split = resolution.split("x");
        if (split == null || split.length < 2) {
            return;
        }
        int videoWidth = Integer.parseInt(split[0]);
        int videoHeight = Integer.parseInt(split[1]);
        int screenHeight = DisplayUtil.getScreenHeight(App.getInstance());
        //动态修改布局
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) og_mv_view.getLayoutParams();
        layoutParams.width = DisplayUtil.getScreenWidth(App.getInstance()) +
                DisplayUtil.getStatusBarHeight(App.getInstance()) +
                DisplayUtil.getNavigationBarHeight(App.getInstance());
        layoutParams.height = screenHeight;
        og_mv_view.setLayoutParams(layoutParams);
        og_mv_view.getPlayer().requestUpdate();

    }

    /**
     * The activity itself is passed as the MotionItemClickListener, so row taps come back to
     * onMotionItemClick.
     */
    private void initAdapter() {
        //初始化适配器
        adapter = new MotionInfoAdapter(motionInfoList, this);
        //初始化RecyclerView
        rv_motion_container.setLayoutManager(new LinearLayoutManager(App.getInstance(), LinearLayoutManager.VERTICAL, false));
        rv_motion_container.setHasFixedSize(true);
        rv_motion_container.setItemAnimator(new DefaultItemAnimator());
        rv_motion_container.setAdapter(adapter);
    }

    /**
     * The cache key is "CACHE_LESSON_MOTION" plus the MD5 of infopath. Any non-empty cached text
     * ends the method at the return below, even if it parses to nothing, so the network is tried
     * only when nothing is cached.
     */
    private void loadMotionInfo() {
        String cacheResult = (String) SPUtils.get(App.getInstance(), "CACHE_LESSON_MOTION" + MD5Util.md5(lessonInfo.infopath), "");
        if (!TextUtils.isEmpty(cacheResult)) {
            //使用缓存
            List<MotionInfo> resultList = ParseUtils.jsonToList(cacheResult, MotionInfo.class);
            // A usable list replaces the shared list, shows the progress bar and feeds the voice
            // manager the same motions, so its track follows the same segments.
            if (resultList != null && resultList.size() > 0) {
                motionInfoList.clear();
                motionInfoList.addAll(resultList);
                if (!CheckUtil.isEmpty(motionInfoList)) {
                    simple_progress_bar.setVisibility(View.VISIBLE);
                    simple_progress_bar.loadMotionInfo(motionInfoList);
                    adapter.notifyDataSetChanged();
                } else {
                    simple_progress_bar.setVisibility(View.INVISIBLE);
                }
                //初始化MediaPlayer
                if(lessonInfo.hassound==1){
                    // The voice manager gets the sound path and volume ratio only for lessons with
                    // hassound == 1. Other lessons pass an empty path, no motions and ratio 0.
                    MediaPlayerManager.getInstance().initValue(lessonInfo.soundpath, resultList,lessonInfo.volume_ratio);
                }else {
                    MediaPlayerManager.getInstance().initValue("",null,0);
                }

            }

            return;
        }
        // Captures a fresh token; a later load changes motionId, and this response is then dropped
        // on arrival.
        final int mlId = ++motionId;
        Single<String> single = Single.create(new Single.OnSubscribe<String>() {
            @Override
            public void call(SingleSubscriber<? super String> singleSubscriber) {
                if (mlId != motionId) {
                    singleSubscriber.onError(null);
                }
                // A new OkHttpClient runs a blocking execute on the io scheduler thread; the
                // result is delivered on the main thread.
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .build();
                Request.Builder builder = new Request.Builder();
                Request request = builder.url(lessonInfo.getMotionPathWithCacheParam())
                        .build();
                try {
                    Response execute = okHttpClient.newCall(request).execute();
                    byte[] bytes = execute.body().bytes();
                    // The response bytes are turned into text by ACDec.decodeLyric before JSON
                    // parsing. A failure at any step goes to onError, which does nothing, so the
                    // list stays as it was.
                    String content = ACDec.decodeLyric(bytes);
                    singleSubscriber.onSuccess(content);
                } catch (Exception e) {
                    singleSubscriber.onError(e);
                }
            }
        });
        Subscription subscribe = single
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // A response from a superseded request is ignored.
                        if (mlId != motionId) {
                            return;
                        }
                        List<MotionInfo> resultList = ParseUtils.jsonToList(response, MotionInfo.class);
                        // An empty or unparseable result is neither cached nor shown, so the next
                        // opening of this lesson tries the network again.
                        if (resultList == null || resultList.size() == 0) {
                            return;
                        }
                        //增加本地缓存
                        SPUtils.put(App.getInstance(), "CACHE_LESSON_MOTION" + MD5Util.md5(lessonInfo.infopath), response);
                        motionInfoList.clear();
                        motionInfoList.addAll(resultList);
                        if (!CheckUtil.isEmpty(motionInfoList)) {
                            simple_progress_bar.setVisibility(View.VISIBLE);
                            simple_progress_bar.loadMotionInfo(motionInfoList);
                            adapter.notifyDataSetChanged();
                        } else {
                            simple_progress_bar.setVisibility(View.INVISIBLE);
                        }
                        //初始化MediaPlayer
                        if(lessonInfo.hassound==1){
                            MediaPlayerManager.getInstance().initValue(lessonInfo.soundpath, resultList,lessonInfo.volume_ratio);
                        }else {
                            MediaPlayerManager.getInstance().initValue("",null,0);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                    }
                });
        // The subscription is added to mSubscriptions, which BaseActivity holds.
        mSubscriptions.add(subscribe);
    }

    /**
     * Mirrors loadMotionInfo for subtitles. The cache key uses the MD5 of srtpath, the text is
     * parsed with ParseUtils.parseSubtitle, and mSubtitleId serves as the request token.
     */
    private void loadLessonSubtitle() {
        String cacheResult = (String) SPUtils.get(App.getInstance(), "CACHE_LESSON_SUBTITLE" + MD5Util.md5(lessonInfo.srtpath), "");
        if (!TextUtils.isEmpty(cacheResult)) {
            // A non-empty cached result makes the subtitle view and bottom strip visible; the
            // return below then skips the network.
            List<SubtitleInfo> resultList = ParseUtils.parseSubtitle(cacheResult);
            if (resultList != null && resultList.size() > 0) {
                mSubtitleInfoList.clear();
                mSubtitleInfoList.addAll(resultList);
                if (!CheckUtil.isEmpty(mSubtitleInfoList)) {
                    simple_subtitle_view.setVisibility(View.VISIBLE);
                    v_bottom_bg.setVisibility(View.VISIBLE);
                    simple_subtitle_view.loadSubtitleInfo(mSubtitleInfoList);
                } else {
                    simple_subtitle_view.setVisibility(View.INVISIBLE);
                    v_bottom_bg.setVisibility(View.INVISIBLE);
                }
            }
            return;
        }
        final int mlId = ++mSubtitleId;
        Single<String> single = Single.create(new Single.OnSubscribe<String>() {
            @Override
            public void call(SingleSubscriber<? super String> singleSubscriber) {
                if (mlId != mSubtitleId) {
                    singleSubscriber.onError(null);
                }
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .build();
                Request.Builder builder = new Request.Builder();
                Request request = builder.url(lessonInfo.getSubTitlePathWithCacheParam())
                        .build();
                try {
                    Response execute = okHttpClient.newCall(request).execute();
                    byte[] bytes = execute.body().bytes();
                    String content = ACDec.decodeLyric(bytes);
                    singleSubscriber.onSuccess(content);
                } catch (Exception e) {
                    singleSubscriber.onError(e);
                }
            }
        });
        Subscription subscribe = single
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<String>() {
                    @Override
                    public void onSuccess(String response) {
                        if (mlId != mSubtitleId) {
                            return;
                        }
                        // Only a non-empty parse is cached and shown, under the same key the
                        // cached branch reads.
                        List<SubtitleInfo> resultList = ParseUtils.parseSubtitle(response);
                        if (resultList == null || resultList.size() == 0) {
                            return;
                        }
                        //增加本地缓存
                        SPUtils.put(App.getInstance(), "CACHE_LESSON_SUBTITLE" + MD5Util.md5(lessonInfo.srtpath), response);
                        mSubtitleInfoList.clear();
                        mSubtitleInfoList.addAll(resultList);
                        if (!CheckUtil.isEmpty(mSubtitleInfoList)) {
                            simple_subtitle_view.setVisibility(View.VISIBLE);
                            v_bottom_bg.setVisibility(View.VISIBLE);
                            simple_subtitle_view.loadSubtitleInfo(mSubtitleInfoList);
                        } else {
                            simple_subtitle_view.setVisibility(View.INVISIBLE);
                            v_bottom_bg.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                    }
                });
        mSubscriptions.add(subscribe);
    }

    /**
     * Only the resume flag is saved; the other values come back from the intent through the
     * onCreate helpers.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(PARAM_PLAY_STATE, isPlaying);
    }

    /**
     * Hides both system bars with a transparent status bar. It runs again after a configuration
     * change and after the exit dialog, so the bars stay hidden.
     */
    @Override
    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.keyboardEnable(true).
                transparentStatusBar().
                keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).
                hideBar(BarHide.FLAG_HIDE_BAR);
        immersionBar.init();
    }

    /**
     * The player is asked to redraw first, then video and voice are restarted once if the resume
     * flag is set, and the flag is cleared. The progress bar is redrawn at the last accepted
     * position.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (og_mv_view != null) {
            og_mv_view.getPlayer().requestUpdate();
        }
        if (isPlaying) {
            isPlaying = false;
            IjkVideoPlayer.getInstance().start();
            MediaPlayerManager.getInstance().start();
        }
        if (simple_progress_bar != null) {
            simple_progress_bar.setVisibility(View.VISIBLE);
            simple_progress_bar.updateProgress(current);
        }
    }

    /**
     * An already-true flag is kept, so a pending resume request survives a pause. Otherwise the
     * flag records whether the video was playing, and both players are paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isPlaying) {
            isPlaying = IjkVideoPlayer.getInstance().isPlaying();
        }
        IjkVideoPlayer.getInstance().pause();
        MediaPlayerManager.getInstance().pause();
    }

    /**
     * A single handler for the overlay buttons and the root layout, dispatched by view id.
     */
    @Override
    @OnClick({R.id.iv_play_motion_list,R.id.iv_voice_switch, R.id.iv_motion_pre, R.id.iv_video_pause, R.id.iv_motion_next, R.id.iv_back, R.id.iv_subtitle_switch, R.id.rl_root})
    public void onClick(View view) {
        // Opening the motion list hides the whole overlay first, so the list does not sit over the
        // buttons.
        if (view.getId() == R.id.iv_play_motion_list) {
            iv_play_motion_list.setVisibility(View.INVISIBLE);
            iv_subtitle_switch.setVisibility(View.INVISIBLE);
            iv_voice_switch.setVisibility(View.INVISIBLE);
            iv_motion_pre.setVisibility(View.INVISIBLE);
            iv_video_pause.setVisibility(View.INVISIBLE);
            iv_motion_next.setVisibility(View.INVISIBLE);
            v_top_bg.setVisibility(View.INVISIBLE);
            iv_back.setVisibility(View.INVISIBLE);
            showMotionListContainer();
        } else if (view.getId() == R.id.iv_video_pause) {
            // The pending auto-hide is cancelled. Resuming schedules a new one 5 s later, while
            // pausing leaves the overlay up. The selected state marks a user pause, and onProgress
            // ignores updates while it is set.
            handler.removeMessages(MSG_HIDE_OPT_BTN);
            if (!og_mv_view.getPlayer().isPlaying()) {
                og_mv_view.getPlayer().start();
                MediaPlayerManager.getInstance().start();
                iv_video_pause.setSelected(false);
                handler.sendEmptyMessageDelayed(MSG_HIDE_OPT_BTN, 5 * 1000);
                return;
            }
            og_mv_view.getPlayer().pause();
            MediaPlayerManager.getInstance().pause();
            iv_video_pause.setSelected(true);
            return;
        } else if (view.getId() == R.id.iv_back) {
            // Behaves the same as the system back key.
            og_mv_view.getPlayer().pause();
            MediaPlayerManager.getInstance().pause();
            DialogUtils.showBeforeExit(this,this,isPlayFinish(true));
            return;
        } else if (view.getId() == R.id.iv_motion_pre) {
            // With no motions loaded there is nothing to jump to.
            if (motionInfoList.size() == 0) {
                return;
            }
            // The index is clamped at 0, so pressing previous on the first motion restarts it.
            // Example: index 0 gives -1, which becomes 0.
            int idx = adapter.getCurrentIndex() - 1;
            idx = idx < 0 ? 0 : idx;
            adapter.setCurrentIndex(idx);
            iv_motion_pre.setEnabled(adapter.getCurrentIndex() > 0);
            // Ends are dimmed to 0.4 alpha and active buttons use full opacity.
            iv_motion_pre.setAlpha(adapter.getCurrentIndex() > 0 ? 1f : 0.4f);
            iv_motion_next.setAlpha(adapter.getCurrentIndex() == motionInfoList.size() - 1 ? 0.4f : 1f);
            // recordProgress and recordTime are set before seeking, so onProgress skips callbacks
            // for the next 500 ms and any reporting a position just before the target.
            recordProgress = motionInfoList.get(idx).startTime;
            recordTime = System.currentTimeMillis();
            simple_progress_bar.updateProgress(recordProgress);
            String cdn_dir = lessonInfo.cdn_dir;
            String path = motionInfoList.get(idx).img;
            String postFix = path.substring(1);
            // The voice track jumps to the same motion index as the video, which restarts at that
            // motion's startTime.
            MediaPlayerManager.getInstance().play(idx);
            og_mv_view.play(motionInfoList.get(idx).startTime);
            iv_video_pause.setSelected(false);
            // The auto-hide timer restarts, so the overlay stays 5 s after each jump.
            handler.removeMessages(MSG_HIDE_OPT_BTN);
            handler.sendEmptyMessageDelayed(MSG_HIDE_OPT_BTN, 5 * 1000);
            return;
        } else if (view.getId() == R.id.iv_motion_next) {
            if (motionInfoList.size() == 0) {
                return;
            }
            int idx = adapter.getCurrentIndex() + 1;
            // The index is clamped at the last motion. Example: with 5 motions at index 4, 5
            // becomes 4 and the last motion restarts.
            idx = idx >= motionInfoList.size() ? motionInfoList.size() - 1 : idx;
            adapter.setCurrentIndex(idx);
            recordProgress = motionInfoList.get(idx).startTime;
            recordTime = System.currentTimeMillis();
            simple_progress_bar.updateProgress(recordProgress);
            iv_motion_next.setEnabled(adapter.getCurrentIndex() != motionInfoList.size() - 1);
            iv_motion_pre.setAlpha(adapter.getCurrentIndex() > 0 ? 1f : 0.4f);
            iv_motion_next.setAlpha(adapter.getCurrentIndex() == motionInfoList.size() - 1 ? 0.4f : 1f);
            MediaPlayerManager.getInstance().play(idx);
            og_mv_view.play(motionInfoList.get(idx).startTime);
            iv_video_pause.setSelected(false);
            handler.removeMessages(MSG_HIDE_OPT_BTN);
            handler.sendEmptyMessageDelayed(MSG_HIDE_OPT_BTN, 5 * 1000);

            return;
        } else if (view.getId() == R.id.iv_subtitle_switch) {
            // Only the local flag flips; updateSubtitleSwitch applies it to the button, subtitle
            // view and bottom strip.
            isSubtitleOpen = !isSubtitleOpen;
            updateSubtitleSwitch();
        } else if (view.getId() == R.id.rl_root) {
            // A tap on the root layout behaves like a tap on the video.
            onTap();
        }else if(view.getId()==R.id.iv_voice_switch){
            // Flips the manager's voice flag. The button redraw still reflects the lesson's
            // hassound flag, so lessons without sound show it unselected.
            MediaPlayerManager.getInstance().setVoiceOpen(!MediaPlayerManager.getInstance().isVoiceOpen());
            updateVoiceSwitch();
        }
    }

    /**
     * Slides the list in from an offset equal to its measured width to 0 over 300 ms. It becomes
     * visible when the animation starts, and once it stops the current motion is scrolled toward
     * the middle.
     */
    private void showMotionListContainer() {
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rl_motion_container, "translationX", rl_motion_container.getMeasuredWidth(), 0);
        objectAnimator.setDuration(300);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                rl_motion_container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //滚动到中间位置
                scroll2MiddlePosition();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    /**
     * getChildCount counts the rows currently laid out, not the whole list. Example: 7 visible
     * rows give mMid 3. Current index 10 then requests position 7, the row three above it, while
     * index 2 requests position 0.
     */
    private void scroll2MiddlePosition() {
        int childCount = ((LinearLayoutManager) rv_motion_container.getLayoutManager()).getChildCount();
        int currentIndex = adapter.getCurrentIndex();
        int mMid = (childCount - 1) / 2;
        if (currentIndex >= mMid) {
            smoothMoveToPosition(rv_motion_container, adapter.getCurrentIndex() - mMid);
        } else {
            smoothMoveToPosition(rv_motion_container, 0);
        }
    }

    /**
     * Slides the list back out by its measured width. It only turns invisible when the animation
     * ends, so isShown stays true for those 300 ms.
     */
    private void hideMotionListContainer() {
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rl_motion_container, "translationX", 0, rl_motion_container.getMeasuredWidth());
        objectAnimator.setDuration(300);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rl_motion_container.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    /**
     * Called when the video reaches its end. It opens the finish flow only if more than 40% was
     * played and the last accepted position is past 98%. Otherwise it logs RETURN_CLICK and
     * closes.
     */
    @Override
    public void onCompleted() {
        if (isPlayFinish(false)) {
            jumpFinishActivity();
            UmengManager.get().onEventWithMid("TFINISH_VIEW_DISPLAYED", lessonInfo.getMid());
        } else {
            UmengManager.get().onEventWithMid("RETURN_CLICK", lessonInfo.getMid());
            finish();
        }
    }

    /**
     * The endpoint key depends on whether a plan id is present, and a missing URL only shows a
     * toast. The session sig is empty when there is no session.
     */
    private void notifyServer() {
        String url = UrlManager.get().getUrlByKey(TextUtils.isEmpty(plainMid) ? "FIT_ADD_HISTORY" : "FIT_ADD_PLAN_HISTORY");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(App.getInstance(), "接口地址错误");
            return;
        }
        UserInfo session = SessionUtil.getSession(App.getInstance());
        String sig = session == null ? "" : session.getSig();
        if (TextUtils.isEmpty(plainMid)) {
            // The single-lesson history request sends mid and realTime. On a successful response,
            // onNext opens the finish screen with the returned id and onCompleted closes this
            // screen. On failure the finish screen opens with an empty id and this screen closes.
            Subscription subscription = NetClient.getApi()
                    .addHistory(url, sig, lessonInfo.mid, lessonInfo.realTime)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new Subscriber<RespBody.AddHistoryResp>() {
                        @Override
                        public void onCompleted() {
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            LessonFinishActivity.open(App.getInstance(), lessonInfo, "");
                            finish();
                        }

                        @Override
                        public void onNext(RespBody.AddHistoryResp respBody) {
                            if (!BaseResp.isSuccess(App.getInstance(), respBody)) {
                                LessonFinishActivity.open(App.getInstance(), lessonInfo, "");
                                return;
                            }
                            // A successful response without a result opens no finish screen, but
                            // onCompleted still closes this screen.
                            if (respBody == null || respBody.getResult() == null) {
                                return;
                            }
                            LessonFinishActivity.open(App.getInstance(), lessonInfo, respBody.getResult().getId());
                        }
                    });
            mSubscriptions.add(subscription);
        } else {
            // The plan history request adds the plan id and idx; it is handled the same way as the
            // single-lesson branch.
            Subscription subscription = NetClient.getApi()
                    .addPlainHistory(url, sig, lessonInfo.mid, plainMid, idx, lessonInfo.realTime)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new Subscriber<RespBody.AddHistoryResp>() {
                        @Override
                        public void onCompleted() {
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            LessonFinishActivity.open(App.getInstance(), lessonInfo, "");
                            finish();
                        }

                        @Override
                        public void onNext(RespBody.AddHistoryResp respBody) {
                            if (!BaseResp.isSuccess(App.getInstance(), respBody)) {
                                LessonFinishActivity.open(App.getInstance(), lessonInfo, "");
                                return;
                            }
                            if (respBody == null || respBody.getResult() == null) {
                                return;
                            }

                            LessonFinishActivity.open(App.getInstance(), lessonInfo, respBody.getResult().getId());
                        }
                    });
            mSubscriptions.add(subscription);
        }

    }

    @Override
    public void onError(String msg) {
    }

    /**
     * Any running tick chain is removed before a new one is posted, so at most one chain is
     * counting.
     */
    @Override
    public void onStarted() {
        handler.removeMessages(MSG_PLAY_DURATION);
        handler.sendEmptyMessageDelayed(MSG_PLAY_DURATION, 1000);
    }

    /**
     * Pausing stops the play counter, so paused time is not counted toward the 40% rule.
     */
    @Override
    public void onPaused() {
        handler.removeMessages(MSG_PLAY_DURATION);
    }

    @Override
    public void onStopped() {
        handler.removeMessages(MSG_PLAY_DURATION);
    }

    @Override
    public void onSizeChanged(int width, int height, int sarNum) {
    }

    /**
     * Filters player callbacks before they move the UI, then passes the position to every progress
     * consumer.
     */
    @Override
    public void onProgress(long current, long duration) {
        // Callbacks reporting a position less than 500 ms before a jump target are dropped.
        // Example: target 60000, callback at 59700 is dropped, callback at 60100 passes.
        if (recordProgress > current && recordProgress - current < 500) {
            //上一个动作播放
            return;
        }
        // Any callback within 500 ms of the jump itself is dropped as well.
        if (System.currentTimeMillis() - recordTime < 500) {
            //时间间隔过小
            return;
        }
        if (!hasFocus) {
            return;
        }
        // A finger on the screen freezes UI updates, so a scrub preview is not overwritten.
        if (isDown) {
            return;
        }
        //暂停时开始播放时为0情况
        if (current == 0) {
            return;
        }
        //是否主动暂停状态
        if (iv_video_pause.isSelected()) {
            return;
        }
        if (simple_subtitle_view == null) {
            return;
        }
        // current and duration are stored only for accepted callbacks; scrubbing, clamping and the
        // finish checks use these values.
        this.current = current;
        this.duration = duration;
        simple_subtitle_view.updateProgress(current);
        simple_progress_bar.updateProgress(current);
        // The adapter updates its current index from the new position before the button states
        // below read it.
        adapter.updateProgress(current);
        MediaPlayerManager.getInstance().updateProgress(current);

        // Previous is disabled at the first motion and next at the last, and those ends are dimmed
        // to 0.4 alpha.
        iv_motion_pre.setEnabled(adapter.getCurrentIndex() > 0);
        iv_motion_next.setEnabled(adapter.getCurrentIndex() != motionInfoList.size() - 1);
        iv_motion_pre.setAlpha(adapter.getCurrentIndex() > 0 ? 1f : 0.4f);
        iv_motion_next.setAlpha(adapter.getCurrentIndex() == motionInfoList.size() - 1 ? 0.4f : 1f);
    }

    @Override
    protected void onDestroy() {
        // The video view is released before super.onDestroy, and both Handler message types are
        // removed so no delayed message arrives after destruction.
        if (og_mv_view != null) {
            og_mv_view.release();
        }
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(MSG_HIDE_OPT_BTN);
            handler.removeMessages(MSG_PLAY_DURATION);
        }
        try {
            // Unregistering can throw when the delayed setup never registered the receiver; the
            // exception is caught and printed.
            unregisterReceiver(networkChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches are refused while the no-network overlay is up or before focus has settled.
        if (rl_no_net_container.isShown()) {
            return false;
        }
        if (!hasFocus) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // A scrub is measured from the last accepted position and the adapter's current
                // motion at the moment of touch-down.
                recordProgress = current;
                recordIndex = adapter.getCurrentIndex();
                isMoving = false;
                isVerticalSlide = false;
                isDown = true;
                dealTime = System.currentTimeMillis();
                //右侧屏幕触摸无效事件
                if (downX > DisplayUtil.getScreenWidth(App.getInstance()) * 19f / 20) {
                    // No up event follows a refused down, so the finger does not count as down.
                    isDown = false;
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A vertical drift of more than 20 dp before a scrub starts locks out scrubbing
                // for the rest of the gesture.
                if (!isMoving && Math.abs(event.getRawY() - downY) > DisplayUtil.dp2px(App.getInstance(), 20)) {
                    isVerticalSlide = true;
                }

                // A scrub starts only when all of these hold: motions are loaded, the drag exceeds
                // the touch slop, X moves more than 10 dp, and X moves more than five times Y.
                // Example: dx 60, dy 10 passes, since 60 > 50; dx 40, dy 10 fails.
                if (!isVerticalSlide && motionInfoList.size() > 0 //判断是否存在运动信息
                        && !isMoving  //是否移动的前置校验
                        && Math.sqrt(Math.pow(event.getRawX() - downX, 2) + Math.pow(event.getRawY() - downY, 2)) > mTouchSlop //画正方形，对角线要开根号 x*x+y*y=max*max； max=根号（x*x+y*y）
                        && Math.abs(event.getRawX() - downX) > DisplayUtil.dp2px(App.getInstance(), 10)  //距离要增加dp小时的阈值
                        && Math.abs(event.getRawX() - downX) > Math.abs(event.getRawY() - downY) * 5) { //x方向的位移要远大于y方向的位移，确保方向正确
                    //开启移动
                    isMoving = true;
                    // The voice manager's index is reset when scrubbing starts; the overlay or
                    // motion list is hidden and the preview label is shown.
                    MediaPlayerManager.getInstance().resetIndex();
                    //隐藏滚动条和 动作切换按钮，防止交互异常
                    if (rl_motion_container.isShown()) {
                        hideMotionListContainer();
                    } else if (iv_play_motion_list.isShown()) {
                        iv_play_motion_list.setVisibility(View.INVISIBLE);
                        iv_subtitle_switch.setVisibility(View.INVISIBLE);
                        iv_voice_switch.setVisibility(View.INVISIBLE);
                        iv_motion_pre.setVisibility(View.INVISIBLE);
                        iv_video_pause.setVisibility(View.INVISIBLE);
                        iv_motion_next.setVisibility(View.INVISIBLE);
                        v_top_bg.setVisibility(View.INVISIBLE);
                    }

                    tv_preview_info.setVisibility(View.VISIBLE);
                }
                if (!isVerticalSlide && isMoving) {
                    //用户控制水平移动
                    if(System.currentTimeMillis() - dealTime < 20){
                        return true;
                    }
                    dealTime = System.currentTimeMillis();
                    // Each pixel of horizontal drag equals 150 ms. Example: start 30000, drag 200
                    // px right gives 60000. The result is clamped to the range 0 to duration.
                    long nextTime = (long) ((event.getRawX() - downX) * 150 + recordProgress);
                    if (nextTime < 0) {
                        nextTime = 0;
                    } else if (nextTime > duration) {
                        nextTime = duration;
                    }

                    simple_subtitle_view.updateProgress(nextTime);
                    simple_progress_bar.updateProgress(nextTime);
                    String timeStr = TimeUtil.generateTime(nextTime) ;
                    String totalDurationStr = TimeUtil.generateTime(duration);
                    //向后能看多远
                    while (recordIndex >= 0 && recordIndex < motionInfoList.size() && nextTime > motionInfoList.get(recordIndex).startTime + motionInfoList.get(recordIndex).duration) {
                        recordIndex++;
                    }

                    while (recordIndex >= 0 && recordIndex < motionInfoList.size() && nextTime < motionInfoList.get(recordIndex).startTime) {
                        recordIndex--;
                    }

                    recordIndex = recordIndex < 0 ? 0 : recordIndex >= motionInfoList.size() ? motionInfoList.size() - 1 : recordIndex;
                    String motionName = motionInfoList.get(recordIndex).name;
                    // The preview label is HTML built from a string resource, filled with the
                    // current time, the total time and the motion name.
                    tv_preview_info.setText(Html.fromHtml(String.format(getResources().getString(R.string.str_preview_content), timeStr,totalDurationStr, motionName)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tv_preview_info.setVisibility(View.INVISIBLE);
                // The release point is computed with the same 150 ms per pixel rule as the
                // preview.
                long nextTime = (long) ((event.getRawX() - downX) * 150 + recordProgress);
                // A release that never became a scrub and stayed within the touch slop counts as a
                // tap.
                if (!isMoving && Math.sqrt(Math.pow(event.getRawX() - downX, 2) + Math.pow(event.getRawY() - downY, 2)) < mTouchSlop) {
                    onTap();
                } else if (isMoving && isPlayFinish(false, nextTime)) {
                    jumpFinishActivity();
                } else if (isMoving) {
                    // Any other scrub seeks to a position clamped between 0 and 98% of the
                    // duration. Example: a 600000 ms video caps the seek at 588000, so release
                    // lands before the end.
                    nextTime = nextTime < 0 ? 0 : nextTime > duration * 0.98f ? (long) (duration * 0.98f) : nextTime;
                    og_mv_view.seekTo(nextTime);
                    //如果已经播放结束暂停需要重新播放
                    if (!og_mv_view.getPlayer().isPlaying()) {
                        og_mv_view.getPlayer().start();
                        iv_video_pause.setSelected(false);
                    }

                    simple_subtitle_view.updateProgress(nextTime);
                    simple_progress_bar.updateProgress(nextTime);
                    adapter.updateProgress(nextTime);
                    MediaPlayerManager.getInstance().updateProgress(nextTime);
                    scroll2MiddlePosition();
                }

                // Clearing isDown lets onProgress accept player updates again.
                isDown = false;
                break;
            default:
                // Other actions are consumed without any change.
                return true;
        }
        return true;
    }

    /**
     * A pending auto-hide is cancelled first. If the motion list is open it slides out; otherwise
     * the overlay is toggled.
     */
    private void onTap() {
        handler.removeMessages(MSG_HIDE_OPT_BTN);
        if (rl_motion_container.isShown()) {
            hideMotionListContainer();
        } else {
            if (iv_play_motion_list.isShown()) {
                iv_play_motion_list.setVisibility(View.INVISIBLE);
                iv_subtitle_switch.setVisibility(View.INVISIBLE);
                iv_voice_switch.setVisibility(View.INVISIBLE);
                iv_motion_pre.setVisibility(View.INVISIBLE);
                iv_video_pause.setVisibility(View.INVISIBLE);
                iv_motion_next.setVisibility(View.INVISIBLE);
                v_top_bg.setVisibility(View.INVISIBLE);
                iv_back.setVisibility(View.INVISIBLE);

            } else {
                // While the no-network overlay shows, the playback buttons stay hidden, but the
                // back icon is always shown.
                iv_play_motion_list.setVisibility(rl_no_net_container.isShown() ? View.INVISIBLE : View.VISIBLE);
                // The subtitle button needs hassrt != 0. The voice button needs hassound != 0 and
                // is GONE otherwise, so it takes no space.
                iv_subtitle_switch.setVisibility(lessonInfo.hassrt != 0 && !rl_no_net_container.isShown() ? View.VISIBLE : View.INVISIBLE);
                iv_voice_switch.setVisibility(lessonInfo.hassound != 0 && !rl_no_net_container.isShown() ? View.VISIBLE : View.GONE);
                iv_motion_pre.setVisibility(rl_no_net_container.isShown() ? View.INVISIBLE : View.VISIBLE);
                iv_motion_pre.setEnabled(adapter.getCurrentIndex() > 0);
                iv_video_pause.setVisibility(rl_no_net_container.isShown() ? View.INVISIBLE : View.VISIBLE);
                iv_motion_next.setVisibility(rl_no_net_container.isShown() ? View.INVISIBLE : View.VISIBLE);
                iv_motion_next.setEnabled(adapter.getCurrentIndex() != motionInfoList.size() - 1);
                iv_motion_pre.setAlpha(adapter.getCurrentIndex() > 0 ? 1f : 0.4f);
                iv_motion_next.setAlpha(adapter.getCurrentIndex() == motionInfoList.size() - 1 ? 0.4f : 1f);

                v_top_bg.setVisibility(rl_no_net_container.isShown() ? View.INVISIBLE : View.VISIBLE);
                iv_back.setVisibility(View.VISIBLE);

                // A shown overlay hides itself again after 5 s.
                handler.sendEmptyMessageDelayed(MSG_HIDE_OPT_BTN, 5 * 1000);
            }
        }
    }

    @Override
    public void onMotionItemClick(MotionInfo motionInfo, int position) {
        if (motionInfoList.size() == 0) {
            return;
        }
        // Tapping the motion that is already the jump target does nothing.
        if (recordProgress == motionInfoList.get(position).startTime) {
            return;
        }
        recordProgress = motionInfoList.get(position).startTime;
        position = position < 0 ? 0 : position >= motionInfoList.size() ? motionInfoList.size() - 1 : position;
        // Seeks the video to the motion's start, starts it if needed and moves the voice track to
        // the same index.
        og_mv_view.seekTo(motionInfoList.get(position).startTime);
        if (!og_mv_view.getPlayer().isPlaying()) {
            og_mv_view.getPlayer().start();
        }
        MediaPlayerManager.getInstance().play(position);
        iv_video_pause.setSelected(false);
        iv_motion_pre.setEnabled(adapter.getCurrentIndex() > 0);
        iv_motion_next.setEnabled(adapter.getCurrentIndex() != motionInfoList.size() - 1);
        iv_motion_pre.setAlpha(adapter.getCurrentIndex() > 0 ? 1.0f : 0.6f);
        iv_motion_next.setAlpha(adapter.getCurrentIndex() == motionInfoList.size() - 1 ? 0.6f : 1.0f);
        // The subtitle view, progress bar and adapter are moved to the tapped motion's start, then
        // the list is re-centred.
        simple_subtitle_view.updateProgress(motionInfo.startTime);
        simple_progress_bar.updateProgress(motionInfo.startTime);
        adapter.updateProgress(motionInfo.startTime);
        scroll2MiddlePosition();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen. No plan id is passed,
     * so history goes to the single-lesson endpoint.
     */
    public static void open(Context context, LessonInfo lessonInfo) {
        Intent intent = new Intent(context, LessonPlayActivity.class);
        intent.putExtra(PARAM_LESSON_INFO, lessonInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Passes a plan id and index so the finish flow uses the plan history endpoint.
     */
    public static void open(Context context, LessonInfo lessonInfo, String plainMid, int idx) {
        Intent intent = new Intent(context, LessonPlayActivity.class);
        intent.putExtra(PARAM_LESSON_INFO, lessonInfo);
        intent.putExtra(PARAM_PLAIN_MID, plainMid);
        intent.putExtra(PARAM_IDX, idx);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Continue was chosen in the exit dialog: the overlay buttons are hidden and the pause state
     * is cleared. Video and voice restart only if the no-network overlay is hidden, and the system
     * bars are hidden again.
     */
    @Override
    public void onConfirm() {
        //继续
        iv_back.setVisibility(View.INVISIBLE);
        iv_motion_pre.setVisibility(View.INVISIBLE);
        iv_motion_next.setVisibility(View.INVISIBLE);
        iv_video_pause.setVisibility(View.INVISIBLE);
        iv_video_pause.setSelected(false);
        if (!rl_no_net_container.isShown()) {
            og_mv_view.getPlayer().start();
            MediaPlayerManager.getInstance().start();
        }
        initImmersionBar();
    }

    /**
     * Leaving through the dialog counts as finished once more than 40% has been played, whatever
     * the position. Otherwise it logs RETURN_CLICK and closes.
     */
    @Override
    public void onCancel() {
        if (isPlayFinish(true)) {
            jumpFinishActivity();
            UmengManager.get().onEventWithMid("TFINISH_VIEW_DISPLAYED", lessonInfo.getMid());
        } else {
            finish();
            UmengManager.get().onEventWithMid("RETURN_CLICK", lessonInfo.getMid());
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_lesson_play;
    }

    @Override
    public void onBindChanged(String oldPlayerId, String newPlayerId) {

    }

    /**
     * Stays null until the delayed setup in onCreate creates and registers it.
     */
    private NetworkChangeReceiver networkChangeReceiver;

    /**
     * Both conditions must hold: a known duration, and play time above 40% of it. Example: a
     * 600000 ms video needs playDuration above 240000, then either forceFinish or current above
     * 588000. A duration of 0 always gives false.
     */
    private boolean isPlayFinish(boolean forceFinish) {
        //总体播放时长
        if (duration > 0 && playDuration > duration * 0.4f) {
            //强制完成标识 和 进度判断进度
            return forceFinish || current > duration * 0.98f;
        }
        return false;
    }

    /**
     * Same rule, but it tests a proposed position, such as a scrub release point, instead of
     * current.
     */
    private boolean isPlayFinish(boolean forceFinish, long newTime) {
        //总体播放时长
        if (duration > 0 && playDuration > duration * 0.4f) {
            //强制完成标识 和 进度判断进度
            return forceFinish || newTime > duration * 0.98f;
        }
        return false;
    }

    /**
     * Increments the lesson's completion count under "CACHE_LESSON_FINISH_" plus mid. It then
     * stores the motion count, played seconds capped at songtime, and calories scaled by the
     * played share.
     */
    private void jumpFinishActivity() {

        int currentCount = (int) SPUtils.get(App.getInstance(), "CACHE_LESSON_FINISH_" + lessonInfo.mid, 0);
        currentCount++;
        SPUtils.put(App.getInstance(), "CACHE_LESSON_FINISH_" + lessonInfo.mid, currentCount);
        lessonInfo.motionCount = motionInfoList.size();
        lessonInfo.realTime = (int) (playDuration / 1000);
        lessonInfo.realTime = lessonInfo.realTime > lessonInfo.songtime ? lessonInfo.songtime : lessonInfo.realTime;
        // Example: calorie 100, songtime 600 and 300 s played give 50. With songtime 0, realTime
        // is capped to 0, the float division gives NaN and the int cast turns it into 0.
        lessonInfo.realCalorie = (int) (lessonInfo.calorie * 1.0f * lessonInfo.realTime / lessonInfo.songtime);
        // A logged-in user goes through notifyServer, which opens the finish screen and closes
        // this one. Otherwise the finish screen opens directly with an empty history id.
        if (SessionUtil.isLogin(App.getInstance(), false)) {
            notifyServer();
        } else {
            LessonFinishActivity.open(App.getInstance(), lessonInfo, "");
            finish();
        }
    }

    /**
     * Reacts to connectivity broadcasts. A returning network hides the no-network overlay and
     * replays from the last accepted position. A lost network pauses and shows the overlay only
     * when no cached file exists, so cached playback keeps running offline.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // getSystemService here is the enclosing activity's method, reached through the inner
            // class.
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (null != networkInfo && networkInfo.isAvailable()) {
                //隐藏断网提示
                isNetWorkAvailable = true;
                rl_no_net_container.setVisibility(View.INVISIBLE);
                og_mv_view.play(current);
            } else {
                //显示断网提示
                isNetWorkAvailable = false;
                //缓存文件不存在
                if (!isCacheExit) {
                    rl_no_net_container.setVisibility(View.VISIBLE);
                    // The controls are hidden at once instead of after the 5 s delay, so only the
                    // no-network overlay remains.
                    handler.sendEmptyMessage(MSG_HIDE_OPT_BTN);
                    IjkVideoPlayer.getInstance().pause();
                }

            }

        }

    }
}
