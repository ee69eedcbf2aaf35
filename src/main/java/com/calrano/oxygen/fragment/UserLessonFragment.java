/*
 * Shows a paged list of lessons for the user id passed in "param_user_id", with pull-to-refresh,
 * load-more and a retry view. init wires the three triggers, and each one sets currentPage and
 * currentState before calling loadData. The result is handled on the main thread by
 * dealSuccessResult or dealErrorResult. currentState decides whether a page replaces the list
 * (states 1 and 2) or is appended (state 3), and which refresh animation to finish. Tapping a row
 * opens that lesson's detail screen.
 */
package com.calrano.oxygen.fragment;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.activity.LessonDetailActivity;
import com.calrano.oxygen.adapter.UserLessonAdapter;
import com.calrano.oxygen.bean.LessonInfo;
import com.calrano.oxygen.listener.ItemClickListener;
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

public class UserLessonFragment extends BaseFragment implements ItemClickListener<LessonInfo> {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.rv_follow_lesson_list)
    RecyclerView rv_follow_lesson_list;
    @BindView(R.id.mul_state_view)
    MultiStateView mul_state_view;

    //用户课程适配器
    private UserLessonAdapter userLessonAdapter;
    //当前页
    private int currentPage = 1;
    //当前状态 1 初次加载 2下拉刷新 3 加载更多
    private int currentState = 1;
    /**
     * Passed to the adapter and changed only in place, each change followed by
     * notifyDataSetChanged.
     */
    private List<LessonInfo> userLessonInfoList = new ArrayList<>();
    //记录当前登录用户的uid
    private int recordUid = 0;
    //用户id
    private int uid;

    @Override
    public int getContentView() {
        return R.layout.fragment_user_lesson_or_plain_layout;
    }

    @Override
    protected void init() {
        //获取传递过来的uid
        uid = getArguments().getInt("param_user_id");
        recordUid = SessionUtil.getUid(App.getInstance());

        //监听刷新
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 so the result replaces the list.
                currentPage = 1;
                currentState = 2;
                loadData();
            }
        });

        //监听加载更多
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number advances before the request; with pages 1 and 2 loaded, the next
                // load asks for page 3 and its items are appended.
                currentPage++;
                currentState = 3;
                loadData();
            }
        });

        //监听重试
        mul_state_view.setOnRetryListener(new MultiStateView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry behaves like the first load: page 1, replace mode and the loading view.
                currentPage = 1;
                currentState = 1;
                mul_state_view.setViewState(3);
                loadData();
            }
        });

        //是否在列表尾显示【没有更多】
        refresh_layout.setEnableFooterFollowWhenLoadFinished(true);

        //显示加载中状态
        mul_state_view.setViewState(3);
        //初始化用户课程列表
        initUserLessonList();
        //加载数据
        loadData();
    }

    /**
     * 初始化用户课程列表
     */
    private void initUserLessonList() {

        // The adapter and this fragment's click handler are set up before loadData runs, since
        // every result ends by notifying userLessonAdapter.
        userLessonAdapter = new UserLessonAdapter(userLessonInfoList);
        userLessonAdapter.setListener(this);

        //Setting the LayoutManager
        rv_follow_lesson_list.setLayoutManager(new LinearLayoutManager(App.getInstance(), LinearLayoutManager.VERTICAL, false));
        //allows for optimizations if all item views are of the same size
        rv_follow_lesson_list.setHasFixedSize(true);
        //Setting the ItemAnimator
        rv_follow_lesson_list.setItemAnimator(new DefaultItemAnimator());
        rv_follow_lesson_list.setAdapter(userLessonAdapter);
    }

    private void loadData() {
        String url = UrlManager.get().getUrlByKey("FIT_USER_FITLIST");
        String sig = SessionUtil.getSig(App.getInstance());

        // The request runs on a new thread and results come back on the main thread, where the
        // views are updated.
        Subscription subscribe = NetClient.getApi()
                .queryUserFitList(url, sig, uid, currentPage)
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
                        //判断是否成功
                        if (!BaseResp.isSuccess(App.getInstance(), lessonInfoResp)) {
                            // A response that reports failure is handled like a network error,
                            // with no Throwable to pass.
                            dealErrorResult(null);
                            return;
                        }
                        dealSuccessResult(lessonInfoResp);
                    }
                });
        mSubscriptions.add(subscribe);
    }

    /**
     * 处理错误结果
     */
    @Override
    protected void dealErrorResult(Throwable e) {
        //切换到状态 2 的布局
        mul_state_view.setViewState(2);
        // Both finish calls run with no delay because this handler does not know whether a refresh
        // or a load-more was pending.
        refresh_layout.finishRefresh(0);
        refresh_layout.finishLoadMore(0);
    }

    /**
     * 处理成功结果
     */
    private void dealSuccessResult(RespBody.LessonInfoResp lessonInfoResp) {
        // A missing response or result is treated like an error.
        if (lessonInfoResp == null || lessonInfoResp.getResult() == null) {
            mul_state_view.setViewState(2);
            refresh_layout.finishRefresh(0);
            refresh_layout.finishLoadMore(0);
            return;
        }
        List<LessonInfo> dataList = lessonInfoResp.getResult().getData();
        // The initial load and a refresh replace the list; load-more keeps it and appends.
        if (currentState == 1 || currentState == 2) {
            userLessonInfoList.clear();
        }
        // An empty or missing page marks the footer as having no more data; if page 3 returns
        // nothing, the list keeps pages 1 and 2 unchanged.
        if (dataList == null || dataList.size() == 0) {
            refresh_layout.setNoMoreData(true);
        } else {
            userLessonInfoList.addAll(dataList);
        }
        // View state 0 shows the list; an empty list after this page shows state 2 instead, the
        // same view used for errors.
        if (userLessonInfoList.size() == 0) {
            mul_state_view.setViewState(2);
        } else {
            mul_state_view.setViewState(0);
        }

        // The initial load (state 1) finishes no animation; refresh and load-more end after a 100
        // ms delay.
        if (currentState == 2) {
            refresh_layout.finishRefresh(100);
        } else if (currentState == 3) {
            refresh_layout.finishLoadMore(100);
        }

        userLessonAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onItemClick(LessonInfo data) {
        // Opens the lesson detail with the application context rather than the fragment's
        // activity.
        LessonDetailActivity.open(App.getInstance(), data);
    }
}
