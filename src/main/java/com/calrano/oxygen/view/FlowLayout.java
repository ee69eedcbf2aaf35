/*
 * Makes one TextView per string in setViews and tags each with its text. Click handling and
 * styling look a chip up by that tag, not by its position. Selection lives in selectList, which
 * the click handler, updateChip, getSelectString and reset all share. A chip's style is recomputed
 * from that list whenever it changes. onMeasure and onLayout run the same greedy row wrap, one to
 * size the group and one to place the children, so the two must stay in step.
 */
package com.calrano.oxygen.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrano.oxygen.R;
import com.calrano.oxygen.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out text chips in rows, wrapping when a row is full. With an item listener a tap reports the
 * chip's text; without one a tap toggles the chip's selection, read back by getSelectString.
 */
public class FlowLayout extends ViewGroup {

    /**
     * 4 dp in pixels. Chips use twice this as a margin on every side and as their left and right
     * padding.
     */
    private final int padding;

    /**
     * Selected texts. Kept across setViews, so a rebind shows the same selection.
     */
    private final List<String> selectList = new ArrayList<>();

    private List<String> items = new ArrayList<>();

    private OnItemClickListener listener;

    private boolean isHot = false;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        padding = DisplayUtil.dp2px(context, 4);
    }

    /**
     * Hot chips are drawn in the accent colour.
     */
    public void setHot(boolean hot) {
        // This does not restyle existing chips. The flag takes effect at the next updateChip,
        // which runs from setViews, a tap or reset.
        this.isHot = hot;
    }

    /**
     * Marks these texts as selected; call it before setViews.
     */
    public void initSelectKey(List<String> keys) {
        if (keys == null) {
            return;
        }
        for (String key : keys) {
            // Duplicates are skipped so each text is held once, which keeps the toggle in onClick
            // a single add or remove.
            if (!selectList.contains(key)) {
                selectList.add(key);
            }
        }
    }

    /**
     * Rebuilds the chips. A selection that is not among the new texts is dropped.
     */
    public void setViews(List<String> list, OnItemClickListener listener) {
        this.listener = listener;
        // The list is copied, so later edits to the caller's list do not change chip order or what
        // getSelectString reads.
        this.items = list == null ? new ArrayList<>() : new ArrayList<>(list);
        // Example: a selection of [a, x] with new items [a, b] leaves [a].
        selectList.retainAll(items);
        removeAllViews();
        for (String content : items) {
            TextView tv = new TextView(getContext());
            MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtil.dp2px(getContext(), 24));
            lp.setMargins(padding * 2, padding * 2, padding * 2, padding * 2);
            // The tag carries the text for the click handler and updateChip, so duplicate texts
            // share one selection entry.
            tv.setTag(content);
            tv.setLayoutParams(lp);
            tv.setPadding(padding * 2, 0, padding * 2, 0);
            tv.setText(content);
            tv.setGravity(Gravity.CENTER);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setSingleLine();
            tv.setTextSize(14);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = (String) v.getTag();
                    if (FlowLayout.this.listener != null) {
                        FlowLayout.this.listener.onItemClick(text);
                        return;
                    }
                    if (selectList.contains(text)) {
                        selectList.remove(text);
                    } else {
                        selectList.add(text);
                    }
                    // Only the tapped chip is restyled. Other chips with the same text keep their
                    // old look until the next rebuild or reset.
                    updateChip((TextView) v);
                }
            });
            // Styles the new chip from selectList, which is how texts passed to initSelectKey
            // before setViews appear selected.
            updateChip(tv);
            addView(tv);
        }
    }

    private void updateChip(TextView tv) {
        boolean selected = selectList.contains((String) tv.getTag());
        tv.setSelected(selected);
        if (selected) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(0xFF12B2B3);
            drawable.setCornerRadius(DisplayUtil.dp2px(getContext(), 12));
            tv.setBackground(drawable);
            tv.setTextColor(0xFFFFFFFF);
        } else {
            tv.setBackgroundResource(R.drawable.og_item_key_normal);
            tv.setTextColor(isHot ? 0xFFFF6A3D : 0xFF302E37);
        }
    }

    /**
     * The selected texts in chip order, each followed by a comma: "a,b,". Empty when none.
     */
    public String getSelectString() {
        StringBuilder builder = new StringBuilder();
        for (String item : items) {
            if (selectList.contains(item)) {
                builder.append(item).append(",");
            }
        }
        return builder.toString();
    }

    public void reset() {
        // Also drops selected texts that no chip shows. Then each child is restyled and cast to
        // TextView, as setViews created it.
        selectList.clear();
        for (int i = 0; i < getChildCount(); i++) {
            updateChip((TextView) getChildAt(i));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int allWidth = 0;
        int allHeight = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Greedy wrap: a chip that would pass the width starts a new row.
            if (lineWidth > 0 && lineWidth + childWidth > widthSize) {
                // Closes the finished row: its width may become the group's width, and its tallest
                // chip adds to the height.
                allWidth = Math.max(allWidth, lineWidth);
                allHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last row is never closed inside the loop, so it is added here. Example: widthSize
        // 300 with three chips each 120 wide gives two rows, one of two chips and one of one, and
        // a width of 240.
        allWidth = Math.max(allWidth, lineWidth);
        allHeight += lineHeight;
        // An exact width spec is used as given. Any other mode reports the widest row, and
        // resolveSize fits the height to the parent's spec.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? widthSize : allWidth,
                resolveSize(allHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int cl = 0;
        int ct = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The cl > 0 test lets a chip wider than the row start a row by itself instead of
            // closing an empty one. It must match the wrap test in onMeasure.
            if (cl > 0 && cl + childWidth > width) {
                cl = 0;
                ct += lineHeight;
                lineHeight = 0;
            }
            // Only the left and top margins move the chip. The right and bottom margins widen its
            // slot through childWidth and childHeight.
            int tl = cl + lp.leftMargin;
            int tt = ct + lp.topMargin;
            child.layout(tl, tt, tl + child.getMeasuredWidth(), tt + child.getMeasuredHeight());
            cl += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public interface OnItemClickListener {
        void onItemClick(String text);
    }
}
