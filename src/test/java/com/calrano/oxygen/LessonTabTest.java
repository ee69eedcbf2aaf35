package com.calrano.oxygen;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrano.oxygen.activity.LessonDetailActivity;
import com.calrano.oxygen.activity.MainActivity;
import com.calrano.oxygen.activity.SplashActivity;
import com.calrano.oxygen.adapter.CategoryFragmentAdapter;
import com.calrano.oxygen.bean.LessonInfo;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LessonTabTest extends JobTestBase {

    @Test
    public void tabsShowRecommendedTagAndFollowedLessons() {
        login("wx_coach_lin");
        MainActivity main = start(MainActivity.class).get();
        ViewPager pager = main.findViewById(R.id.vp_category);
        // The adapter appears only after the categories load, so both the null check and the count
        // are polled.
        waitFor("lesson tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 7);
        CategoryFragmentAdapter tabs = (CategoryFragmentAdapter) pager.getAdapter();
        assertEquals("关注", tabs.getPageTitle(0));
        assertEquals("推荐", tabs.getPageTitle(1));
        assertEquals("瑜伽", tabs.getPageTitle(3));
        // Page 1, the recommended page, is current by default.
        assertEquals(1, pager.getCurrentItem());

        RecyclerView recommend = tabs.getItem(1).getView().findViewById(R.id.rv_recommend_lesson);
        // The 21 items count plans and lessons together.
        waitFor("recommended plans and lessons", () -> recommend.getAdapter().getItemCount() == 21);
        // a load-more tried offline leaves the next page to the next load-more
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is saved so it can be restored after the offline attempt.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SmartRefreshLayout recommendRefresh = tabs.getItem(1).getView().findViewById(R.id.refresh_layout);
        // autoLoadMore returns true when it starts a load; this load runs without a network.
        assertTrue(recommendRefresh.autoLoadMore());
        idle(500);
        shadowOf(cm).setActiveNetworkInfo(online);
        // Back online, the next load-more must bring the second page. 21 + 5 = 26 shows the page
        // tried offline was neither lost nor added twice.
        assertTrue(recommendRefresh.autoLoadMore());
        waitFor("the second page", () -> recommend.getAdapter().getItemCount() == 26);

        // The TabLayout is the first child of the tab_category container.
        TabLayout tabBar = (TabLayout) ((ViewGroup) main.findViewById(R.id.tab_category)).getChildAt(0);
        click(tabBar.getTabAt(3).view);
        assertEquals(3, pager.getCurrentItem());
        RecyclerView yoga = tabs.getItem(3).getView().findViewById(R.id.rv_recommend_lesson);
        waitFor("yoga plan and lessons", () -> yoga.getAdapter().getItemCount() == 6);

        View redDot = tabBar.getTabAt(0).getCustomView().findViewById(R.id.iv_red_dot);
        // The dot is shown asynchronously, and tapping the follow tab hides it with INVISIBLE.
        waitFor("red dot", () -> redDot.getVisibility() == View.VISIBLE);
        click(tabBar.getTabAt(0).view);
        assertEquals(View.INVISIBLE, redDot.getVisibility());
        RecyclerView follow = tabs.getItem(0).getView().findViewById(R.id.rv_follow_lesson_list);
        // The child count is also awaited so that row 0 exists for the click.
        waitFor("followed lessons", () -> follow.getAdapter().getItemCount() == 12 && follow.getChildCount() > 0);
        click(follow.getChildAt(0));
        Intent detail = nextStarted();
        assertEquals(LessonDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The top followed lesson, f124, travels to the detail screen in PARAM_LESSON_INFO.
        assertEquals("f124", ((LessonInfo) detail.getSerializableExtra("PARAM_LESSON_INFO")).mid);
    }

    @Test
    public void followLinkOpensTheFollowTabAndOfflinePagingRepeatsNothing() {
        login("wx_coach_lin");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("oxygen://open/follow"));
        ActivityController<SplashActivity> splash = start(SplashActivity.class, link);
        // The splash finishes after handing the link on, and the intent it queued starts the main
        // screen.
        waitFor("splash to finish", () -> splash.get().isFinishing());
        MainActivity main = start(MainActivity.class, nextStarted()).get();
        ViewPager pager = main.findViewById(R.id.vp_category);
        waitFor("lesson tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 7);
        // The follow link selects page 0 instead of the default page 1.
        assertEquals(0, pager.getCurrentItem());
        View followPage = ((CategoryFragmentAdapter) pager.getAdapter()).getItem(0).getView();
        RecyclerView follow = followPage.findViewById(R.id.rv_follow_lesson_list);
        waitFor("followed lessons", () -> follow.getAdapter().getItemCount() == 12);

        // offline, the next page is not made of the cached first page again
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(((SmartRefreshLayout) followPage.findViewById(R.id.refresh_layout)).autoLoadMore());
        waitForToast("网络请求失败，请重新加载");
        idle(500);
        // Half a second after the failure toast the list still holds 12 rows, so the cached first
        // page was not appended as a second page.
        assertEquals(12, follow.getAdapter().getItemCount());
    }
}
