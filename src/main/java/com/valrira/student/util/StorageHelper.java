/*
 * getStorageList asks the platform for this app's external files directory on each storage and
 * skips null entries. For each remaining one it derives the storage root, reads the capacity
 * through StatFs, and turns both sizes into text with formatSize.
 */
package com.valrira.student.util;

import android.content.Context;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 可选的下载存储（手机存储和 SD 卡）及其容量
 */
public class StorageHelper {

    /**
     * Plain data holder; getStorageList fills every field once.
     */
    public static class StorageInfo {
        /**
         * The storage's index; 0 is the phone's own storage.
         */
        public int id;
        public String name;
        /**
         * The storage's root directory.
         */
        public String path;
        public long totalBytes;
        public long freeBytes;
        public String totalText;
        public String freeText;
    }

    /**
     * Every storage that holds a directory for this app.
     */
    public static List<StorageInfo> getStorageList(Context context) {
        List<StorageInfo> list = new ArrayList<>();
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 0; i < dirs.length; i++) {
            if (dirs[i] == null) {
                continue;
            }
            String appDir = dirs[i].getAbsolutePath();
            StorageInfo info = new StorageInfo();
            // id keeps the array index, so after a null entry is skipped the ids have gaps: [a,
            // null, c] gives ids 0 and 2.
            info.id = i;
            info.name = i == 0 ? "手机存储" : "SD卡";
            // Example: "/storage/emulated/0/Android/data/pkg/files" becomes "/storage/emulated/0";
            // a path without "/Android/" is kept whole.
            info.path = appDir.contains("/Android/") ? appDir.substring(0, appDir.indexOf("/Android/")) : appDir;
            // StatFs reads the app directory, which lies on the same storage as the root kept in
            // path.
            StatFs stat = new StatFs(appDir);
            info.totalBytes = stat.getTotalBytes();
            info.freeBytes = stat.getAvailableBytes();
            info.totalText = formatSize(info.totalBytes);
            info.freeText = formatSize(info.freeBytes);
            list.add(info);
        }
        return list;
    }

    /**
     * 1536 gives "1.50KB"; sizes go up to GB.
     */
    public static String formatSize(long bytes) {
        // Thresholds use powers of 1024: 3221225472 gives "3.00GB" and 1048576 gives "1.00MB".
        if (bytes >= 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fGB", bytes / (1024f * 1024 * 1024));
        } else if (bytes >= 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", bytes / (1024f * 1024));
        } else if (bytes >= 1024) {
            return String.format(Locale.US, "%.2fKB", bytes / 1024f);
        }
        // Below 1024 the count is shown whole, with no decimals: 512 gives "512B".
        return bytes + "B";
    }
}
