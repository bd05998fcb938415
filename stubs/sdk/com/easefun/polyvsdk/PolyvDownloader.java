// Stand-in for the Polyv video SDK's downloader: reports progress in steps on the main thread, then success.
package com.easefun.polyvsdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Steps posted 200 ms apart each add a tenth of TOTAL and report it, so success follows ten steps;
 * stop cancels the next step, and deleteVideo also zeroes progress.
 */
public class PolyvDownloader {
    static final long TOTAL = 10 * 1024 * 1024;
    private static final int STEPS = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PolyvDownloadProgressListener listener;
    private boolean downloading;
    private long downloaded;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            downloaded = Math.min(TOTAL, downloaded + TOTAL / STEPS);
            if (listener != null) {
                listener.onDownload(downloaded, TOTAL);
            }
            if (downloaded < TOTAL) {
                handler.postDelayed(this, 200);
            } else {
                downloading = false;
                if (listener != null) {
                    listener.onDownloadSuccess();
                }
            }
        }
    };

    public void setPolyvDownloadProressListener(PolyvDownloadProgressListener listener) {
        this.listener = listener;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void start() {
        if (downloading) {
            return;
        }
        if (PolyvSDKClient.getInstance().getDownloadDir() == null) {
            if (listener != null) {
                listener.onDownloadFail(new PolyvDownloaderErrorReason(PolyvDownloaderErrorReason.ErrorType.DOWNLOAD_DIR_IS_NULL));
            }
            return;
        }
        downloading = true;
        handler.postDelayed(step, 200);
    }

    public void stop() {
        downloading = false;
        handler.removeCallbacks(step);
    }

    public boolean deleteVideo(String vid, int bitRate) {
        stop();
        downloaded = 0;
        return true;
    }
}
