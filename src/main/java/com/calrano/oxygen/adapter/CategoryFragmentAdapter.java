/*
 * Supplies one pager fragment per CategoryInfo tab, choosing the fragment class from the
 * category's type. setCategoryInfos must supply the list before the pager asks for pages, because
 * getItem and getPageTitle index it directly; getCount reports zero while the list is null.
 * Created fragments are remembered per tabId through weak references. getItem hands back an
 * existing instance while it is still reachable instead of building a new one.
 */
package com.calrano.oxygen.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calrano.oxygen.bean.CategoryInfo;
import com.calrano.oxygen.fragment.CategoryLessonFragment;
import com.calrano.oxygen.fragment.FollowLessonFragment;
import com.calrano.oxygen.fragment.RecommendLessonFragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryFragmentAdapter extends FragmentStatePagerAdapter {
    private List<CategoryInfo> categoryInfoList;
    /**
     * The cache is keyed by tabId rather than position, so a cached fragment stays with its tab if
     * the list is reordered. Two categories with the same tabId get the same cached fragment.
     */
    private Map<Integer,WeakReference<Fragment>> weakReferenceMap = new HashMap<>();

    public CategoryFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public CategoryFragmentAdapter(FragmentManager fragmentManager, int behavior) {
        super(fragmentManager, behavior);
    }

    public void setCategoryInfos(List<CategoryInfo> categoryInfoList) {
        this.categoryInfoList = categoryInfoList;
    }

    @Override
    public Fragment getItem(int position) {
        CategoryInfo categoryInfo = categoryInfoList.get(position);
        // An entry whose fragment has been garbage-collected counts as absent, so a new fragment
        // is built and the entry is overwritten.
        if (weakReferenceMap.containsKey(categoryInfo.tabId) && weakReferenceMap.get(categoryInfo.tabId).get() != null) {
            return weakReferenceMap.get(categoryInfo.tabId).get();
        }
        Fragment fragment = null;
        if (categoryInfo.type == CategoryInfo.TYPE_FOLLOW) {
            fragment = new FollowLessonFragment();
        } else if (categoryInfo.type == CategoryInfo.TYPE_RECOMMEND) {
            fragment = new RecommendLessonFragment();
        } else if (categoryInfo.type == CategoryInfo.TYPE_NORMAL) {
            fragment = new CategoryLessonFragment();
            Bundle bundle = new Bundle();
            // TYPE_NORMAL tabs receive their tagInfo as a Serializable argument under the key
            // "param_tag_info".
            bundle.putSerializable("param_tag_info", categoryInfo.tagInfo);
            fragment.setArguments(bundle);
        }
        weakReferenceMap.put(categoryInfo.tabId,new WeakReference<Fragment>(fragment));
        return fragment;
    }

    @Override
    public int getCount() {
        return categoryInfoList == null ? 0 : categoryInfoList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categoryInfoList.get(position).tabName;
    }
}
