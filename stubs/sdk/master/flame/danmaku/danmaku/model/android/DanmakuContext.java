// Stand-in for DanmakuFlameMaster's DanmakuContext: the renderer settings the app chains, and the comment factory.
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

import master.flame.danmaku.danmaku.model.AbsDisplayer;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    private final AbsDisplayer displayer = new AbsDisplayer();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /**
     * Each setter here ignores its arguments and only returns this, unlike DanmakuFlameMaster,
     * which applies the setting.
     */
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLines) {
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> preventPairs) {
        return this;
    }

    public AbsDisplayer getDisplayer() {
        return displayer;
    }
}
