/*
 * Shows a paged list of lessons, plus a slide-down panel of filter keys. The field `from` picks
 * the source: 1 loads recommendations, 2 runs a search with `query`, and any other value filters
 * by the keys selected in the panel. onCreate reads the launch extras and then calls init, which
 * wires the refresh, load-more and retry listeners, builds both adapters and requests the filter
 * keys. It then either renders a result passed in at launch or calls loadData. `currentPage` and
 * `currentState` are set by each trigger before loadData runs, and the two result handlers read
 * them to decide whether to replace or append the list, which indicator to finish, and whether to
 * step the page back after a failed load-more.
 */
package com.calrano.oxygen.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.adapter.KeyInfoAdapter;
import com.calrano.oxygen.adapter.RecommendPlainAndLessonAdapter;
import com.calrano.oxygen.anno.Adjust;
import com.calrano.oxygen.bean.KeyInfo;
import com.calrano.oxygen.bean.LessonInfo;
import com.calrano.oxygen.bean.PlainAndLessonWrapper;
import com.calrano.oxygen.bean.TagInfo;
import com.calrano.oxygen.listener.ItemClickListener;
import com.calrano.oxygen.manager.UmengManager;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.BaseResp;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.utils.DJUtils;
import com.calrano.oxygen.utils.DisplayUtil;
import com.calrano.oxygen.utils.SessionUtil;
import com.calrano.oxygen.utils.ToastUtil;
import com.calrano.oxygen.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 全部课程
 */
public class AllLessonActivity extends BaseSwipeBackActivity implements ItemClickListener<PlainAndLessonWrapper> {

    /**
     * Extra keys shared by open, which writes them, and onCreate, which reads them back, so both
     * sides must use these constants.
     */
    public static final String PARAM_FROM = "PARAM_FROM";
    public static final String PARAM_LESSON_RESULT = "param_lesson_result";
    public static final String PARAM_TAG_INFO = "param_tag_info";
    public static final String PARAM_SEARCH_QUERY = "param_search_query";
    /**
     * Besides these three fields, the panel container, both lists, the state view and the refresh
     * layout are assigned by AllLessonActivity_ViewBinding.
     */
    @Adjust @BindView(R.id.iv_back) ImageView iv_back;
    @Adjust @BindView(R.id.tv_title) TextView tv_title;
    @Adjust @BindView(R.id.iv_key_switch) ImageView iv_key_switch;

    @BindView(R.id.rl_key_content) RelativeLayout rl_key_content;
    @BindView(R.id.rv_key_content) RecyclerView rv_key_content;

    /**
     * Set to 3 before a first load or a retry, to 2 when the list ends up empty or fails while
     * empty, and to 0 once it holds items.
     */
    @BindView(R.id.mul_state_view) MultiStateView mul_state_view;
    @BindView(R.id.refresh_layout) SmartRefreshLayout refresh_layout;
    @BindView(R.id.rv_lesson_or_plain_list) RecyclerView rv_lesson_or_plain_list;
    /**
     * 当前页码
     */
    private int currentPage = 0;
    /**
     * 1 初始化加载 2 刷新加载 3 加载更多
     */
    private int currentState = 1;
    /**
     * 课表和教学的混合列表
     */
    private List<PlainAndLessonWrapper> plainAndLessonWrapperList = new ArrayList<>();
    /**
     * keyInfoAdapter holds this same list, so loadKeyInfo refills it in place; while it is empty,
     * showKeyContainer and hideKeyContainer do nothing.
     */
    private List<KeyInfo> keyInfoList = new ArrayList<>();
    /**
     * Built around plainAndLessonWrapperList itself, so dealSuccessResult only edits that list and
     * calls notifyDataSetChanged.
     */
    private RecommendPlainAndLessonAdapter recommendPlainAndLessonAdapter;
    private KeyInfoAdapter keyInfoAdapter;
    /**
     * 接上个页面传入的数据
     */
    private RespBody.SearchLessonResult lessonResult;
    /**
     * Handed to keyInfoAdapter in initKeyInfoList, before any filter keys have arrived.
     */
    private TagInfo tagInfo = null;
    /**
     * 0 筛选项 1 适合度 2 搜索
     */
    private int from = 0;
    /**
     * Sent only when `from` is 2.
     */
    private String query;

    @Override
    public int getContentView() {
        return R.layout.activity_all_lesson_or_plain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lessonResult = (RespBody.SearchLessonResult) getIntentBundleSerializable(savedInstanceState, PARAM_LESSON_RESULT);
        tagInfo = (TagInfo) getIntentBundleSerializable(savedInstanceState, PARAM_TAG_INFO);
        from = getIntentBundleInt(savedInstanceState, PARAM_FROM, 0);
        query = getIntentBundleString(savedInstanceState, PARAM_SEARCH_QUERY);
        // The extras must be read before init, because initKeyInfoList uses tagInfo, init checks
        // lessonResult, and loadData uses `from` and `query`.
        init();
    }

    protected void init() {
        tv_title.setText("全部课程");

        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh restarts at page 0 with state 2, so a success replaces the
                // list and a failure finishes the refresh as failed.
                currentPage = 0;
                currentState = 2;
                loadData();
            }
        });

        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request, and dealErrorResult steps it back on
                // failure. For example, page 2 becomes 3, the request fails, and the page returns
                // to 2, so the next load-more asks for page 3 again.
                currentPage++;
                currentState = 3;
                loadData();
            }
        });
        refresh_layout.setEnableFooterFollowWhenLoadFinished(true);
        mul_state_view.setOnRetryListener(new MultiStateView.OnRetryListener() {
            @Override
            public void onRetry() {
                // A retry repeats the first load: page 0, state 1, and view state 3 while waiting.
                currentPage = 0;
                currentState = 1;
                mul_state_view.setViewState(3);
                loadData();
            }
        });
        mul_state_view.setViewState(3);
        // The adapters are created before any request, because loadKeyInfo's onNext and the filter
        // branch of loadData both dereference keyInfoAdapter.
        initKeyInfoList();
        loadKeyInfo();
        initFollowLessonList();
        // A passed-in result is rendered as page 0 with state 1 and no first request, so the first
        // load-more asks for page 1.
        if (lessonResult != null) {
            dealSuccessResult(lessonResult);
        } else {
            loadData();
        }
    }

    private void loadKeyInfo() {
        String url = UrlManager.get().getUrlByKey("SEARCH_GET_FILTER");
        // With no URL, the method shows a toast and makes no request; keyInfoList stays empty, so
        // the panel will not open.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(App.getInstance(), "接口地址错误");
            return;
        }
        // Observing on the main thread means the list and adapter below are touched only on the UI
        // thread.
        Subscription subscription = NetClient.getApi().getKeyInfoList(url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.KeyInfoResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.toast(App.getInstance(), "关键词信息获取失败");
                    }

                    @Override
                    public void onNext(RespBody.KeyInfoResult keyInfoResult) {

                        // On a non-success response the method returns early and any keys already
                        // loaded stay as they are.
                        if (!BaseResp.isSuccess(AllLessonActivity.this, keyInfoResult)) {
                            return;
                        }
                        keyInfoList.clear();
                        keyInfoList.addAll(keyInfoResult.getResult());

                        keyInfoAdapter.notifyDataSetChanged();
                    }
                });
        // Kept in the base class's mSubscriptions alongside the list requests.
        mSubscriptions.add(subscription);
    }

    private void initKeyInfoList() {
        keyInfoAdapter = new KeyInfoAdapter(keyInfoList);
        keyInfoAdapter.setTagInfo(tagInfo);
        rv_key_content.setLayoutManager(new LinearLayoutManager(App.getInstance(), RecyclerView.VERTICAL, false));
        rv_key_content.setHasFixedSize(true);
        rv_key_content.setItemAnimator(new DefaultItemAnimator());
        rv_key_content.setNestedScrollingEnabled(false);
        rv_key_content.setAdapter(keyInfoAdapter);
    }

    private void initFollowLessonList() {
        recommendPlainAndLessonAdapter = new RecommendPlainAndLessonAdapter(plainAndLessonWrapperList);

        recommendPlainAndLessonAdapter.setListener(this);
        rv_lesson_or_plain_list.setLayoutManager(new LinearLayoutManager(App.getInstance(), RecyclerView.VERTICAL, false));
        rv_lesson_or_plain_list.setHasFixedSize(true);
        rv_lesson_or_plain_list.setItemAnimator(new DefaultItemAnimator());
        rv_lesson_or_plain_list.setAdapter(recommendPlainAndLessonAdapter);

    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Chooses the URL key with the same `from` branching used below to pick the API call: 1
        // gives FIT_RECOMMENT_FIT, 2 gives SEARCH_SEARCH_FIT, and every other value gives
        // SEARCH_FILTER_FIT.
        String url = UrlManager.get().getUrlByKey(from == 1 ? "FIT_RECOMMENT_FIT" : from == 2 ? "SEARCH_SEARCH_FIT" : "SEARCH_FILTER_FIT");
        String sig = "";
        // sig is filled from the session only when the user is logged in.
        if (SessionUtil.isLogin(App.getInstance(), false)) {
            sig = SessionUtil.getSession(App.getInstance()).getSig();
        }

        Observable<RespBody.SearchLessonResult> observable = null;
        if (from == 1) {
            // Every branch requests `currentPage` with a page size of 20.
            observable = NetClient.getApi().getRecommendLessonList(url, sig, currentPage, 20);
        } else if (from == 2) {
            observable = NetClient.getApi().getSearchLessonList(url, sig, query, currentPage, 20);
        } else {
            // The filter branch reads the current selections from keyInfoAdapter, and any missing
            // key is sent as "". For example, a map holding only hot=x sends difficult "", target
            // "", hot x, channel "", part "".
            Map<String, String> map = keyInfoAdapter.getSelectString();
            String difficult = map.containsKey("difficult") ? map.get("difficult") : "";
            String target = map.containsKey("target") ? map.get("target") : "";
            String hot = map.containsKey("hot") ? map.get("hot") : "";
            String channel = map.containsKey("channel") ? map.get("channel") : "";
            String part = map.containsKey("part") ? map.get("part") : "";
            observable = NetClient.getApi().filterLessonList(url, sig, difficult, target, hot, channel, part, currentPage, 20);

        }

        Subscription subscription = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread()).subscribe(new Subscriber<RespBody.SearchLessonResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dealErrorResult(e);
                    }

                    @Override
                    public void onNext(RespBody.SearchLessonResult returnResult) {
                        // A response that fails the success check takes the same path as a network
                        // error, with a null throwable.
                        if (!BaseResp.isSuccess(App.getInstance(), returnResult)) {
                            dealErrorResult(null);
                            return;
                        }

                        dealSuccessResult(returnResult);
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Existing items stay on screen after a failure; the error state is shown only when nothing is
     * listed. State 1 has no indicator to finish, while state 2 finishes the refresh as failed and
     * state 3 also rolls the page back.
     */
    private void dealErrorResult(Throwable e) {
        if (plainAndLessonWrapperList.size() == 0) {
            mul_state_view.setViewState(2);
        }
        if (currentState == 2) {
            refresh_layout.finishRefresh(false);
        } else if (currentState == 3) {
            currentPage--;
            refresh_layout.finishLoadMore(false);
        }

    }

    /**
     * States 1 and 2 replace the list and state 3 appends to it. Each LessonInfo under
     * result.fit.fits is wrapped as TYPE_LESSON, and the size of this page alone decides the
     * no-more-data flag.
     */
    private void dealSuccessResult(RespBody.SearchLessonResult returnResult) {
        // A null body or result ends a pending refresh or load-more, and leaves the initial
        // loading state.
        if (returnResult == null || returnResult.getResult() == null) {
            if (currentState == 1) {
                mul_state_view.setViewState(2);
            }
            refresh_layout.finishRefresh();
            refresh_layout.finishLoadMore();
            return;
        }

        if (currentState == 1 || currentState == 2) {
            plainAndLessonWrapperList.clear();
        }

        // Items from this page are gathered separately, because its size, not the merged list's
        // size, drives setNoMoreData below.
        List<PlainAndLessonWrapper> tempList = new ArrayList<>();
        PlainAndLessonWrapper plainAndLessonWrapper;
        if (returnResult.getResult().getFit() != null && returnResult.getResult().getFit().getFits() != null) {

            for (LessonInfo lessonInfo : returnResult.getResult().getFit().getFits()) {
                plainAndLessonWrapper = new PlainAndLessonWrapper(PlainAndLessonWrapper.TYPE_LESSON, lessonInfo);
                tempList.add(plainAndLessonWrapper);

            }
        }

        plainAndLessonWrapperList.addAll(tempList);
        // After a refresh that returns nothing, the list is empty and the error state is shown.
        if (plainAndLessonWrapperList.size() == 0) {
            mul_state_view.setViewState(2);
        } else {
            mul_state_view.setViewState(0);
        }

        if (currentState == 2) {
            // Refresh and load-more are finished with a 300 ms delay; state 1 starts neither, so
            // it finishes neither.
            refresh_layout.finishRefresh(300);
        } else if (currentState == 3) {
            refresh_layout.finishLoadMore(300);
        }

        // An empty page turns the footer to no-more-data, and any non-empty page turns it back on.
        // For example, load-more of page 3 returning 0 items leaves the list as it was, keeps
        // currentPage at 3, and blocks further load-more until a later load returns items.
        if (tempList.size() == 0) {
            refresh_layout.setNoMoreData(true);
        } else {
            refresh_layout.setNoMoreData(false);
        }
        recommendPlainAndLessonAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_back, R.id.iv_key_switch, R.id.rl_key_content, R.id.tv_reset, R.id.tv_sure})
    @Override
    public void onClick(View view) {

        // Rapid repeat clicks are dropped here, on top of the debouncing listeners installed by
        // the binding class.
        if (DJUtils.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (view.getId() == R.id.iv_key_switch || view.getId() == R.id.rl_key_content) {

            // Opening or closing the panel switches `from` to 0 for good, so every later refresh,
            // load-more or confirm uses the filter endpoint, even on a screen opened from
            // recommendations or a search.
            from = 0;
            if (rl_key_content.isShown()) {
                hideKeyContainer();
                iv_key_switch.setSelected(false);
            } else {
                showKeyContainer();
                iv_key_switch.setSelected(true);

            }
            UmengManager.get().onEvent("SCREEN_CLICK");
        } else if (view.getId() == R.id.tv_reset) {
            // Only the adapter's selections are reset; nothing is reloaded until tv_sure is
            // tapped.
            keyInfoAdapter.reset();
        } else if (view.getId() == R.id.tv_sure) {
            // Confirm reloads the list as a refresh from page 0, so the new filter results replace
            // the list, and then the panel closes.
            currentPage = 0;
            currentState = 2;
            loadData();
            hideKeyContainer();
            iv_key_switch.setSelected(false);
        }

    }

    @Override
    public void onItemClick(PlainAndLessonWrapper data) {

    }

    /**
     * 展开关键词
     */
    private void showKeyContainer() {
        if (keyInfoList.size() == 0) {
            return;
        }
        // Slides down from one panel height above its place to its resting position. The view is
        // made visible when the animation starts, and adjustHeight runs after it ends, once
        // positions are final.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rl_key_content, "translationY", -rl_key_content.getMeasuredHeight(), 0);
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                rl_key_content.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                adjustHeight();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * 隐藏关键词
     */
    private void hideKeyContainer() {
        if (keyInfoList.size() == 0) {
            return;
        }
        // Slides up by the panel's height, then sets it to INVISIBLE rather than GONE, so it keeps
        // its measured height for the next showKeyContainer.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rl_key_content, "translationY", 0, -rl_key_content.getMeasuredHeight());
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rl_key_content.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Keeps 52dp of the container free below the key list. For example, with a 600px container,
     * 580px of keys and 52dp equal to 156px, the gap of 20 is under 156, so the list height is set
     * to 600 - 156 = 444px.
     */
    public void adjustHeight() {
        super.onAttachedToWindow();
        int containerHeight = rl_key_content.getMeasuredHeight();
        int contentHeight = rv_key_content.getMeasuredHeight();
        int bottomHeight = DisplayUtil.dp2px(App.getInstance(), 52);
        if (containerHeight - contentHeight < bottomHeight) {
            ViewGroup.LayoutParams layoutParams = rv_key_content.getLayoutParams();
            layoutParams.height = containerHeight - DisplayUtil.dp2px(App.getInstance(), 52);
            rv_key_content.setLayoutParams(layoutParams);
        }
    }

    /**
     * `from` chooses the data source and `query` is used when it is 2; with a null lessonResult
     * the screen makes its own first request. FLAG_ACTIVITY_NEW_TASK allows a non-activity context
     * to start it.
     */
    public static void open(Context context, RespBody.SearchLessonResult lessonResult, TagInfo tagInfo, int from, String query) {
        Intent intent = new Intent(context, AllLessonActivity.class);
        intent.putExtra(PARAM_LESSON_RESULT, lessonResult);
        intent.putExtra(PARAM_TAG_INFO, tagInfo);
        intent.putExtra(PARAM_FROM, from);
        intent.putExtra(PARAM_SEARCH_QUERY, query);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open filter panel first; only a second back leaves the screen.
        if (rl_key_content.isShown()) {
            hideKeyContainer();
            iv_key_switch.setSelected(false);
        } else {
            super.onBackPressed();
        }
    }
}
