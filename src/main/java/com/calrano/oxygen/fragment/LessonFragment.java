/*
 * Builds the lesson screen: a search box that opens lesson search, and a tab strip over a view
 * pager with an optional follow tab, a recommend tab and one tab per server-supplied tag. init
 * places the search box and starts loadCategoryInfo, which fetches tags from the network. If there
 * is no network or the request fails, it falls back to the last cached response. Both paths end in
 * dealSuccessResult, which orders the tabs, and initViewPager, which rebuilds the pager and picks
 * the first page. Flags left in CommonDataManager under "refresh_lesson_info" and "showFollow"
 * request a reload and say whether the follow tab may be opened first. FollowLessonManager pushes
 * red-dot updates through updateRedPoint between onCreate and onDestroy.
 */
package com.calrano.oxygen.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.activity.SearchLessonActivity;
import com.calrano.oxygen.adapter.CategoryFragmentAdapter;
import com.calrano.oxygen.bean.CategoryInfo;
import com.calrano.oxygen.bean.TagInfo;
import com.calrano.oxygen.manager.CommonDataManager;
import com.calrano.oxygen.manager.FollowLessonManager;
import com.calrano.oxygen.manager.UmengManager;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.BaseResp;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.utils.CacheUtil;
import com.calrano.oxygen.utils.DisplayUtil;
import com.calrano.oxygen.utils.LogUtil;
import com.calrano.oxygen.utils.SessionUtil;
import com.calrano.oxygen.utils.SystemUtil;
import com.calrano.oxygen.utils.ToastUtil;
import com.notchtools.NotchTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 课程
 * 包含标签：关注、推荐、分类
 * 点击搜索框跳转搜索页
 */

public class LessonFragment extends BaseFragment implements ViewPager.OnPageChangeListener, FollowLessonManager.RedPointListener {
    @BindView(R.id.tab_category)
    XTabLayout tab_category;
    @BindView(R.id.vp_category)
    ViewPager vp_category;
    @BindView(R.id.tv_search)
    TextView tv_search;

    private RespBody.TagInfoResp tagInfoResp;
    private CategoryFragmentAdapter categoryFragmentAdapter;
    /**
     * Pager index of the visible page. It is written by initViewPager and onPageSelected, and read
     * in setUserVisibleHint.
     */
    private int currentPosition;

    /**
     * tv_tab and iv_red_dot belong to the custom follow tab view and stay null when the user is
     * not logged in.
     */
    private TextView tv_tab;
    private ImageView iv_red_dot;
    /**
     * Records which tab layout already has the selection listener, so repeated rebuilds do not add
     * it again.
     */
    private XTabLayout listenedTabLayout;
    /**
     * Read from CommonDataManager and reset by initViewPager, so it affects only the next page
     * selection.
     */
    private boolean showFollow = false;

    @Override
    protected void init() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_search.getLayoutParams();
        // The notch height is in pixels and 8dp is added below it. The result is clamped to at
        // least 26dp: on a density-3 screen with no notch, 0 + 24px is below 78px, so the margin
        // is 78px. With a 80px notch it is 80 + 24 = 104px.
        int height = NotchTools.getFullScreenTools().getNotchHeight(getActivity().getWindow()) + DisplayUtil.dp2px(App.getInstance(), 8);
        params.topMargin = height > DisplayUtil.dp2px(App.getInstance(), 26) ? height : DisplayUtil.dp2px(App.getInstance(), 26);
        tv_search.setLayoutParams(params);

        loadCategoryInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so red-dot pushes arrive only while the
        // fragment exists.
        FollowLessonManager.getInstance().registerListener(this);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_lesson_layout;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        FollowLessonManager.getInstance().unRegisterListener(this);
    }

    @OnClick({R.id.tv_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                SearchLessonActivity.open(getActivity());
                UmengManager.get().onEvent("SEARCH_CLICK");
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        boolean needRefresh = false;
        // The key is removed on every call, visible or not, so one flag causes at most one reload,
        // and only if it is seen while visible.
        if (CommonDataManager.getInstance().containKey("refresh_lesson_info")) {
            needRefresh = CommonDataManager.getInstance().getValue("refresh_lesson_info", boolean.class);
            CommonDataManager.getInstance().removeKey("refresh_lesson_info");
        }

        if (isVisibleToUser && needRefresh) {
            loadCategoryInfo();
        }

        // The index is range-checked against the current adapter before getItem, since a rebuild
        // may have shrunk the tab list.
        Fragment fragment = null;
        if (categoryFragmentAdapter != null) {
            if (currentPosition >= 0 && currentPosition < categoryFragmentAdapter.getCount()) {
                fragment = categoryFragmentAdapter.getItem(currentPosition);
            }
        }
        // Passes the visible hint on to the current page so it can react when this fragment is
        // shown again.
        if(isVisibleToUser && fragment != null){
            fragment.setUserVisibleHint(true);
        }

        if (FollowLessonManager.getInstance().getMessageInfo() != null) {
            updateRedPoint(FollowLessonManager.getInstance().getMessageInfo());
        }

        if (CommonDataManager.getInstance().containKey("showFollow") ) {
            showFollow = CommonDataManager.getInstance().getValue("showFollow", boolean.class);
            CommonDataManager.getInstance().removeKey("showFollow");
        }
    }

    /**
     * Reads the cached tag response on an io thread and handles it on the main thread. Read errors
     * are only logged. A null or error response leaves the current tabs untouched.
     */
    protected void loadCacheCategoryInfo() {
        Subscription subscription = Single.create(new Single.OnSubscribe<RespBody.TagInfoResp>() {
            @Override
            public void call(SingleSubscriber<? super RespBody.TagInfoResp> singleSubscriber) {
                try {
                    RespBody.TagInfoResp result = CacheUtil.getCache(App.getInstance(), "CACHE_LESSON_FRAGMENT_TAG_INFO", RespBody.TagInfoResp.class);
                    singleSubscriber.onSuccess(result);
                } catch (Exception e) {
                    singleSubscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<RespBody.TagInfoResp>() {
                    @Override
                    public void onError(Throwable e) {
                        if (null != e) {
                            LogUtil.exception(e);
                        }
                    }

                    @Override
                    public void onSuccess(RespBody.TagInfoResp data) {
                        if (data != null && (!(data != null && data.isError()))) {
                            tagInfoResp = data;
                            dealSuccessResult(data);
                        }
                    }
                });
        // Kept in mSubscriptions with the fragment's other subscriptions.
        mSubscriptions.add(subscription);
    }

    private void loadCategoryInfo() {
        // Offline, the user sees a toast and the cached tabs are used. Online, a successful
        // response is cached before the tabs are built, so the next offline start shows the same
        // tabs.
        if (!SystemUtil.isNetworkReachable(App.getInstance())) {
            ToastUtil.imageToast(App.getInstance(), "网络请求失败，请重新加载", Toast.LENGTH_SHORT);
            loadCacheCategoryInfo();
        } else {
            String url = UrlManager.get().getUrlByKey("FIT_FITTABS");
            String sig = SessionUtil.getSig(App.getInstance());
            Subscription socialTagInfoSubscription = NetClient.getApi()
                    .getTagInfoList(url, sig)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new Subscriber<RespBody.TagInfoResp>() {
                        @Override
                        public void onCompleted() {
                        }

                        // On a request error the cached tabs are loaded instead.
                        @Override
                        public void onError(Throwable e) {
                            loadCacheCategoryInfo();
                        }

                        @Override
                        public void onNext(RespBody.TagInfoResp resp) {
                            // Unsuccessful responses return without using the cache or changing
                            // the tabs.
                            if (!BaseResp.isSuccess(App.getInstance(), resp)) {
                                return;
                            }
                            tagInfoResp = resp;
                            CacheUtil.putCache(App.getInstance(), resp, "CACHE_LESSON_FRAGMENT_TAG_INFO");
                            dealSuccessResult(resp);
                        }
                    });
            mSubscriptions.add(socialTagInfoSubscription);
        }
    }

    /**
     * Tab types are numbered in display order. A logged-in user with tags A and B gets follow=1,
     * recommend=2, A=3, B=4; logged out, follow is omitted. A null or empty tag list leaves only
     * the fixed tabs, so the list is never empty.
     */
    private void dealSuccessResult(RespBody.TagInfoResp resp) {
        List<CategoryInfo> categoryInfos = new ArrayList<>();
        if (SessionUtil.isLogin(App.getInstance())) {
            categoryInfos.add(new CategoryInfo(CategoryInfo.TYPE_FOLLOW, null, "关注", 1));
        }
        categoryInfos.add(new CategoryInfo(CategoryInfo.TYPE_RECOMMEND, null, "推荐", 2));
        if (resp != null && resp.getResult() != null && resp.getResult().size() > 0) {
            int type = 3;
            for (TagInfo tagInfo : resp.getResult()) {
                categoryInfos.add(new CategoryInfo(tagInfo, tagInfo.getName(), type));
                type++;
            }
        }
        initViewPager(categoryInfos);
    }

    private void initViewPager(List<CategoryInfo> categoryInfos) {
        // Returns when the views are not bound, such as a response arriving after the view is
        // gone.
        if(vp_category == null){
            return;
        }
        categoryFragmentAdapter = new CategoryFragmentAdapter(getChildFragmentManager());
        categoryFragmentAdapter.setCategoryInfos(categoryInfos);
        vp_category.setAdapter(categoryFragmentAdapter);
        // Up to five pages on each side of the current one are kept alive.
        vp_category.setOffscreenPageLimit(5);
        tab_category.setupWithViewPager(vp_category);

        // Must come after setupWithViewPager, which creates the tab that the follow tab view is
        // placed on.
        dealFollowTab();
        // Starts on recommend (index 1) when the follow tab exists and showFollow is not set,
        // otherwise on index 0. Logged out, index 0 is already recommend. It is stored directly
        // because the page listener is attached only after setCurrentItem and will not report this
        // first selection.
        currentPosition = categoryInfos.get(0).type == CategoryInfo.TYPE_FOLLOW && !showFollow ? 1 : 0;
        vp_category.setCurrentItem(categoryInfos.get(0).type == CategoryInfo.TYPE_FOLLOW && !showFollow ? 1 : 0);
        vp_category.setOnPageChangeListener(this);
        showFollow = false;
    }

    /**
     * Replaces the first tab with a custom view holding the text and a red dot. It only does so
     * for logged-in users, in which case the first tab is follow.
     */
    private void dealFollowTab() {
        if (tab_category == null) {
            return;
        }
        if (!SessionUtil.isLogin(App.getInstance())) {
            return;
        }
        View tabView = View.inflate(App.getInstance(), R.layout.fragment_tabl_layout_item, null);
        tv_tab = tabView.findViewById(android.R.id.text1);
        tv_tab.setTextColor(getResources().getColor(R.color.color_FF9393AA));
        iv_red_dot = tabView.findViewById(R.id.iv_red_dot);
        tab_category.getTabAt(0).setCustomView(tabView);
        tab_category.getTabAt(0).setText("关注");
        if (FollowLessonManager.getInstance().getMessageInfo() != null) {
            updateRedPoint(FollowLessonManager.getInstance().getMessageInfo());
        }

        // initViewPager may run again after a reload. Adding the listener only once per tab layout
        // keeps selection events from being reported several times.
        if (listenedTabLayout == tab_category) {
            return;
        }
        listenedTabLayout = tab_category;
        tab_category.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            // Only the follow tab has a custom view, so only it darkens its text and clears the
            // friend count when selected. Every tab is reported through dealSelectEvent. tv_tab is
            // read from the field, so the listener always styles the latest follow tab view.
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                dealSelectEvent(tab);
                if (tab != null && tab.getCustomView() != null) {
                    tv_tab.setTextColor(getResources().getColor(R.color.color_FF1E1F20));
                    FollowLessonManager.getInstance().clearFriendCount();
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    tv_tab.setTextColor(getResources().getColor(R.color.color_FF9393AA));
                }
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
                dealSelectEvent(tab);
                if (tab != null && tab.getCustomView() != null) {
                    tv_tab.setTextColor(getResources().getColor(R.color.color_FF1E1F20));
                    FollowLessonManager.getInstance().clearFriendCount();
                }
            }
        });
    }

    /**
     * Tabs without text are skipped. Otherwise the tab text is sent under "key" with the
     * CATEGORY_TAB_CLICK event.
     */
    private void dealSelectEvent(XTabLayout.Tab tab) {
        if (tab == null || TextUtils.isEmpty(tab.getText())) {
            return;
        }
        Map map = new HashMap();
        map.put("key", tab.getText());
        MobclickAgent.onEvent(App.getInstance(), "CATEGORY_TAB_CLICK", map);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Does nothing until dealFollowTab has created the dot, which never happens for logged-out
     * users. A positive friend topic count shows the dot, and zero hides it.
     */
    @Override
    public void updateRedPoint(RespBody.UpdateMessageInfoResult.UpdateMessageInfo messageInfo) {
        if (iv_red_dot == null) {
            return;
        }
        iv_red_dot.setVisibility(messageInfo.getFriend_topic() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
