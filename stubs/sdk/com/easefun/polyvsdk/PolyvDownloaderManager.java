// Stand-in for the Polyv video SDK's downloader manager: one downloader per vid and bit rate.
package com.easefun.polyvsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * A static map keyed "vid_bitRate" caches downloaders; clearing removes and stops one.
 */
public class PolyvDownloaderManager {
    private static final Map<String, PolyvDownloader> downloaders = new HashMap<>();

    public static PolyvDownloader getPolyvDownloader(String vid, int bitRate) {
        String key = vid + "_" + bitRate;
        PolyvDownloader downloader = downloaders.get(key);
        if (downloader == null) {
            downloader = new PolyvDownloader();
            downloaders.put(key, downloader);
        }
        return downloader;
    }

    public static PolyvDownloader clearPolyvDownload(String vid, int bitRate) {
        PolyvDownloader downloader = getPolyvDownloader(vid, bitRate);
        downloaders.remove(vid + "_" + bitRate);
        downloader.stop();
        return downloader;
    }
}
