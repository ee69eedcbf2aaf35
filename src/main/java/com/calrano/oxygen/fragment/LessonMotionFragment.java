/*
 * Shows a lesson's timed motions in a list and marks the one that matches the current playback
 * position. The motion JSON comes from a SharedPreferences cache when one exists. Otherwise it is
 * fetched on an IO thread, passed through ACDec.decodeLyric, parsed, and cached on success. A list
 * holding a single null entry is the placeholder the adapter shows when loading fails, returns
 * nothing, or there is no network, and a retry click reruns the load. The fragment registers with
 * EventBus in onCreate and unregisters in onDestroy; between those, player events update each
 * motion's isPlaying flag.
 */
package com.calrano.oxygen.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.symetix.gallavia.aichangkey.ACDec;

import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.adapter.LessonDetailMotionInfoAdapter;
import com.calrano.oxygen.bean.LessonInfo;
import com.calrano.oxygen.bean.MotionInfo;
import com.calrano.oxygen.listener.CountChangeListener;
import com.calrano.oxygen.listener.ItemClickListener;
import com.calrano.oxygen.listener.RetryListener;
import com.calrano.oxygen.utils.MD5Util;
import com.calrano.oxygen.utils.ParseUtils;
import com.calrano.oxygen.utils.SPUtils;
import com.calrano.oxygen.utils.SystemUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LessonMotionFragment extends BaseFragment implements ItemClickListener<MotionInfo>, RetryListener {
    /**
     * Argument key for the Serializable LessonInfo; init casts it without a fallback, so the
     * argument must be set before init runs.
     */
    public static final String LESSON_INFO = "LESSON_INFO";

    /**
     * Posted by LessonPlayerFragment with the playback position in milliseconds, at most once per
     * new whole second.
     */
    public static class PlayerLocationChangedEvent {
        long location;

        public PlayerLocationChangedEvent(long location) {
            this.location = location;
        }
    }

    /**
     * Handled by the second onPlayerLocationChangedEvent overload; EventBus picks the overload by
     * parameter type, so the shared name does not matter.
     */
    public static class ScrollToPlayingPosEvent {
        int position;

        public ScrollToPlayingPosEvent(int position) {
            this.position = position;
        }
    }

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.rv_follow_lesson_list)
    RecyclerView rv_follow_lesson_list;
    /**
     * The adapter is built over this same list object, so it is cleared and refilled in place and
     * then notified rather than replaced.
     */
    private List<MotionInfo> motionInfoList = new ArrayList<>();
    private LessonDetailMotionInfoAdapter lessonMotionAdapter;
    private LinearLayoutManager layoutManager = new LinearLayoutManager(App.getInstance(), LinearLayoutManager.VERTICAL, false);
    private LessonInfo lessonInfo;
    private MotionInfo lastPlayingMotionInfo = null;
    private CountChangeListener listener;

    public LessonMotionFragment() {
    }

    /**
     * Receives the motion count after a successful, non-empty load.
     */
    public LessonMotionFragment(CountChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void init() {
        // lessonInfo must be set before initUserLessonList and loadMotionInfo, because both read
        // it.
        lessonInfo = (LessonInfo) getArguments().getSerializable(LESSON_INFO);
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setEnableRefresh(false);

        initUserLessonList();
        loadMotionInfo();
    }

    /**
     * Called again from dealSuccessResult when the placeholder is replaced, which builds a fresh
     * adapter over the same list.
     */
    private void initUserLessonList() {
        lessonMotionAdapter = new LessonDetailMotionInfoAdapter(motionInfoList);
        lessonMotionAdapter.setListener(this);
        lessonMotionAdapter.setRetryListener(this);
        lessonMotionAdapter.setCdn_dir(lessonInfo.cdn_dir);
        rv_follow_lesson_list.setLayoutManager(layoutManager);
        rv_follow_lesson_list.setHasFixedSize(true);
        rv_follow_lesson_list.setItemAnimator(new DefaultItemAnimator());
        rv_follow_lesson_list.setAdapter(lessonMotionAdapter);
    }

    /**
     * Tries the cache first, then checks the network, then requests; each early exit leaves the
     * null placeholder.
     */
    private void loadMotionInfo() {
        // The cache key is the prefix plus the MD5 of infopath, so each lesson gets its own entry;
        // the "" default means nothing is cached.
        String cache = (String) SPUtils.get(App.getInstance(), "CACHE_LESSON_MOTION" + MD5Util.md5(lessonInfo.infopath), "");
        if (!TextUtils.isEmpty(cache)) {//有缓存
            List<MotionInfo> infos = ParseUtils.jsonToList(cache, MotionInfo.class);
            // A cached value that parses to nothing shows the placeholder and never falls through
            // to the network.
            if (infos == null || infos.size() == 0) {
                motionInfoList.clear();
                motionInfoList.add(null);
                lessonMotionAdapter.notifyDataSetChanged();
                return;
            }
            this.dealSuccessResult(infos);
            return;
        }
        // Reached only when there is no cache, so being offline on first open shows the retry
        // placeholder.
        if (!SystemUtil.isNetworkReachable(App.getInstance(), false)) {//无网络
            motionInfoList.clear();
            motionInfoList.add(null);
            lessonMotionAdapter.notifyDataSetChanged();
            return;
        }
        //请求数据
        Subscription subscribe = Single.create(new Single.OnSubscribe<String>() {
            @Override
            public void call(SingleSubscriber<? super String> singleSubscriber) {
                // A new OkHttpClient is built for each request.
                OkHttpClient client = new OkHttpClient.Builder().build();
                Request.Builder requstBuilder = new Request.Builder();
                requstBuilder.url(lessonInfo.getMotionPathWithCacheParam());
                try {
                    Response response = client.newCall(requstBuilder.build()).execute();
                    ResponseBody body = response.body();
                    byte[] bytes = body.bytes();
                    // The raw response bytes go through ACDec.decodeLyric, and the resulting
                    // string is what gets parsed and cached.
                    String motionStr = ACDec.decodeLyric(bytes);
                    singleSubscriber.onSuccess(motionStr);
                } catch (Exception e) {
                    singleSubscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<String>() {
            // Runs on the main thread because of observeOn, so the list and adapter can be touched
            // directly.
            @Override
            public void onSuccess(String s) {
                List<MotionInfo> infos = null;
                try {
                    // A parse exception is swallowed and leaves infos null, which the check below
                    // turns into the placeholder.
                    infos = ParseUtils.jsonToList(s, MotionInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (infos == null || infos.size() == 0) {
                    motionInfoList.clear();
                    motionInfoList.add(null);
                    lessonMotionAdapter.notifyDataSetChanged();
                    return;
                }

                // Only non-empty results are cached, so later opens load from cache without a
                // request.
                SPUtils.put(App.getInstance(), "CACHE_LESSON_MOTION" + MD5Util.md5(lessonInfo.infopath), s);
                dealSuccessResult(infos);
            }

            @Override
            public void onError(Throwable error) {
                dealErrorResult(error);
            }
        });
        // Kept in BaseFragment's mSubscriptions.
        mSubscriptions.add(subscribe);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerLocationChangedEvent(PlayerLocationChangedEvent event) {
        // A position of exactly 0 is ignored, so highlighting is not reset when playback reports
        // the very start.
        if (motionInfoList == null || motionInfoList.size() == 0 || event.location == 0) {
            return;
        }
        for (MotionInfo motionInfo : motionInfoList) {
            if (motionInfo == null) {//空列表占位项
                continue;
            }
            int start = motionInfo.startTime;
            // The range is half-open: startTime 1000 with duration 2000 marks the motion as
            // playing for positions 1000 to 2999, and a motion starting at 3000 takes over at
            // 3000.
            int end = motionInfo.startTime + motionInfo.duration;
            // Every motion is reassigned, so the previous highlight clears; if ranges overlap,
            // lastPlayingMotionInfo ends on the last match in list order.
            motionInfo.isPlaying = event.location >= start && event.location < end;
            if (motionInfo.isPlaying) {
                lastPlayingMotionInfo = motionInfo;
            }
        }

        lessonMotionAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerLocationChangedEvent(ScrollToPlayingPosEvent event) {
        rv_follow_lesson_list.scrollToPosition(event.position);
    }

    @Override
    protected void dealErrorResult(Throwable error) {
        // Any error replaces whatever was shown with the single placeholder.
        motionInfoList.clear();
        motionInfoList.add(null);
        lessonMotionAdapter.notifyDataSetChanged();
    }

    protected void dealSuccessResult(List<MotionInfo> infos) {
        // A leftover placeholder means the list is going from empty to filled, so the adapter is
        // rebuilt.
        if (motionInfoList.size() == 1 && motionInfoList.get(0) == null) {//有动作了,显示列表
            initUserLessonList();
        }

        motionInfoList.clear();
        if (infos != null) {
            motionInfoList.addAll(infos);
        }

        // An empty or null result falls back to the placeholder.
        if (motionInfoList.size() == 0) {
            motionInfoList.add(null);
        }
        // The count is reported only for real motions; for example, 5 motions give
        // onMotionChange(5), and the placeholder reports nothing.
        if (listener != null && motionInfoList.get(0) != null) {
            listener.onMotionChange(motionInfoList.size());
        }
        lessonMotionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(MotionInfo motionInfo) {

    }


    @Override
    public void onRetryClick() {
        loadMotionInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_lesson_motion_and_comment_layout;
    }
}
