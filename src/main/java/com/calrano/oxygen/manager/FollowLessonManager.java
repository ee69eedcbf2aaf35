/*
 * Polls a notification endpoint on a main-looper Handler. Each response replaces the stored counts
 * and is pushed to every registered red-point listener. The poll interval comes from the last
 * response, with 60 seconds as the default. The clear methods zero one count locally, notify
 * listeners, and push the next poll back a full interval.
 */
package com.calrano.oxygen.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.calrano.oxygen.App;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.utils.SPUtils;
import com.calrano.oxygen.utils.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FollowLessonManager {

    private CompositeSubscription subscriptions;
    private Handler handler;

    private static volatile FollowLessonManager INSTANCE;

    private final int MSG_UPDATE_TOPIC_COUNT = 0x01;

    private RespBody.UpdateMessageInfoResult.UpdateMessageInfo messageInfo = new RespBody.UpdateMessageInfoResult.UpdateMessageInfo();

    private List<RedPointListener> listeners = new ArrayList<>();

    public static FollowLessonManager getInstance() {
        if (INSTANCE == null) {
            synchronized (FavoriteManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FollowLessonManager();
                }
            }
        }
        return INSTANCE;
    }

    private FollowLessonManager(){}

    public RespBody.UpdateMessageInfoResult.UpdateMessageInfo getMessageInfo() {
        return messageInfo;
    }

    /**
     * Must run before any poll or clear call, since those use the handler and subscription
     * container set here. Each message runs one query and schedules the next, and nothing in this
     * class stops the chain.
     */
    public void init(CompositeSubscription subscriptions){
        this.subscriptions = subscriptions;
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                queryTopicCount();
                //每次查询完毕，重新计划下次轮询，轮询时间根据接口下发的时间来定，没有则默认60秒
                handler.sendEmptyMessageDelayed(MSG_UPDATE_TOPIC_COUNT,messageInfo.getInterval()>0 ? messageInfo.getInterval()*1000 : 60*1000);
            }
        };
        // The first poll runs immediately.
        handler.sendEmptyMessage(MSG_UPDATE_TOPIC_COUNT);
    }



    private void queryTopicCount(){
        String url = UrlManager.get().getUrlByKey("FIT_NOTIFY");
        String sig = SessionUtil.getSig(App.getInstance());
        // Without a URL or signature no request is sent, but handleMessage still schedules the
        // next attempt.
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(sig)){
            return;
        }
        // Sends the highest topic id stored in preferences, or 0 if none is stored.
        int curMaxTopicId = (int)SPUtils.get(App.getInstance(),"CACHE_MAX_TOPIC_ID",0);
        Subscription subscription = NetClient.getApi().getFriendTopicInfo(url,sig,curMaxTopicId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<RespBody.UpdateMessageInfoResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are ignored: the last messageInfo stays and the next scheduled poll
                    // tries again.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RespBody.UpdateMessageInfoResult resp) {
                        if(resp != null && resp.getResult() != null){
                            // Replaces the whole object, so counts zeroed by the clear methods
                            // take whatever value the server reports next.
                            messageInfo = resp.getResult();
                            notifyDataChange();
                        }
                    }
                });
        // Unsubscribes any earlier query still pending, so only the newest response can update
        // messageInfo.
        subscriptions.clear();
        subscriptions.add(subscription);
    }

    public void clearFriendCount(){
        if(messageInfo.getFriend_topic() == 0){//已经清除为0了，不用再做任何处理
            return;
        }

        //先关闭定时轮询，再重新计划下次轮询
        //重新计划轮询之前，一定要先清除之前的轮询
        handler.removeMessages(MSG_UPDATE_TOPIC_COUNT);
        // If the pending message were not removed first, both messages would reschedule and two
        // polling chains would run. After a clear, the next poll waits a full interval.
        handler.sendEmptyMessageDelayed(MSG_UPDATE_TOPIC_COUNT,messageInfo.getInterval()>0 ? messageInfo.getInterval()*1000 : 60*1000);

        // Zeroes only the local copy and notifies right away; no request is sent.
        messageInfo.setFriend_topic(0);
        notifyDataChange();

    }

    public void clearCommentCount(){
        if(messageInfo.getSong_reply() == 0){//已经清除为0了，不用再做任何处理
            return;
        }

        //先关闭定时轮询，再重新计划下次轮询
        //重新计划轮询之前，一定要先清除之前的轮询
        handler.removeMessages(MSG_UPDATE_TOPIC_COUNT);
        // Same rescheduling rule as in clearFriendCount.
        handler.sendEmptyMessageDelayed(MSG_UPDATE_TOPIC_COUNT,messageInfo.getInterval()>0 ? messageInfo.getInterval()*1000 : 60*1000);

        messageInfo.setSong_reply(0);
        notifyDataChange();

    }



    /**
     * Runs on the caller's thread. That is the main thread for poll results, and whichever thread
     * calls the clear methods.
     */
    private void notifyDataChange(){
        for(RedPointListener listener : listeners){
            listener.updateRedPoint(messageInfo);
        }
    }

    /**
     * Duplicate registrations are ignored, so each listener is called once per change.
     */
    public void registerListener(RedPointListener listener){
        if(listeners.contains(listener)){
            return;
        }
        listeners.add(listener);
    }

    public void unRegisterListener(RedPointListener listener){
        if(!listeners.contains(listener)){
            return;
        }
        listeners.remove(listener);
    }

    public interface RedPointListener{
        void updateRedPoint(RespBody.UpdateMessageInfoResult.UpdateMessageInfo info);
    }
}
