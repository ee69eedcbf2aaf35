/*
 * Supplies the four pages of a pager: gender and birthday, height and weight, level, and target,
 * in that order. getItem builds each page's fragment on first request and keeps it in a four-slot
 * array. Later requests for that position return the same instance.
 */
package com.calrano.oxygen.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calrano.oxygen.fragment.BaseFillInfoFragment;
import com.calrano.oxygen.fragment.GenderAndBirthdayFragment;
import com.calrano.oxygen.fragment.HeightAndWeightFragment;
import com.calrano.oxygen.fragment.LevelFragment;
import com.calrano.oxygen.fragment.TargetFragment;

public class ImproveInfomationAdapter extends FragmentPagerAdapter {
    public ImproveInfomationAdapter(FragmentManager fm) {
        super(fm);
    }

    public ImproveInfomationAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    /**
     * Holds one slot per page; its length must stay equal to the count returned by getCount.
     */
    BaseFillInfoFragment[] fragments = new BaseFillInfoFragment[4];

    @Override
    public BaseFillInfoFragment getItem(int position) {
        // Positions outside 0..3 return null instead of throwing.
        if (position < 0 || position >= fragments.length) {
            return null;
        }
        if (fragments[position] != null) {
            return fragments[position];
        }
        if (position == 0) {
            fragments[0] = new GenderAndBirthdayFragment();
        } else if (position == 1) {
            fragments[1] = new HeightAndWeightFragment();
        } else if (position == 2) {
            fragments[2] = new LevelFragment();
        } else if (position == 3) {
            fragments[3] = new TargetFragment();
        }

        return fragments[position];
    }

    @Override
    public int getCount() {
        return 4;
    }
}
