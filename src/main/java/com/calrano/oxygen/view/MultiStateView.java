package com.calrano.oxygen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps the content given in the layout and switches between it and three state views: 0 content,
 * 1 error, 2 empty, 3 loading. The error and empty views call the retry listener when tapped. State
 * views are made on first use; the content is every child that is not a state view.
 */
public class MultiStateView extends FrameLayout {

    private static final int VIEW_STATE_CONTENT = 0;
    private static final int VIEW_STATE_ERROR = 1;
    private static final int VIEW_STATE_EMPTY = 2;
    private static final int VIEW_STATE_LOADING = 3;

    private int mViewState = VIEW_STATE_CONTENT;

    private TextView mErrorView;
    private View mEmptyView;
    private View mLoadingView;

    private OnRetryListener mRetryListener;

    private final OnClickListener retryClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mRetryListener != null) {
                mRetryListener.onRetry();
            }
        }
    };

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.mRetryListener = listener;
    }

    /**
     * Replaces the default empty view (a text line). The view keeps the retry click.
     */
    public void setmEmptyView(View emptyView) {
        if (mEmptyView != null) {
            removeView(mEmptyView);
        }
        mEmptyView = emptyView;
        addStateView(emptyView);
        updateViews();
    }

    /**
     * Any other value than 0 to 3 shows nothing but the state views that already exist, hidden.
     */
    public void setViewState(int state) {
        mViewState = state;
        if (state == VIEW_STATE_ERROR && mErrorView == null) {
            mErrorView = createMessageView("网络错误，点击重试");
            addStateView(mErrorView);
        } else if (state == VIEW_STATE_EMPTY && mEmptyView == null) {
            mEmptyView = createMessageView("暂时没有数据");
            addStateView(mEmptyView);
        } else if (state == VIEW_STATE_LOADING && mLoadingView == null) {
            mLoadingView = new ProgressBar(getContext());
            addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        updateViews();
    }

    /**
     * Sets the text of the current state's view. Only the error view and a text empty view show a
     * message; other states ignore it.
     */
    public void setStateMessage(String message) {
        if (mViewState == VIEW_STATE_ERROR && mErrorView != null) {
            mErrorView.setText(message);
        } else if (mViewState == VIEW_STATE_EMPTY && mEmptyView instanceof TextView) {
            ((TextView) mEmptyView).setText(message);
        }
    }

    public void setStateMessage(int state, String message) {
        setViewState(state);
        setStateMessage(message);
    }

    private TextView createMessageView(String message) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFF999999);
        textView.setTextSize(14);
        textView.setText(message);
        return textView;
    }

    private void addStateView(View view) {
        view.setOnClickListener(retryClickListener);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void updateViews() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int state;
            if (child == mErrorView) {
                state = VIEW_STATE_ERROR;
            } else if (child == mEmptyView) {
                state = VIEW_STATE_EMPTY;
            } else if (child == mLoadingView) {
                state = VIEW_STATE_LOADING;
            } else {
                state = VIEW_STATE_CONTENT;
            }
            child.setVisibility(state == mViewState ? VISIBLE : GONE);
        }
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
