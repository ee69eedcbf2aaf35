/*
 * Shows one lesson's comments in a pull-to-refresh, load-more list and lets the user like, delete,
 * copy, report and post comments and replies. Server pages and the count request fill
 * lessonCommentList and totalCount, and the count is pushed to a CountChangeListener. Posts with
 * media are first queued as MyCommentSheet uploads in LocalCommentUploadManager, shown as local
 * rows at the top, and sent as real comments when the upload reports success. The reply target
 * lives in mLessonComment between opening the composer dialog and sending. init must run before
 * any callback, because it builds the adapter and registers the listeners that onDestroy removes.
 */
package com.calrano.oxygen.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.activity.BaseActivity;
import com.calrano.oxygen.activity.FeedBackActivity;
import com.calrano.oxygen.activity.GIfAndImageActivity;
import com.calrano.oxygen.activity.LessonCommentDetailActivity;
import com.calrano.oxygen.activity.LessonDetailActivity;
import com.calrano.oxygen.activity.UserHomePageActivity;
import com.calrano.oxygen.adapter.LessonDetailCommentAdapter;
import com.calrano.oxygen.bean.KMenu;
import com.calrano.oxygen.bean.KSongComment;
import com.calrano.oxygen.bean.LessonInfo;
import com.calrano.oxygen.bean.ResMetaInfo;
import com.calrano.oxygen.bean.UserInfo;
import com.calrano.oxygen.listener.CommentListener;
import com.calrano.oxygen.listener.CommentUpdateListener;
import com.calrano.oxygen.listener.CountChangeListener;
import com.calrano.oxygen.listener.ItemClickListener;
import com.calrano.oxygen.listener.RetryListener;
import com.calrano.oxygen.manager.CommentUpdateManager;
import com.calrano.oxygen.manager.LocalCommentUploadManager;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.BaseResp;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.other.LikeAndHistoryHelper;
import com.calrano.oxygen.storage.db.sheets.MyCommentSheet;
import com.calrano.oxygen.utils.CheckUtil;
import com.calrano.oxygen.utils.DJUtils;
import com.calrano.oxygen.utils.DialogUtils;
import com.calrano.oxygen.utils.LogUtil;
import com.calrano.oxygen.utils.SPUtils;
import com.calrano.oxygen.utils.SessionUtil;
import com.calrano.oxygen.utils.SystemUtil;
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
 * Acts as the adapter's click and comment listener, the composer's send listener, the upload
 * manager's progress listener and the comment-update receiver, so every list change funnels
 * through this one instance and lessonCommentList.
 */
public class LessonCommentFragment extends BaseFragment implements ItemClickListener<KSongComment>, CommentListener, DJKeyboardMainFragment.SendClickListener, LocalCommentUploadManager.CommentUpLoadListener, CommentUpdateListener, RetryListener {

    /**
     * Argument key read in init with an unchecked cast, so the fragment must be created with
     * arguments holding a LessonInfo under this key before init runs.
     */
    public static final String LESSON_INFO = "LESSON_INFO";
    //最小的评论ID
    private long id_max = 0l;
    //当前状态(1:初始化加载态)
    private int currentState = 1;
    /**
     * Hosts the list; its refresh and load-more listeners drive loadSongComment, and each load
     * path ends by calling finishRefresh and finishLoadMore so the indicators stop.
     */
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.rv_follow_lesson_list)
    RecyclerView rv_follow_lesson_list;
    /**
     * Rebuilt by initUserLessonList whenever the list leaves its single-null placeholder state, so
     * nothing else should keep a reference to an older adapter.
     */
    private LessonDetailCommentAdapter lessonCommentAdapter;
    /**
     * Rows for the adapter: local upload rows that carry commentSheet, then server comments. A
     * list holding only null marks the empty or failed state, which the success paths check for
     * and clear.
     */
    private List<KSongComment> lessonCommentList = new ArrayList<>();
    //本页交给addResTask的上传任务
    private Set<String> uploadKeys = new HashSet<>();
    /**
     * Composer dialog, recreated once in initEmotionMainFragment; its send button calls back into
     * onSendClick with the text and optional media.
     */
    private DJKeyboardMainFragment emotionMainFragment;
    //评论或回复
    private KSongComment mLessonComment;
    //是否打开键盘
    private boolean isOpenKeyboard = true;
    /**
     * Local copy of the lesson's comment count: replaced by the count request, raised by one per
     * sent or created comment, and lowered by the count that removeItem reports.
     */
    private int totalCount = 0;

    /**
     * May be null, in which case updateTotalCount reports nothing.
     */
    private CountChangeListener listener;
    private LessonInfo lessonInfo;
    /**
     * Optional; when set, menuOpenKeyBoardDelay collapses it so the composer and list have room.
     */
    private  AppBarLayout appBarLayout;

    /**
     * Leaves listener null until setListener is called.
     */
    public LessonCommentFragment() {
    }

    public LessonCommentFragment(CountChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Builds everything in order: the adapter must exist before the first loadSongComment, since
     * every load result calls notifyDataSetChanged on it.
     */
    @Override
    protected void init() {
        lessonInfo = (LessonInfo) getArguments().getSerializable(LESSON_INFO);
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh_layout) {
                // A pull refresh restarts from the first page; state 2 makes a successful result
                // replace the list instead of appending.
                id_max = 0;
                currentState = 2;
                loadSongComment(lessonInfo.id, id_max);
                querySongCommentCount(lessonInfo);
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refresh_layout) {
                // State 3 marks an append: results are added to the current list, and a failure or
                // no-network result keeps the rows already shown.
                currentState = 3;
                if (lessonCommentList != null && lessonCommentList.size() != 0) {
                    KSongComment temp = lessonCommentList.get(lessonCommentList.size() - 1);
                    // A null last row is the placeholder, so there is nothing to page from.
                    if (temp == null) {
                        LessonCommentFragment.this.refresh_layout.setNoMoreData(true);
                        refresh_layout.finishLoadMore();
                        return;
                    }
                    // The cursor is the last row's tid minus one, e.g. a last tid of 1200 requests
                    // the page with id_max 1199.
                    id_max = temp.getTid() - 1;
                    loadSongComment(lessonInfo.id, id_max);
                } else {
                    LessonCommentFragment.this.refresh_layout.setNoMoreData(true);
                    refresh_layout.finishLoadMore();
                }
            }
        });
        // The footer stays attached under the last row once no more data is flagged, and load-more
        // does not fire when the rows do not fill the screen.
        refresh_layout.setEnableFooterFollowWhenNoMoreData(true);
        refresh_layout.setEnableLoadMoreWhenContentNotFull(false);
        initEmotionMainFragment();
        initUserLessonList();
        // Both registrations are undone in onDestroy; the upload key is built the same way in both
        // places so the removal matches.
        CommentUpdateManager.getInstance().registerListener(this);
        // The listener key is this instance, so an older fragment's late onDestroy does not remove
        // a newer one's listener.
        LocalCommentUploadManager.getInstance().addListener(String.valueOf(System.identityHashCode(this)), this);
        // First page with id_max 0 and currentState still 1, plus the total count, which arrives
        // independently.
        loadSongComment(lessonInfo.id, id_max);
        querySongCommentCount(lessonInfo);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_lesson_motion_and_comment_layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommentUpdateManager.getInstance().unRegisterListener(this);
        LocalCommentUploadManager.getInstance().removeListener(String.valueOf(System.identityHashCode(this)));
    }

    private void initUserLessonList() {
        // Wires this fragment as the click, comment and retry listener, so every row interaction
        // comes back here.
        lessonCommentAdapter = new LessonDetailCommentAdapter(lessonCommentList);
        lessonCommentAdapter.setListener(this);
        lessonCommentAdapter.setCommentListener(this);
        lessonCommentAdapter.setRetryListener(this);
        rv_follow_lesson_list.setLayoutManager(new LinearLayoutManager(App.getInstance(), RecyclerView.VERTICAL, false));
        rv_follow_lesson_list.setHasFixedSize(true);
        rv_follow_lesson_list.setItemAnimator(new DefaultItemAnimator());
        rv_follow_lesson_list.setAdapter(lessonCommentAdapter);
    }


    public void initEmotionMainFragment() {
        // setShowsDialog(true) makes the later show(getChildFragmentManager(), tag) calls display
        // the composer as a dialog over the list.
        emotionMainFragment = new DJKeyboardMainFragment();
        emotionMainFragment.hideVideoMenu();
        emotionMainFragment.setListener(this);
        emotionMainFragment.setShowsDialog(true);
    }

    /**
     * Loads one page of comments below id_max, where 0 means the first page. Without network the
     * list falls back to the placeholder, except on a load-more.
     */
    private void loadSongComment(final int sid, final long id_max) {
        // Offline: paging is stopped, and unless this is a load-more the list is reduced to the
        // placeholder.
        if (!SystemUtil.isNetworkReachable(App.getInstance(), false)) {
            refresh_layout.setNoMoreData(true);
            refresh_layout.finishRefresh(100);
            refresh_layout.finishLoadMore(100);
            if (currentState != 3) {
                lessonCommentList.clear();
                lessonCommentList.add(null);
            }
            lessonCommentAdapter.notifyDataSetChanged();
            return;
        }
        // The endpoint comes from UrlManager by key; an empty value shows a toast and sends
        // nothing.
        String url = UrlManager.get().getUrlByKey("fittopic_fit_topics");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(App.getInstance(), "接口地址错误");
            return;
        }
        // Sends the lesson id and cursor with two fixed arguments; work runs on a new thread and
        // the callbacks run on the main thread, so they may touch views.
        Subscription subscription = NetClient.getApi().querySongComment(
                url,
                sid,
                id_max,
                0,
                1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.QuerySongComment>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same fallback as the offline path: stop paging, and show the placeholder
                        // only when not appending.
                        if (e != null) {
                            ToastUtil.toast(App.getInstance(), "网络访问错误");
                            LogUtil.exception(e);
                            refresh_layout.setNoMoreData(true);
                            refresh_layout.finishRefresh(100);
                            refresh_layout.finishLoadMore(100);
                            if (currentState != 3) {
                                lessonCommentList.clear();
                                lessonCommentList.add(null);
                            }
                            lessonCommentAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onNext(RespBody.QuerySongComment querySongComment) {
                        if (querySongComment != null && querySongComment.isSuccess(getActivity())) {
                            // A successful reply without a result clears the list to the
                            // placeholder even on a load-more.
                            if (querySongComment.getResult() == null) {
                                refresh_layout.setNoMoreData(true);
                                refresh_layout.finishRefresh(100);
                                refresh_layout.finishLoadMore(100);
                                lessonCommentList.clear();
                                lessonCommentList.add(null);
                                lessonCommentAdapter.notifyDataSetChanged();
                            } else {
                                dealLessonCommentSuccessResult(querySongComment, id_max);
                            }
                        } else {
                            refresh_layout.finishRefresh();
                            refresh_layout.finishLoadMore();
                        }
                    }
                });
        // Kept in BaseFragment's mSubscriptions along with every other request this fragment
        // starts.
        mSubscriptions.add(subscription);
    }

    /**
     * Merges one server page into the list. On the first load or a refresh it rebuilds the list as
     * local upload rows followed by the page; on a load-more it appends the page.
     */
    private void dealLessonCommentSuccessResult(RespBody.QuerySongComment querySongComment, long id_max) {
        // Leaving the placeholder state rebuilds the adapter before any rows are added.
        if (lessonCommentList.size() == 1 && lessonCommentList.get(0) == null) {
            initUserLessonList();
        }

        // Replacing the list re-adds pending local uploads first, so they stay above the server
        // comments.
        if (currentState == 1 || currentState == 2) {
            lessonCommentList.clear();
            addLocalCommentInfo();
        }
        //移除空的本地评论
        Iterator<KSongComment> iterator = lessonCommentList.iterator();
        // Any non-null row whose uid is 0 is dropped, which covers local rows built without a user
        // id; null rows are skipped, not removed.
        while (iterator.hasNext()) {
            KSongComment comment = iterator.next();
            if (comment == null) {
                continue;
            }
            if (comment.getUid() == 0) {
                iterator.remove();
            }
        }

        List<KSongComment> serviceComments = new ArrayList<>();
        // Pinned comments from getTop go before ordinary posts, and both keep the server's order.
        for (int i = 0; querySongComment.getResult().getTop() != null && i < querySongComment.getResult().getTop().size(); i++) {
            serviceComments.add(querySongComment.getResult().getTop().get(i));
        }

        for (int i = 0; querySongComment.getResult().getPosts() != null && i < querySongComment.getResult().getPosts().size(); i++) {
            serviceComments.add(querySongComment.getResult().getPosts().get(i));
        }
        if (serviceComments.size() > 0) {
            lessonCommentList.addAll(serviceComments);
        }
        // An empty page after existing rows means the end of the list has been reached.
        if (lessonCommentList.size() > 0 && serviceComments.size() == 0) {
            refresh_layout.setNoMoreData(true);
        }
        refresh_layout.finishRefresh();
        refresh_layout.finishLoadMore();
        // Nothing local and nothing from the server leaves only the placeholder.
        if (lessonCommentList.size() == 0) {
            lessonCommentList.add(null);
            lessonCommentAdapter.notifyDataSetChanged();
        }
        lessonCommentAdapter.notifyDataSetChanged();
        // Only after the first load: the composer opens automatically when a reply target is
        // already set and its tid equals the cursor, which is 0 on that load.
        if (currentState == 1) {
            if (mLessonComment != null && mLessonComment.getTid() == id_max) {
                openKeyBoardDelay();
            }
        }
    }

    // 将本地未完成的评论加到列表顶部
    private void addLocalCommentInfo() {
        // Without a session no local rows are added, since each needs the current user for
        // display.
        UserInfo userInfo = SessionUtil.getSession(App.getInstance());
        if (userInfo == null) {
            return;
        }
        // Top-level local sheets are listed, and replies only when this page queued them, as
        // onStart lists them.
        for (MyCommentSheet sheet : LocalCommentUploadManager.getInstance().getCommentBySid("" + lessonInfo.id)) {
            // Sheets with status 4 are skipped, and so are replies (non-empty toTid) that this
            // page did not queue.
            if (sheet.getStatus() == 4 || !TextUtils.isEmpty(sheet.getToTid()) && !uploadKeys.contains(sheet.getUniqueKey())) {
                continue;
            }
            KSongComment localComment = new KSongComment();
            localComment.commentSheet = sheet;
            localComment.setUser(userInfo);
            localComment.setUid(userInfo.getUid());
            // Each sheet goes to index 0, so the order is reversed: sheets returned as A, B, C end
            // up as C, B, A at the top.
            lessonCommentList.add(0, localComment);
        }
    }


    /**
     * Only delegates to the superclass.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Plain item clicks do nothing; row taps are handled by onViewClick.
     */
    @Override
    public void onItemClick(KSongComment item) {
    }

    @Override
    public void onOpen() {

    }

    @Override
    public void onClose() {
    }

    /**
     * A selected view or a fast double tap sends no like request, so one tap sends at most one
     * request.
     */
    @Override
    public void likeClick(View v, KSongComment item) {
        if (v == null || v.isSelected()) {
            return;
        }
        if (DJUtils.isFastDoubleClick(v)) {
            return;
        }
        likeSongComment(item);
    }

    @Override
    public void openUser(View v, UserInfo item) {
        // A tap on the user's own avatar does not open a profile page.
        if (item == null || item.getUid().intValue() == SessionUtil.getUid(App.getInstance())) {
            return;
        }
        UserHomePageActivity.open(App.getInstance(), item.getUid().intValue());
    }

    @Override
    public void openKeyBoard(View v, KSongComment item) {
        // Fast repeated taps are ignored so the composer is not shown twice.
        if (DJUtils.isFastClick()) {
            return;
        }
        menuOpenKeyBoardDelay(item);
    }

    /**
     * Requires login, collapses the app bar and closes the refresh header or footer, then opens
     * the composer after 200 ms and scrolls to the target row. A null comment means a top-level
     * comment with the default hint.
     */
    public void menuOpenKeyBoardDelay(final KSongComment comment) {
        if (!SessionUtil.isLogin(App.getInstance(), true)) {
            return;
        }
        if (appBarLayout != null) {
            appBarLayout.setExpanded(false, true);
        }
        refresh_layout.closeHeaderOrFooter();
        rv_follow_lesson_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                emotionMainFragment.hideVideoMenu();
                // A reply hint dereferences comment.getUser(), so a non-null comment must carry
                // its user.
                String hintStr = (comment == null ? "发表你的课程感受" : "评论：" + comment.getUser().getNickname());
                emotionMainFragment.setHint(hintStr);
                emotionMainFragment.show(getChildFragmentManager(), "LessonDetailActivity");
                // The target is stored only when the composer is shown; onSendClick reads it as
                // the reply target.
                mLessonComment = comment;
                // getIndex returns 0 when the comment is not in the list, so an unknown target
                // scrolls to the top.
                int index = getIndex(comment);
                if (index >= 0) {
                    smoothMoveToPosition(rv_follow_lesson_list, index);
                } else {
                    smoothMoveToPosition(rv_follow_lesson_list, 0);
                }
            }
        }, 200);
    }

    /**
     * Opens the composer for a top-level comment and clears any reply target; skipped when
     * isOpenKeyboard is false.
     */
    private void openKeyBoardDelay() {
        if (!isOpenKeyboard) {
            return;
        }
        rv_follow_lesson_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                emotionMainFragment.setHint("发表你的课程感受");
                emotionMainFragment.show(getChildFragmentManager(), "MvCommentActivity");
                mLessonComment = null;
                smoothMoveToPosition(rv_follow_lesson_list, 0);
            }
        }, 200);
    }

    /**
     * Returns the first non-null row whose tid equals the comment's tid or its totid, so a reply
     * maps to its parent's row. For rows [local, A tid 10, B tid 7], a reply with totid 7 gives 2.
     * A null comment or no match gives 0, never -1.
     */
    private int getIndex(KSongComment songComment) {
        int index = 0;
        for (int i = 0; songComment != null && i < lessonCommentList.size(); i++) {
            KSongComment thisComment = lessonCommentList.get(i);
            if (thisComment == null) {
                continue;
            }
            if (songComment.getTid() == thisComment.getTid() || songComment.getTotid() == thisComment.getTid()) {
                //找到了
                index = i;
                break;
            }
        }
        return index;
    }

    //如果回复，则找父评论
    private KSongComment getParentComment(KSongComment songComment) {
        KSongComment result = songComment;
        for (int i = 0; songComment != null && i < lessonCommentList.size(); i++) {
            KSongComment thisComment = lessonCommentList.get(i);
            if (thisComment == null) {
                continue;
            }
            if (songComment.getTotid() == thisComment.getTid()) {
                //找到了
                result = thisComment;
                break;
            }
        }
        return result;
    }

    /**
     * Scrolls so that position ends at the top. Before the first visible row it uses
     * smoothScrollToPosition. If the row is visible it scrolls by the child's top offset, e.g.
     * visible rows 3 to 8 and target 5 use child 2. Beyond the last visible row it uses a smooth
     * scroller that snaps to start.
     */
    protected void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            // 如果跳转位置项之前，显示到跳转项
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 跳转位置项已可见，计算其部项对应X或Y轴的移动距尚
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                View child = mRecyclerView.getChildAt(movePosition);
                int top = child.getTop();
                mRecyclerView.scrollBy(0, top);
            }
        } else {
            // 如果跳转位置项在之后，显示到跳转项
            RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(mRecyclerView.getContext()) {
                @Override
                protected int getVerticalSnapPreference() {
                    return SNAP_TO_START;
                }
            };
            scroller.setTargetPosition(position);
            mRecyclerView.getLayoutManager().startSmoothScroll(scroller);
        }
    }

    /**
     * A long press opens the delete, report and copy menu for that row.
     */
    @Override
    public void onContentLongClick(View v, KSongComment item) {
        showMenuDialog(item);
    }

    /**
     * The lesson owner always gets delete, plus report for other users' comments. Everyone else
     * gets delete for their own comments or report for the rest. Copy is always offered.
     */
    private void showMenuDialog(final KSongComment songComment) {
        UserInfo userInfo = SessionUtil.getSession(App.getInstance());
        boolean isCanDeleteAllMsg = (userInfo != null && !CheckUtil.isEmpty(userInfo.getUid()) && userInfo.getUid().intValue() == lessonInfo.uid);
        boolean isMsgOwn = (userInfo != null && userInfo.getUid().intValue() == songComment.getUid());
        List<KMenu> body = new ArrayList<>();
        if (isCanDeleteAllMsg) {
            KMenu m = new KMenu(R.id.menu_1, "删除", null);
            m.selectedColorRes = R.color.dj_base_default_red;
            body.add(m);
            if (!isMsgOwn) {
                body.add(new KMenu(R.id.menu_2, "举报", null));
            }
        } else {
            body.add(new KMenu((isMsgOwn ? R.id.menu_1 : R.id.menu_2), (isMsgOwn ? "删除" : "举报"), null));
        }
        body.add(new KMenu(R.id.menu_3, "复制", null));

        DialogUtils.showBottomMenuDialog(getActivity(), body, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.menu_1) {
                    // Checked again here; both flags come from the session at the time the menu
                    // was built.
                    if (isMsgOwn || isCanDeleteAllMsg) {
                        showDeleteDialog(songComment);
                    }
                } else if (viewId == R.id.menu_2) {
                    // Report opens the feedback screen with no data about the comment.
                    BaseActivity.open(App.getInstance(), FeedBackActivity.class);
                } else if (viewId == R.id.menu_3) {
                    DJUtils.copyStr(App.getInstance(), songComment.getContent());
                    ToastUtil.toast(App.getInstance(), "复制成功");
                }
            }
        });

    }

    /**
     * Button colors and sizes are set after show(), because AlertDialog buttons are not available
     * before the dialog is shown.
     */
    private void showDeleteDialog(final KSongComment songComment) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage("确认删除当前评论？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteSongComment(songComment);
                    }
                }).create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_FF1E1F20));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(14);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_FF1E1F20));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(14);
    }

    /**
     * Silently stops when offline, logged out, without an endpoint or without a session.
     */
    private void deleteSongComment(final KSongComment songComment) {
        if (songComment == null) {
            return;
        }
        if (!SystemUtil.isNetworkReachable(App.getInstance(), false)) {
            return;
        }
        if (!SessionUtil.isLogin(App.getInstance(), true)) {
            return;
        }
        String url = UrlManager.get().getUrlByKey("fittopic_del");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(App.getInstance(), "接口地址错误");
            return;
        }
        UserInfo userInfo = SessionUtil.getSession(App.getInstance());
        if (userInfo == null) {
            return;
        }
        // The request is sent only when the session uid equals the comment's suid or its uid;
        // otherwise the confirmed delete does nothing.
        if (userInfo.getUid().equals(songComment.getSuid()) || userInfo.getUid().equals(songComment.getUid())) {
            Subscription subscription = NetClient.getApi().deleteComment(
                    url,
                    userInfo.getSig(),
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
                                ToastUtil.toast(App.getInstance(), "网络访问错误");
                                LogUtil.exception(e);
                            }
                        }

                        @Override
                        public void onNext(BaseResp weiCheResp) {
                            if (weiCheResp != null && weiCheResp.isSuccess(getActivity())) {
                                int index = getIndex(songComment);
                                if (index < 0) {
                                    return;
                                }
                                // The total is reduced by the count removeItem reports, e.g. 20
                                // minus a reported 3 gives 17, and the new value is pushed to the
                                // listener.
                                int deleteCount = lessonCommentAdapter.removeItem(songComment);
                                totalCount = totalCount - deleteCount;
                                updateTotalCount();
                                lessonCommentAdapter.notifyDataSetChanged();
                            }
                        }
                    });
            mSubscriptions.add(subscription);
        }
    }

    @Override
    public void onViewClick(View v, KSongComment item) {
        // Any of these regions opens the comment detail screen and records the row as
        // mLessonComment, which createUpdate later treats as the parent. Rows with tid 0 or less
        // are ignored.
        switch (v.getId()) {
            case R.id.item_content_reply_tv:
            case R.id.item_reply_more_tv:
            case R.id.ll_root_container:
            case R.id.ll_reply_root_container:
            case R.id.v_empty_area:
                if (item.getTid() <= 0) {
                    return;
                }
                mLessonComment = item;
                LessonCommentDetailActivity.open(getActivity(), item);
                break;
            case R.id.tv_upload_progress:
                //重传
                uploadKeys.add(item.commentSheet.getUniqueKey());
                LocalCommentUploadManager.getInstance().addResTask(item.commentSheet, App.getInstance());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCommentResClick(KSongComment item) {
        // Only rows with at least one media item open the viewer.
        if (item == null || item.media_content == null || item.media_content.size() == 0) {
            return;
        }
        // Request code RESULT_CODE_OPEN_KEYBOARD is handled in onActivityResult, which may reopen
        // the composer for a reply.
        GIfAndImageActivity.open(LessonCommentFragment.this, item, LessonDetailActivity.RESULT_CODE_OPEN_KEYBOARD);
    }

    /**
     * Same guard chain as delete. On success the tid is stored under a per-comment SPUtils key and
     * the local like count is raised by one.
     */
    private void likeSongComment(final KSongComment songComment) {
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
        Subscription subscription = NetClient.getApi().likeComment(
                url,
                userInfo.getSig(),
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
                            ToastUtil.toast(App.getInstance(), "网络访问错误");
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onNext(BaseResp weiCheResp) {
                        // Code 118 still stores the like flag and shows the server message, but
                        // returns before the count is raised or isSuccess is checked.
                        if (weiCheResp != null && weiCheResp.getCode() == 118) {
                            if (!TextUtils.isEmpty(weiCheResp.getErrmsg())) {
                                ToastUtil.toast(App.getInstance(), weiCheResp.getErrmsg());
                            }
                            SPUtils.put(App.getInstance(), "leesson_like_" + songComment.getTid(), true);
                            lessonCommentAdapter.notifyDataSetChanged();
                            return;
                        }
                        if (weiCheResp != null && weiCheResp.isSuccess(getActivity())) {
                            SPUtils.put(App.getInstance(), "leesson_like_" + songComment.getTid(), true);
                            songComment.setLike(songComment.getLike() + 1);
                            lessonCommentAdapter.notifyDataSetChanged();
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void onSendClick(String content, ResMetaInfo info) {
        // Media without a server rid must be uploaded first; a null info or one that already has a
        // rid is sent directly.
        if (info != null && info.getRid() <= 0) {
            // A sheet with the same md5 that already has a rid reuses that rid, so the same file
            // is not uploaded twice.
            MyCommentSheet sheet = LocalCommentUploadManager.getInstance().getCommentInfoByMd5(info.getMd5());
            if (sheet != null && sheet.getRid() > 0) {
                //发送最终评论
                info.setRid(sheet.getRid());
                sendNewComment(content, lessonInfo, mLessonComment, info);
                emotionMainFragment.justSetHint("");
                return;
            }
            sheet = new MyCommentSheet();
            sheet.setSid(lessonInfo.id);
            // The reply target is saved on the sheet as a tid string, empty for a top-level
            // comment; onSuccess resolves it with findCommentByTid.
            sheet.setToTid((mLessonComment == null ? "" : ("" + mLessonComment.getTid())));
            sheet.setTime(info.getTime());
            sheet.setContent(content);
            sheet.setFormat(info.getFormat());
            sheet.setMd5(info.getMd5());
            sheet.setSize(info.getSize());
            sheet.setFormat(info.getFormat());
            sheet.setPath(info.getPath());
            sheet.setType(info.getType());
            sheet.setVideoPath(info.getVideoPath());
            // Only jpg uploads show a loading dialog; onFail and sendNewComment hide it.
            if (info.getFormat().equals("jpg")) {
                DialogUtils.showLoadingDialog(getActivity());
            }
            // The key is recorded before queuing so the upload callbacks for this sheet pass the
            // uploadKeys filter.
            uploadKeys.add(sheet.getUniqueKey());
            LocalCommentUploadManager.getInstance().addResTask(sheet, App.getInstance());
            emotionMainFragment.justSetHint("");
        } else {
            sendNewComment(content, lessonInfo, mLessonComment, info);
            emotionMainFragment.justSetHint("");
        }
    }

    /**
     * Posts the comment with the lesson id, the reply target tid (empty for top-level) and the
     * media rid (empty without media), and shows a loading dialog that every callback hides.
     */
    private void sendNewComment(String content, LessonInfo lessonInfo, KSongComment songComment, ResMetaInfo info) {
        if (!SystemUtil.isNetworkReachable(App.getInstance(), false)) {
            return;
        }
        if (!SessionUtil.isLogin(App.getInstance(), true)) {
            return;
        }
        final String url = UrlManager.get().getUrlByKey("fittopic_new_comment");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(App.getInstance(), "接口地址错误");
            return;
        }
        UserInfo userInfo = SessionUtil.getSession(App.getInstance());
        if (userInfo == null) {
            return;
        }
        DialogUtils.showLoadingDialog(getActivity());
        Subscription subscription = NetClient.getApi().sendNewComment(
                url,
                userInfo.getSig(),
                content,
                (lessonInfo == null ? 0 : lessonInfo.id),
                songComment == null ? "" : ("" + songComment.getTid()),
                info == null ? "" : ("" + info.getRid())
        )
                .observeOn(AndroidSchedulers.mainThread())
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
                            ToastUtil.toast(App.getInstance(), "网络访问错误");
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onNext(RespBody.SendNewComment sendNewComment) {
                        DialogUtils.hideLoadingDialog();
                        if (sendNewComment != null && sendNewComment.isSuccess(getActivity())) {
                            ToastUtil.toast(App.getInstance(), "评论成功");
                            // The first media item's url and cover are replaced with the local
                            // path, so the new row shows the local file.
                            if (sendNewComment.getResult() != null && sendNewComment.getResult().media_content != null && sendNewComment.getResult().media_content.size() > 0) {
                                sendNewComment.getResult().media_content.get(0).url = info.getPath();
                                sendNewComment.getResult().media_content.get(0).cover = info.getPath();
                            }
                            // A successful send out of the placeholder state empties the list and
                            // rebuilds the adapter before inserting.
                            if (lessonCommentList.size() == 1 && lessonCommentList.get(0) == null) {
                                lessonCommentList.clear();
                                initUserLessonList();
                            }
                            if (sendNewComment.getResult() != null) {
                                // A reply goes to the front of its parent's comments and raises
                                // the parent's reply count by one; with no target, the new comment
                                // goes to index 0 of the list.
                                KSongComment parent = getParentComment(songComment);
                                //如果有父类
                                if (parent != null) {
                                    if (parent.getComments() == null) {
                                        parent.setComments(new ArrayList<KSongComment>());
                                    }
                                    //回复也逆序，现在客户端写
                                    parent.getComments().add(0, sendNewComment.getResult());
                                    parent.setReply(parent.getReply() + 1);
                                    lessonCommentAdapter.notifyItemChange(parent);
                                } else {
                                    lessonCommentList.add(0, sendNewComment.getResult());
                                    smoothMoveToPosition(rv_follow_lesson_list, 0);
                                    lessonCommentAdapter.notifyDataSetChanged();
                                }
                                totalCount++;
                                updateTotalCount();
                                // Reset, unless another target was chosen since, so the next send
                                // is a top-level comment unless a reply target is chosen again.
                                if (mLessonComment == songComment) {
                                    mLessonComment = null;
                                }
                                //type=3 mv评论  不需要入歌曲播放历史
                                if (info != null && info.getType() != ResMetaInfo.TYPE_LOCAL_VIDEO) {
                                    LikeAndHistoryHelper.getInstance().addHistory(info);
                                }
                            }
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_OPEN_KEYBOARD is the request code passed to GIfAndImageActivity in onCommentResClick.
        if (requestCode == LessonDetailActivity.RESULT_CODE_OPEN_KEYBOARD && resultCode == Activity.RESULT_OK && data != null) {
            // Only a successful result that asks for the keyboard and carries a comment with its
            // user reopens the composer for a reply.
            boolean showKeyBoard = data.getBooleanExtra("PARAM_SONG_SHOW_KEYBOARD", false);
            final KSongComment songComment = (KSongComment) data.getSerializableExtra("param_song_comment");
            if (showKeyBoard && songComment != null && songComment.getUser() != null) {
                mLessonComment = songComment;
                // The reply target is set and the list scrolled before the composer opens 200 ms
                // later, so a send goes to this comment.
                int index = getIndex(songComment);
                smoothMoveToPosition(rv_follow_lesson_list, index);
                rv_follow_lesson_list.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        emotionMainFragment.hideVideoMenu();
                        emotionMainFragment.setHint("评论" + songComment.getUser().getNickname());
                        emotionMainFragment.show(getChildFragmentManager(), "AudioPlayCommentActivity");
                    }
                }, 200);
            }
        }
    }

    @Override
    public void likeUpdate(KSongComment songComment) {
        // Refreshes the single row holding this comment, as long as the adapter exists.
        if (songComment != null && lessonCommentAdapter != null) {
            lessonCommentAdapter.notifyItemChange(songComment);
        }
    }

    @Override
    public void deleteUpdate(KSongComment songComment) {
        // Removes the comment as reported by another screen and lowers the total by the count
        // removeItem reports.
        if (songComment != null) {
            int deleteCount = lessonCommentAdapter.removeItem(songComment);
            totalCount = totalCount - deleteCount;
            updateTotalCount();
        }
    }

    @Override
    public void createUpdate(KSongComment songComment) {
        // Uses mLessonComment directly as the parent, unlike sendNewComment's getParentComment
        // lookup; with no target the comment becomes a new top row.
        if (mLessonComment != null) {
            if (mLessonComment.getComments() == null) {
                mLessonComment.setComments(new ArrayList<KSongComment>());
            }
            //回复也逆序，现在客户端写
            mLessonComment.getComments().add(0, songComment);
            mLessonComment.setReply(mLessonComment.getReply() + 1);
        } else {
            lessonCommentList.add(0, songComment);
            smoothMoveToPosition(rv_follow_lesson_list, 0);
        }
        lessonCommentAdapter.notifyDataSetChanged();
        totalCount++;
        updateTotalCount();
        // The target is always cleared afterward, so the next send is top-level unless a target is
        // chosen again.
        mLessonComment = null;
    }

    @Override
    public void onStart(MyCommentSheet myCommentSheet) {
        // Upload callbacks arrive for every screen. Only sheets this fragment queued for this
        // lesson are handled.
        if (!Objects.equals(lessonInfo.id, myCommentSheet.getSid()) || !uploadKeys.contains(myCommentSheet.getUniqueKey())) {
            return;
        }
        // A row already showing this sheet, matched by sheet id, only has its status updated;
        // otherwise a new local row is inserted at the top.
        for (int i = 0; i < lessonCommentList.size(); i++) {
            if (lessonCommentList.get(i) == null || lessonCommentList.get(i).commentSheet == null) {
                continue;
            }
            if (Objects.equals(lessonCommentList.get(i).commentSheet.getId(), myCommentSheet.getId())) {
                //已经在集合中
                lessonCommentList.get(i).commentSheet.setStatus(myCommentSheet.getStatus());
                lessonCommentAdapter.notifyItemChanged(i);
                smoothMoveToPosition(rv_follow_lesson_list, 0);
                return;
            }
        }
        KSongComment commentSheetResult = new KSongComment();
        commentSheetResult.commentSheet = myCommentSheet;
        commentSheetResult.setUser(SessionUtil.getSession(App.getInstance()));
        commentSheetResult.setUid(SessionUtil.getUid(App.getInstance()));
        lessonCommentList.add(0, commentSheetResult);
        lessonCommentAdapter.notifyItemInserted(0);
        smoothMoveToPosition(rv_follow_lesson_list, 0);
    }

    @Override
    public void onFail(MyCommentSheet myCommentSheet, String reason) {
        // Any failure for this lesson updates a matching row's status, but only sheets this page
        // queued hide the loading dialog.
        if (!Objects.equals(lessonInfo.id, myCommentSheet.getSid())) {
            return;
        }
        if (uploadKeys.contains(myCommentSheet.getUniqueKey())) {
            DialogUtils.hideLoadingDialog();
        }
        for (int i = 0; i < lessonCommentList.size(); i++) {
            if (lessonCommentList.get(i) == null || lessonCommentList.get(i).commentSheet == null) {
                continue;
            }
            if (Objects.equals(lessonCommentList.get(i).commentSheet.getId(), myCommentSheet.getId())) {
                lessonCommentList.get(i).commentSheet.setStatus(myCommentSheet.getStatus());
                lessonCommentAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Audit failures are ignored here.
     */
    @Override
    public void onAuditFailed(MyCommentSheet myCommentSheet, String reason) {
    }

    @Override
    public void onUploadProgress(MyCommentSheet myCommentSheet, int progress) {
        // Copies status, progress and estimated time onto the row's own sheet and uses
        // notifyProgress instead of a full row rebind.
        if (!Objects.equals(lessonInfo.id, myCommentSheet.getSid())) {
            return;
        }
        for (int i = 0; i < lessonCommentList.size(); i++) {
            if (lessonCommentList.get(i) == null || lessonCommentList.get(i).commentSheet == null) {
                continue;
            }
            if (Objects.equals(lessonCommentList.get(i).commentSheet.getId(), myCommentSheet.getId())) {
                lessonCommentList.get(i).commentSheet.setStatus(myCommentSheet.getStatus());
                lessonCommentList.get(i).commentSheet.uploadProgress = myCommentSheet.uploadProgress;
                lessonCommentList.get(i).commentSheet.setEstimatedTime(myCommentSheet.getEstimatedTime());
                lessonCommentAdapter.notifyProgress(lessonCommentList.get(i).commentSheet);
                break;
            }
        }
    }

    @Override
    public void onSuccess(MyCommentSheet myCommentSheet) {
        // Only this lesson's sheets queued from this page are finished here.
        if (!Objects.equals(lessonInfo.id, myCommentSheet.getSid()) || !uploadKeys.contains(myCommentSheet.getUniqueKey())) {
            return;
        }
        // Offline or logged out, the sheet is marked status 5 and handled as a failure, so its
        // local row stays and can be retried.
        if (!SystemUtil.isNetworkReachable(App.getInstance(), false) || !SessionUtil.isLogin(App.getInstance(), true)) {
            myCommentSheet.setStatus(5);
            onFail(myCommentSheet, null);
            return;
        }
        // The target is resolved before the local row is removed, while the list still holds it.
        KSongComment target = findCommentByTid(myCommentSheet.getToTid());
        int removeIndex = -1;
        for (int i = 0; i < lessonCommentList.size(); i++) {
            if (lessonCommentList.get(i) == null || lessonCommentList.get(i).commentSheet == null) {
                continue;
            }
            if (Objects.equals(lessonCommentList.get(i).commentSheet.getId(), myCommentSheet.getId())) {
                // The local entry is removed before the comment is sent, and sendNewComment then
                // inserts the server copy. The reply target is the comment saved on the sheet when
                // the upload was queued.
                lessonCommentList.remove(i);
                removeIndex = i;
                break;
            }
        }
        if (removeIndex >= 0) {
            // The adapter's per-sheet key is dropped together with the row.
            lessonCommentAdapter.removKey(myCommentSheet);
            lessonCommentAdapter.notifyItemRemoved(removeIndex);
        }
        // The rid from the finished upload is passed on so the server links the uploaded media to
        // the new comment.
        sendNewComment(
                myCommentSheet.getContent(),
                lessonInfo,
                target,
                new ResMetaInfo(myCommentSheet.getType(), myCommentSheet.getPath()).setRid(myCommentSheet.getRid())
        );
    }

    /**
     * Returns mLessonComment if its tid matches, else the first top-level row or nested reply with
     * that tid, else null. An empty tid gives null, so the sheet is sent as a top-level comment.
     * For "42", a reply with tid 42 inside a parent is returned, and sendNewComment then finds
     * that parent through getParentComment.
     */
    private KSongComment findCommentByTid(String tid) {
        if (TextUtils.isEmpty(tid)) {
            return null;
        }
        if (mLessonComment != null && tid.equals("" + mLessonComment.getTid())) {
            return mLessonComment;
        }
        for (KSongComment c : lessonCommentList) {
            if (c == null) {
                continue;
            }
            if (tid.equals("" + c.getTid())) {
                return c;
            }
            if (c.getComments() != null) {
                for (KSongComment r : c.getComments()) {
                    if (r != null && tid.equals("" + r.getTid())) {
                        return r;
                    }
                }
            }
        }
        return null;
    }

    private void querySongCommentCount(LessonInfo lessonInfo) {
        final String url = UrlManager.get().getUrlByKey("fittopic_fit_reply_cnt");
        // Skipped when the endpoint is missing or the lesson id is 0, leaving totalCount
        // unchanged.
        if (TextUtils.isEmpty(url) || lessonInfo == null || lessonInfo.id == 0) {
            return;
        }
        Subscription subscription = NetClient.getApi().queryLessonCommentCount(
                url,
                lessonInfo.id
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.LessonCommentCount>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            ToastUtil.toast(App.getInstance(), "网络访问错误");
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onNext(RespBody.LessonCommentCount querySongCommentInfo) {
                        if (querySongCommentInfo != null && querySongCommentInfo.isSuccess(getActivity()) && querySongCommentInfo.getResult() != null) {
                            // The server count replaces totalCount, overriding any local
                            // increments or decrements made before it arrived.
                            totalCount = querySongCommentInfo.getResult().getReply_count();
                            updateTotalCount();
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Can be set or replaced after construction; later count changes go to the new listener.
     */
    public void setListener(CountChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Pushes the current totalCount to the listener, if one is set.
     */
    private void updateTotalCount() {
        if (listener != null) {
            listener.onCommentChange(totalCount);
        }
    }

    @Override
    public void onRetryClick() {
        // The retry button does the same as a pull refresh: first page, replacement state, and a
        // fresh count.
        id_max = 0;
        currentState = 2;
        loadSongComment(lessonInfo.id, id_max);
        querySongCommentCount(lessonInfo);
    }


    /**
     * Optional; used only to collapse the app bar before the composer opens.
     */
    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }
}
