/*
 * Shows the signed-in user's reply messages as a paged list and lets the user act on each row:
 * open the author's page, reply, jump to the song or parent comment, like, or delete. Rows live in
 * one list shared with the adapter; refresh replaces it and load-more appends pages fetched below
 * the last shown tid. Replies are typed in a keyboard dialog fragment that reports back through
 * onSendClick, with the target row kept in currentComment. If an attached resource has no rid yet,
 * it is queued with the upload manager, and the reply is posted later from onSuccess, but only for
 * upload keys this fragment recorded. A stored "COMMENT_REPLY_" flag per tid, set after a
 * successful reply, makes later reply clicks on that row navigate instead of reopening the
 * keyboard.
 */
package com.calrano.oxygen.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.activity.LessonCommentDetailActivity;
import com.calrano.oxygen.activity.LessonDetailActivity;
import com.calrano.oxygen.activity.UserHomePageActivity;
import com.calrano.oxygen.adapter.ReplyMsgSongReyclerAdapter;
import com.calrano.oxygen.bean.KSongComment;
import com.calrano.oxygen.bean.ResMetaInfo;
import com.calrano.oxygen.bean.UserInfo;
import com.calrano.oxygen.manager.LocalCommentUploadManager;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.BaseResp;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.other.LikeAndHistoryHelper;
import com.calrano.oxygen.storage.db.sheets.MyCommentSheet;
import com.calrano.oxygen.utils.DJUtils;
import com.calrano.oxygen.utils.DialogUtils;
import com.calrano.oxygen.utils.LogUtil;
import com.calrano.oxygen.utils.SPUtils;
import com.calrano.oxygen.utils.SessionUtil;
import com.calrano.oxygen.utils.SystemUtil;
import com.calrano.oxygen.utils.ToastUtil;
import com.calrano.oxygen.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click, keyboard-send and upload listener, so all three sets of callbacks land on
 * this instance.
 */
public class MainMsgSongFragment extends BaseFragment implements View.OnClickListener, DJKeyboardMainFragment.SendClickListener, LocalCommentUploadManager.CommentUpLoadListener {
    @BindView(R.id.mult_state_view)
    MultiStateView multiStateView;
    @BindView(R.id.main_rv)
    RecyclerView mainRv;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private ReplyMsgSongReyclerAdapter adapter;
    /**
     * The adapter is built on this same list object, so rows are added or removed here and then
     * announced with notifyDataSetChanged.
     */
    private List<KSongComment> data = new ArrayList<>();
    /**
     * Built once in initEmotionMainFragment and shown again for each reply.
     */
    DJKeyboardMainFragment emotionMainFragment;
    /**
     * Set by openKeyboard and read by onSendClick as the reply target; onSuccess falls back to it
     * when the sheet's saved tid matches no loaded row.
     */
    private KSongComment currentComment;
    //本页交给addResTask的上传任务
    private Set<String> uploadKeys = new HashSet<>();

    public static MainMsgSongFragment newInstance() {
        Bundle args = new Bundle();
        MainMsgSongFragment fragment = new MainMsgSongFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentView() {
        return R.layout.dj_fragment_main_msg_song;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mainRv.setHasFixedSize(true);
        // The adapter keeps the data list itself, so the row views follow whatever later code puts
        // into that list.
        adapter = new ReplyMsgSongReyclerAdapter(data);
        mainRv.setAdapter(adapter);
        adapter.setOnClickListener(new ReplyMsgSongReyclerAdapter.OnClickListener() {

            @Override
            public void onHeadClick(KSongComment comment) {
                // A uid of zero or less is treated as having no user page to open.
                if (comment != null && comment.getUid() > 0) {
                    UserHomePageActivity.open(getActivity(), comment.getUid());
                }
            }

            @Override
            public void onReplyClick(KSongComment comment) {
                if (comment == null) {
                    return;
                }
                // Drops repeated taps in quick succession so the keyboard or a screen is not
                // opened twice.
                if (DJUtils.isFastClick()) {
                    return;
                }
                if (comment.getSong() == null) {
                    ToastUtil.toast(getActivity(), "原歌曲已删除~");
                    return;
                }
                if (comment.getTotopic() == null) {
                    ToastUtil.toast(getActivity(), "原评论已删除~");
                    return;
                }
                // The flag defaults to false, so a row with no successful reply yet opens the
                // keyboard; once sendCommentToServer has stored true for this tid, the click
                // navigates by type instead, and a type other than "topreply" or "reply" does
                // nothing.
                if (!(boolean) SPUtils.get(App.getInstance(), "COMMENT_REPLY_" + comment.getTid(),false)) {
                    //评论
                    openKeyboard(comment);
                } else {
                    //之前可能评论的是原歌曲 也可能是对评论进行了回复
                    if ("topreply".equals(comment.getType())) {
                        //回复原歌曲 跳转详情页面
                        LessonDetailActivity.open(getActivity(), comment.getSong());
                    } else if ("reply".equals(comment.getType())) {
                        //回复原评论
                        KSongComment top = new KSongComment();
                        // The comment detail screen receives a minimal parent built from this
                        // reply: its tid is the reply's ptid, and its author and media come from
                        // totopic.
                        top.setTid(comment.getPtid());
                        if (comment.getTotopic() != null) {
                            top.setAuthor(comment.getTotopic().getAuthor());
                            top.media_content = comment.getTotopic().media_content;
                        }
                        LessonCommentDetailActivity.open(getActivity(), top, comment, false);
                    }
                }
            }

            @Override
            public void onFowardSongClick(KSongComment comment) {
                if (comment == null) {
                    return;
                }
                if (comment.getSong() == null) {
                    ToastUtil.toast(getActivity(), "原歌曲已删除~");
                    return;
                }
                if (comment.getTotopic() == null) {
                    ToastUtil.toast(getActivity(), "原评论已删除~");
                    return;
                }
                // Uses the same type-based navigation as a reply click on an already-answered row,
                // but skips the reply flag check, so it always navigates.
                if ("topreply".equals(comment.getType())) {
                    //回复原歌曲 跳转详情页面
                    LessonDetailActivity.open(getActivity(), comment.getSong());
                } else if ("reply".equals(comment.getType())) {
                    //回复原评论
                    KSongComment top = new KSongComment();
                    top.setTid(comment.getPtid());
                    if (comment.getTotopic() != null) {
                        top.setAuthor(comment.getTotopic().getAuthor());
                        top.media_content = comment.getTotopic().media_content;
                    }
                    LessonCommentDetailActivity.open(getActivity(), top, comment, false);
                }
            }

            @Override
            public void deleteComment(KSongComment comment) {
                // Deletion runs only from the dialog's confirm callback, which passes the same
                // comment on to deleteSongComment.
                DialogUtils.showNormalDialog(getActivity(),
                        "确认删除当前评论？",
                        "取消",
                        "确认",
                        comment,
                        confirmed -> deleteSongComment(comment)
                );
            }

            @Override
            public void onLikeClick(KSongComment comment) {
                likeSongComment(comment);
            }


        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more pages from the current last row and keeps existing rows.
                queryFriendMsgTopicsFormServer(true);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh queries from the top and replaces the rows.
                queryFriendMsgTopicsFormServer(false);
            }
        });
        multiStateView.setOnRetryListener(new MultiStateView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry passes forceLogin as true and isLoadMore as true, so it appends from the
                // last row instead of clearing the list.
                queryFriendMsgTopicsFormServer(true, true);
            }
        });
        multiStateView.setmEmptyView(View.inflate(App.getInstance(), R.layout.dj_layout_my_comment_empty, null));
        initEmotionMainFragment();
        // The key is this instance's identity hash as a string; onDestroy removes the listener
        // with the same computed key.
        LocalCommentUploadManager.getInstance().addListener(String.valueOf(System.identityHashCode(this)), this);
    }

    private void openKeyboard(KSongComment currentComment) {
        // The hint reads the row user's nickname, so the row must have a user.
        emotionMainFragment.setHint("评论:" + currentComment.getUser().getNickname());
        emotionMainFragment.show(getChildFragmentManager(), "MainMsgSongFragment");
        // Stored after show so the send callback knows which row the typed text answers.
        this.currentComment = currentComment;
    }

    public void initEmotionMainFragment() {
        emotionMainFragment = new DJKeyboardMainFragment();
        // Registering this fragment as listener routes send taps to onSendClick; setShowsDialog
        // makes show() display it as a dialog.
        emotionMainFragment.hideVideoMenu();
        //设置事件监听
        emotionMainFragment.setListener(this);
        emotionMainFragment.setShowsDialog(true);
    }

    //只有登录了才会查询到数据
    private void queryFriendMsgTopicsFormServer(boolean isLoadMore) {
        if (getActivity() == null) {
            return;
        }
        queryFriendMsgTopicsFormServer(isLoadMore, false);
    }

    //只有登录了才会查询到数据
    private void queryFriendMsgTopicsFormServer(boolean isLoadMore, boolean forceLogin) {
        if (getActivity() == null) {
            return;
        }
        UserInfo userInfo = SessionUtil.getSession(getActivity());
        if (!SessionUtil.isLogin(App.getInstance(), forceLogin)) {
            // Not logged in: the state view is put into state 1 with a login prompt, and the list
            // is left as it is.
            multiStateView.setViewState(1);
            multiStateView.setStateMessage("用户未登录，点击登录");
            if (!isLoadMore) {
                refreshLayout.finishRefresh(100);
            } else {
                refreshLayout.finishLoadMore(100);
            }
            return;
        }
        String url = UrlManager.get().getUrlByKey("fittopic_user_reply");
        if (TextUtils.isEmpty(url)) {
            if (!isLoadMore) {
                refreshLayout.finishRefresh(100);
            } else {
                refreshLayout.finishLoadMore(100);
            }
            ToastUtil.toast(getActivity(), "接口地址错误");
            multiStateView.setStateMessage(1, "网络错误，点击重试");
            return;
        }
        // -1 is sent when refreshing or when the list has no rows. On load-more the cursor is the
        // last row's tid minus one, so a last tid of 5000 sends 4999.
        long maxTid = -1;
        if (isLoadMore && adapter.getLastItem() != null) {
            maxTid = adapter.getLastItem().getTid() - 1;
        }
        // The request is made on a new thread and the result is handled on the main thread; the
        // subscription is added to the fragment's mSubscriptions.
        Subscription subscription = NetClient.getApi().queryLessonUserReply(url, userInfo.getSig(),
                maxTid, 0L, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.QuerySongUserReply>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            ToastUtil.toast(getActivity(), "网络访问错误");
                            LogUtil.exception(e);
                        }
                        // The UI updates are posted to the main looper, so they run on the main
                        // thread whichever thread delivers the error.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                multiStateView.setStateMessage(1, "网络错误，点击重试");
                                if (!isLoadMore) {
                                    refreshLayout.finishRefresh(100);
                                } else {
                                    refreshLayout.finishLoadMore(100);
                                }
                            }
                        });
                    }

                    @Override
                    public void onNext(RespBody.QuerySongUserReply comments) {
                        // The indicator is finished before the body is checked, so it stops even
                        // when the response is a failure.
                        if (!isLoadMore) {
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                        }
                        if (comments != null && comments.isSuccess(getActivity())) {
                            if (comments.getResult() != null) {
                                // Clearing happens only once a result is present, so a failed
                                // refresh keeps the old rows on screen.
                                if (!isLoadMore) {//刷新
                                    data.clear();
                                }
                                // An empty page sets no-more-data, so load-more stops asking; a
                                // non-empty page turns it back on.
                                if (comments.getResult().getPosts() != null && comments.getResult().getPosts().size() > 0) {
                                    refreshLayout.setNoMoreData(false);
                                    data.addAll(comments.getResult().getPosts());
                                    adapter.notifyDataSetChanged();
                                } else {
                                    refreshLayout.setNoMoreData(true);
                                }
                                // The state follows the whole list after merging, not the page:
                                // zero rows gives state 2 with an empty message, any rows give
                                // state 0.
                                if (data.size() == 0) {
                                    multiStateView.setViewState(2);
                                    multiStateView.setStateMessage("暂时没有任何消息");
                                } else {
                                    multiStateView.setViewState(0);
                                }
                            }
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Needs network, a login (checked with true) and a URL. A loading dialog is shown before the
     * request and hidden on completion or error.
     */
    private void likeSongComment(KSongComment songComment) {
        if (songComment == null) {
            return;
        }
        if (!SystemUtil.isNetworkReachable(App.getInstance(), false)) {
            return;
        }
        if (!SessionUtil.isLogin(App.getInstance(), true)) {
            return;
        }
        String url = UrlManager.get().getUrlByKey("fittopic_like");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(App.getInstance(), "接口地址错误");
            return;
        }
        UserInfo userInfo = SessionUtil.getSession(App.getInstance());
        if (userInfo == null) {
            return;
        }
        DialogUtils.showLoadingDialog(getActivity());
        Subscription subscription = NetClient.getApi().likeComment(url, userInfo.getSig(),
                songComment.getTid() + "")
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
                            ToastUtil.toast(App.getInstance(), "网络访问错误");
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onNext(BaseResp resp) {
                        // Code 118 shows the server message and stores the like flag for this tid,
                        // but leaves the like count unchanged.
                        if (resp != null && resp.getCode() == 118) {
                            if (!TextUtils.isEmpty(resp.getErrmsg())) {
                                ToastUtil.toast(App.getInstance(), resp.getErrmsg());
                            }
                            SPUtils.put(App.getInstance(), "leesson_like_" + songComment.getTid(), true);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        if (resp != null && resp.isSuccess(getActivity())) {
                            SPUtils.put(App.getInstance(), "leesson_like_" + songComment.getTid(), true);
                            // On plain success the local count is raised by one, so a row showing
                            // 4 likes shows 5 after notifyDataSetChanged.
                            songComment.setLike(songComment.getLike() + 1);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Posts text as a comment on topic's tid. The resource id is sent as the rid's decimal text,
     * or as an empty string when there is no resource.
     */
    private void sendCommentToServer(KSongComment topic, String content, ResMetaInfo metaInfo) {
        if (!SystemUtil.isNetworkReachable(getActivity(), false)) {
            return;
        }
        UserInfo userInfo = SessionUtil.getSession(getActivity());
        if (!SessionUtil.isLogin(getActivity(), true)) {
            return;
        }
        String url = UrlManager.get().getUrlByKey("fittopic_new_comment");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(getActivity(), "接口地址错误");
            return;
        }
        Subscription subscription = NetClient.getApi().sendNewComment(url, userInfo.getSig(), content, 0,
                topic.getTid() + "", metaInfo == null ? "" : (metaInfo.getRid() + "")).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.SendNewComment>() {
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
                    public void onNext(RespBody.SendNewComment comment) {
                        // Storing the COMMENT_REPLY_ flag for this tid makes later reply clicks on
                        // this row navigate instead of reopening the keyboard; only this row is
                        // redrawn.
                        if (BaseResp.isSuccess(getContext(), comment)) {
                            //回复成功
                            SPUtils.put(App.getInstance(), "COMMENT_REPLY_" + topic.getTid(), true);
                            adapter.notifyItemChange(topic);
                            ToastUtil.toast(getActivity(), "评论成功");
                        }
                        // This step and the dismiss below run whether or not the send succeeded;
                        // history is recorded for any resource except a local video.
                        if (metaInfo != null && metaInfo.getType() != ResMetaInfo.TYPE_LOCAL_VIDEO) {
                            LikeAndHistoryHelper.getInstance().addHistory(metaInfo);
                        }
                        emotionMainFragment.dismiss();
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Sends the delete only if the signed-in uid matches the comment's touid or suid; otherwise it
     * returns without any message.
     */
    private void deleteSongComment(KSongComment songComment) {
        if (songComment == null) {
            return;
        }
        if (!SystemUtil.isNetworkReachable(getActivity(), false)) {
            return;
        }
        if (!SessionUtil.isLogin(getActivity(), true)) {
            return;
        }
        String url = UrlManager.get().getUrlByKey("fittopic_del");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(getActivity(), "接口地址错误");
            return;
        }
        UserInfo userInfo = SessionUtil.getSession(getActivity());
        if (userInfo == null) {
            return;
        }
        if (userInfo.getUid().intValue() != songComment.getTouid() && userInfo.getUid().intValue() != songComment.getSuid()) {
            return;
        }
        Subscription subscription = NetClient.getApi().deleteComment(url, userInfo.getSig(),
                songComment.getTid() + "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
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
                    public void onNext(BaseResp resp) {
                        if (resp != null && resp.isSuccess(getActivity())) {
                            // The row is removed from the shared list by object equality, then the
                            // whole list is redrawn.
                            data.remove(songComment);
                            adapter.notifyDataSetChanged();
                            ToastUtil.toast(getActivity(), "删除成功");
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The query is posted instead of run inline, so it runs after this call returns, on
            // the main looper.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    queryFriendMsgTopicsFormServer(false);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only while the page is marked visible, so hidden pages do not query on resume.
        if (getUserVisibleHint()) {
            queryFriendMsgTopicsFormServer(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same identity-hash key as the registration in onActivityCreated.
        LocalCommentUploadManager.getInstance().removeListener(String.valueOf(System.identityHashCode(this)));
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onStart(MyCommentSheet sheet) {
        // Only uploads queued by this fragment's onSendClick show the loading dialog.
        if (!uploadKeys.contains(sheet.getUniqueKey())) return;
        DialogUtils.showLoadingDialog(getActivity());
    }

    @Override
    public void onUploadProgress(MyCommentSheet sheet, int progress) {

    }

    @Override
    public void onFail(MyCommentSheet sheet, String errorDesc) {
        // Hides the dialog for any failed sheet, without the uploadKeys check used by onStart and
        // onSuccess.
        DialogUtils.hideLoadingDialog();
    }

    /**
     * Once the upload gives a rid, the reply is posted to the comment whose tid the sheet saved
     * (else currentComment) with the uploaded resource.
     */
    @Override
    public void onSuccess(MyCommentSheet sheet) {
        if (!uploadKeys.contains(sheet.getUniqueKey())) return;
        DialogUtils.hideLoadingDialog();

        // Rows are matched by comparing each tid's decimal text with the sheet's saved toTid, so
        // "812" picks the row with tid 812. currentComment is used only when no loaded row
        // matches, for example after a refresh has replaced the rows.
        KSongComment target = currentComment;
        for (KSongComment c : data) {
            if (("" + c.getTid()).equals(sheet.getToTid())) {
                target = c;
                break;
            }
        }
        if (target != null && sheet != null) {
            // The uploaded rid is attached to a fresh ResMetaInfo built from the sheet's type and
            // path, and the reply goes out through the normal send path.
            sendCommentToServer(target, sheet.getContent(), new ResMetaInfo(sheet.getType(), sheet.getPath()).setRid(sheet.getRid()));
        }
    }

    @Override
    public void onAuditFailed(MyCommentSheet sheet, String errorDesc) {
        // Shows the audit error for any sheet, whichever fragment queued it.
        ToastUtil.toast(App.getInstance(), errorDesc);
    }

    @Override
    public void onOpen() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onSendClick(String content, ResMetaInfo info) {
        //资源尚未上传时，先交给上传任务
        if (info != null && info.getRid() <= 0) {
            // A resource without a rid may already have been uploaded: a stored sheet with the
            // same md5 and a positive rid lets the reply go out at once. For example, rid 0 here
            // plus a stored rid 37 sends with rid 37.
            MyCommentSheet commentInfoByMd5 = LocalCommentUploadManager.getInstance().getCommentInfoByMd5(info.getMd5());
            if (commentInfoByMd5 != null && commentInfoByMd5.getRid() > 0) {
                info.setRid(commentInfoByMd5.getRid());
                sendCommentToServer(currentComment, content, info);
                return;
            }

            // Otherwise the resource is queued for upload. The comment is sent later from
            // onSuccess, targeting the comment whose tid is saved on the sheet.
            MyCommentSheet sheet = new MyCommentSheet();
            sheet.setSid(0);
            sheet.setToTid("" + currentComment.getTid());
            sheet.setTime(info.getTime());
            sheet.setContent(content);
            sheet.setFormat(info.getFormat());
            sheet.setMd5(info.getMd5());
            sheet.setSize(info.getSize());
            sheet.setFormat(info.getFormat());
            sheet.setPath(info.getPath());
            sheet.setType(info.getType());
            sheet.setVideoPath(info.getVideoPath());
            // The key is recorded before the task is queued, so it is already present when the
            // manager's callbacks check uploadKeys.
            uploadKeys.add(sheet.getUniqueKey());
            LocalCommentUploadManager.getInstance().addResTask(sheet, App.getInstance());
            return;
        }
        // No attachment, or one that already has a rid, is sent straight away.
        sendCommentToServer(currentComment, content, info);
    }
}
