// Stand-in for the Polyv video SDK's danmaku to send: one comment with its time and font.
package com.easefun.polyvsdk.sub.danmaku.entity;

public class PolyvDanmakuInfo {
    public final String msg;

    public PolyvDanmakuInfo(String vid, String msg, String time, String fontSize, String fontMode, int fontColor) {
        this.msg = msg;
    }
}
