package com.calrano.oxygen.activity;

import android.os.Bundle;

import androidx.viewpager.widget.PagerAdapter;

import com.calrano.oxygen.adapter.StatisticsMotionFragmentAdapter;

/**
 * Motion-statistics screen: the body-data screen's tabs and pager, with day, week and month pages.
 */
public class MotionDataActivity extends SomaticDataActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText("运动数据");
        tv_type_weight.setText("日");
        tv_type_height.setText("周");
        tv_type_bmi.setText("月");
    }

    @Override
    protected PagerAdapter createFragmentAdapter() {
        return new StatisticsMotionFragmentAdapter(getSupportFragmentManager());
    }
}
