/*
 * Shows one lesson comment as a header, with its replies in a paged list, and lets the user like,
 * reply, delete, report or copy comments and attach media to replies. onCreate reads the comment
 * from the launch extras, registers with the upload and comment-update managers, and fetches
 * replies through queryPostReply into `data`, the list the adapter renders. Replies go from the
 * keyboard fragment to onSendClick. That method either posts at once through sendNewComment or
 * queues a MyCommentSheet upload. The upload callbacks (onStart, onUploadProgress, onSuccess) then
 * drive placeholder rows until the post is sent. mCurrentComment holds the reply target between
 * the keyboard opening and the send, and uploadKeys limits some upload callbacks to sheets queued
 * from this screen.
 */
package com.calrano.oxygen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.adapter.LessonCommentDetailRecyclerAdapter;
import com.calrano.oxygen.anno.Adjust;
import com.calrano.oxygen.bean.KMenu;
import com.calrano.oxygen.bean.KSongComment;
import com.calrano.oxygen.bean.ResMetaInfo;
import com.calrano.oxygen.bean.UserInfo;
import com.calrano.oxygen.fragment.DJKeyboardMainFragment;
import com.calrano.oxygen.listener.CommentUpdateListener;
import com.calrano.oxygen.manager.CommentUpdateManager;
import com.calrano.oxygen.manager.LocalCommentUploadManager;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.BaseResp;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.other.GlideApp;
import com.calrano.oxygen.other.LikeAndHistoryHelper;
import com.calrano.oxygen.storage.db.sheets.MyCommentSheet;
import com.calrano.oxygen.utils.DJUtils;
import com.calrano.oxygen.utils.DialogUtils;
import com.calrano.oxygen.utils.DisplayUtil;
import com.calrano.oxygen.utils.GlideUtil;
import com.calrano.oxygen.utils.LogUtil;
import com.calrano.oxygen.utils.ParseUtils;
import com.calrano.oxygen.utils.SPUtils;
import com.calrano.oxygen.utils.SessionUtil;
import com.calrano.oxygen.utils.StringUtil;
import com.calrano.oxygen.utils.SystemUtil;
import com.calrano.oxygen.utils.TimeUtil;
import com.calrano.oxygen.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @descrition: 评论详情界面
 */
public class LessonCommentDetailActivity extends BaseSwipeBackActivity implements DJKeyboardMainFragment.SendClickListener, LocalCommentUploadManager.CommentUpLoadListener, CommentUpdateListener {
    /**
     * Request code for GIfAndImageActivity.open; onActivityResult reacts only to this code, and
     * reopens the reply keyboard when the viewer asks for it.
     */
    public static final int RESULT_CODE_OPEN_KEYBOARD = 2003;
    /**
     * Extra keys written by the two static open methods and read back in onCreate; the sub comment
     * and open flag are only present when launched through the four-argument open.
     */
    public static final String PARAM_LESSON_COMMENT = "PARAM_LESSON_COMMENT";
    public static final String PARAM_SUB_COMMENT = "PARAM_SUB_COMMENT";
    public static final String PARAM_OPEN = "PARAM_OPEN";
    @BindView(R.id.iv_back)
    @Adjust
    android.widget.ImageView iv_back;
    @BindView(R.id.tv_title)
    @Adjust
    TextView tv_title;
    @BindView(R.id.main_rv)
    RecyclerView mainRv;
    @BindView(R.id.digg_count_tv)
    TextView diggCountTv;
    @BindView(R.id.comment_count_tv)
    TextView commentCountTv;
    @BindView(R.id.user_icon_iv)
    ImageView userIconIv;
    @BindView(R.id.user_name_tv)
    TextView userNameTv;
    @BindView(R.id.user_sermon_tag_iv)
    ImageView userSermonTagIv;
    @BindView(R.id.create_time_tv)
    TextView createTimeTv;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.bar_tv_content)
    TextView bar_tv_content;
    @BindView(R.id.cdl_container)
    CoordinatorLayout cdl_container;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.iv_res_icon)
    ImageView iv_res_icon;
    @BindView(R.id.iv_long_pic_tag)
    ImageView iv_long_pic_tag;
    @BindView(R.id.iv_play_icon)
    ImageView iv_play_icon;
    @BindView(R.id.progress_percent)
    ProgressBar progress_percent;
    @BindView(R.id.rl_res_container)
    RelativeLayout rl_res_container;
    @BindView(R.id.iv_replay_icon)
    ImageView iv_replay_icon;
    /**
     * Backing list shared with the adapter, which receives this same reference in onCreate. It
     * mixes server replies with local placeholder rows whose commentSheet is set. Every change
     * here must be followed by an adapter notify call.
     */
    private List<KSongComment> data = new ArrayList<>();
    //本页交给addResTask的上传任务
    private Set<String> uploadKeys = new HashSet<>();
    private LessonCommentDetailRecyclerAdapter adapter;
    /**
     * Replaced by the server's post object after each successful query, so code comparing against
     * it by reference sees the newest instance.
     */
    private KSongComment mLessonComment;//课程评论
    private KSongComment mSubComment;//需要回复的评论信息
    DJKeyboardMainFragment emotionMainFragment;
    /**
     * Null until the user picks a target; onSendClick falls back to the sub comment or lesson
     * comment, and each send resets it to mLessonComment.
     */
    private KSongComment mCurrentComment;//当前评论Item
    /**
     * One-shot flag: onResume consumes it the first time, so returning to the screen does not pop
     * the keyboard again.
     */
    private boolean open;

    @Override
    public int getContentView() {
        return R.layout.dj_activity_audio_play_comment_detail;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLessonComment = (KSongComment) this.getIntentBundleSerializable(savedInstanceState, PARAM_LESSON_COMMENT);
        mSubComment = (KSongComment) this.getIntentBundleSerializable(savedInstanceState, PARAM_SUB_COMMENT);
        open = this.getIntentBundleBoolean(savedInstanceState, PARAM_OPEN, false);
        // Nearly every method dereferences mLessonComment, so without it the screen closes before
        // any listener is registered or request is made.
        if (mLessonComment == null) {
            ToastUtil.toast(App.getInstance(), "评论信息错误");
            finish();
            return;
        }
        // The listener key is this instance's identity hash as a string; onDestroy removes it with
        // the identical expression, so both must change together.
        LocalCommentUploadManager.getInstance().addListener(String.valueOf(System.identityHashCode(this)), this);
        // Registered before the adapter exists, which is why likeUpdate and deleteUpdate check
        // adapter for null.
        CommentUpdateManager.getInstance().registerListener(this);
        // The keyboard fragment must exist before any click handler below can call setHint or show
        // on it.
        initEmotionMainFragment();
        updateCommentInfo(mLessonComment);
        adapter = new LessonCommentDetailRecyclerAdapter(data);
        mainRv.setLayoutManager(new LinearLayoutManager(this));

        mainRv.setAdapter(adapter);
        adapter.setListener(new LessonCommentDetailRecyclerAdapter.OnClickListener() {
            @Override
            public void onViewClick(View view, KSongComment item) {
                // A selected view is treated as already handled: a liked counter is not liked
                // twice, and a selected upload label does not requeue.
                if (view.isSelected()) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.item_digg_count_tv:
                        likeSongComment(item);
                        break;
                    case R.id.tv_upload_progress:
                        // Re-adding the key lets onStart and onSuccess accept callbacks for this
                        // retried sheet before it is queued again.
                        uploadKeys.add(item.commentSheet.getUniqueKey());
                        LocalCommentUploadManager.getInstance().addResTask(item.commentSheet, App.getInstance());
                        break;
                }
            }

            @Override
            public void onItemClick(View view, KSongComment item) {
                if (DJUtils.isFastClick()) {
                    return;
                }
                if (!SessionUtil.isLogin(App.getInstance(), true)) {
                    return;
                }
                // Collapses the app bar at once through scrollToTop, then after 200 ms records the
                // reply target, shows the keyboard and scrolls the list to the tapped row.
                refreshLayout.closeHeaderOrFooter();
                mainRv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String hint = "评论：" + item.getUser().getNickname();
                        mCurrentComment = item;
                        emotionMainFragment.setHint(hint);
                        emotionMainFragment.show(getSupportFragmentManager(), "AudioPlayCommentDetailActivity");
                        smoothMoveToPosition(mainRv, data.indexOf(item));
                    }
                }, 200);
                scrollToTop();
            }

            @Override
            public void openUser(View view, UserInfo userInfo) {
                if (userInfo == null) {
                    return;
                }
                // Tapping one's own avatar does nothing; only other users' home pages are opened.
                if (userInfo.getUid().intValue() != SessionUtil.getUid(App.getInstance())) {
                    UserHomePageActivity.open(LessonCommentDetailActivity.this, userInfo.getUid().intValue());
                }
            }

            @Override
            public void deleteComment(final KSongComment songComment) {
                UserInfo userInfo = SessionUtil.getSession(LessonCommentDetailActivity.this);
                boolean isOwner = false;
                // Only the author of the reply gets the confirm dialog here, and isParent is false
                // because list rows are replies, so success removes the row instead of closing the
                // screen.
                if (userInfo != null && userInfo.getUid().equals(Integer.valueOf(songComment.getUid()))) {
                    isOwner = true;
                }
                if (isOwner) {
                    DialogUtils.showNormalDialog(LessonCommentDetailActivity.this, "确认删除当前评论？", "取消", "确认", songComment,
                            comment -> deleteSongComment(comment, false));
                }
            }

            @Override
            public void onCommentResClick(KSongComment songComment) {
                // The target is recorded even when there is no media, so a keyboard reopened later
                // from the viewer's result replies to this comment.
                mCurrentComment = songComment;
                if (songComment.media_content == null || songComment.media_content.size() == 0) {
                    return;
                }
                GIfAndImageActivity.open(LessonCommentDetailActivity.this, songComment, RESULT_CODE_OPEN_KEYBOARD);
            }

            @Override
            public void onItemLongClick(KSongComment comment) {
                showMenuDialog(comment);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // An id_max of 0 makes onNext clear the list and re-add local pending rows before
                // appending the first page.
                queryPostReply(0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Paging cursor: the last row's tid minus one, for example 5012 gives id_max 5011;
                // with an empty list it falls back to a full reload with 0.
                if (data != null && data.size() > 0) {
                    queryPostReply(data.get(data.size() - 1).getTid() - 1);
                } else {
                    queryPostReply(0);
                }
            }
        });
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        // When opened for a sub comment, its tid is the first id_max, so onNext neither clears
        // data nor adds local pending rows on that first load; a later pull to refresh does.
        queryPostReply(mSubComment == null ? 0 : mSubComment.getTid());
    }

    /**
     * Shows only the first media entry; the container is hidden when there is no media.
     */
    private void updateResInfo(KSongComment mLessonComment) {
        if (mLessonComment.media_content == null || mLessonComment.media_content.size() == 0) {
            rl_res_container.setVisibility(View.GONE);
            return;
        }
        rl_res_container.setVisibility(View.VISIBLE);
        final KSongComment.ResInfo resInfo = mLessonComment.media_content.get(0);
        // 视频
        if(resInfo.type.equals("video")){
            iv_play_icon.setVisibility(View.VISIBLE);
            iv_play_icon.setSelected(false);
            progress_percent.setVisibility(View.VISIBLE);
            progress_percent.setProgress(0);

            // For video, the cover is loaded as a raw Bitmap into a SimpleTarget so its pixel size
            // can set the container's layout size before display.
            Glide.with(App.getInstance())
                    .asBitmap() //必须
                    .load(resInfo.cover)
                    .skipMemoryCache(true) //不走内存
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            int width = resource.getWidth(); // 获取图片宽度
                            int height = resource.getHeight(); // 获取图片高度
                            // Ratio is width over height; a ratio of 1/3 or less counts as a long
                            // picture. For 300x1200 the ratio is 0.25, height becomes 368dp in px
                            // and width is that height times 0.25.
                            float ratio = width * 1.0f / height;
                            boolean islongPic = ratio <= 0.33333334f;
                            ViewGroup.LayoutParams layoutParams = rl_res_container.getLayoutParams();
                            if(islongPic){
                                layoutParams.height = DisplayUtil.dp2px(App.getInstance(),368);
                                layoutParams.width = (int) (layoutParams.height * ratio);
                            }else{
                                // Landscape covers span the screen width minus 84dp, with height
                                // from the ratio; 1920x1080 gives ratio about 1.78, so height is
                                // about width / 1.78. Portrait covers like 1080x1920 take 368dp
                                // height and 0.5625 of that as width.
                                if(width > height){
                                    layoutParams.width = DisplayUtil.getScreenWidth(App.getInstance()) - DisplayUtil.dp2px(App.getInstance(),84);
                                    layoutParams.height = (int) (layoutParams.width / ratio);
                                }else{
                                    layoutParams.height = DisplayUtil.dp2px(App.getInstance(),368);
                                    layoutParams.width = (int) (layoutParams.height * ratio);
                                }
                            }

                            // The image view gets exactly the container's computed size so the
                            // cover fills it.
                            rl_res_container.setLayoutParams(layoutParams);
                            ViewGroup.LayoutParams layoutParams1 = iv_res_icon.getLayoutParams();
                            layoutParams1.width = layoutParams.width;
                            layoutParams1.height = layoutParams.height;
                            iv_res_icon.setLayoutParams(layoutParams1);
                            iv_res_icon.setImageBitmap(resource);
                        }
                    });
        }else if(resInfo.type.equals("image")){
            iv_play_icon.setVisibility(View.INVISIBLE);
            progress_percent.setVisibility(View.INVISIBLE);
            // Images are sized by DJUtils from the declared resolution; the long-picture tag view
            // is passed so it can be handled there.
            DJUtils.loadPicWithResize(resInfo.url,iv_res_icon,iv_long_pic_tag,resInfo.resolution);
        }else {
            iv_play_icon.setVisibility(View.INVISIBLE);
            progress_percent.setVisibility(View.INVISIBLE);
            String url = resInfo.url;
            // For any other type the url is handed to loadGifWithResize with the resolution, then
            // requested again through GlideApp as a GIF into the same image view.
            DJUtils.loadGifWithResize(url,iv_res_icon,iv_long_pic_tag,resInfo.resolution);
            GlideApp.with(App.getInstance()).asGif().load(url).into(iv_res_icon);
        }


    }

    /**
     * Builds the long-press menu from two flags. The author of this comment gets Delete and Copy.
     * The author of the lesson comment, if not the comment's author, gets Delete, Report and Copy.
     * Everyone else, including logged-out users with userId 0, gets Report and Copy. Report has
     * four reason sub-entries.
     */
    private void showMenuDialog(final KSongComment songComment) {
        UserInfo session = SessionUtil.getSession(this);
        int userId = 0;
        if (session != null) {
            userId = session.getUid();
        }
        // Either the comment's author or the lesson comment's author may delete it;
        // deleteSongComment repeats the same check before calling the server.
        final boolean isCanDeleteAllComment = (userId == songComment.getUid() || userId == mLessonComment.getUid());
        final boolean isOwner = session != null && session.getUid().equals(songComment.getUid());
        KMenu report1 = new KMenu(R.id.menu_report_politics, "政治或色情内容", null);
        KMenu report2 = new KMenu(R.id.menu_report_persenal_attack, "人身攻击，辱骂类文字", null);
        KMenu report3 = new KMenu(R.id.menu_report_garbage_comment, "发布垃圾评论进行骚扰", null);
        KMenu report4 = new KMenu(R.id.menu_report_other, "其他", null);
        List<KMenu> menus = new ArrayList<>();
        menus.add(report1);
        menus.add(report2);
        menus.add(report3);
        menus.add(report4);
        List<KMenu> menuItems = new ArrayList<>();
        String menuName = "举报";
        if (isCanDeleteAllComment) {
            menuItems.add(new KMenu(R.id.menu_1, "删除", null));
            if (!isOwner) {
                menuItems.add(new KMenu(R.id.menu_2, menuName, menus));
            }
        } else {
            // Here menu_1 is either Delete with no sub entries or Report carrying the four
            // reasons, depending on ownership.
            menuName = isOwner ? "删除" : menuName;
            menuItems.add(new KMenu(R.id.menu_1, menuName, isOwner ? null : menus));
        }
        menuItems.add(new KMenu(R.id.menu_3, "复制", null));

        final boolean isCanDeleteAllMsg = isCanDeleteAllComment;
        final boolean isMsgOwn = isOwner;
        DialogUtils.showBottomMenuDialog(getActivity(), menuItems, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.menu_1:
                        // When menu_1 is Report, both flags are false and the click falls through
                        // silently; reasons arrive as their own ids below. isParent is true only
                        // when the comment is the current mLessonComment object itself, so
                        // deleting it closes the screen.
                        if (isMsgOwn || isCanDeleteAllMsg) {
                            DialogUtils.showNormalDialog(LessonCommentDetailActivity.this, "确认删除当前评论？", "取消", "确认", songComment,
                                    comment -> deleteSongComment(comment, mLessonComment == comment ? true : false));
                        }
                        break;
                    case R.id.menu_report_politics:
                        // Each preset reason string is sent as the report message; the free-text
                        // option goes through its own dialog first.
                        sendFeedBackToServer("政治或色情内容", songComment);
                        break;
                    case R.id.menu_report_persenal_attack:
                        sendFeedBackToServer("人身攻击.辱骂类文字", songComment);
                        break;
                    case R.id.menu_report_garbage_comment:
                        sendFeedBackToServer("发表垃圾评论进行骚扰", songComment);
                        break;
                    case R.id.menu_report_other:
                        showOtherReportDialog(songComment);
                        break;
                    case R.id.menu_3:
                        DJUtils.copyStr(LessonCommentDetailActivity.this, songComment.getContent());
                        ToastUtil.toast(LessonCommentDetailActivity.this, "复制成功");
                        break;
                }
            }
        });
    }

    /**
     * Moves the app bar up by its full measured height so it is collapsed; nothing changes if the
     * behavior is not an AppBarLayout.Behavior, and a zero offset results before the bar is
     * measured.
     */
    public void scrollToTop() {//打开键盘时收起顶部栏,列表滑动到顶部
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) app_bar_layout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset((int) -app_bar_layout.getMeasuredHeight());
        }
    }

    /**
     * 更新评论信息
     */
    private void updateCommentInfo(KSongComment songComment) {
        // Fills the header from a comment; called on start with the launch comment and again with
        // each server post.
        if (songComment == null) {
            return;
        }
        // A zero like count shows an empty label instead of "0".
        diggCountTv.setText(songComment.getLike() > 0 ? songComment.getLike() + "" : "");
        // 该评论点赞情况
        boolean like = (boolean) SPUtils.get(App.getInstance(), "leesson_like_" + songComment.getTid(), false);
        if (like) {
            diggCountTv.setSelected(like);
        } else {
            diggCountTv.setSelected(false);
        }
        if (songComment.getUser() != null) {
            GlideApp.with(this).load(songComment.getUser().getFace()).apply(GlideUtil.defaultRequestOption()).into(userIconIv);
        }
        if (songComment.getUser() != null) {
            userNameTv.setText(songComment.getUser().getNickname());
            // A non-empty author field adds the author badge at the end of the name.
            if (!TextUtils.isEmpty(songComment.getAuthor())) {
                userNameTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.dj_comment_author, 0);
            }
            userSermonTagIv.setVisibility(View.GONE);
        }
        createTimeTv.setText(TimeUtil.converTime(songComment.getTs()));
        contentTv.setText(songComment.getContent());
    }

    /**
     * 评论点赞
     *
     * @param songComment
     */
    private void likeSongComment(final KSongComment songComment) {
        // Silently skips when the comment is null or the network is unreachable; login, URL and
        // session checks follow, each ending the call early.
        if (songComment == null || !SystemUtil.isNetworkReachable(this, false)) {
            return;
        }
        if (!SessionUtil.isLogin(this, true)) {
            return;
        }
        String url = UrlManager.get().getUrlByKey("fittopic_like");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(this, "接口地址错误");
            return;
        }
        UserInfo userInfo = SessionUtil.getSession(this);
        if (userInfo == null) {
            return;
        }
        // The request runs on a new thread and results are handled on the main thread, so the view
        // updates inside the subscriber are allowed.
        Subscription subscription = NetClient.getApi().likeComment(url, userInfo.getSig(), songComment.getTid() + "")
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<BaseResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            ToastUtil.toast(LessonCommentDetailActivity.this, "网络访问错误");
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onNext(BaseResp baseResp) {
                        // Response code 118 takes its own path: it shows the server message,
                        // stores the liked flag and marks the view, but does not raise the count.
                        if (baseResp != null && baseResp.getCode() == 118) {
                            if (!TextUtils.isEmpty(baseResp.getErrmsg())) {
                                ToastUtil.toast(LessonCommentDetailActivity.this, baseResp.getErrmsg());
                            }
                            SPUtils.put(App.getInstance(), "leesson_like_" + songComment.getTid(), true);
                            // The header counter belongs to the lesson comment; any other comment
                            // is a list row, so the adapter refreshes it instead.
                            if (mLessonComment.getTid() == songComment.getTid()) {
                                diggCountTv.setSelected(true);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            CommentUpdateManager.getInstance().notifyCommentLike(songComment, null);
                            return;
                        }
                        if (baseResp != null && baseResp.isSuccess(getActivity())) {
                            SPUtils.put(App.getInstance(), "leesson_like_" + songComment.getTid(), true);
                            // Count is raised locally by one rather than reread from the server,
                            // e.g. 7 becomes 7 + 1 = 8 in the header label.
                            songComment.setLike(songComment.getLike() + 1);
                            if (mLessonComment.getTid() == songComment.getTid()) {
                                diggCountTv.setSelected(true);
                                diggCountTv.setText(songComment.getLike() + "");
                            } else {
                                adapter.notifyItem(songComment);
                            }
                            // Broadcasts the like so registered listeners, including this
                            // activity's likeUpdate, can refresh their copies.
                            CommentUpdateManager.getInstance().notifyCommentLike(songComment, null);
                        }
                    }
                });
        // Tracked in mSubscriptions, which the base class holds, alongside every other request
        // from this screen.
        mSubscriptions.add(subscription);
    }

    /**
     * 获取评论列表
     *
     * @param id_max 本地最大id
     */
    private void queryPostReply(final long id_max) {
        // Without network the refresh or load-more indicator is never finished by this call.
        if (!SystemUtil.isNetworkReachable(this, false)) {
            return;
        }
        String url = UrlManager.get().getUrlByKey("fittopic_post_reply");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(this, "接口地址错误");
            return;
        }
        Subscription subscription = NetClient.getApi().queryPostReply(url, mLessonComment.getTid() + "", id_max, 0L, 1)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.QueryPostReply>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            ToastUtil.toast(LessonCommentDetailActivity.this, "网络访问错误");
                            LogUtil.exception(e);
                        }
                        // Both indicators are finished on error so whichever of refresh or
                        // load-more started does not spin indefinitely.
                        refreshLayout.finishRefresh(100);
                        refreshLayout.finishLoadMore(100);
                    }

                    @Override
                    public void onNext(RespBody.QueryPostReply queryPostReply) {
                        // Finished before the success check, so a failed response still stops the
                        // indicators.
                        refreshLayout.finishRefresh(100);
                        refreshLayout.finishLoadMore(100);
                        if (queryPostReply != null && queryPostReply.isSuccess(getActivity())&&queryPostReply.getResult() != null) {
                            // Only a full reload clears the list; local pending uploads are then
                            // put back at the top before server rows are appended.
                            if (id_max == 0) {
                                data.clear();
                                addLocalCommentInfo();
                            }
                            if(queryPostReply.getResult().getPost()!=null){
                                // The server's post replaces the lesson comment, and the header
                                // and media are redrawn from it.
                                mLessonComment = queryPostReply.getResult().getPost();
                                updateCommentInfo(mLessonComment);
                                updateResInfo(mLessonComment);
                            }

                            commentCountTv.setText("" + queryPostReply.getResult().getTotal());
                            // Drops rows whose uid is 0; rows built by addLocalCommentInfo carry
                            // the session uid and are kept.
                            Iterator<KSongComment> iterator = data.iterator();
                            while (iterator.hasNext()) {
                                KSongComment songComment = iterator.next();
                                if (songComment.getUid() == 0) {
                                    iterator.remove();
                                }
                            }
                            List<KSongComment> tmpList = queryPostReply.getResult().getPosts();
                            if (tmpList != null && tmpList.size() > 0) {
                                // Pages are appended to data, while setComments receives only this
                                // latest page.
                                data.addAll(tmpList);
                                mLessonComment.setComments(tmpList);
                            } else if (tmpList != null && tmpList.size() == 0 && data.size() > 0) {
                                refreshLayout.setNoMoreData(true);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Puts the user's queued uploads for this thread at the top of the list; does nothing when
     * logged out.
     */
    private void addLocalCommentInfo() {
        UserInfo session = SessionUtil.getSession(getBaseContext());
        if (session == null) return;
        // Pending sheets are looked up by the sub comment's tid when one was given, otherwise by
        // the lesson comment's tid.
        String toTid = this.mSubComment != null ? this.mSubComment.getTid() + "" : this.mLessonComment.getTid() + "";
        List<MyCommentSheet> list = LocalCommentUploadManager.getInstance().getCommentByTid(toTid);
        for (MyCommentSheet commentSheet : list) {
            // Sheets with status 4 are not shown.
            if (commentSheet.getStatus().intValue() == 4) continue;
            KSongComment comment = new KSongComment();
            comment.commentSheet = commentSheet;
            comment.setUser(session);
            comment.setUid(session.getUid());
            // Each insert goes to index 0, so the order reverses: sheets A, B, C end up listed as
            // C, B, A.
            data.add(0, comment);
        }
    }


    /**
     * 删除评论
     *
     * @param songComment
     */
    private void deleteSongComment(final KSongComment songComment, final boolean isParent) {
        if (songComment == null || !SystemUtil.isNetworkReachable(this, false)) {
            return;
        }
        if (!SessionUtil.isLogin(this, true)) {
            return;
        }
        String url = UrlManager.get().getUrlByKey("fittopic_del");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(this, "接口地址错误");
            return;
        }
        UserInfo userInfo = SessionUtil.getSession(this);
        if (userInfo == null) {
            return;
        }
        // Same permission rule as the menu: the viewer must be the reply's author or the lesson
        // comment's author, otherwise no request is made.
        if (!userInfo.getUid().equals(songComment.getUid()) && !userInfo.getUid().equals(mLessonComment.getUid())) {
            return;
        }


        Subscription subscription = NetClient.getApi().deleteComment(url, userInfo.getSig(), songComment.getTid() + "")
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<BaseResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            ToastUtil.toast(LessonCommentDetailActivity.this, "网络访问错误");
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onNext(BaseResp baseResp) {
                        if (baseResp != null && baseResp.isSuccess(getActivity())) {
                            // Deleting the lesson comment itself broadcasts the deletion and
                            // closes the screen, since nothing remains to show.
                            if (isParent) {
                                CommentUpdateManager.getInstance().notifyCommentDelete(mLessonComment, null);
                                finish();
                                return;
                            }
                            if (data != null && data.size() > 0) {
                                adapter.removeItem(songComment);
                                // The count is parsed back from the label and lowered by one, e.g.
                                // "12" becomes "11"; the stored reply count and comment list are
                                // updated to match.
                                int count = ParseUtils.parseInt(commentCountTv.getText().toString());
                                commentCountTv.setText("" + (count - 1));
                                if (mLessonComment == null) return;
                                mLessonComment.setReply(mLessonComment.getReply() - 1);
                                mLessonComment.setComments(data);
                                CommentUpdateManager.getInstance().notifyCommentDelete(songComment, null);
                            }
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }


    /**
     * 增加一条新的评论
     *
     * @param content
     */
    private void sendNewComment(String content, final String toTid, ResMetaInfo metaInfo) {
        if (!SystemUtil.isNetworkReachable(this, false)) {
            return;
        }
        if (!SessionUtil.isLogin(this, true)) {
            return;
        }
        String url = UrlManager.get().getUrlByKey("fittopic_new_comment");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(this, "接口地址错误");
            return;
        }
        UserInfo userInfo = SessionUtil.getSession(this);
        if (userInfo == null) {
            return;
        }
        DialogUtils.showLoadingDialog(this);
        // An empty string is sent for the resource id when there is no attached media.
        Subscription subscription = NetClient.getApi().sendNewComment(url, userInfo.getSig(), content,
                mLessonComment.getSid(), toTid + "", metaInfo == null ? "" : metaInfo.getRid() + "").observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.SendNewComment>() {
                    @Override
                    public void onCompleted() {
                        DialogUtils.hideLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUtils.hideLoadingDialog();
                        if (e != null) {
                            ToastUtil.toast(LessonCommentDetailActivity.this, "网络访问错误");
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onNext(RespBody.SendNewComment sendNewComment) {
                        DialogUtils.hideLoadingDialog();
                        if (sendNewComment != null && sendNewComment.isSuccess(getActivity())) {
                            ToastUtil.toast(LessonCommentDetailActivity.this, "评论成功");
                            if (sendNewComment.getResult() != null && sendNewComment.getResult().media_content != null && sendNewComment.getResult().media_content.size() > 0) {
                                // The server's media url and cover are replaced with the local
                                // file path, so the new row shows the file already on the device.
                                sendNewComment.getResult().media_content.get(0).url = metaInfo.getPath();
                                sendNewComment.getResult().media_content.get(0).cover = metaInfo.getPath();
                            }
                            if (sendNewComment.getResult() != null) {
                                // The new reply goes to the top and the list scrolls there; the
                                // count label is then shown from the lesson comment's reply count.
                                data.add(0, sendNewComment.getResult());
                                adapter.notifyDataSetChanged();
                                mainRv.smoothScrollToPosition(0);
                                mLessonComment.setReply(mLessonComment.getReply() + 1);
                                commentCountTv.setText("" + mLessonComment.getReply());
                                // Attached media is added to history unless it is a local video.
                                if (metaInfo != null && metaInfo.getType() != ResMetaInfo.TYPE_LOCAL_VIDEO) {
                                    LikeAndHistoryHelper.getInstance().addHistory(metaInfo);
                                }
                                CommentUpdateManager.getInstance().notifyCommentCreate(sendNewComment.getResult(), null);
                            }
                            if (!TextUtils.isEmpty(toTid)) {
                                // Records under "COMMENT_REPLY_" plus the target tid that a reply
                                // was sent.
                                SPUtils.put(App.getInstance(), "COMMENT_REPLY_" + toTid, true);
                            }
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * 其他举报内容
     */
    private void showOtherReportDialog(final KSongComment comment) {
        // The positive button is created with a null listener, and the real one is attached in
        // onShow, so the dialog stays open when validation fails.
        View view = LinearLayout.inflate(this, R.layout.dj_base_dialog_edittext, null);
        final EditText reportEditText = view.findViewById(R.id.dialog_et);
        reportEditText.setHint("输入举报内容...");
        final AlertDialog renameDialog = new AlertDialog.Builder(this).setView(view)
                .setTitle("请输入举报内容").setPositiveButton("确认", null).setNegativeButton("取消", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // On dismiss the soft keyboard is toggled, pairing with the visible input
                        // state requested for the dialog window.
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                }).create();
        renameDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                final Button neutralButton = renameDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (neutralButton != null) {
                    neutralButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String content = reportEditText.getText().toString();
                            if (TextUtils.isEmpty(content)) {
                                ToastUtil.toast(LessonCommentDetailActivity.this, "举报内容不能为空");
                            } else if (content.length() + StringUtil.getChineseCount(content) > 255) {
                                ToastUtil.toast(LessonCommentDetailActivity.this, "举报内容过长");
                            } else {
                                sendFeedBackToServer(content, comment);
                                renameDialog.dismiss();
                            }
                        }
                    });
                }
            }
        });
        // Set before show so the keyboard opens with the dialog.
        renameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        renameDialog.show();
        // Styled after show because AlertDialog buttons are only available once the dialog has
        // been shown.
        renameDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_FF1E1F20));
        renameDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(14);
        renameDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_FF1E1F20));
        renameDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(14);
    }

    /**
     * 举报帖子
     *
     * @param msg
     */
    public void sendFeedBackToServer(String msg, KSongComment songComment) {
        if (!SystemUtil.isNetworkReachable(this, false)) {
            return;
        }
        // The report is filed against the comment author's uid with the message; the comment's tid
        // is not sent.
        if (songComment == null || TextUtils.isEmpty(songComment.getUid() + "")) {
            return;
        }
        if (!SessionUtil.isLogin(this, true)) {
            return;
        }
        String url = UrlManager.get().getUrlByKey("feedback_report");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        UserInfo userInfo = SessionUtil.getSession(this);
        if (userInfo == null || TextUtils.isEmpty(userInfo.getSig())) {
            return;
        }
        Subscription subscription = NetClient.getApi().report(url, songComment.getUid() + "", msg, userInfo.getSig())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<BaseResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            ToastUtil.toast(getActivity(), "网络访问错误");
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onNext(BaseResp baseResp) {
                        // Only success is shown to the user; a failed response shows nothing here.
                        if (baseResp.isSuccess(LessonCommentDetailActivity.this)) {
                            ToastUtil.toast(getActivity(), "举报成功");
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the viewer's result: when it asks for the keyboard and returns a comment with a
        // user, like state is synced and the keyboard reopens after 200 ms. The reply target stays
        // whatever mCurrentComment holds, which onCommentResClick sets before opening the viewer.
        if (requestCode == RESULT_CODE_OPEN_KEYBOARD && resultCode == RESULT_OK && data != null) {
            boolean openKey = data.getBooleanExtra("PARAM_SONG_SHOW_KEYBOARD", false);
            final KSongComment songComment = (KSongComment) data.getSerializableExtra("param_song_comment");
            if (openKey && songComment != null && songComment.getUser() != null) {
                dealZanInfo(songComment);
                refreshLayout.closeHeaderOrFooter();
                mainRv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        emotionMainFragment.setHint("评论" + songComment.getUser().getNickname());
                        emotionMainFragment.show(getSupportFragmentManager(), "AudioPlayCommentDetailActivity");
                    }
                }, 200);
            }
        }
    }

    /**
     * Syncs the returned comment's like state into the header when it is the lesson comment,
     * otherwise into its list row.
     */
    private void dealZanInfo(KSongComment songComment) {
        if (mLessonComment.getTid() == songComment.getTid()) {
            diggCountTv.setSelected((boolean) SPUtils.get(App.getInstance(), "leesson_like_" + songComment.getTid(), false));
            diggCountTv.setText("" + songComment.getLike());
        } else {
            adapter.notifyItem(songComment);
        }
    }

    /**
     * Long press on any of these header views opens the menu for the lesson comment itself, so its
     * Delete passes isParent true. Returning true consumes the event.
     */
    @OnLongClick({2131230804, 2131230867, 2131231025})
    public boolean onLongClick(View view) {
        showMenuDialog(mLessonComment);
        return true;
    }

    @Override
    @OnClick({2131231650, 2131230893, 2131230867, 2131231015, 2131231023, 2131231025, 2131230828, 2131230977})
    public void onClick(View v) {
        // Rapid repeated taps on the same view are ignored.
        if (DJUtils.isFastDoubleClick(v)) return;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bar_tv_content:
                if (!SessionUtil.isLogin(App.getInstance(), true)) {
                    return;
                }
                refreshLayout.closeHeaderOrFooter();
                // The general input bar does not change mCurrentComment, so the reply goes to the
                // current target, or to the fallback in onSendClick when none is set.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        emotionMainFragment.setHint("发表你的课程感受");
                        emotionMainFragment.show(getSupportFragmentManager(), "AudioPlayCommentDetailActivity");
                    }
                }, 200);
                break;
            case R.id.content_tv:
                if (!SessionUtil.isLogin(App.getInstance(), true)) {
                    return;
                }
                refreshLayout.closeHeaderOrFooter();
                String hint;
                if (mLessonComment != null && mLessonComment.getUser() != null && !TextUtils.isEmpty(mLessonComment.getUser().getNickname())) {
                    hint = "评论：" + mLessonComment.getUser().getNickname();
                } else {
                    hint = "发表你的课程感受";
                }
                emotionMainFragment.setHint(hint);
                emotionMainFragment.show(getSupportFragmentManager(), "AudioPlayCommentDetailActivity");
                // Tapping the header text makes the lesson comment the reply target, with its
                // author's nickname as the hint when known.
                mCurrentComment = mLessonComment;
                break;
            case R.id.digg_count_tv:
                // A selected counter means already liked locally, so the request is skipped.
                if (!diggCountTv.isSelected()) {
                    likeSongComment(mLessonComment);
                }
                break;
            case R.id.iv_res_icon:
                GIfAndImageActivity.open(this, mLessonComment, RESULT_CODE_OPEN_KEYBOARD);
                break;
            case R.id.userinfo_ll:
                if (mLessonComment.getUser() == null) {
                    ToastUtil.toast(getApplicationContext(), "当前用户不存在...");
                    return;
                }
                if (mLessonComment.getUser().getUid().intValue() != SessionUtil.getUid(App.getInstance())) {
                    UserHomePageActivity.open(LessonCommentDetailActivity.this, mLessonComment.getUser().getUid().intValue());
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the keyboard once when launched with the open flag and a sub comment.
        // mCurrentComment is normally still null, so onSendClick targets the sub comment.
        if (open && mSubComment != null) {
            open = false;
            String hint = "评论：" + mSubComment.getUser().getNickname();
            emotionMainFragment.setHint(hint);
            emotionMainFragment.show(getSupportFragmentManager(), "AudioPlayCommentDetailActivity");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same identity-hash key as onCreate; the update listener is unregistered too, so
        // the managers stop calling back into this instance.
        LocalCommentUploadManager.getInstance().removeListener(String.valueOf(System.identityHashCode(this)));
        CommentUpdateManager.getInstance().unRegisterListener(this);
    }

    public static void open(Activity activity, KSongComment songComment) {
        Intent intent = new Intent(activity, LessonCommentDetailActivity.class);
        intent.putExtra(PARAM_LESSON_COMMENT, songComment);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen for a parent comment, optionally focused on a sub comment, and can request
     * the keyboard on first resume.
     */
    public static void open(Activity activity, KSongComment parentComment, KSongComment subComment, boolean open) {
        Intent intent = new Intent(activity, LessonCommentDetailActivity.class);
        intent.putExtra(PARAM_LESSON_COMMENT, parentComment);
        intent.putExtra(PARAM_SUB_COMMENT, subComment);
        intent.putExtra(PARAM_OPEN, open);
        activity.startActivity(intent);
    }


    public void initEmotionMainFragment() {
        //构建评论键盘
        emotionMainFragment = new DJKeyboardMainFragment();
        // Showing as a dialog lets each show call with the fragment manager pop the keyboard over
        // the screen.
        emotionMainFragment.setShowsDialog(true);
        emotionMainFragment.setListener(this);
        emotionMainFragment.hideVideoMenu();
    }

    @Override
    public void onSendClick(String content, final ResMetaInfo metaInfo) {
        // Falls back to the sub comment, or to the lesson comment when there is none.
        if (mCurrentComment == null) {
            mCurrentComment = mSubComment == null ? mLessonComment : mSubComment;
        }
        // A resource id of 0 or less means the media has not been uploaded yet.
        if (metaInfo != null && metaInfo.getRid() <= 0) {
            //资源尚未上传
            MyCommentSheet localInfo = LocalCommentUploadManager.getInstance().getCommentInfoByMd5(metaInfo.getMd5());
            // A finished upload with the same md5 is reused, so the reply posts at once without
            // uploading again.
            if (localInfo != null && localInfo.getRid() > 0) {
                metaInfo.setRid(localInfo.getRid());
                sendNewComment(content, "" + mCurrentComment.getTid(), metaInfo);
                mCurrentComment = mLessonComment;
                emotionMainFragment.justSetHint("");
            } else {
                // Otherwise a sheet is built and queued; the post itself happens later in
                // onSuccess from the sheet's content, target tid and resource id.
                MyCommentSheet commentSheet = new MyCommentSheet();
                commentSheet.setSid(mLessonComment.getSid());
                commentSheet.setToTid(mCurrentComment.getTid() + "");
                commentSheet.setTime(metaInfo.getTime());
                commentSheet.setContent(content);
                commentSheet.setFormat(metaInfo.getFormat());
                commentSheet.setMd5(metaInfo.getMd5());
                commentSheet.setSize(metaInfo.getSize());
                commentSheet.setFormat(metaInfo.getFormat());
                commentSheet.setPath(metaInfo.getPath());
                commentSheet.setType(metaInfo.getType());
                commentSheet.setVideoPath(metaInfo.getVideoPath());
                // The key must be recorded before queuing so onStart and onSuccess accept this
                // sheet's callbacks.
                uploadKeys.add(commentSheet.getUniqueKey());
                LocalCommentUploadManager.getInstance().addResTask(commentSheet, App.getInstance());
                mCurrentComment = mLessonComment;
            }
        } else {
            // Text-only replies, or media already uploaded, post immediately; the target then
            // resets to the lesson comment and the hint clears.
            sendNewComment(content, "" + mCurrentComment.getTid(), metaInfo);
            mCurrentComment = mLessonComment;
            emotionMainFragment.justSetHint("");
        }
    }

    @Override
    public void onOpen() {
        // Swipe-back is off while the keyboard is open and restored in onClose.
        setSwipeBackEnable(false);
    }

    @Override
    public void onClose() {
        setSwipeBackEnable(true);
    }

    @Override
    public void onStart(MyCommentSheet commentSheet) {
        // Only sheets this screen queued are handled.
        if (!uploadKeys.contains(commentSheet.getUniqueKey())) return;
        boolean isExist = false;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).commentSheet != null && Objects.equals(data.get(i).commentSheet.getId(), commentSheet.getId())) {
                data.get(i).commentSheet.setStatus(commentSheet.getStatus());
                adapter.notifyItemChanged(i);
                isExist = true;
                break;
            }
        }
        // A sheet not yet listed becomes a new top row carrying the session user.
        if (!isExist) {
            KSongComment comment = new KSongComment();
            comment.commentSheet = commentSheet;
            comment.setUser(SessionUtil.getSession(getBaseContext()));
            data.add(0, comment);
            adapter.notifyItemInserted(0);
        }
    }

    @Override
    public void onFail(MyCommentSheet commentSheet, String msg) {
        // Updates the status of a matching row without the uploadKeys check; only sheets already
        // in the list can change.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).commentSheet != null && Objects.equals(data.get(i).commentSheet.getId(), commentSheet.getId())) {
                data.get(i).commentSheet.setStatus(commentSheet.getStatus());
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onUploadProgress(MyCommentSheet commentSheet, int precent) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).commentSheet != null && Objects.equals(data.get(i).commentSheet.getId(), commentSheet.getId())) {
                data.get(i).commentSheet.setStatus(commentSheet.getStatus());
                data.get(i).commentSheet.uploadProgress = commentSheet.uploadProgress;
                data.get(i).commentSheet.setEstimatedTime(commentSheet.getEstimatedTime());
                // Progress goes through notifyProgress with the updated sheet instead of a full
                // item rebind.
                adapter.notifyProgress(data.get(i).commentSheet);
                break;
            }
        }
    }

    @Override
    public void onSuccess(MyCommentSheet commentSheet) {
        // Removes the placeholder row and its adapter key, then posts the reply with the resource
        // id the upload obtained.
        if (!uploadKeys.contains(commentSheet.getUniqueKey())) return;
        int index = -1;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).commentSheet != null && Objects.equals(data.get(i).commentSheet.getId(), commentSheet.getId())) {
                data.remove(i);
                index = i;
                break;
            }
        }
        adapter.removKey(commentSheet);
        if (index >= 0) adapter.notifyItemRemoved(index);

        // setRid returns the ResMetaInfo, so the chained object carries type, local path and
        // resource id into sendNewComment.
        sendNewComment(commentSheet.getContent(), commentSheet.getToTid(),
                new ResMetaInfo(commentSheet.getType(), commentSheet.getPath()).setRid(commentSheet.getRid()));
    }

    @Override
    public void onAuditFailed(MyCommentSheet commentSheet, String errMsg) {
        // On a failed audit, the placeholder row and its adapter key are removed and the server's
        // message is shown.
        int index = -1;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).commentSheet != null && Objects.equals(data.get(i).commentSheet.getId(), commentSheet.getId())) {
                data.remove(i);
                index = i;
                break;
            }
        }
        adapter.removKey(commentSheet);
        if (index >= 0) adapter.notifyItemRemoved(index);
        ToastUtil.toast(App.getInstance(), errMsg);
    }

    @Override
    public void likeUpdate(KSongComment comment) {
        //添加喜欢监听
        if (comment == null || adapter == null) return;
        adapter.notifyItem(comment);
    }

    @Override
    public void deleteUpdate(KSongComment comment) {
        //删除评论监听
        if (comment == null || adapter == null) return;
        // Removes the deleted comment's row from the adapter.
        adapter.removeItem(comment);
    }

    /**
     * Does nothing here; replies sent from this screen are already inserted by sendNewComment.
     */
    @Override
    public void createUpdate(KSongComment comment) {
        //添加评论监听

    }
}
