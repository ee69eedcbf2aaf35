/*
 * Supplies a three-page pager of body measurement statistics, one SomaticFragment each for weight,
 * height and BMI. getItem creates a page on first request, with its kind as the serialized "type"
 * argument, and caches it so repeated calls return the same fragment.
 */
package com.calrano.oxygen.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calrano.oxygen.fragment.SomaticFragment;
import com.calrano.oxygen.view.StatisticsRecyclerView;

public class StatisticsSomaticFragmentAdapter extends FragmentPagerAdapter {

    /**
     * The array length is the page count; a position outside 0 to 2 throws on the first array
     * lookup.
     */
    Fragment[] fragments = new Fragment[3];

    public StatisticsSomaticFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments[position] != null) {
            return fragments[position];
        }
        // Position 0 maps to Weight, 1 to Height and 2 to BMI.
        if (position == 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("type", StatisticsRecyclerView.StatisticType.Weight);
            fragments[0] = SomaticFragment.Companion.getInstance(bundle);
        } else if (position == 1) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("type", StatisticsRecyclerView.StatisticType.Height);
            fragments[1] = SomaticFragment.Companion.getInstance(bundle);
        } else if (position == 2) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("type", StatisticsRecyclerView.StatisticType.BMI);
            fragments[2] = SomaticFragment.Companion.getInstance(bundle);
        }
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

}
