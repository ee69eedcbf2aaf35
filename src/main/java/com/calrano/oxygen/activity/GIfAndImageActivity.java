/*
 * Shows the first media item of a comment passed in the launching intent, as a still image or an
 * animated GIF, and lets the user like, reply to, favorite, download, delete or report it.
 * onCreate stores the comment and its first resource in fields that initView, the click handler
 * and both network calls read. The liked state is kept per comment id in preferences, and a
 * successful like or delete is passed on through CommentUpdateManager. A reply is not posted here:
 * the screen hands the comment back to its caller as a result. Download callbacks arrive through
 * the progress listener, and a drag-out gesture on the photo view closes the screen.
 */
package com.calrano.oxygen.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.bean.KMenu;
import com.calrano.oxygen.bean.KSongComment;
import com.calrano.oxygen.bean.ResMetaInfo;
import com.calrano.oxygen.bean.UserInfo;
import com.calrano.oxygen.listener.OnFileDownloadProgressListener;
import com.calrano.oxygen.manager.CommentUpdateManager;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.BaseResp;
import com.calrano.oxygen.other.GlideApp;
import com.calrano.oxygen.other.LikeAndHistoryHelper;
import com.calrano.oxygen.utils.CheckUtil;
import com.calrano.oxygen.utils.DJUtils;
import com.calrano.oxygen.utils.DialogUtils;
import com.calrano.oxygen.utils.DisplayUtil;
import com.calrano.oxygen.utils.FileUtil;
import com.calrano.oxygen.utils.LogUtil;
import com.calrano.oxygen.utils.MD5Util;
import com.calrano.oxygen.utils.SPUtils;
import com.calrano.oxygen.utils.SessionUtil;
import com.calrano.oxygen.utils.SystemUtil;
import com.calrano.oxygen.utils.ToastUtil;
import com.calrano.oxygen.view.BigView;
import com.calrano.oxygen.view.DragPhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 查看评论图片界面
 *
 */
public class GIfAndImageActivity extends BaseSwipeBackActivity implements OnFileDownloadProgressListener, DragPhotoView.OnExitListener {

    /**
     * Result extra: reply puts true under this key so the caller knows to open its keyboard.
     */
    public static final String PARAM_SONG_SHOW_KEYBOARD = "PARAM_SONG_SHOW_KEYBOARD";
    /**
     * Extra key for the serialized comment, used both in the launching intent and in the reply
     * result.
     */
    public static final String PARAM_SONG_COMMENT = "param_song_comment";

    /**
     * Used only for tall images, where width/height is at most 0.5625.
     */
    @BindView(R.id.bv_show)
    BigView bv_show;
    /**
     * Shows wider images and every GIF, and reports the drag-to-exit gesture.
     */
    @BindView(R.id.iv_show)
    DragPhotoView iv_show;
    @BindView(R.id.rl_bottom_container)
    RelativeLayout rl_bottom_container;
    @BindView(R.id.iv_zan)
    ImageView iv_zan;
    @BindView(R.id.tv_zan_count)
    TextView tv_zan_count;
    @BindView(R.id.tv_reply_count)
    TextView tv_reply_count;
    @BindView(R.id.iv_add_favorite)
    ImageView iv_add_favorite;
    @BindView(R.id.iv_download)
    ImageView iv_download;
    @BindView(R.id.iv_option_menu)
    ImageView iv_option_menu;
    /**
     * Hidden and shown together with the bottom bar when the option menu button is toggled.
     */
    @BindView(R.id.v_touch_bg)
    View v_touch_bg;
    @BindView(R.id.v_touch_bottom)
    View v_touch_bottom;
    /**
     * First entry of the comment's media_content, set in onCreate before initView; every handler
     * reads it.
     */
    private KSongComment.ResInfo resInfo;
    private KSongComment songComment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        songComment = (KSongComment) getIntent().getSerializableExtra(PARAM_SONG_COMMENT);
        // Null, missing or empty media lists end the screen here, so get(0) below cannot fail and
        // initView never runs without a resource.
        if (songComment == null || songComment.media_content == null || songComment.media_content.size() == 0) {
            ToastUtil.toast(App.getInstance(), "评论视频内容为空");
            finish();
            return;
        }
        resInfo = songComment.media_content.get(0);
        initView();
    }


    private void initView() {
        // Any type other than "image" is loaded as a GIF.
        if (resInfo.type.equals("image")) {
            String url = resInfo.url;
            Glide.with(App.getInstance()).asBitmap().load(url).skipMemoryCache(true)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            boolean bigPic;

                            // Example: 1080x2400 gives 0.45 and 1080x1920 gives exactly 0.5625,
                            // both counted as big; 1080x1080 gives 1.0, a small picture.
                            float rate = bitmap.getWidth() * 1.0f / bitmap.getHeight();
//大图判定值
                            if (rate <= 0.5625f) {
                                //大图
                                bigPic = true;
                            } else {
//小图
                                bigPic = false;
                            }
                            if (bigPic) {
                                iv_show.setVisibility(View.INVISIBLE);
                                bv_show.setVisibility(View.VISIBLE);
                                bv_show.setImage(bitmap);
                            } else {
                                iv_show.setVisibility(View.VISIBLE);
                                bv_show.setVisibility(View.INVISIBLE);

                                // The cast requires the view's parent to be a RelativeLayout.
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_show.getLayoutParams();
                                layoutParams.height = DisplayUtil.getScreenHeight(App.getInstance());
                                // Height is pinned to the screen height and width follows the
                                // ratio: a 2000-pixel-high screen and a rate of 1.0 give a width
                                // of 2000, wider than most screens.
                                layoutParams.width = (int) (layoutParams.height * rate);
                                iv_show.setLayoutParams(layoutParams);
                                iv_show.setImageDrawable(new BitmapDrawable(bitmap));
                            }
                        }
                    });

        } else {
            // The GIF branch always uses iv_show, so the big view is hidden up front.
            bv_show.setVisibility(View.INVISIBLE);
            String path = resInfo.url;
            Glide.with(App.getInstance()).asGif().load(path).skipMemoryCache(true)
                    .into(new SimpleTarget<GifDrawable>() {
                        @Override
                        public void onResourceReady(GifDrawable drawable, Transition<? super GifDrawable> transition) {
                            // The size ratio is taken from the first frame only.
                            float rate = drawable.getFirstFrame().getWidth() * 1.0f / drawable.getFirstFrame().getHeight();

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_show.getLayoutParams();
                            layoutParams.height = DisplayUtil.getScreenHeight(App.getInstance());
                            layoutParams.width = (int) (layoutParams.height * rate);
                            iv_show.setLayoutParams(layoutParams);
                            // The first frame is shown as a still placeholder, then the second
                            // request loads the animated GIF into the same view.
                            iv_show.setImageDrawable(new BitmapDrawable(drawable.getFirstFrame()));
                            GlideApp.with(App.getInstance()).asGif().load(path).into(iv_show);
                        }
                    });
        }

        // Like and reply counts are filled in at once, without waiting for the image to load.
        updateZan();
        // A count of zero shows as empty text, not "0".
        tv_reply_count.setText(songComment.getReply() > 0 ? songComment.getReply() + "" : "");
        boolean isAddeds;
        // With no session the favorite button stays unselected, whatever the helper holds.
        if (SessionUtil.getSession(App.getInstance()) == null) {
            isAddeds = false;
        } else {
            isAddeds = LikeAndHistoryHelper.getInstance().containsInLike(resInfo.rid);
        }
        iv_add_favorite.setSelected(isAddeds);
        iv_show.enable();
        iv_show.setOnExitListener(this);
    }

    /**
     * Reads the flag that likeSongComment writes under "leesson_like_" plus the topic id, default
     * false, so a like shows as selected on every later opening of the same comment.
     */
    private void updateZan() {
        boolean zan_select = (boolean) SPUtils.get(App.getInstance() , "leesson_like_" + songComment.getTid() ,false) ;
        iv_zan.setSelected(zan_select);
        tv_zan_count.setSelected(zan_select);
        tv_zan_count.setText(songComment.getLike() > 0 ? songComment.getLike() + "" : "");
    }

    @OnClick({R.id.app_res_image_close, R.id.app_res_image_more, R.id.ll_user_zan,
            R.id.ll_user_reply, R.id.iv_add_favorite, R.id.iv_download, R.id.iv_option_menu})
    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped for every button in this handler.
        if (DJUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.app_res_image_close) {
//关闭
            finish();

        } else if (v.getId() == R.id.app_res_image_more) {
//更多信息，举报，删除
            if (!SessionUtil.isLogin(App.getInstance(), true)) {
                return;
            }
            showMenuDialog(songComment);
        } else if (v.getId() == R.id.iv_option_menu) {
            // First tap selects the button and hides the bottom bar and both touch views; a second
            // tap brings them back.
            iv_option_menu.setSelected(!iv_option_menu.isSelected());
            rl_bottom_container.setVisibility(iv_option_menu.isSelected() ? View.INVISIBLE : View.VISIBLE);
            v_touch_bottom.setVisibility(iv_option_menu.isSelected() ?
                    View.INVISIBLE : View.VISIBLE);
            v_touch_bg.setVisibility(iv_option_menu.isSelected() ?
                    View.INVISIBLE : View.VISIBLE);
        } else if (v.getId() == R.id.ll_user_zan) {
//点赞
            if (!SessionUtil.isLogin(App.getInstance(), true)) {
                return;
            }

            // Already liked, judged by the selected state, so no second request is sent.
            if (iv_zan.isSelected()) {
                return;
            }
            likeSongComment();
        } else if (v.getId() == R.id.ll_user_reply) {
//回复
            if (!SessionUtil.isLogin(App.getInstance(), true)) {
                return;
            }
            // The comment and the keyboard flag go back to the caller, which does the replying.
            Intent intentResult = new Intent();
            intentResult.putExtra(PARAM_SONG_SHOW_KEYBOARD, true);
            intentResult.putExtra(PARAM_SONG_COMMENT, songComment);
            setResult(RESULT_OK, intentResult);
            finish();
        } else if (v.getId() == R.id.iv_add_favorite) {
//添加到收藏表情
            if (!SessionUtil.isLogin(App.getInstance(), true)) {
                return;
            }
            // Duplicate check relies on the selected state set in initView or just below.
            if (iv_add_favorite.isSelected()) {
                ToastUtil.toast(App.getInstance(), "该表情已添加过，请勿重复添加");
                return;
            }
            // Selected before adding, so further taps land in the duplicate branch above.
            iv_add_favorite.setSelected(true);

            // Type "gif" is saved as a network GIF; any other type as a network picture.
            LikeAndHistoryHelper.getInstance().addLike(new ResMetaInfo(resInfo.type.equals("gif") ? ResMetaInfo.TYPE_NET_GIF : ResMetaInfo.TYPE_NET_PIC, resInfo.url).setRid(resInfo.rid));
            ToastUtil.toast(App.getInstance(), "已添加至表情");
        } else if (v.getId() == R.id.iv_download) {
//下载图片
            String url = resInfo.url;
            // Drops the query, so "a.gif?w=200" becomes "a.gif"; the stripped URL is both
            // downloaded and hashed.
            if (url.contains("?")) {
                url = url.substring(0, url.indexOf("?"));
            }
            // File name is the MD5 of the stripped URL plus ".gif" for GIFs, otherwise ".jpg".
            String filePath = MD5Util.md5(url) + (resInfo.type.equals("gif") ? ".gif" : ".jpg");
            File file = new File(FileUtil.getPictureSdDir(App.getInstance()), filePath);
            // An existing file blocks the download, so a repeat needs that file removed first.
            if (file.exists()) {
//文件已下载
                ToastUtil.toast(App.getInstance(), "当前文件已经下载");
                return;
            }
            // This activity receives the progress callbacks defined below.
            FileUtil.downloadFileWithProgress(url, file, this);
        }
    }

    /**
     * Starts for result so the reply result reaches the caller with this request code.
     */
    public static void open(Activity activity, KSongComment songComment, int requestCode) {
        Intent intent = new Intent(activity, GIfAndImageActivity.class);
        intent.putExtra(PARAM_SONG_COMMENT, songComment);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Same as the Activity version, but the result goes back to the fragment.
     */
    public static void open(Fragment fragment, KSongComment songComment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), GIfAndImageActivity.class);
        intent.putExtra(PARAM_SONG_COMMENT, songComment);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getContentView() {
        // This layout must contain every view id bound and clicked above.
        return R.layout.dj_activity_image_show;
    }

    /**
     * 显示评论弹窗选择删除和举报
     */
    private void showMenuDialog(KSongComment songComment) {
        boolean isAdmin;
        boolean isMsgOwn;
        UserInfo session = SessionUtil.getSession(this);
        // For the comment's author with a non-empty uid, both flags end up true; for anyone else
        // both are false.
        if (session != null && !CheckUtil.isEmpty(session.getUid()) && session.getUid().equals(songComment.getUid())) {
            isAdmin = true;
        } else {
            isAdmin = false;
        }

        if (session != null && session.getUid().equals(songComment.getUid())) {
            isMsgOwn = true;
        } else {
            isMsgOwn = false;
        }

        List<KMenu> list = new ArrayList<>();
        String text = "举报";
        int menuId = R.id.menu_2;

        // Trace: the author gets a single "删除" item under menu_1; another user gets a single "举报"
        // item under menu_2.
        if (isAdmin) {
            list.add(new KMenu(R.id.menu_1, "删除", null));
            if (!isMsgOwn) {
                list.add(new KMenu(R.id.menu_2, text, null));
            }
        } else {
            // Switches the one item's id to menu_1 when the viewer owns the comment.
            menuId = isMsgOwn ? R.id.menu_1 : menuId;
            list.add(new KMenu(menuId, isMsgOwn ? "删除" : text, null));
        }

        DialogUtils.showBottomMenuDialog(getActivity(), list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.menu_1) {
                    // Deletion runs only after the user confirms in the second dialog.
                    if (isMsgOwn || isAdmin) {
                        DialogUtils.showNormalDialog(GIfAndImageActivity.this, "确认删除当前评论？", "取消", "确认", songComment, data -> {
//确认删除
                            deleteSongComment(songComment);
                        });
                    }
                } else if (v.getId() == R.id.menu_2) {
//举报
                    BaseActivity.open(GIfAndImageActivity.this, FeedBackActivity.class);
                }
            }
        });
    }

    /**
     * Each guard below returns silently, except a missing URL, which shows a toast.
     */
    private void deleteSongComment(KSongComment songComment) {
        if (songComment == null) {
            return;
        }

        if (!SystemUtil.isNetworkReachable(this, false)) {
            return;
        }

        if (!SessionUtil.isLogin(this, true)) {
            return;
        }

        String requestUrl = UrlManager.get().getUrlByKey("fittopic_del");
        if (TextUtils.isEmpty(requestUrl)) {
            ToastUtil.toast(this, "接口地址错误");
            return;
        }

        UserInfo session = SessionUtil.getSession(this);
        if (session == null) {
            return;
        }

        // The request is sent only when the session uid matches the comment's uid or its suid.
        if (!session.getUid().equals(songComment.getUid()) && !session.getUid().equals(songComment.getSuid())) {
            return;
        }

        // Runs on a new thread and delivers on the main thread, so the toast and finish in onNext
        // touch the UI safely.
        Subscription subscription = NetClient.getApi().deleteComment(requestUrl, session.getSig(), songComment.getTid() + "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<BaseResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Failures show nothing to the user.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResp resp) {
                        // On success, listeners are told the comment is gone and this screen
                        // closes.
                        if (resp != null && resp.isSuccess(getActivity())) {
                            ToastUtil.toast(App.getInstance(), "删除成功...");
                            CommentUpdateManager.getInstance().notifyCommentDelete(songComment, null);
                            GIfAndImageActivity.this.finish();
                        }
                    }
                });
        // Kept with the base class's other subscriptions in mSubscriptions.
        mSubscriptions.add(subscription);
    }


    @Override
    public void onDownloadStart() {
        ToastUtil.toast(App.getInstance(), "文件开始下载, 请耐心等待");
    }

    @Override
    public void onDownloadUpdate(int progress) {
    }

    @Override
    public void onDownloadSuccess(File data_file) {
        ToastUtil.toast(App.getInstance(), "文件下载完成, 可以在相册中查看");
        // Asks the media scanner to index the new file so it shows in the gallery.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(data_file)));
//图库刷新
    }

    @Override
    public void onDownloadFail(String errmsg) {
    }

    /**
     * 给话题点赞
     */
    private void likeSongComment(){
        if (songComment == null) {
            return;
        }

        if (!SystemUtil.isNetworkReachable(this, false)) {
            return;
        }

        if (!SessionUtil.isLogin(this, true)) {
            return;
        }

        String requestUrl = UrlManager.get().getUrlByKey("fittopic_like");
        if (TextUtils.isEmpty(requestUrl)) {
            ToastUtil.toast(this, "接口地址错误");
            return;
        }

        UserInfo session = SessionUtil.getSession(this);
        if (session == null) {
            return;
        }
        // Hidden again in onCompleted or onError.
        DialogUtils.showLoadingDialog(this);
        Subscription subscription = NetClient.getApi().likeComment(requestUrl, session.getSig(), songComment.getTid()+"")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<BaseResp>() {
                    @Override
                    public void onCompleted() {
                        DialogUtils.hideLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUtils.hideLoadingDialog();
                        if (e != null) {
                            ToastUtil.toast(GIfAndImageActivity.this  ,"网络访问错误");
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onNext(BaseResp resp) {
                        // For code 118 the server's message is shown if present and the like is
                        // stored and announced, but the count is not raised or redrawn; the return
                        // skips the branch below.
                        if (resp != null && resp.isSuccess(GIfAndImageActivity.this) && resp.getCode() == 118) {
                            if (!TextUtils.isEmpty(resp.getErrmsg())) {
                                ToastUtil.toast(GIfAndImageActivity.this ,resp.getErrmsg());
                            }
                            SPUtils.put(App.getInstance(),"leesson_like_" + songComment.getTid() ,true) ;
                            CommentUpdateManager.getInstance().notifyCommentLike(songComment, null);

                            return ;
                        }

                        // Plain success stores the flag, raises the count by one (4 becomes 5 on
                        // screen), refreshes the like views and notifies listeners.
                        if (resp != null && resp.isSuccess(GIfAndImageActivity.this.getActivity())) {
                            SPUtils.put(App.getInstance() ,"leesson_like_" + songComment.getTid() ,true) ;
                            songComment.setLike(songComment.getLike() + 1);
                            updateZan();
                            CommentUpdateManager.getInstance().notifyCommentLike(songComment ,null);
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }


    @Override
    public void onExit(DragPhotoView imageView, float x, float y, float w, float h) {
        // Passing zeros to overridePendingTransition after finish suppresses the close animation.
        finish();
        overridePendingTransition(0, 0);
    }
}
