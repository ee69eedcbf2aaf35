/*
 * Supplies the three main pages: training, lessons, and the current user's profile. Each page is
 * created on its first request and then kept in the fragments array for as long as the adapter
 * lives, so getItem returns the same instance afterwards.
 */
package com.calrano.oxygen.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calrano.oxygen.App;
import com.calrano.oxygen.fragment.LessonFragment;
import com.calrano.oxygen.fragment.MineFragment;
import com.calrano.oxygen.fragment.TrainFragment;
import com.calrano.oxygen.utils.SessionUtil;

public class MainFragmentAdapter extends FragmentPagerAdapter {
    Fragment[] fragments = new Fragment[3];

    public MainFragmentAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public MainFragmentAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // After a page has been created, it is always returned from the array. Because of this,
        // the arguments set below are fixed at first creation.
        if (fragments[position] != null) {
            return fragments[position];
        }
        if (position == 0) {
            fragments[0] = new TrainFragment();
        } else if (position == 1) {
            fragments[1] = new LessonFragment();
        } else if (position == 2) {
            fragments[2] = new MineFragment();
            Bundle bundle = new Bundle();
            // The user id is read from the session only when the profile page is first created. A
            // later change of session does not reach the cached fragment.
            bundle.putInt("param_user_id", SessionUtil.getUid(App.getInstance()));
            bundle.putInt("param_from", 1);
            fragments[2].setArguments(bundle);
        }
        return fragments[position];
    }

    @Override
    public int getCount() {
        // The page count is tied to the array size, so adding a page means growing the array and
        // adding its case in getItem.
        return fragments.length;
    }
}
