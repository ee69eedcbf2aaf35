/*
 * Shows one user's paged list of PlainSummaryInfo items in a RecyclerView inside a
 * SmartRefreshLayout, with a MultiStateView switching between loading, error and content. init
 * reads the user id, wires the refresh, load-more and retry listeners, shows the loading state,
 * builds the list and fires the first request. Every request goes through loadData, whose result
 * arrives on the main thread in dealSuccessResult or dealErrorResult. The listeners set
 * currentPage and currentState just before each loadData call, and both handlers read them to
 * decide whether to replace or append data and which indicator to stop.
 */
package com.calrano.oxygen.fragment;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.activity.PlainDetailActivity;
import com.calrano.oxygen.adapter.UserPlainAdapter;
import com.calrano.oxygen.bean.PlainSummaryInfo;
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

public class UserPlainFragment extends BaseFragment implements ItemClickListener<PlainSummaryInfo> {
    @BindView(R.id.mul_state_view)
    MultiStateView mul_state_view;//状态切换布局


    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;

    @BindView(R.id.rv_follow_lesson_list)
    RecyclerView rv_follow_lesson_list;

    private UserPlainAdapter userPlainAdapter;
    private List<PlainSummaryInfo> userPlainInfoList = new ArrayList<>();
    /**
     * The page number sent with each request starts at 1; load-more raises it before the request
     * and dealErrorResult lowers it again if that request fails.
     */
    private int currentPage = 1;//当前加载页面
    /**
     * A successful response clears the list in states 1 and 2 and appends to it in state 3.
     */
    private int currentState = 1;//1:首次加载，2下拉刷新，3上拉加载更多
    private int uid;
    private int recordUid;

    @Override
    protected void init() {
        // The arguments must have been set, or getArguments() returns null and this throws; a
        // missing key yields uid 0.
        uid = getArguments().getInt("param_user_id");
        recordUid = SessionUtil.getUid(App.getInstance());

        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1, and state 2 makes the next success replace the
                // list instead of appending to it.
                currentPage = 1;
                currentState = 2;
                loadData();
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Failure rolls this back: if loading page 3 fails, currentPage returns to 2, and
                // the next load-more asks for page 3 again.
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
                // 3: loading
                mul_state_view.setViewState(3);
                loadData();
            }
        });
        refresh_layout.setEnableFooterFollowWhenLoadFinished(true);
        mul_state_view.setViewState(3);
        // The adapter must exist before the first response arrives, because dealSuccessResult
        // calls notifyDataSetChanged on it.
        initFollowLessonList();
        loadData();
    }

    private void initFollowLessonList() {
        userPlainAdapter = new UserPlainAdapter(userPlainInfoList);
        userPlainAdapter.setListener(this);
        rv_follow_lesson_list.setLayoutManager(new LinearLayoutManager(App.getInstance(), LinearLayoutManager.VERTICAL, false));
        rv_follow_lesson_list.setHasFixedSize(true);
        rv_follow_lesson_list.setItemAnimator(new DefaultItemAnimator());
        rv_follow_lesson_list.setAdapter(userPlainAdapter);
    }

    private void loadData() {
        String key = UrlManager.get().getUrlByKey("FIT_USER_FITLANLIST");
        String sign = SessionUtil.getSig(App.getInstance());
        // The request runs on a new thread and its callbacks run on the main thread, so the
        // view-state and refresh-layout calls below touch views on the UI thread.
        Subscription subscribe = NetClient.getApi().queryUserPlainList(key, sign, uid, currentPage)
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
                    public void onNext(RespBody.PlainInfoResp plainInfoResp) {
                        // Responses that BaseResp rejects are handled like a request error.
                        if (!BaseResp.isSuccess(App.getInstance(), plainInfoResp)) {
                            // There is no throwable here, so null is passed; dealErrorResult does
                            // not read its argument.
                            dealErrorResult(null);
                            return;
                        }
                        dealSuccessResult(plainInfoResp);

                    }
                });
        // The subscription is kept in mSubscriptions, which is held by the base class.
        mSubscriptions.add(subscribe);
    }

    /**
     * Shows the error view and stops both indicators with no delay, because it cannot tell which
     * one is running.
     */
    @Override
    protected void dealErrorResult(Throwable e) {
        // 2: error
        mul_state_view.setViewState(2);
        refresh_layout.finishRefresh(0);
        refresh_layout.finishLoadMore(0);
        // Only load-more advanced the page, so only that state undoes the increment.
        if (currentState == 3) {
            currentPage--;
        }
    }

    private void dealSuccessResult(RespBody.PlainInfoResp plainInfoResp) {
        // A missing body or result shows the error state and stops both indicators, leaving the
        // list as it was.
        if (plainInfoResp == null || plainInfoResp.getResult() == null) {
            mul_state_view.setViewState(2);
            refresh_layout.finishRefresh(0);
            refresh_layout.finishLoadMore(0);
            return;
        }
        List<PlainSummaryInfo> data = plainInfoResp.getResult().getData();
        // The first load and a refresh replace the old items; load-more keeps them and adds the
        // new page.
        if (currentState == 1 || currentState == 2) {
            userPlainInfoList.clear();
        }
        if (data != null && data.size() != 0) {
            userPlainInfoList.addAll(data);
        } else {
            // An empty or null page means the server has no more pages, so the footer stops
            // offering load-more. For example, if page 4 comes back empty, the list keeps pages 1
            // to 3.
            refresh_layout.setNoMoreData(true);
        }
        if (userPlainInfoList.size() == 0) {
            // The error view also stands in for an empty list.
            mul_state_view.setViewState(2);
        } else {
            // 0: content
            mul_state_view.setViewState(0);
        }
        // The first load (state 1) started no indicator, so none is finished; refresh and
        // load-more finish after 100 ms.
        if (currentState == 2) {
            refresh_layout.finishRefresh(100);
        } else if (currentState == 3) {
            refresh_layout.finishLoadMore(100);
        }
        // The adapter was built with this same list instance, so the whole list is rebound after
        // it has been cleared or extended.
        userPlainAdapter.notifyDataSetChanged();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_user_lesson_or_plain_layout;
    }


    @Override
    public void onItemClick(PlainSummaryInfo userPlainInfo) {
        // Opens the detail screen for the tapped item's mid.
        PlainDetailActivity.open(App.getInstance(),userPlainInfo.getMid());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only passes through to the base class; visibility does not trigger any loading here.
        super.setUserVisibleHint(isVisibleToUser);
    }
}
