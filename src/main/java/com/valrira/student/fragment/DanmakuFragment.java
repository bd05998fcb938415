/*
 * Shows scrolling comments (danmaku) over a Polyv video and keeps them in step with playback.
 * onActivityCreated looks up the view and builds the manager, the style config and the listeners.
 * Calls that arrive earlier are remembered in pendingLoad and pendingInit and replayed at the end
 * of initDanmaku. A fetched comment list goes to the view through getDanmakuListener, and the
 * prepared callback starts it at the video's current position. Handler message 12 polls the video
 * through checkProgress, and message 13 re-shows the overlay 30 ms later while danmakuVisible is
 * set. A sent comment is drawn locally first and then posted to the server.
 */
package com.valrira.student.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.util.NetworkUtil;
import com.easefun.polyvsdk.sub.danmaku.auxiliary.BilibiliDanmakuTransfer;
import com.easefun.polyvsdk.sub.danmaku.auxiliary.PolyvDanmakuTransfer;
import com.easefun.polyvsdk.sub.danmaku.entity.PolyvDanmakuEntity;
import com.easefun.polyvsdk.sub.danmaku.entity.PolyvDanmakuInfo;
import com.easefun.polyvsdk.sub.danmaku.main.PolyvDanmakuManager;
import com.easefun.polyvsdk.video.PolyvVideoView;

import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * 弹幕显示控制
 */
public class DanmakuFragment extends Fragment {
    private static final String TAG = DanmakuFragment.class.getSimpleName();

    private PolyvDanmakuManager danmakuManager;            // 弹幕管理
    private IDanmakuView danmakuView;                             // 弹幕显示视图
    private DanmakuContext danmakuConfig;                       // 弹幕配置

    private View rootView;                                   // 布局视图
    private PolyvVideoView videoView;

    private String videoId;
    /**
     * Holds -1 when setVideo is used, and keeps the start so a load deferred through pendingLoad
     * can be replayed with the same value.
     */
    private int playPosition;

    /**
     * These three are built in initDanmaku and are null before it, which is why loadDanmaku and
     * prepareDanmaku defer their work until then.
     */
    private PolyvDanmakuManager.GetDanmakuListener getDanmakuListener;
    private PolyvDanmakuManager.SendDanmakuListener sendDanmakuListener;
    private DrawHandler.Callback danmakuCallback;
    /**
     * pendingLoad is set by loadDanmaku when no manager exists yet, and pendingInit is set by
     * prepareDanmaku when no view exists. initDanmaku replays the load first and then the prepare.
     */
    private boolean pendingLoad, pendingInit;                // 延迟加载初始化标记

    /**
     * Set true by setDanmakuActive and false by an accepted setDanmakuSuspended. The prepared
     * callback, prepareDanmaku, checkProgress and message 13 read it to decide whether to schedule
     * a re-show.
     */
    private boolean danmakuVisible;                          // 弹幕可见

    /**
     * Both start true. noSoftActivation is false between a non-forced setDanmakuActive and the
     * next non-forced setDanmakuSuspended. noForcedActivation is false after a forced
     * setDanmakuActive until a forced suspend reaches the view.
     */
    private boolean noForcedActivation = true, noSoftActivation = true;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * both messages run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 12:
                    checkProgress();
                    break;
                case 13:
                    // Goes through setDanmakuActive(true), so each delayed re-show also clears
                    // noForcedActivation.
                    if (danmakuVisible)
                        enableDanmaku();
                    break;
            }
        }
    };

    /**
     * A value of -1 means unset. startPosition is the first position sampled after a reset, and
     * endPosition is the latest sample that was still in range.
     */
    private long startPosition = -1, endPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept and returned again if the view is recreated, so the
        // danmakuView found in it stays the same object. Inflation uses attachToRoot false and
        // leaves the container to attach it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.polyv_fragment_player_danmu, container, false);
        }
        return rootView;
    }

    /**
     * 设置视频ID和播放视图，从头加载弹幕
     *
     * @param vid
     * @param videoView
     */
    public void setVideo(String vid, PolyvVideoView videoView) {
        // Passes -1 as the start time.
        setVideoAt(vid, -1, videoView);
    }

    /**
     * 设置视频ID、播放进度和播放视图
     *
     * @param videoId
     * @param currentTime
     * @param videoView
     */
    public void setVideoAt(String videoId, int currentTime, PolyvVideoView videoView) {
        this.videoView = videoView;
        this.videoId = videoId;
        this.playPosition = currentTime;
        // Defers through pendingLoad if initDanmaku has not yet built the manager.
        loadDanmaku(videoId, playPosition);
    }

    // 初始化弹幕视图
    private void initDanmakuView() {
        // 获取弹幕视图
        danmakuView = (IDanmakuView) rootView.findViewById(R.id.dv_danmaku);
    }

    // 初始化弹幕设置
    private void initDanmaku() {
        // 初始化弹幕管理器
        danmakuManager = new PolyvDanmakuManager(getContext());

        //设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 5);
        maxLinesPair.put(5, 2);
        maxLinesPair.put(4, 2);

        //设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);
        overlappingEnablePair.put(4, true);

        danmakuConfig = DanmakuContext.create();

        // Both maps use the same three keys, so each key gets a line cap of 5 or 2 and also an
        // overlap setting of true.
        danmakuConfig.setDanmakuStyle(2, 2.0f)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.6f)
                .setScaleTextSize(1.3f)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);

        danmakuView.showFPS(false);

        danmakuView.enableDanmakuDrawingCache(false);

        // 获取弹幕回调监听器
        getDanmakuListener = new PolyvDanmakuManager.GetDanmakuListener() {
            @Override
            public void success(BaseDanmakuParser danmakuSource, PolyvDanmakuEntity src) {
                if (danmakuView != null) {
                    danmakuView.prepare(danmakuSource, danmakuConfig);
                }
            }

            @Override
            public void fail(Throwable throwable) {
            }
        };

        // 发送弹幕回调监听器
        sendDanmakuListener = new PolyvDanmakuManager.SendDanmakuListener() {
            @Override
            public void success(String info) {
            }

            @Override
            public void fail(Throwable throwable) {
                //无网络，发送弹幕失败
                if (NetworkUtil.getNetworkType(getContext()) == -1) {
                    showToast("无网络连接");
                }
            }
        };

        danmakuCallback = new DrawHandler.Callback() {
            @Override
            public void prepared() {
                if (danmakuView != null) {
                    danmakuView.start(videoView.getCurrentPosition());
                    if (danmakuVisible) {
                        // Showing goes through a delayed message 13 rather than calling show()
                        // here.
                        handler.sendEmptyMessageDelayed(13, 30);
                    }
                }
            }

            @Override
            public void drawingFinished() {

            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void danmakuShown(BaseDanmaku dan) {
            }
        };
        // 加载弹幕数据
        if (pendingLoad) {
            loadDanmaku(videoId, playPosition);
        }

        if (pendingInit) {
            prepareDanmaku();
        }
    }

    private void showToast(String text) {
        // Skipped when getContext() returns null.
        if (getContext() != null) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 加载弹幕数据
     *
     * @param vid 视频id
     * @param start 开始弹幕所需的视频进度
     */
    private void loadDanmaku(String vid, int start) {
        if (danmakuManager != null) {
            // Releasing the view stops the old comments before getDanmaku delivers a new source to
            // prepare.
            if (danmakuView != null) {
                // When a view exists, release() is called on it before each new load.
                danmakuView.release();
            }
            // The result arrives in getDanmakuListener.success.
            danmakuManager.getDanmaku(vid, start, getDanmakuListener);
        } else {
            pendingLoad = true;
        }
    }

    /**
     * 准备弹幕显示，视图未就绪时延迟执行
     */
    public void prepareDanmaku() {
        if (danmakuView != null) {
            // When danmakuView.isPrepared() is false, the same work runs later from danmakuCallback.
            // Otherwise it runs here at once.
            if (!danmakuView.isPrepared()) {
                danmakuView.setCallback(danmakuCallback);
            } else {
                danmakuView.start(videoView.getCurrentPosition());
                if (danmakuVisible) {
                    handler.sendEmptyMessageDelayed(13, 30);
                }
            }
        } else {
            pendingInit = true;
        }
    }

    /**
     * 暂停弹幕显示
     */
    public void pauseDanmaku() {
        if (danmakuView != null) {
            danmakuView.pause();
        }
    }

    /**
     * 恢复弹幕显示
     */
    public void resumeDanmaku() {
        if (danmakuView != null) {
            danmakuView.resume();
        }
    }

    /**
     * 启用弹幕显示
     */
    public void enableDanmaku() {
        setDanmakuActive(true);
    }

    /**
     * show() runs only on a prepared view. When the view is not ready, setting danmakuVisible lets
     * the prepared callback or prepareDanmaku show it later through message 13.
     */
    public void setDanmakuActive(boolean force) {
        if (!force) {
            noSoftActivation = false;
        } else {
            noForcedActivation = false;
        }
        danmakuVisible = true;
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.show();
        }
    }

    /**
     * 隐藏弹幕视图
     */
    public void disableDanmaku() {
        setDanmakuSuspended(true);
    }

    public void setDanmakuSuspended(boolean force) {
        // A forced suspend is ignored while noSoftActivation is false, and a non-forced suspend is
        // ignored while it is true. The view is touched only when isPrepared(), isShown() and the flags allow it.
        if (noSoftActivation && force || !noSoftActivation && !force) {
            // Example: on a prepared, shown view, enableDanmaku leaves noForcedActivation false
            // and noSoftActivation true. disableDanmaku is then accepted and reaches the else
            // branch, which sets noForcedActivation true and hides the view.
            danmakuVisible = false;
            if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isShown()) {
                if (!noSoftActivation) {
                    noSoftActivation = true;
                    // danmakuVisible is already false at this point, so a seek done inside
                    // checkProgress schedules no re-show.
                    syncDanmaku();
                    // After a non-forced suspend, hide() runs only if no forced activation is
                    // outstanding.
                    if (noForcedActivation) {
                        danmakuView.hide();
                    }
                } else {
                    noForcedActivation = true;
                    danmakuView.hide();
                }
            }
        }
    }

    /**
     * 释放弹幕控件
     */
    private void releaseDanmaku() {
        // Dropping both messages keeps a pending poll or re-show from running after the view is
        // released.
        handler.removeMessages(12);
        handler.removeMessages(13);
        if (danmakuView != null) {
            danmakuView.release();
            // Nulling the view turns the public controls into no-ops and makes getDanmakuListener
            // skip prepare.
            danmakuView = null;
        }
    }

    /**
     * 同步视频播放时间
     */
    public void syncDanmaku() {
        if (danmakuView != null) {
            checkProgress();
        }
    }

    /**
     * Example: the first call samples 1000 and stores it as start and end, then posts message 12.
     * If the video is paused, the next sample is still 1000, so polling continues every 300 ms. If
     * it reads 1300, which is past the end of 1000, the view seeks to 1300, both marks reset to -1
     * and polling stops until the next call.
     */
    private void checkProgress() {
        if (videoView != null) {
            if (startPosition == -1) {
                startPosition = videoView.getCurrentPosition();
            }
            long currentPosition = videoView.getCurrentPosition();
            if (currentPosition < startPosition || (endPosition != -1 && currentPosition > endPosition)) {
                if (danmakuView != null) {
                    danmakuView.seekTo(Long.valueOf(currentPosition));
                    if (danmakuVisible) {
                        handler.sendEmptyMessageDelayed(13, 30);
                    }
                }
                startPosition = -1;
                endPosition = -1;
            } else {
                if (currentPosition >= startPosition) {
                    endPosition = currentPosition;
                }
                // Removing any queued poll first keeps at most one poll pending when syncDanmaku
                // is called repeatedly.
                handler.removeMessages(12);
                handler.sendMessageDelayed(handler.obtainMessage(12), 300);
            }
        }
    }

    /**
     * 发送弹幕
     *
     * @param polyvVideoView
     * @param input
     */
    public void sendDanmaku(PolyvVideoView polyvVideoView, String input, String fontMode, String fontSize, int fontColor) {
        // Whitespace-only input is rejected. The input must not be null.
        if (input.trim().length() == 0) {
            showToast("发送信息不能为空！");
        } else {
            // The comment is drawn locally before the server send and stays on screen whatever the
            // send result is.
            showDanmaku(input, fontMode, fontSize, fontColor);
            // Used as the send time when no video view is passed.
            String timeStr = "00:00:00";

            if (polyvVideoView != null) {
                timeStr = PolyvDanmakuTransfer.toPolyvDanmakuTime(polyvVideoView.getCurrentPosition());
            }
            // Needs the danmakuManager built by initDanmaku. fontSize is sent as the string it was
            // given.
            danmakuManager.sendDanmaku(new PolyvDanmakuInfo(videoId, input, timeStr, fontSize, fontMode, fontColor), sendDanmakuListener);
        }
    }

    private void showDanmaku(CharSequence text, String fontMode, String fontSize, int fontColor) {
        // The factory returns null for a mode it cannot map. Then, or when there is no view,
        // nothing is drawn.
        BaseDanmaku danmaku = danmakuConfig.mDanmakuFactory.createDanmaku(BilibiliDanmakuTransfer.toBilibiliFontMode(fontMode));
        if (danmaku == null || danmakuView == null) {
            return;
        }
        danmaku.text = text;
        danmaku.padding = 5;
        danmaku.priority = 1;
        danmaku.isLive = false;
        // Scheduling 100 ms past the view's current time makes the comment appear right after it
        // is sent.
        danmaku.setTime(danmakuView.getCurrentTime() + 100);
        // Parsing fontSize as an integer throws NumberFormatException on non-numeric text.
        // Example: "16" at density 3.0 gives 16 × 2.4 = 38.4.
        danmaku.textSize = Integer.parseInt(fontSize) * (danmakuConfig.getDisplayer().getDensity() - 0.6f);
        danmaku.textColor = fontColor;
        // The shadow is black unless the text itself is black, so the text keeps contrast against
        // its shadow.
        if (fontColor != Color.BLACK)
            danmaku.textShadowColor = Color.BLACK;
        else
            danmaku.textShadowColor = Color.WHITE;
        danmaku.borderColor = Color.GREEN;
        danmakuView.addDanmaku(danmaku);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initDanmakuView must run first, because initDanmaku configures danmakuView. Both need
        // the rootView made in onCreateView.
        super.onActivityCreated(savedInstanceState);
        // 初始化弹幕视图
        initDanmakuView();
        // 初始化弹幕设置
        initDanmaku();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The overlay is released in onDestroy and not in onDestroyView, so the kept rootView can
        // still be reused across view recreation.
        releaseDanmaku();
    }

}
