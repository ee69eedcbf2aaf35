// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): pull-to-refresh by androidx SwipeRefreshLayout, load more when the content is scrolled to its end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ScrollingView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    // Named in full: the inherited SwipeRefreshLayout.OnRefreshListener hides the import here.
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore = true;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mNoMoreData;
    private boolean mLoading;
    // The view that scrolls: the content child, or the first scrolling view inside it.
    private View mScrollTarget;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        setOnChildScrollUpCallback(new OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                View target = mScrollTarget != null ? mScrollTarget : child;
                return target != null && target.canScrollVertically(-1);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The spinner view is added first, so the content is the last child.
        View content = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        View target = findScrollingView(content);
        mScrollTarget = target != null ? target : content;
        if (mScrollTarget instanceof RecyclerView) {
            ((RecyclerView) mScrollTarget).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        autoLoadMore();
                    }
                }
            });
        } else if (mScrollTarget != null) {
            mScrollTarget.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY > oldScrollY && !v.canScrollVertically(1)) {
                        autoLoadMore();
                    }
                }
            });
        }
    }

    private static View findScrollingView(View view) {
        if (view instanceof ScrollingView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollingView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public RefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    // There is no footer view, so the footer placement settings have nothing to act on.
    public RefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        return this;
    }

    public RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        return this;
    }

    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        setEnabled(enabled);
        return this;
    }

    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        mLoading = false;
        return this;
    }

    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    public RefreshLayout finishRefresh(int delayed) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
            }
        }, delayed);
        return this;
    }

    /**
     * The success flag is ignored and the spinner simply hides, whereas SmartRefreshLayout shows
     * the header's failed state when it is false.
     */
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    public RefreshLayout finishLoadMore(int delayed) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoading = false;
            }
        }, delayed);
        return this;
    }

    /**
     * The success flag is ignored and only mLoading clears, whereas SmartRefreshLayout shows the
     * footer's failed state when it is false.
     */
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0);
    }

    public RefreshLayout closeHeaderOrFooter() {
        setRefreshing(false);
        mLoading = false;
        return this;
    }

    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /**
     * Here the spinner shows at once and only the onRefresh call waits the delayed milliseconds,
     * whereas in SmartRefreshLayout the whole refresh starts after the delay.
     */
    public boolean autoRefresh(int delayed) {
        if (!isEnabled() || isRefreshing()) {
            return false;
        }
        setRefreshing(true);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        }, delayed);
        return true;
    }

    /**
     * Fires onLoadMore as reaching the end of the content does: only with load more enabled, data
     * left, no load running, and (unless allowed) content that fills the layout.
     */
    public boolean autoLoadMore() {
        if (mLoadMoreListener == null || !mEnableLoadMore || mNoMoreData || mLoading) {
            return false;
        }
        if (!mEnableLoadMoreWhenContentNotFull && mScrollTarget != null
                && !mScrollTarget.canScrollVertically(-1) && !mScrollTarget.canScrollVertically(1)) {
            return false;
        }
        mLoading = true;
        mLoadMoreListener.onLoadMore(this);
        return true;
    }
}
