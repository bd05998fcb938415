// Stand-in for the Polyv video SDK's danmaku service: answers each load with no stored comments and accepts each one sent.
package com.easefun.polyvsdk.sub.danmaku.main;

import android.content.Context;

import com.easefun.polyvsdk.sub.danmaku.entity.PolyvDanmakuEntity;
import com.easefun.polyvsdk.sub.danmaku.entity.PolyvDanmakuInfo;

import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class PolyvDanmakuManager {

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

    public void getDanmaku(String vid, int start, GetDanmakuListener listener) {
        listener.success(new BaseDanmakuParser(), new PolyvDanmakuEntity());
    }

    public void sendDanmaku(PolyvDanmakuInfo info, SendDanmakuListener listener) {
        listener.success(info.msg);
    }
}
