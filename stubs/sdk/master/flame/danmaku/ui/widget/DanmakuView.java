// Stand-in for DanmakuFlameMaster's DanmakuView: keeps the comments the parser gives and those added, the clock and the state the app sets; draws nothing.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {
    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private DrawHandler.Callback callback;
    private boolean prepared;
    private boolean running;
    private long time;
    private long runningSince;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The show flag is ignored here, while the library's view draws a frame-rate counter when it
     * is on.
     */
    @Override
    public void showFPS(boolean show) {
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    /**
     * The config is ignored here, and the parser's comments are only copied into the list.
     */
    @Override
    public void prepare(final BaseDanmakuParser parser, DanmakuContext config) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                danmakus.addAll(parser.getDanmakus());
                prepared = true;
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void start(long position) {
        time = position;
        resume();
    }

    @Override
    public void seekTo(Long position) {
        time = position;
        runningSince = SystemClock.uptimeMillis();
    }

    @Override
    public void pause() {
        time = getCurrentTime();
        running = false;
    }

    @Override
    public void resume() {
        runningSince = SystemClock.uptimeMillis();
        running = true;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * This hides the whole view, while the library's hide() hides only the comments and leaves the
     * view shown.
     */
    @Override
    public void hide() {
        setVisibility(INVISIBLE);
    }

    @Override
    public void release() {
        prepared = false;
        running = false;
        danmakus.clear();
    }

    @Override
    public long getCurrentTime() {
        return running ? time + SystemClock.uptimeMillis() - runningSince : time;
    }

    @Override
    public void addDanmaku(BaseDanmaku danmaku) {
        danmakus.add(danmaku);
    }
}
