/*
 * Pages a lesson between two fragments: motions at position 0 and comments at position 1. Each
 * fragment receives the lesson in its "LESSON_INFO" argument and this adapter as its
 * CountChangeListener. The counts the fragments report come back through onMotionChange and
 * onCommentChange and are written into the tab labels. Call setLessonInfo before the pager first
 * asks for a page, because the info is read only when a fragment is created. weakReferenceMap
 * keeps each created fragment by position, so getItem returns it again while it has not been
 * collected.
 */
package com.calrano.oxygen.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.androidkun.xtablayout.XTabLayout;
import com.calrano.oxygen.bean.LessonInfo;
import com.calrano.oxygen.fragment.LessonCommentFragment;
import com.calrano.oxygen.fragment.LessonMotionFragment;
import com.calrano.oxygen.listener.CountChangeListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class LessonMotionAndCommentFragmentAdapter extends FragmentStatePagerAdapter implements CountChangeListener {
    private Map<Integer, WeakReference<Fragment>> weakReferenceMap = new HashMap<>();
    private LessonInfo lessonInfo;
    private XTabLayout tab_layout;
    private int motionCount = 0;
    private int commentCount = 0;


    public LessonMotionAndCommentFragmentAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public LessonMotionAndCommentFragmentAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public void setLessonInfo(LessonInfo lessonInfo) {
        this.lessonInfo = lessonInfo;
    }

    public void setTab_layout(XTabLayout tab_layout) {
        this.tab_layout = tab_layout;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A fragment is reused only while its weak reference is still alive. After it has been
        // collected, a fresh fragment is built and replaces the map entry.
        if (weakReferenceMap.containsKey(position) && weakReferenceMap.get(position).get() != null) {
            return weakReferenceMap.get(position).get();
        }

        Fragment fragment = null;
        // getCount limits the pager to positions 0 and 1. Any other position would leave fragment
        // null, and setArguments would then throw.
        if (position == 0) {
            fragment = new LessonMotionFragment(this);
        } else if (position == 1) {
            fragment = new LessonCommentFragment(this);
        }
        Bundle bundle = new Bundle();
        // The lesson is copied into the arguments when the fragment is created. Calling
        // setLessonInfo later does not reach fragments that already exist.
        bundle.putSerializable("LESSON_INFO", lessonInfo);
        fragment.setArguments(bundle);
        weakReferenceMap.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A count of zero or less shows the bare label. For example, motionCount 5 shows "课程动作 5".
        // Positions other than 0 and 1 get an empty title.
        return position == 0 ? (motionCount <= 0 ? "课程动作" : ("课程动作" + " " + motionCount)) : (position == 1 ? (commentCount <= 0 ? "课程评论" : ("课程评论" + " " + commentCount)) : "");
    }

    /**
     * Does nothing until setTab_layout has been called. Each call rewrites both tab labels from
     * the stored counts, and it requires the layout to already hold tabs 0 and 1.
     */
    private void updateCommentTabInfo() {
        if (tab_layout == null) {
            return;
        }
        //修改动作数量
        tab_layout.getTabAt(0).setText(motionCount <= 0 ? "课程动作" : ("课程动作" + " " + motionCount));
        //修改课程评论数量
        tab_layout.getTabAt(1).setText(commentCount <= 0 ? "课程评论" : ("课程评论" + " " + commentCount));
    }

    @Override
    public void onMotionChange(int count) {
        motionCount = count;
        updateCommentTabInfo();
    }

    @Override
    public void onCommentChange(int count) {
        commentCount = count;
        updateCommentTabInfo();
    }
}
