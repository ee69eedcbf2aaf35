/*
 * Plays a lesson video in an IjkTextureView under an overlay with a seek bar, elapsed and total
 * time, and buttons for play/pause, favorite, share and back. Player callbacks refresh these
 * controls and post PlayerLocationChangedEvent whenever playback reaches a new second, which
 * LessonMotionFragment uses for highlighting. A LessonItemClickEvent starts or seeks playback at a
 * motion's startTime. The first start goes through play(position); later starts rebind the shared
 * IjkVideoPlayer instance to this view, seek and start, and isFirstPlay tracks which path applies.
 * The control bar hides 5 seconds after the last interaction.
 */
package com.calrano.oxygen.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavia.gles.videoplayer.IjkTextureView;
import com.gallavia.gles.videoplayer.IjkVideoPlayer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.bean.LessonInfo;
import com.calrano.oxygen.bean.MotionInfo;
import com.calrano.oxygen.manager.FavoriteManager;
import com.calrano.oxygen.manager.UmengManager;
import com.calrano.oxygen.utils.DialogUtils;
import com.calrano.oxygen.utils.SessionUtil;
import com.calrano.oxygen.utils.SystemUtil;
import com.calrano.oxygen.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.subscriptions.CompositeSubscription;

public class LessonPlayerFragment extends BaseArgFragment {
    /**
     * Handled by onLessonClickEvent; an event with a null motion is ignored.
     */
    public static class LessonItemClickEvent {//跟随player列表动作点击事件
        private MotionInfo motionInfo;

        public LessonItemClickEvent(MotionInfo motionInfo) {
            this.motionInfo = motionInfo;
        }
    }

    @BindView(R.id.og_lesson_view)
    public IjkTextureView og_lesson_view;
    @BindView(R.id.tv_preview_txt)
    public TextView tv_preview_txt;
    @BindView(R.id.iv_player_bg)
    public View iv_player_bg;
    @BindView(R.id.iv_player_bg_top)
    public View iv_player_bg_top;
    @BindView(R.id.rl_progress)
    public View rl_progress;
    @BindView(R.id.tv_curr_time)
    public TextView tv_curr_time;
    @BindView(R.id.tv_total_time)
    public TextView tv_total_time;
    @BindView(R.id.sb_progress)
    public SeekBar sb_progress;
    @BindView(R.id.iv_favorite)
    public ImageView iv_favorite;
    @BindView(R.id.iv_share)
    public ImageView iv_share;
    @BindView(R.id.iv_play)
    public ImageView iv_play;
    @BindView(R.id.rl_ctrl)
    public View rl_ctrl;
    @BindView(R.id.rootView)
    public View rootView;

    private LessonInfo lessonInfo;
    /**
     * Combined with the UTC zone set in initView, millisecond positions print as elapsed time; for
     * example, 83000 prints "01:23".
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
    /**
     * Chooses between play(position) for the first start and rebind, seek and start afterwards;
     * shared by the play button and motion clicks.
     */
    private boolean isFirstPlay = true;
    /**
     * Latest duration from onProgress, used to turn seek-bar percent into milliseconds; it stays 0
     * until the first progress callback.
     */
    private long duration;
    private boolean isSeekbarDrag = false;//拖动进度没放手不更新进度
    /**
     * Last accepted playback position, used as the resume point by the play button; completion
     * resets it to 0.
     */
    private long lastPosition;

    private Runnable dismissCtrlRun = () -> rl_ctrl.setVisibility(View.INVISIBLE);
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lesson_play, null);
        ButterKnife.bind(this, view);
        // The guard prevents a double registration if onCreateView runs again, since unregistering
        // only happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView();
        initData();
        return view;
    }

    private void initView() {
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        rl_progress.setVisibility(View.INVISIBLE);
        iv_player_bg.setVisibility(View.INVISIBLE);

        og_lesson_view.setVisibility(View.INVISIBLE);
        sb_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // -1 means the user made no change during the current drag, so releasing the bar
            // without moving it does not seek.
            int progress = -1;

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only changes made by the user are recorded, so setProgress calls from onProgress
                // never trigger a seek.
                if (b) {
                    progress = i;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekbarDrag = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeekbarDrag = false;
                if (progress >= 0) {
                    // Progress is read as a percent, matching the scaling in onProgress; for
                    // example, 25 with a duration of 200000 seeks to 50000 ms.
                    float seekTime = progress * 1.0f / 100 * duration;
                    og_lesson_view.seekTo(((long) seekTime));
                    dismissCtrl();
                }
                progress = -1;
            }
        });
        og_lesson_view.setPlayerListener(new IjkVideoPlayer.PlayerListener() {

            // Whole second of the last progress callback; it limits the position event to one per
            // second.
            private int lastSecond = -1;

            @Override
            public void onStarted() {
                rl_progress.setVisibility(View.VISIBLE);
                iv_player_bg.setVisibility(View.VISIBLE);
                og_lesson_view.setVisibility(View.VISIBLE);
                tv_preview_txt.setVisibility(View.GONE);
                iv_play.setImageResource(R.mipmap.og_icon_pause);
                dismissCtrl();
            }

            @Override
            public void onProgress(long currentPosition, long duration) {
                // Drops small backward jitter: after 10200, a report of 10000 is ignored, while a
                // jump back of 500 ms or more, such as a seek, is accepted.
                if (lastPosition > currentPosition && (lastPosition - currentPosition) < 500) {//忽略小幅回退的进度
                    return;
                }
                lastPosition = currentPosition;
                LessonPlayerFragment.this.duration = duration;
                String currTime = dateFormat.format(new Date(currentPosition));
                tv_curr_time.setText(currTime);

                String totalTime = dateFormat.format(new Date(duration));
                tv_total_time.setText(totalTime);
                if (!isSeekbarDrag) {
                    // Skipped during a drag so the thumb does not jump under the finger; for
                    // example, 30000 of 120000 gives 25.
                    sb_progress.setProgress((int) (currentPosition * 1.0f / duration * 100));
                }
                int temp = ((int) (currentPosition / 1000));
                // Positions 4100 and 4900 both fall in second 4, so only the first posts an event.
                if (temp != lastSecond) {//每秒更改选中item
                    EventBus.getDefault().post(new LessonMotionFragment.PlayerLocationChangedEvent(currentPosition));
                }
                lastSecond = temp;
            }

            @Override
            public void onStopped() {
                iv_play.setImageResource(R.mipmap.og_icon_play);
            }

            @Override
            public void onCompleted() {
                iv_play.setImageResource(R.mipmap.og_icon_play);
                og_lesson_view.setVisibility(View.INVISIBLE);
                // Resetting lastPosition makes the next play tap start from the beginning.
                lastPosition = 0;
            }

            @Override
            public void onPaused() {
                iv_play.setImageResource(R.mipmap.og_icon_play);
            }

            @Override
            public void onSizeChanged(int width, int height, int pixelRatio) {

            }

            @Override
            public void onError(String e) {
                iv_play.setImageResource(R.mipmap.og_icon_play);
                og_lesson_view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onBindChanged(String oldBind, String newBind) {

            }
        });
    }

    private void initData() {
        updateFavoriteState();
        og_lesson_view.setUrl(lessonInfo.getPathWithCacheParam(), "123");

        // The cover bitmap becomes the view's placeholder, and requestUpdate asks the player to
        // redraw it.
        Glide.with(App.getInstance()).asBitmap().load(lessonInfo.cover).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                og_lesson_view.setPlaceHolderImage(bitmap);
                og_lesson_view.getPlayer().requestUpdate();
            }
        });
    }

    public void updateFavoriteState() {
        boolean favorite = FavoriteManager.getInstance().isFavorite(lessonInfo.getMid());
        iv_favorite.setSelected(favorite);
    }

    @OnClick({R.id.rootView, R.id.iv_share, R.id.iv_play, R.id.iv_favorite, R.id.iv_back, R.id.rl_ctrl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rootView: {
                rl_ctrl.setVisibility(View.VISIBLE);
                dismissCtrl();
                break;
            }
            case R.id.iv_back: {
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            }
            case R.id.iv_favorite://收藏
                // Returns early when not logged in.
                if (!SessionUtil.isLogin(App.getInstance(), true)) {
                    return;
                }

                if (FavoriteManager.getInstance().isFavorite(lessonInfo.getMid())) {
                    FavoriteManager.getInstance().removeFavorite(new CompositeSubscription(), SessionUtil.getSession(App.getInstance()).getSig(), lessonInfo.getMid());

                } else {
                    FavoriteManager.getInstance().addFavorite(new CompositeSubscription(), SessionUtil.getSession(App.getInstance()).getSig(), lessonInfo.getMid());
                }
                break;
            case R.id.iv_play: {
                // Only warns; the play attempt below still runs.
                if (!SystemUtil.isNetworkReachable(App.getInstance())) {
                    ToastUtil.toast(App.getInstance(), "当前网络不可用");
                }

                // The first start resumes from lastPosition, which is 0 unless progress has
                // already been reported.
                if (isFirstPlay) {
                    isFirstPlay = false;
                    og_lesson_view.play(lastPosition);

                    UmengManager.get().onEvent("VideoPreview_CLICK");
                } else {
                    // Later taps toggle: a stopped or paused player is rebound to this view and
                    // resumed from lastPosition, and a playing one is paused.
                    IjkVideoPlayer player = IjkVideoPlayer.getInstance();
                    if (!player.isPlaying()) {
                        og_lesson_view.bindPlayer();
                        og_lesson_view.seekTo(lastPosition);
                        player.start();
                        UmengManager.get().onEvent("VideoPreview_CLICK");
                    } else {
                        player.pause();
                    }
                }
                break;
            }
            case R.id.iv_share: {
                DialogUtils.showShareDialog(getActivity(), lessonInfo);
                break;
            }
            case R.id.rl_ctrl: {//隐藏控制栏
                rl_ctrl.setVisibility(View.INVISIBLE);
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing on stop also resets the icon, because onPaused may not run before the view is
        // hidden.
        og_lesson_view.getPlayer().pause();
        iv_play.setImageResource(R.mipmap.og_icon_play);
    }

    private void dismissCtrl() {
        // Removing the callback before reposting restarts the 5-second timer on each interaction
        // instead of stacking hides.
        handler.removeCallbacks(dismissCtrlRun);
        handler.postDelayed(dismissCtrlRun, 5000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLessonClickEvent(LessonItemClickEvent event) {
        if (event.motionInfo == null) {
            return;
        }
        // Uses the same first-or-later branching as the play button, but seeks to the motion's
        // start; the later branch starts playback even if it is already playing.
        if (isFirstPlay) {
            isFirstPlay = false;
            og_lesson_view.play(event.motionInfo.startTime);

            UmengManager.get().onEvent("VideoPreview_CLICK");
        } else {
            og_lesson_view.bindPlayer();
            og_lesson_view.seekTo(event.motionInfo.startTime);
            IjkVideoPlayer.getInstance().start();
        }

        UmengManager.get().onEvent("ActionPreview_CLICK");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the view's player hookup after unregistering, so no further events reach this
        // instance.
        if (og_lesson_view != null) {
            og_lesson_view.release();
        }
    }

    public void reset() {//重置
    }
}
