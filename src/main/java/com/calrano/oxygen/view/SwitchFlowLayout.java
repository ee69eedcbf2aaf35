/*
 * Lays out one tappable text tag per string, wrapping them into rows, with an image switch that
 * toggles between a collapsed view of one row and an expanded view of at most three rows.
 * addLocalList and each switch tap rebuild all children through refreshLayout, which always
 * creates the switch first. onMeasure groups the tags into rows in mAllViews and mLineHeight and
 * hides the tags on the last shown row that would leave no room for the switch. onLayout places
 * the shown rows and puts the switch after the last visible tag of that row. Tapping a tag passes
 * its string to the listener.
 */
package com.calrano.oxygen.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class SwitchFlowLayout extends ViewGroup {
    /**
     * all views, grouped by row
     */
    private List<List<View>> mAllViews = new ArrayList<>();
    /**
     * holds each row's height
     */
    private List<Integer> mLineHeight = new ArrayList<>();
    /**
     * True when the tags need more than one row; only then is the switch laid out.
     */
    private boolean isMultiline = false;

    public final static int MODE_CLOSE = 0x01;
    public final static int MODE_OPEN = 0x02;
    /**
     * Current mode: MODE_CLOSE shows one row, and MODE_OPEN shows all rows but at most three.
     */
    private int layout_mode = MODE_CLOSE;

    /**
     * Base spacing of 4dp; tags and the switch use twice this as their margins.
     */
    private int padding = DisplayUtil.dp2px(App.getInstance(), 4);

    private List<String> list = new ArrayList<>();
    private ImageView imgSwitch;

    private LocalSearchClickListener listener;

    public SwitchFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    /**
     * Creates a new switch, 50dp by 24dp with 8dp margins, and adds it as the first child; tapping
     * it flips the mode and rebuilds every child.
     */
    private void init() {
        imgSwitch = new ImageView(App.getInstance());
        MarginLayoutParams myLayoutParams = new MarginLayoutParams(DisplayUtil.dp2px(App.getInstance(), 50),
                DisplayUtil.dp2px(App.getInstance(), 24));
        myLayoutParams.setMargins(padding * 2, padding * 2, padding * 2, padding * 2);
        imgSwitch.setLayoutParams(myLayoutParams);
        imgSwitch.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_mode = layout_mode == MODE_CLOSE ? MODE_OPEN : MODE_CLOSE;
                refreshLayout();
            }
        });
        addView(imgSwitch);
    }

    public SwitchFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchFlowLayout(Context context) {
        this(context, null);
    }

    /**
     * Copies the strings, so later changes to the caller's list have no effect until the next
     * call.
     */
    public void addLocalList(List<String> list) {
        this.list.clear();
        this.list.addAll(list);
        refreshLayout();
    }

    /**
     * Removes every child, including the old switch, and recreates them all, so each build starts
     * from new views.
     */
    private void refreshLayout() {
        removeAllViews();
        init();
        for (String content : list) {
            TextView tv = new TextView(App.getInstance());
            MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtil.dp2px(App.getInstance(), 24));
            lp.setMargins(padding * 2, padding * 2, padding * 2, padding * 2);
            // The tag holds the string so the click handler can read it back from the view.
            tv.setTag(content);
            tv.setLayoutParams(lp);
            tv.setPadding(padding * 2, 0, padding * 2, 0);
            tv.setBackground(getResources().getDrawable(R.drawable.og_item_key_normal));
            tv.setText(content);
            tv.setGravity(Gravity.CENTER);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setSingleLine();
            tv.setTextColor(0xFF302E37);
            tv.setTextSize(14);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = (String) v.getTag();
                    if (listener != null) {
                        listener.onLocalSearchClick(content);
                    }
                }
            });
            addView(tv);
        }
    }


    /**
     * Measures each tag, skipping the switch by its ImageView type, and packs the tags into rows
     * from left to right; a tag that would push a row past the available width starts a new row. A
     * finished row takes its height from the tag that overflowed it, and the last row takes the
     * last tag's height. Example: at 1080px wide, tags that are 400px with margins fit two per
     * row, so five tags form three rows.
     */
    @SuppressWarnings("unused")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mAllViews.clear();
        mLineHeight.clear();
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int allWidth = 0;
        int allHeight = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int cCount = getChildCount();
        List<View> lineViews = new ArrayList<>();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child instanceof ImageView){
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            if (lineWidth + childWidth > widthSize) {
                allWidth = Math.max(allWidth, Math.max(lineWidth, childWidth));
                // Only the first tag can meet an empty row; a first tag wider than the width then
                // starts the first row instead of adding an empty one.
                if (lineViews.size() > 0){
                    mAllViews.add(lineViews);
                    mLineHeight.add(childHeight);
                    allHeight += childHeight;
                }
                lineViews = new ArrayList<>();
                lineViews.add(child);
                lineWidth = childWidth;
            } else {
                lineWidth += childWidth;
                lineViews.add(child);
            }
            lineHeight = childHeight;
            if (i == cCount - 1) {
                allWidth = Math.max(allWidth, Math.max(lineWidth, childWidth));
                allHeight += lineHeight;
            }
        }

        // The row still being built is added after the loop; with no tags this is a single empty
        // row of height 0.
        mLineHeight.add(lineHeight);
        mAllViews.add(lineViews);

        isMultiline = (mAllViews.size() == 1) ? false : true;

        // hide the views of the last shown row that would overlap the switch button
        if (layout_mode == MODE_CLOSE && isMultiline){
            // Closed mode trims the first row, the only one laid out. A tag stays visible while
            // the running width stays below the width minus the switch and its margins; a tag that
            // does not fit is hidden, but later, narrower tags can still fit. Example: 1080px wide
            // with a 198px switch leaves 882px, so tags of 400, 400 and 100px keep the first two
            // and hide the third, since 900 is not below 882.
            List<View> list = mAllViews.get(0);
            int count = 0;
            MarginLayoutParams mlp = (MarginLayoutParams) imgSwitch.getLayoutParams();
            int availableWidth = widthSize - (mlp.width + mlp.leftMargin + mlp.rightMargin);
            for(int i = 0; i < list.size(); i++){
                View v = list.get(i);
                v.setVisibility(VISIBLE);
                MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
                int cw = v.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                if (count + cw < availableWidth) {
                    count += cw;
                } else {
                    v.setVisibility(GONE);
                }
            }
        } else if (layout_mode == MODE_OPEN && mAllViews.size() > 3 && isMultiline){
            // Expanded mode with more than three rows trims the third row, where onLayout puts the
            // switch.
            List<View> list = mAllViews.get(2);
            int count = 0;
            MarginLayoutParams mlp = (MarginLayoutParams) imgSwitch.getLayoutParams();
            int availableWidth = widthSize - (mlp.width + mlp.leftMargin + mlp.rightMargin);
            for(int i = 0; i < list.size(); i++){
                View v = list.get(i);
                v.setVisibility(VISIBLE);
                MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
                int cw = v.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                if (count + cw < availableWidth) {
                    count += cw;
                } else {
                    v.setVisibility(GONE);
                }
            }

        } else if (isMultiline) {
            // Expanded mode with two or three rows trims the last row, which is then the last
            // shown row.
            List<View> list = mAllViews.get(mAllViews.size() - 1);
            int count = 0;
            MarginLayoutParams mlp = (MarginLayoutParams) imgSwitch.getLayoutParams();
            int availableWidth = widthSize - (mlp.width + mlp.leftMargin + mlp.rightMargin);
            for(int i = 0; i < list.size(); i++){
                View v = list.get(i);
                v.setVisibility(VISIBLE);
                MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
                int cw = v.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                if (count + cw < availableWidth) {
                    count += cw;
                } else {
                    v.setVisibility(GONE);
                }

            }
        }
        // Width is the exact size when one is given, otherwise the widest row.
        int width = modeWidth == MeasureSpec.EXACTLY ? widthSize : allWidth;
        int height = allHeight;
        // Closed mode is one row high even when all tags fit on one row; open mode uses all rows,
        // or three times the first row's height when there are more than three.
        if (layout_mode == MODE_CLOSE) {
            height = mLineHeight.get(0);
        } else {
            if (mLineHeight.size() > 3) {
                height = mLineHeight.get(0) * 3;
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Lays out only when the children are exactly the switch plus one tag per string; otherwise it
     * returns without placing anything.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cCount = getChildCount();
        if (cCount != list.size() + 1) {
            return;
        }
        List<Integer> lineHeights = new ArrayList<>();
        int curHeight = 0;
        int viewsCount = mAllViews.size();
        int limit = viewsCount;
        // limit matches the rows that onMeasure counted into the height: one when closed, three
        // when open with more than three rows, otherwise all; rows past the limit get no layout
        // call here.
        if (layout_mode == MODE_CLOSE){
            limit = 1;
        } else if (mAllViews.size() > 3 && layout_mode == MODE_OPEN){
            limit = 3;
        }
        for (int i = 0; i < limit; i++) {

            List<View> lineViews = mAllViews.get(i);

            int lineHeight = mLineHeight.get(i);

            int cl = 0;

            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                // Hidden tags are skipped without advancing cl, so the remaining tags close up.
                if (child.getVisibility() == GONE){
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();
                // calculate the view's position
                int tl = cl + lp.leftMargin;
                int tt = curHeight + lp.topMargin;
                int tr = tl + child.getMeasuredWidth();
                int tb = tt + child.getMeasuredHeight();
                child.layout(tl, tt, tr, tb);
                cl += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
            }
            // The switch goes 4dp after the last visible tag of the last shown row, offset by its
            // top margin, and only when there is more than one row; its icon follows the mode.
            if (i == limit - 1 && isMultiline){
                MarginLayoutParams lp = (MarginLayoutParams) imgSwitch.getLayoutParams();
                imgSwitch.layout(cl + padding,curHeight + lp.topMargin,
                        cl + padding + lp.width,curHeight + lp.topMargin + lp.height);
                imgSwitch.setImageResource(layout_mode == MODE_OPEN ?
                        R.mipmap.dj_icon_local_open : R.mipmap.dj_icon_local_close);
            }
            curHeight += lineHeight;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get MarginLayoutParams, which onMeasure and onLayout cast
        // their layout params to.
        return new MarginLayoutParams(getContext(), attrs);
    }

    public void setListener(LocalSearchClickListener listener){
        this.listener = listener;
    }

    /**
     * Receives the string of a tapped tag.
     */
    public interface LocalSearchClickListener{
        void onLocalSearchClick(String content);
    }
}
