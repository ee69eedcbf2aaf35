package com.calrano.oxygen.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Plain image view used for lesson covers.
 */
public class SimpleImageView extends AppCompatImageView {

    public SimpleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
