/*
 * Shows a paged list of workout plans fetched in one of three modes, and lets the user filter it
 * through a keyword panel that slides down from above. onCreate reads the initial result, tag,
 * mode and query. init then wires the refresh, load-more and retry callbacks, builds both
 * adapters, fetches the filter keywords, and either renders the passed-in result or calls
 * loadData. Every list request goes through loadData, whose callbacks run on the main thread and
 * end in dealSuccessResult or dealErrorResult. currentPage and currentState are shared by all
 * these paths: callers set them before loadData, and the handlers read currentState to decide
 * whether to replace or append and which loading indicator to close.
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
import com.calrano.oxygen.adapter.AllPlainAdapter;
import com.calrano.oxygen.adapter.KeyInfoAdapter;
import com.calrano.oxygen.anno.Adjust;
import com.calrano.oxygen.bean.KeyInfo;
import com.calrano.oxygen.bean.PlainSummaryInfo;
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
 * 全部计划
 */
public class AllPlainActivity extends BaseSwipeBackActivity implements ItemClickListener<PlainSummaryInfo> {
    /**
     * Intent extra keys written by open and read back in onCreate; PARAM_FROM_RECOMMEND carries
     * the mode stored in from.
     */
    public static final String SEARCH_PLAIN_RESULT = "search_plain_result";
    public static final String PARAM_TAG_INFO = "param_tag_info";
    public static final String PARAM_FROM_RECOMMEND = "param_from_recommend";
    public static final String PARAM_SEARCH_QUERY = "param_search_query";
    @BindView(R.id.iv_back)
    @Adjust()
    ImageView iv_back;
    @BindView(R.id.tv_title)
    @Adjust()
    TextView tv_title;
    @BindView(R.id.iv_key_switch)
    @Adjust()
    ImageView iv_key_switch;
    @BindView(R.id.rl_key_content)
    RelativeLayout rl_key_content;
    @BindView(R.id.rv_key_content)
    RecyclerView rv_key_content;
    @BindView(R.id.mul_state_view)
    MultiStateView mul_state_view;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.rv_lesson_or_plain_list)
    RecyclerView rv_lesson_or_plain_list;
    /**
     * Result handed in through open; when it is non-null, init renders it directly and skips the
     * first network load.
     */
    private RespBody.SearchPlainResult plainResult;
    /**
     * Page index sent with each request, at 20 items per page. It is reset to 0 on refresh, retry
     * and filter confirm, raised on load-more, and lowered again by finishLoading if that load
     * fails.
     */
    private int currentPage = 0;// 当前页码
    private int currentState = 1;// 1初始化、2刷新、3加载更多
    /**
     * Backing list shared with allPlainAdapter; it is cleared for states 1 and 2 and appended to
     * for state 3.
     */
    private List<PlainSummaryInfo> allPlainList = new ArrayList<>();
    /**
     * Backing list of keyInfoAdapter; while it is empty, the filter panel can be neither shown nor
     * hidden.
     */
    private List<KeyInfo> keyInfoList = new ArrayList<>();
    private AllPlainAdapter allPlainAdapter;
    private KeyInfoAdapter keyInfoAdapter;
    private TagInfo tagInfo = null;
    /**
     * Any value other than 1 or 2 selects the filter endpoint with the panel's selections;
     * toggling the panel sets it back to 0.
     */
    private int from = 0;// 1运动模块推荐的计划，2搜索的计划列表
    /**
     * Sent only when from is 2.
     */
    private String query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value is read by its key through base-class helpers, which are also given
        // savedInstanceState; from falls back to 0.
        plainResult = (RespBody.SearchPlainResult) getIntentBundleSerializable(savedInstanceState, SEARCH_PLAIN_RESULT);
        tagInfo = (TagInfo) getIntentBundleSerializable(savedInstanceState, PARAM_TAG_INFO);
        from = getIntentBundleInt(savedInstanceState, PARAM_FROM_RECOMMEND, 0);
        query = getIntentBundleString(savedInstanceState, PARAM_SEARCH_QUERY);
        init();
    }

    protected void init() {
        tv_title.setText("全部计划");
        // Refresh restarts at page 0 with state 2, so the result replaces the list instead of
        // appending.
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 0;
                currentState = 2;
                loadData();
            }
        });
        // The page is advanced before loading; if the request fails, finishLoading moves it back.
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currentPage++;
                currentState = 3;
                loadData();
            }
        });
        refresh_layout.setEnableFooterFollowWhenLoadFinished(true);

        // Retry repeats the first load: state 1, page 0, and view state 3 while waiting.
        mul_state_view.setOnRetryListener(new MultiStateView.OnRetryListener() {
            @Override
            public void onRetry() {
                currentPage = 0;
                currentState = 1;
                mul_state_view.setViewState(3);
                loadData();
            }
        });
        // View state 3 stays until the first result or error changes it.
        mul_state_view.setViewState(3);
        // The keyword adapter must exist before loadData, which in filter mode reads its
        // selections, and before loadKeyInfo's callback notifies it.
        initKeyInfoList();
        loadKeyInfo();

        // Built before dealSuccessResult runs, because that method notifies allPlainAdapter.
        initFollowLessonList();
        // A passed-in result is handled with currentState 1, so it replaces the empty list and no
        // refresh or load-more indicator is closed.
        if (plainResult != null){
            dealSuccessResult(plainResult);
        }else{
            loadData();
        }
    }

    /**
     * Fetches the filter keywords and replaces keyInfoList on success. On failure only a toast
     * appears, and an empty list keeps the panel from opening.
     */
    private void loadKeyInfo() {
        String url = UrlManager.get().getUrlByKey("SEARCH_GET_FILTER");
        // Without a configured URL no request is made.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(App.getInstance(), "接口地址错误");
            return;
        }
        // The request runs on a new thread, and callbacks come back on the main thread so onNext
        // can update the adapter; the subscription is kept in the base class's mSubscriptions.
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
                    public void onNext(RespBody.KeyInfoResult respKeyInfoResult) {
                        if (!BaseResp.isSuccess(AllPlainActivity.this, respKeyInfoResult)) {
                            return;
                        }
                        keyInfoList.clear();
                        keyInfoList.addAll(respKeyInfoResult.getResult());
                        keyInfoAdapter.notifyDataSetChanged();
                    }
                });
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
        allPlainAdapter = new AllPlainAdapter(allPlainList);
        allPlainAdapter.setListener(this);
        rv_lesson_or_plain_list.setLayoutManager(new LinearLayoutManager(App.getInstance(), RecyclerView.VERTICAL, false));
        rv_lesson_or_plain_list.setHasFixedSize(true);
        rv_lesson_or_plain_list.setItemAnimator(new DefaultItemAnimator());
        rv_lesson_or_plain_list.setAdapter(allPlainAdapter);
    }

    /**
     * The endpoint and call depend on from: 1 requests recommended plans, 2 searches with query,
     * and any other value filters by the panel's selections. Every call asks for page currentPage
     * with 20 items.
     */
    private void loadData() {
        String url = UrlManager.get().getUrlByKey(from == 1 ? "FIT_RECOMMENT_FITPLAN" : ( from == 2 ? "SEARCH_SEARCH_FITPLAN" : "SEARCH_FILTER_FITPLAN"));
        // sig stays empty when nobody is logged in, and is still sent as an empty value.
        String sig = "";
        if (SessionUtil.isLogin(App.getInstance(), false)) {
            sig = SessionUtil.getSession(App.getInstance()).getSig();
        }
        Observable<RespBody.SearchPlainResult> observable;
        if (from == 1){
            observable = NetClient.getApi().getRecommendPlainList(url, sig,  currentPage, 20);
        }else if (from ==2){
            observable = NetClient.getApi().getSearchPlainList(url, sig, query, currentPage, 20);
        }else {
            // Each of the five filter keys defaults to an empty string when the adapter has no
            // selection for it. For example, a map holding only difficult sends that value plus
            // four empty strings.
            Map<String, String> paramMap = keyInfoAdapter.getSelectString();
            String difficult = "";
            if (paramMap.containsKey("difficult")) {
                difficult = paramMap.get("difficult");
            }
            String target = "";
            if (paramMap.containsKey("target")) {
                target = paramMap.get("target");
            }
            String hot = "";
            if (paramMap.containsKey("hot")) {
                hot = paramMap.get("hot");
            }
            String channel = "";
            if (paramMap.containsKey("channel")) {
                channel = paramMap.get("channel");
            }
            String part = "";
            if (paramMap.containsKey("part")) {
                part = paramMap.get("part");
            }
            observable = NetClient.getApi().filterPlainList(url, sig, difficult, target, hot, channel, part, currentPage, 20);
        }

        Subscription subscription = observable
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
                    public void onNext(RespBody.SearchPlainResult respSearchPlainResult) {
                        // An unsuccessful response is handled like a network error, with a null
                        // throwable.
                        if (!BaseResp.isSuccess(App.getInstance(), respSearchPlainResult)) {
                            dealErrorResult(null);
                            return;
                        }
                        dealSuccessResult(respSearchPlainResult);
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Closes the pending indicator, and switches to view state 2 only when nothing is listed. A
     * failed refresh or load-more therefore leaves the items already shown on screen.
     */
    private void dealErrorResult(Throwable throwable) {
        finishLoading();
        if (allPlainList.size() == 0) {
            mul_state_view.setViewState(2);
        }
    }

    /**
     * State 1 has no pull indicator to close. A failed load-more undoes its page step: with page 2
     * shown, load-more requests page 3, and after the failure currentPage is 2 again, so the next
     * load-more asks for page 3 once more.
     */
    private void finishLoading() {
        if (currentState == 2) {
            refresh_layout.finishRefresh(false);
        } else if (currentState == 3) {
            currentPage--;
            refresh_layout.finishLoadMore(false);
        }
    }

    private void dealSuccessResult(RespBody.SearchPlainResult result) {
        // A missing body shows state 2 and ends any pending refresh or load-more.
        if (result == null || result.getResult() == null) {
            mul_state_view.setViewState(2);
            refresh_layout.finishRefresh();
            refresh_layout.finishLoadMore();
            return;
        }
        if (currentState == 1 || currentState == 2) {// 初始化和刷新重新加载数据
            allPlainList.clear();
        }
        // fitList stays null when the response lacks fit or fits, and that counts as an empty page
        // below.
        List<PlainSummaryInfo> fitList = null;
        if (result.getResult().getFit() != null && result.getResult().getFit().getFits() != null) {
            fitList = result.getResult().getFit().getFits();
            allPlainList.addAll(fitList);
        }
        // The view state depends on the whole accumulated list, not only this page.
        if (allPlainList.size() == 0) {
            mul_state_view.setViewState(2);
        } else {
            mul_state_view.setViewState(0);
        }
        if (currentState == 2) {
            // Indicators close after a 300 ms delay.
            refresh_layout.finishRefresh(300);
        } else if (currentState == 3) {
            refresh_layout.finishLoadMore(300);
        }
        // An empty or missing page turns off further load-more. A non-empty page turns it back on,
        // for example after a refresh that follows an exhausted list.
        if (fitList == null || fitList.size() == 0) {
            refresh_layout.setNoMoreData(true);
        } else {
            refresh_layout.setNoMoreData(false);
        }
        allPlainAdapter.notifyDataSetChanged();
    }

    /**
     * All five bound views arrive here, and isFastClick drops rapid repeat taps.
     */
    @OnClick({R.id.iv_back, R.id.tv_reset, R.id.tv_sure, R.id.iv_key_switch, R.id.rl_key_content})
    @Override
    public void onClick(View v) {
        if (DJUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.iv_key_switch || v.getId() == R.id.rl_key_content) {
            // Opening or closing the panel switches to filter mode, so later refreshes and
            // load-mores use the filter endpoint even if the screen was opened from a
            // recommendation or a search.
            from = 0;
            // isShown serves as the open/closed test; a hidden panel ends INVISIBLE, so this
            // returns false.
            if (rl_key_content.isShown()) {
                hideKeyContainer();
                iv_key_switch.setSelected(false);
            } else {
                showKeyContainer();
                iv_key_switch.setSelected(true);
            }
            UmengManager.get().onEvent("SCREEN_CLICK");
        } else if (v.getId() == R.id.tv_reset) {
            // Reset only clears the adapter's selections; nothing reloads until confirm.
            keyInfoAdapter.reset();
        } else if (v.getId() == R.id.tv_sure) {
            // Confirm reloads page 0 as a refresh (state 2), so the result replaces the list and
            // finishRefresh closes the indicator.
            currentPage = 0;
            currentState = 2;
            loadData();
            hideKeyContainer();
            iv_key_switch.setSelected(false);
        }
    }

    /**
     * Without extras, from is 0 and plainResult is null, so the screen starts in filter mode with
     * a network load. FLAG_ACTIVITY_NEW_TASK lets callers start it from a non-activity context.
     */
    public static void open(Context context){
        Intent intent = new Intent(context, AllPlainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * from 1 or 2 picks the recommended or search mode. A non-null result is shown at once, in
     * place of the first request.
     */
    public static void open(Context context, RespBody.SearchPlainResult result, TagInfo tagInfo, int from, String query){
        Intent intent = new Intent(context, AllPlainActivity.class);
        intent.putExtra(SEARCH_PLAIN_RESULT, result);
        intent.putExtra(PARAM_TAG_INFO, tagInfo);
        intent.putExtra(PARAM_FROM_RECOMMEND, from);
        intent.putExtra(PARAM_SEARCH_QUERY, query);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(PlainSummaryInfo plainSummaryInfo) {
        // Opens the plan's detail screen by its mid, using the application context.
        PlainDetailActivity.open(App.getInstance(), plainSummaryInfo.getMid());
    }

    /**
     * Does nothing while no keywords have loaded.
     */
    private void showKeyContainer() {
        if (keyInfoList.size() == 0) {
            return;
        }
        // Slides the panel from one measured height above its place down to rest. It becomes
        // visible when the animation starts, and adjustHeight runs once it ends.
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

    private void hideKeyContainer() {
        if (keyInfoList.size() == 0) {
            return;
        }
        // Slides the panel up by its own height. It becomes INVISIBLE only at the end, so it keeps
        // its layout size for the next measurement.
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
     * Keeps at least 52 dp of the panel below the keyword list. For example, with the panel at 800
     * px, the list at 780 px and 52 dp equal to 156 px, the gap of 20 is under 156, so the list
     * height is set to 644.
     */
    public void adjustHeight() {
        super.onAttachedToWindow();
        int heightOuter = rl_key_content.getMeasuredHeight();
        int heightInner = rv_key_content.getMeasuredHeight();
        if ((heightOuter - heightInner) < DisplayUtil.dp2px(App.getInstance(), 52)) {
            ViewGroup.LayoutParams params = rv_key_content.getLayoutParams();
            params.height = heightOuter - DisplayUtil.dp2px(App.getInstance(), 52);
            rv_key_content.setLayoutParams(params);
        }
    }

    /**
     * While the panel is showing, back closes it instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (rl_key_content.isShown()) {
            hideKeyContainer();
            iv_key_switch.setSelected(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_all_lesson_or_plain;
    }
}
