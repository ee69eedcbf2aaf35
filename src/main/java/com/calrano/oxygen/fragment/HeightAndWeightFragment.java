/*
 * Lets the user pick a height and a weight on two horizontal dial lists for a fill-info page. init
 * sizes the dials from the screen width. It builds each list as blank padding cells, one cell per
 * value, then the same padding, and attaches an adapter whose indicator index follows the scroll
 * position. Scrolling maps the scroll fraction to an index, and when scrolling stops the list
 * snaps back to that index. The adapter's value callback updates height or weight and its bold
 * label; fillInfo copies both values into UserExtensionInfo.
 */
package com.calrano.oxygen.fragment;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.adapter.HeightAndWeightAdapter;
import com.calrano.oxygen.bean.DialInfo;
import com.calrano.oxygen.bean.UserExtensionInfo;
import com.calrano.oxygen.listener.HeightAndWeightChangeListener;
import com.calrano.oxygen.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class HeightAndWeightFragment extends BaseFillInfoFragment {
    @BindView(R.id.rv_user_height)
    RecyclerView rv_user_height;
    @BindView(R.id.tv_user_height)
    TextView tv_user_height;
    @BindView(R.id.v_height_bottom)
    View v_height_bottom;

    @BindView(R.id.rv_user_weight)
    RecyclerView rv_user_weight;
    @BindView(R.id.tv_user_weight)
    TextView tv_user_weight;
    @BindView(R.id.v_weight_bottom)
    View v_weight_bottom;

    private HeightAndWeightAdapter heightAdapter;
    private HeightAndWeightAdapter weightAdapter;

    /**
     * Number of 24dp cells that fit in the screen width minus 32dp. It is used as the blank
     * padding on each side of a dial and as the dial's width in cells.
     */
    private int blankDefaultCount;
    private int increment;
    /**
     * These bounds are not constants: init lowers both minimums once by 5 minus blankDefaultCount
     * % 5.
     */
    private int MIN_HEIGHT = 50;
    private int MAX_HEIGHT = 250;

    private int MIN_WEIGHT = 100;
    private int MAX_WEIGHT = 2000;

    private int height = 165;
    /**
     * Kept with one decimal; the weight dial counts in tenths, so dial value 655 gives 65.5.
     */
    private float weight = 65;
    private List<DialInfo> heightList = new ArrayList<>();
    private List<DialInfo> weightList = new ArrayList<>();

    @Override
    protected void init() {
        increment = DisplayUtil.dp2px(App.getInstance(), 12);
        // E.g. a 1080-pixel screen at density 3 gives (1080 - 96) / 72 = 13 after integer
        // division.
        blankDefaultCount = (DisplayUtil.getScreenWidth(App.getInstance()) - DisplayUtil.dp2px(App.getInstance(), 32)) / DisplayUtil.dp2px(App.getInstance(), 24);
        // With blankDefaultCount 13, MIN_HEIGHT becomes 50 - 5 + 3 = 48. A value v sits at list
        // index blankDefaultCount + v - MIN_HEIGHT, which is v - 45 plus a multiple of 5. The
        // index and the value therefore always have the same remainder mod 5, and the position % 5
        // checks in the value listeners rely on this.
        MIN_HEIGHT = MIN_HEIGHT - 5 + blankDefaultCount % 5;
        MIN_WEIGHT = MIN_WEIGHT - 5 + blankDefaultCount % 5;
        // The labels are drawn for the default values before the dials exist, so they show text
        // before the first callback.
        refreshHeightContent();
        refreshWeightContent();
        initHeightList();
        initWeightList();
    }

    private void refreshHeightContent() {
        // The first characters of the formatted text, as many as height has digits (3 for 165),
        // get a 48dp size, a dark colour and bold. This marks the number only when the string
        // resource puts it first.
        SpannableString spannableString = new SpannableString(String.format(getResources().getString(R.string.str_user_height), height));
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(48, true);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_FF1E1F20));
        StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
        spannableString.setSpan(absoluteSizeSpan, 0, (height+"").length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan, 0, (height+"").length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(boldSpan, 0, (height+"").length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_user_height.setText(spannableString);
    }

    private void refreshWeightContent() {
        // One decimal place, e.g. 65 becomes "65.0", whose 4 characters are then styled.
        String weightText = String.format("%.01f", weight);
        SpannableString spannableString = new SpannableString(String.format(getResources().getString(R.string.str_user_weight), weightText));
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(48, true);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_FF1E1F20));
        StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
        spannableString.setSpan(absoluteSizeSpan, 0, weightText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan, 0, weightText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(boldSpan, 0, weightText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_user_weight.setText(spannableString);
    }

    private void initHeightList() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rv_user_height.getLayoutParams();
        // The dial is exactly blankDefaultCount cells of 24dp wide, the same unit
        // blankDefaultCount was computed in.
        params.width = blankDefaultCount * DisplayUtil.dp2px(App.getInstance(), 24);
        params.height = DisplayUtil.dp2px(App.getInstance(), 56);
        rv_user_height.setLayoutParams(params);
        for (int i = 0; i < blankDefaultCount; ++i) {
            heightList.add(new DialInfo());
        }
        // With MIN_HEIGHT at 48, this adds 203 value cells, at indices 13 to 215 when
        // blankDefaultCount is 13.
        for (int i = MIN_HEIGHT; i <= MAX_HEIGHT; ++i) {
            heightList.add(new DialInfo(i));
        }
        for (int i = 0; i < blankDefaultCount; ++i) {
            heightList.add(new DialInfo());
        }
        heightAdapter = new HeightAndWeightAdapter(heightList);
        // The first and last indices that hold real values, e.g. 13 and 13 + 250 - 48 = 215.
        heightAdapter.setMinAndMaxValue(blankDefaultCount, blankDefaultCount + MAX_HEIGHT - MIN_HEIGHT);
        heightAdapter.setListener(new HeightAndWeightChangeListener() {
            @Override
            public void onValueChange(int value,int position) {
                height = value;
                refreshHeightContent();
                // The bottom marker shows when position is a multiple of 5. For a list index, this
                // is exactly when the height is a multiple of 5, given the MIN_HEIGHT shift in
                // init.
                v_height_bottom.setVisibility(position % 5 == 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        rv_user_height.setLayoutManager(new LinearLayoutManager(App.getInstance(),LinearLayoutManager.HORIZONTAL,false));
        rv_user_height.setItemAnimator(new DefaultItemAnimator());
        rv_user_height.setHasFixedSize(true);
        rv_user_height.setNestedScrollingEnabled(false);
        rv_user_height.setAdapter(heightAdapter);
        rv_user_height.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops, the indicator index is turned back into a fraction of
                    // the value cells and then into a pixel offset. The difference from the
                    // current offset, plus half the marker width, is scrolled so the list settles
                    // on that cell.
                    int offset = (int) (percentToOffset(1.0f * (heightAdapter.getIndicatorIndex()-blankDefaultCount) / (heightList.size() - blankDefaultCount * 2), rv_user_height) - rv_user_height.computeHorizontalScrollOffset());
                    rv_user_height.smoothScrollBy(offset + v_height_bottom.getWidth()/2,0);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                float percent = offsetToPercent(rv_user_height);
                // The scroll fraction, 0 at the left end and 1 at the right, is spread over the
                // value cells and shifted past the leading padding.
                heightAdapter.updateIndicatorIndex(blankDefaultCount + (int) (percent * (heightList.size() - blankDefaultCount * 2)));
            }
        });
        // The first scroll waits 200 ms so layout has time to run before widths are read. The
        // second step then nudges by half the marker width, the same alignment the idle snap adds.
        rv_user_height.postDelayed(() -> {
            rv_user_height.scrollToPosition(165 - MIN_HEIGHT + 25);
            rv_user_height.postDelayed(() -> {
                rv_user_height.scrollBy(v_height_bottom.getWidth()/2,0);
            },200);
        },200);
    }

    private void initWeightList() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rv_user_weight.getLayoutParams();
        params.width = blankDefaultCount * DisplayUtil.dp2px(App.getInstance(), 24);
        params.height = DisplayUtil.dp2px(App.getInstance(), 56);
        rv_user_weight.setLayoutParams(params);
        for (int i = 0; i < blankDefaultCount; ++i) {
            weightList.add(new DialInfo());
        }
        for (int i = MIN_WEIGHT; i <= MAX_WEIGHT; ++i) {
            weightList.add(new DialInfo(i));
        }
        for (int i = 0; i < blankDefaultCount; ++i) {
            weightList.add(new DialInfo());
        }
        weightAdapter = new HeightAndWeightAdapter(weightList);
        weightAdapter.setMinAndMaxValue(blankDefaultCount, blankDefaultCount + MAX_WEIGHT - MIN_WEIGHT);
        weightAdapter.setListener(new HeightAndWeightChangeListener() {
            @Override
            public void onValueChange(int value, int position) {
                // Dial values are tenths, so 655 becomes 65.5.
                weight = value * 1.0f / 10;
                refreshWeightContent();
                v_weight_bottom.setVisibility(position % 5 == 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        rv_user_weight.setLayoutManager(new LinearLayoutManager(App.getInstance(),LinearLayoutManager.HORIZONTAL,false));
        rv_user_weight.setItemAnimator(new DefaultItemAnimator());
        rv_user_weight.setHasFixedSize(true);
        rv_user_weight.setNestedScrollingEnabled(false);
        rv_user_weight.setAdapter(weightAdapter);
        rv_user_weight.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Same snapping as for height, using the weight list and its adapter.
                    int offset = (int) (percentToOffset(1.0f * (weightAdapter.getIndicatorIndex()-blankDefaultCount) / (weightList.size() - blankDefaultCount * 2), rv_user_weight) - rv_user_weight.computeHorizontalScrollOffset());
                    rv_user_weight.smoothScrollBy(offset + v_weight_bottom.getWidth()/2,0);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                weightAdapter.updateIndicatorIndex(blankDefaultCount + (int) (offsetToPercent(rv_user_weight) * (weightList.size() - blankDefaultCount * 2)));
            }
        });
        rv_user_weight.postDelayed(() -> {
            // 650 is the default weight 65.0 in tenths, the scale the weight list is built in.
            rv_user_weight.scrollToPosition(650 - MIN_WEIGHT + 25);
            rv_user_weight.postDelayed(() -> {
                rv_user_weight.scrollBy(v_weight_bottom.getWidth()/2,0);
            },200);
        },200);
    }

    /**
     * Fraction of the scrollable distance already scrolled, offset / (range - extent), e.g. 500 /
     * 2000 = 0.25.
     */
    public float offsetToPercent(RecyclerView recyclerView) {
        return ((1.0f * recyclerView.computeHorizontalScrollOffset()) / (recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent()));
    }

    /**
     * Inverse of offsetToPercent: 0.25 of a 2000-pixel scrollable distance gives 500.
     */
    public float percentToOffset(float percent, RecyclerView recyclerView) {
        return percent * (recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent());
    }

    @Override
    public void fillInfo(UserExtensionInfo userExtensionInfo) {
        userExtensionInfo.height = height;
        userExtensionInfo.weight = weight;
    }

    @Override
    public boolean canFlipNextPage() {
        // Both values always hold defaults, so this page never blocks moving on and getErrorMsg
        // has no message to give.
        return true;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_height_and_weight;
    }

    @Override
    public String getErrorMsg() {
        return "";
    }
}
