package com.calrano.oxygen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout used as a card; the layout gives it its background.
 */
public class ShadowRelativeLayout extends RelativeLayout {

    public ShadowRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
