// Stand-in for the Polyv video SDK's player view: keeps the vid, position, duration and state, and calls the app's listeners.
// It plays a video for its length, which it asks of the server the app is set to (polyv/video), as the SDK asks the video host.
package com.easefun.polyvsdk.video;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.vo.PolyvVideoVO;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * setVid stops playback, enters PREPARING and fetches the length on a thread; prepared runs only
 * if the vid is unchanged and still preparing, and it marks the video paused, fires the prepared
 * listeners, starts and shows the controller. No media is decoded: while playing, the position is
 * the stored offset plus uptime since playStartTime times speed, capped at duration, and
 * completion is one delayed post due after (duration - position) / speed ms, so 300000 ms at speed
 * 2 from 0 ends after 150000 ms. pause folds elapsed time into position, and seekTo and setSpeed
 * pause, then restart when playing, so the post is rescheduled. The first scroll of a touch fixes
 * one gesture, horizontal or vertical on the left or right half, whose listener gets start, then
 * end on ACTION_UP. setVideoLayout, setOpenPreload and setAutoContinue do nothing, and setVolume
 * only stores a number clamped to 0–100.
 */
public class PolyvVideoView extends PolyvVideoViewListenerEvent implements IPolyvVideoView {
    private static final int IDLE = 0, PREPARING = 1, PLAYING = 2, PAUSED = 3, COMPLETED = 4;
    private static final int SWIPE_LEFT = 1, SWIPE_RIGHT = 2, LEFT_UP = 3, LEFT_DOWN = 4, RIGHT_UP = 5, RIGHT_DOWN = 6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IMediaPlayer mediaPlayer = new IMediaPlayer() {
    };
    private final GestureDetector gestureDetector;
    private String vid;
    /** The video's length in ms, known once it is prepared. */
    private int duration;
    private int bitRate;
    private boolean localPlay;
    private int state = IDLE;
    private long position;
    private long playStartTime;
    private float speed = 1f;
    private int volume = 50;
    private int brightness = 50;
    private boolean openSound = true;
    private boolean needGesture;
    private int gesture;
    private View bufferingIndicator;
    private PolyvBaseMediaController controller;

    private final Runnable prepared = new Runnable() {
        @Override
        public void run() {
            if (bufferingIndicator != null) {
                bufferingIndicator.setVisibility(GONE);
            }
            state = PAUSED;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mediaPlayer);
            }
            if (onPreparedListener2 != null) {
                onPreparedListener2.onPrepared();
            }
            start();
            // As Android's VideoView does, the controls come up when prepared playback starts.
            if (controller != null) {
                controller.show();
            }
            if (onPreloadPlayListener != null) {
                onPreloadPlayListener.onPlay();
            }
        }
    };

    private final Runnable completed = new Runnable() {
        @Override
        public void run() {
            state = COMPLETED;
            position = duration;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mediaPlayer);
            }
            if (onCompletionListener2 != null) {
                onCompletionListener2.onCompletion();
            }
        }
    };

    public PolyvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                gesture = 0;
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onGestureClickListener != null) {
                    onGestureClickListener.callback(true, false);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                boolean start = gesture == 0;
                if (start) {
                    if (Math.abs(distanceX) > Math.abs(distanceY)) {
                        gesture = distanceX > 0 ? SWIPE_LEFT : SWIPE_RIGHT;
                    } else if (e1.getX() < getWidth() / 2) {
                        gesture = distanceY > 0 ? LEFT_UP : LEFT_DOWN;
                    } else {
                        gesture = distanceY > 0 ? RIGHT_UP : RIGHT_DOWN;
                    }
                }
                callGesture(start, false);
                return true;
            }
        });
    }

    private void callGesture(boolean start, boolean end) {
        if (gesture == SWIPE_LEFT && onGestureSwipeLeftListener != null) {
            onGestureSwipeLeftListener.callback(start, end);
        } else if (gesture == SWIPE_RIGHT && onGestureSwipeRightListener != null) {
            onGestureSwipeRightListener.callback(start, end);
        } else if (gesture == LEFT_UP && onGestureLeftUpListener != null) {
            onGestureLeftUpListener.callback(start, end);
        } else if (gesture == LEFT_DOWN && onGestureLeftDownListener != null) {
            onGestureLeftDownListener.callback(start, end);
        } else if (gesture == RIGHT_UP && onGestureRightUpListener != null) {
            onGestureRightUpListener.callback(start, end);
        } else if (gesture == RIGHT_DOWN && onGestureRightDownListener != null) {
            onGestureRightDownListener.callback(start, end);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!needGesture) {
            return super.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && gesture != 0) {
            callGesture(false, true);
            gesture = 0;
        }
        return true;
    }

    public void setVid(String vid) {
        setVid(vid, PolyvBitRate.ziDong.getNum());
    }

    public void setVid(String vid, boolean localPlay) {
        setVid(vid, PolyvBitRate.ziDong.getNum());
        this.localPlay = localPlay;
    }

    public void setVid(String vid, int bitRate) {
        stopPlayback();
        this.vid = vid;
        this.bitRate = bitRate;
        localPlay = false;
        state = PREPARING;
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(VISIBLE);
        }
        loadDuration(vid);
    }

    /** Fetches the video's length off the main thread; prepared follows unless another video was set meanwhile. */
    private void loadDuration(final String vid) {
        final String server = getContext().getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("server_url", "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(server + "polyv/video?vid=" + URLEncoder.encode(vid, "UTF-8")).openStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    final int seconds = new JSONObject(body.toString("UTF-8")).getJSONObject("data").getInt("duration");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (vid.equals(PolyvVideoView.this.vid) && state == PREPARING) {
                                duration = seconds * 1000;
                                prepared.run();
                            }
                        }
                    });
                } catch (IOException | JSONException e) {
                    // As with a video the host can't find: it stays loading.
                    Log.w("PolyvVideoView", "no length for " + vid, e);
                }
            }
        }, "Polyv " + vid).start();
    }

    public PolyvVideoVO getVideo() {
        return vid == null ? null : new PolyvVideoVO(vid);
    }

    public boolean isLocalPlay() {
        return localPlay;
    }

    public void start() {
        if (state == PAUSED || state == COMPLETED) {
            if (state == COMPLETED) {
                position = 0;
            }
            state = PLAYING;
            playStartTime = SystemClock.uptimeMillis();
            handler.postDelayed(completed, (long) ((duration - position) / speed));
        }
    }

    public void pause() {
        if (state == PLAYING) {
            position = getCurrentPosition();
            state = PAUSED;
            handler.removeCallbacks(completed);
        }
    }

    public void seekTo(long msec) {
        boolean playing = state == PLAYING;
        pause();
        position = Math.max(0, Math.min(duration, msec));
        if (playing) {
            start();
        }
    }

    public void stopPlayback() {
        handler.removeCallbacks(completed);
        state = IDLE;
        position = 0;
    }

    public void release(boolean clearState) {
        stopPlayback();
    }

    public int getCurrentPosition() {
        if (state != PLAYING) {
            return (int) position;
        }
        return (int) Math.min(duration, position + (long) ((SystemClock.uptimeMillis() - playStartTime) * speed));
    }

    public int getDuration() {
        return state == IDLE || state == PREPARING ? 0 : duration;
    }

    public int getBufferPercentage() {
        return getDuration() == 0 ? 0 : 100;
    }

    public boolean isPlaying() {
        return state == PLAYING;
    }

    public boolean isPauseState() {
        return state == PAUSED;
    }

    public boolean isCompletedState() {
        return state == COMPLETED;
    }

    public int getBitRate() {
        return bitRate;
    }

    public boolean changeBitRate(int bitRate) {
        this.bitRate = bitRate;
        return true;
    }

    public void setSpeed(float speed) {
        boolean playing = state == PLAYING;
        pause();
        this.speed = speed;
        if (playing) {
            start();
        }
    }

    public void setMediaController(PolyvBaseMediaController controller) {
        this.controller = controller;
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
    }

    public void setMediaBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setVideoLayout(int layout) {
    }

    public void setNeedGestureDetector(boolean need) {
        needGesture = need;
    }

    public void setOpenPreload(boolean openPreload, int fastForwardPos) {
    }

    public void setAutoContinue(boolean autoContinue) {
    }

    public int getBrightness() {
        return brightness;
    }

    public int getBrightness(Activity activity) {
        return brightness;
    }

    public void setBrightness(Activity activity, int brightness) {
        this.brightness = Math.max(0, Math.min(100, brightness));
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = this.brightness / 100f;
        activity.getWindow().setAttributes(params);
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
    }

    public boolean isOpenSound() {
        return openSound;
    }

    public void openSound() {
        openSound = true;
    }

    public void closeSound() {
        openSound = false;
    }
}
