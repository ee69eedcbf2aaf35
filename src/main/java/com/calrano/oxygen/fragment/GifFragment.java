/*
 * Shows a paged grid of network GIFs in a load-more list. onActivityCreated sets up the grid,
 * picks the KeyboardListener the adapter reports to, and requests page 0; each further page is
 * requested when the refresh layout asks for more. loadData fetches a page off the main thread,
 * converts the entries to ResMetaInfo and hands them to dealResult on the main thread. dealResult
 * merges them into reslist, the list the adapter was built on, and decides whether more pages may
 * be requested. pageNUm is shared between the load-more callback and the error path, which undoes
 * the increment.
 */
package com.calrano.oxygen.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.adapter.DJGifAndPicAdapter;
import com.calrano.oxygen.bean.ResMetaInfo;
import com.calrano.oxygen.listener.KeyboardListener;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GifFragment extends BaseFragment {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.rv_gift_container)
    RecyclerView rv_gift_container;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    private DJGifAndPicAdapter adapter;
    private List<ResMetaInfo> reslist = new ArrayList<>();
    /**
     * Index of the last page requested, starting at 0. It is incremented before each load-more
     * request and decremented again when that request fails, so the next pull retries the same
     * page.
     */
    private int pageNUm = 0;

    private KeyboardListener listener;

    public GifFragment(){
    }

    /**
     * A listener passed here wins; otherwise onActivityCreated falls back to the parent fragment,
     * then to the activity.
     */
    public GifFragment(KeyboardListener keyboardListener){
        listener = keyboardListener;
    }

    @Override
    public int getContentView() {
        return R.layout.dj_fragment_gif;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                ++pageNUm;
                loadData(pageNUm);
            }
        });
        // Four GIF cells per row.
        rv_gift_container.setLayoutManager(new GridLayoutManager(getContext(),4));
        rv_gift_container.setHasFixedSize(true);
        rv_gift_container.setItemAnimator(new DefaultItemAnimator());
        // The parent fragment is checked before the activity, and neither replaces a listener
        // given to the constructor; if none qualifies, the adapter gets null.
        if (listener == null && getParentFragment() instanceof KeyboardListener) {
            listener = (KeyboardListener) getParentFragment();
        } else if (listener == null && getActivity() instanceof KeyboardListener) {
            listener = (KeyboardListener) getActivity();
        }
        adapter = new DJGifAndPicAdapter(reslist,listener,DJGifAndPicAdapter.GifAndPicViewHolder.TYPE_NORMAL);
        adapter.hideGif();
        rv_gift_container.setAdapter(adapter);
        // Uses the field, which is 0 on first creation.
        loadData(pageNUm);
    }

    /**
     * The parameter shadows the field of the same name. The error callback therefore writes
     * GifFragment.this.pageNUm to undo the increment, while onNext passes on the page number this
     * request was made for.
     */
    private void loadData(final int pageNUm) {
        String url = UrlManager.get().getUrlByKey("gif_list");
        Subscription subscription = NetClient.getApi().queryGifList(url, pageNUm)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.QueryResGifInfo>(){
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            ToastUtil.toast(App.getInstance(), "网络错误");
                        }
                        GifFragment.this.pageNUm--;
                        refresh_layout.finishLoadMore();
                    }

                    @Override
                    public void onNext(RespBody.QueryResGifInfo queryResGifInfo) {
                        // A result arriving after the fragment has left its activity is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        // A missing result and an empty page both end paging: the load-more
                        // spinner stops and load-more is switched off.
                        if (queryResGifInfo == null || queryResGifInfo.getResult() == null) {
                            refresh_layout.finishLoadMore();
                            refresh_layout.setEnableLoadMore(false);
                            return;
                        }
                        List<RespBody.QueryResGifInfo.ResGifInfo> giflist = queryResGifInfo.getResult().getData();
                        if (giflist == null || giflist.size() <= 0) {
                            refresh_layout.finishLoadMore();
                            refresh_layout.setEnableLoadMore(false);
                            return;
                        }
                        List<ResMetaInfo> list = new ArrayList<>();
                        for (RespBody.QueryResGifInfo.ResGifInfo info : giflist) {
                            // Each entry becomes a network-GIF item carrying its path and rid.
                            ResMetaInfo metaInfo = new ResMetaInfo(ResMetaInfo.TYPE_NET_GIF, info.path).setRid(info.rid);
                            list.add(metaInfo);
                        }
                        dealResult(list, pageNUm);
                    }
                });
        // The subscription is tracked in mSubscriptions from BaseFragment only when that
        // collection exists.
        if(mSubscriptions != null) {
            mSubscriptions.add(subscription);
        }
    }

    /**
     * Page 0 replaces the list and later pages append, e.g. 20 items from page 0 then 20 from page
     * 1 leave 40 in reslist. The grid is shown only when reslist holds something; otherwise the
     * empty text is shown. Load-more stays on only while the latest page brought items, so the
     * first empty page stops further requests.
     */
    private void dealResult(List<ResMetaInfo> list, int pageNum) {
        refresh_layout.finishLoadMore();
        if (pageNum == 0) {
            reslist.clear();
        }
        if (list != null && list.size() > 0) {
            reslist.addAll(list);
        }
        if (reslist.size() > 0) {
            tv_empty.setVisibility(View.INVISIBLE);
            rv_gift_container.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            rv_gift_container.setVisibility(View.INVISIBLE);
            tv_empty.setVisibility(View.VISIBLE);
        }
        if (list == null || list.size() == 0) {
            refresh_layout.setEnableLoadMore(false);
        } else {
            refresh_layout.setEnableLoadMore(true);
        }
    }
}
