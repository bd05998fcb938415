// Stand-in for the Polyv video SDK's danmaku to send: one comment with its video, time and font.
package com.easefun.polyvsdk.sub.danmaku.entity;

public class PolyvDanmakuInfo {
    public final String vid;
    public final String msg;
    /** The video position it was sent at, "HH:mm:ss". */
    public final String time;
    public final String fontSize;
    public final String fontMode;
    public final int fontColor;

    public PolyvDanmakuInfo(String vid, String msg, String time, String fontSize, String fontMode, int fontColor) {
        this.vid = vid;
        this.msg = msg;
        this.time = time;
        this.fontSize = fontSize;
        this.fontMode = fontMode;
        this.fontColor = fontColor;
    }
}
