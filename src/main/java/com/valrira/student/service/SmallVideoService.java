/*
 * Plays a video in a small window drawn over other apps and hands playback to VideoFullActivity
 * when the user taps the window or the video ends. onCreate builds the overlay, sizes it to half
 * the screen width with a 16:9 height, places it near the bottom-right and adds it through
 * WindowManager. onStartCommand then sets the video id and the start position that the prepared
 * listener seeks to. A touch listener drags the window by rewriting layoutParams and treats a
 * press without movement as a tap. Both exits pass the id, the current position and canShare to
 * the activity and stop the service; onDestroy then releases the player and removes the overlay.
 */
package com.valrira.student.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrira.student.R;
import com.valrira.student.activity.VideoFullActivity;
import com.valrira.student.application.APP;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.icy.libutil.DensityUtil;

import display.DisplayUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SmallVideoService extends Service {

    private IjkVideoView videoView;
    private LinearLayout progressLayout;
    private ImageView closeView;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View floatingView;

    /**
     * Raw touch positions, with the status bar height subtracted from y so they share the window's
     * y space.
     */
    private float lastRawX;
    private float lastRawY;
    private float downRawX;
    private float downRawY;
    /**
     * Where the finger pressed inside the view. It is subtracted while dragging so the window does
     * not jump to put its corner under the finger.
     */
    private float touchOffsetX;
    private float touchOffsetY;

    /**
     * Start position from the intent, applied once the player is prepared.
     */
    private int videoPosition;
    private String plId = "";
    private boolean canShare;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent stops the service at once, and START_NOT_STICKY asks the system not to
        // recreate it.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        plId = intent.getStringExtra("pl_id");
        videoPosition = intent.getIntExtra("video_position", 0);
        canShare = intent.getBooleanExtra("canShare", false);
        // onCreate always runs before the first onStartCommand, so videoView already exists here.
        videoView.setVid(plId);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Inflated without a parent because it becomes a top-level window through WindowManager.
        floatingView = LayoutInflater.from(APP.getContext()).inflate(R.layout.small_video_layout, null);
        videoView = (IjkVideoView) floatingView.findViewById(R.id.videoview);
        progressLayout = (LinearLayout) floatingView.findViewById(R.id.layout_progress);
        closeView = (ImageView) floatingView.findViewById(R.id.iv_close);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSelf();
            }
        });

        videoView.setMediaBufferingIndicator(progressLayout);
        videoView.setVideoLayout(0);
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Resumes at the position handed over by the caller instead of starting from zero.
                videoView.seekTo(videoPosition);
            }
        });

        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                Intent intent = new Intent(SmallVideoService.this, VideoFullActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pl_id", plId);
                bundle.putInt("video_position", videoView.getCurrentPosition());
                bundle.putBoolean("canShare", canShare);
                // Marks the hand-off as coming from completion; the tap path sends false.
                bundle.putBoolean("isComplete", true);
                intent.putExtras(bundle);
                // A new task is required when starting an activity from a Service context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                stopSelf();
            }
        });

        windowManager = (WindowManager) APP.getContext().getSystemService(APP.getContext().WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // This system alert window type needs the overlay permission.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;   //系统提示window
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;   //窗口外的触摸事件交给后面的窗口|不获取焦点
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        DisplayMetrics screen = getResources().getDisplayMetrics();
        layoutParams.width = screen.widthPixels / 2;
        // For a 1080 px wide screen, width is 540 and height is ceil(540 / 1.7778) = ceil(303.75)
        // = 304 px.
        layoutParams.height = (int) Math.ceil(layoutParams.width / (16f / 9f));
        // Puts the right edge 15 dp from the right side of the screen, because x plus the
        // half-screen width equals the screen width minus 15 dp.
        layoutParams.x = layoutParams.width - DensityUtil.dp2px(SmallVideoService.this, 15);
        // Leaves 55 dp plus the status bar height between the window's bottom edge and the bottom
        // of the screen.
        layoutParams.y = screen.heightPixels - layoutParams.height - DensityUtil.dp2px(SmallVideoService.this, 55) - DisplayUtils.getStatusBarHeight(this);
        windowManager.addView(floatingView, layoutParams);

        floatingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchOffsetX = event.getX();
                        touchOffsetY = event.getY();
                        downRawX = event.getRawX();
                        downRawY = event.getRawY() - DisplayUtils.getStatusBarHeight(SmallVideoService.this);
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY() - DisplayUtils.getStatusBarHeight(SmallVideoService.this);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY() - DisplayUtils.getStatusBarHeight(SmallVideoService.this);
                        // Moves the window so the point first pressed stays under the finger.
                        layoutParams.x = (int) (lastRawX - touchOffsetX);
                        layoutParams.y = (int) (lastRawY - touchOffsetY);
                        windowManager.updateViewLayout(floatingView, layoutParams);
                        break;
                    case MotionEvent.ACTION_UP:
                        // A tap is a release where the last recorded position equals the press
                        // position exactly. Any move that changed the coordinates counts as a
                        // drag.
                        if (downRawX == lastRawX && downRawY == lastRawY) {
                            Intent intent = new Intent(SmallVideoService.this, VideoFullActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("pl_id", plId);
                            bundle.putInt("video_position", videoView.getCurrentPosition());
                            bundle.putBoolean("canShare", canShare);
                            bundle.putBoolean("isComplete", false);
                            intent.putExtras(bundle);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            stopSelf();
                        }
                        break;
                }
                // Returning true, starting from ACTION_DOWN, is what lets this listener receive
                // the later move and up events.
                return true;
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and runs only as a started service.
        return null;
    }

    @Override
    public void onDestroy() {
        // Releases the player before the view holding it is removed from the window.
        if (windowManager != null && floatingView != null) {
            if (videoView != null) {
                videoView.release(true);
            }
            windowManager.removeView(floatingView);
        }
        super.onDestroy();
    }

}
