/*
 * Writes bitmaps to disk as PNG and checks whether a path decodes as an image; IO failures are
 * logged, not thrown.
 */
package com.calrano.oxygen.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * bitmap 相关操作
 */
public class BitmapUtil {

    /**
     * 保存bitmap为png格式
     */
    public static void saveBitmapPng(Bitmap bitmap, File destFile) {
        // Missing parent directories are created so the stream can open a path in a new folder.
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destFile);
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

        } catch (IOException e) {
            LogUtil.exception(e);
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    LogUtil.exception(e);
                }
            }
        }
    }

    public static boolean isImageFile(String fileName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated; outWidth stays -1 when the
        // file cannot be decoded, such as a missing or non-image file.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, options);
        return options.outWidth != -1;
    }

}
