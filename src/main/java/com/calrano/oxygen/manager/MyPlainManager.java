/*
 * Holds an in-memory list of plan mids the user has joined. The list is filled from the server and
 * updated after join or exit requests. Requests are RxJava observables subscribed on a new thread
 * with results observed on the main thread. Each subscription goes into the caller's
 * CompositeSubscription so the caller can cancel it. A successful join or exit edits the list
 * locally and notifies the one registered listener. isJoin answers from this list, but only while
 * a session exists.
 */
package com.calrano.oxygen.manager;

import android.text.TextUtils;

import com.calrano.oxygen.App;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.BaseResp;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.utils.LogUtil;
import com.calrano.oxygen.utils.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyPlainManager {
    /**
     * volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile MyPlainManager INSTANCE;

    private MyPlainManager() {
        mShortPlainMids = new ArrayList<>();
    }

    public static MyPlainManager getInstance() {
        if (INSTANCE == null) {
            synchronized (MyPlainManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MyPlainManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns the backing list itself, so callers see later changes and any edits they make affect
     * isJoin.
     */
    public List<String> getShortFavoriteList() {
        return mShortPlainMids;
    }

    /**
     * decide whether the plan mid is joined (logged in users only)
     *
     * @param plainMid the plan mid
     */
    public boolean isJoin(String plainMid) {
        // With no session the answer is false, even if the list still holds mids from earlier.
        if (SessionUtil.getSession(App.getInstance()) == null) {
            return false;
        }
        return mShortPlainMids.contains(plainMid);
    }

    /**
     * add the temp's mid
     */
    public synchronized void addTemp(String plainMid) {
        // Locks on the instance, the same lock the server refresh takes around clear/addAll;
        // duplicates are kept, and removeTemp drops only one occurrence.
        mShortPlainMids.add(plainMid);
    }

    /**
     * remove the temp's mid
     */
    public synchronized void removeTemp(String plainMid) {
        mShortPlainMids.remove(plainMid);
    }

    private List<String> mShortPlainMids = new ArrayList<>();
    /**
     * Only one listener is held; setListener replaces any earlier one and null disables callbacks.
     */
    private OnPlainListener listener;

    public void loadShortPlainMidFromServer(final CompositeSubscription subscriptions) {
        // Without a login there is no sig, so no request is made and the list stays as it is.
        if (!SessionUtil.isLogin(App.getInstance())) {
            return;
        }
        String sig = SessionUtil.getSession(App.getInstance()).getSig();
        String url = UrlManager.get().getUrlByKey("FIT_MY_PLANMID");
        Subscription subscription = NetClient.getApi().getPlainMidList(url, sig)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.PlainMidInfoResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onNext(RespBody.PlainMidInfoResp data) {
                        // A null or error response leaves the current list untouched.
                        if (data == null || (data != null && data.isError())) {
                            return;
                        }
                        // Clear and refill happen under the instance lock so they cannot
                        // interleave with addTemp/removeTemp; an empty or null result leaves the
                        // list empty.
                        synchronized (INSTANCE) {
                            mShortPlainMids.clear();
                            if (data.getResult() != null && data.getResult().size() > 0) {
                                mShortPlainMids.addAll(data.getResult());
                            }
                        }
                    }
                });
        // With null subscriptions the request still runs, but the caller has no way to cancel it.
        if (subscriptions != null) {
            subscriptions.add(subscription);
        }
    }

    public void joinPlain(final CompositeSubscription subscriptions, final String planid, final String mid) {
        final String url = UrlManager.get().getUrlByKey("FIT_JOIN_PLAN");
        // Only url and mid are checked; planid is passed through even when empty.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mid)) {
            return;
        }
        // The click event is recorded before the request, so it counts attempts whatever the
        // outcome.
        UmengManager.get().onEventWithMid(UmengManager.EVENT.JOINPLAN_CLICK, mid);
        Subscription subscription = NetClient.getApi().joinPlain(url, mid, planid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<BaseResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(BaseResp data) {
                        // Unlike the list refresh, a null response counts as success here and the
                        // mid is added.
                        if (data != null && data.isError()) {
                            return;
                        }
                        // The list is updated locally instead of being reloaded from the server.
                        addTemp(mid);

                        if (listener != null) {
                            listener.onPlainJoin();
                        }
                    }
                });
        if (subscriptions != null) {
            subscriptions.add(subscription);
        }
    }


    public void exitPlain(final CompositeSubscription subscriptions, final String planid, final String mid) {
        final String url = UrlManager.get().getUrlByKey("FIT_STOP_PLAN");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mid)) {
            return;
        }
        UmengManager.get().onEventWithMid(UmengManager.EVENT.EXITPLAN_CLICK, mid);
        Subscription subscription = NetClient.getApi().stopPlain(url, mid, planid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<BaseResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(BaseResp data) {
                        // As in joinPlain, only an explicit error response is ignored; a null one
                        // still removes the mid and notifies the listener.
                        if (data != null && data.isError()) {
                            return;
                        }
                        removeTemp(mid);

                        if (listener != null) {
                            listener.onPlainExit();
                        }
                    }
                });
        if (subscriptions != null) {
            subscriptions.add(subscription);
        }
    }

    public OnPlainListener getListener() {
        return listener;
    }

    public void setListener(OnPlainListener listener) {
        this.listener = listener;
    }

    public interface OnPlainListener {
        void onPlainJoin();

        void onPlainExit();
    }
}
