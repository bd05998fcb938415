/*
 * Measures and empties the app's internal and external cache folders. sizeOf sums file lengths
 * recursively for getCacheSize. deleteContents removes everything inside a folder but keeps the
 * folder; clearCache uses it, and a finished download also calls clearCache.
 */
package update;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 应用缓存与更新后的清理
 */
public class UpdateHelper {

    /**
     * The size of the app's internal and external cache folders, e.g. "1.25MB".
     */
    public static String getCacheSize(Context context) throws Exception {
        // The external cache folder can be null when that storage is unavailable; sizeOf counts it
        // as 0.
        long bytes = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        DecimalFormat format = new DecimalFormat("0.00");
        // 1,310,720 bytes is at least 1024 × 1024, so it becomes 1310720 / 1024 / 1024 = "1.25MB";
        // a count below 1024 is shown unformatted, e.g. "512B".
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return format.format(bytes / 1024.0) + "KB";
        }
        return format.format(bytes / 1024.0 / 1024.0) + "MB";
    }

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * Once the new package is downloaded, the cached files of this version are dropped.
     */
    public static void onDownloadFinished(Context context) {
        clearCache(context);
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        for (File child : file.listFiles()) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        for (File child : dir.listFiles()) {
            // Children are deleted first because a folder must be empty before delete can remove
            // it.
            deleteContents(child);
            child.delete();
        }
    }
}
