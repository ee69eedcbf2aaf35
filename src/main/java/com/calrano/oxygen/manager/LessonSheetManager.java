/*
 * Keeps an in-memory cache of the logged-in user's lesson sheet summaries in step with a server,
 * through one lazily created shared instance. Each operation reads the session sig and a URL
 * suffix looked up by key, sends the request on a new thread, and handles the reply on the Android
 * main thread. The reply handler then edits the cached list while holding a lock on that list and
 * notifies the registered listeners. A load replaces the whole cache, and a create appends to it.
 * Insert, remove, rename and delete only change entries the cache already holds. Callers may pass
 * a CompositeSubscription so that pending requests can be unsubscribed together.
 */
package com.calrano.oxygen.manager;

import android.text.TextUtils;

import com.calrano.oxygen.App;
import com.calrano.oxygen.bean.LessonSheetSummaryInfo;
import com.calrano.oxygen.bean.UserInfo;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.BaseResp;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.utils.CheckUtil;
import com.calrano.oxygen.utils.LogUtil;
import com.calrano.oxygen.utils.SessionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LessonSheetManager {

    /**
     * Volatile is needed for the double-checked locking below, so that another thread cannot see
     * the reference before the constructor has finished.
     */
    private static volatile LessonSheetManager INSTANCE;

    private LessonSheetManager(){}

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static LessonSheetManager getInstance() {
        if (INSTANCE == null) {
            synchronized (LessonSheetManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LessonSheetManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Listeners are called in registration order, from the main-thread reply handlers.
     */
    private List<LessonSheetListener> listeners = new ArrayList<>();

    /**
     * Only onAdd carries a sheet id and only onUpdateName carries a value. The other callbacks say
     * that something changed, so a listener must read getSummaryInfos to see what.
     */
    public interface LessonSheetListener {
        void onAdd(int id);
        void onDelete();
        void onUpdateName(String newName);
        void onInsert();
        void onRemove();
    }

    /**
     * Duplicates, judged by equals, are rejected so each listener hears each event once.
     */
    public void registerListener(LessonSheetListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterListener(LessonSheetListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * This cache is guarded by synchronizing on the list object itself, both in the reply handlers
     * and in containsName.
     */
    private List<LessonSheetSummaryInfo> summaryInfos = new ArrayList<>();

    /**
     * Returns the live list rather than a copy, so callers see later edits and any code that
     * iterates it shares the lock used here.
     */
    public List<LessonSheetSummaryInfo> getSummaryInfos() {
        return summaryInfos;
    }

    /**
     * Does nothing when no user is logged in. The keyword is passed to the request unchanged.
     */
    public void loadLessonSheetList(CompositeSubscription compositeSubscription, String keyword){
        if (!SessionUtil.isLogin(App.getInstance())) {
            return;
        }
        // The session is read without a null check, relying on isLogin having just returned true.
        String sig = SessionUtil.getSession(App.getInstance()).getSig();
        String suffix = UrlManager.get().getUrlByKey("FIT_GET_FITLIST");
        // subscribeOn moves the network call off the caller's thread, and observeOn delivers
        // onNext to the main thread, so cache edits and listener calls run there.
        Subscription subscription = NetClient.getApi()
                .getLessonSheetList(suffix, sig, keyword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.LessonSheetListResp>() {
                    @Override
                    public void onCompleted() {
                        // do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onNext(RespBody.LessonSheetListResp data) {
                        if (data == null) return;
                        // A reply flagged as an error leaves the current cache untouched.
                        if ((data != null && data.isError())) return;
                        synchronized (summaryInfos) {
                            // The list is cleared before results are checked, so a successful
                            // reply with a null or empty result empties the cache. No listener is
                            // notified after a load.
                            summaryInfos.clear();
                            if (data != null && data.getResult() != null && !CheckUtil.isEmpty(data.getResult())) {
                                summaryInfos.addAll(data.getResult());
                            }
                        }
                    }
                });
        if (compositeSubscription != null) {
            compositeSubscription.add(subscription);
        }
    }

    /**
     * Linear scan by exact name. TextUtils.equals treats two nulls as equal, so a null name
     * matches a cached sheet whose name is null.
     */
    public boolean containsName(String name) {
        synchronized (summaryInfos) {
            for (LessonSheetSummaryInfo info : summaryInfos) {
                if (TextUtils.equals(info.name, name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * No duplicate-name check happens here; containsName can be called first against the cached
     * list.
     */
    public void createLessonSheet(CompositeSubscription compositeSubscription, String name) {
        if (!SessionUtil.isLogin(App.getInstance())) {
            return;
        }
        String sig = SessionUtil.getSession(App.getInstance()).getSig();
        String suffix = UrlManager.get().getUrlByKey("FIT_ADD_FITLIST");
        Subscription subscription = NetClient.getApi()
                .createLessonSheet(suffix, sig, name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.LessonSheetResp>() {
                    @Override
                    public void onCompleted() {
                        // do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onNext(RespBody.LessonSheetResp data) {
                        if (data == null) return;
                        if ((data != null && data.isError())) return;
                        synchronized (summaryInfos) {
                            if (data != null && data.getResult() != null) {
                                // The new sheet is appended at the end, and each listener gets the
                                // id the server assigned in the result.
                                summaryInfos.add(data.getResult());
                                for (LessonSheetListener listener : listeners) {
                                    listener.onAdd(data.getResult().id);
                                }
                            }
                        }
                    }
                });
        if (compositeSubscription != null) {
            compositeSubscription.add(subscription);
        }
    }

    /**
     * lessonIds is a single string sent as is; sheetID names the target sheet.
     */
    public void insertLessonToSheet(CompositeSubscription compositeSubscription, String lessonIds, int sheetID) {
        if (!SessionUtil.isLogin(App.getInstance())) {
            return;
        }
        String sig = SessionUtil.getSession(App.getInstance()).getSig();
        String suffix = UrlManager.get().getUrlByKey("FIT_INSERT_FITLIST");
        Subscription subscription = NetClient.getApi()
                .insertLessonToSheet(suffix, sig, lessonIds, sheetID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.LessonSheetResp>() {
                    @Override
                    public void onCompleted() {
                        // do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onNext(RespBody.LessonSheetResp data) {
                        if (data == null) return;
                        if ((data != null && data.isError())) return;
                        synchronized (summaryInfos) {
                            if (data != null && data.getResult() != null) {
                                for (LessonSheetSummaryInfo info : summaryInfos) {
                                    // The first cached entry whose id matches the reply's id is
                                    // updated in place, taking total, fits and pic. If no entry
                                    // matches, nothing changes and no listener is called.
                                    if (Objects.equals(info.id, data.getResult().id)) {
                                        info.total = data.getResult().total;
                                        info.fits = data.getResult().fits;
                                        info.pic = data.getResult().pic;
                                        for (LessonSheetListener listener : listeners) {
                                            listener.onInsert();
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                });
        if (compositeSubscription != null) {
            compositeSubscription.add(subscription);
        }
    }

    /**
     * Mirrors insertLessonToSheet with the FIT_DEL_FIT request, and fires onRemove instead of
     * onInsert.
     */
    public void removeLessonFromSheet(CompositeSubscription compositeSubscription, String lessonIds, int sheetID) {
        if (!SessionUtil.isLogin(App.getInstance())) {
            return;
        }
        String sig = SessionUtil.getSession(App.getInstance()).getSig();
        String suffix = UrlManager.get().getUrlByKey("FIT_DEL_FIT");
        Subscription subscription = NetClient.getApi()
                .deleteLessonFromSheet(suffix, sig, lessonIds, sheetID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.LessonSheetResp>() {
                    @Override
                    public void onCompleted() {
                        // do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onNext(RespBody.LessonSheetResp data) {
                        if (data == null) return;
                        if ((data != null && data.isError())) return;
                        synchronized (summaryInfos) {
                            if (data != null && data.getResult() != null) {
                                for (LessonSheetSummaryInfo info : summaryInfos) {
                                    if (Objects.equals(info.id, data.getResult().id)) {
                                        // Only total and fits are copied here; the cached pic
                                        // keeps its old value.
                                        info.total = data.getResult().total;
                                        info.fits = data.getResult().fits;
                                        for (LessonSheetListener listener : listeners) {
                                            listener.onRemove();
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                });
        if (compositeSubscription != null) {
            compositeSubscription.add(subscription);
        }
    }

    /**
     * Unlike the other requests, this one has no login check. It stops only when the URL suffix is
     * missing or empty.
     */
    public void updateLessonSheetName(CompositeSubscription compositeSubscription, final int sheetID, final String name) {
        String urlSuffix = UrlManager.get().getUrlByKey("FIT_UPDATE_FITLIST");
        if (TextUtils.isEmpty(urlSuffix)) return;
        UserInfo userInfo = SessionUtil.getSession(App.getInstance());
        // With no session the request still goes out, using an empty sig.
        String sig = userInfo == null ? "" : userInfo.getSig();
        Subscription subscription = NetClient.getApi()
                .updateLessonSheetName(urlSuffix, sig, sheetID, name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<BaseResp>() {
                    @Override
                    public void onCompleted() {
                        // do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            // Errors here go to printStackTrace instead of LogUtil.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(BaseResp data) {
                        // A null reply is not rejected here; only a reply flagged as an error
                        // stops the rename, so a null reply still renames the cached sheet.
                        if (data != null && data.isError()) return;
                        synchronized (summaryInfos) {
                            for (LessonSheetSummaryInfo info : summaryInfos) {
                                // The sheet is matched by the sheetID captured from the call, not
                                // by anything in the reply. A sheet missing from the cache is
                                // ignored without notifying listeners.
                                if (Objects.equals(info.id, sheetID)) {
                                    info.name = name;
                                    for (LessonSheetListener listener : listeners) {
                                        listener.onUpdateName(name);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                });
        if (compositeSubscription != null) {
            compositeSubscription.add(subscription);
        }
    }

    /**
     * Deletes on the server, and only then drops the sheet from the cache and calls onDelete. A
     * failure is logged and changes nothing.
     */
    public void deleteLessonSheet(CompositeSubscription compositeSubscription, final int sheetID) {
        if (!SessionUtil.isLogin(App.getInstance())) {
            return;
        }
        String sig = SessionUtil.getSession(App.getInstance()).getSig();
        String suffix = UrlManager.get().getUrlByKey("FIT_DEL_FITLIST");
        Subscription subscription = NetClient.getApi()
                .deleteLessonSheet(suffix, sig, sheetID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<BaseResp>() {
                    @Override
                    public void onCompleted() {
                        // do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onNext(BaseResp data) {
                        if (data == null) return;
                        if ((data != null && data.isError())) return;
                        synchronized (summaryInfos) {
                            for (LessonSheetSummaryInfo info : summaryInfos) {
                                if (Objects.equals(info.id, sheetID)) {
                                    // Removing from the list inside the for-each works only
                                    // because the loop breaks right after. Iterating on would
                                    // throw ConcurrentModificationException.
                                    summaryInfos.remove(info);
                                    for (LessonSheetListener listener : listeners) {
                                        listener.onDelete();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                });
        if (compositeSubscription != null) {
            compositeSubscription.add(subscription);
        }
    }
}
