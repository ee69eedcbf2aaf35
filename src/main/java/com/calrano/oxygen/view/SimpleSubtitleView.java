/*
 * Text view that shows the subtitle whose time range contains the current playback position, or
 * empty text when none does; loadSubtitleInfo replaces the subtitles and updateProgress is called
 * with each new position.
 */
package com.calrano.oxygen.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.calrano.oxygen.bean.SubtitleInfo;

import java.util.ArrayList;
import java.util.List;

public class SimpleSubtitleView extends AppCompatTextView {

    private List<SubtitleInfo> subtitleInfoList;

    public SimpleSubtitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        subtitleInfoList = new ArrayList<>();
    }

    public SimpleSubtitleView(Context context) {
        this(context, null);
    }

    public SimpleSubtitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }



    /**
     * The list is cleared before the null check, so null or empty input leaves no subtitles; the
     * text already shown is not cleared, and updateProgress leaves it as is while the list is
     * empty.
     */
    public void loadSubtitleInfo(List<SubtitleInfo> subtitleInfoList) {
        this.subtitleInfoList.clear();
        if (null == subtitleInfoList || subtitleInfoList.size() == 0) {
            return;
        }
        this.subtitleInfoList.addAll(subtitleInfoList);
    }

    public void updateProgress(long progress) {
        if (subtitleInfoList.size() == 0) {
            return;
        }
        // Both bounds are inclusive and the first matching entry wins when ranges overlap; e.g.
        // ranges 0–1000 and 1000–2000 at progress 1000 show the first.
        int currentIndex = -1;
        for (int i = 0; i < subtitleInfoList.size(); i++) {
            if (subtitleInfoList.get(i).startTime <= progress && subtitleInfoList.get(i).endTime >= progress) {
                currentIndex = i;
                break;
            }
        }
        if (currentIndex >= 0) {
            setText(subtitleInfoList.get(currentIndex).content);
        } else {
            setText("");
        }
    }
}
