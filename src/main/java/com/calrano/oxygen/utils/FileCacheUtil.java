package com.calrano.oxygen.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FileCacheUtil {

    /**
     * A folder of cached files kept under maxBytes: when the total passes it, the files put longest
     * ago are deleted first.
     */
    public static class FileCache {
        private final long maxBytes;
        private final LinkedHashMap<String, Long> files = new LinkedHashMap<>();
        private long totalBytes;

        public FileCache(long maxBytes) {
            this.maxBytes = maxBytes;
        }

        /**
         * Takes in the files already in dir, oldest first by modification time.
         */
        public synchronized void load(File dir) {
            File[] list = dir == null ? null : dir.listFiles();
            if (list == null) {
                return;
            }
            List<File> sorted = new ArrayList<>(Arrays.asList(list));
            Collections.sort(sorted, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            for (File file : sorted) {
                if (file.isFile()) {
                    add(file.getAbsolutePath());
                }
            }
            trim();
        }

        /**
         * Records the file at path as the newest one, with its current size.
         */
        public synchronized void put(String path) {
            add(path);
            trim();
        }

        /**
         * The cache file of key in dir, named by the key's md5.
         */
        public String getPath(String dir, String key) {
            return dir + File.separator + MD5Util.md5(key);
        }

        private void add(String path) {
            Long old = files.remove(path);
            if (old != null) {
                totalBytes -= old;
            }
            long size = new File(path).length();
            files.put(path, size);
            totalBytes += size;
        }

        private void trim() {
            Iterator<Map.Entry<String, Long>> iterator = files.entrySet().iterator();
            while (totalBytes > maxBytes && iterator.hasNext()) {
                Map.Entry<String, Long> eldest = iterator.next();
                new File(eldest.getKey()).delete();
                totalBytes -= eldest.getValue();
                iterator.remove();
            }
        }
    }
}
