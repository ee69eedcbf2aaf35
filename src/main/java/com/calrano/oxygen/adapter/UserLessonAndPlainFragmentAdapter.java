/*
 * Pages a user's lesson and plain tabs from a list of categories, building a UserLessonFragment or
 * UserPlainFragment per category type with the user id as argument. setCategoryInfos and setUid
 * must be called before the pager asks for pages. Built fragments are kept weakly by type and
 * reused while still reachable.
 */
package com.calrano.oxygen.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calrano.oxygen.bean.CategoryInfo;
import com.calrano.oxygen.fragment.UserLessonFragment;
import com.calrano.oxygen.fragment.UserPlainFragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserLessonAndPlainFragmentAdapter extends FragmentPagerAdapter {

    private List<CategoryInfo> categoryInfoList;
    /**
     * Keyed by category type, not position, so two categories of the same type share one live
     * fragment.
     */
    private Map<Integer, WeakReference<Fragment>> weakReferenceMap = new HashMap<>();
    private int uid;

    public UserLessonAndPlainFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public UserLessonAndPlainFragmentAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public void setCategoryInfos(List<CategoryInfo> categoryInfos) {
        categoryInfoList = categoryInfos;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public Fragment getItem(int position) {
        CategoryInfo categoryInfo = categoryInfoList.get(position);
        // reuse the cached fragment for this category type while it is still alive
        if (weakReferenceMap.containsKey(categoryInfo.type) && weakReferenceMap.get(categoryInfo.type).get() != null) {
            return weakReferenceMap.get(categoryInfo.type).get();
        }

        Bundle bundle = new Bundle();
        bundle.putInt("param_user_id", uid);
        Fragment fragment = null;
        if (categoryInfo.type == CategoryInfo.TYPE_LESSON) {
            fragment = new UserLessonFragment();
            fragment.setArguments(bundle);
        } else if (categoryInfo.type == CategoryInfo.TYPE_PLAIN) {
            fragment = new UserPlainFragment();
            fragment.setArguments(bundle);
        }
        // For a type that is neither lesson nor plain, null is returned and cached, and the next
        // call tries again.
        weakReferenceMap.put(categoryInfo.type, new WeakReference<Fragment>(fragment));
        return fragment;
    }

    @Override
    public int getCount() {
        return categoryInfoList == null ? 0 : categoryInfoList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Tab titles come straight from tabName; unlike getCount, this needs a non-null list.
        return categoryInfoList.get(position).tabName;
    }
}
