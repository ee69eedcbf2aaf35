/*
 * Returns the app's private cache directory, taken from whichever context is passed in.
 */
package com.calrano.oxygen.utils;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    /**
     * The app's own cache directory.
     */
    public static File getCacheDirectory(Context context) {
        return context.getCacheDir();
    }
}
