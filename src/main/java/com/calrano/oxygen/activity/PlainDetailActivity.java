/*
 * Shows one training plan: a collapsing header with cover, name, summary, author and follow state
 * sits above a paged list of week, day and lesson rows, with join and exit actions. loadData
 * fetches a page from the network, caches a successful response under the plan id and hands it to
 * dealSuccessResult. With no network, loadCache reads that cached response instead, and either
 * path falls to dealErrorResult on failure. The currentState field tells the result handlers
 * whether the load was a first load or retry (1), a pull to refresh (2) or a load more (3), which
 * decides whether the list and header sets are reset and which indicator is finished. Join, exit
 * and follow changes come back through manager callbacks that update hasJoin and the follow
 * button.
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
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.adapter.PlainItemAdapter;
import com.calrano.oxygen.anno.Adjust;
import com.calrano.oxygen.bean.KMenu;
import com.calrano.oxygen.bean.PlainItemWrapper;
import com.calrano.oxygen.listener.ItemClickListener;
import com.calrano.oxygen.manager.CommonDataManager;
import com.calrano.oxygen.manager.FollowManager;
import com.calrano.oxygen.manager.MyPlainManager;
import com.calrano.oxygen.manager.UmengManager;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.BaseResp;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.utils.CacheUtil;
import com.calrano.oxygen.utils.DialogUtils;
import com.calrano.oxygen.utils.DisplayUtil;
import com.calrano.oxygen.utils.LogUtil;
import com.calrano.oxygen.utils.SessionUtil;
import com.calrano.oxygen.utils.SystemUtil;
import com.calrano.oxygen.utils.ToastUtil;
import com.calrano.oxygen.view.CircleImageView;
import com.calrano.oxygen.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Receives lesson taps from its own adapter and change events from the follow and plan managers;
 * the follow listener is registered in onCreate and the plan listener in every onResume.
 */
public class PlainDetailActivity extends BaseActivity implements ItemClickListener<PlainItemWrapper>, FollowManager.OnFavoriteListener, MyPlainManager.OnPlainListener {
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.rl_fix_container)
    RelativeLayout rl_fix_container;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinator_layout;
    @Adjust
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @Adjust
    @BindView(R.id.iv_fix_share)
    ImageView iv_fix_share;
    @Adjust
    @BindView(R.id.tv_fix_plain_name)
    TextView tv_fix_plain_name;
    @Adjust
    @BindView(R.id.iv_fix_back)
    ImageView iv_fix_back;
    @Adjust
    @BindView(R.id.iv_fix_more)
    ImageView iv_fix_more;
    @Adjust
    @BindView(R.id.iv_more)
    ImageView iv_more;
    @Adjust
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_cover_view)
    ImageView iv_cover_view;
    @BindView(R.id.tv_plain_name)
    TextView tv_plain_name;
    @BindView(R.id.tv_plain_summary_info)
    TextView tv_plain_summary_info;
    @BindView(R.id.tv_plain_desc)
    TextView tv_plain_desc;
    @BindView(R.id.civ_user_cover)
    CircleImageView civ_user_cover;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_follow)
    TextView tv_follow;
    @BindView(R.id.tv_join_plain)
    TextView tv_join_plain;
    @BindView(R.id.rv_plain_list)
    RecyclerView rv_plain_list;
    @BindView(R.id.mul_state_view)
    MultiStateView mul_state_view;


    private PlainItemAdapter plainItemAdapter;
    /**
     * One-based page sent to the server; load more raises it before the request, and a failed load
     * more lowers it again in finishLoadingIndicator.
     */
    private int currentPage = 1;
    /**
     * 1 is a first load or retry, 2 a pull to refresh, 3 a load more; dealSuccessResult and
     * finishLoadingIndicator branch on it.
     */
    private int currentState = 1;
    /**
     * The adapter is built on this same instance, so the list is cleared and appended in place,
     * never replaced, and the adapter is then told the data changed.
     */
    private List<PlainItemWrapper> plainItemWrapperList = new ArrayList<>();
    /**
     * Collapse distance in pixels (210dp) over which the fixed top bar fades from transparent to
     * opaque.
     */
    private int coverHeight;
    private RespBody.PlainDetailResp.PlainDetailInfo plainDetailInfo;
    /**
     * Seeded from MyPlainManager in onCreate and switched by onPlainJoin and onPlainExit; it
     * drives the join button, the bottom margin and the exit menu check.
     */
    private boolean hasJoin;

    /**
     * open sends this action before starting a new detail screen, so any detail screen already
     * registered finishes itself.
     */
    protected BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Objects.equals(action, CLOSE_PLAIN_DETAIL_ACTIVITY)) {
                finish();
            }

        }
    };
    private String plainId;
    @Override
    protected void initImmersionBar() {
        // Dark status bar icons are chosen only once the fixed bar is at least 90% opaque; the
        // offset listener calls this again when the alpha reaches 0 or 1.
        immersionBar = ImmersionBar.with(this);
        immersionBar.keyboardEnable(true)
                .statusBarDarkFont(rl_fix_container.getAlpha() >= 0.9f)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        immersionBar.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a plan id the screen finishes before any view setup, loading or listener
        // registration.
        plainId = getIntentBundleString(savedInstanceState, PARAM_PLAIN_ID);
        if (TextUtils.isEmpty(plainId)) {
            finish();
            return;
        }
        hasJoin = MyPlainManager.getInstance().isJoin(plainId);
        FollowManager.getInstance().registerListener(this);
        initView();
        loadData();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CLOSE_PLAIN_DETAIL_ACTIVITY);
        LocalBroadcastManager.getInstance(App.getInstance()).registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyPlainManager.getInstance().setListener(this);
        // One-shot flag: it is read and then removed here, so a single request to refresh the plan
        // info causes exactly one reload.
        boolean isNeedRefresh = false;
        if (CommonDataManager.getInstance().containKey("refresh_plain_info")) {
            isNeedRefresh = CommonDataManager.getInstance().getValue("refresh_plain_info", boolean.class);
            CommonDataManager.getInstance().removeKey("refresh_plain_info");
        }
        if (isNeedRefresh) {
            // Loading in state 1 makes dealSuccessResult clear the list and redraw the header and
            // join state.
            currentState = 1;
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FollowManager.getInstance().unRegisterListener(this);
        // Cleared on destroy so the manager stops calling back into this finished screen, unless a
        // newer screen already holds the listener.
        if (MyPlainManager.getInstance().getListener() == this) MyPlainManager.getInstance().setListener(null);
        LocalBroadcastManager.getInstance(App.getInstance()).unregisterReceiver(receiver);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_plein_detail;
    }

    /**
     * 初始化View
     */
    public void initView() {
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts from page 1 and, in state 2, replaces the list instead of
                // appending.
                currentPage = 1;
                currentState = 2;
                loadData();
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; finishLoadingIndicator steps it back if
                // the request fails.
                currentPage++;
                currentState = 3;
                loadData();
            }
        });
        mul_state_view.setOnRetryListener(new MultiStateView.OnRetryListener() {
            @Override
            public void onRetry() {
                currentPage = 1;
                currentState = 1;
                // State 3 is the one set before a load starts; an error sets 1, an empty result 2
                // and content 0.
                mul_state_view.setViewState(3);
                loadData();
            }
        });
        mul_state_view.setViewState(3);
        coverHeight = DisplayUtil.dp2px(App.getInstance(), 210);
        rl_fix_container.setAlpha(0);
        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // For example, with a coverHeight of 420 px an offset of -210 gives alpha 0.5;
                // offsets beyond the cover height clamp to 1.
                float alpha = Math.abs(verticalOffset) * 1.0f / coverHeight;
                if (alpha < 0) {
                    alpha = 0;
                } else if (alpha > 1) {
                    alpha = 1;
                }
                rl_fix_container.setAlpha(alpha);
                // The status bar is set up again only on reaching fully transparent or fully
                // opaque, and only when that differs from lastRecord, so scrolling through values
                // in between does not redo it on every frame.
                if ((alpha == 0 || alpha == 1) && lastRecord != alpha) {
                    lastRecord = alpha;
                    initImmersionBar();
                }
            }
        });
        refreshJoinShowState();
        initUserLessonList();
    }

    private void refreshFollowState() {
        // No detail has loaded yet, so there is no author to check.
        if (plainDetailInfo == null) {
            return;
        }
        boolean isFollow = FollowManager.getInstance().isFollow(plainDetailInfo.getUid());
        tv_follow.setSelected(isFollow);
        tv_follow.setText(isFollow ? "已关注" : "关注");
    }

    /**
     * 恢复加入训练的View显示状态
     */
    private void refreshJoinShowState() {
        // The join button shows only when not joined and online; while not joined the coordinator
        // keeps a 70dp bottom margin, even offline, where the button is invisible rather than
        // gone.
        tv_join_plain.setVisibility(!hasJoin && SystemUtil.isNetworkReachable(App.getInstance()) ? View.VISIBLE : View.INVISIBLE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) coordinator_layout.getLayoutParams();
        layoutParams.bottomMargin = hasJoin ? 0 : DisplayUtil.dp2px(App.getInstance(), 70);
        coordinator_layout.setLayoutParams(layoutParams);
    }

    /**
     * 初始化课程列表
     */
    private void initUserLessonList() {
        plainItemAdapter = new PlainItemAdapter(plainItemWrapperList);
        plainItemAdapter.setListener(this);
        rv_plain_list.setLayoutManager(new LinearLayoutManager(App.getInstance(), LinearLayoutManager.VERTICAL, false));
        rv_plain_list.setHasFixedSize(true);
        rv_plain_list.setItemAnimator(new DefaultItemAnimator());
        rv_plain_list.setAdapter(plainItemAdapter);
    }

    /**
     * 无网络情况
     */
    protected void loadCache() {
        // Reads the cached response on an IO thread and delivers it on the main thread, where the
        // same success and error handlers as the network path take over.
        Subscription sc = Single.create(new Single.OnSubscribe<RespBody.PlainDetailResp>() {
            @Override
            public void call(SingleSubscriber<? super RespBody.PlainDetailResp> singleSubscriber) {
                try {
                    singleSubscriber.onSuccess(CacheUtil.getCache(App.getInstance(), "CACHE_PLAIN_DETAIL_" + plainId, RespBody.PlainDetailResp.class));
                } catch (Exception e) {
                    singleSubscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<RespBody.PlainDetailResp>() {
                    @Override
                    public void onError(Throwable error) {
                        if (error != null) {
                            LogUtil.exception(error);
                        }
                        dealErrorResult();
                    }

                    @Override
                    public void onSuccess(RespBody.PlainDetailResp cache) {
                        // A missing cache entry or a cached error response is handled like a
                        // failed request.
                        if (cache == null || (cache != null && cache.isError())) {
                            dealErrorResult();
                        } else {
                            dealSuccessResult(cache);
                        }
                    }
                });
        mSubscriptions.add(sc);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Offline loads go to the cache, which holds only the last successful response for this
        // plan id.
        if (!SystemUtil.isNetworkReachable(App.getInstance())) {
            loadCache();
            return;
        }
        String urlKey = UrlManager.get().getUrlByKey("FIT_PLAIN_DETAIL");
        if (TextUtils.isEmpty(urlKey)) {
            ToastUtil.toast(App.getInstance(), "接口地址错误");
            return;
        }
        String sig = SessionUtil.getSig(App.getInstance());
        Subscription sc = NetClient.getApi().getPlainDetailInfo(urlKey, plainId, sig, currentPage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.PlainDetailResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dealErrorResult();
                    }

                    @Override
                    public void onNext(RespBody.PlainDetailResp plainDetailResp) {
                        // Failed business responses are not cached, so they never overwrite the
                        // entry loadCache reads.
                        if (!BaseResp.isSuccess(PlainDetailActivity.this, plainDetailResp)) {
                            dealErrorResult();
                            return;
                        }
                        CacheUtil.putCache(App.getInstance(), plainDetailResp, "CACHE_PLAIN_DETAIL_" + plainId);
                        dealSuccessResult(plainDetailResp);
                    }
                });
        mSubscriptions.add(sc);
    }

    private void dealErrorResult() {
        // A result that arrives while the bound view is null is dropped.
        if (mul_state_view == null) {
            return;
        }
        finishLoadingIndicator();
        mul_state_view.setViewState(1);
    }

    private void finishLoadingIndicator() {
        // State 1 has no indicator to finish; a failed load more steps currentPage back so the
        // next attempt asks for the same page.
        if (currentState == 2) {
            refresh_layout.finishRefresh(false);
        } else if (currentState == 3) {
            currentPage--;
            refresh_layout.finishLoadMore(false);
        }
    }

    /**
     * 处理数据
     *
     * @param plainDetailResp 数据
     */
    private void dealSuccessResult(RespBody.PlainDetailResp plainDetailResp) {
        if (mul_state_view == null) {
            return;
        }
        // A response without a result shows the empty state and leaves the current list as it is.
        if (plainDetailResp == null || (plainDetailResp != null && plainDetailResp.getResult() == null)) {
            finishLoadingIndicator();
            mul_state_view.setViewState(2);
            return;
        }
        this.plainDetailInfo = plainDetailResp.getResult();
        List<PlainItemWrapper> newPlainItemWrapperList = generatePlainItemWrapperList(plainDetailResp.getResult().getDetail());
        // First loads and refreshes replace the list, and the week and day sets are cleared with
        // it; otherwise headers already seen would be suppressed in the new list.
        if (currentState == 1 || currentState == 2) {
            plainItemWrapperList.clear();
            weekSet.clear();
            daySet.clear();
            refreshHeaderInfo();
            refreshJoinShowState();
        }
        // Load more appends here, and since the sets were kept, a week that spans two pages gets
        // only one header.
        plainItemWrapperList.addAll(newPlainItemWrapperList);

        if (plainItemWrapperList.size() == 0) {
            mul_state_view.setViewState(2);
        } else {
            mul_state_view.setViewState(0);
        }

        if (currentState == 2) {
            // The indicator closes after a 200 ms delay on success, unlike the failure path.
            refresh_layout.finishRefresh(200);
        } else if (currentState == 3) {
            refresh_layout.finishLoadMore(200);
        }
        // Load more is switched off when the server reports a next page equal to the current one,
        // e.g. page 3 with page_next 3 is the last page.
        if (plainDetailResp.getResult().getPage() == plainDetailResp.getResult().getPage_next()) {
            refresh_layout.setEnableLoadMore(false);
        } else {
            refresh_layout.setEnableLoadMore(true);
        }
        plainItemAdapter.notifyDataSetChanged();
    }

    private float lastRecord = 0;
    /**
     * Week numbers that already have a header row among the pages loaded since the last reset.
     */
    private Set<Integer> weekSet = new HashSet<>();
    /**
     * Day keys, computed as week * 10 + day, that already have a header row.
     */
    private Set<Integer> daySet = new HashSet<>();
    private static final String PARAM_PLAIN_ID = "PARAM_PLAIN_ID";
    public static final String CLOSE_PLAIN_DETAIL_ACTIVITY = "close_plain_detail_activity";

    /***
     * 处理成正常数据
     * @param detailItemInfoList 传进来
     * @return 输出WeekItem和LessonItem
     */
    private List<PlainItemWrapper> generatePlainItemWrapperList(List<RespBody.PlainDetailResp.PlainDetailItemInfo> detailItemInfoList) {
        List<PlainItemWrapper> plainItemWrapperList = new ArrayList<>();
        // Null or empty input gives an empty list, which leaves the sets unchanged.
        if (detailItemInfoList == null || (detailItemInfoList != null && detailItemInfoList.size() == 0)) {
            return plainItemWrapperList;
        }
        for (RespBody.PlainDetailResp.PlainDetailItemInfo itemInfo : detailItemInfoList) {
            // A week of zero or less gets no header; the lesson row is still added.
            if (itemInfo.getWeek() > 0 && !weekSet.contains(itemInfo.getWeek())) {
                weekSet.add(itemInfo.getWeek());
                plainItemWrapperList.add(new PlainItemWrapper(PlainItemWrapper.TYPE_WEEK, "第" + itemInfo.getWeek() + "周", ""));
            }
            // The key folds the week in, so week 2 day 3 becomes 23 and gets its own header even
            // when week 1 day 3 (13) already has one.
            if (itemInfo.getDay() > 0 && !daySet.contains(itemInfo.getWeek() * 10 + itemInfo.getDay())) {
                daySet.add(itemInfo.getWeek() * 10 + itemInfo.getDay());
                plainItemWrapperList.add(new PlainItemWrapper(PlainItemWrapper.TYPE_DAY, "", "训练日 " + itemInfo.getDay()));
            }
            // Each lesson is tagged with this plan's id before wrapping, and that tagged item is
            // what onItemClick passes to the lesson screen.
            itemInfo.setPlainMid(plainId);
            plainItemWrapperList.add(new PlainItemWrapper(PlainItemWrapper.TYPE_LESSON, itemInfo));
        }
        return plainItemWrapperList;
    }

    /**
     * 展示头部数据信息
     */
    private void refreshHeaderInfo() {
        // The cover is loaded as a bitmap and applied only while the view exists and the bitmap
        // has a width, otherwise the previous image stays.
        Glide.with(App.getInstance()).asBitmap().load(plainDetailInfo.getCover()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (iv_cover_view == null) {
                    return;
                }
                if (resource != null && resource.getWidth() > 0) {
                    iv_cover_view.setImageBitmap(resource);
                }
            }
        });
        tv_plain_name.setText(plainDetailInfo.getName());
        tv_fix_plain_name.setText(plainDetailInfo.getName());
        // The difficulty value is split after its second character: for a five-character value,
        // characters 0 and 1 form the level and 2 to 4 the unit; an empty value gives empty
        // strings for both.
        String diffLevelUnit = TextUtils.isEmpty(plainDetailInfo.getDifficult_channel()) ? "" : plainDetailInfo.getDifficult_channel().substring(2);
        String diffLevel = !TextUtils.isEmpty(plainDetailInfo.getDifficult_channel()) ? plainDetailInfo.getDifficult_channel().substring(0, 2) : "";
        // The string resource is formatted with days, level and unit and then rendered as HTML.
        tv_plain_summary_info.setText(Html.fromHtml(getString(R.string.str_plain_summary, plainDetailInfo.getDays(), diffLevel, diffLevelUnit)));
        tv_plain_desc.setText(plainDetailInfo.getIntro());
        Glide.with(App.getInstance()).load(plainDetailInfo.getFace())
                .placeholder(R.mipmap.og_user_default_header)
                .error(R.mipmap.og_user_default_header).into(civ_user_cover);
        tv_user_name.setText(plainDetailInfo.getNickname());
        refreshFollowState();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @OnClick({R.id.iv_more, R.id.tv_follow, R.id.card_view, R.id.iv_back, R.id.iv_fix_back, R.id.iv_share, R.id.iv_fix_share, R.id.tv_join_plain, R.id.iv_fix_more, R.id.tv_user_name, R.id.civ_user_cover})
    public void onClick(View v) {
        // Back and share each have a button in the expanded header and another in the fixed bar,
        // so both ids lead to the same action.
        if (v.getId() == R.id.iv_back || v.getId() == R.id.iv_fix_back) {
            onBackPressed();
        } else if (v.getId() == R.id.iv_share || v.getId() == R.id.iv_fix_share) {
            DialogUtils.showShareDialog(this, plainDetailInfo);
        } else if (v.getId() == R.id.tv_join_plain) {
            // Joining needs a logged-in session; the result comes back in onPlainJoin through the
            // listener set in onResume.
            if (!SessionUtil.isLogin(App.getInstance(), true)) {
                return;
            }
            MyPlainManager.getInstance().joinPlain(mSubscriptions, SessionUtil.getSession(App.getInstance()).getSig(), plainId);
        } else if (v.getId() == R.id.iv_more || v.getId() == R.id.iv_fix_more) {
            dealMoreOption();
        } else if (v.getId() == R.id.tv_follow) {
            if (!SessionUtil.isLogin(App.getInstance(), true)) {
                return;
            }
            // If the author is not followed yet, this follows and the result arrives in
            // onFollowAdd; if already followed, it opens the author's home page instead of
            // unfollowing.
            if (!FollowManager.getInstance().isFollow(plainDetailInfo.getUid())) {
                FollowManager.getInstance().addFollow(mSubscriptions, SessionUtil.getSession(App.getInstance()).getSig(), plainDetailInfo.getUid());
                UmengManager.get().onEvent("FOLLOW_CLICK");
            } else {
                UserHomePageActivity.open(App.getInstance(), plainDetailInfo.getUid());
            }
        } else if (v.getId() == R.id.civ_user_cover || v.getId() == R.id.card_view || v.getId() == R.id.tv_user_name) {
            UserHomePageActivity.open(App.getInstance(), plainDetailInfo.getUid());
        }
    }

    /**
     * 更多选项
     */
    private void dealMoreOption() {
        List<KMenu> dataList = new ArrayList<>();
        // The bottom menu has a single entry, for leaving the plan, drawn in its selected colour.
        KMenu menu = new KMenu(R.id.menu_1, "退出计划", null);
        menu.selectedColorRes = R.color.color_FFFA4169;
        dataList.add(menu);
        DialogUtils.showBottomMenuDialog(this.getActivity(), dataList, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.menu_1) {
                    if (!SessionUtil.isLogin(App.getInstance(), true)) {
                        return;
                    }
                    // Leaving is only sent for a joined plan; the result arrives in onPlainExit.
                    if (!hasJoin) {
                        ToastUtil.toast(App.getInstance(), "你还未加入该计划");
                        return;
                    }
                    MyPlainManager.getInstance().exitPlain(mSubscriptions, SessionUtil.getSession(App.getInstance()).getSig(), plainId);
                }
            }
        });
    }

    public static void open(Context context, String plainMid) {
        // Closes any detail screen already showing before starting this one;
        // FLAG_ACTIVITY_NEW_TASK lets the context be something other than an activity.
        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(new Intent(CLOSE_PLAIN_DETAIL_ACTIVITY));
        Intent intent = new Intent(context, PlainDetailActivity.class);
        intent.putExtra(PARAM_PLAIN_ID, plainMid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        UmengManager.get().onEventWithMid("PLAN_CLICK", plainMid);
    }

    @Override
    public void onItemClick(PlainItemWrapper data) {
        // Opens the lesson screen with the item info that generatePlainItemWrapperList tagged with
        // the plan id.
        LessonDetailActivity.open(this, data.plainDetailItemInfo);
    }

    @Override
    public void onFollowAdd() {
        // Re-reads the follow state from FollowManager instead of assuming the new value.
        refreshFollowState();
    }

    @Override
    public void onFollowDelete() {
        refreshFollowState();
    }

    @Override
    public void onPlainJoin() {
        ToastUtil.toast(App.getInstance(), "加入计划成功");
        // Hides the join button, drops the bottom margin and stores a shared join_plain_state
        // value for other screens to read.
        hasJoin = true;
        refreshJoinShowState();
        CommonDataManager.getInstance().setValue("join_plain_state", true);
    }

    @Override
    public void onPlainExit() {
        ToastUtil.toast(App.getInstance(), "退出计划成功");

        hasJoin = false;
        refreshJoinShowState();
        // Sets the same true value as onPlainJoin, so join_plain_state records that membership
        // changed, not which way.
        CommonDataManager.getInstance().setValue("join_plain_state", true);
    }
}
