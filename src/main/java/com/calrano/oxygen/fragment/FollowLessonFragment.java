/*
 * Shows a pull-to-refresh, paged list of lessons from followed users, with its states shown by a
 * MultiStateView. init wires refresh, load-more and retry, then starts the first load. loadData
 * requests a page from cursor id_min, or falls back to the cached first page when offline.
 * currentState records why a load started (1 first load or retry, 2 refresh, 3 load more) and
 * decides whether the list is cleared, the response is cached and which indicator is finished.
 * Follow changes trigger a delayed reload, and a friend-topic count dropping to zero triggers an
 * auto-refresh.
 */
package com.calrano.oxygen.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.activity.LessonDetailActivity;
import com.calrano.oxygen.adapter.FollowLessonAdapter;
import com.calrano.oxygen.bean.LessonInfo;
import com.calrano.oxygen.listener.ItemClickListener;
import com.calrano.oxygen.manager.FollowLessonManager;
import com.calrano.oxygen.manager.FollowManager;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.BaseResp;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.utils.CacheUtil;
import com.calrano.oxygen.utils.SPUtils;
import com.calrano.oxygen.utils.SessionUtil;
import com.calrano.oxygen.utils.SystemUtil;
import com.calrano.oxygen.utils.ToastUtil;
import com.calrano.oxygen.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FollowLessonFragment extends BaseFragment implements ItemClickListener<LessonInfo>, FollowManager.OnFavoriteListener, FollowLessonManager.RedPointListener {
    @BindView(R.id.mul_state_view)
    MultiStateView mul_state_view;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.rv_follow_lesson_list)
    RecyclerView rv_follow_lesson_list;

    /**
     * id_min is the paging cursor sent with each request, 0 for the first page; currentState is
     * set by the listeners below before each load.
     */
    private int id_min = 0, currentState = 1;
    private FollowLessonAdapter followLessonAdapter;
    private List<LessonInfo> followLessonInfoList = new ArrayList<>();
    /**
     * The last friend-topic count seen by updateRedPoint, used to detect a change from non-zero to
     * zero.
     */
    private int recordCount = 0;

    @Override
    public int getContentView() {
        return R.layout.fragment_follow_lesson_layout;
    }

    @Override
    protected void init() {
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts paging from 0 and clears FollowLessonManager's friend count
                // before loading.
                id_min = 0;
                currentState = 2;
                FollowLessonManager.getInstance().clearFriendCount();
                loadData();
            }
        });

        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load more keeps id_min, so the request continues below the last page received.
                currentState = 3;
                loadData();
            }
        });

        mul_state_view.setOnRetryListener(new MultiStateView.OnRetryListener() {
            @Override
            public void onRetry() {
                id_min = 0;
                currentState = 1;
                // A retry uses state 1, so a successful response is cached again and replaces the
                // list.
                mul_state_view.setViewState(3);
                loadData();
            }
        });
        mul_state_view.setmEmptyView(View.inflate(App.getInstance(), R.layout.dj_layout_follow_lesson_empty, null));

        /** 全部加载完成后 Footer 跟随内容*/
        refresh_layout.setEnableFooterFollowWhenLoadFinished(true);
        /**初始加载数据前，设置状态*/
        mul_state_view.setViewState(0);
        // The adapter must exist before loadData runs, because dealSuccessResult notifies it.
        initFollowLessonList();
        loadData();
    }

    private void initFollowLessonList() {
        followLessonAdapter = new FollowLessonAdapter(followLessonInfoList);
        followLessonAdapter.setListener(this);
        rv_follow_lesson_list.setLayoutManager(new LinearLayoutManager(App.getInstance(), LinearLayoutManager.VERTICAL, false));
        rv_follow_lesson_list.setHasFixedSize(false);
        rv_follow_lesson_list.setAdapter(followLessonAdapter);
    }

    private void loadData() {
        // When offline, no request is made; the cached first page is shown instead (not on
        // load-more).
        if (!SystemUtil.isNetworkReachable(App.getInstance())) {
            ToastUtil.imageToast(App.getInstance(), "网络请求失败，请重新加载", 0);
            loadCache();
            return;
        }
        String url = UrlManager.get().getUrlByKey("FIT_MY_FRIEND_FITS");
        String sig = SessionUtil.getSig(App.getInstance());

        // The request runs on a new thread, and its result is delivered on the main thread where
        // the views are touched. The subscription is added to mSubscriptions.
        Subscription subscription = NetClient.getApi().getFollowFitList(url, sig, id_min)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.LessonInfoResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dealErrorResult(e);
                    }

                    @Override
                    public void onNext(RespBody.LessonInfoResp lessonInfoResp) {
                        // An unsuccessful response only stops the refresh or load-more indicator;
                        // the list and view state stay as they were.
                        if (!BaseResp.isSuccess(App.getInstance(), lessonInfoResp)) {
                            finishIndicator();
                            return;
                        }
                        //保存网络数据
                        if (currentState == 1) {
                            // Only state 1 writes the cache, so a refresh or load-more response is
                            // never stored.
                            CacheUtil.putCache(App.getInstance(), lessonInfoResp, "CACHE_FOLLOW_LESSON_FRAGMENT");
                        }
                        dealSuccessResult(lessonInfoResp);
                    }
                });
        mSubscriptions.add(subscription);
    }

    private void loadCache() {
        // Offline load-more has no cached next page, so only the indicator is stopped.
        if (currentState == 3) {
            finishIndicator();
            return;
        }
        // The cache is read on an io thread. A read failure goes to onError and is shown the same
        // way as a network error.
        Subscription subscription = Single.create(new Single.OnSubscribe<RespBody.LessonInfoResp>() {
            @Override
            public void call(SingleSubscriber<? super RespBody.LessonInfoResp> singleSubscriber) {
                try {
                    RespBody.LessonInfoResp lessonInfoResp = CacheUtil.getCache(App.getInstance(), "CACHE_FOLLOW_LESSON_FRAGMENT", RespBody.LessonInfoResp.class);
                    singleSubscriber.onSuccess(lessonInfoResp);
                } catch (Exception e) {
                    singleSubscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<RespBody.LessonInfoResp>() {
                    @Override
                    public void onSuccess(RespBody.LessonInfoResp lessonInfoResp) {
                        // With no cache entry, the indicator is finished and the view is left in
                        // whatever state it already had.
                        if (lessonInfoResp == null) {
                            finishIndicator();
                            return;
                        }
                        if (lessonInfoResp == null || !lessonInfoResp.isError()) {
                            dealSuccessResult(lessonInfoResp);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dealErrorResult(null);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    protected void dealErrorResult(Throwable e) {
        // Any error sets view state 1 and stops whichever indicator is active. The throwable is
        // not used, which is why loadCache can pass null.
        mul_state_view.setViewState(1);
        finishIndicator();
    }

    private void finishIndicator() {
        // State 1 has no pull indicator, so nothing is finished for it.
        if (currentState == 2) {
            refresh_layout.finishRefresh(false);
        } else if (currentState == 3) {
            refresh_layout.finishLoadMore(false);
        }
    }

    private void dealSuccessResult(RespBody.LessonInfoResp lessonInfoResp) {
        // A missing body or result sets view state 2 without finishing the indicator or moving
        // id_min.
        if (lessonInfoResp == null || lessonInfoResp.getResult() == null) {
            mul_state_view.setViewState(2);
            return;
        }
        List<LessonInfo> lessonInfoList = lessonInfoResp.getResult().getData();

        // First load and refresh replace the list and store id_max under CACHE_MAX_TOPIC_ID; load
        // more appends to the list.
        if (currentState == 1 || currentState == 2) {
            SPUtils.put(App.getInstance(), "CACHE_MAX_TOPIC_ID", lessonInfoResp.getResult().getId_max());
            followLessonInfoList.clear();
        }
        //判断服务器是否有数据
        if (lessonInfoList == null || lessonInfoList.size() == 0) {
            // An empty page marks no more data, which stops further load-more; a non-empty page
            // re-enables it.
            refresh_layout.setNoMoreData(true);
        } else {
            refresh_layout.setNoMoreData(false);
            followLessonInfoList.addAll(lessonInfoList);
        }
        //判断网络状态
        if (!SystemUtil.isNetworkReachable(App.getInstance())) {
            // Offline, the data came from the cache, so load-more is disabled whatever the page
            // size.
            refresh_layout.setNoMoreData(true);
        }
        //判断要设置的状态
        if (followLessonInfoList.size() == 0) {
            mul_state_view.setViewState(2);
        } else {
            mul_state_view.setViewState(0);
        }

        // Successful results finish the indicator after 300 ms, whereas failures go through
        // finishIndicator with success false.
        if (currentState == 2) {
            refresh_layout.finishRefresh(300);
        } else if (currentState == 3) {
            refresh_layout.finishLoadMore(300);
        }
        // The next page starts one below this response's smallest id; for example, an id_min of
        // 120 gives a cursor of 119. Cached results set the cursor too.
        id_min = lessonInfoResp.getResult().getId_min() - 1;
        followLessonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners live from onCreate to onDestroy, which can outlast the bound views; the
        // callbacks below therefore check mul_state_view for null.
        FollowManager.getInstance().registerListener(this);
        FollowLessonManager.getInstance().registerListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FollowManager.getInstance().unRegisterListener(this);
        FollowLessonManager.getInstance().unRegisterListener(this);
    }

    @Override
    public void onItemClick(LessonInfo lessonInfo) {
        LessonDetailActivity.open(App.getInstance(), lessonInfo);
    }

    @Override
    public void onFollowAdd() {
        // A new follow resets paging and reloads as a refresh after 1500 ms. If the views are not
        // bound, only the cursor and state are reset.
        id_min = 0;
        currentState = 2;
        if (mul_state_view != null) {
            mul_state_view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            }, 1500);
        }
    }

    @Override
    public void onFollowDelete() {
        // Same reset and delayed refresh as onFollowAdd.
        id_min = 0;
        currentState = 2;
        if (mul_state_view != null) {
            mul_state_view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            }, 1500);
        }
    }

    /**
     * Returns the reason for the current load (1, 2 or 3) as set by the listeners above.
     */
    @Override
    public int getCurrentState() {
        return currentState;
    }

    @Override
    public void updateRedPoint(RespBody.UpdateMessageInfoResult.UpdateMessageInfo updateMessageInfo) {
        if (mul_state_view == null) return;
        //红点数从非零变为零时，滚动到顶部并自动刷新
        if (recordCount != 0 && updateMessageInfo.getFriend_topic() <= 0) {
            recordCount = updateMessageInfo.getFriend_topic();
            rv_follow_lesson_list.smoothScrollToPosition(0);
            refresh_layout.autoRefresh(300);
            return;
        }
        recordCount = updateMessageInfo.getFriend_topic();
    }
}
