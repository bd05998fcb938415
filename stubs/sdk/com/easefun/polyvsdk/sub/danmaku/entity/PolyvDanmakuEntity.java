// Stand-in for the Polyv video SDK's danmaku list entity.
package com.easefun.polyvsdk.sub.danmaku.entity;

public class PolyvDanmakuEntity {
}
