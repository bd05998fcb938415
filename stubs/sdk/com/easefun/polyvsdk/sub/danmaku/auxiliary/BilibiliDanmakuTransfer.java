// Stand-in for the Polyv video SDK's font mode conversion to the danmaku renderer's types.
package com.easefun.polyvsdk.sub.danmaku.auxiliary;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class BilibiliDanmakuTransfer {

    public static int toBilibiliFontMode(String fontMode) {
        if ("top".equals(fontMode)) {
            return BaseDanmaku.TYPE_FIX_TOP;
        }
        if ("bottom".equals(fontMode)) {
            return BaseDanmaku.TYPE_FIX_BOTTOM;
        }
        return BaseDanmaku.TYPE_SCROLL_RL;
    }
}
