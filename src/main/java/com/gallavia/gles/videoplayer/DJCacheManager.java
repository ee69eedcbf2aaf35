/*
 * Keeps one process-wide cache of video files on disk, capped at 2 GiB. initWithContext runs once:
 * it scans the app's video cache directory into the cache on a background IO thread and records
 * that directory's path. Each entry is a pair of files at the key's .data and .map paths. put
 * registers both files together in the background, and the getters build both paths from the
 * recorded directory.
 */
package com.gallavia.gles.videoplayer;

import android.content.Context;

import com.calrano.oxygen.utils.FileCacheUtil;
import com.calrano.oxygen.utils.FileUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Single;
import rx.SingleSubscriber;
import rx.schedulers.Schedulers;

public class DJCacheManager {
    private static DJCacheManager manager = new DJCacheManager();

    public static DJCacheManager getManager() {
        return manager;
    }

    public static class CacheHolder{
        FileCacheUtil.FileCache fileCache;
        String dir;

        public CacheHolder(long size) {
            fileCache = new FileCacheUtil.FileCache(size);
        }

        /**
         * Returns at once because the scan runs on an io() scheduler thread, so the cache may
         * still be loading when put or the path getters are called.
         */
        public void load(final File dir) {
            Single.create(new Single.OnSubscribe<Void>() {
                @Override
                public void call(SingleSubscriber<? super Void> singleSubscriber) {
                    fileCache.load(dir);
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }

        /**
         * Builds both paths from the dir field, which stays null until initWithContext has run.
         */
        public void put(final String key) {
            Single.create(new Single.OnSubscribe<Void>() {
                @Override
                public void call(SingleSubscriber<? super Void> singleSubscriber) {
                    fileCache.put(getDataPath(key));
                    fileCache.put(getMapPath(key));
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }

        public String getDataPath(String key) {
            return fileCache.getPath(dir, key) + ".data";
        }

        public String getMapPath(String key) {
            return fileCache.getPath(dir, key) + ".map";
        }
    }

    /**
     * 1024L * 1024 * 2048 is 2,147,483,648 bytes; the L keeps the product in long, since it would
     * overflow int.
     */
    public CacheHolder vfileCache = new CacheHolder(1024L * 1024 * 2048);//2G

    private AtomicBoolean loaded = new AtomicBoolean(false);

    public void initWithContext(Context context) {
        // compareAndSet lets only the first call through; later calls change nothing, even with
        // another context.
        if (loaded.compareAndSet(false, true)) {
            vfileCache.load(FileUtil.getVideoCacheDir(context));
            vfileCache.dir = FileUtil.getVideoCacheDir(context).getAbsolutePath();
        }
    }

    public CacheHolder getVideoCache() {
        return vfileCache;
    }
}
