/*
 * Groups device and file helpers. It checks external storage state and free space, converts dp to
 * pixels, and ends the process. It also builds app directories under a cache root, writes or
 * removes a marker file at a fixed path, and reads a byte range from a file. Path getters rebuild
 * their path from the cache root on each call and keep the last resolved root in static fields.
 */
package com.calrano.oxygen.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.os.StatFs;

import com.calrano.oxygen.App;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class CommonUtil {

    public static final int SD_CARD_NOT_AVAILABLE = 0;

    public static final int SD_CARD_AVAILABLE = 1;

    public static final int SD_CARD_SPACE_NOT_ENOUGH = 2;

    /**
     * Minimum free space, in megabytes, below which getSDCardStatus reports
     * SD_CARD_SPACE_NOT_ENOUGH.
     */
    public static final long CACHE_SIZE = 10; // mb

    /**
     * Read once when the class loads, so dipToPixel uses the density of that moment.
     */
    final static float scale = Resources.getSystem().getDisplayMetrics().density;

    public static final int MB = 1024 * 1024;

    private static String KShareRootPath = "";

    private static String cropCachePath = "";

    public final static String STATUS = "/sdcard/tstatus";

    public final static String STATUS_STR = "Name:   angshi.mengliao";

    public static File[] getSDCardDirs(Context context) {
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            return context.getExternalFilesDirs("");
        }
        return null;
    }

    public static int getSDCardStatus() {
        // 如果获取到有SD卡则返回可用
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            try {
                File sdRoot = android.os.Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(sdRoot.getPath());
                // The cast to long comes before the multiply so large cards do not overflow int.
                // For example, 2560 free blocks of 4096 bytes give 10 MB, which is not below
                // CACHE_SIZE, so the card counts as available.
                long availableBytes = (long) sf.getAvailableBlocks() * sf.getBlockSize();
                if (availableBytes / MB < CACHE_SIZE) {
                    return SD_CARD_SPACE_NOT_ENOUGH;
                }
                return SD_CARD_AVAILABLE;
            } catch (Exception e) {
                // If the free space cannot be read, the card is still reported as available.
                return SD_CARD_AVAILABLE;
            }
        } else {
            return SD_CARD_NOT_AVAILABLE;
        }

    }

    public static int dipToPixel(int dipValue) {
        // Adding 0.5 before truncation rounds the result: at density 1.5, 15 dp gives 22.5 plus
        // 0.5, so 23 pixels.
        return (int) (dipValue * scale + 0.5f);
    }

    public static void killProcess(Context context) {
        // Kills the current process by its own pid, then calls exit as a second step.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static String getKshareRootPath() {
        // The cached path is refreshed on each call. When no cache directory is found, the last
        // known path is returned, or the initial empty string if none was ever found.
        File dir = StorageUtils.getCacheDirectory(App.getInstance());
        if (dir != null) {
            KShareRootPath = dir.getAbsolutePath();
        }

        return KShareRootPath;
    }

    public static String getCropCachePath() {
        File dir = FileUtil.getCropCacheDir(App.getInstance());
        if (dir != null) {
            cropCachePath = dir.getAbsolutePath();
        }
        return cropCachePath;
    }

    /**
     * 创建判断文件
     */
    public static void createStatusFile() {
        // Any old marker file is removed so the new one holds only the status text.
        File file = new File(STATUS);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(STATUS_STR.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除判断文件
     */
    public static void deleteStatusFile() {
        File file = new File(STATUS);
        if (file.exists()) {
            file.delete();
        }
    }

    public static String getFaceDir() {
        // Unlike the directory getters below, this and getSavePicPath do not create the directory.
        return getKshareRootPath() + "/cache/faced/";
    }

    public static String getSavePicPath() {
        return getKshareRootPath() + "/picture/";
    }

    public static String getRecordSongDir() {
        String sRecords =  getKshareRootPath() + "/records/";
        File f = new File(sRecords);
        if (!f.exists()) {
            f.mkdirs();
        }

        return sRecords;
    }

    public static String getSongsDir() {
        String sRecords =  getKshareRootPath() + "/songs/";
        File f = new File(sRecords);
        if (!f.exists()) {
            f.mkdirs();
        }

        return sRecords;
    }

    /**
     * 获取换脸临时文件路径
     *
     */
    public static String getChangeFaceDir() {
        String sRecords =  getKshareRootPath() + "/ChangeFace/";
        File f = new File(sRecords);
        if (!f.exists()) {
            f.mkdirs();
        }
        return sRecords;
    }


    public static byte[] readFromFile(String fileName, int offset, int len) {
        if (fileName == null) {
            return null;
        }
        File file = new File(fileName);
        if (!file.exists()) {
            return null;
        }
        // A len of -1 reads the whole file. With a nonzero offset, the bound check below then
        // fails and null is returned.
        if (len == -1) {
            len = (int) file.length();
        }
        if (offset < 0) {
            return null;
        }
        if (len <= 0) {
            return null;
        }
        // For a 100-byte file, offset 90 with len 20 ends at 110, past the end, so null is
        // returned rather than a partial read.
        if (offset + len > (int) file.length()) {
            return null;
        }
        byte[] b = null;
        try {
            // If the file cannot be opened, b is still null and null is returned.
            RandomAccessFile in = new RandomAccessFile(fileName, "r");
            b = new byte[len]; // 创建合适文件大小的数组
            in.seek(offset);
            in.readFully(b);
            in.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

}
