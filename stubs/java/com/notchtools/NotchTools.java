// Stand-in for NotchTools (com.notchtools.NotchTools): reads the notch from the window's display cutout.
package com.notchtools;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

public class NotchTools {

    private static final NotchTools sFullScreenTools = new NotchTools();

    public static NotchTools getFullScreenTools() {
        return sFullScreenTools;
    }

    /**
     * The cutout's depth into the window (the largest safe inset it asks for), 0 without a cutout.
     */
    public int getNotchHeight(Window window) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        WindowInsets insets = window.getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null) {
            return 0;
        }
        return Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
                Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
    }

    public boolean isNotchScreen(Window window) {
        return getNotchHeight(window) > 0;
    }

    /**
     * Full screen, with the content laid out into the cutout (status bar) area.
     */
    public void fullScreenUseStatus(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(params);
        }
    }
}
