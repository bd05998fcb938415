// Stand-in for the Polyv video SDK's danmaku time conversion (milliseconds to HH:mm:ss).
package com.easefun.polyvsdk.sub.danmaku.auxiliary;

import java.util.Locale;

public class PolyvDanmakuTransfer {

    public static String toPolyvDanmakuTime(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
