// Stand-in for the Polyv video SDK's danmaku service: keeps the comments sent to each video while the app runs and hands a video's comments back on each load.
package com.easefun.polyvsdk.sub.danmaku.main;

import android.content.Context;

import com.easefun.polyvsdk.sub.danmaku.auxiliary.BilibiliDanmakuTransfer;
import com.easefun.polyvsdk.sub.danmaku.entity.PolyvDanmakuEntity;
import com.easefun.polyvsdk.sub.danmaku.entity.PolyvDanmakuInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.danmaku.model.AbsDisplayer;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class PolyvDanmakuManager {
    /** The comments sent to each video, by video id. */
    private static final Map<String, List<PolyvDanmakuInfo>> SENT = new HashMap<>();

    public interface GetDanmakuListener {
        void success(BaseDanmakuParser parser, PolyvDanmakuEntity entity);

        void fail(Throwable throwable);
    }

    public interface SendDanmakuListener {
        void success(String info);

        void fail(Throwable throwable);
    }

    public PolyvDanmakuManager(Context context) {
    }

    /** Hands on a parser holding each comment sent to the video, at the time it was sent at. */
    public void getDanmaku(String vid, int start, GetDanmakuListener listener) {
        BaseDanmakuParser parser = new BaseDanmakuParser();
        List<PolyvDanmakuInfo> sent = SENT.get(vid);
        for (PolyvDanmakuInfo info : sent == null ? new ArrayList<PolyvDanmakuInfo>() : sent) {
            BaseDanmaku danmaku = new BaseDanmaku(BilibiliDanmakuTransfer.toBilibiliFontMode(info.fontMode));
            danmaku.text = info.msg;
            String[] hms = info.time.split(":");
            danmaku.setTime((Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2])) * 1000);
            danmaku.textSize = Integer.parseInt(info.fontSize) * (new AbsDisplayer().getDensity() - 0.6f);
            danmaku.textColor = info.fontColor;
            parser.getDanmakus().add(danmaku);
        }
        listener.success(parser, new PolyvDanmakuEntity());
    }

    public void sendDanmaku(PolyvDanmakuInfo info, SendDanmakuListener listener) {
        if (!SENT.containsKey(info.vid)) {
            SENT.put(info.vid, new ArrayList<PolyvDanmakuInfo>());
        }
        SENT.get(info.vid).add(info);
        listener.success(info.msg);
    }
}
