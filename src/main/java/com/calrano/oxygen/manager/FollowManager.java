/*
 * Tracks, in memory, the user ids the signed-in user follows. loadShortFollowUidListFromServer
 * replaces the list with the ids the server returns. addFollow and removeFollow send a request
 * and, on success, update the list, call every registered listener and set REFRESH_USER_INFO in
 * CommonDataManager. Requests run on a new thread and results are handled on the main thread. Each
 * subscription joins the caller's CompositeSubscription when one is given.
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
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 关注
 */

public class FollowManager {

    private List<Integer> mShortFollowUidList  = new ArrayList<>();

    private static volatile FollowManager INSTANCE;

    private List<OnFavoriteListener> listeners;

    public static FollowManager getInstance() {
        if (INSTANCE == null) {
            synchronized (FollowManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FollowManager();
                }
            }
        }
        return INSTANCE;
    }

    private FollowManager() {
        mShortFollowUidList = new ArrayList<>();
        listeners = new ArrayList<>();
    }

    public List<Integer> getFollowUidList(){
        return mShortFollowUidList;
    }

    /**
     * contains compares by Integer.equals, so boxed ids match by value. Without a session the
     * answer is always false.
     */
    public boolean isFollow(Integer uid) {
        if (SessionUtil.getSession(App.getInstance()) == null) {
            return false;
        }
        return mShortFollowUidList.contains(uid);
    }

    /**
     * Synchronized on this instance, the same lock the server load holds on INSTANCE while
     * clearing and refilling. Duplicates are not checked.
     */
    public synchronized void addTemp(Integer uid) {
        mShortFollowUidList.add(uid);
    }

    /**
     * Because the parameter is an Integer, List.remove(Object) is chosen and the id is removed by
     * value. An int argument would select remove(int) and delete by index instead.
     */
    public synchronized void removeTemp(Integer mid) {
        mShortFollowUidList.remove(mid);
    }



    /**
     * Skips when not logged in. A successful response replaces the whole local list.
     */
    public void loadShortFollowUidListFromServer(CompositeSubscription subscriptions) {
        if(!SessionUtil.isLogin(App.getInstance())){
            return;
        }
        final String sig = SessionUtil.getSession(App.getInstance()).getSig();
        String url = UrlManager.get().getUrlByKey("USER_FOCUSFRIEND");
        Subscription subscription = NetClient.getApi().queryFollowUidList(url,sig)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.FollowUidInfoResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; the current list stays.
                        if (e != null) {
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onNext(RespBody.FollowUidInfoResp resp) {
                        if(resp != null && !resp.isError()){
                            //有正常响应都清空原数据，清理数据一定要放这个位置,避免请求多次，显示混乱
                            synchronized (INSTANCE){
                                mShortFollowUidList.clear();
                                // The server's id list is copied in unchanged. A null result or
                                // empty list leaves the list empty after the clear.
                                if (resp.getResult() != null && !CheckUtil.isEmpty(resp.getResult().getUsers())) {
                                    mShortFollowUidList.addAll(resp.getResult().getUsers());

                                }
                            }

                        }
                    }
                });
        if(subscriptions != null){
            subscriptions.add(subscription);
        }

    }



    public void addFollow(CompositeSubscription subscriptions, String sig, final Integer uid) {
        String url = UrlManager.get().getUrlByKey("USER_FOLLOWNEW");
        // uid is unboxed for this check, so a null uid throws NullPointerException. Ids of 0 or
        // less skip the request silently.
        if(TextUtils.isEmpty(url) ||uid <=0){
            return;
        }
        // Follow and unfollow use the same API call and differ only in the URL key chosen above.
        Subscription subscription = NetClient.getApi().followAndUnFollowUser(url,uid,sig)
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
                        // A null response is handled like a non-error response, so both update the
                        // list and notify.
                        if(resp == null || (resp != null && !resp.isError())){
                            addTemp(uid);
                            // Listeners are called on the main thread in registration order.
                            for(OnFavoriteListener listener : listeners){
                                listener.onFollowAdd();
                            }
                            CommonDataManager.getInstance().setValue(CommonDataManager.REFRESH_USER_INFO,true);
                        }
                    }
                });
        if(subscriptions != null){
            subscriptions.add(subscription);
        }
    }

    public void removeFollow(CompositeSubscription subscriptions, String sig, final Integer  uid) {
        String url = UrlManager.get().getUrlByKey("USER_FOLLOWDEL");
        if(TextUtils.isEmpty(url) ||uid <=0){
            return;
        }
        // Same call as addFollow, but built with the USER_FOLLOWDEL URL.
        Subscription subscription = NetClient.getApi().followAndUnFollowUser(url,uid,sig)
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
                        if(resp == null || (resp != null && !resp.isError())){
                            removeTemp(uid);
                            for(OnFavoriteListener listener : listeners){
                                listener.onFollowDelete();
                            }
                            // Follow changes set REFRESH_USER_INFO rather than the favorite flag.
                            CommonDataManager.getInstance().setValue(CommonDataManager.REFRESH_USER_INFO,true);
                        }
                    }
                });
        if(subscriptions != null){
            subscriptions.add(subscription);
        }
    }



    public interface OnFavoriteListener{
        void onFollowAdd();
        void onFollowDelete();
    }

    /**
     * Returns the live list, so changes made through it change who gets notified.
     */
    public List<OnFavoriteListener> getListeners(){
        return listeners;
    }

    /**
     * Duplicate registrations are ignored, so each listener is called once per change.
     */
    public void registerListener(OnFavoriteListener listener){
        if(listeners.contains(listener)){
            return;
        }
        listeners.add(listener);
    }

    public void unRegisterListener(OnFavoriteListener listener){
        if(!listeners.contains(listener)){
            return;
        }
        listeners.remove(listener);
    }


}
