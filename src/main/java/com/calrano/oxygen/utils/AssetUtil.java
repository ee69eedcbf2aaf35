/*
 * Reads a whole file from the app's assets into a String. It pulls 1024-byte chunks into a
 * reusable buffer and appends them to a byte array that grows as needed.
 */
package com.calrano.oxygen.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;

/**
 * asset文件的读取
 */
public class AssetUtil {

    public static String getStringContent(Context context, String fileName) {
        AssetManager mAssetManager = context.getAssets();
        int readSize = 1024;
        byte[] fileBytes = new byte[readSize];
        byte[] tmpBytes = new byte[readSize];
        InputStream bis = null;
        // totalSize counts the valid bytes at the front of tmpBytes, and only that prefix is
        // decoded at the end.
        int totalSize = 0;
        try {
            bis = mAssetManager.open(fileName);
            while (true) {
                int tmpSize = bis.read(fileBytes);
                // The loop ends when the stream reports end of file.
                if (tmpSize < 0) {
                    break;
                }
                int newSize = totalSize + tmpSize;
                // Growth adds exactly the latest chunk size, which is enough because totalSize
                // never exceeds the old length: after a first 1024-byte read, newSize is 1024, so
                // the array grows from 1024 to 2048.
                if (newSize >= tmpBytes.length) {
                    byte[] newTmpBytes = new byte[tmpBytes.length + tmpSize];
                    System.arraycopy(tmpBytes, 0, newTmpBytes, 0, tmpBytes.length);
                    tmpBytes = newTmpBytes;
                }
                System.arraycopy(fileBytes, 0, tmpBytes, totalSize, tmpSize);
                totalSize = newSize;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Decodes with the platform default charset. After an open or read failure, the bytes read
        // so far are returned, so a missing asset yields an empty string.
        return new String(tmpBytes, 0, totalSize);
    }
}
