/*
 * Shows the locally kept history as a four-column grid, or a placeholder text view when the
 * history is empty. onActivityCreated sets up the grid, resolves which KeyboardListener item taps
 * are routed to, builds the adapter and does the first load. Later loads happen through
 * setUserVisibleHint each time the fragment becomes visible. refreshData copies
 * LikeAndHistoryHelper's history into the list held by the adapter and switches between the list
 * and the empty text.
 */
package com.calrano.oxygen.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calrano.oxygen.R;
import com.calrano.oxygen.adapter.DJGifAndPicAdapter;
import com.calrano.oxygen.bean.ResMetaInfo;
import com.calrano.oxygen.listener.KeyboardListener;
import com.calrano.oxygen.other.LikeAndHistoryHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录
 */

public class HistoryFragment extends BaseFragment{
    @BindView(R.id.rv_history_container)
    RecyclerView rv_history_container;
    @BindView(R.id.tv_empty)
    TextView tv_empty;

    private DJGifAndPicAdapter adapter;
    /**
     * May stay null if it is not passed to the constructor and neither the parent fragment nor the
     * activity implements KeyboardListener.
     */
    private KeyboardListener listener;

    /**
     * This same list object is handed to the adapter, so refreshData clears and refills it in
     * place rather than reassigning it.
     */
    private List<ResMetaInfo> reslist = new ArrayList<>();

    public HistoryFragment() {
    }

    public HistoryFragment(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // tv_empty is null until the views are bound, so visibility changes before that are
            // ignored and onActivityCreated does the first load instead.
            if (tv_empty != null) {
                refreshData();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rv_history_container.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rv_history_container.setHasFixedSize(true);
        rv_history_container.setItemAnimator(new DefaultItemAnimator());
        // A listener given to the constructor wins; otherwise the parent fragment is tried before
        // the activity.
        if (listener == null && getParentFragment() instanceof KeyboardListener) {
            listener = (KeyboardListener) getParentFragment();
        } else if (listener == null && getActivity() instanceof KeyboardListener) {
            listener = (KeyboardListener) getActivity();
        }

        adapter = new DJGifAndPicAdapter(reslist, listener, DJGifAndPicAdapter.GifAndPicViewHolder.TYPE_NORMAL);
        rv_history_container.setAdapter(adapter);
        refreshData();
    }

    /**
     * Every call replaces the whole list. With no history entries, the grid is hidden and tv_empty
     * is shown; both branches still notify the adapter so stale items are dropped.
     */
    private void refreshData() {
        reslist.clear();
        reslist.addAll(LikeAndHistoryHelper.getInstance().getHistoryList());
        if (reslist.size() > 0) {
            tv_empty.setVisibility(View.INVISIBLE);
            rv_history_container.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            rv_history_container.setVisibility(View.INVISIBLE);
            tv_empty.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.dj_fragment_history;
    }

}
