/*
 * Runs a lesson search screen. The user types a query or taps a history tag or hot word, and the
 * query is saved to local history. Two requests then run one after the other: a plan search, whose
 * result becomes a header row at index 0 of plainAndLessonWrapperList, and then a paged lesson
 * search, whose items are appended after that header. The new-search, pull-to-refresh and
 * load-more paths share currentPage and currentState. dealSuccessResult uses them to decide
 * whether to drop the old lessons and which spinner to stop. Refresh and load-more repeat only the
 * lesson request, so the header stays where it is. Every request subscription is added to the
 * inherited mSubscriptions.
 */
package com.calrano.oxygen.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.adapter.SearchPlainAndLessonAdapter;
import com.calrano.oxygen.anno.Adjust;
import com.calrano.oxygen.bean.LessonInfo;
import com.calrano.oxygen.bean.PlainAndLessonWrapper;
import com.calrano.oxygen.manager.CommonDataManager;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.BaseResp;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.utils.DisplayUtil;
import com.calrano.oxygen.utils.KeyboardUtils;
import com.calrano.oxygen.utils.SessionUtil;
import com.calrano.oxygen.utils.ToastUtil;
import com.calrano.oxygen.view.FlowLayout;
import com.calrano.oxygen.view.SwitchFlowLayout;
import com.notchtools.NotchTools;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements both tag listeners, so a tap on a history tag (SwitchFlowLayout) and a tap on a hot
 * word (FlowLayout) both land here and start the same search flow.
 */
public class SearchLessonActivity extends BaseSwipeBackActivity implements SwitchFlowLayout.LocalSearchClickListener, FlowLayout.OnItemClickListener {

    @BindView(R.id.rl_root_container)
    RelativeLayout rl_root_container;
    @BindView(R.id.iv_et_clear)
    ImageView iv_et_clear;
    @Adjust
    @BindView(R.id.et_search_content)
    EditText et_search_content;
    @Adjust
    @BindView(R.id.tv_search_cancel)
    TextView tv_search_cancel;
    @BindView(R.id.rl_empty)
    RelativeLayout rl_empty;
    @BindView(R.id.rl_search_local)
    RelativeLayout rl_search_local;
    @BindView(R.id.ll_search_history)
    LinearLayout ll_search_history;
    @BindView(R.id.fl_hot_container)
    FlowLayout fl_hot_container;
    @BindView(R.id.fl_local_container)
    SwitchFlowLayout fl_local_container;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.rv_search_lesson)
    RecyclerView rv_search_lesson;

    private List<String> hotList = new ArrayList<>();
    /**
     * Zero-based page index sent with both search requests. A new search or a refresh resets it to
     * 0, and load-more increments it.
     */
    private int currentPage = 0;
    /**
     * 1 means a new search, 2 a pull-to-refresh and 3 a load-more. getDateFromServer and the two
     * refresh-layout listeners set it.
     */
    private int currentState = 1;
    private SearchPlainAndLessonAdapter searchPlainAndLessonAdapter;
    private List<PlainAndLessonWrapper> plainAndLessonWrapperList = new ArrayList<>();
    /**
     * Lesson response from the latest new search or refresh. Load-more pages do not replace it.
     * dealSuccessResult attaches it to the plan header.
     */
    private RespBody.SearchLessonResult lessonResult;
    /**
     * Trimmed text of the search box. The TextWatcher keeps it in sync, and a tap on a tag
     * overwrites it. Both search requests send it as the query.
     */
    private String mQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // History tags are drawn first, then the edit-box listeners and the delayed focus are set,
        // then hot words are requested, and last the results list is prepared.
        refreshLocalSearch();
        initEditText();
        loadHotSearchList();
        initRootContainer();
        initLessonList();
    }


    @Override
    protected void adjustTopMargin() {
        super.adjustTopMargin();
        // Places the clear icon below the notch. marginTop is the notch height plus 8dp. If that
        // exceeds 26dp, the icon sits 10dp further down; otherwise a fixed 36dp is used. Example:
        // with no notch, 8dp is not above 26dp, so 36dp; with a notch equal to 24dp, 32dp exceeds
        // 26dp, so 42dp.
        int notchHeight = NotchTools.getFullScreenTools().getNotchHeight(getActivity().getWindow());
        int marginTop = notchHeight + DisplayUtil.dp2px(App.getInstance(), 8);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_et_clear.getLayoutParams();
        if (marginTop > DisplayUtil.dp2px(App.getInstance(), 26)) {
            layoutParams.topMargin = marginTop + DisplayUtil.dp2px(App.getInstance(), 10);
        } else {
            layoutParams.topMargin = DisplayUtil.dp2px(App.getInstance(), 36);
        }
        iv_et_clear.setLayoutParams(layoutParams);
    }

    private void initLessonList() {
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts from page 0 and reloads only lessons. The plan header at
                // index 0 is kept.
                currentPage = 0;
                currentState = 2;
                loadLessonData();
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request is sent. If the load fails,
                // loadLessonData's onError steps it back.
                currentPage++;
                currentState = 3;
                loadLessonData();
            }
        });
        searchPlainAndLessonAdapter = new SearchPlainAndLessonAdapter(plainAndLessonWrapperList);
        rv_search_lesson.setLayoutManager(new LinearLayoutManager(App.getInstance(), LinearLayoutManager.VERTICAL, false));
        rv_search_lesson.setHasFixedSize(true);
        rv_search_lesson.setItemAnimator(new DefaultItemAnimator());
        rv_search_lesson.setAdapter(searchPlainAndLessonAdapter);
        rv_search_lesson.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Starting a drag on the results hides the keyboard.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideKeyBoard();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void initRootContainer() {
        rl_root_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyBoard();
                }
                // Returning false leaves the touch unconsumed, so child views still receive it.
                // Only the initial ACTION_DOWN hides the keyboard.
                return false;
            }
        });
    }

    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (null != imm && null != et_search_content)
            imm.hideSoftInputFromWindow(et_search_content.getWindowToken(), 0);
        // Clearing focus also deselects the search box, through its focus listener.
        et_search_content.clearFocus();
    }

    private void loadHotSearchList() {
        fl_hot_container.setHot(false);
        String urlByKey = UrlManager.get().getUrlByKey("SEARCH_HOT_WORDS");
        Subscription subscribe = NetClient.getApi()
                .getHotSearchInfo(urlByKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<RespBody.HotSearchResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RespBody.HotSearchResp hotSearchResp) {
                        // Errors and unsuccessful responses are ignored, so the hot-word area
                        // stays as it was.
                        if (hotSearchResp != null && BaseResp.isSuccess(App.getInstance(), hotSearchResp)) {
                            // The activity is passed along with the words. It implements
                            // FlowLayout.OnItemClickListener, whose onItemClick starts a search.
                            fl_hot_container.setViews(hotSearchResp.getResult(), SearchLessonActivity.this);
                        }
                    }
                });
        mSubscriptions.add(subscribe);
    }

    private void initEditText() {
        et_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so a query of only spaces counts as empty. The clear icon
                // then stays hidden, and the search action is refused.
                mQuery = s.toString().trim();
                if (TextUtils.isEmpty(mQuery)) {
                    iv_et_clear.setVisibility(View.INVISIBLE);
                } else {
                    iv_et_clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_search_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                et_search_content.setSelected(hasFocus);
            }
        });
        et_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. For other actions, returning false
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty query shows a toast and returns false without searching.
                    if (TextUtils.isEmpty(mQuery)) {
                        ToastUtil.toast(App.getInstance(), "请输入内容");
                        return false;
                    }
                    hideKeyBoard();
                    // Saves the query to local history, redraws the history tags, and then starts
                    // the plan-then-lesson request chain.
                    CommonDataManager.getInstance().addOrReplaceLocalSearch(mQuery);
                    refreshLocalSearch();
                    getDateFromServer();
                    return true;
                }
                return false;
            }
        });
        // Runs 500 ms after setup. It clears the box, focuses it and opens the soft keyboard.
        et_search_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_search_content.setText("");
                et_search_content.requestFocus();
                et_search_content.setCursorVisible(true);
                et_search_content.performClick();
                KeyboardUtils.showSoftInput(SearchLessonActivity.this, et_search_content);
            }
        }, 500);
    }

    private void refreshLocalSearch() {
        fl_local_container.setListener(this);
        List<String> localSearchList = CommonDataManager.getInstance().getLocalSearchList();
        // With no saved history, the whole history section is hidden. Otherwise the list is passed
        // to fl_local_container.
        if (localSearchList != null && localSearchList.size() != 0) {
            rl_search_local.setVisibility(View.VISIBLE);
            fl_local_container.addLocalList(localSearchList);
            fl_local_container.setListener(this);
        } else {
            rl_search_local.setVisibility(View.GONE);
        }
        // Hides the keyboard at the end, so every search started from history or a tag also closes
        // it.
        hideKeyBoard();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_search_lesson;
    }

    @Override
    @OnClick({R.id.iv_clear_local, R.id.tv_search_cancel, R.id.iv_et_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            // Returns to the history view. It empties the box, hides the results and the empty
            // view, clears the list and reopens the keyboard. setText("") also runs the
            // TextWatcher, which hides this icon again.
            case R.id.iv_et_clear:
                et_search_content.setText("");
                ll_search_history.setVisibility(View.VISIBLE);
                refresh_layout.setVisibility(View.INVISIBLE);
                rl_empty.setVisibility(View.INVISIBLE);
                et_search_content.requestFocus();
                KeyboardUtils.showSoftInput(this, et_search_content);
                plainAndLessonWrapperList.clear();
                searchPlainAndLessonAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_search_cancel:
                finish();
                break;
            case R.id.iv_clear_local:
                showClearLocalSearch();
                break;
        }
    }

    private void showClearLocalSearch() {
        // Both button labels get the same color span and the same 14dp size span over their two
        // characters (0 to 2).
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_FF1E1F20));
        AbsoluteSizeSpan absoluteSpan = new AbsoluteSizeSpan(14, true);
        SpannableString spannableString = new SpannableString("取消");
        spannableString.setSpan(colorSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(absoluteSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString spannableString2 = new SpannableString("确定");
        spannableString2.setSpan(colorSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(absoluteSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog create = builder.setMessage("是否清空所有搜索历史？")
                .setNegativeButton(spannableString, null)
                .setPositiveButton(spannableString2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CommonDataManager.getInstance().clearLocalList();
                        refreshLocalSearch();
                    }
                }).create();

        // Each button's text color and 16sp size are set in the show listener, once the dialog is
        // showing.
        create.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AlertDialog alertDialog = (AlertDialog) dialog;
                Button button1 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button1.setTextColor(Color.BLACK);
                button1.setTextSize(16);
                Button button2 = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                button2.setTextColor(Color.BLACK);
                button2.setTextSize(16);
            }
        });
        create.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyBoard();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Starts this screen from another activity with no extras.
     */
    public static void open(Activity activity) {
        Intent intent = new Intent(activity, SearchLessonActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onLocalSearchClick(String text) {
        CommonDataManager.getInstance().addOrReplaceLocalSearch(text);
        refreshLocalSearch();
        mQuery = text;
        // setText runs the TextWatcher, which sets mQuery again to the trimmed text.
        et_search_content.setText(text);
        et_search_content.setSelection(mQuery.length());
        getDateFromServer();
    }

    @Override
    public void onItemClick(String text) {
        CommonDataManager.getInstance().addOrReplaceLocalSearch(text);
        refreshLocalSearch();
        mQuery = text;
        et_search_content.setText(text);
        et_search_content.setSelection(mQuery.length());
        getDateFromServer();
    }

    private void getDateFromServer() {
        // Swaps the history panel for the results and restarts as a new search (page 0, state 1).
        // Lessons are requested only after the plan response arrives.
        ll_search_history.setVisibility(View.INVISIBLE);
        refresh_layout.setVisibility(View.VISIBLE);
        currentPage = 0;
        currentState = 1;
        loadPlainData();
    }

    private void loadPlainData() {
        String urlByKey = UrlManager.get().getUrlByKey("SEARCH_SEARCH_FITPLAN");
        // With no configured URL, the search stops here with a toast, and no spinner is touched.
        if (TextUtils.isEmpty(urlByKey)) {
            ToastUtil.toast(App.getInstance(), "接口地址错误");
            return;
        }
        // A logged-out user sends an empty sig.
        String sig = "";
        if (SessionUtil.isLogin(App.getInstance())) {
            sig = SessionUtil.getSession(App.getInstance()).getSig();
        }
        // Requests page currentPage with a page size of 20. Responses are handled on the main
        // thread.
        Subscription subscribe = NetClient.getApi()
                .getSearchPlainList(urlByKey, sig, mQuery, currentPage, 20)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.SearchPlainResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dealErrorResult(e);
                    }

                    @Override
                    public void onNext(RespBody.SearchPlainResult searchPlainResult) {
                        // An unsuccessful plan response ends the chain here, so no lesson request
                        // is made.
                        if (!BaseResp.isSuccess(SearchLessonActivity.this, searchPlainResult))
                            return;
                        dealPlainList(searchPlainResult);
                    }
                });
        mSubscriptions.add(subscribe);
    }

    private synchronized void dealPlainList(RespBody.SearchPlainResult searchPlainResult) {
        // Removes the previous plan header first, so there is at most one. This runs even when the
        // new response has no result.
        if (plainAndLessonWrapperList.size() > 0 && plainAndLessonWrapperList.get(0).type == PlainAndLessonWrapper.TYPE_PLAIN) {
            plainAndLessonWrapperList.remove(0);
        }
        // When the response has no fit block, no header is added and no lessons are requested;
        // only the adapter is refreshed.
        if (searchPlainResult == null
                || searchPlainResult.getResult() == null
                || searchPlainResult.getResult().getFit() == null) {
            searchPlainAndLessonAdapter.notifyDataSetChanged();
            return;
        }
        // The plan header (type 1) always sits at the top of the list
        if (searchPlainResult.getResult().getFit().getFits() == null || searchPlainResult.getResult().getFit().getFits().size() <= 0) {
            // With no plan items, the header is still inserted, with null in place of the plan
            // list. Both branches set from = 2 and the current query on it.
            PlainAndLessonWrapper plainAndLessonWrapper = new PlainAndLessonWrapper(PlainAndLessonWrapper.TYPE_PLAIN, null, searchPlainResult);
            plainAndLessonWrapper.from = 2;
            plainAndLessonWrapper.query = mQuery;
            plainAndLessonWrapperList.add(0, plainAndLessonWrapper);
        } else {
            PlainAndLessonWrapper plainAndLessonWrapper = new PlainAndLessonWrapper(PlainAndLessonWrapper.TYPE_PLAIN, searchPlainResult.getResult().getFit().getFits(), searchPlainResult);
            plainAndLessonWrapper.from = 2;
            plainAndLessonWrapper.query = mQuery;
            plainAndLessonWrapperList.add(0, plainAndLessonWrapper);
        }

        // Lessons load only after the header is in place, so dealSuccessResult can update its
        // count.
        loadLessonData();
    }

    private void loadLessonData() {
        String urlByKey = UrlManager.get().getUrlByKey("SEARCH_SEARCH_FIT");
        if (TextUtils.isEmpty(urlByKey)) {
            ToastUtil.toast(App.getInstance(), "接口地址错误");
            return;
        }
        String sig = "";
        if (SessionUtil.isLogin(App.getInstance())) {
            sig = SessionUtil.getSession(App.getInstance()).getSig();
        }
        Subscription subscribe = NetClient.getApi()
                .getSearchLessonList(urlByKey, sig, mQuery, currentPage, 20)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<RespBody.SearchLessonResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load-more undoes its page increment. Example: if page 2 fails,
                        // the page drops back to 1, and the next load-more asks for page 2 again.
                        if (currentState == 3 && currentPage > 0) {
                            currentPage--;
                        }
                        dealErrorResult(e);
                    }

                    @Override
                    public void onNext(RespBody.SearchLessonResult searchLessonResult) {
                        // On an unsuccessful response, both spinners are stopped and the list is
                        // left unchanged.
                        if (!BaseResp.isSuccess(SearchLessonActivity.this, searchLessonResult)) {
                            refresh_layout.finishRefresh();
                            refresh_layout.finishLoadMore();
                            return;
                        }
                        dealSuccessResult(searchLessonResult);
                    }
                });
        mSubscriptions.add(subscribe);
    }

    private void dealErrorResult(Throwable e) {
        // Stops both spinners after 300 ms and shows the empty view. The list keeps the rows it
        // already had.
        refresh_layout.finishRefresh(300);
        refresh_layout.finishLoadMore(300);
        rl_empty.setVisibility(View.VISIBLE);
    }

    private synchronized void dealSuccessResult(RespBody.SearchLessonResult searchLessonResult) {
        if (searchLessonResult == null
                || searchLessonResult.getResult() == null
                || searchLessonResult.getResult().getFit() == null) {
            // Both the refresh and the load-more spinners are ended here.
            refresh_layout.finishRefresh();
            refresh_layout.finishLoadMore();
            rl_empty.setVisibility(View.VISIBLE);
            return;
        }
        List<LessonInfo> fitsList = searchLessonResult.getResult().getFit().getFits();
        if((currentState == 1)
                || (currentState == 2)){
            // A fresh search or refresh drops the previously loaded lessons (type 2)
            Iterator<PlainAndLessonWrapper> iterator = plainAndLessonWrapperList.iterator();
            while (iterator.hasNext()){
                PlainAndLessonWrapper next = iterator.next();
                if (next.type == PlainAndLessonWrapper.TYPE_LESSON){
                    iterator.remove();
                }
            }
            // Only a new search or a refresh replaces lessonResult. Load-more pages are appended
            // without changing it.
            lessonResult = searchLessonResult;
        }
        // New lessons are wrapped first but appended only when the page is non-empty.
        List<PlainAndLessonWrapper> plainAndLessonWrapperList2 = new ArrayList<>();
        if (fitsList != null) {
            for (LessonInfo lessonInfo : fitsList) {
                plainAndLessonWrapperList2.add(new PlainAndLessonWrapper(PlainAndLessonWrapper.TYPE_LESSON, lessonInfo));
            }
        }
        // A missing or empty page sets no-more-data, so the layout stops offering load-more. A
        // non-empty page turns load-more back on.
        if ((fitsList == null) || (fitsList.size() == 0)) {
            refresh_layout.setNoMoreData(true);
        } else {
            refresh_layout.setNoMoreData(false);
            plainAndLessonWrapperList.addAll(plainAndLessonWrapperList2);
        }
        if(plainAndLessonWrapperList.size() > 0
                && plainAndLessonWrapperList.get(0).type == PlainAndLessonWrapper.TYPE_PLAIN){
            // The header's lessonCount counts every row except the header. Example: a header plus
            // 20 lessons gives 20, and a second full page makes it 40.
            plainAndLessonWrapperList.get(0).lessonCount = plainAndLessonWrapperList.size() - 1;
            plainAndLessonWrapperList.get(0).lessonResult = lessonResult;
        }

        // The empty view appears when the list has no rows, or when the first row has lessonCount
        // 0 and a null plainSummaryInfoList. A header with plans but no lessons keeps the list
        // visible.
        if (plainAndLessonWrapperList.size() == 0
                || (plainAndLessonWrapperList.get(0).lessonCount == 0
                && plainAndLessonWrapperList.get(0).plainSummaryInfoList == null)) {
            refresh_layout.setVisibility(View.INVISIBLE);
            rl_empty.setVisibility(View.VISIBLE);
        } else {
            refresh_layout.setVisibility(View.VISIBLE);
            rl_empty.setVisibility(View.INVISIBLE);
        }

        // A new search (state 1) has no spinner to stop here. Refresh (2) and load-more (3) are
        // finished after 300 ms.
        if (currentState == 2) {
            refresh_layout.finishRefresh(300);
        } else if (currentState == 3){
            refresh_layout.finishLoadMore(300);
        }
        searchPlainAndLessonAdapter.notifyDataSetChanged();
    }
}
