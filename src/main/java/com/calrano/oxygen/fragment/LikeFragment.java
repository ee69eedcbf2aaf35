/*
 * Shows the user's liked items in a four-column grid, with an empty-state text when there are
 * none. The list always starts with one TYPE_EMPTY entry named "add", followed by the likes from
 * LikeAndHistoryHelper. onActivityCreated sets up the grid, the adapter and the keyboard listener,
 * then loads data. refreshData runs again on each resume and whenever the page becomes visible, so
 * changes to the likes appear.
 */
package com.calrano.oxygen.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrano.oxygen.R;
import com.calrano.oxygen.activity.ResLikeEditActivity;
import com.calrano.oxygen.adapter.DJGifAndPicAdapter;
import com.calrano.oxygen.bean.ResMetaInfo;
import com.calrano.oxygen.listener.KeyboardListener;
import com.calrano.oxygen.other.LikeAndHistoryHelper;

import java.util.ArrayList;
import java.util.List;

public class LikeFragment extends BaseFragment {

    @BindView(R.id.rv_like_container)
    RecyclerView rv_like_container;
    @BindView(R.id.tv_empty)
    TextView tv_empty;

    /**
     * The adapter keeps this same list, so refreshData refills it in place and only notifies the
     * adapter.
     */
    private List<ResMetaInfo> reslist = new ArrayList<>();
    private DJGifAndPicAdapter adapter;

    private KeyboardListener listener;

    public LikeFragment() {
    }

    /**
     * A listener passed here wins; otherwise onActivityCreated tries the parent fragment and then
     * the activity.
     */
    public LikeFragment(KeyboardListener l) {
        this.listener = l;
    }

    @Override
    public int getContentView() {
        return R.layout.dj_fragment_like;
    }

    @OnClick({R.id.iv_res_setting})
    public void onClick(View v) {
        if (v.getId() == R.id.iv_res_setting) {
            ResLikeEditActivity.open(getActivity());
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before the views are bound, so a null tv_empty means
        // there is nothing to refresh yet.
        if (isVisibleToUser && tv_empty != null){
            refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tv_empty != null) {
            refreshData();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Four columns per row; setHasFixedSize tells the RecyclerView that content changes do not
        // alter its own size.
        rv_like_container.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rv_like_container.setHasFixedSize(true);
        rv_like_container.setItemAnimator(new DefaultItemAnimator());
        // The parent fragment is checked before the activity, so the nearer container is used when
        // both implement KeyboardListener.
        if (listener == null && getParentFragment() instanceof KeyboardListener) {
            listener = (KeyboardListener) getParentFragment();
        } else if (listener == null && getActivity() instanceof KeyboardListener) {
            listener = (KeyboardListener) getActivity();
        }
        adapter = new DJGifAndPicAdapter(reslist, listener,DJGifAndPicAdapter.GifAndPicViewHolder.TYPE_NORMAL);
        rv_like_container.setAdapter(adapter);
        refreshData();
    }

    public void refreshData() {
        reslist.clear();
        // This leading entry is always present, so the list is never empty even with no likes.
        reslist.add(new ResMetaInfo(ResMetaInfo.TYPE_EMPTY, "add"));
        reslist.addAll(LikeAndHistoryHelper.getInstance().getLikeList());
        // The list is still rebuilt before this check, so data is ready even when the views are
        // not.
        if (tv_empty == null) {
            return;
        }
        // Because of the leading "add" entry, a size above 1 means at least one like; for example
        // zero likes gives size 1 and shows the empty text.
        if (reslist.size() > 1) {
            tv_empty.setVisibility(View.INVISIBLE);
            rv_like_container.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            rv_like_container.setVisibility(View.INVISIBLE);
            tv_empty.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }
}
