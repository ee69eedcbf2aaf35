/*
 * Shows the signed-in user's favorite lessons as a paged list with pull-to-refresh and load-more.
 * Each trigger (resume, pull, load-more, retry) sets currentPage and currentState before calling
 * loadData. loadData fetches one page on a new thread and hands the response, on the main thread,
 * to dealSuccessResult or dealErrorResult. Those two read currentState to decide whether to
 * replace or append rows in userLessonInfoList, and which refresh animation to close. The list is
 * shared by reference with the adapter, so it is changed only on the main thread and each change
 * is followed by a notify call.
 */
package com.calrano.oxygen.activity;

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
import com.calrano.oxygen.adapter.UserLessonAdapter;
import com.calrano.oxygen.anno.Adjust;
import com.calrano.oxygen.bean.LessonInfo;
import com.calrano.oxygen.bean.UserInfo;
import com.calrano.oxygen.listener.ItemClickListener;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.utils.DJUtils;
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

public class MyFavoriteLessonActivity extends BaseSwipeBackActivity implements ItemClickListener<LessonInfo> {

    @BindView(R.id.iv_back)
    @Adjust
    ImageView iv_back;    //返回

    @BindView(R.id.tv_title)
    @Adjust
    TextView tv_title;              //标题

    @BindView(R.id.mul_state_view)
    MultiStateView mul_state_view;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;

    @BindView(R.id.rv_favorite_lesson)
    RecyclerView rv_favorite_lesson;


    private UserLessonAdapter userLessonAdapter;

    private int currentPage = 1;//获取的数据页码
    private int currentState = 1;//状态：1：正在加载，2：下拉刷新，3：上拉加载更多

    /**
     * Backing list handed to the adapter by reference; it is cleared and refilled in place rather
     * than replaced, so the adapter always sees the same instance.
     */
    private List<LessonInfo> userLessonInfoList = new ArrayList<>();


    @Override
    public int getContentView() {
        return R.layout.activity_favorite_lesson;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }


    protected void init() {

        // Pull-down restarts from page 1 in state 2, so a successful response replaces the whole
        // list.
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                currentState = 2;
                loadData();
            }
        });

        // Load-more advances the page before fetching, and in state 3 the response is appended;
        // for example, 20 rows on page 1 plus 5 on page 2 gives 25.
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currentPage++;
                currentState = 3;
                loadData();
            }
        });
        refresh_layout.setEnableFooterFollowWhenLoadFinished(true);

        // Retry from the state view resets to page 1 in state 1. On success this also clears the
        // list, but it closes no refresh animation.
        mul_state_view.setOnRetryListener(new MultiStateView.OnRetryListener() {
            @Override
            public void onRetry() {
                currentPage = 1;
                currentState = 1;
                mul_state_view.setViewState(3);
                loadData();
            }
        });

        // State 3 stays until the first response arrives; if the user is not logged in, loadData
        // returns early and nothing moves the view out of this state.
        mul_state_view.setViewState(3);

        initFollowLessonList();
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and on every return to the screen, so the list reloads from page 1
        // in refresh mode each time; this is also the first fetch, since init issues none.
        super.onResume();
        currentPage = 1;
        currentState = 2;
        loadData();
    }

    private void initFollowLessonList() {
        userLessonAdapter = new UserLessonAdapter(userLessonInfoList);
        userLessonAdapter.setListener(this);
        rv_favorite_lesson.setLayoutManager(new LinearLayoutManager(App.getInstance(), LinearLayoutManager.VERTICAL, false));
        rv_favorite_lesson.setHasFixedSize(true);
        rv_favorite_lesson.setItemAnimator(new DefaultItemAnimator());
        rv_favorite_lesson.setAdapter(userLessonAdapter);
    }


    /**
     * 加载数据
     */
    private void loadData() {

        // Without a session no request is made and no handler runs, so a running refresh or
        // load-more animation is not closed here.
        if (!SessionUtil.isLogin(App.getInstance())) {
            return;
        }
        UserInfo userInfo = SessionUtil.getSession(App.getInstance());

        String sig = (userInfo == null) ? "" : userInfo.getSig();
        String url = UrlManager.get().getUrlByKey("FIT_FAVORITE_DETAIL");

        // The request runs on a new thread and delivers on the main thread, so both result
        // handlers can touch views and the adapter's list directly.
        Subscription subscription = NetClient.getApi()
                .getDetailFavoriteList(url, sig, currentPage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.LessonSheetDetailResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dealErrorResult(e);

                    }

                    @Override
                    public void onNext(RespBody.LessonSheetDetailResp resp) {
                        if ((resp != null) && (resp == null || !resp.isError())) {
                            dealSuccessResult(resp);
                        } else {
                            dealErrorResult(null);
                        }
                    }
                });
        // Kept in the base class's mSubscriptions together with the other subscriptions this
        // screen starts.
        mSubscriptions.add(subscription);
    }


    /**
     * 处理接口返回错误时要做的工作
     */
    private void dealErrorResult(Throwable e) {
        // The binding's unbind nulls the view fields, so a response that arrives afterwards is
        // dropped here instead of failing.
        if (mul_state_view == null) {
            return;
        }
        mul_state_view.setViewState(2);
        // Only the animation that matches the current trigger is closed, and it is marked as
        // failed; state 1 has no animation to close.
        if (currentState == 2) {
            refresh_layout.finishRefresh(false);
        } else if (currentState == 3) {
            refresh_layout.finishLoadMore(false);
        }
    }


    /**
     * 处理接口返回成功时要做的工作
     */
    private void dealSuccessResult(RespBody.LessonSheetDetailResp resp) {
        if (mul_state_view == null) {
            return;
        }

        // A response without a result body is handled the same as a failed call.
        if (resp == null || resp.getResult() == null) {
            dealErrorResult(null);
            return;
        }

        List<LessonInfo> lessonInfos = resp.getResult().getData();

        // States 1 and 2 start a fresh list; state 3 keeps the earlier pages and appends.
        if (currentState == 1 || currentState == 2) {
            userLessonInfoList.clear();
        }

        if (lessonInfos != null) {
            userLessonInfoList.addAll(lessonInfos);
        }
        // An empty list shows the same state 2 that is used for errors; any rows show state 0.
        if (userLessonInfoList.size() == 0) {
            mul_state_view.setViewState(2);
        } else {
            mul_state_view.setViewState(0);
        }

        // On success the animation closes after a 300 ms delay.
        if (currentState == 2) {
            refresh_layout.finishRefresh(300);
        } else if (currentState == 3) {
            refresh_layout.finishLoadMore(300);
        }
        // A page_next equal to page is read as the last page and turns load-more off; for example,
        // page 3 with page_next 3. Any other value turns it back on.
        if (resp.getResult().getPage() == resp.getResult().getPage_next()) {
            refresh_layout.setNoMoreData(true);
        } else {
            refresh_layout.setNoMoreData(false);
        }
        userLessonAdapter.notifyDataSetChanged();
    }


    /**
     * 监听控件的点击事件
     */
    @OnClick({R.id.iv_back})
    @Override
    public void onClick(View v) {
        // Taps that DJUtils.isFastClick reports as too quick are ignored, on top of the binding's
        // own debouncing.
        if (DJUtils.isFastClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.iv_back){                        //返回
            finish();
        }
    }


    @Override
    public void onItemClick(LessonInfo lessonInfo) {
        // The detail screen is opened with the application context, not with this activity.
        LessonDetailActivity.open(App.getInstance(),lessonInfo);
    }
}
