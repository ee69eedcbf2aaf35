package com.calrano.oxygen.view;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Bottom sheet built with the theme the caller passes.
 */
public class CustomBottomSheetDialog extends BottomSheetDialog {

    public CustomBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }
}
