/*
 * Shows a ViewPager whose pages at indexes 0, 1 and 2 are chosen by the weight, height and BMI
 * labels, with a sliding indicator under them. Tapping a label sets the page. Every page
 * selection, by tap or by swipe, runs scrollIndicator, which animates the indicator to that slot
 * and marks only the matching label as selected. The single valueAnimator field is shared across
 * calls so that a new slide can cancel one still running.
 */
package com.calrano.oxygen.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrano.oxygen.R;
import com.calrano.oxygen.adapter.StatisticsSomaticFragmentAdapter;
import com.calrano.oxygen.anno.Adjust;

public class SomaticDataActivity extends BaseActivity {


    @Adjust
    @BindView(R.id.iv_back)
    ImageView iv_back;

    @Adjust
    @BindView(R.id.tv_title)
    TextView tv_title;


    @BindView(R.id.tv_type_weight)
    TextView tv_type_weight;

    @BindView(R.id.tv_type_height)
    TextView tv_type_height;

    @BindView(R.id.tv_type_bmi)
    TextView tv_type_bmi;




    @BindView(R.id.v_indicator)
    View v_indicator;

    @BindView(R.id.view_pager)
    ViewPager view_pager;

    private ValueAnimator valueAnimator;

    @Override
    public int getContentView() {
        return R.layout.activity_somatic_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView uses the bound view fields, which this class never assigns, so it runs only
        // after super.onCreate.
        initView();

    }

    private void initView() {

        // The adapter comes from the overridable createFragmentAdapter, so a subclass can supply
        // other pages while keeping these tabs and the indicator.
        view_pager.setAdapter(createFragmentAdapter());

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only onPageSelected reacts, so the indicator moves once a page is chosen instead
                // of following the finger during a swipe.
                scrollIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The first page gets its label and indicator set here, because adding the listener does
        // not report the page that is already current.
        scrollIndicator(0);


    }

    /**
     * The three pages; MotionDataActivity shows its own on this screen.
     */
    protected PagerAdapter createFragmentAdapter() {
        return new StatisticsSomaticFragmentAdapter(getSupportFragmentManager());
    }

    @Override
    @OnClick({R.id.iv_back, R.id.tv_type_weight, R.id.tv_type_height, R.id.tv_type_bmi})
    public void onClick(View view) {

        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_type_weight) {
            // Indexes 0, 1 and 2 must match the adapter's page order and the cases in
            // scrollIndicator.
            view_pager.setCurrentItem(0);
        } else if (view.getId() == R.id.tv_type_height) {
            view_pager.setCurrentItem(1);
        } else if (view.getId() == R.id.tv_type_bmi) {
            view_pager.setCurrentItem(2);
        }
    }


    private void scrollIndicator(int index) {

        // Cancelling first keeps an older animation from writing stale positions after the new one
        // starts.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        // The slide starts from the current translation, so an interrupted move continues from
        // where it stopped. The target is one indicator width per index, so a 120 px width and
        // index 2 give 240 px. Before layout the width is 0, so every target is 0.
        valueAnimator = ValueAnimator.ofFloat(v_indicator.getTranslationX(), v_indicator.getWidth() * index);
        valueAnimator.addUpdateListener(animation -> {
            float val = (float) animation.getAnimatedValue();
            v_indicator.setTranslationX(val);
        });

        valueAnimator.start();

        // All three labels are cleared before one is set, so at most one is selected, and an index
        // outside 0 to 2 leaves none selected.
        tv_type_weight.setSelected(false);
        tv_type_height.setSelected(false);
        tv_type_bmi.setSelected(false);
        switch (index) {
            case 0:
                tv_type_weight.setSelected(true);
                break;
            case 1:
                tv_type_height.setSelected(true);
                break;
            case 2:
                tv_type_bmi.setSelected(true);
                break;


        }

    }


}
