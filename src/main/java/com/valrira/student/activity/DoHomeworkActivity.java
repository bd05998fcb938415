/*
 * Plays the lesson videos of one homework (up to three, one per video button) and sends the
 * student on to that video's exercises or their explanation. onCreate takes a screen wake lock,
 * finds the views, reads login values and intent extras, sets up the video view's listeners and
 * gestures, then requests the homework JSON. parseHomeworkData fills videoList, and with
 * currentIndex this is the state that the selectors, click handlers, dialogs and lifecycle
 * callbacks all read. Each selector updates the labels and hands the video URL to playVideoSource,
 * which plays only on Wi-Fi or when a stored preference allows mobile data. The watched position
 * in seconds is uploaded on a video switch, on completion, on pause, on back and on destroy, and a
 * connectivity receiver changes the bit rate while a video plays.
 */
package com.valrira.student.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.fragment.DanmakuFragment;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.MediaController;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.easefun.polyvsdk.PolyvBitRate;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnInfoListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreloadPlayListener;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import model.HomeworkVideo;

import prefs.SpUtils;

import transform.CircleTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

import tv.danmaku.ijk.media.player.IMediaPlayer;

//作业做题界面
public class DoHomeworkActivity extends OldBaseActivity implements View.OnClickListener, MediaController.OnBitRateChangeListener {
    /**
     * Filled only by parseHomeworkData, which clears and rebuilds it on every load. The selectors
     * read indexes 0, 1 and 2 directly, so the list must hold at least as many entries as the
     * chosen position.
     */
    private List<HomeworkVideo> videoList;
    private boolean isFullscreen = false;                    //是否是全屏显示
    private PolyvVideoView videoView;                        //视频播放控件
    private MediaController mediaController;                 //自定义视频控制条
    private PowerManager.WakeLock wakeLock;                  //电源管理器，用于屏幕长亮
    private TextView tvGestureHint, tvGestureValue;          //左右滑动显示的提示
    private LinearLayout layoutChange;                       //左右滑动时的提示
    private OrientationEventListener orientationListener;    //横竖屏切换监听
    private LinearLayout layoutProgress;                     //缓冲进度条布局
    private FrameLayout layoutLoading;                       //数据加载进度条布局
    private LinearLayout btnFeedback, btnDoExercise;                //问题反馈和去做题
    private RelativeLayout layoutVideo;
    private int screenWidth, screenHeight;
    private float aspectRatio;
    private int videoHeight;
    private RequestQueue requestQueue = null;
    private ImageView imageTeacherAvatar;
    private LinearLayout layoutRemark;
    private TextView tvExerciseIcon, tvHelpIcon, tvVideo1, tvVideo2, tvVideo3;
    private TextView tvVideoName, tvQuestionNum, tvTeacherName, tvRemark;
    private Typeface iconTypeface;
    /**
     * Position in videoList of the selected video. Only the three select methods set it; uploads,
     * feedback and the exercise buttons read it to find the current video.
     */
    private int currentIndex = 0;
    private String homeworkId, homeworkHid;
    private String cookies;
    private String token;
    private AlertDialog feedbackDialog;
    /**
     * Starts at 100, outside the accepted range 6 to 10, so pressing confirm before choosing a
     * problem type shows a prompt instead of sending.
     */
    private int feedbackType = 100;
    private String currentVid;
    /**
     * True until onRestart. While true, a selection the user did not make still starts playback
     * and the first unfinished video is chosen; afterwards, reloads keep currentIndex and do not
     * restart the player.
     */
    private boolean isFirstLoad = true;
    private EditText etFeedbackDesc;
    private String currentTitle = "";
    private DanmakuFragment danmuFragment;
    /**
     * Set before a bit-rate change, either by onBitRateChanged or by the network receiver. The
     * next onPrepared then skips the seek to the saved position and clears the flag.
     */
    private boolean isSwitchingBitRate = false;
    private AlertDialog gotoExerciseDialog;
    /**
     * Last landscape side reported by the sensor. Its default 0 equals
     * ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so entering fullscreen before any reading uses
     * normal landscape.
     */
    private int targetOrientation;    //横竖屏切换值
    /**
     * Last orientation actually requested, kept so the sensor listener calls
     * setRequestedOrientation only when the side changes.
     */
    private int lockedOrientation;    //横竖屏切换值 锁定的横竖屏值
    private String csrfCodeValue;
    private String csrfCodeKey;
    private NetworkChangeReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dohomework);

        //电源管理器，获取WakeLock对象，传入PowerManager.SCREEN_BRIGHT_WAKE_LOCK标识
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Acquired without a timeout. It is released in onStop and taken again in onResume, so the
        // screen stays bright while this activity is visible.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST");
        wakeLock.acquire();//点亮屏幕

        // The order matters: initVideoPlayer uses layoutVideo and mediaController found in
        // initViews, and loadHomeworkData needs the token and homeworkId read in initData.
        initViews();
        initData();
        initVideoPlayer();

        showLoadingDialog("努力加载中…");
        loadHomeworkData();
    }

    private void initViews() {
        //横竖屏切换
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Sensor degrees map to a side: 46 to 134 gives reverse landscape and 226 to 314
                // gives landscape. Any other angle, such as 0 or 180, leaves targetOrientation
                // unchanged, so upright positions never switch to portrait from here.
                if (orientation > 45 && orientation < 135) {
                    targetOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE; // 横屏
                } else if (orientation > 225 && orientation < 315) {
                    targetOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;         // 横屏
                }
                // Acts only while the screen is already landscape, so in portrait the sensor does
                // not rotate the layout. In fullscreen it follows the device when it flips from
                // one landscape side to the other.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (lockedOrientation != targetOrientation) {
                        lockedOrientation = targetOrientation;
                        setRequestedOrientation(targetOrientation);
                    }
                }
            }
        };
        // Stays enabled for the activity's whole life and is disabled in onDestroy.
        orientationListener.enable();
        iconTypeface = IconFont.getIconFontTypeface();
        mediaController = (MediaController) findViewById(R.id.polyv_player_media_controller);
        tvExerciseIcon = (TextView) findViewById(R.id.icon_doexercise);
        tvExerciseIcon.setTypeface(iconTypeface);
        tvHelpIcon = (TextView) findViewById(R.id.icon_help);
        tvHelpIcon.setTypeface(iconTypeface);
        tvVideo1 = (TextView) findViewById(R.id.tv_video1);
        tvVideo1.setTypeface(iconTypeface);
        tvVideo2 = (TextView) findViewById(R.id.tv_video2);
        tvVideo2.setTypeface(iconTypeface);
        tvVideo3 = (TextView) findViewById(R.id.tv_video3);
        tvVideo3.setTypeface(iconTypeface);
        tvVideoName = (TextView) findViewById(R.id.tv_videoname);
        tvQuestionNum = (TextView) findViewById(R.id.tv_qnum);
        tvTeacherName = (TextView) findViewById(R.id.tv_teacher_name);
        tvRemark = (TextView) findViewById(R.id.tv_remark);

        tvGestureHint = (TextView) findViewById(R.id.tv_type);
        tvGestureValue = (TextView) findViewById(R.id.tv_value);
        layoutChange = (LinearLayout) findViewById(R.id.layout_change);
        layoutLoading = (FrameLayout) findViewById(R.id.layout_loading);
        videoView = (PolyvVideoView) findViewById(R.id.videoview);
        imageTeacherAvatar = (ImageView) findViewById(R.id.image_teacher_avatar);
        layoutProgress = (LinearLayout) findViewById(R.id.layout_progress);
        layoutRemark = (LinearLayout) findViewById(R.id.layout_remark);
        btnFeedback = (LinearLayout) findViewById(R.id.btn_feedback);
        btnDoExercise = (LinearLayout) findViewById(R.id.btn_doexercise);
        btnDoExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When expire is 1 the button opens the explanation view, which also needs the
                // homework hid. Otherwise it opens the exercise screen with the class video id and
                // the homework id, which its rank needs.
                if (videoList.get(currentIndex).expire == 1) {
                    Intent intent = new Intent(DoHomeworkActivity.this, LookExerciseExplainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("vid", videoList.get(currentIndex).classVideoId);
                    bundle.putString("hid", homeworkId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(DoHomeworkActivity.this, HomeworkExerciseActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("vid", videoList.get(currentIndex).classVideoId);
                    bundle.putString("id", homeworkId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        layoutVideo = (RelativeLayout) findViewById(R.id.layout_video);
        tvVideo1.setOnClickListener(this);
        tvVideo2.setOnClickListener(this);
        tvVideo3.setOnClickListener(this);
        btnFeedback.setOnClickListener(this);
        // The fragment is created and its add is committed before the controller receives it, so
        // the controller and the player callbacks share this one instance.
        danmuFragment = new DanmakuFragment();
        addDanmuFragment();
        mediaController.setDanmuFragment(danmuFragment);
        mediaController.setCanShowDanmu(true);
    }

    private void initData() {
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);

        // Each activity instance gets its own request queue, which loadHomeworkData uses on every
        // load.
        requestQueue = Volley.newRequestQueue(DoHomeworkActivity.this);
        // Any of these values can be null when the login store lacks it. The cookies become the
        // request's Cookie header and the token goes into the query string.
        SharedPreferences prefs = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = prefs.getString("Cookies", null);
        csrfCodeKey = prefs.getString("csrf_code_key", null);
        csrfCodeValue = prefs.getString("csrf_code_value", null);
        token = prefs.getString("token", null);
        // The intent must carry extras holding "id" and "hid". The id is sent with every load,
        // upload and exercise launch.
        Bundle bundle = this.getIntent().getExtras();
        homeworkId = bundle.getString("id");
        homeworkHid = bundle.getString("hid");
        videoList = new ArrayList<>();
    }

    @SuppressLint("NewApi")
    private void initVideoPlayer() {

        //获取视频适应高度
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        // The video box keeps 16:9 at full screen width: for a width of 1080, 1080 / 1.7778 =
        // 607.5, which is rounded up to 608 pixels high.
        aspectRatio = 16f / 9f;
        videoHeight = (int) Math.ceil((float) screenWidth / aspectRatio);

        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(screenWidth,videoHeight);
        layoutVideo.setLayoutParams(lp);

        videoView.setVideoLayout(0);
        videoView.setMediaBufferingIndicator(layoutProgress);

        videoView.setOpenPreload(true, 2);                       //开启预加载

        videoView.setAutoContinue(true);

        videoView.setNeedGestureDetector(true);

        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // learnTimelen is the saved position in seconds, so it is multiplied by 1000 for
                // seekTo. For example, 75 seeks to 75000 ms. When a bit-rate switch caused this
                // prepare, or nothing is saved, there is no seek and the flag is cleared so the
                // next prepare resumes normally.
                mediaController.updateVideoInfo();                 //更新控制条参数
                //判断是否跳转上次播放记录
                if (videoList.get(currentIndex).learnTimelen > 0 && !isSwitchingBitRate) {
                    videoView.seekTo(videoList.get(currentIndex).learnTimelen * 1000);
                } else {
                    isSwitchingBitRate = false;
                }
            }
        });

        videoView.setOnPreloadPlayListener(new IPolyvOnPreloadPlayListener() {
            @Override
            public void onPlay() {
                // Called each time preloaded playback starts, so the overlay is prepared again for
                // every video that is set.
                danmuFragment.prepareDanmaku();                             //开始/继续弹幕
            }
        });

        // 设置播放器loading状态监听器
        ((PolyvVideoViewListenerEvent) videoView).setOnInfoListener(new IPolyvOnInfoListener2() {
            @Override
            public boolean onInfo(int what, int extra) {
                switch (what) {
                    // Buffering start deactivates the comment overlay and buffering end unsuspends
                    // it, so the overlay does not run ahead of a stalled video.
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        danmuFragment.setDanmakuActive(false);              //暂停弹幕
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        danmuFragment.setDanmakuSuspended(false);           //继续弹幕
                        break;
                }
                return true;
            }
        });

        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // Makes the same overlay call as onStop, while the swipe handlers and onResume
                // call disableDanmaku when playback restarts.
                danmuFragment.enableDanmaku();
                if (isFullscreen) {
                    exitFullscreen();
                }

                // Expired videos skip the prompt, because for them the exercise button leads to
                // the explanation view instead.
                if(videoList.get(currentIndex).expire != 1) {
                    showGotoExerciseDialog();
                }

                // The position is in milliseconds and is sent in whole seconds, so 93500 ms
                // uploads as 93.
                uploadLearnProgress(homeworkId, videoList.get(currentIndex).classVideoId,
                        videoView.getCurrentPosition() / 1000);
            }
        });

        videoView.setOnGestureSwipeLeftListener(new IPolyvOnGestureSwipeLeftListener() {
            @Override
            public void callback(boolean newGestureCycle, boolean upFromSwipeDirection) {
                if (newGestureCycle) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                // Each swipe callback moves the position back 5000 ms. If the seek leaves the
                // player in its completed state, playback is restarted so the student can watch
                // again.
                videoView.seekTo(videoView.getCurrentPosition() - 5000);
                danmuFragment.syncDanmaku();
                if (videoView.isCompletedState()) {
                    videoView.start();
                    danmuFragment.disableDanmaku();
                }
                tvGestureHint.setText("快退");
                // Shows position over duration through formatTime, for example "01:05/12:30".
                String positionText = formatTime(videoView.getCurrentPosition());
                String durationText = formatTime(videoView.getDuration());
                tvGestureValue.setText(positionText + "/" + durationText);
                // The hint stays visible for the whole gesture and is hidden once the finger
                // lifts.
                if (upFromSwipeDirection) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });

        videoView.setOnGestureSwipeRightListener(new IPolyvOnGestureSwipeRightListener() {
            @Override
            public void callback(boolean newGestureCycle, boolean upFromSwipeDirection) {
                if (newGestureCycle) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                videoView.seekTo(videoView.getCurrentPosition() + 5000);
                danmuFragment.syncDanmaku();
                if (videoView.isCompletedState()) {
                    videoView.start();
                    danmuFragment.disableDanmaku();
                }
                tvGestureHint.setText("快进");
                String positionText = formatTime(videoView.getCurrentPosition());
                String durationText = formatTime(videoView.getDuration());
                tvGestureValue.setText(positionText + "/" + durationText);
                if (upFromSwipeDirection) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });

        videoView.setOnGestureLeftUpListener(new IPolyvOnGestureLeftUpListener() {
            @Override
            public void callback(boolean newGestureCycle, boolean upFromSwipeDirection) {
                Log.d("666666", String.format("LeftUp %b %b brightness %d", newGestureCycle, upFromSwipeDirection, videoView.getBrightness()));
                if (newGestureCycle) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                // Brightness rises 5 points per callback and is capped at 100, so 98 becomes 103
                // and then 100 before it is applied.
                int brightness = videoView.getBrightness(DoHomeworkActivity.this) + 5;
                brightness = brightness <= 100 ? brightness : 100;
                tvGestureHint.setText("亮度");
                tvGestureValue.setText(brightness + "%");
                videoView.setBrightness(DoHomeworkActivity.this, brightness);
                if (upFromSwipeDirection) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });

        videoView.setOnGestureLeftDownListener(new IPolyvOnGestureLeftDownListener() {
            @Override
            public void callback(boolean newGestureCycle, boolean upFromSwipeDirection) {
                if (newGestureCycle) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                // Brightness falls 5 points per callback and is floored at 0, so 3 becomes -2 and
                // then 0.
                int brightness = videoView.getBrightness(DoHomeworkActivity.this) - 5;
                brightness = brightness >= 0 ? brightness : 0;
                tvGestureHint.setText("亮度");
                tvGestureValue.setText(brightness + "%");

                videoView.setBrightness(DoHomeworkActivity.this, brightness);
                if (upFromSwipeDirection) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });

        videoView.setOnGestureRightUpListener(new IPolyvOnGestureRightUpListener() {
            @Override
            public void callback(boolean newGestureCycle, boolean upFromSwipeDirection) {
                if (newGestureCycle) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                // Volume rises 10 points per callback and is capped at 100, so 95 becomes 100.
                int volume = videoView.getVolume() + 10;
                volume = volume <= 100 ? volume : 100;
                tvGestureHint.setText("音量");
                tvGestureValue.setText(volume + "%");
                videoView.setVolume(volume);
                if (upFromSwipeDirection) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });

        videoView.setOnGestureRightDownListener(new IPolyvOnGestureRightDownListener() {
            @Override
            public void callback(boolean newGestureCycle, boolean upFromSwipeDirection) {
                if (newGestureCycle) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                // Volume falls 10 points per callback and is floored at 0, so 5 becomes 0.
                int volume = videoView.getVolume() - 10;
                volume = volume >= 0 ? volume : 0;
                tvGestureHint.setText("音量");
                tvGestureValue.setText(volume + "%");
                videoView.setVolume(volume);
                if (upFromSwipeDirection) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });

        videoView.setOnGestureClickListener(new IPolyvOnGestureClickListener() {
            @Override
            public void callback(boolean newGestureCycle, boolean upFromClickDirection) {
                // A single tap on the video shows or hides the control bar.
                mediaController.toggleControls(false);
            }
        });
        videoView.setMediaController(mediaController);
        // The controller's back button goes through onBackPressed, so in fullscreen it first
        // leaves fullscreen instead of closing the screen.
        mediaController.setonbackclickListener(new MediaController.OnBackClickListener(){
            @Override
            public void onBack() {
                onBackPressed();
            }
        });
        // The controller's board-change events drive the layout: onPlay enters fullscreen and
        // onPause leaves it.
        mediaController.setOnBoardChangeListener(new MediaController.OnBoardChangeListener(){

            @Override
            public void onPlay() {
                enterFullscreen();
            }

            @Override
            public void onPause() {
                exitFullscreen();
            }
        });
    }

    private void addDanmuFragment() {
        // The overlay fragment is placed in the fl_danmu container under the tag "danmuFragment".
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_danmu, danmuFragment, "danmuFragment");
        fragmentTransaction.commit();
    }

    private void enterFullscreen() {
        // Uses the last landscape side the sensor saw, and records it in lockedOrientation so the
        // sensor listener does not request the same side again. isFullscreen is flipped, not set,
        // so entering and leaving must alternate for the flag to stay correct.
        lockedOrientation = targetOrientation;
        setRequestedOrientation(targetOrientation);
        isFullscreen = !isFullscreen;
        mediaController.setLandTitle(currentTitle);
        // The video box fills its parent in fullscreen. exitFullscreen restores the 16:9 size
        // computed in initVideoPlayer.
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutVideo.setLayoutParams(lp);
    }

    private void exitFullscreen() {
        // Forces portrait, flips isFullscreen back and clears the title. The box returns to
        // screenWidth by videoHeight, for example 1080 by 608.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isFullscreen = !isFullscreen;
        mediaController.setPortraitTitle("");
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(screenWidth,videoHeight);
        layoutVideo.setLayoutParams(lp);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Every configuration change, including each rotation between fullscreen and portrait,
        // calls the controller's exit.
        mediaController.exit();
    }

    // 加载作业数据
    private void loadHomeworkData() {
        // The token goes in the query string. The logged URL leaves it out and shows only the
        // homework id.
        String loadUrl = AppConfig.serverUrl + "member/homework/learn?" +
                "id=" + homeworkId + "&token=" + token;
        Log.i("URL", AppConfig.serverUrl + "member/homework/learn?id=" + homeworkId);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                loadUrl, null,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // The listener is raw, so the response arrives as Object and is cast to
                        // the JSONObject that this request type returns.
                        parseHomeworkData((JSONObject) response);
                    }

                    //解析作业数据
                    public void parseHomeworkData(JSONObject response) {
                        try {
                            // Only code 0 updates the list and the views. Any other code just
                            // hides the loading overlay and dialog and keeps the previous list and
                            // selection.
                            int code = response.getInt("code");
                            if (code == 0) {
                                JSONObject dataObject = response.getJSONObject("data");
                                String remark = dataObject.optString("remark");
                                // optString gives "" for a missing key and the text "null" for a
                                // JSON null, so both leave the remark row hidden.
                                if (remark != null && !remark.equals("null") && !remark.equals("")) {
                                    layoutRemark.setVisibility(View.VISIBLE);
                                    tvRemark.setText(remark);
                                }
                                JSONArray videosArray = dataObject.getJSONArray("videos");
                                JSONObject teacherObject = dataObject.getJSONObject("teacher");
                                // These getString calls throw JSONException when a field is
                                // missing. The exception is only printed, and the hide calls
                                // further down are then skipped, so the loading overlay and dialog
                                // stay on screen.
                                String nickname = teacherObject.getString("username");
                                String avatar = teacherObject.getString("avatar");
                                tvTeacherName.setText(nickname + "老师：");
                                Picasso.with(DoHomeworkActivity.this).load(avatar).transform(new CircleTransform()).into(imageTeacherAvatar);
                                //清空该列表并添加新数据
                                videoList.removeAll(videoList);
                                for (int i = 0; i < videosArray.length(); i++) {
                                    JSONObject object = videosArray.getJSONObject(i);
                                    HomeworkVideo homeworkVideo = new HomeworkVideo();
                                    homeworkVideo.classVideoId = object.getString("class_video_id");
                                    homeworkVideo.title = object.getString("title");
                                    homeworkVideo.videoId = object.getString("video_id");
                                    homeworkVideo.videoUrl = object.getString("video_url");
                                    homeworkVideo.learnTimelen = object.getInt("learn_timelen");
                                    homeworkVideo.questionTested = object.getInt("question_tested");
                                    homeworkVideo.videoCompleted = object.getInt("video_completed");
                                    homeworkVideo.questions = object.getInt("questions");
                                    homeworkVideo.questionCompleted = object.getInt("question_completed");
                                    // optInt gives 0 when "expire" is missing, so such a video
                                    // counts as not expired.
                                    homeworkVideo.expire = object.optInt("expire");
                                    videoList.add(homeworkVideo);
                                }
                                // Each existing video button gets a background that marks whether
                                // its video is completed. A count of 0 or more than 3 falls to
                                // default and changes no background.
                                switch (videoList.size()) {
                                    case 1:
                                        if (videoList.get(0).videoCompleted == 1) {
                                            tvVideo1.setBackgroundResource(R.drawable.bg_homework_videocheck_complete);
                                        } else {
                                            tvVideo1.setBackgroundResource(R.drawable.bg_homework_videocheck);
                                        }
                                        break;
                                    case 2:
                                        if (videoList.get(0).videoCompleted == 1) {
                                            tvVideo1.setBackgroundResource(R.drawable.bg_homework_videocheck_complete);
                                        } else {
                                            tvVideo1.setBackgroundResource(R.drawable.bg_homework_videocheck);
                                        }
                                        if (videoList.get(1).videoCompleted == 1) {
                                            tvVideo2.setBackgroundResource(R.drawable.bg_homework_videocheck_complete);
                                        } else {
                                            tvVideo2.setBackgroundResource(R.drawable.bg_homework_videocheck);
                                        }
                                        break;
                                    case 3:
                                        if (videoList.get(0).videoCompleted == 1) {
                                            tvVideo1.setBackgroundResource(R.drawable.bg_homework_videocheck_complete);
                                        } else {
                                            tvVideo1.setBackgroundResource(R.drawable.bg_homework_videocheck);
                                        }
                                        if (videoList.get(1).videoCompleted == 1) {
                                            tvVideo2.setBackgroundResource(R.drawable.bg_homework_videocheck_complete);
                                        } else {
                                            tvVideo2.setBackgroundResource(R.drawable.bg_homework_videocheck);
                                        }
                                        if (videoList.get(2).videoCompleted == 1) {
                                            tvVideo3.setBackgroundResource(R.drawable.bg_homework_videocheck_complete);
                                        } else {
                                            tvVideo3.setBackgroundResource(R.drawable.bg_homework_videocheck);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // On the first load the first unfinished video is selected, where
                                // finished means both videoCompleted and questionCompleted are 1.
                                // For example, with three videos and the first two finished, the
                                // third is chosen. With only two videos and the first finished,
                                // the second is chosen, because the check on the second needs a
                                // size above 2.
                                if (isFirstLoad) {
                                    if (videoList.get(0).questionCompleted == 1 && videoList.get(0).videoCompleted == 1 && videoList.size() > 1) { //第一个完成
                                        if (videoList.get(1).questionCompleted == 1 && videoList.get(1).videoCompleted == 1 && videoList.size() > 2) {//第二个也完成，直接跳到第三个
                                            selectThirdVideo(false);
                                        } else {
                                            selectSecondVideo(false);                                                 //直接跳到第二个
                                        }
                                    } else {
                                        selectFirstVideo(false);
                                    }
                                } else {
                                    // After onRestart the selection stays where it was. Because
                                    // isUserSelect is false and isFirstLoad is false,
                                    // playVideoSource does not call setVid, so only the labels and
                                    // colours refresh while the current playback continues.
                                    if (currentIndex == 0) {
                                        selectFirstVideo(false);
                                    } else if (currentIndex == 1) {
                                        selectSecondVideo(false);
                                    } else {
                                        selectThirdVideo(false);
                                    }
                                }

                                layoutLoading.setVisibility(View.GONE);
                                hideLoadingDialog();
                            } else {
                                layoutLoading.setVisibility(View.GONE);
                                hideLoadingDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network or HTTP failure hides both loading indicators and shows a
                        // retry toast. videoList keeps its previous contents.
                        layoutLoading.setVisibility(View.GONE);
                        hideLoadingDialog();
                        Toast.makeText(DoHomeworkActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Sends the stored login cookies with the request. Their value can be null if the
                // login store had none.
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    // 上传学习进度
    private void uploadLearnProgress(String id, String vid, int progress) {
        // The upload does not wait for a result. Success and failure are only logged, so a failed
        // upload is not retried. The service call takes the homework id, the seconds and the class
        // video id, in that order.
        RetrofitClient.getAPIService().postHomeWorkPlayEnd(id, progress, vid).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Log.i("TAG", "学习时间上传成功");
            }

            @Override
            public void onError(int errorCode, String msg) {
                Log.i("TAG", "学习时间上传失败");
            }
        });
    }

    //选择课程视频1执行的动作
    private void selectFirstVideo(boolean isUserSelect) {
        // selectFirstVideo puts the title into both the label and the fullscreen title. With no
        // questions the button is disabled. An expired video shows the explanation label, and any
        // other video shows tested over total, for example "去做题（3/10）".
        currentIndex = 0;
        tvVideoName.setText(videoList.get(0).title);
        currentTitle = videoList.get(0).title;
        if (videoList.get(0).questions < 1) {
            tvQuestionNum.setText(getString(R.string.goexercise));
            btnDoExercise.setEnabled(false);
        } else {
            btnDoExercise.setEnabled(true);
            if(videoList.get(0).expire == 1){
                tvQuestionNum.setText("查看习题解析");
            } else {
                tvQuestionNum.setText("去做题（" + videoList.get(0).questionTested + "/" + videoList.get(0).questions + "）");
            }
        }
        // The selected button shows the playing icon in the highlight colour. The other buttons
        // show their number, in the highlight colour if that video is completed and in grey if
        // not.
        tvVideo1.setText(R.string.icon_video_playing);
        tvVideo1.setTextColor(0xFF1997EB);
        tvVideo1.setTextSize(25);
        // The number of videos decides which other buttons appear: with one video buttons 2 and 3
        // are hidden, with two only button 3 is hidden, and with three or more both show.
        if (videoList.size() < 2) {
            tvVideo2.setVisibility(View.GONE);
            tvVideo3.setVisibility(View.GONE);
        } else if (1 < videoList.size() && videoList.size() < 3) {
            tvVideo2.setText("2");
            if (videoList.get(1).videoCompleted == 1) {
                tvVideo2.setTextColor(0xFF1997EB);
            } else {
                tvVideo2.setTextColor(0xFFD0D0D0);
            }
            tvVideo2.setTextSize(25);
            tvVideo3.setVisibility(View.GONE);
        } else if (videoList.size() > 2) {
            tvVideo2.setText("2");
            if (videoList.get(1).videoCompleted == 1) {
                tvVideo2.setTextColor(0xFF1997EB);
            } else {
                tvVideo2.setTextColor(0xFFD0D0D0);
            }
            tvVideo2.setTextSize(25);
            tvVideo3.setText("3");
            if (videoList.get(2).videoCompleted == 1) {
                tvVideo3.setTextColor(0xFF1997EB);
            } else {
                tvVideo3.setTextColor(0xFFD0D0D0);
            }
            tvVideo3.setTextSize(25);
        }

        playVideoSource(videoList.get(0).videoUrl, isUserSelect);
    }

    //选择课程视频2执行的动作
    private void selectSecondVideo(boolean isUserSelect) {
        currentIndex = 1;
        // Needs at least two entries in videoList. The label and question-button logic match
        // selectFirstVideo but use index 1.
        tvVideoName.setText(videoList.get(1).title);
        if (videoList.get(1).questions < 1) {
            tvQuestionNum.setText(getString(R.string.goexercise));
            btnDoExercise.setEnabled(false);
        } else {
            btnDoExercise.setEnabled(true);
            if(videoList.get(1).expire == 1){
                tvQuestionNum.setText("查看习题解析");
            } else {
                tvQuestionNum.setText("去做题（" + videoList.get(1).questionTested + "/" + videoList.get(1).questions + "）");
            }
        }

        currentTitle = videoList.get(1).title;
        tvVideo1.setText("1");
        if (videoList.get(0).videoCompleted == 1) {
            tvVideo1.setTextColor(0xFF1997EB);
        } else {
            // Color.rgb(208, 208, 208) is the same grey as 0xFFD0D0D0 in selectFirstVideo, since
            // 208 is 0xD0.
            tvVideo1.setTextColor(Color.rgb(208, 208, 208));
        }
        tvVideo1.setTextSize(25);
        tvVideo2.setText(R.string.icon_video_playing);
        tvVideo2.setTextColor(0xFF1997EB);
        tvVideo2.setTextSize(25);
        if (videoList.size() > 2) {
            tvVideo3.setText("3");
            if (videoList.get(2).videoCompleted == 1) {
                tvVideo3.setTextColor(0xFF1997EB);
            } else {
                tvVideo3.setTextColor(Color.rgb(208, 208, 208));
            }
            tvVideo3.setTextSize(25);
        } else {
            // With exactly two videos there is no third button to show.
            tvVideo3.setVisibility(View.GONE);
        }

        playVideoSource(videoList.get(1).videoUrl, isUserSelect);
    }

    //选择课程视频3执行的动作
    private void selectThirdVideo(boolean isUserSelect) {
        currentIndex = 2;
        // Needs three entries in videoList, and selects the last button the screen offers.
        tvVideoName.setText(videoList.get(2).title);
        if (videoList.get(2).questions < 1) {
            tvQuestionNum.setText(getString(R.string.goexercise));
            btnDoExercise.setEnabled(false);
        } else {
            btnDoExercise.setEnabled(true);
            if(videoList.get(2).expire == 1){
                tvQuestionNum.setText("查看习题解析");
            } else {
                tvQuestionNum.setText("去做题（" + videoList.get(2).questionTested + "/" + videoList.get(2).questions + "）");
            }
        }
        currentTitle = videoList.get(2).title;
        tvVideo1.setText("1");
        if (videoList.get(0).videoCompleted == 1) {
            tvVideo1.setTextColor(0xFF1997EB);
        } else {
            tvVideo1.setTextColor(Color.rgb(208, 208, 208));
        }
        tvVideo1.setTextSize(25);
        tvVideo2.setText("2");
        if (videoList.get(1).videoCompleted == 1) {
            tvVideo2.setTextColor(0xFF1997EB);
        } else {
            tvVideo2.setTextColor(Color.rgb(208, 208, 208));
        }
        tvVideo2.setTextSize(25);
        tvVideo3.setText(R.string.icon_video_playing);
        tvVideo3.setTextColor(0xFF1997EB);
        tvVideo3.setTextSize(25);

        playVideoSource(videoList.get(2).videoUrl, isUserSelect);
    }

    //根据网络连接方式选择是否自动播放视频
    private void playVideoSource(String vid, boolean isUserSelect) {
        // The source is remembered so that onActivityResult can retry it after the student returns
        // from the settings screen.
        currentVid = vid;
        int netWorkState = NetworkUtil.getNetworkType(DoHomeworkActivity.this);
        boolean mobileDataPlayAllowed = SpUtils.getBoolean(DoHomeworkActivity.this, "CARD_NET_SWITCH");
        // A network type of -1 is treated as no connection and only shows a toast. Every type
        // other than Wi-Fi takes the mobile-data branch.
        if (netWorkState != -1) {
            if (netWorkState != ConnectivityManager.TYPE_WIFI) {
                if (mobileDataPlayAllowed) {
                    danmuFragment.setVideo(vid, videoView);
                    // setVid runs only for a user choice or on the first load. A reload after
                    // onRestart still gives the overlay fragment the video but leaves the player
                    // alone. The mobile-data toast appears either way.
                    if (isUserSelect) {
                        videoView.setVid(vid, PolyvBitRate.liuChang.getNum());
                    } else if (isFirstLoad) {
                        videoView.setVid(vid, PolyvBitRate.liuChang.getNum());
                    }

                    Toast.makeText(DoHomeworkActivity.this, "您正在使用流量观看", Toast.LENGTH_SHORT).show();
                } else {
                    // Without mobile permission, playback does not start and a dialog is shown.
                    // Its positive button opens SettingActivity with request code 38, which
                    // onActivityResult uses to retry.
                    new MyDailogBuilder(DoHomeworkActivity.this)
                            .setTitle("\u63d0\u793a")
                            .setMessage("\u5f53\u524d\u65e0wifi\uff0c\u662f\u5426\u5141\u8bb8\u7528\u6d41\u91cf\u64ad\u653e")
                            .setNegativeButton("取消", new MyDailogBuilder.OnNegativeClickListener() {
                                @Override
                                public void onClick(AlertDialog dialog) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("前往设置",
                            new MyDailogBuilder.OnPositiveClickListener() {
                                @Override
                                public void onClick(AlertDialog dialog) {
                                    Intent intent = new Intent(DoHomeworkActivity.this, SettingActivity.class);
                                    DoHomeworkActivity.this.startActivityForResult(intent, 38);
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
            } else {
                // On Wi-Fi the same rule applies but with the ziDong bit rate instead of liuChang.
                danmuFragment.setVideo(vid, videoView);
                if (isUserSelect) {
                    videoView.setVid(vid, PolyvBitRate.ziDong.getNum());
                } else if (isFirstLoad) {
                    videoView.setVid(vid, PolyvBitRate.ziDong.getNum());
                }
            }
        } else {
            Toast.makeText(DoHomeworkActivity.this, "无网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    //视频1、2、3按钮的点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_video1:
                // Progress is uploaded before the selector runs, because the selector changes
                // currentIndex. Uploading afterwards would send the position under the wrong video
                // id.
                uploadLearnProgress(homeworkId, videoList.get(currentIndex).classVideoId,
                        videoView.getCurrentPosition() / 1000);
                selectFirstVideo(true);
                break;
            case R.id.tv_video2:
                uploadLearnProgress(homeworkId, videoList.get(currentIndex).classVideoId,
                        videoView.getCurrentPosition() / 1000);
                selectSecondVideo(true);
                break;
            case R.id.tv_video3:
                uploadLearnProgress(homeworkId, videoList.get(currentIndex).classVideoId,
                        videoView.getCurrentPosition() / 1000);
                selectThirdVideo(true);
                break;
            case R.id.btn_feedback:
                // Opens the problem-report dialog. The problem type chosen there goes to
                // submitFeedback.
                showFeedbackDialog();
                break;
            default:
                break;
        }
    }

    //视频播放完成显示的去做题对话框
    private void showGotoExerciseDialog() {
        // The layout is set after show(), because AlertDialog installs its own content when it is
        // first shown, and that would replace a layout set earlier.
        gotoExerciseDialog = new AlertDialog.Builder(this, R.style.dialog_center).create();
        Window window = gotoExerciseDialog.getWindow();
        gotoExerciseDialog.show();
        window.setContentView(R.layout.alertdialog_goto_exercise);
        Button btnExercise = (Button) window.findViewById(R.id.btn_exercise);
        btnExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoExerciseDialog.dismiss();
                Intent intent = new Intent(DoHomeworkActivity.this, HomeworkExerciseActivity.class);
                Bundle bundle = new Bundle();
                // Always opens the exercise screen, since this dialog is shown only for videos
                // that are not expired.
                bundle.putString("vid", videoList.get(currentIndex).classVideoId);
                bundle.putString("id", homeworkId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    //问题反应对话框
    @SuppressWarnings("deprecation")
    private void showFeedbackDialog() {
        feedbackDialog = new AlertDialog.Builder(this).create();
        Window window = feedbackDialog.getWindow();
        feedbackDialog.show();
        window.setContentView(R.layout.alertdialog_feedback);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the description field inside the AlertDialog bring
        // up the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is 84 percent of the display width, so a 1080-pixel screen gives (int) 907.2
        // = 907.
        lp.width = (int) (display.getWidth() * 0.84); //设置宽度
        window.setAttributes(lp);

        TextView icon = (TextView) window.findViewById(R.id.icon_feedback_close);
        icon.setTypeface(iconTypeface);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedbackDialog.dismiss();
            }
        });

        // Stored in a field so that submitFeedback can read the typed description later.
        etFeedbackDesc = (EditText) window.findViewById(R.id.edit_desc);
        final TextView tvAnswerWrong = (TextView) window.findViewById(R.id.tv_answer_wrong);
        tvAnswerWrong.setText("无法播放");
        final TextView tvExplainWrong = (TextView) window.findViewById(R.id.tv_explain_wrong);
        tvExplainWrong.setText("视频卡 ");
        final TextView tvQuestionOut = (TextView) window.findViewById(R.id.tv_question_out);
        tvQuestionOut.setText("声音不同步");
        final TextView tvPicWrong = (TextView) window.findViewById(R.id.tv_pic_wrong);
        tvPicWrong.setText("播放终端");
        final TextView tvOther = (TextView) window.findViewById(R.id.tv_other);
        tvOther.setText("无法显示");

        // The five options act as a single choice: each click selects its own view, deselects the
        // other four and stores a type from 6 to 10. feedbackType is never reset, so a later
        // dialog starts with the last chosen value.
        tvAnswerWrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvAnswerWrong.setSelected(true);
                tvExplainWrong.setSelected(false);
                tvQuestionOut.setSelected(false);
                tvPicWrong.setSelected(false);
                tvOther.setSelected(false);
                feedbackType = 6;
            }
        });

        tvExplainWrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvAnswerWrong.setSelected(false);
                tvExplainWrong.setSelected(true);
                tvQuestionOut.setSelected(false);
                tvPicWrong.setSelected(false);
                tvOther.setSelected(false);
                feedbackType = 7;
            }
        });

        tvQuestionOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvAnswerWrong.setSelected(false);
                tvExplainWrong.setSelected(false);
                tvQuestionOut.setSelected(true);
                tvPicWrong.setSelected(false);
                tvOther.setSelected(false);
                feedbackType = 8;
            }
        });

        tvPicWrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvAnswerWrong.setSelected(false);
                tvExplainWrong.setSelected(false);
                tvQuestionOut.setSelected(false);
                tvPicWrong.setSelected(true);
                tvOther.setSelected(false);
                feedbackType = 9;
            }
        });

        tvOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvAnswerWrong.setSelected(false);
                tvExplainWrong.setSelected(false);
                tvQuestionOut.setSelected(false);
                tvPicWrong.setSelected(false);
                tvOther.setSelected(true);
                feedbackType = 10;
            }
        });

        TextView tvSure = (TextView) window.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the values 6 to 10, the five option types, pass this check.
                if (5 < feedbackType && feedbackType < 11) {
                    submitFeedback(videoList.get(currentIndex).videoId, feedbackType);
                } else {
                    Toast.makeText(DoHomeworkActivity.this, "请选择问题类型", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //提交问题反馈内容
    private void submitFeedback(String vid, int section) {
        // Device details are added straight after the typed text with no separator. An empty
        // description sends the device details alone.
        String desc = etFeedbackDesc.getText().toString() + getDeviceInfo();
        // The current video's videoId must be numeric, or parseInt throws NumberFormatException.
        // The dialog closes only on success, so after a failure the student can press confirm
        // again.
        RetrofitClient.getAPIService().postExcerciseFeedback(Integer.parseInt(vid), section, 5, desc).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(DoHomeworkActivity.this, "问题已提交成功，我们会尽快核查解决，谢谢您的帮助与支持", Toast.LENGTH_SHORT).show();
                feedbackDialog.dismiss();
            }
            @Override
            public void onError(int errorCode, String msg) {
                Toast.makeText(DoHomeworkActivity.this, "问题提交失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //获取设备信息
    private String getDeviceInfo() {
        // Builds one line such as "手机型号:<model>,SDK版本:28,系统版本:9,软件版本:<name>".
        String phoneModel = "手机型号:" + android.os.Build.MODEL;
        String sdkVresion = ",SDK版本:" + Build.VERSION.SDK_INT;
        String systemVersion = ",系统版本:" + Build.VERSION.RELEASE;
        String softVersion = ",软件版本:" + getAppVersion(DoHomeworkActivity.this);
        return phoneModel + sdkVresion + systemVersion + softVersion;
    }

    //获取版本名称
    private String getAppVersion(Context context) {
        // Returns "" when the package lookup fails or the version name is empty, so the appended
        // text is never the word "null".
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
            if (TextUtils.isEmpty(versionName)) {
                versionName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    //页面finish
    @Override
    public void onBackPressed() {
        // In fullscreen, back only returns to portrait, and the activity stays open.
        if (isFullscreen) {
            exitFullscreen();
            return;
        }
        // The screen finishes first, then the position is uploaded and the player released.
        // onPause and onDestroy upload again, so a back press can send the same position more than
        // once.
        super.onBackPressed();
        if (videoView != null) {
            if (!videoList.isEmpty()) {
                uploadLearnProgress(homeworkId, videoList.get(currentIndex).classVideoId,
                        videoView.getCurrentPosition() / 1000);
            }
            videoView.release(true);
        }
    }

    @Override
    protected void onPause() {
        // Ends the analytics page that onResume starts, then uploads the current position in case
        // the process does not come back.
        MobclickAgent.onPageEnd("DoHomeworkScreen");
        super.onPause();
        if (videoView != null && !videoList.isEmpty()) {
            uploadLearnProgress(homeworkId, videoList.get(currentIndex).classVideoId,
                    videoView.getCurrentPosition() / 1000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback pauses and the wake lock is dropped while the activity is not visible. onResume
        // restarts a paused video and takes the lock again.
        videoView.pause();
        danmuFragment.enableDanmaku();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void onResume() {
        //返回时，如果之前视频是暂停状态，继续播放
        if (videoView.isPauseState()) {
            videoView.start();
            danmuFragment.disableDanmaku();
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        MobclickAgent.onPageStart("DoHomeworkScreen");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initData and stops the orientation sensor that
        // initViews enabled.
        unregisterReceiver(networkReceiver); //注销广播监听
        orientationListener.disable();
        // Pairs with the acquire in onCreate or onResume.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (videoView != null) {
            //上传学习时间
            if (!videoList.isEmpty()) {
                // The position is read before release(true), because the player is no longer
                // usable after it is released.
                uploadLearnProgress(homeworkId, videoList.get(currentIndex).classVideoId,
                        videoView.getCurrentPosition() / 1000);
            }
            videoView.release(true);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clearing isFirstLoad before reloading makes the reload keep currentIndex and refresh
        // progress labels without resetting the player.
        isFirstLoad = false;
        loadHomeworkData();
    }

    //格式化显示时间信息
    private static String formatTime(int millis) {
        // Splits milliseconds into fields: 3725000 ms is 3725 s, which gives 1 h, 2 min and 5 s
        // and the text "01:02:05". Under one hour the hours are dropped, so 65000 ms gives
        // "01:05".
        int second = (millis / 1000) % 60;
        int min = ((millis / 1000) / 60) % 60;
        int hour = (millis / 1000) / 3600;
        return hour > 0 ?
                String.format(Locale.US, "%02d:%02d:%02d", hour, min, second)
                        .toString()
                :
                String.format(Locale.US, "%02d:%02d", min, second)
                        .toString();
    }

    //从设置页返回后更新视频播放方式
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings screen started from the mobile-data dialog uses code 38. The retry
        // passes isUserSelect as true so that setVid runs whatever the value of isFirstLoad.
        if (requestCode == 38) {
            playVideoSource(currentVid, true);
        }
    }

    //码率切换时不跳转上次播放记录
    @Override
    public void onBitRateChanged() {
        // Makes the next onPrepared skip the jump back to the saved learning position, so playback
        // continues from where the bit-rate switch happened.
        isSwitchingBitRate = true;
    }

    /**
     * NetworkChangeReceiver reacts to connectivity broadcasts, but only while a video is playing:
     * Wi-Fi switches to the ziDong bit rate and mobile data to liuChang. The flag is set before
     * each change so the prepare that follows does not seek. A lost connection shows a toast, and
     * other network types do nothing.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(
                            Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // From API 21 the active network decides the case. Older versions query Wi-Fi and
                // mobile separately, and Wi-Fi wins when both are connected.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    // 对于 android 5.0 及之后版本的判断方法
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                    if (info != null) {
                        if (info.isConnected()) {
                            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                                if (videoView != null) {
                                    if (videoView.isPlaying()) {
                                        isSwitchingBitRate = true;
                                        videoView.changeBitRate(PolyvBitRate.ziDong.getNum());
                                    }
                                }
                            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                                if (videoView != null) {
                                    if (videoView.isPlaying()) {
                                        isSwitchingBitRate = true;
                                        videoView.changeBitRate(PolyvBitRate.liuChang.getNum());

                                    }
                                }

                            }
                        } else {
                            Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 对于 android 5.0 以前版本的判断方法
                    NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(
                            ConnectivityManager.TYPE_WIFI);
                    NetworkInfo gprsInfo = connectivityManager.getNetworkInfo(
                            ConnectivityManager.TYPE_MOBILE);
                    if (wifiInfo != null && wifiInfo.isConnected()) {
                        if (videoView != null) {
                            if (videoView.isPlaying()) {
                                isSwitchingBitRate = true;
                                videoView.changeBitRate(PolyvBitRate.ziDong.getNum());
                            }
                        }
                    } else if (gprsInfo != null && gprsInfo.isConnected()) {
                        if (videoView != null) {
                            if (videoView.isPlaying()) {
                                isSwitchingBitRate = true;
                                videoView.changeBitRate(PolyvBitRate.liuChang.getNum());
                            }
                        }
                    } else {
                        Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }
    }
}
