/*
 * Keeps three storage directories under size limits by deleting their oldest files. trimCacheDirs
 * calls trimDirectory for the cache, system cache and log paths. trimDirectory sums the file sizes
 * with totalLength and checks free external space with getAvailableStorageKb. When it must trim,
 * it sorts with LastModifiedComparator so the oldest files are deleted first.
 */
package com.cn21.ecloud.utils;

import android.os.Environment;
import android.os.StatFs;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.service.StorageManager2;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class CacheUtils {
    public static long getAvailableStorageKb() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        double blockSize = stat.getBlockSize();
        double availableBlocks = stat.getAvailableBlocks();
        // Free bytes are the block count times the block size, and dividing by 1024 gives KB;
        // doing the product in doubles keeps it from overflowing an int.
        return (long) (availableBlocks * blockSize / 1024);
    }

    public static void trimCacheDirs() {
        // 给缓存一个上限值，超出上限后释放缓存空间
        trimDirectory(StorageManager2.getInstance().getCachePath(), 209715200);

        // 给系统缓存一个上限值，超出上限后释放缓存空间
        trimDirectory(StorageManager2.getInstance().getSystemCachePath(), 524288000);

        // 给日志一个上限值，超出上限后释放缓存空间
        trimDirectory(StorageManager2.getInstance().getLogPath(), 524288000);
    }

    /**
     * Sums the length of each top-level entry only and does not descend into subdirectories.
     */
    public static long totalLength(File[] files) {
        long totalLen = 0;
        for (int i = 0; i < files.length; i++)
            totalLen += files[i].length();
        return totalLen;
    }

    public static void trimDirectory(String dirPath, int maxSize) {
        File[] files = new File(dirPath).listFiles();
        // Returns early for a missing or empty directory. It also returns early when the total is
        // within maxSize and at least 20 MB of external storage is free, so low free space forces
        // a trim even of a small directory.
        if (files == null || files.length == 0
                || (totalLength(files) <= maxSize
                && 20971520L <= 1024l
                * CacheUtils.getAvailableStorageKb())) {
            return;
        }
        // Deletes 40% of the files plus one, truncated: 10 files give 5 deletions and 1 file gives
        // 1, which never exceeds the array length.
        int trimCount = (int) (files.length * 0.4 + 1d);
        Arrays.sort(files, new LastModifiedComparator());
        Logger2.v("FileCache.class", "Clear some expiredcache files");
        for (int i = 0; i < trimCount; i++) {
            try {
                files[i].delete();
            } catch (Exception e) {
                CommonUtils.logException(e);
            }

        }
    }

    static class LastModifiedComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareFiles((File) lhs, (File) rhs);
        }

        public int compareFiles(File file1, File fil2) {
            // Orders by ascending modification time, so index 0 is the oldest file.
            return file1.lastModified() > fil2.lastModified() ? 1 : (file1
                    .lastModified() == fil2.lastModified() ? 0 : -1);
        }

    }
}
