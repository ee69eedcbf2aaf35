/*
 * Shows one lesson's detail page: a player fragment on top, a header with cover, name, summary,
 * author and follow button, and a two-page pager whose first page goes with the add and
 * start-training buttons and whose second goes with the comment input. The lesson comes from the
 * intent, either directly or as the fit of a plan item, and is then replaced by a fresh copy
 * fetched from the server, which redraws the header and retries the sound download. The sound
 * package is fetched on an IO thread, passed to ACDec.decodeSong as temp.zip in a folder named by
 * the MD5 of its path, and unzipped there. The page listens to the sheet, favorite and follow
 * managers and to local broadcasts that close it or jump to the comment input, and drops these in
 * onDestroy. The static open methods first broadcast the close action so that an already open
 * detail page finishes.
 */
package com.calrano.oxygen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.symetix.gallavia.aichangkey.ACDec;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.adapter.LessonMotionAndCommentFragmentAdapter;
import com.calrano.oxygen.bean.KSongComment;
import com.calrano.oxygen.bean.LessonInfo;
import com.calrano.oxygen.bean.LessonSheetSummaryInfo;
import com.calrano.oxygen.bean.ResMetaInfo;
import com.calrano.oxygen.fragment.DJKeyboardMainFragment;
import com.calrano.oxygen.fragment.LessonCommentFragment;
import com.calrano.oxygen.fragment.LessonPlayerFragment;
import com.calrano.oxygen.listener.LessonSheetAddListener;
import com.calrano.oxygen.listener.LessonSheetUpdateListener;
import com.calrano.oxygen.manager.FavoriteManager;
import com.calrano.oxygen.manager.FollowManager;
import com.calrano.oxygen.manager.LessonSheetManager;
import com.calrano.oxygen.manager.UmengManager;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.BaseResp;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.utils.DJUtils;
import com.calrano.oxygen.utils.DialogUtils;
import com.calrano.oxygen.utils.DisplayUtil;
import com.calrano.oxygen.utils.FileUtil;
import com.calrano.oxygen.utils.MD5Util;
import com.calrano.oxygen.utils.SPUtils;
import com.calrano.oxygen.utils.SessionUtil;
import com.calrano.oxygen.utils.TimeUtil;
import com.calrano.oxygen.utils.ToastUtil;
import com.calrano.oxygen.utils.ZipUtils;
import com.calrano.oxygen.view.CircleImageView;
import com.calrano.oxygen.view.ShadowRelativeLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 课程详情页面
 */

public class LessonDetailActivity extends BaseActivity implements
        LessonSheetAddListener,
        LessonSheetUpdateListener,
        LessonSheetManager.LessonSheetListener,
        FavoriteManager.OnFavoriteListener,
        FollowManager.OnFavoriteListener,
        DJKeyboardMainFragment.SendClickListener,
        ViewPager.OnPageChangeListener {

    /**
     * Extra keys for the two ways a lesson can arrive; onCreate needs at least one of them to be
     * present.
     */
    private static final String PARAM_LESSON_INFO = "PARAM_LESSON_INFO";
    private static final String PARAM_PLAIN_LESSON_INFO = "PARAM_PLAIN_LESSON_INFO";
    /**
     * Local broadcast action; both open methods send it before starting a new page, and the
     * receiver finishes this page when it arrives.
     */
    public static final String CLOSE_LESSON_DETAIL_ACTIVITY = "close_lesson_detail_activity";//关闭课程详情
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinator_layout;
    @BindView(R.id.rl_header_container)
    RelativeLayout rl_header_container;
    @BindView(R.id.iv_cover_view)
    ImageView iv_cover_view;
    @BindView(R.id.tv_lesson_name)
    TextView tv_lesson_name;
    @BindView(R.id.tv_lesson_summary_info)
    TextView tv_lesson_summary_info;
    @BindView(R.id.tv_lesson_desc)
    TextView tv_lesson_desc;
    @BindView(R.id.civ_user_cover)
    CircleImageView civ_user_cover;
    @BindView(R.id.card_view)
    ShadowRelativeLayout card_view;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_follow)
    TextView tv_follow;
    @BindView(R.id.tv_add)
    TextView tv_add;
    @BindView(R.id.tv_begin_train)
    TextView tv_begin_train;

    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.tab_layout)
    XTabLayout tab_layout;
    @BindView(R.id.rl_send_comment)
    RelativeLayout rl_send_comment;

    private LessonMotionAndCommentFragmentAdapter motionAndCommentFragmentAdapter;
    /**
     * Created with the activity and added to R.id.rl_player in initView; it is reset when training
     * starts and redraws its favorite state on favorite changes.
     */
    private LessonPlayerFragment lessonPlayerFragment = new LessonPlayerFragment();
    /**
     * Header height in pixels, 210 dp, set in initView and used as the top margin of the
     * coordinator layout.
     */
    private int coverHeight;
    /**
     * Set only when the page is opened from a plan; its fit becomes lessonInfo, and its plan mid
     * and index are passed on when training starts.
     */
    private RespBody.PlainDetailResp.PlainDetailItemInfo plainDetailItemInfo;
    private LessonInfo lessonInfo;
    /**
     * Stays null until the first onPageSelected call takes it from the adapter, so the comment
     * actions rely on a page change having already happened.
     */
    private LessonCommentFragment commentFragment = null;
    public static final String PARAM_SONG_COMMENT = "PARAM_SONG_COMMENT";
    private KSongComment mLessonComment;
    /**
     * The status bar font turns dark only when this reaches 0.9; at its start value of 0.0f the
     * font stays light.
     */
    private float lastRecord = 0.0f;
    /**
     * Absolute path of the zip being downloaded, so the second loadSoundRes call from
     * loadLessonInfo does not start a duplicate download of the same file; it is cleared when that
     * download ends.
     */
    private String loadingSoundFile;

    @Override
    public int getContentView() {
        return R.layout.activity_lesson_detail;
    }

    @Override
    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        // keyboardEnable with SOFT_INPUT_ADJUST_RESIZE lets the layout shrink when the soft
        // keyboard opens for the comment input.
        immersionBar.keyboardEnable(true).statusBarDarkFont(lastRecord >= 0.9f)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        immersionBar.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        plainDetailItemInfo = (RespBody.PlainDetailResp.PlainDetailItemInfo) getIntentBundleSerializable(savedInstanceState, PARAM_PLAIN_LESSON_INFO);
        lessonInfo = (LessonInfo) getIntentBundleSerializable(savedInstanceState, PARAM_LESSON_INFO);
        mLessonComment = (KSongComment) getIntentBundleSerializable(savedInstanceState, PARAM_SONG_COMMENT);

        // Without either extra there is no lesson to show, so the page closes before any view or
        // listener is set up.
        if (null == plainDetailItemInfo
                && null == lessonInfo) {
            finish();
            return;
        }

        // A plan item takes precedence: its fit replaces any lesson that was passed directly.
        if (null != plainDetailItemInfo) {
            lessonInfo = plainDetailItemInfo.getFit();
        }

        initView();
        // These registrations are dropped in onDestroy, the favorite listener only if it still
        // points at this page.
        LessonSheetManager.getInstance().registerListener(this);
        FavoriteManager.getInstance().setListener(this);
        FollowManager.getInstance().registerListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CLOSE_LESSON_DETAIL_ACTIVITY);
        intentFilter.addAction(WRITE_COMMENT);
        LocalBroadcastManager.getInstance(App.getInstance()).registerReceiver(receiver, intentFilter);
        // 加载课程音频资源
        loadSoundRes();
        // The download starts from the intent's lesson right away; loadLessonInfo calls
        // loadSoundRes again with the server copy.
        loadLessonInfo();
    }

    /**
     * 获取最新的课程信息
     */
    private void loadLessonInfo() {
        // Asks the server for the current version of the lesson by mid and ts; the request runs on
        // a new thread and its result is handled on the main thread.
        String reqUrl = UrlManager.get().getUrlByKey("FIT_FIT_DETAIL");
        final String sign = SessionUtil.getSig(App.getInstance());
        Subscription subscription = NetClient.getApi().getLessonDetail(reqUrl, sign, lessonInfo.getMid(), lessonInfo.ts)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.LessonDetailResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Failures are ignored, leaving the lesson from the intent on screen.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RespBody.LessonDetailResp Resp) {
                        // Unsuccessful responses and empty results keep the current lessonInfo.
                        if (!BaseResp.isSuccess(App.getInstance(), Resp)) {
                            return;
                        }

                        if (null == Resp.getResult()) {
                            return;
                        }

                        // The server copy replaces the current one, then the header is redrawn and
                        // the sound download retried, in case the fresh copy names a different
                        // sound path.
                        lessonInfo = Resp.getResult();
                        refreshHeaderInfo();
                        loadSoundRes();
                    }
                });

        mSubscriptions.add(subscription);
    }

    /**
     * Downloads the lesson's sound package once: only when hassound is 1 and soundpath is set, and
     * only when neither a non-empty zip already exists nor the same zip is downloading.
     */
    private void loadSoundRes() {
        if (null == lessonInfo) {
            return;
        }

        if (lessonInfo.hassound != 1) {
            return;
        }

        if (TextUtils.isEmpty(lessonInfo.soundpath)) {
            return;
        }

        // Each sound path gets its own folder, named by the MD5 of the path, which holds temp.zip
        // and its unpacked files.
        File destFile = new File(FileUtil.getSoundSdDir(App.getInstance()), MD5Util.md5(lessonInfo.soundpath) + File.separator + "temp.zip");
        // A non-empty zip means an earlier download finished, so nothing is fetched again.
        if (destFile.exists() && destFile.length() > 0) {
            return;
        }
        if (destFile.getAbsolutePath().equals(loadingSoundFile)) {
            return;
        }
        loadingSoundFile = destFile.getAbsolutePath();

        // The file is created before the download begins; an empty file does not count as
        // finished, so a later call can still download it.
        FileUtil.createFile(destFile.getAbsolutePath());
        Subscription subscription = Single.create(new Single.OnSubscribe<String>() {
            @Override
            public void call(SingleSubscriber<? super String> singleSubscriber) {
                // Runs on Schedulers.io(); execute() blocks that thread until the response
                // arrives.
                OkHttpClient client = new OkHttpClient.Builder().build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(lessonInfo.getSoundWithCacheParam());

                try {
                    Response response = client.newCall(requestBuilder.build()).execute();
                    // A non-2xx status is turned into an IOException so it goes through the same
                    // cleanup as any other failure.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    byte[] bytes = response.body().bytes();

                    // The response bytes go to ACDec.decodeSong along with the zip path, and the
                    // zip is then unpacked into its own folder.
                    ACDec.decodeSong(bytes, destFile.getAbsolutePath());
                    if (!ZipUtils.decompress(destFile.getAbsolutePath(), destFile.getParent())) {
                        throw new IOException("unzip failed");
                    }
                    singleSubscriber.onSuccess(destFile.getAbsolutePath());
                } catch (Exception e) {
                    // On any failure the zip is deleted, so the next call starts over instead of
                    // seeing a finished file.
                    destFile.delete();
                    singleSubscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // The flag is cleared only if it still names this file, so a later
                        // download of another path keeps its own guard.
                        if (destFile.getAbsolutePath().equals(loadingSoundFile)) {
                            loadingSoundFile = null;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        if (destFile.getAbsolutePath().equals(loadingSoundFile)) {
                            loadingSoundFile = null;
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on each resume, so the count is reread from storage after returning from other
        // pages.
        refreshTrainTimes();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LessonSheetManager.getInstance().unRegisterListener(this);
        // FavoriteManager holds one listener, so it is cleared only while it is still this page,
        // leaving a listener set by another page in place.
        if (FavoriteManager.getInstance().getListener() == this) FavoriteManager.getInstance().setListener(null);
        FollowManager.getInstance().unRegisterListener(this);
        LocalBroadcastManager.getInstance(App.getInstance()).unregisterReceiver(receiver);
    }

    public void initView() {
        // 添加播放区域
        Bundle bundle = new Bundle();
        // The player fragment reads the lesson from its arguments under the key "lessonInfo".
        bundle.putSerializable("lessonInfo", lessonInfo);
        lessonPlayerFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the add go through even if the activity state was already
        // saved.
        this.getSupportFragmentManager().beginTransaction().add(R.id.rl_player, lessonPlayerFragment)
                .commitAllowingStateLoss();
        coverHeight = DisplayUtil.dp2px(App.getInstance(), 210);

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) app_bar_layout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        // Resets the app bar to fully expanded and lets it be dragged directly, not only through
        // scrolling content.
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int top = appBarLayoutBehavior.getTopAndBottomOffset();
            if (top != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
            appBarLayoutBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    return true;
                }
            });
        }

        // Pushes the coordinator layout down by the 210 dp cover height.
        ViewGroup.MarginLayoutParams headerParams = (ViewGroup.MarginLayoutParams) coordinator_layout.getLayoutParams();
        headerParams.topMargin = coverHeight;
        coordinator_layout.setLayoutParams(headerParams);

        ViewGroup.MarginLayoutParams headerViewParam = (ViewGroup.MarginLayoutParams) rl_header_container.getLayoutParams();
        // Both terms are 210 dp, so this margin works out to 0 and the header sits at the top of
        // its parent.
        headerViewParam.topMargin = DisplayUtil.dp2px(App.getInstance(), 210) - headerParams.topMargin;
        rl_header_container.setLayoutParams(headerViewParam);

        refreshHeaderInfo();
        initViewPager();
    }

    private void initViewPager() {
        motionAndCommentFragmentAdapter = new LessonMotionAndCommentFragmentAdapter(getSupportFragmentManager());
        motionAndCommentFragmentAdapter.setLessonInfo(lessonInfo);
        motionAndCommentFragmentAdapter.setTab_layout(tab_layout);
        // A limit of 2 keeps both pager pages alive when switching between them.
        view_pager.setOffscreenPageLimit(2);
        view_pager.setAdapter(motionAndCommentFragmentAdapter);
        view_pager.addOnPageChangeListener(this);
        // Binds the tab titles to the pager pages.
        tab_layout.setupWithViewPager(view_pager);
    }

    /**
     * 刷新课程训练次数
     */
    private void refreshTrainTimes() {
        // Returns early when the button view is not bound.
        if (null == tv_begin_train) {
            return;
        }

        boolean isLogined = SessionUtil.isLogin(App.getInstance(), false);
        if (!isLogined) {
            tv_begin_train.setText("开始训练");
            return;
        }

        // Shows the stored finish count plus one: with 2 stored under CACHE_LESSON_FINISH_ plus
        // the mid, the label is formatted with 3; with nothing stored, with 1.
        int finishTimes = (int) SPUtils.get(App.getInstance(), "CACHE_LESSON_FINISH_" + lessonInfo.mid, 0);
        tv_begin_train.setText(String.format(getResources().getString(R.string.str_lesson_begin_train), finishTimes + 1));
    }

    /**
     * 刷新关注状态
     */
    private void refreshFollowState() {
        // Both the selected state and the text follow the follow manager's current answer for the
        // lesson's author.
        boolean isFollow = FollowManager.getInstance().isFollow(lessonInfo.uid);
        tv_follow.setSelected(isFollow);
        tv_follow.setText(isFollow ? "已关注" : "关注");
    }

    /**
     * 刷新课程信息
     */
    private void refreshHeaderInfo() {
        //加载封面图片
        Glide.with(App.getInstance())
                .asBitmap()
                .load(lessonInfo.cover)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // The load may finish after the views are unbound, and a missing or empty
                        // bitmap is ignored, keeping the previous cover.
                        if (null == iv_cover_view) {
                            return;
                        }

                        if (null == bitmap
                                || bitmap.getWidth() <= 0) {
                            return;
                        }

                        iv_cover_view.setImageBitmap(bitmap);
                    }
                });

        tv_lesson_name.setText(lessonInfo.name);
        // difficult_channel is split after two characters: for "ABCDE", range is "AB" and level is
        // "CDE"; an empty value leaves both empty.
        String level = "";
        if (!TextUtils.isEmpty(lessonInfo.difficult_channel)) {
            level = lessonInfo.difficult_channel.substring(2);
        }

        String range = "";
        if (!TextUtils.isEmpty(lessonInfo.difficult_channel)) {
            range = lessonInfo.difficult_channel.substring(0, 2);
        }

        // The summary string resource is filled with calories, song time in minutes, range and
        // level, then rendered as HTML.
        tv_lesson_summary_info.setText(Html.fromHtml(getString(R.string.str_lesson_summary, lessonInfo.calorie, TimeUtil.generateMinutes(lessonInfo.songtime), range, level)));
        tv_lesson_desc.setText(lessonInfo.intro);

        // The default header image is shown while the author's face loads and also when loading
        // fails.
        Glide.with(App.getInstance())
                .load(lessonInfo.face)
                .placeholder(R.mipmap.og_user_default_header)
                .error(R.mipmap.og_user_default_header)
                .into(civ_user_cover);
        tv_user_name.setText(lessonInfo.nickname);

        refreshFollowState();
    }

    @Override
    public void onBackPressed() {
        // 快速点击时，不做处理
        if (DJUtils.isFastClick()) {
            return;
        }

        super.onBackPressed();
    }

    @OnClick({R.id.tv_add, R.id.tv_begin_train, R.id.tv_follow, R.id.civ_user_cover, R.id.card_view, R.id.tv_user_name, R.id.rl_send_comment})
    @Override
    public void onClick(View v) {
        // Repeated taps that DJUtils.isFastClick flags are dropped for every button handled here.
        if (DJUtils.isFastClick()) {
            return;
        }

        if (v.getId() == R.id.tv_add) {
            if (!SessionUtil.isLogin(App.getInstance(), true)) {
                return;
            }
            List<LessonSheetSummaryInfo> sheets = LessonSheetManager.getInstance().getSummaryInfos();
            // 初始化合集列表: 倒序展示创建的合集
            Collections.sort(sheets, new Comparator<LessonSheetSummaryInfo>() {
                @Override
                public int compare(LessonSheetSummaryInfo one, LessonSheetSummaryInfo two) {
                    // Sorts by id in descending order, so ids 3, 7, 5 become 7, 5, 3; the dialog
                    // receives a copy of the sorted list.
                    return two.id - one.id;
                }
            });
            DialogUtils.showLessonAddDialog(LessonDetailActivity.this, new ArrayList<LessonSheetSummaryInfo>(sheets), this);
        } else if (v.getId() == R.id.tv_begin_train) {
            // When opened from a plan, training also receives the plan mid and the item's index.
            if (null != plainDetailItemInfo) {
                LessonPlayActivity.open(App.getInstance(), lessonInfo, plainDetailItemInfo.getPlainMid(), plainDetailItemInfo.getIdx());
            } else {
                LessonPlayActivity.open(App.getInstance(), lessonInfo);
            }
            // The preview player is reset once the play page has been opened.
            lessonPlayerFragment.reset();
            UmengManager.get().onEventWithMid("STARTTRAIN_CLICK", lessonInfo.getMid());
        } else if (v.getId() == R.id.tv_follow) {
            if (!SessionUtil.isLogin(App.getInstance(), true)) {
                return;
            }
            // Tapping follow when not yet following sends the follow request, and the label
            // updates later through onFollowAdd; when already following, the tap opens the
            // author's home page instead.
            if (!FollowManager.getInstance().isFollow(lessonInfo.uid)) {
                FollowManager.getInstance().addFollow(mSubscriptions, SessionUtil.getSession(App.getInstance()).getSig(), lessonInfo.uid);
                UmengManager.get().onEvent("FOLLOW_CLICK");
            } else {
                UserHomePageActivity.open(App.getInstance(), lessonInfo.uid);
            }
        } else if (v.getId() == R.id.civ_user_cover || v.getId() == R.id.card_view || v.getId() == R.id.tv_user_name) {
            UserHomePageActivity.open(App.getInstance(), lessonInfo.uid);
        } else if (v.getId() == R.id.rl_send_comment) {
            // Relies on commentFragment having been cached by onPageSelected.
            commentFragment.menuOpenKeyBoardDelay(null);
        }
    }

    /**
     * Any open detail page is asked to finish first; FLAG_ACTIVITY_NEW_TASK lets callers pass the
     * application context, as this class itself does when it opens other pages.
     */
    public static void open(Context context, RespBody.PlainDetailResp.PlainDetailItemInfo plainDetailItemInfo) {
        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(new Intent(CLOSE_LESSON_DETAIL_ACTIVITY));
        Intent intent = new Intent(context, LessonDetailActivity.class);
        intent.putExtra(PARAM_PLAIN_LESSON_INFO, plainDetailItemInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // The plan click event is logged only when the item has a fit.
        if (null != plainDetailItemInfo) {
            if (null != plainDetailItemInfo.getFit()) {
                UmengManager.get().onEventWithMid("LESSON_CLICK_FROMPLAN", plainDetailItemInfo.getFit().getMid());
            }
        }
    }

    /**
     * Same flow as the plan version, but it logs a plain lesson click.
     */
    public static void open(Context context, LessonInfo lessonInfo) {
        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(new Intent(CLOSE_LESSON_DETAIL_ACTIVITY));
        Intent intent = new Intent(context, LessonDetailActivity.class);
        intent.putExtra(PARAM_LESSON_INFO, lessonInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        UmengManager.get().onEventWithMid("LESSON_CLICK", lessonInfo.getMid());
    }

    @Override
    public void onAddClick() {
        // Opens the naming dialog for a new sheet; confirming it calls onConfirmClick.
        DialogUtils.showLessonSheetUpdateDialog(LessonDetailActivity.this, "添加合集", "", this);
    }

    @Override
    public void onSureClick(int id) {
        // Adds this lesson to the sheet the user picked.
        LessonSheetManager.getInstance().insertLessonToSheet(mSubscriptions, lessonInfo.getMid(), id);
    }

    @Override
    public void onConfirmClick(String name) {
        // Creates a sheet with the entered name.
        LessonSheetManager.getInstance().createLessonSheet(mSubscriptions, name);
    }

    @Override
    public void onUpdateName(String name) {

    }

    @Override
    public void onDelete() {

    }

    @Override
    public void onAdd(int sheetId) {
        // Inserts this lesson into the given sheet, the same call that onSureClick makes.
        LessonSheetManager.getInstance().insertLessonToSheet(mSubscriptions, lessonInfo.getMid(), sheetId);
    }

    @Override
    public void onInsert() {
        // Confirms a finished insert with a toast.
        ToastUtil.toast(App.getInstance(), "课程添加成功");
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onFavoriteAdd() {
        // Favorite changes redraw the player fragment's favorite state before the toast is shown.
        lessonPlayerFragment.updateFavoriteState();
        ToastUtil.toast(App.getInstance(), "课程收藏成功");
    }

    @Override
    public void onFavoriteDelete() {
        lessonPlayerFragment.updateFavoriteState();
        ToastUtil.toast(App.getInstance(), "课程取消收藏成功");
    }

    @Override
    public void onFollowAdd() {
        // Follow changes reported by the manager redraw the follow button.
        refreshFollowState();
    }

    @Override
    public void onFollowDelete() {
        refreshFollowState();
    }


    @Override
    public void onOpen() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSendClick(String content, ResMetaInfo resMeta) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 shows the add and start-training buttons; any other page shows the comment input
        // in their place.
        if (position == 0) {
            tv_add.setVisibility(View.VISIBLE);
            tv_begin_train.setVisibility(View.VISIBLE);
            rl_send_comment.setVisibility(View.INVISIBLE);
        } else {
            tv_add.setVisibility(View.INVISIBLE);
            tv_begin_train.setVisibility(View.INVISIBLE);
            rl_send_comment.setVisibility(View.VISIBLE);
        }

        // 缓存下评论
        if (null == commentFragment) {
            // Taken from the adapter's page 1 and handed the app bar once, on the first time any
            // page is selected.
            commentFragment = (LessonCommentFragment) motionAndCommentFragmentAdapter.getItem(1);
            commentFragment.setAppBarLayout(app_bar_layout);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public static final int RESULT_CODE_OPEN_KEYBOARD = 2003;
    public static final String WRITE_COMMENT = "write_comment";
    /**
     * Handles both actions registered in onCreate: the close action finishes this page, and the
     * write-comment action jumps to the comment input.
     */
    protected BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.equals(intent.getAction(), CLOSE_LESSON_DETAIL_ACTIVITY)) {
                finish();
            } else if (Objects.equals(intent.getAction(), WRITE_COMMENT)) {
                showCommentArea();
            }
        }
    };

    public void showCommentArea() {
        // Collapses the header and switches to the comment page, which triggers onPageSelected and
        // caches commentFragment if the page changes, then opens the keyboard.
        app_bar_layout.setExpanded(false);
        view_pager.setCurrentItem(1);
        commentFragment.menuOpenKeyBoardDelay(null);
    }

}
