/*
 * Shows the signed-in user's plans as a paged vertical list, fetched 20 rows per page from the
 * "FIT_MY_PLAN" URL. Three triggers share one loader: the first load and retry use state 1,
 * pull-to-refresh uses state 2 and load-more uses state 3. Each trigger sets currentPage and
 * currentState before calling loadData, and the async result handlers read currentState to decide
 * whether to replace or append rows, which refresh animation to end, and whether to roll the page
 * back. Handlers change allPlainList in place and then notify the adapter, and tapping a row opens
 * that plan's detail screen.
 */
package com.calrano.oxygen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.adapter.AllPlainAdapter;
import com.calrano.oxygen.anno.Adjust;
import com.calrano.oxygen.bean.PlainSummaryInfo;
import com.calrano.oxygen.bean.UserInfo;
import com.calrano.oxygen.listener.ItemClickListener;
import com.calrano.oxygen.manager.CommonDataManager;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.BaseResp;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.utils.SessionUtil;
import com.calrano.oxygen.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的计划列表
 *
 */
public class MyPlainListActivity extends BaseSwipeBackActivity implements ItemClickListener<PlainSummaryInfo>{

    @BindView(R.id.iv_back)
    @Adjust
    ImageView iv_back;

    @BindView(R.id.tv_title)
    @Adjust
    TextView tv_title;

    @BindView(R.id.iv_key_switch)
    @Adjust
    ImageView iv_key_switch;

    @BindView(R.id.mul_state_view)
    MultiStateView mul_state_view;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;

    @BindView(R.id.rv_lesson_or_plain_list)
    RecyclerView rv_lesson_or_plain_list;

    /**
     * Built over allPlainList in initFollowLessonList, so every list change must be followed by a
     * notify call.
     */
    private AllPlainAdapter allPlainAdapter;//我的计划列表适配器

    /**
     * One-based page number sent with each request; refresh and retry reset it to 1, load-more
     * increments it, and a failed load-more decrements it again.
     */
    private int currentPage = 1;
    /**
     * Must be set before every loadData call, because both result handlers branch on it only when
     * the response arrives.
     */
    private int currentState = 1;//1是默认加载，2是下拉刷新，3是上拉加载

    /**
     * Cleared on a state 1 or 2 success and appended to on a state 3 success.
     */
    private List<PlainSummaryInfo> allPlainList = new ArrayList<>();

    /**
     * The NEW_TASK flag lets callers pass a non-Activity context such as the application.
     */
    public static void open(Context context){
        Intent intent = new Intent(context,MyPlainListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    protected void init(){
        tv_title.setText("我的计划");
        iv_key_switch.setVisibility(View.INVISIBLE);

        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                currentState = 2;
                loadData();
            }
        });

        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currentPage++;
                currentState = 3;
                loadData();
            }
        });
        // Keeps the footer attached to the list content once all data has loaded.
        refresh_layout.setEnableFooterFollowWhenLoadFinished(true);

        //重试加载事件监听
        mul_state_view.setOnRetryListener(new MultiStateView.OnRetryListener() {
            @Override
            public void onRetry() {
                currentPage = 1;
                currentState = 1;
                // Reloads from page 1 as a first load, so a success replaces the rows instead of
                // appending.
                mul_state_view.setViewState(3);
                loadData();
            }
        });

        // The adapter must exist before loadData, because dealSuccessResult calls
        // notifyDataSetChanged on it.
        mul_state_view.setViewState(0);
        initFollowLessonList();

        loadData();
    }

    /**
     * 初始化计划列表
     */
    private void initFollowLessonList(){
        allPlainAdapter = new AllPlainAdapter(allPlainList);
        allPlainAdapter.setListener(MyPlainListActivity.this);
        rv_lesson_or_plain_list.setLayoutManager(new LinearLayoutManager(App.getInstance(),RecyclerView.VERTICAL,false));
        rv_lesson_or_plain_list.setHasFixedSize(true);
        rv_lesson_or_plain_list.setItemAnimator(new DefaultItemAnimator());
        rv_lesson_or_plain_list.setAdapter(allPlainAdapter);
    }

    @Override
    protected void onResume() {
        // Reads the one-shot "join_plain_state" flag and removes it, so only the first resume
        // after it is set triggers a refresh; autoRefresh runs the refresh listener above, which
        // reloads page 1.
        super.onResume();
        boolean joinPlainSuccess = false;
        if(CommonDataManager.getInstance().containKey("join_plain_state")){
            joinPlainSuccess = CommonDataManager.getInstance().getValue("join_plain_state",Boolean.class).booleanValue();
            CommonDataManager.getInstance().removeKey("join_plain_state");
        }
        if(joinPlainSuccess && refresh_layout != null){
            refresh_layout.autoRefresh();
        }
    }

    /**
     * 加载我的计划数据
     */
    private void loadData(){
        // Without a session the request is sent with an empty sig.
        String urlKey = UrlManager.get().getUrlByKey("FIT_MY_PLAN");
        UserInfo userInfo = SessionUtil.getSession(App.getInstance());
        String sig = userInfo == null?"":userInfo.getSig();
        // The request runs on a new thread and results come back on the main thread, since every
        // handler touches views.
        Subscription subscription = NetClient.getApi()
                .myPlain(urlKey, sig, currentPage, 20)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.PlainInfoResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dealErrorResult(e);
                    }

                    @Override
                    public void onNext(RespBody.PlainInfoResp respData) {
                        // A response that fails the server-level success check is handled like a
                        // network error.
                        if(!BaseResp.isSuccess(App.getInstance(),respData)){
                            dealErrorResult(null);
                            return;
                        }
                        dealSuccessResult(respData);
                    }
                });
        // Stored in the inherited mSubscriptions collection.
        mSubscriptions.add(subscription);
    }

    /**
     * Example: load-more moves from page 2 to 3 and fails, so currentPage returns to 2 and the
     * next pull asks for page 3 again. The error state (1) covers the screen only on a first load
     * or when no rows are shown; otherwise existing rows stay visible.
     */
    private void dealErrorResult(Throwable e){
        if(currentState == 2){
            refresh_layout.finishRefresh(false);
        }else if(currentState == 3){
            currentPage--;
            refresh_layout.finishLoadMore(false);
        }
        if(currentState == 1 || allPlainList.isEmpty()){
            mul_state_view.setViewState(1);
        }
    }

    private void dealSuccessResult(RespBody.PlainInfoResp respData){
        if(respData == null || respData.getResult() == null){
            dealErrorResult(null);
            return;
        }
        List<PlainSummaryInfo> plainSummaryInfos = respData.getResult().getData();
        // First load and refresh replace the rows, while load-more keeps them and appends; a null
        // page adds nothing.
        if(currentState == 1 || currentState == 2){
            allPlainList.clear();
        }
        if(plainSummaryInfos != null){
            allPlainList.addAll(plainSummaryInfos);
        }

        // State 2 when the list ends up empty, state 0 once it has rows.
        if(allPlainList.size() == 0){
            mul_state_view.setViewState(2);
        }else{
            mul_state_view.setViewState(0);
        }

        // Ends the matching animation with a 300 ms delay; a first load has none to end.
        if(currentState == 2){
            refresh_layout.finishRefresh(300);
        }else if(currentState == 3){
            refresh_layout.finishLoadMore(300);
        }

        // Example: page 3 with page_next 3 disables load-more, while page 2 with page_next 3
        // enables it again, for instance after a refresh.
        if(respData.getResult().getPage() >= respData.getResult().getPage_next()){
            refresh_layout.setNoMoreData(true);
        }else{
            refresh_layout.setNoMoreData(false);
        }

        allPlainAdapter.notifyDataSetChanged();
    }

    /**
     * Only the back button is routed here.
     */
    @OnClick({R.id.iv_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back://返回
                finish();
                break;
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_all_lesson_or_plain;
    }

    @Override
    public void onItemClick(PlainSummaryInfo plainSummaryInfo) {
        //跳转到训练计划详情
        PlainDetailActivity.open(App.getInstance(),plainSummaryInfo.getMid());
    }
}
