/*
 * Shows a user's profile screen: a header with avatar, nickname and signature, a follow button,
 * and a tabbed pager of that user's lessons and plans. In own-profile mode (from == 1) it also
 * shows today's calories, motion level and a comment red point. init() reads the user id and mode
 * from the arguments, then either draws the logged-out state or loads user info into `info`, from
 * the network or, when offline in mode 1, from the cache. Each load calls refreshUserInfo, which
 * in turn runs initViewPager and refreshFollowState. Listeners registered in init and removed in
 * onDestroy keep the follow label and the red point current, while an AppBarLayout offset listener
 * fades the title bar as the header collapses.
 */
package com.calrano.oxygen.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.activity.BaseActivity;
import com.calrano.oxygen.activity.ImproveInfomationActivity;
import com.calrano.oxygen.activity.LoginActivity;
import com.calrano.oxygen.activity.ModifyTargetActivity;
import com.calrano.oxygen.activity.MotionDataActivity;
import com.calrano.oxygen.activity.MotionLevelActivity;
import com.calrano.oxygen.activity.MyFavoriteLessonActivity;
import com.calrano.oxygen.activity.MyFollowListActivity;
import com.calrano.oxygen.activity.ReplyActivity;
import com.calrano.oxygen.activity.SettingActivity;
import com.calrano.oxygen.activity.SomaticDataActivity;
import com.calrano.oxygen.adapter.UserLessonAndPlainFragmentAdapter;
import com.calrano.oxygen.anno.Adjust;
import com.calrano.oxygen.bean.CategoryInfo;
import com.calrano.oxygen.bean.UserInfo;
import com.calrano.oxygen.manager.CommonDataManager;
import com.calrano.oxygen.manager.FollowLessonManager;
import com.calrano.oxygen.manager.FollowManager;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.fastapi.api.StatisticsApi;
import com.calrano.oxygen.net.fastapi.api.UserApi;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.utils.CacheUtil;
import com.calrano.oxygen.utils.DisplayUtil;
import com.calrano.oxygen.utils.LogUtil;
import com.calrano.oxygen.utils.SessionUtil;
import com.calrano.oxygen.utils.SystemUtil;
import com.calrano.oxygen.utils.ToastUtil;
import com.calrano.oxygen.view.CircleImageView;
import com.calrano.oxygen.view.ShadowRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.pulp.fastapi.API;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the two manager listener interfaces so that follow changes and message updates made
 * elsewhere reach this screen through onFollowAdd, onFollowDelete and updateRedPoint.
 */
public class MineFragment extends BaseFragment implements FollowManager.OnFavoriteListener, FollowLessonManager.RedPointListener {

    /**
     * Argument key for the profile's user id; a value of 0 makes refreshUserInfo draw the
     * logged-out state instead of loading anything.
     */
    public static final String PARAM_USER_ID = "param_user_id";
    /**
     * Argument key for the display mode. 1 is the own profile with settings, stats and caching, 2
     * selects the home page layout and ignores header clicks, and any other value shows another
     * user's profile with back and follow buttons.
     */
    public static final String PARAM_FROM = "param_from";

    /**
     * User id of the shown profile, taken from the arguments and, in mode 1, re-read from the
     * session when a refresh is requested.
     */
    private int uid;
    private int from;
    /**
     * Last user info delivered by loadCache or loadUserInfo; it stays null until one of them
     * succeeds, so every reader checks it first.
     */
    private RespBody.UserInfoResp.ExtentUserInfo info;

    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.civ_user_cover)
    CircleImageView civ_user_cover;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_user_signature)
    TextView tv_user_signature;
    @BindView(R.id.iv_back)
    @Adjust
    ImageView iv_back;
    @BindView(R.id.iv_setting)
    @Adjust
    ImageView iv_setting;
    @BindView(R.id.tv_title)
    @Adjust
    TextView tv_title;
    @BindView(R.id.rl_title_container)
    RelativeLayout rl_title_container;
    @BindView(R.id.iv_go_login)
    ImageView iv_go_login;
    @BindView(R.id.tv_follow)
    TextView tv_follow;
    @BindView(R.id.rl_tab_container)
    RelativeLayout rl_tab_container;
    @BindView(R.id.tab_layout)
    XTabLayout tab_layout;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.v_middle_divider)
    View v_middle_divider;
    @BindView(R.id.shadow_layout)
    ShadowRelativeLayout shadow_layout;
    @BindView(R.id.tv_attention_count)
    TextView tv_attention_count;
    @BindView(R.id.mine_about_layout)
    ShadowRelativeLayout mine_about_layout;
    @BindView(R.id.tv_today_consume)
    TextView tv_today_consume;
    @BindView(R.id.tv_motion_level_value)
    TextView tv_motion_level_value;
    @BindView(R.id.iv_comment_red_point)
    ImageView iv_comment_red_point;

    private UserLessonAndPlainFragmentAdapter userLessonAndPlainFragmentAdapter;
    /**
     * Last extreme title alpha (0 or 1) that was applied, so the status bar is re-initialized only
     * when the header actually reaches the other end.
     */
    private float lastRecord = 0;

    /**
     * Uses a dark status bar font once the title container is at least 0.9 opaque. The offset
     * listener calls this only at alpha 0 or 1, so in practice the font is dark when the header is
     * collapsed and light when it is expanded.
     */
    protected void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.keyboardEnable(true)
                .statusBarDarkFont(rl_title_container.getAlpha() >= 0.9f)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        immersionBar.init();
    }

    @Override
    public int getContentView() {
        // getContentView runs before init and needs the mode to pick the layout: mode 2 inflates
        // the home page layout, and any other mode inflates the mine layout.
        from = getArguments().getInt(PARAM_FROM, 0);
        return from == 2 ? R.layout.fragment_home_page_layout : R.layout.fragment_mine_layout;
    }

    /**
     * Called on each visibility change of the page; every visible call re-queries calories and
     * motion level, so both stay current after login, logout or a workout elsewhere.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        boolean needRefresh = false;
        // The "refresh_user_info" flag is consumed as a one-shot signal. It is removed whenever
        // this method sees it, even if the page is hidden or not in mode 1.
        if (CommonDataManager.getInstance().containKey("refresh_user_info")) {
            needRefresh = CommonDataManager.getInstance().getValue("refresh_user_info", boolean.class);
            CommonDataManager.getInstance().removeKey("refresh_user_info");
        }
        if (isVisibleToUser && from == 1) {
            if (needRefresh) {
                // Re-reading the uid picks up a login or logout that happened on another screen. A
                // result of 0 means logged out, so the header switches to the login prompt instead
                // of loading.
                uid = SessionUtil.getUid(App.getInstance());
                if (uid == 0) {
                    refreshUserInfo();
                } else {
                    loadUserInfo();
                }
            }
        }
        if (isVisibleToUser) {
            initMotionData();
            initUserData();
        }
    }

    @Override
    protected void init() {
        // The order matters here: uid and mode must be read before the load chooses between the
        // logged-out state and a network or cache fetch.
        uid = getArguments().getInt(PARAM_USER_ID, 0);
        from = getArguments().getInt(PARAM_FROM, 0);
        if (uid == 0) {
            refreshUserInfo();
        } else {
            loadUserInfo();
        }
        // Both registrations are undone in onDestroy, which keeps the managers from calling back
        // into a destroyed fragment.
        FollowManager.getInstance().registerListener(this);
        FollowLessonManager.getInstance().registerListener(this);
        // Applies message info the manager already holds, because any update sent before this
        // fragment registered would otherwise never show.
        if (FollowLessonManager.getInstance().getMessageInfo() != null) {
            updateRedPoint(FollowLessonManager.getInstance().getMessageInfo());
        }
        // The divider, the stats card and the about card belong only to the own profile (mode 1)
        // and are removed from the layout in other modes.
        v_middle_divider.setVisibility(from == 1 ? View.VISIBLE : View.GONE);
        shadow_layout.setVisibility(from == 1 ? View.VISIBLE : View.GONE);
        mine_about_layout.setVisibility(from == 1 ? View.VISIBLE : View.GONE);
        // Sets the scroll distance, 140dp in pixels, over which the title bar fades from
        // transparent to opaque.
        coverHeight = DisplayUtil.dp2px(App.getInstance(), 140);
        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the header is expanded and grows negative while it
                // collapses. For example, with coverHeight 420px (140dp at 3x density) an offset
                // of -210 gives alpha 0.5, and -600 gives 1.4, which is clamped to 1.
                float alpha = Math.abs(verticalOffset) * 1.0f / coverHeight;
                if (alpha < 0) {
                    alpha = 0.0f;
                }
                if (alpha > 1) {
                    alpha = 1;
                }

                rl_title_container.setAlpha(alpha);

                // Intermediate alphas only change opacity. Status bar and icon state switch only
                // at the two ends, and only once per change, since lastRecord filters out repeated
                // 0 or 1 events.
                if (alpha == 0 || alpha == 1) {
                    if (lastRecord != alpha) {
                        lastRecord = alpha;
                        initImmersionBar();
                        // The back and settings icons switch to their selected state when the
                        // title bar is opaque, matching the status bar font switch.
                        iv_back.setSelected(rl_title_container.getAlpha() >= 0.9f);
                        iv_setting.setSelected(rl_title_container.getAlpha() >= 0.9f);
                    }
                }
            }
        });
        initMotionData();
        initUserData();
    }

    private void initMotionData() {
        // Guards against calls made before the views are bound, since setUserVisibleHint can
        // arrive before init.
        if (tv_today_consume == null) {
            return;
        }
        // When logged out, the calorie text is cleared and no request is made.
        if (!SessionUtil.isLogin(getContext())) {
            if (null != tv_today_consume) {
                tv_today_consume.setText("");
            }
            return;
        }
        API.get(getActivity(), StatisticsApi.class)
                .getCurrentData()
                .success(dataCurrent -> {
                    // The response arrives later, so the view is checked again before it is
                    // written.
                    if (tv_today_consume == null)
                        return;
                    if (dataCurrent.getDay() == null) {
                        return;
                    }
                    // The day's calorie value is shown with the unit 千卡 (kilocalories); a response
                    // without day data leaves the old text.
                    tv_today_consume.setText(dataCurrent.getDay().getCalorie() + "千卡");
                });

    }


    private void initUserData() {
        if (tv_motion_level_value == null) {
            return;
        }
        if (!SessionUtil.isLogin(getContext())) {
            if (null != tv_motion_level_value) {
                tv_motion_level_value.setText("");
            }
            return;
        }
        API.get(getActivity(), UserApi.class)
                .getUserInfoExtension()
                .success(userExtensionInfo -> {
                    if (tv_motion_level_value == null)
                        return;
                    // Maps plevel 0, 1 and 2 to beginner, intermediate and advanced labels; any
                    // other value leaves the current text unchanged.
                    switch (userExtensionInfo.plevel) {
                        case 0:
                            tv_motion_level_value.setText("入门");
                            break;
                        case 1:
                            tv_motion_level_value.setText("进阶");
                            break;
                        case 2:
                            tv_motion_level_value.setText("高阶");
                            break;
                        default:
                            break;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FollowManager.getInstance().unRegisterListener(this);
        FollowLessonManager.getInstance().unRegisterListener(this);
    }

    /**
     * Reads the cached response stored under "CACHE_USER_INFO_" + uid on an IO thread and delivers
     * it on the main thread. A null or error response is ignored, and exceptions are only logged.
     */
    private void loadCache() {
        Subscription subscription = Single.create(new Single.OnSubscribe<RespBody.UserInfoResp>() {
            @Override
            public void call(SingleSubscriber<? super RespBody.UserInfoResp> singleSubscriber) {
                try {
                    RespBody.UserInfoResp cache = CacheUtil.getCache(App.getInstance(),
                            "CACHE_USER_INFO_" + uid, RespBody.UserInfoResp.class);
                    singleSubscriber.onSuccess(cache);
                } catch (Exception e) {
                    singleSubscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<RespBody.UserInfoResp>() {
                    @Override
                    public void onError(Throwable error) {
                        if (error != null) {
                            LogUtil.exception(error);
                        }
                    }

                    @Override
                    public void onSuccess(RespBody.UserInfoResp value) {
                        if (value == null || (value != null && value.isError())) {
                            return;
                        }
                        // Stores the cached info, then redraws the header the same way a network
                        // result would.
                        info = value.getResult();
                        refreshUserInfo();
                    }
                });
        // Tracked in the shared subscription list from BaseFragment, together with the network
        // request.
        mSubscriptions.add(subscription);
    }


    private void loadUserInfo() {
        // Only the own profile falls back to the cache when there is no network, because only mode
        // 1 writes that cache. Other modes always make the request.
        if (from == 1 && !SystemUtil.isNetworkReachable(App.getInstance())) {
            loadCache();
            return;
        }
        String url = UrlManager.get().getUrlByKey("USER_USERINFO");
        String sig = SessionUtil.getSig(App.getInstance());
        Subscription subscription = NetClient.getApi().getUserInfo(url, sig, uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.UserInfoResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onNext(RespBody.UserInfoResp respBody) {
                        if (respBody == null || (respBody != null && respBody.isError())) {
                            return;
                        }
                        info = respBody.getResult();
                        refreshUserInfo();
                        // The own-profile response is cached under the same key that loadCache
                        // reads, which makes an offline start show the last known profile.
                        if (from == 1) {
                            CacheUtil.putCache(App.getInstance(), respBody, "CACHE_USER_INFO_" + uid);
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }

    /**
     * Pixel height set in init and used as the divisor for the title alpha.
     */
    private int coverHeight;

    /**
     * Draws one of two header states: logged out when uid is 0, or the loaded profile once info is
     * present.
     */
    private void refreshUserInfo() {
        if (app_bar_layout == null) {
            return;
        }
        app_bar_layout.setElevation(DisplayUtil.dp2px(App.getInstance(), 0));
        // In the logged-out state the actions, tabs and pager are hidden, the login arrow is
        // shown, and app bar scrolling is turned off. The texts read "User not logged in" and "Tap
        // to log in now".
        if (uid == 0) {
            civ_user_cover.setImageResource(R.mipmap.og_user_default_header);
            tv_user_name.setText("用户未登录");
            tv_user_signature.setText("点击立即登录");
            iv_back.setVisibility(View.INVISIBLE);
            iv_setting.setVisibility(View.INVISIBLE);
            tv_follow.setVisibility(View.INVISIBLE);
            rl_tab_container.setVisibility(View.INVISIBLE);
            view_pager.setVisibility(View.GONE);
            iv_go_login.setVisibility(View.VISIBLE);
            banAppBarScroll(false);
            app_bar_layout.setElevation(0);
            tv_attention_count.setVisibility(View.INVISIBLE);
            return;
        }

        // Logged in but nothing loaded yet; the header keeps its current content until loadCache
        // or loadUserInfo stores info.
        if (info == null) {
            return;
        }

        // The avatar is loaded with the application context; the default header image shows while
        // loading and on failure.
        Glide.with(App.getInstance()).load(info.getFace())
                .placeholder(R.mipmap.og_user_default_header)
                .error(R.mipmap.og_user_default_header)
                .into(civ_user_cover);

        tv_user_name.setText(info.getNickname());
        tv_title.setText(info.getNickname());
        // Falls back to the server's default signature when the user has not set one.
        tv_user_signature.setText(!TextUtils.isEmpty(info.getSignature()) ? info.getSignature() : info.getDefault_signature());

        // The own profile shows settings and hides back and follow; other profiles show back and
        // follow and hide settings.
        iv_back.setVisibility(from == 1 ? View.INVISIBLE : View.VISIBLE);
        iv_setting.setVisibility(from == 1 ? View.VISIBLE : View.INVISIBLE);
        tv_follow.setVisibility(from == 1 ? View.INVISIBLE : View.VISIBLE);
        iv_go_login.setVisibility(View.INVISIBLE);
        // The tabs are rebuilt from the counts in the new info before the follow label and stats
        // are refreshed.
        initViewPager();
        refreshFollowState();
    }

    /**
     * Reads info.getUid(); without user info there is no follow state to show yet.
     */
    private void refreshFollowState() {
        if (info == null) {
            return;
        }
        // Follow state comes from FollowManager, not from info, so the label shows "已关注"
        // (following) or "关注" (follow) based on the manager's current list.
        boolean isFollow = FollowManager.getInstance().isFollow(info.getUid());
        tv_follow.setSelected(isFollow);
        tv_follow.setText(isFollow ? "已关注" : "关注");
        if (from == 1) {
            shadow_layout.setVisibility(View.VISIBLE);
            mine_about_layout.setVisibility(View.VISIBLE);
            // A zero follow count shows as an empty string, so 0 gives "" and 12 gives "12".
            tv_attention_count.setText(info.getFollow_count() == 0 ? "" : "" + info.getFollow_count());
            tv_attention_count.setVisibility(View.VISIBLE);
        } else {
            shadow_layout.setVisibility(View.GONE);
            mine_about_layout.setVisibility(View.GONE);
        }
    }

    /**
     * A single handler serves every bound view id through an if-else chain on view.getId(). Most
     * branches first call SessionUtil.isLogin(..., true) and stop if it returns false.
     */
    @OnClick({2131231521, 2131230993, 2131230854, 2131231037, 2131230977, 2131231207, 2131231629, 2131231633,
            2131231057, 2131231055, 2131231203, 2131231056, 2131231174, 2131231173, 2131231167})
    public void onClick(View view) {
        // Clicking the header area does nothing in mode 2. Otherwise it opens login when logged
        // out, or the profile completion screen when logged in without completed information.
        if (view.getId() == R.id.civ_user_cover || view.getId() == R.id.rl_user_info || view.getId() == R.id.iv_go_login ||
                view.getId() == R.id.tv_user_name || view.getId() == R.id.tv_user_signature) {
            //首页
            if (from == 2)
                return;
            if (!SessionUtil.isLogin(App.getInstance())) {
                LoginActivity.openAndLogin(App.getInstance());
                return;
            }
            if (SessionUtil.isLogin(App.getInstance(), false)) {
                if (!SessionUtil.hasImproveInfomation(App.getInstance())) {
                    ImproveInfomationActivity.open(getActivity(), ImproveInfomationActivity.class);
                }
            }
        } else if (view.getId() == R.id.iv_setting) {
            Intent setIntent = new Intent(getActivity(), SettingActivity.class);
            startActivity(setIntent);
        } else if (view.getId() == R.id.lin_my_collection) {
            if (!SessionUtil.isLogin(App.getInstance(), true))
                return;
            MyFavoriteLessonActivity.open(App.getInstance(), MyFavoriteLessonActivity.class);
        } else if (view.getId() == R.id.lin_attention) {
            if (!SessionUtil.isLogin(App.getInstance(), true))
                return;
            // Opens the follow list for the profile's own uid.
            MyFollowListActivity.open(App.getInstance(), uid);
        } else if (view.getId() == 2131231203) {
            if (!SessionUtil.isLogin(App.getInstance(), true))
                return;
            BaseActivity.open(App.getInstance(), ModifyTargetActivity.class);

        } else if (view.getId() == R.id.lin_comment) {
            if (!SessionUtil.isLogin(App.getInstance(), true))
                return;
            // Clears the comment count before opening replies so the red point reflects that the
            // replies were viewed.
            FollowLessonManager.getInstance().clearCommentCount();
            ReplyActivity.open(getActivity());
        } else if (view.getId() == R.id.tv_follow) {
            if (!SessionUtil.isLogin(App.getInstance(), true))
                return;

            // A user cannot follow their own profile; a toast explains this and no request is
            // sent.
            if (info.getUid() == SessionUtil.getUid(App.getInstance())) {
                ToastUtil.toast(App.getInstance(), "自己不能关注自己");
                return;
            }

            // Only the request is started here. The label changes later, when refreshFollowState
            // runs from the onFollowAdd or onFollowDelete callbacks.
            if (!FollowManager.getInstance().isFollow(info.getUid())) {
                FollowManager.getInstance().addFollow(mSubscriptions,
                        SessionUtil.getSession(App.getInstance()).getSig(), info.getUid());
            } else {
                // Unfollowing goes through a confirmation dialog instead of acting at once.
                showCancelFollow();
            }
        } else if (view.getId() == R.id.rl_motion_level) {
            if (!SessionUtil.isLogin(App.getInstance(), true))
                return;

            MotionLevelActivity.open(App.getInstance(), MotionLevelActivity.class);

        } else if (view.getId() == R.id.rl_motion_data) {
            if (!SessionUtil.isLogin(App.getInstance(), true))
                return;

            MotionDataActivity.open(App.getInstance(), MotionDataActivity.class);

        } else if (view.getId() == R.id.rl_health_data) {
            if (!SessionUtil.isLogin(App.getInstance(), true))
                return;

            BaseActivity.open(App.getInstance(), SomaticDataActivity.class);

        } else if (view.getId() == R.id.tv_follow) {
            if (!SessionUtil.isLogin(App.getInstance(), true))
                return;


            if (!FollowManager.getInstance().isFollow(info.getUid())) {
                FollowManager.getInstance().addFollow(mSubscriptions,
                        SessionUtil.getSession(App.getInstance()).getSig(), info.getUid());
            } else {
                showCancelFollow();
            }
        } else if (view.getId() == R.id.iv_back) {
            // Skips finish() when the activity is gone or already finishing.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().finish();
        }

    }

    /**
     * Builds an unfollow confirmation dialog ("确定取消关注？", confirm unfollow) with a cancel button
     * and an OK button; only OK sends the removal.
     */
    private void showCancelFollow() {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_FF1E1F20));
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
        //获取两个字符串
        SpannableString cancelSpanableString = new SpannableString("取消");
        // Span range 0 to 2 covers exactly the two characters of each button label.
        cancelSpanableString.setSpan(colorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        cancelSpanableString.setSpan(sizeSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString okSpannableString = new SpannableString("确定");
        okSpannableString.setSpan(colorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        okSpannableString.setSpan(sizeSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                .setMessage("确定取消关注？")
                .setNegativeButton(cancelSpanableString, null)
                .setPositiveButton(okSpannableString, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If there is no session, an empty sig is sent instead of dereferencing
                        // null.
                        UserInfo userInfo = SessionUtil.getSession(App.getInstance());
                        FollowManager.getInstance().removeFollow(mSubscriptions,
                                userInfo == null ? "" : userInfo.getSig(), info.getUid());
                    }
                }).create();
        // Button styling is applied in onShow because AlertDialog.getButton returns the buttons
        // only after the dialog is created; this overrides the span color and size set above.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) dialog;
                Button button = d.getButton(DialogInterface.BUTTON_POSITIVE);
                button.setTextColor(Color.BLACK);
                button.setTextSize(16);
                Button button2 = d.getButton(DialogInterface.BUTTON_NEGATIVE);
                button2.setTextColor(Color.BLACK);
                button2.setTextSize(16);
            }
        });
        alertDialog.show();
    }

    /**
     * Hides the tabs and locks the header first, then shows them again only if the user has at
     * least one lesson or plan, so a profile with no content never keeps a stale pager.
     */
    private void initViewPager() {
        //默认关闭全局滑动
        banAppBarScroll(false);
        rl_tab_container.setVisibility(View.INVISIBLE);
        view_pager.setVisibility(View.GONE);
        if (info == null || view_pager == null) {
            return;
        }
        if (info.getFit_count() == 0 && info.getFitplan_count() == 0) {
            return;
        }
        //当“我的课程”或者“我的计划”不为0时，开启滑动
        banAppBarScroll(true);
        rl_tab_container.setVisibility(View.VISIBLE);
        view_pager.setVisibility(View.VISIBLE);

        List<CategoryInfo> lessonCategoryInfos = new ArrayList<>();
        // A local flag that hides the field of the same name; it is true for the own profile and
        // picks "我的" (my) or "Ta的" (their) tab titles.
        boolean from = this.from == 1;
        /**
         * type=2：我的课程
         * type=3：我的计划
         */
        if (info.getFit_count() > 0) {
            // Each tab title carries its count. For example, fit_count 3 gives "我的课程 3" in mode 1
            // and "Ta的课程 3" otherwise, and a count of 0 leaves that tab out.
            lessonCategoryInfos.add(new CategoryInfo(CategoryInfo.TYPE_LESSON, null, (from ? "我的课程 " : "Ta的课程 ") + info.getFit_count(), 1));
        }
        if (info.getFitplan_count() > 0) {
            lessonCategoryInfos.add(new CategoryInfo(CategoryInfo.TYPE_PLAIN, null, (from ? "我的计划 " : "Ta的计划 ") + info.getFitplan_count(), 2));
        }
        // A fresh adapter on the child fragment manager is made on each refresh, with the profile
        // uid so that its pages load that user's lists.
        userLessonAndPlainFragmentAdapter = new UserLessonAndPlainFragmentAdapter(getChildFragmentManager());
        userLessonAndPlainFragmentAdapter.setCategoryInfos(lessonCategoryInfos);
        userLessonAndPlainFragmentAdapter.setUid(info.getUid());
        // A limit of 2 keeps both possible pages alive, so switching tabs does not reload them.
        view_pager.setOffscreenPageLimit(2);
        view_pager.setAdapter(userLessonAndPlainFragmentAdapter);
        tab_layout.setupWithViewPager(view_pager);
    }


    /**
     * Despite the name, passing true makes the header scroll away until collapsed, and false
     * clears the scroll flags so the header stays fixed and the app bar is disabled.
     */
    private void banAppBarScroll(boolean enableScroll) {
        // Assumes the app bar's first child is the header being collapsed, and that its layout
        // params are AppBarLayout.LayoutParams.
        View barChild = app_bar_layout.getChildAt(0);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) barChild.getLayoutParams();
        if (enableScroll) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                    AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            barChild.setLayoutParams(params);
            app_bar_layout.setEnabled(true);
        } else {
            params.setScrollFlags(0);
            barChild.setLayoutParams(params);
            app_bar_layout.setEnabled(false);
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) app_bar_layout
                .getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior mAppBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = mAppBarLayoutBehavior.getTopAndBottomOffset();
            // Resets the behavior offset to 0, so a header that was collapsed expands again;
            // otherwise turning scrolling off could leave it stuck collapsed.
            if (topAndBottomOffset != 0) {
                mAppBarLayoutBehavior.setTopAndBottomOffset(0);
            }
            // Allows the app bar to be dragged directly, not only moved by scrolling the pager
            // content.
            mAppBarLayoutBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    return true;
                }
            });
        }
    }

    /**
     * Re-reads follow state from FollowManager after any follow is added.
     */
    @Override
    public void onFollowAdd() {
        refreshFollowState();
    }

    /**
     * Re-reads follow state from FollowManager after any follow is removed.
     */
    @Override
    public void onFollowDelete() {
        refreshFollowState();
    }

    /**
     * Called from init with the manager's stored info and later through the listener; the dot
     * shows only when the song_reply count is above 0.
     */
    @Override
    public void updateRedPoint(RespBody.UpdateMessageInfoResult.UpdateMessageInfo messageInfo) {
        if (iv_comment_red_point == null) {
            return;
        }
        iv_comment_red_point.setVisibility(messageInfo.getSong_reply() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
