/*
 * Plays one video on its own page, with a gesture-driven player, an optional danmaku overlay,
 * sharing, a hand-off to a floating small window and bitrate switching that follows the network.
 * Setup reads the intent extras. When a pl_id is present playback starts at once; otherwise video
 * info is first fetched by vid to learn it. Both paths pass through startPlayback and
 * playWithNetworkCheck, which pick a bitrate or ask before using cellular data. Fields such as
 * seekPosition, videoPosition, isFullScreen, rotation and the shared dialog are mutable state read
 * by several listeners. Entering and leaving full screen each flip one flag, so the two calls must
 * alternate, and what setup registers is released in onDestroy.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.DanmakuFragment;
import com.valrira.student.service.SmallVideoService;
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.MediaController;
import com.valrira.student.util.ShareUtil;
import com.valrira.student.util.StatusBarUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.ServiceUtil;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnInfoListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreloadPlayListener;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.VideoInfoBean;
import com.icy.libutil.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import display.DisplayUtils;

import event.Event;
import event.EventBus;
import event.EventListener;

import prefs.SpUtils;

import retrofit2.Call;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The activity is its own share, small-window and Boolean event listener: the controller calls
 * onShare and onSmallWindowClick, and the event bus delivers to onEvent once initViews has
 * registered it.
 */
public class VideoFullActivity extends BaseActivity implements MediaController.OnShareListener, MediaController.OnSmallWindowListener, EventListener<Boolean> {

    /**
     * Id handed to the player, the danmaku fragment, the share link and the small window; it comes
     * from the extras, or from the video-info response when the extra is empty.
     */
    private String plId;
    /**
     * Read only by requestVideoInfo, which runs when no pl_id extra was supplied.
     */
    private String vid;
    private String shareId;
    private PolyvVideoView videoView;
    private String title;
    private MediaController mediaController;
    private TextView tv_type;
    private TextView tv_value;
    private LinearLayout layout_change;
    private LinearLayout layout_progress;
    /**
     * Joined with plId to build the link that every share option sends.
     */
    private String shareUrlPrefix = "http://mobile.example/#index?video_id=";//视频分享链接前缀
    private String picUrl;
    private RelativeLayout layout_after_play;
    private ImageView image_replay;
    private ImageView image_share;
    private RelativeLayout rl_container;
    private ImageView image_back;
    /**
     * Decides both whether the controller gets a share listener and whether the share views appear
     * after playback ends.
     */
    private boolean canShare = true;
    /**
     * Holds the most recently built share dialog; each share option's click handler dismisses
     * whatever this field holds at click time.
     */
    private AlertDialog dialog;
    private TextView tv_share;
    /**
     * Swipe-seek target in milliseconds. A value of 0 also means "not captured yet", so a swipe
     * starts from the current position whenever this is 0, and each finished swipe resets it to 0.
     */
    private int seekPosition = 0;
    private boolean isFullScreen = false;
    /**
     * -1 means there is no pending seek; onPrepared consumes any other value once and then puts -1
     * back.
     */
    private int videoPosition = -1;//准备完成后跳转到的播放位置
    private boolean canSelectBitrate;//是否显示切换码率按钮
    private boolean isComplete;//是否播放完毕
    private boolean canShowDanmu = true;//是否允许显示弹幕
    private OrientationEventListener mOrientationListener;
    /**
     * Latest landscape orientation sensed by the orientation listener; its default 0 equals
     * ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so before any reading full screen uses plain
     * landscape.
     */
    private int rotation;
    /**
     * Last orientation actually requested, kept so setRequestedOrientation is called again only
     * when the sensed side changes.
     */
    private int requestedOrientation;
    private DanmakuFragment danmuFragment;
    private boolean isFromLocal;
    /**
     * Registered in initData and unregistered in onDestroy.
     */
    private VideoFullActivity.NetworkChangeReceiver receiver;
    private FrameLayout fl_danmu;
    /**
     * Portrait width in pixels, measured once in initViews; exitFullScreen restores it together
     * with videoHeight.
     */
    private int screenWidth;
    private int videoHeight;//视频的高度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the push SDK that the app started; this has no effect on playback.
        PushAgent.getInstance(this).onAppStart();
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public int getLayoutId() {
        // Makes the status bar transparent as a side effect of supplying the layout id;
        // onConfigurationChanged repeats the call after each rotation.
        StatusBarUtil.setTransparent(this);//状态栏透明化
        return R.layout.videofull;
    }

    @Override
    public void initViews() {
        // Registers for Boolean events, which only hide the loading indicator in onEvent;
        // onDestroy unregisters it.
        EventBus.getInstance().register(this, Boolean.class);
        mOrientationListener = new OrientationEventListener(mContext) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Maps device tilt to a landscape side. For example, 90 gives reverse landscape
                // and 270 gives landscape. Readings in 0–45, 135–225 or 315–359, and the unknown
                // value -1, leave rotation unchanged.
                if (orientation > 45 && orientation < 135) {
                    rotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else if (orientation > 225 && orientation < 315) {
                    rotation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                // Follows the tilt only while the screen is already landscape, so a tilt alone
                // never takes the player out of portrait; enterFullScreen is what leaves portrait.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (requestedOrientation != rotation) {
                        requestedOrientation = rotation;
                        setRequestedOrientation(rotation);
                    }
                }
            }
        };
        // Enabled here for the life of the activity and disabled in onDestroy.
        mOrientationListener.enable();
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_value = (TextView) findViewById(R.id.tv_value);
        layout_change = (LinearLayout) findViewById(R.id.layout_change);
        layout_progress = (LinearLayout) findViewById(R.id.layout_progress);
        fl_danmu = (FrameLayout) findViewById(R.id.fl_danmu);
        mediaController = (MediaController) findViewById(R.id.polyv_player_media_controller);
        //获取屏幕宽度
        Point size = new Point();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        defaultDisplay.getSize(size);
        screenWidth = size.x;
        // Height for a 16:9 frame, rounded up. For example, a width of 1080 gives 1080 / 1.7777778
        // = 607.5, which becomes 608.
        videoHeight = (int) Math.ceil(screenWidth / 1.777777778f);//根据宽度16:9算出的高度
        // Half the status bar height as top padding in portrait; enterFullScreen clears it and
        // exitFullScreen sets it back.
        mediaController.setPadding(0, DisplayUtils.getStatusBarHeight(mContext) / 2, 0, 0);
        videoView = (PolyvVideoView) findViewById(R.id.videoview);
        // Fixes the portrait player to the 16:9 height just computed; enterFullScreen replaces it
        // with MATCH_PARENT.
        videoView.getLayoutParams().height = videoHeight;
        // The player shows layout_progress while it buffers; replay also shows it directly.
        videoView.setMediaBufferingIndicator(layout_progress);
        videoView.setNeedGestureDetector(true);
        videoView.setVideoLayout(0);
        layout_after_play = (RelativeLayout) findViewById(R.id.rl_after_play);
        image_replay = (ImageView) findViewById(R.id.iv_replay);
        image_share = (ImageView) findViewById(R.id.iv_share_after_play);
        tv_share = (TextView) findViewById(R.id.tv_share);
        rl_container = (RelativeLayout) findViewById(R.id.rl_container);
        image_back = (ImageView) findViewById(R.id.image_back);
        RelativeLayout.LayoutParams back_params = (RelativeLayout.LayoutParams) image_back.getLayoutParams();
        // Pushes the back button below the transparent status bar in portrait; enterFullScreen
        // sets the margin to 0.
        back_params.topMargin = DisplayUtils.getStatusBarHeight(mContext);

    }

    @Override
    public void initData() {
        // Listens for connectivity changes so the bitrate can follow the network during playback.
        receiver = new VideoFullActivity.NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);

        // Stores 3 under APP_SHARE_KEY for as long as the page lives; onDestroy removes the key.
        PreferenceUtil.put(this, "APP_SHARE_KEY", 3);
        Intent intent = getIntent();
        // Without extras every field keeps its declared default, plId stays null and playback goes
        // through requestVideoInfo with a null vid.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                plId = bundle.getString("pl_id");
                vid = bundle.getString("vid");
                shareId = bundle.getString("shareId");
                title = bundle.getString("title");
                picUrl = bundle.getString("picUrl");
                canShare = bundle.getBoolean("canShare", true);
                canSelectBitrate = bundle.getBoolean("canSelectBitrate", true);
                videoPosition = bundle.getInt("video_position", -1);
                isComplete = bundle.getBoolean("isComplete", false);
                canShowDanmu = bundle.getBoolean("canShowDanmu", true);
                isFromLocal = bundle.getBoolean("isFromLocal", false);
            }
        }
        // When canShare is false the controller gets no share listener at all.
        if (canShare) {
            mediaController.setOnShareListener(this);
        }
        mediaController.setOnSmallWindowListener(this);
        mediaController.setCanSelectBitrate(canSelectBitrate);
        // Relies on mediaController and videoView found in initViews, so initViews must run before
        // this method.
        videoView.setMediaController(mediaController);

        // Created even when danmaku is off. The later null checks therefore still call into it,
        // but the fragment is attached to fl_danmu only when canShowDanmu is true.
        danmuFragment = new DanmakuFragment();
        //设置弹幕状态
        if (canShowDanmu) {
            initDanmuFragment();
            mediaController.setDanmuFragment(danmuFragment);
        }
        // Passes the canShowDanmu setting from the extras.
        mediaController.setCanShowDanmu(canShowDanmu);

        //视频预载状态
        videoView.setOpenPreload(true, 2);
        //播放状态设置
        videoView.setAutoContinue(true);
        // A pl_id in the extras means playback can start now; otherwise the id is fetched first,
        // and the fetch calls startPlayback when it finishes.
        if (!TextUtils.isEmpty(plId)) {
            startPlayback();
        } else {
            requestVideoInfo();
        }

    }

    @Override
    public void initListeners() {
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Swipe left seeks backward in 5-second steps. Only the label updates during the swipe;
        // the actual seek happens once, when the swipe ends.
        videoView.setOnGestureSwipeLeftListener(new IPolyvOnGestureSwipeLeftListener() {

            @Override
            public void callback(boolean isStart, boolean isEnd) {
                // On the first callback of a swipe, the current position is captured unless a
                // value is already held. The same callback also falls through to the step below.
                if (isStart) {
                    layout_change.setVisibility(View.VISIBLE);
                    if (seekPosition == 0) {
                        seekPosition = videoView.getCurrentPosition();
                    }
                }
                // When the swipe ends, the player seeks, the danmaku resyncs and a finished video
                // restarts; seekPosition then goes back to 0.
                if (isEnd) {
                    layout_change.setVisibility(View.GONE);
                    videoView.seekTo(seekPosition);
                    if (danmuFragment != null) {
                        danmuFragment.syncDanmaku();
                    }
                    if (videoView.isCompletedState()) {// 如果视频播放完毕状态，则拖动进度条重新开始播放
                        videoView.start();
                        if (danmuFragment != null) {
                            danmuFragment.disableDanmaku();
                        }
                    }
                    seekPosition = 0;
                } else {
                    // Each step moves back 5000 ms, stopping at 0. For example, from 12000 the
                    // steps give 7000, then 2000, then 0.
                    seekPosition -= 5000;
                    tv_type.setText("快退");
                    if (seekPosition < 0) {
                        seekPosition = 0;
                    }
                    tv_value.setText(DateUtils.formatClock(seekPosition / 1000) + "/" + DateUtils.formatClock(videoView.getDuration() / 1000));
                }
            }

        });
        // Mirror of the left swipe, moving forward 5 seconds per step.
        videoView.setOnGestureSwipeRightListener(new IPolyvOnGestureSwipeRightListener() {

            @Override
            public void callback(boolean isStart, boolean isEnd) {
                if (isStart) {
                    layout_change.setVisibility(View.VISIBLE);
                    if (seekPosition == 0) {
                        seekPosition = videoView.getCurrentPosition();
                    }
                }
                if (isEnd) {
                    layout_change.setVisibility(View.GONE);
                    // If the target was clamped to exactly the duration, the seek goes 5 seconds
                    // before the end instead. For example, with a duration of 60000 the seek goes
                    // to 55000.
                    if (seekPosition == videoView.getDuration()) {
                        seekPosition = videoView.getDuration() - 5000;
                    }
                    videoView.seekTo(seekPosition);
                    if (danmuFragment != null) {
                        danmuFragment.syncDanmaku();
                    }
                    if (videoView.isCompletedState()) {// 如果视频播放完毕状态，则拖动进度条重新开始播放
                        videoView.start();
                        if (danmuFragment != null) {
                            danmuFragment.disableDanmaku();
                        }
                    }
                    seekPosition = 0;
                } else {
                    seekPosition += 5000;
                    tv_type.setText("快进");
                    // Clamps the target to the duration, which the end-of-swipe check then pulls
                    // back by 5 seconds.
                    if (seekPosition > videoView.getDuration()) {
                        seekPosition = videoView.getDuration();
                    }
                    tv_value.setText(DateUtils.formatClock(seekPosition / 1000) + "/" + DateUtils.formatClock(videoView.getDuration() / 1000));
                }
            }

        });

        // Swipe up on the left half raises brightness by 5 per callback, capped at 100; the value
        // is also shown as a percentage.
        videoView.setOnGestureLeftUpListener(new IPolyvOnGestureLeftUpListener() {

            @Override
            public void callback(boolean isStart, boolean isEnd) {
                int brightness = 100;
                if (isStart) {
                    layout_change.setVisibility(View.VISIBLE);
                }
                brightness = videoView.getBrightness(VideoFullActivity.this) + 5;
                if (brightness > 100) {
                    brightness = 100;
                }
                tv_type.setText("亮度");
                tv_value.setText(brightness + "%");
                videoView.setBrightness(VideoFullActivity.this, brightness);
                if (isEnd) {
                    layout_change.setVisibility(View.GONE);
                }
            }

        });
        // Swipe down on the left half lowers brightness by 5 per callback, stopping at 0.
        videoView.setOnGestureLeftDownListener(new IPolyvOnGestureLeftDownListener() {

            @Override
            public void callback(boolean isStart, boolean isEnd) {
                int brightness = 0;
                if (isStart) {
                    layout_change.setVisibility(View.VISIBLE);
                }
                brightness = videoView.getBrightness(VideoFullActivity.this) - 5;
                if (brightness < 0) {
                    brightness = 0;
                }
                tv_type.setText("亮度");
                tv_value.setText(brightness + "%");
                videoView.setBrightness(VideoFullActivity.this, brightness);
                if (isEnd) {
                    layout_change.setVisibility(View.GONE);
                }
            }

        });
        // Swipe up on the right half raises volume by 10 per callback, capped at 100. For example,
        // 95 becomes 100.
        videoView.setOnGestureRightUpListener(new IPolyvOnGestureRightUpListener() {

            @Override
            public void callback(boolean isStart, boolean isEnd) {
                int volume = 100;
                if (isStart) {
                    layout_change.setVisibility(View.VISIBLE);
                }
                volume = videoView.getVolume() + 10;
                if (volume > 100) {
                    volume = 100;
                }

                tv_type.setText("音量");
                tv_value.setText(volume + "%");
                videoView.setVolume(volume);
                if (isEnd) {
                    layout_change.setVisibility(View.GONE);
                }
            }

        });
        // Swipe down on the right half lowers volume by 10 per callback, stopping at 0.
        videoView.setOnGestureRightDownListener(new IPolyvOnGestureRightDownListener() {

            @Override
            public void callback(boolean isStart, boolean isEnd) {
                int volume = 0;
                if (isStart) {
                    layout_change.setVisibility(View.VISIBLE);
                }
                volume = videoView.getVolume() - 10;
                if (volume < 0) {
                    volume = 0;
                }

                tv_type.setText("音量");
                tv_value.setText(volume + "%");
                videoView.setVolume(volume);
                if (isEnd) {
                    layout_change.setVisibility(View.GONE);
                }
            }

        });

        // A tap on the video shows or hides the controller, the same as a tap on rl_container.
        videoView.setOnGestureClickListener(new IPolyvOnGestureClickListener() {

            @Override
            public void callback(boolean isStart, boolean isEnd) {
                mediaController.toggleControls(true);
            }
        });

        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Refreshes the controller's video info and reapplies the chosen speed on every
                // prepare, including replays and bitrate changes.
                mediaController.updateVideoInfo();
                mediaController.applySpeed();
                //如果小窗口正在显示，则关闭小窗口
                if (ServiceUtil.isServiceRunning(mContext, "com.valrira.student.service.SmallVideoService")) {
                    Intent intent = new Intent(mContext, SmallVideoService.class);
                    stopService(intent);
                }
                // Seeks only once to the position passed in the extras. Resetting it to -1 keeps
                // later prepares, such as a replay, from jumping back to that position.
                if (videoPosition != -1) {
                    videoView.seekTo(videoPosition);
                    videoPosition = -1;
                }
            }
        });

        videoView.setOnPreloadPlayListener(new IPolyvOnPreloadPlayListener() {
            @Override
            public void onPlay() {
                // Sets the danmaku layer to the player's current height before preparing the
                // danmaku.
                if (danmuFragment != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fl_danmu.getLayoutParams();
                    layoutParams.height = videoView.getHeight();
                    danmuFragment.prepareDanmaku();
                }
            }
        });

        ((PolyvVideoViewListenerEvent) videoView).setOnInfoListener(new IPolyvOnInfoListener2() {

            @Override
            public boolean onInfo(int what, int extra) {
                // Stops the danmaku when buffering starts and resumes it when buffering ends, so
                // the comments do not run ahead of a stalled video.
                switch (what) {
                    //开始缓冲
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        if (danmuFragment != null) {
                            danmuFragment.setDanmakuActive(false);
                        }
                        break;
                    //缓冲结束
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        if (danmuFragment != null) {
                            danmuFragment.setDanmakuSuspended(false);
                        }
                        break;
                    default:
                        break;
                }
                // Returns true for every info code, including codes this switch ignores.
                return true;
            }
        });

        ((PolyvVideoViewListenerEvent) videoView).setOnCompletionListener(new IPolyvOnCompletionListener2() {

            @Override
            public void onCompletion() {
                // On completion the danmaku is told to stop and the replay/share overlay is shown.
                if (danmuFragment != null) {
                    danmuFragment.enableDanmaku();
                }
                showAfterPlayLayout();
            }

        });

        image_replay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                layout_progress.setVisibility(View.VISIBLE);
                // A replay starts at 0, even after a small window handed on its end position.
                videoPosition = -1;
                // Online video goes back through the network check. Local video reloads directly
                // without a bitrate argument and hides the overlay here, because no network branch
                // runs to hide it.
                if (!videoView.isLocalPlay()) {
                    playWithNetworkCheck();
                } else {
                    if (danmuFragment != null) {
                        danmuFragment.setVideo(plId, videoView);
                    }
                    videoView.setVid(plId);
                    layout_after_play.setVisibility(View.GONE);
                }
            }
        });

        image_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        // The controller's play callback enters full screen and its pause callback leaves it; each
        // call flips isFullScreen.
        mediaController.setOnBoardChangeListener(new MediaController.OnBoardChangeListener() {
            @Override
            public void onPlay() {
                enterFullScreen();
            }

            @Override
            public void onPause() {
                exitFullScreen();
            }
        });

        rl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mediaController.toggleControls(true);
            }
        });

        // The controller's back button behaves like the system back key, which leaves full screen
        // before it leaves the page.
        mediaController.setonbackclickListener(new MediaController.OnBackClickListener() {
            @Override
            public void onBack() {
                onBackPressed();
            }
        });
    }

    private void initDanmuFragment() {
        // Attaches the fragment to fl_danmu under the tag "danmuFragment"; initData calls this
        // only when canShowDanmu is true.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fl_danmu, danmuFragment, "danmuFragment");
        ft.commit();
    }

    //切换到全屏状态，与exitFullScreen()对应
    public void enterFullScreen() {
        // Clears the portrait status-bar padding and the back-button margin, since the landscape
        // view has no space reserved above the video.
        mediaController.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams back_params = (RelativeLayout.LayoutParams) image_back.getLayoutParams();
        back_params.topMargin = 0;
        // Uses the last sensed landscape side, so the video turns to whichever way the device is
        // held.
        requestedOrientation = rotation;
        setRequestedOrientation(rotation);
        // Flips the flag instead of setting it to true, so a second enterFullScreen without an
        // exitFullScreen in between would leave isFullScreen false.
        isFullScreen = !isFullScreen;
        mediaController.setLandTitle(title);
        // Stretches the player to fill the screen; exitFullScreen restores the 16:9 portrait size.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
    }

    public void exitFullScreen() {
        mediaController.setPadding(0, DisplayUtils.getStatusBarHeight(mContext) / 2, 0, 0);
        RelativeLayout.LayoutParams back_params = (RelativeLayout.LayoutParams) image_back.getLayoutParams();
        back_params.topMargin = DisplayUtils.getStatusBarHeight(mContext);
        // Forces portrait. Because the orientation listener only acts while the screen is
        // landscape, tilting the device will not undo this.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isFullScreen = !isFullScreen;
        // The title moves to the landscape title slot in full screen and the portrait slot is
        // cleared here.
        mediaController.setPortraitTitle("");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        params.width = screenWidth;
        params.height = videoHeight;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After rotation, closes the controller, reapplies the transparent status bar and matches
        // the danmaku layer to the player's height.
        mediaController.exit();
        StatusBarUtil.setTransparent(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fl_danmu.getLayoutParams();
        layoutParams.height = videoView.getHeight();
    }

    /**
     * 页面开始播放
     */
    public void startPlayback() {
        //如果已经播放完成，则不再播放
        if (!isComplete) {
            // isComplete comes from the extras. When it is set, nothing plays and the replay
            // overlay appears, so the user starts playback with replay.
            playWithNetworkCheck();
        } else {
            videoView.stopPlayback();
            layout_progress.setVisibility(View.GONE);
            showAfterPlayLayout();
        }

    }

    /**
     * 再播放之前进行网络状态判断
     */
    private void playWithNetworkCheck() {
        // Per the cases below, -1 means no network, 1 means WiFi and any other value is treated as
        // cellular.
        int netType = NetworkUtil.getNetworkType(this);
        // User setting that allows playback over cellular data; it is changed in SettingActivity,
        // which the dialog below opens.
        boolean isCellular = SpUtils.getBoolean(mContext, "CARD_NET_SWITCH");
        switch (netType) {
            case -1://无网络
                // With no network, only a video marked isFromLocal is loaded, and the no-network
                // toast appears even then.
                if (isFromLocal) {
                    if (danmuFragment != null) {
                        danmuFragment.setVideo(plId, videoView);
                    }
                    videoView.setVid(plId, true);
                }
                Toast.makeText(this, "无网络连接", Toast.LENGTH_SHORT).show();
                break;
            case 1://WiFi
                if (danmuFragment != null) {
                    danmuFragment.setVideo(plId, videoView);
                }
                // WiFi plays at the automatic bitrate, which the receiver also switches back to
                // when WiFi reconnects.
                videoView.setVid(plId, PolyvBitRate.ziDong.getNum());
                layout_after_play.setVisibility(View.GONE);
                break;
            default://手机流量
                // Cellular plays at the lower liuChang bitrate only if the user has allowed it;
                // otherwise nothing plays until the user changes the setting.
                if (isCellular) {
                    if (danmuFragment != null) {
                        danmuFragment.setVideo(plId, videoView);
                    }
                    videoView.setVid(plId, PolyvBitRate.liuChang.getNum());
                    layout_after_play.setVisibility(View.GONE);
                    Toast.makeText(VideoFullActivity.this, "您正在使用流量观看", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog only offers the settings page. Request code 38 makes
                    // onActivityResult call startPlayback again, which repeats this check.
                    new MyDailogBuilder(VideoFullActivity.this)
                            .setTitle("提示")
                            .setMessage("当前无wifi，是否允许用流量播放")
                            .addNegativeButton()
                            .setPositiveButton("前往设置", new MyDailogBuilder.OnPositiveClickListener() {
                                @Override
                                public void onClick(AlertDialog dialog) {
                                    Intent intent = new Intent(VideoFullActivity.this, SettingActivity.class);
                                    startActivityForResult(intent, 38);
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
                break;
        }
    }

    /**
     * 分享对话框显示
     */
    private void showShareDialog() {
        // The dialog is shown before setContentView and setAttributes, since an AlertDialog window
        // lays out its content when shown and the custom content has to replace it afterwards.
        Window window=null;
        // In portrait the sheet spans the display width and sits at the bottom; in full screen it
        // uses the screen height on the right edge with no dim behind it.
        if (!isFullScreen) {
            dialog = new AlertDialog.Builder(mContext, R.style.dialog_common).create();
            window = dialog.getWindow();
            dialog.show();
            window.setContentView(R.layout.alertdialog_share);
            Display display = getWindowManager().getDefaultDisplay();
            //设置dialog在屏幕底部
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = display.getWidth();
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
        } else {
            dialog = new AlertDialog.Builder(mContext, R.style.base_dialog).create();
            window = dialog.getWindow();
            dialog.show();
            window.setContentView(R.layout.fullvideo_alertdialog_share);
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = DisplayUtils.getScreenHeight(mContext);
            params.dimAmount = 0.0f;
            window.setAttributes(params);
            window.setGravity(Gravity.RIGHT);
        }

        // These ids must exist in both share layouts, because the same lookups run whichever
        // layout was chosen.
        LinearLayout layout_wechat = (LinearLayout) window.findViewById(R.id.layout_wechat);
        LinearLayout layout_moment = (LinearLayout) window.findViewById(R.id.layout_moment);
        LinearLayout layout_qq = (LinearLayout) window.findViewById(R.id.layout_qq);
        LinearLayout layout_qonze = (LinearLayout) window.findViewById(R.id.layout_qonze);
        LinearLayout layout_weibo = (LinearLayout) window.findViewById(R.id.layout_weibo);
        // Every option shows a loading indicator, shares the title, a fixed message, prefix plus
        // plId and picUrl, then dismisses the dialog; a Boolean event through onEvent hides the
        // indicator.
        layout_wechat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoading("正在加载...");
                ShareUtil.shareToWechat(VideoFullActivity.this, title, "我正在#知行学苑#学习  不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？", shareUrlPrefix + plId, picUrl, 1, 5);
                dialog.dismiss();
            }
        });
        layout_moment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoading("正在加载...");
                // Same call as the option above except for the int flag, 0 here and 1 there; the
                // QQ pair below differ in the same way.
                ShareUtil.shareToWechat(VideoFullActivity.this, title, "我正在#知行学苑#学习  不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？", shareUrlPrefix + plId, picUrl, 0, 5);
                dialog.dismiss();

            }
        });
        layout_qq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoading("正在加载...");
                ShareUtil.shareToQQ(VideoFullActivity.this, title, "我正在#知行学苑#学习  不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？", shareUrlPrefix + plId, picUrl, 1, 5);
                dialog.dismiss();

            }
        });
        layout_qonze.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoading("正在加载...");
                ShareUtil.shareToQQ(VideoFullActivity.this, title, "我正在#知行学苑#学习  不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？", shareUrlPrefix + plId, picUrl, 0, 5);
                dialog.dismiss();

            }
        });
        layout_weibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoading("正在加载...");
                // This share call takes no int flag, only the trailing 5 that every option passes.
                ShareUtil.shareToWeibo(VideoFullActivity.this, title, "我正在#知行学苑#学习  不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？", shareUrlPrefix + plId, picUrl, 5);
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes what setup registered: the receiver, the event bus, the orientation listener and
        // the preference key written in initData.
        unregisterReceiver(receiver);
        EventBus.getInstance().unregister(this);
        mOrientationListener.disable();
        PreferenceUtil.remove(this, "APP_SHARE_KEY");
        if (videoView != null) {
            videoView.release(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen, and only a press in portrait closes the page and releases
        // the player.
        if (isFullScreen) {
            exitFullScreen();
        } else {
            super.onBackPressed();
            if (videoView != null) {
                videoView.release(true);
            }
        }
    }

    @Override
    public void onResume() {
        // Resumes only a video that onPause paused; a video that completed or never started stays
        // as it is.
        if (videoView.isPauseState()) {
            videoView.start();
            if (danmuFragment != null) {
                danmuFragment.disableDanmaku();
            }
        }
        //友盟页面统计开始
        MobclickAgent.onPageStart("全屏播放页面");
        super.onResume();

    }

    @Override
    public void onPause() {
        hideLoading();
        // Pauses playback and the danmaku whenever the page loses focus, including while the share
        // or settings pages are open.
        videoView.pause();
        if (danmuFragment != null) {
            danmuFragment.enableDanmaku();
        }
        //友盟页面统计结束
        MobclickAgent.onPageEnd("全屏播放页面");
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the share SDK first, so share callbacks still arrive when the
        // request code is 38 or 5002.
        UMShareAPI.get(VideoFullActivity.this).onActivityResult(requestCode, resultCode, data);

        //返回重新加载视频
        if (requestCode == 38) {
            startPlayback();
        }

        //权限处理
        if (requestCode == 5002) {
            // Result of the overlay-permission page opened from onSmallWindowClick; the small
            // window starts only if the permission is now granted.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {
                    Toast.makeText(this, "权限授予失败，无法开启悬浮窗", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "权限授予成功！", Toast.LENGTH_SHORT).show();
                    startSmallWindowService();
                }
            }
        }
    }

    @Override
    public void onShare() {
        showShareDialog();
    }

    @Override
    public void onSmallWindowClick() {
        // Floating windows need the overlay permission from API 23; earlier versions start the
        // service directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                try {
                    new MyDailogBuilder(mContext)
                            .setTitle("温馨提示")
                            .setMessage("浮窗权限被拒绝，请前往设置页面手动为知行学苑开启浮窗权限。")
                            .setPositiveButton("去开启", new MyDailogBuilder.OnPositiveClickListener() {
                                @Override
                                public void onClick(AlertDialog dialog) {
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                    startActivityForResult(intent, 5002);
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                startSmallWindowService();
            }
        } else {
            startSmallWindowService();
        }
    }

    /**
     * 开启小窗口
     */
    private void startSmallWindowService() {
        // Hands the id, the current position and canShare to the service, then closes this page;
        // the service's player continues from that position.
        Intent intent = new Intent(mContext, SmallVideoService.class);
        intent.putExtra("pl_id", plId);
        intent.putExtra("video_position", videoView.getCurrentPosition());
        intent.putExtra("canShare", canShare);
        startService(intent);
        finish();
    }


    /**
     * Share views follow canShare each time the overlay appears; the overlay itself is always made
     * visible.
     */
    private void showAfterPlayLayout() {
        if (canShare) {
            if (image_share.getVisibility() == View.GONE) {
                image_share.setVisibility(View.VISIBLE);
            }
            if (tv_share.getVisibility() == View.GONE) {
                tv_share.setVisibility(View.VISIBLE);
            }
        } else {
            image_share.setVisibility(View.GONE);
            tv_share.setVisibility(View.GONE);
        }
        layout_after_play.setVisibility(View.VISIBLE);
    }

    private void requestVideoInfo() {
        showLoading("正在加载中...");
        // Fetches video info by vid to learn the pl_id, and the loading indicator stays up until
        // the response arrives.
        mApiService.getVideoInfoData(vid).enqueue(new HttpCallback<BaseResponse<VideoInfoBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<VideoInfoBean>> call, BaseResponse<VideoInfoBean> response) {
                VideoInfoBean data = response.getData();
                // With no data, plId keeps its previous value and startPlayback still runs. Title
                // and picture come from the response only when the extras left them empty.
                if (data != null) {
                    plId = data.getPl_id();
                    //如果是直接播放视频播放，则标题，图片等在videoinfobean中
                    if (TextUtils.isEmpty(title)) {
                        title = data.getTitle();
                    }
                    if (TextUtils.isEmpty(picUrl)) {
                        picUrl = data.getPic_url();
                    }
                }
                hideLoading();
                startPlayback();
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
                Toast.makeText(VideoFullActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onEvent(Event<Boolean> event) {
        // Any Boolean event hides the loading indicator, whatever its value.
        hideLoading();
    }

    /**
     * On each connectivity change it switches the bitrate of a video that is playing, and shows a
     * toast when no network remains.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                //android5.0及以上使用getActiveNetworkInfo()，以下按网络类型分别获取
                if (Build.VERSION.SDK_INT >= 21) {
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    if (info != null) {
                        if (info.isConnected()) {
                            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                                // Only a video that is playing changes bitrate; a paused or
                                // stopped one keeps the bitrate it was loaded with.
                                if (videoView != null && videoView.isPlaying()) {
                                    videoView.changeBitRate(PolyvBitRate.ziDong.getNum());
                                }
                            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                                if (videoView != null && videoView.isPlaying()) {
                                    videoView.changeBitRate(PolyvBitRate.liuChang.getNum());
                                }
                            }
                        } else {
                            Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Before API 21, WiFi is checked first, so when both networks are connected
                    // the automatic bitrate wins.
                    NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo moblieInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (wifiInfo != null && wifiInfo.isConnected()) {
                        if (videoView != null && videoView.isPlaying()) {
                            videoView.changeBitRate(PolyvBitRate.ziDong.getNum());
                        }
                    } else if (moblieInfo != null && moblieInfo.isConnected()) {
                        if (videoView != null && videoView.isPlaying()) {
                            videoView.changeBitRate(PolyvBitRate.liuChang.getNum());
                        }
                    } else {
                        Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    }
}
