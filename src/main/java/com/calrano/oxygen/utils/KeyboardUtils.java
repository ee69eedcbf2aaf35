/*
 * Shows or hides the soft keyboard through the system InputMethodManager, doing nothing when the
 * service is unavailable.
 */
package com.calrano.oxygen.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view is focused first because the keyboard attaches to the focused view.
            // SHOW_IMPLICIT is a request the system may decline.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Only the view's window token is used, so any view in the same window works.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
