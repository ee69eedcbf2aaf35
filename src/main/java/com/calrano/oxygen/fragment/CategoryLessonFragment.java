/*
 * Shows, for one tag's filters, a list that starts with a header row of up to ten plans followed
 * by pages of lessons, with pull-to-refresh, load more, retry and an offline cache. A load starts
 * in loadPlainData, whose result goes to dealPlainList; that rebuilds the header and then calls
 * loadLessonData, whose result goes to dealSuccessResult to fill or extend the lesson rows. Each
 * trigger sets currentPage and currentState before the chain starts, and the steps read them to
 * choose between replacing and appending, caching or not, and which indicator to finish. Failures
 * from either request, and missing cache entries, end in dealErrorResult.
 */
package com.calrano.oxygen.fragment;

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
import com.calrano.oxygen.bean.TagInfo;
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
import java.util.Objects;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CategoryLessonFragment extends BaseFragment {
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.mul_state_view)
    MultiStateView mul_state_view;
    @BindView(R.id.rv_recommend_lesson)
    RecyclerView rv_recommend_lesson;
    /**
     * Zero-based page sent to both requests with a page size of 20.
     */
    private int currentPage = 0;
    /**
     * 1 means first load or retry, 2 pull-to-refresh, 3 load more; the base class reads it through
     * getCurrentState.
     */
    private int currentState = 1;

    public static final String PARAM_TAG_INFO = "param_tag_info";
    private RecommendPlainAndLessonAdapter recommendPlainAndLessonAdapter;
    /**
     * Shared with the adapter: index 0 may hold the plan header and the remaining entries are
     * lesson rows.
     */
    private List<PlainAndLessonWrapper> plainAndLessonWrapperList = new ArrayList<>();
    private TagInfo tagInfo;
    /**
     * Lesson result of the latest first page, attached to the plan header so it is kept across
     * load more.
     */
    private RespBody.SearchLessonResult lessonResult = null;

    @Override
    protected void init() {
        // Arguments must be present; tagInfo itself may be null, which the filter lookups below
        // handle.
        tagInfo = (TagInfo) getArguments().getSerializable(PARAM_TAG_INFO);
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
                // Load more fetches only the next lesson page; plans are not requested again.
                currentPage++;
                currentState = 3;
                loadLessonData();
            }
        });
        refresh_layout.setEnableFooterFollowWhenLoadFinished(true);
        mul_state_view.setOnRetryListener(new MultiStateView.OnRetryListener() {
            @Override
            public void onRetry() {
                currentPage = 0;
                currentState = 1;
                // Retry sets view state 3 and restarts the chain from the plans at page 0.
                mul_state_view.setViewState(3);
                loadPlainData();
            }
        });
        // init calls initFollowLessonList before the first request so the adapter exists when
        // results arrive.
        mul_state_view.setViewState(0);
        initFollowLessonList();
        getDateFromServer();
    }

    private void initFollowLessonList() {
        recommendPlainAndLessonAdapter = new RecommendPlainAndLessonAdapter(this.plainAndLessonWrapperList);
        rv_recommend_lesson.setLayoutManager(new LinearLayoutManager(App.getInstance(), LinearLayoutManager.VERTICAL, false));
        rv_recommend_lesson.setHasFixedSize(true);
        rv_recommend_lesson.setItemAnimator(new DefaultItemAnimator());
        rv_recommend_lesson.setAdapter(recommendPlainAndLessonAdapter);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_category_lesson_layout;
    }

    private void getDateFromServer() {
        currentPage = 0;
        currentState = 1;
        loadPlainData();
    }

    /**
     * Joins the items of the filter with this name, each followed by a comma; items "a" and "b"
     * give "a,b,".
     */
    private String getValue(String name) {
        if (tagInfo == null || tagInfo.getFilters() == null || tagInfo.getFilters().size() == 0) {
            return "";
        }
        TagInfo.FiltersBean filtersBean = null;
        // There is no break, so if several filters share a name the last one wins.
        for (TagInfo.FiltersBean bean : tagInfo.getFilters()) {
            if (Objects.equals(name, bean.getName())) {
                filtersBean = bean;
            }
        }
        if (filtersBean == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : filtersBean.getItems()) {
            stringBuilder.append(s + ",");
        }
        return stringBuilder.toString();
    }

    @Override
    public int getCurrentState() {
        return currentState;
    }

    private void loadPlainData() {
        if (!SystemUtil.isNetworkReachable(App.getInstance())) {
            ToastUtil.imageToast(App.getInstance(), "网络请求失败，请重新加载", 0);
            // Offline, cached plans go to dealPlainList like fresh ones, which then continues to
            // the lesson step.
            loadCachePlainData("CACHE_CATEGORY_FRAGMENT_PLAIN_" + tagInfo.getName());
            return;
        }
        String difficult = tagInfo != null ? getValue("difficult") : "";
        String target = tagInfo != null ? getValue("target") : "";
        String hot = tagInfo != null ? getValue("hot") : "";
        String cha = tagInfo != null ? getValue("channel") : "";
        String body = tagInfo != null ? getValue("part") : "";

        // Both filter requests send the session signature only when a user is logged in, otherwise
        // an empty one.
        String url = UrlManager.get().getUrlByKey("SEARCH_FILTER_FITPLAN");
        String sig = "";
        if (SessionUtil.isLogin(App.getInstance(), false)) {
            sig = SessionUtil.getSession(App.getInstance()).getSig();
        }
        Subscription subscription = NetClient.getApi().filterPlainList(url, sig, difficult, target, hot, cha, body, currentPage, 20)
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
                    public void onNext(RespBody.SearchPlainResult searchPlainResult) {
                        // An unsuccessful response shows the error state here, with no lesson
                        // request.
                        if (!BaseResp.isSuccess(App.getInstance(), searchPlainResult)) {
                            dealErrorResult(null);
                            return;
                        }
                        // Each successful plan response overwrites the cache for this tag's name,
                        // so the offline path reads the latest one.
                        CacheUtil.putCache(App.getInstance(), searchPlainResult, "CACHE_CATEGORY_FRAGMENT_PLAIN_" + CategoryLessonFragment.this.tagInfo.getName());
                        dealPlainList(searchPlainResult);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    protected synchronized void dealPlainList(RespBody.SearchPlainResult searchPlainResult) {
        // Removing the old header first ensures that index 0 holds at most one plan header after
        // each load.
        if (plainAndLessonWrapperList.size() > 0 && plainAndLessonWrapperList.get(0).type == PlainAndLessonWrapper.TYPE_PLAIN) {
            plainAndLessonWrapperList.remove(0);
        }
        // With no usable result the header stays removed, the list is redrawn, the refresh is
        // finished and no lessons are requested.
        if (searchPlainResult == null || searchPlainResult.getResult() == null || searchPlainResult.getResult().getFit() == null) {
            recommendPlainAndLessonAdapter.notifyDataSetChanged();
            if (refresh_layout != null) {
                refresh_layout.finishRefresh(0);
            }
            return;
        } else if (searchPlainResult.getResult().getFit().getFits() != null && searchPlainResult.getResult().getFit().getFits().size() > 0) {
            // Caps the header at ten plans: 15 results show the first 10, while 4 show all 4.
            List<PlainSummaryInfo> plainList = searchPlainResult.getResult().getFit().getFits().size() >= 10 ? searchPlainResult.getResult().getFit().getFits().subList(0, 10) : searchPlainResult.getResult().getFit().getFits();
            PlainAndLessonWrapper plainAndLessonWrapper = new PlainAndLessonWrapper(PlainAndLessonWrapper.TYPE_PLAIN, plainList, searchPlainResult);
            plainAndLessonWrapper.setTagInfo(tagInfo);
            plainAndLessonWrapperList.add(0, plainAndLessonWrapper);
        } else {
            // An empty plan list still gets a header with no plans, keeping the header position
            // filled before lessons are loaded.
            PlainAndLessonWrapper plainAndLessonWrapper = new PlainAndLessonWrapper(PlainAndLessonWrapper.TYPE_PLAIN, null, searchPlainResult);
            plainAndLessonWrapper.setTagInfo(tagInfo);
            plainAndLessonWrapperList.add(0, plainAndLessonWrapper);
        }
        loadLessonData();
    }

    private void loadLessonData() {
        if (!SystemUtil.isNetworkReachable(App.getInstance())) {
            // The cache loader skips load more, so its footer is ended here and the page is
            // asked again by the next load more.
            if (currentState == 3) {
                currentPage--;
                refresh_layout.finishLoadMore(0);
            }
            // For the first load or a refresh, the cached first lesson page is applied through
            // dealSuccessResult.
            loadCacheLessonData("CACHE_CATEGORY_FRAGMENT_LESSON_" + tagInfo.getName());
            return;
        }
        String difficult = tagInfo != null ? getValue("difficult") : "";
        String target = tagInfo != null ? getValue("target") : "";
        String hot = tagInfo != null ? getValue("hot") : "";
        String cha = tagInfo != null ? getValue("channel") : "";
        String body = tagInfo != null ? getValue("part") : "";

        // Lessons use a different URL key than plans but the same five filter values.
        String url = UrlManager.get().getUrlByKey("SEARCH_FILTER_FIT");
        String sig = "";
        if (SessionUtil.isLogin(App.getInstance(), false)) {
            sig = SessionUtil.getSession(App.getInstance()).getSig();
        }
        Subscription subscription = NetClient.getApi().filterLessonList(url, sig, difficult, target, hot, cha, body, currentPage, 20)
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
                    public void onNext(RespBody.SearchLessonResult searchLessonResult) {
                        if (!BaseResp.isSuccess(App.getInstance(), searchLessonResult)) {
                            dealErrorResult(null);
                            return;
                        }
                        if (currentState == 1 || currentState == 2) {
                            // Only the first page is cached, so the offline fallback always shows
                            // page 0.
                            CacheUtil.putCache(App.getInstance(), searchLessonResult, "CACHE_CATEGORY_FRAGMENT_LESSON_" + CategoryLessonFragment.this.tagInfo.getName());
                        }
                        dealSuccessResult(searchLessonResult);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    protected void dealErrorResult(Throwable e) {
        // Any failure switches the whole view to state 1, even during load more, and ends both
        // indicators.
        mul_state_view.setViewState(1);
        refresh_layout.finishRefresh(0);
        refresh_layout.finishLoadMore(0);
    }

    @Override
    protected synchronized void dealSuccessResult(RespBody.SearchLessonResult lessonResult) {
        List<LessonInfo> lessonInfoList;
        if (lessonResult == null || lessonResult.getResult() == null || lessonResult.getResult().getFit() == null || lessonResult.getResult().getFit().getFits() == null) {
            // Only the refresh and load-more indicators are finished here; the list is left
            // unchanged.
            refresh_layout.finishRefresh();
            refresh_layout.finishLoadMore();
            return;
        } else {
            lessonInfoList = lessonResult.getResult().getFit().getFits();
            // A first load or refresh keeps the plan header but drops every old lesson row before
            // the new page is added.
            if (currentState == 1 || currentState == 2) {
                Iterator<PlainAndLessonWrapper> iterator = this.plainAndLessonWrapperList.iterator();
                while (iterator.hasNext()) {
                    PlainAndLessonWrapper plainAndLessonWrapper = iterator.next();
                    if (plainAndLessonWrapper.type == PlainAndLessonWrapper.TYPE_LESSON) {
                        iterator.remove();
                    }
                }
                this.lessonResult = lessonResult;
            }
        }
        List<PlainAndLessonWrapper> lessonAndLessonWrapperList = new ArrayList<>();
        for (LessonInfo lessonInfo : lessonInfoList) {
            lessonAndLessonWrapperList.add(new PlainAndLessonWrapper(PlainAndLessonWrapper.TYPE_LESSON, lessonInfo));
        }
        // An empty page turns on the no-more-data footer; otherwise the rows are appended and load
        // more stays enabled.
        if (lessonInfoList == null || lessonInfoList.size() == 0) {
            refresh_layout.setNoMoreData(true);
        } else {
            refresh_layout.setNoMoreData(false);
            this.plainAndLessonWrapperList.addAll(lessonAndLessonWrapperList);
        }
        // Offline results come from the single cached page, so load more is turned off.
        if (!SystemUtil.isNetworkReachable(App.getInstance())) {
            refresh_layout.setNoMoreData(true);
        }
        if (plainAndLessonWrapperList.size() > 0 && plainAndLessonWrapperList.get(0).type == PlainAndLessonWrapper.TYPE_PLAIN) {
            // Every entry after the header is a lesson row: a header plus 20 lessons gives a count
            // of 20.
            plainAndLessonWrapperList.get(0).lessonCount = plainAndLessonWrapperList.size() - 1;
            plainAndLessonWrapperList.get(0).lessonResult = this.lessonResult;
        }
        // View state 2 is set when the list is empty, even if the header was dropped by a plan
        // load without a usable result.
        if (plainAndLessonWrapperList.size() == 0) {
            mul_state_view.setViewState(2);
        } else {
            mul_state_view.setViewState(0);
        }
        // Only the indicator for the current trigger is finished; a first load (state 1) has
        // neither running.
        if (currentState == 2) {
            refresh_layout.finishRefresh(0);
        } else if (currentState == 3) {
            refresh_layout.finishLoadMore(0);
        }
        recommendPlainAndLessonAdapter.notifyDataSetChanged();
    }
}
