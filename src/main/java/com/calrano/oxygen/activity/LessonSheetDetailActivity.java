/*
 * Shows one lesson sheet as a paged, refreshable list whose source is chosen by the sheet id:
 * FAVORITE_ID loads favorites, 0 loads recent history, and any other id loads that sheet. loadData
 * builds the request from currentPage and hands the outcome to dealSuccessResult or
 * dealErrorResult, which read currentState to decide whether to replace or append to
 * userLessonInfoList and which refresh animation to finish. Rename, delete and remove actions go
 * through LessonSheetManager or FavoriteManager, whose callbacks update the header or reload from
 * page 1. The activity registers with LessonSheetManager in onCreate, claims the FavoriteManager
 * listener in onResume, and releases both in onDestroy.
 */
package com.calrano.oxygen.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.barlibrary.ImmersionBar;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.adapter.UserLessonAdapter;
import com.calrano.oxygen.anno.Adjust;
import com.calrano.oxygen.bean.KMenu;
import com.calrano.oxygen.bean.LessonInfo;
import com.calrano.oxygen.bean.UserInfo;
import com.calrano.oxygen.listener.ItemClickListener;
import com.calrano.oxygen.listener.LessonSheetUpdateListener;
import com.calrano.oxygen.manager.CommonDataManager;
import com.calrano.oxygen.manager.FavoriteManager;
import com.calrano.oxygen.manager.LessonSheetManager;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.BaseResp;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.utils.DialogUtils;
import com.calrano.oxygen.utils.SessionUtil;
import com.calrano.oxygen.utils.ToastUtil;
import com.calrano.oxygen.view.MultiStateView;
import com.calrano.oxygen.view.RoundImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LessonSheetDetailActivity extends BaseActivity implements ItemClickListener<LessonInfo>, LessonSheetUpdateListener, UserLessonAdapter.ItemLongClickListener, LessonSheetManager.LessonSheetListener, FavoriteManager.OnFavoriteListener {

    /**
     * Sheet id that selects the favorites list; compared in onResume, loadData, dealSuccessResult
     * and the menu and removal paths.
     */
    public static final int FAVORITE_ID = -1;

    // Load states: first load, pull-to-refresh, load more
    private static final int STATE_INIT = 1;
    private static final int STATE_REFRESH = 2;
    private static final int STATE_LOAD_MORE = 3;

    @BindView(R.id.iv_back)
    @Adjust
    ImageView     iv_back;

    @BindView(R.id.iv_more)
    @Adjust
    ImageView     iv_more;

    @BindView(R.id.iv_cover_view)
    ImageView     iv_cover_view;

    @BindView(R.id.riv_cover)
    RoundImageView riv_cover;

    @BindView(R.id.tv_lesson_sheet_name)
    TextView      tv_lesson_sheet_name;

    @BindView(R.id.tv_lesson_sheet_count)
    TextView      tv_lesson_sheet_count;

    @BindView(R.id.mul_state_view)
    MultiStateView mul_state_view;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;

    @BindView(R.id.rv_lesson_list)
    RecyclerView  rv_lesson_list;

    private UserLessonAdapter userLessonAdapter;

    /**
     * One-based page number of the last requested page. Load-more raises it before the request and
     * a failed load-more lowers it again, so a retry asks for the same page.
     */
    private int               currentPage = 1;

    /**
     * Set by each trigger before it calls loadData; the result handlers read it to choose between
     * replacing and appending the list and between finishing a refresh or a load-more.
     */
    private int               currentState = STATE_INIT;

    /**
     * Backing list shared with userLessonAdapter; every change to it is followed by
     * notifyDataSetChanged in dealSuccessResult.
     */
    private List<LessonInfo>  userLessonInfoList = new ArrayList<>();

    private static final String PARAM_LESSON_SHEET_ID = "PARAM_LESSON_SHEET_ID";

    /**
     * 0 selects the recent-history list, FAVORITE_ID selects favorites, and any other value is a
     * real sheet id.
     */
    private int lessonSheetId;

    /**
     * Last successful response, null until the first one arrives; the header, the rename dialog
     * and onUpdateName read it.
     */
    private RespBody.LessonSheetDetailResp lessonSheetDetailResp;

    @Override
    public int getContentView() {
        return R.layout.activity_lesson_sheet_detail;
    }

    @Override
    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.keyboardEnable(true).statusBarDarkFont(false).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        immersionBar.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 is the fallback value, so a missing extra opens the recent-history list.
        this.lessonSheetId = getIntentBundleInt(savedInstanceState, PARAM_LESSON_SHEET_ID, 0);
        // The adapter and the refresh, load-more and retry listeners are set up before the first
        // request is sent.
        initView();
        loadData();
        // Paired with the unregister call in onDestroy. The favorite listener is set in onResume.
        LessonSheetManager.getInstance().registerListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LessonSheetManager.getInstance().unRegisterListener(this);
        if (FavoriteManager.getInstance().getListener() == this) FavoriteManager.getInstance().setListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // FavoriteManager keeps one listener, so this screen claims it again on every resume;
        // onDestroy clears it only if it still points here.
        FavoriteManager.getInstance().setListener(this);
        boolean refreshFavorite = false;
        // The flag is removed once read, so each time it is set the favorites list reloads at most
        // once.
        if (CommonDataManager.getInstance().containKey("refresh_favorite_info")) {
            refreshFavorite = CommonDataManager.getInstance().getValue("refresh_favorite_info", boolean.class);
            CommonDataManager.getInstance().removeKey("refresh_favorite_info");
        }
        if (this.lessonSheetId == FAVORITE_ID && refreshFavorite) {
            loadData();
        }
    }

    public void initView() {
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1, and dealSuccessResult clears the list for
                // STATE_REFRESH before adding the new page.
                currentPage = 1;
                currentState = STATE_REFRESH;
                loadData();
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request: with page 2 loaded this asks for page 3,
                // and on failure dealErrorResult sets it back to 2.
                currentPage++;
                currentState = STATE_LOAD_MORE;
                loadData();
            }
        });
        mul_state_view.setOnRetryListener(new MultiStateView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry restarts like a first load and shows view state 3, the same state initView
                // sets before the first request.
                currentPage = 1;
                currentState = STATE_INIT;
                mul_state_view.setViewState(3);
                loadData();
            }
        });

        mul_state_view.setmEmptyView(View.inflate(App.getInstance(), R.layout.dj_layout_lesson_sheet_empty, null));
        refresh_layout.setEnableFooterFollowWhenLoadFinished(true);
        mul_state_view.setViewState(3);

        initUserLessonList();
    }

    private void initUserLessonList() {
        userLessonAdapter = new UserLessonAdapter(userLessonInfoList);
        // Id 0 switches the adapter to the recent-history item type; other ids keep its default
        // type.
        if (this.lessonSheetId == 0) {
            //最近练习
            userLessonAdapter.setType(UserLessonAdapter.TYPE_LESSON_SHEET_RECENT);
        }
        userLessonAdapter.setListener(this);
        userLessonAdapter.setLongClickListener(this);

        rv_lesson_list.setLayoutManager(new LinearLayoutManager(App.getInstance(), LinearLayoutManager.VERTICAL, false));
        rv_lesson_list.setHasFixedSize(true);
        rv_lesson_list.setItemAnimator(new DefaultItemAnimator());
        rv_lesson_list.setAdapter(userLessonAdapter);
    }

    /**
     * Picks one of three endpoints by lessonSheetId and requests currentPage; it does not reset
     * the page or state, so callers set both first.
     */
    private void loadData() {
        UserInfo userInfo = SessionUtil.getSession(App.getInstance());
        // Without a session an empty sig is sent and the request still goes out.
        String sig = userInfo == null ? "" : userInfo.getSig();

        Observable<RespBody.LessonSheetDetailResp> observable;
        // The favorites endpoint takes no size, unlike the other two requests.
        if (this.lessonSheetId == FAVORITE_ID) {
            String urlPath = UrlManager.get().getUrlByKey("FIT_FAVORITE_DETAIL");
            observable = NetClient.getApi().getDetailFavoriteList(urlPath, sig, currentPage);
        } else if (this.lessonSheetId == 0) {
            String urlPath = UrlManager.get().getUrlByKey("FIT_GET_HISTORY");
            // History and sheet requests ask for 20 items per page.
            observable = NetClient.getApi().getHistory(urlPath, sig, currentPage, 20);
        } else {
            String urlPath = UrlManager.get().getUrlByKey("FIT_DETAIL_FITLIST");
            observable = NetClient.getApi().getLessonSheetDetail(urlPath, sig, this.lessonSheetId, currentPage, 20);
        }

        // The request runs on a new thread and its callbacks come back on the main thread so they
        // can touch views; the subscription is kept in mSubscriptions with this screen's other
        // requests.
        Subscription subscription =
            observable.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.newThread())
            .subscribe(new Subscriber<RespBody.LessonSheetDetailResp>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    dealErrorResult(e);
                }

                @Override
                public void onNext(RespBody.LessonSheetDetailResp resp) {
                    // A response that is not a success is handled like an error.
                    if (!BaseResp.isSuccess(LessonSheetDetailActivity.this, resp)) {
                        dealErrorResult(null);
                        return;
                    }
                    dealSuccessResult(resp);
                }
            });
        mSubscriptions.add(subscription);
    }

    /**
     * Returns at once when the bound views are gone, because unbind nulls mul_state_view. Items
     * already shown stay visible and view state 2 is shown only when the list is empty. A failed
     * load-more lowers currentPage so the next attempt asks for the same page.
     */
    private void dealErrorResult(Throwable e) {
        if (mul_state_view == null) {
            return;
        }
        if (userLessonInfoList.size() == 0) {
            mul_state_view.setViewState(2);
        }
        if (currentState == STATE_REFRESH) {
            refresh_layout.finishRefresh();
        } else if (currentState == STATE_LOAD_MORE) {
            currentPage--;
            refresh_layout.finishLoadMore();
        }
    }

    /**
     * A null response or result shows state 2 and stops both animations without touching the list.
     * Otherwise the response is cached, fixed names are filled in for the favorites and history
     * lists, and the page is added to the list; the view state, the animations and the
     * no-more-data flag then follow.
     */
    private void dealSuccessResult(RespBody.LessonSheetDetailResp resp) {
        if (mul_state_view == null) {
            return;
        }
        if (resp == null || resp.getResult() == null) {
            mul_state_view.setViewState(2);
            refresh_layout.finishRefresh();
            refresh_layout.finishLoadMore();
            return;
        }
        this.lessonSheetDetailResp = resp;
        List<LessonInfo> temp = resp.getResult().getData();

        // For favorites the name and picture are set here, with the picture taken from the first
        // item's cover; an empty favorites page keeps whatever the server sent.
        if (this.lessonSheetId == FAVORITE_ID && temp != null && temp.size() > 0) {
            this.lessonSheetDetailResp.getResult().setName("我收藏的课程");
            this.lessonSheetDetailResp.getResult().setPic(temp.get(0).cover);
        } else if (this.lessonSheetId == 0) {
            this.lessonSheetDetailResp.getResult().setName("最近练过的课程");
        }

        // A first load or a refresh replaces the list, while load-more appends: 20 shown plus a
        // page of 20 gives 40. The header is redrawn only here, after lessonSheetDetailResp has
        // been updated.
        if (currentState == STATE_INIT || currentState == STATE_REFRESH) {
            userLessonInfoList.clear();
            refreshHeaderInfo();
        }
        if (temp != null) {
            userLessonInfoList.addAll(temp);
        }
        // State 2 covers an empty list after a successful load, and state 0 is shown once at least
        // one item exists.
        if (userLessonInfoList.size() == 0) {
            mul_state_view.setViewState(2);
        } else {
            mul_state_view.setViewState(0);
        }

        if (currentState == STATE_REFRESH) {
            // Both animations end after a 300 ms delay; a first load has no animation to finish.
            refresh_layout.finishRefresh(300);
        } else if (currentState == STATE_LOAD_MORE) {
            refresh_layout.finishLoadMore(300);
        }
        // The last page is reached when page equals page_next: page 3 with page_next 3 turns
        // load-more off, and any other pair turns it back on.
        if (resp.getResult().getPage() == resp.getResult().getPage_next()) {
            refresh_layout.setNoMoreData(true);
        } else {
            refresh_layout.setNoMoreData(false);
        }
        userLessonAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the sheet picture twice from lessonSheetDetailResp, which must be non-null: blurred
     * into the background through a custom target and plain into the round cover. The target
     * checks iv_cover_view because it can be called after unbind has nulled the views, and it
     * skips empty bitmaps.
     */
    private void refreshHeaderInfo() {
        Glide.with(App.getInstance()).asBitmap().load(lessonSheetDetailResp.result.getPic()).transform(new BlurTransformation()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (iv_cover_view == null) {
                    return;
                }
                if (resource != null && resource.getWidth() > 0) {
                    iv_cover_view.setImageBitmap(resource);
                }
            }
        });

        Glide.with(App.getInstance()).load(lessonSheetDetailResp.result.getPic()).into(riv_cover);

        // The count line shows a fixed prefix followed by the total reported by the server, not
        // the size of the loaded list.
        tv_lesson_sheet_name.setText(lessonSheetDetailResp.getResult().getName());
        tv_lesson_sheet_count.setText("课程 " + lessonSheetDetailResp.getResult().getTotal());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick({R.id.iv_back, R.id.iv_more})
    @Override
    public void onClick(View v) {
        // Both bound clicks arrive here through the view binding; any other id does nothing.
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.iv_more) {
            dealMoreOption();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when the caller passes a context that is not an activity,
     * such as the application context used elsewhere in this class.
     */
    public static void open(Context context, int lessonSheetId) {
        Intent intent = new Intent(context, LessonSheetDetailActivity.class);
        intent.putExtra(PARAM_LESSON_SHEET_ID, lessonSheetId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(LessonInfo item) {
        LessonDetailActivity.open(App.getInstance(), item);
    }

    /**
     * Builds a two-item bottom menu for renaming and deleting the sheet, with the delete item
     * shown in a separate colour. Both actions return silently when the user is not logged in and
     * show a toast instead for the history and favorites lists, which cannot be renamed or
     * deleted.
     */
    private void dealMoreOption() {
        List<KMenu> menuList = new ArrayList<>();
        KMenu kMenu = new KMenu(R.id.menu_1, "修改合集名称", null);
        KMenu kMenu2 = new KMenu(R.id.menu_2, "删除合集", null);
        kMenu2.selectedColorRes = R.color.color_FFFA4169;
        menuList.add(kMenu);
        menuList.add(kMenu2);
        DialogUtils.showBottomMenuDialog(getActivity(), menuList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.menu_1) {
                    //修改合集名称
                    boolean isLogin = SessionUtil.isLogin(App.getInstance());
                    if (!isLogin) {
                        return;
                    }
                    if (lessonSheetId == 0 || lessonSheetId == FAVORITE_ID) {
                        ToastUtil.toast(App.getInstance(), "最近训练或者收藏名称无法修改");
                        return;
                    }
                    // The dialog is pre-filled with the current name, or left empty before the
                    // sheet has loaded. onConfirmClick receives the edited text.
                    DialogUtils.showLessonSheetUpdateDialog(LessonSheetDetailActivity.this, "修改合集名称", lessonSheetDetailResp == null ? "" : lessonSheetDetailResp.getResult().getName(), LessonSheetDetailActivity.this);
                } else if (v.getId() == R.id.menu_2) {
                    //删除合集
                    boolean isLogin = SessionUtil.isLogin(App.getInstance());
                    if (!isLogin) {
                        return;
                    }
                    if (lessonSheetId == 0 || lessonSheetId == FAVORITE_ID) {
                        ToastUtil.toast(App.getInstance(), "最近训练或者收藏无法删除");
                    } else {
                        gotoDeleteLessonSheet();
                    }
                }
            }
        });
    }

    /**
     * The outcome arrives in onDelete through the LessonSheetManager listener registered in
     * onCreate.
     */
    private void gotoDeleteLessonSheet() {
        LessonSheetManager.getInstance().deleteLessonSheet(mSubscriptions, lessonSheetId);
    }

    @Override
    public void onConfirmClick(String content) {
        // Receives the edited text from the rename dialog; on success LessonSheetManager calls
        // onUpdateName.
        LessonSheetManager.getInstance().updateLessonSheetName(mSubscriptions, lessonSheetId, content);
    }

    /**
     * The add, insert and cancel callbacks need no action on this screen.
     */
    @Override
    public void onAdd(int lessonSheetId) {

    }

    @Override
    public void onInsert() {

    }

    @Override
    public void onCancel() {

    }

    /**
     * Asks before removing one lesson. Nothing happens without a login, and the history list only
     * shows a toast. Both dialog labels share one colour span and one 14 dp size span over their
     * two characters.
     */
    @Override
    public void onLongClick(final LessonInfo item) {
        boolean isLogin = SessionUtil.isLogin(App.getInstance());
        if (!isLogin) {
            return;
        }
        if (lessonSheetId == 0) {
            ToastUtil.toast(App.getInstance(), "最近训练课程无法删除");
            return;
        }
        ForegroundColorSpan fcsBlack = new ForegroundColorSpan(getResources().getColor(R.color.color_FF1E1F20));
        final AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(14, true);

        SpannableString spannableString1 = new SpannableString("取消");
        spannableString1.setSpan(fcsBlack, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(textSize, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableString spannableString2 = new SpannableString("确定");
        spannableString2.setSpan(fcsBlack, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(textSize, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        AlertDialog dialog = new AlertDialog.Builder(this).setMessage("是否删除课程" + item.name)
                .setNegativeButton(spannableString1, null)
                .setPositiveButton(spannableString2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gotoRemoveLessonFromSheet(item);
                    }
                }).create();
        // The dialog's buttons can only be fetched once it is shown, so their colour and size are
        // set in the show listener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AlertDialog mAlertDialog = (AlertDialog) dialog;
                Button button = mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button.setTextColor(Color.BLACK);
                button.setTextSize(16);

                Button button2 = mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                button2.setTextColor(Color.BLACK);
                button2.setTextSize(16);
            }
        });
        dialog.show();
    }

    /**
     * Favorites are removed through FavoriteManager, which reports back through onFavoriteDelete;
     * any other sheet goes through LessonSheetManager, which reports through onRemove.
     */
    private void gotoRemoveLessonFromSheet(LessonInfo item) {
        if (this.lessonSheetId == FAVORITE_ID) {
            //移出收藏
            UserInfo userInfo = SessionUtil.getSession(App.getInstance());
            String sig = userInfo == null ? "" : userInfo.getSig();
            FavoriteManager.getInstance().removeFavorite(mSubscriptions, sig, item.getMid());
            return;
        }
        LessonSheetManager.getInstance().removeLessonFromSheet(mSubscriptions, item.mid, lessonSheetId);
    }

    /**
     * Called by LessonSheetManager after a lesson has been removed from this sheet.
     */
    @Override
    public void onRemove() {
        ToastUtil.toast(App.getInstance(), "删除课程成功");
        // Reloads from the first page, replacing the list.
        currentPage = 1;
        currentState = STATE_INIT;
        loadData();
    }

    @Override
    public void onDelete() {
        ToastUtil.toast(App.getInstance(), "删除成功");
        // The sheet no longer exists, so the screen closes instead of reloading.
        finish();
    }

    @Override
    public void onUpdateName(String updateName) {
        ToastUtil.toast(App.getInstance(), "修改名称成功");
        // The cached response is updated too, so the next rename dialog opens with the new name.
        if (lessonSheetDetailResp != null) {
            lessonSheetDetailResp.getResult().setName(updateName);
        }
        tv_lesson_sheet_name.setText(updateName);
    }

    @Override
    public void onFavoriteAdd() {

    }

    /**
     * Handles a removal from favorites the same way onRemove handles a removal from a sheet:
     * toast, then reload from page 1.
     */
    @Override
    public void onFavoriteDelete() {
        ToastUtil.toast(App.getInstance(), "删除课程成功");
        currentPage = 1;
        currentState = STATE_INIT;
        loadData();
    }
}
