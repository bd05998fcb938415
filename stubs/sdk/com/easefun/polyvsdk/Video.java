// Stand-in for the Polyv video SDK's Video loader: answers with the video's info on the main thread.
package com.easefun.polyvsdk;

import android.os.Handler;
import android.os.Looper;

import com.easefun.polyvsdk.vo.PolyvVideoVO;

public class Video extends PolyvVideoVO {

    public interface OnVideoLoaded {
        void onloaded(Video video);
    }

    public Video(String vid) {
        super(vid);
    }

    /**
     * Seconds, as text: five minutes for every video.
     */
    public String getDuration() {
        return "300";
    }

    public long getFileSize(int bitRate) {
        return PolyvDownloader.TOTAL;
    }

    public static void loadVideo(final String vid, final OnVideoLoaded listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onloaded(new Video(vid));
            }
        });
    }
}
