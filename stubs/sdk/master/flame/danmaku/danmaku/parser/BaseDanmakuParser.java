// Stand-in for DanmakuFlameMaster's parser: the source of comments handed to IDanmakuView.prepare.
package master.flame.danmaku.danmaku.parser;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class BaseDanmakuParser {
    private final List<BaseDanmaku> danmakus = new ArrayList<>();

    public List<BaseDanmaku> getDanmakus() {
        return danmakus;
    }
}
