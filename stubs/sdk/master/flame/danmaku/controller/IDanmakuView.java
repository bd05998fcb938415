// Stand-in for DanmakuFlameMaster's IDanmakuView: the danmaku layer calls the app makes.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {
    void showFPS(boolean show);

    void enableDanmakuDrawingCache(boolean enable);

    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    void setCallback(DrawHandler.Callback callback);

    boolean isPrepared();

    boolean isShown();

    void start(long position);

    void seekTo(Long position);

    void pause();

    void resume();

    void show();

    void hide();

    void release();

    long getCurrentTime();

    void addDanmaku(BaseDanmaku danmaku);
}
