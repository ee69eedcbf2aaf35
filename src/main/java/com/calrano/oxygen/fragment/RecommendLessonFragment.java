/*
 * Shows a recommendation list made of one header item holding up to ten training plans, followed
 * by pages of lessons with twenty per request. A full load fetches plans first; when the plan
 * response passes the success check, dealPlainList puts the header at index 0 and then calls
 * loadLessonData, so a usable plan response leads to a lesson request. Pull-to-refresh, retry and
 * becoming visible with the refresh flag set all restart at page 0, while load more requests only
 * the next lesson page. currentState records which of these started the request and decides
 * whether old lessons are cleared, whether the response is cached, and which indicator is
 * finished. When the network is unreachable, both plan and lesson loaders fall back to cached
 * first-page data.
 */
package com.calrano.oxygen.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.adapter.RecommendPlainAndLessonAdapter;
import com.calrano.oxygen.bean.LessonInfo;
import com.calrano.oxygen.bean.PlainAndLessonWrapper;
import com.calrano.oxygen.bean.PlainSummaryInfo;
import com.calrano.oxygen.manager.CommonDataManager;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.BaseResp;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.utils.CacheUtil;
import com.calrano.oxygen.utils.SessionUtil;
import com.calrano.oxygen.utils.SystemUtil;
import com.calrano.oxygen.utils.ToastUtil;
import com.calrano.oxygen.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecommendLessonFragment extends BaseFragment {
    @BindView(R.id.mul_state_view)
    MultiStateView mul_state_view;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.rv_recommend_lesson)
    RecyclerView rv_recommend_lesson;

    /**
     * Built on the same list instance as plainAndLessonWrapperList, so every list change must be
     * followed by a notify call on this adapter.
     */
    private RecommendPlainAndLessonAdapter recommendPlainAndLessonAdapter;
    /**
     * Zero-based page index sent with the lesson request; for example, the second load more after
     * a full load asks for page 2.
     */
    private int currentPage = 0;
    /**
     * Set to 1 by a first load or retry, 2 by pull-to-refresh, 3 by load more; read by the
     * response handlers and exposed through getCurrentState.
     */
    private int currentState = 1;
    /**
     * When present, the TYPE_PLAIN header sits at index 0 and every later item is a TYPE_LESSON;
     * dealPlainList and dealSuccessResult both rely on this order.
     */
    private List<PlainAndLessonWrapper> plainAndLessonWrapperList = new ArrayList<>();

    /**
     * The lesson response from the last page-0 request, kept so the header can still carry it
     * after load-more pages are appended.
     */
    private RespBody.SearchLessonResult lessonResult = null;

    @Override
    public int getContentView() {
        return R.layout.fragment_category_lesson_layout;
    }

    @Override
    protected void init() {
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 0;
                currentState = 2;
                loadPlainData();
            }
        });

        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; the offline branch of loadLessonData
                // steps it back.
                currentPage++;
                currentState = 3;
                loadLessonData();
            }
        });

        refresh_layout.setEnableFooterFollowWhenLoadFinished(true);

        // Retry does a full reload from page 0, the same as the first load, after switching the
        // state view.
        mul_state_view.setOnRetryListener(new MultiStateView.OnRetryListener() {
            @Override
            public void onRetry() {
                currentPage = 0;
                currentState = 1;

                mul_state_view.setViewState(3);
                loadPlainData();
            }
        });
        mul_state_view.setViewState(0);
        // After 200 ms, if no item has arrived, the state view is switched; the null check covers
        // the case where unbind has already cleared the field because the view was destroyed
        // during the delay.
        mul_state_view.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (plainAndLessonWrapperList.size() == 0) {
                    if (mul_state_view == null) {
                        return;
                    }
                    mul_state_view.setViewState(3);
                }
            }
        }, 200);
        // The adapter must be set before the first request, because the response handlers notify
        // it.
        initFollowLessonList();

        getDateFromServer();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        boolean isRefresh = false;
        if (CommonDataManager.getInstance().containKey("refresh_recommend_info")) {
            isRefresh = CommonDataManager.getInstance().getValue("refresh_recommend_info", boolean.class);
            CommonDataManager.getInstance().removeKey("refresh_recommend_info");
        }
        if (isVisibleToUser && isRefresh) {
            // 刷新推荐
            getDateFromServer();
        }
    }

    private void initFollowLessonList() {
        recommendPlainAndLessonAdapter = new RecommendPlainAndLessonAdapter(plainAndLessonWrapperList);

        rv_recommend_lesson.setLayoutManager(new LinearLayoutManager(App.getInstance(), LinearLayoutManager.VERTICAL, false));
        rv_recommend_lesson.setHasFixedSize(true);
        rv_recommend_lesson.setItemAnimator(new DefaultItemAnimator());
        rv_recommend_lesson.setAdapter(recommendPlainAndLessonAdapter);
    }

    /**
     * Full reload: resets paging and state, then starts the plan request, which chains into the
     * lesson request.
     */
    private void getDateFromServer() {
        currentPage = 0;
        currentState = 1;

        loadPlainData();
    }

    private void loadPlainData() {
        // Offline, the plan header is rebuilt from the cache key written below, and no network
        // request is made.
        if (!SystemUtil.isNetworkReachable(App.getInstance())) {
            ToastUtil.imageToast(App.getInstance(), "网络请求失败，请重新加载", Toast.LENGTH_SHORT);
            loadCachePlainData("CACHE_RECOMMEND_FRAGMENT_PLAIN");
            return;
        }
        String url = UrlManager.get().getUrlByKey("FIT_RECOMMENT_FITPLAN");
        // With no configured address, only a toast is shown; the view state and any running
        // refresh indicator are left as they are.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(App.getInstance(), "接口地址错误");
            return;
        }

        String sig = SessionUtil.getSig(App.getInstance());
        // Callbacks are observed on the main thread because every handler touches views; the
        // subscription is added to mSubscriptions.
        Subscription subscription = NetClient.getApi()
                .getRecommendPlainList(url, sig, currentPage, 20)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.SearchPlainResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dealErrorResult(e);
                    }

                    @Override
                    public void onNext(RespBody.SearchPlainResult searchFollowPlainResult) {
                        if (!BaseResp.isSuccess(App.getInstance(), searchFollowPlainResult)) {
                            dealErrorResult(null);
                            return;
                        }
                        // Every successful plan response replaces the cache, since plan requests
                        // are made only for full reloads and refreshes.
                        CacheUtil.putCache(App.getInstance(), searchFollowPlainResult, "CACHE_RECOMMEND_FRAGMENT_PLAIN");
                        dealPlainList(searchFollowPlainResult);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    protected synchronized void dealPlainList(RespBody.SearchPlainResult searchFollowPlainResult) {
        if (plainAndLessonWrapperList.size() > 0
                && plainAndLessonWrapperList.get(0).type == PlainAndLessonWrapper.TYPE_PLAIN) {
            plainAndLessonWrapperList.remove(0);
        }

        // A null or empty result only notifies and stops the refresh header, with no header
        // inserted and no lesson request made.
        if (searchFollowPlainResult == null
                || searchFollowPlainResult.getResult() == null
                || searchFollowPlainResult.getResult().getFit() == null) {
            recommendPlainAndLessonAdapter.notifyDataSetChanged();
            if (refresh_layout != null) {
                refresh_layout.finishRefresh(0);
            }
            return;
        }

        if (searchFollowPlainResult.getResult().getFit().getFits() != null
                && searchFollowPlainResult.getResult().getFit().getFits().size() > 0) {
            List<PlainSummaryInfo> fits;
            // At most ten plans go into the header: 25 returned gives the first 10 through
            // subList, while 7 returned gives all 7.
            if (searchFollowPlainResult.getResult().getFit().getFits().size() >= 10) {
                fits = searchFollowPlainResult.getResult().getFit().getFits().subList(0, 10);
            } else {
                fits = searchFollowPlainResult.getResult().getFit().getFits();
            }
            PlainAndLessonWrapper plainAndLessonWrapper =
                    new PlainAndLessonWrapper(PlainAndLessonWrapper.TYPE_PLAIN, fits, searchFollowPlainResult);
            plainAndLessonWrapper.from = 1;
            plainAndLessonWrapperList.add(0, plainAndLessonWrapper);
        } else {
            PlainAndLessonWrapper plainAndLessonWrapper =
                    new PlainAndLessonWrapper(PlainAndLessonWrapper.TYPE_PLAIN, null, searchFollowPlainResult);
            plainAndLessonWrapper.from = 1;
            plainAndLessonWrapperList.add(0, plainAndLessonWrapper);
        }
        // Lessons are requested only after the header is in place, so the lesson handler can fill
        // the header's lesson fields.
        loadLessonData();
    }

    private void loadLessonData() {
        // Offline paging reads the cached lesson data. dealSuccessResult then also turns off
        // further load more. The cache loader skips load more, so its footer is ended here and
        // the page is asked again by the next load more.
        if (!SystemUtil.isNetworkReachable(App.getInstance())) {
            if (currentState == 3) {
                currentPage--;
                refresh_layout.finishLoadMore(0);
            }
            // All states fall back to the cache; for a first load or refresh this shows the cached
            // page-0 lessons.
            loadCacheLessonData("CACHE_RECOMMEND_FRAGMENT_LESSON");
            return;
        }

        String url = UrlManager.get().getUrlByKey("FIT_RECOMMENT_FIT");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(App.getInstance(), "接口地址错误");
            return;
        }

        // Lessons can be requested without a login, with an empty signature, while the plan
        // request always asks SessionUtil.getSig for one.
        String sig = "";
        if (SessionUtil.isLogin(App.getInstance())) {
            sig = SessionUtil.getSession(App.getInstance()).getSig();
        }
        Subscription subscription = NetClient.getApi()
                .getRecommendLessonList(url, sig, currentPage, 20)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.SearchLessonResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dealErrorResult(e);
                    }

                    @Override
                    public void onNext(RespBody.SearchLessonResult searchFollowLessonResult) {
                        if (!BaseResp.isSuccess(App.getInstance(), searchFollowLessonResult)) {
                            dealErrorResult(null);
                            return;
                        }
                        // Only page-0 responses are cached, so the cache always holds the first
                        // page and never a load-more page.
                        if (currentState == 1 || currentState == 2) {
                            CacheUtil.putCache(App.getInstance(), searchFollowLessonResult, "CACHE_RECOMMEND_FRAGMENT_LESSON");
                        }
                        dealSuccessResult(searchFollowLessonResult);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    protected void dealErrorResult(Throwable throwable) {
        if (mul_state_view == null) {
            return;
        }
        mul_state_view.setViewState(1);
        refresh_layout.finishRefresh(0);
        refresh_layout.finishLoadMore(0);
    }

    @Override
    protected synchronized void dealSuccessResult(RespBody.SearchLessonResult searchFollowLessonResult) {
        if (mul_state_view == null) {
            return;
        }
        if (searchFollowLessonResult == null
                || searchFollowLessonResult.getResult() == null
                || searchFollowLessonResult.getResult().getFit() == null
                || searchFollowLessonResult.getResult().getFit().getFits() == null) {
            // A response with no lesson list only stops the header and footer. The list and view
            // state are left as they were.
            refresh_layout.finishRefresh();
            refresh_layout.finishLoadMore();
            return;
        }

        List<LessonInfo> lessonInfoList = searchFollowLessonResult.getResult().getFit().getFits();
        // For a first load or refresh, old lessons are dropped and the header kept: with a header
        // and 40 lessons, this leaves the header alone before the new 20 are added.
        if (currentState == 1 || currentState == 2) {
            Iterator<PlainAndLessonWrapper> iterator = plainAndLessonWrapperList.iterator();
            while (iterator.hasNext()) {
                PlainAndLessonWrapper plainAndLessonWrapper = iterator.next();
                if (plainAndLessonWrapper.type == PlainAndLessonWrapper.TYPE_LESSON) {
                    iterator.remove();
                }
            }
            lessonResult = searchFollowLessonResult;
        }

        List<PlainAndLessonWrapper> temp = new ArrayList<>();
        for (LessonInfo lessonInfo : lessonInfoList) {
            temp.add(new PlainAndLessonWrapper(PlainAndLessonWrapper.TYPE_LESSON, lessonInfo));
        }

        // An empty page adds nothing and turns off further load more; a non-empty page turns it
        // back on.
        if (lessonInfoList == null || lessonInfoList.size() == 0) {
            refresh_layout.setNoMoreData(true);
        } else {
            refresh_layout.setNoMoreData(false);
            plainAndLessonWrapperList.addAll(temp);
        }

        // Offline the data came from the cache, so load more is turned off to stop paging past the
        // cached first page.
        if (!SystemUtil.isNetworkReachable(App.getInstance())) {
            refresh_layout.setNoMoreData(true);
        }
        // The header counts every item after it, for example 60 for a header and three pages of 20
        // lessons.
        if (plainAndLessonWrapperList.size() > 0
                && plainAndLessonWrapperList.get(0).type == PlainAndLessonWrapper.TYPE_PLAIN) {
            plainAndLessonWrapperList.get(0).lessonCount = plainAndLessonWrapperList.size() - 1;
            plainAndLessonWrapperList.get(0).lessonResult = lessonResult;
        }
        // The view state is picked from the list size alone, so a header with no lessons still
        // counts as content.
        if (plainAndLessonWrapperList.size() == 0) {
            mul_state_view.setViewState(2);
        } else {
            mul_state_view.setViewState(0);
        }
        // Only refresh and load more finish their indicator here, with a 300 ms delay; a first
        // load has no indicator running.
        if (currentState == 2) {
            refresh_layout.finishRefresh(300);
        } else if (currentState == 3) {
            refresh_layout.finishLoadMore(300);
        }


        recommendPlainAndLessonAdapter.notifyDataSetChanged();

    }

    @Override
    public int getCurrentState() {
        return currentState;
    }
}
