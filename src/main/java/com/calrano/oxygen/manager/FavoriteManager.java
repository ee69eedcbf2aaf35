/*
 * Tracks, in memory only, which song ids the signed-in user has favorited.
 * loadShortFavoriteSheetFromServer replaces the list with the comma-separated ids the server
 * returns. addFavorite and removeFavorite send a request and, once it succeeds, update the list,
 * call the single listener and set REFRESH_FAVORITE_INFO in CommonDataManager. Requests run on a
 * new thread and results arrive on the main thread. Each subscription joins the caller's
 * CompositeSubscription when one is given, so the caller can cancel it.
 */
package com.calrano.oxygen.manager;

import android.text.TextUtils;

import com.calrano.oxygen.App;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.BaseResp;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.utils.CheckUtil;
import com.calrano.oxygen.utils.LogUtil;
import com.calrano.oxygen.utils.SessionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 收藏的歌是放内存里的
 */

public class FavoriteManager {

    private List<String> mShortFavoriteSongMids  = new ArrayList<>();

    private static volatile FavoriteManager INSTANCE;

    private OnFavoriteListener listener;

    public static FavoriteManager getInstance() {
        if (INSTANCE == null) {
            synchronized (FavoriteManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FavoriteManager();
                }
            }
        }
        return INSTANCE;
    }

    private FavoriteManager() {
        mShortFavoriteSongMids = new ArrayList<>();
    }

    public List<String> getShortFavoriteList(){
        return mShortFavoriteSongMids;
    }

    /**
     * Without a session, every id reads as not favorite, whatever the list holds.
     */
    public boolean isFavorite(String mid) {
        if (SessionUtil.getSession(App.getInstance()) == null) {
            return false;
        }
        return mShortFavoriteSongMids.contains(mid);
    }

    /**
     * Synchronized on this instance, which is the same lock the server load takes on INSTANCE, so
     * a local add cannot interleave with its clear-and-refill. Duplicates are not checked: adding
     * "m1" twice keeps two entries.
     */
    public synchronized void addTemp(String mid) {
        mShortFavoriteSongMids.add(mid);
    }

    /**
     * List.remove(Object) drops only the first matching entry, so one duplicate can remain.
     */
    public synchronized void removeTemp(String mid) {
        mShortFavoriteSongMids.remove(mid);
    }



    /**
     * Does nothing when not logged in. Otherwise a successful response fully replaces the local
     * list.
     */
    public void loadShortFavoriteSheetFromServer(CompositeSubscription subscriptions) {
        if(!SessionUtil.isLogin(App.getInstance())){
            return;
        }
        final String sig = SessionUtil.getSession(App.getInstance()).getSig();
        String url = UrlManager.get().getUrlByKey("FIT_GET_FAVORITE");
        Subscription subscription = NetClient.getApi().getShortFavoriteList(url,sig)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.FavoriteShortInfoResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, and the current list stays as it was.
                        if (e != null) {
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onNext(RespBody.FavoriteShortInfoResp resp) {
                        if(resp != null && !resp.isError()){
                            //有正常响应都清空原数据，清理数据一定要放这个位置,避免请求多次，显示混乱
                            synchronized (INSTANCE){
                                mShortFavoriteSongMids.clear();
                                // After the clear, a null result or empty fits string leaves the
                                // list empty. "12,34" becomes the two ids "12" and "34".
                                if (resp.getResult() != null && !CheckUtil.isEmpty(resp.getResult().fits)) {
                                    String[] temp = resp.getResult().fits.split(",");
                                    mShortFavoriteSongMids.addAll(Arrays.asList(temp));

                                }
                            }

                        }
                    }
                });
        if(subscriptions != null){
            subscriptions.add(subscription);
        }

    }



    public void addFavorite(CompositeSubscription subscriptions,String sig, final String mid) {
        String url = UrlManager.get().getUrlByKey("FIT_INSERT_FAVORITE");
        // A missing URL or empty mid skips the request silently, with no listener call.
        if(TextUtils.isEmpty(url) ||TextUtils.isEmpty(mid)){
            return;
        }
        Subscription subscription = NetClient.getApi().addFavorite(url,sig,mid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<BaseResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(e != null){
                            // A failed request is only printed; the list, listener and refresh
                            // flag stay untouched.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(BaseResp resp) {
                        // A null response is handled like a non-error response, so both update the
                        // local list.
                        if(resp == null || (resp != null && !resp.isError())){
                            addTemp(mid);
                            if(listener != null){
                                listener.onFavoriteAdd();
                            }
                            // The flag stays true in the shared map until something removes or
                            // overwrites it.
                            CommonDataManager.getInstance().setValue(CommonDataManager.REFRESH_FAVORITE_INFO,true);
                        }
                    }
                });
        if(subscriptions != null){
            subscriptions.add(subscription);
        }
    }

    public void removeFavorite(CompositeSubscription subscriptions,String sig,final String  mid) {
        String url = UrlManager.get().getUrlByKey("FIT_DEL_FAVORITE");
        if(TextUtils.isEmpty(url) ||TextUtils.isEmpty(mid)){
            return;
        }
        Subscription subscription = NetClient.getApi().deleteFavorite(url,sig,mid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<BaseResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(e != null){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(BaseResp resp) {
                        // Same success rule as in addFavorite: a null or non-error response
                        // removes the id and notifies.
                        if(resp == null || (resp != null && !resp.isError())){
                            removeTemp(mid);
                            if(listener != null){
                                listener.onFavoriteDelete();
                            }

                            CommonDataManager.getInstance().setValue(CommonDataManager.REFRESH_FAVORITE_INFO,true);
                        }
                    }
                });
        if(subscriptions != null){
            subscriptions.add(subscription);
        }
    }

    public interface OnFavoriteListener{
        void onFavoriteAdd();
        void onFavoriteDelete();
    }

    public OnFavoriteListener getListener() {
        return listener;
    }

    /**
     * Only one listener is kept: setting a new one replaces the old one, and null stops callbacks.
     */
    public void setListener(OnFavoriteListener listener) {
        this.listener = listener;
    }
}
