// Stand-in for DanmakuFlameMaster's DanmakuTimer: the renderer's clock handed to DrawHandler.Callback.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
}
