/*
 * Runs the live-course screen. It loads a chapter and its scheduled videos, uses the server
 * request time to decide which video is live or comes next, and plays that video with a danmaku
 * overlay while a websocket chat room feeds a discussion list. loadCourseDetail fills videoOrder
 * with list indices sorted by start time and sends message 3 on messageHandler. That handler also
 * receives chat frames and delayed reconnect requests. playVideo gates playback on network type,
 * and the completion listener advances finishedCount to schedule the next video. Likes, shares,
 * booking and watch statistics are posted to the API, and share outcomes come back through the
 * Boolean event bus in onEvent.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.adapter.LiveCourseCenterListAdapter;
import com.valrira.student.adapter.RecycleLiveDiscussAdapter;
import com.valrira.student.adapter.CourseIntroPagerAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.DanmakuFragment;
import com.valrira.student.service.SmallVideoService;
import com.valrira.student.util.MediaController;
import com.valrira.student.util.ShareUtil;
import com.valrira.student.util.TabLayoutUtils;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.ServiceUtil;
import com.valrira.student.view.IconTextView;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnInfoListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreloadPlayListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.google.gson.Gson;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.LiveCourseCenterBean;
import com.icy.libhttp.model.LiveDiscussBean;
import com.icy.libhttp.token.TokenStore;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import display.DisplayUtils;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.SpUtils;

import retrofit2.Call;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The class also acts as the media controller's bit-rate and share listener and as an event-bus
 * subscriber for Boolean events. initView registers that subscription and onDestroy removes it.
 * ButterKnife.bind in onCreate fills the annotated view fields below.
 */
public class LiveCourseCenterActivity extends BaseActivity implements MediaController.OnBitRateChangeListener, MediaController.OnShareListener, event.EventListener<Boolean> {
    @BindView(R.id.vv_video)
    PolyvVideoView ivvVideo;
    @BindView(R.id.image_logo)
    ImageView imageLogo;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.layout_progress)
    LinearLayout layoutProgress;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.iv_unlock_back)
    ImageView ivUnlockBack;
    @BindView(R.id.iv_unlock)
    ImageView ivUnlock;
    @BindView(R.id.unlock_container)
    FrameLayout unlockContainer;
    @BindView(R.id.rl_next_video)
    RelativeLayout rlNextVideo;
    @BindView(R.id.iv_video_liked)
    ImageView ivVideoLiked;
    @BindView(R.id.layout_video)
    RelativeLayout layoutVideo;
    @BindView(R.id.rootView)
    LinearLayout rootView;
    @BindView(R.id.tl_tab)
    TabLayout tlTab;
    @BindView(R.id.vpContainer)
    ViewPager vpContainer;
    @BindView(R.id.et_discuss)
    EditText etDiscuss;
    @BindView(R.id.rl_share_container)
    RelativeLayout shareContainer;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.tv_share_num)
    TextView tvShareNum;
    @BindView(R.id.itv_share_icon)
    IconTextView itvShareIcon;
    @BindView(R.id.itv_like_icon)
    IconTextView itvLikeIcon;
    @BindView(R.id.tv_video_name)
    TextView tvVideoName;
    @BindView(R.id.tv_live_time)
    TextView tvLiveTime;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.layout_change)
    LinearLayout layoutChange;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_value)
    TextView tvValue;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.like_container)
    RelativeLayout likeContainer;
    @BindView(R.id.tv_like_add)
    TextView tvLikeAdd;
    @BindView(R.id.fl_like_container)
    FrameLayout flLikeContainer;
    @BindView(R.id.media_controller)
    MediaController mediaController;

    /**
     * These four views live in pages inflated for the ViewPager in initView, not in the activity
     * layout, so they are looked up by hand rather than bound.
     */
    private TextView tvTitle;
    private TextView tvCourseIntro;
    private ListView lvCourse;
    private RecyclerView rvDiscuss;

    /**
     * Holds the three pager pages in tab order: introduction, video list, discussion.
     * onPageSelected depends on this order and treats position 2 as the discussion page.
     */
    private List<View> pageViews;
    private CourseIntroPagerAdapter pagerAdapter;

    private DanmakuFragment danmuFragment;

    /**
     * Measured once in initView from the default display. exitFullScreen restores the player to
     * screenWidth by videoHeight, so these hold the portrait sizes.
     */
    private int screenWidth;
    private int screenHeight;
    private int videoHeight;
    private boolean isFullScreen = false;    // 是否全屏
    /**
     * Set by each incoming chat message and cleared at once when autoScroll is true. If it is
     * still true when the keyboard closes, the layout listener scrolls to the newest message.
     */
    private boolean hasPendingScroll = false;  // 弹出键盘的情况下是否有未滚动的消息
    private boolean autoScroll = true;   // 是否自动滚动到最新消息

    private OrientationEventListener orientationListener;
    /**
     * The landscape side chosen by the orientation listener and used by enterFullScreen. Its
     * default of 0 equals ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so full screen uses normal
     * landscape if the sensor has not yet reported a landscape angle.
     */
    private int targetOrientation;
    private int currentOrientation;
    private NetworkChangeReceiver networkReceiver;

    /**
     * getRequestTime serves as "now" when deciding which video is live. It is compared with
     * live_time, and differences are multiplied by 1000 to get handler delays and seek positions
     * in milliseconds, so both values are in seconds.
     */
    private TokenStore tokenStore;
    private float aspectRatio;//视频宽高比
    /**
     * Replaced wholesale by the course response. Every index in videoOrder, currentIndex and the
     * arg1 of message 3 points into this list, so its order must not change after loading.
     */
    private List<LiveCourseCenterBean.VideoBean> videoList;
    private List<LiveDiscussBean> discussList;
    private RecycleLiveDiscussAdapter discussAdapter;
    private LiveCourseCenterListAdapter liveListAdapter;

    /**
     * Falls back to "-1" when the extra is missing. The booking calls pass it through
     * Integer.parseInt, so it must stay numeric.
     */
    private String courseId = "";//课程id
    private String videoIdParam = "";
    private boolean videoEnded = false;//视频是否已播放完毕
    private boolean isLiveNow = false;//当前是否正在直播
    /**
     * Holds -1 until known. initData sets it from the "vid" extra. The course response then
     * overwrites it with the live or next video (0 when that video's vid is empty), and each
     * completion overwrites it again. The chat init branch joins a room only when it is not -1.
     */
    private int videoId = -1;
    /**
     * Rebuilt by createChatClient on every reconnect. closeChat sets it to null, and onClose
     * schedules a reconnect only while it is non-null.
     */
    private WebSocketClient chatClient;
    private String clientId = "";//用户的客户端id
    /**
     * The 1-based page of discussion history. loadDiscuss replaces the list on page 1 and prepends
     * older messages on later pages. A failure or null data on a later page steps it back, so the
     * same page is requested again.
     */
    private int discussPage = 1;
    /**
     * Also acts as a gate. The top-of-list scroll listener clears it before requesting the next
     * page, and loadDiscuss sets it again on success or error, so that listener never starts a
     * second request while one is pending.
     */
    private boolean discussLoaded = false;//是否已获得讨论概述的数据
    private boolean isBooked = false;//是否已预约
    private int likeCount;//视频点赞数
    private int shareCount;//视频分享数
    /**
     * Holds indices into videoList only for videos with a non-empty live_time, sorted by that time
     * in ascending order. finishedCount indexes into it to find the next video.
     */
    private List<Integer> videoOrder;//按照直播时间的顺序排列
    private int liveId = -1;//用于直播统计的id
    /**
     * A 1-based position in videoList, read from the "disorder" extra. It is used only when
     * videoOrder is empty; for example "3" reads videoList.get(2).
     */
    private String disorderIndexText = "";//乱序的播放位置
    private AlertDialog shareDialog;
    private Bitmap shareBitmap;
    /**
     * Counts completions since the screen opened. After the increment in the completion listener,
     * it is the videoOrder position of the next video. When it equals videoOrder.size(), the
     * booking button reports that all videos are done.
     */
    private int finishedCount;//当前已经播放完成的直播视频的个数
    private int currentIndex;//当前直播状态的视频在列表中的位置
    /**
     * Player id of the current video. Message 3 takes it from getPl_id, and playVideo passes it to
     * setVid and to the danmaku fragment.
     */
    private String plId = "";
    /**
     * Becomes false only when the user cancels the mobile-data prompt. onResume then calls
     * playVideo again unless the video has ended.
     */
    private boolean mayPlay = true;
    private AlertDialog mobileDataDialog;
    /**
     * Wall-clock milliseconds at which a mobile-data prompt first blocked playback, or 0. Message
     * 3 resets it. onPrepared adds the time elapsed since then to seekPosition, so a live video
     * starts at the current live point.
     */
    private long pauseTime;
    private int volume;
    private LinearLayoutManager discussLayoutManager;
    /**
     * True while a bit-rate switch is in progress; set by onBitRateChanged and by the network
     * receiver. onPrepared then skips its seek and clears the flag, so the switch does not jump
     * playback back to seekPosition.
     */
    private boolean bitRateChanging = false;
    /**
     * In milliseconds. Message 3 sets it to 0 for a scheduled start, or to (requestTime -
     * live_time) × 1000 when joining a stream already live. For example, 1000 and 900 give 100000.
     */
    private long seekPosition;//视频播放未完成的情况下需要seek到的位置
    /**
     * A third of the screen height. A change in the root layout's bottom edge larger than this
     * counts as the keyboard opening or closing; on a 1920-pixel screen the threshold is 640.
     */
    private int keyboardThreshold;
    /**
     * onPrepared sets startSecond from seekPosition. While either value is -1, no watch report is
     * sent.
     */
    private int startSecond = -1;//video播放的起始时间，用于直播统计
    private int endSecond = -1;//video播放的结束时间，用于直播统计
    private boolean playbackCompleted = false;//视频回看是否已播放完成，用于直播统计

    @Override
    public int getLayoutId() {
        return R.layout.live_course_center_layout;
    }

    /**
     * Builds the views that need code: the orientation listener, the 16:9 player box, the danmaku
     * fragment, the media controller wiring, and the three pager pages with their adapters. It
     * also decodes the share image and subscribes to Boolean events. Nothing here touches the
     * network; that starts in initData.
     */
    @Override
    public void initView() {
        videoOrder = new ArrayList<>();
        // 保持屏幕常亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //为屏幕改变创建监听器
        orientationListener = new OrientationEventListener(mContext) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Only two sensor ranges pick a side: 46–134 degrees gives reverse landscape and
                // 226–314 gives landscape. Other angles, including -1 when the device lies flat,
                // leave targetOrientation unchanged. For example, 90 picks reverse landscape and
                // 180 changes nothing.
                if (orientation > 45 && orientation < 135) {
                    targetOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else if (orientation > 225 && orientation < 315) {
                    targetOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                // 只在横屏状态下跟随设备方向调整
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (currentOrientation != targetOrientation) {//如果横屏状态下，倒过来的情况
                        currentOrientation = targetOrientation;
                        setRequestedOrientation(targetOrientation);
                    }
                }
            }
        };

        orientationListener.enable();

        // 获取屏幕尺寸
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;

        // Fixes the portrait player at 16:9 across the full width. A 1080-pixel-wide screen gives
        // 1080 / 1.777… = 607.5, which rounds up to 608.
        aspectRatio = 16 / 9f;
        videoHeight = (int) Math.ceil(screenWidth / aspectRatio);
        layoutVideo.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, videoHeight));
        ivvVideo.setMediaBufferingIndicator(layoutProgress);

        // The fragment is added to the layout before being handed to the controller. playVideo
        // later gives it the same video id as the player.
        danmuFragment = new DanmakuFragment();
        initDanmu();//加载弹幕fragment
        mediaController.setDanmuFragment(danmuFragment);
        mediaController.setCanShowDanmu(true);
        mediaController.setOnShareListener(this);
        mediaController.setIsLive(true);
        mediaController.setOnBitRateChangeListener(this);

        ivvVideo.setMediaController(mediaController);
        ivvVideo.setOpenPreload(true, 2); // 开启预加载
        ivvVideo.setAutoContinue(true);
        ivvVideo.setNeedGestureDetector(true);

        // 初始化viewpager
        pageViews = new ArrayList<>();
        // Each page is inflated without a parent; the pager adapter attaches it later.
        View intro = LayoutInflater.from(mContext).inflate(R.layout.course_introduction_layout, null);
        tvTitle = (TextView) intro.findViewById(R.id.tv_title);
        tvCourseIntro = (TextView) intro.findViewById(R.id.tv_course_intro);
        pageViews.add(intro);

        View list = LayoutInflater.from(mContext).inflate(R.layout.live_course_center_list_layout, null);
        lvCourse = (ListView) list.findViewById(R.id.lv_course);
        videoList = new ArrayList<>();
        liveListAdapter = new LiveCourseCenterListAdapter(mContext, videoList);
        lvCourse.setAdapter(liveListAdapter);
        pageViews.add(list);

        View discuss = LayoutInflater.from(mContext).inflate(R.layout.live_discuss_layout, null);
        discussList = new ArrayList<>();
        discussAdapter = new RecycleLiveDiscussAdapter(mContext, discussList);
        rvDiscuss = (RecyclerView) discuss.findViewById(R.id.rv_discuss);
        discussLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvDiscuss.setLayoutManager(discussLayoutManager);
        rvDiscuss.setAdapter(discussAdapter);
        pageViews.add(discuss);

        // Tab titles come from a string array matched to pageViews by index, so the array and the
        // page order must stay in step.
        pagerAdapter = new CourseIntroPagerAdapter(pageViews, getResources().getStringArray(R.array.arrLiveCourse));
        vpContainer.setAdapter(pagerAdapter);
        tlTab.setupWithViewPager(vpContainer);

        TabLayoutUtils.setIndicator(mContext, tlTab);
        // Decoded once and reused by every share target in showShareDialog.
        shareBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.live_video_share_pic);

        event.EventBus.getInstance().register(this, Boolean.class);
    }

    /**
     * Starts the network work in order: registers the connectivity receiver, reads the course id,
     * video id and disorder position from the intent, opens the chat websocket, and requests
     * course detail. The chat and course requests run concurrently. joinLiveRoom runs from the
     * chat init message when a video id is known, and from the course response when a client id is
     * already known, so the join happens whichever arrives first.
     */
    @Override
    public void initData() {
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);

        tokenStore = TokenStore.getTokenStore();

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                courseId = extras.getString("cid");
                videoIdParam = extras.getString("vid");
                if (!TextUtils.isEmpty(videoIdParam)) {
                    // A non-numeric "vid" extra throws NumberFormatException here.
                    videoId = Integer.parseInt(videoIdParam);
                }
                disorderIndexText = extras.getString("disorder");
            }
        }
        if (TextUtils.isEmpty(courseId)) {
            courseId = "-1";
        }
        keyboardThreshold = DisplayUtils.getScreenHeight(mContext) / 3;
        createChatClient();
        connectChat();
        loadCourseDetail();
    }

    // 弹幕
    private void initDanmu() {
        // commit schedules the transaction rather than running it at once; the fragment is
        // attached to fl_danmu when the transaction executes.
        FragmentTransaction mFragTransaction = getSupportFragmentManager().beginTransaction();
        mFragTransaction.add(R.id.fl_danmu, danmuFragment, "danmuFragment");
        mFragTransaction.commit();
    }

    /**
     * Fetches the chapter and its videos, assigns each video a status, and picks which video
     * drives the screen: the one live now, otherwise the earliest by live time, otherwise the
     * finished-series state. The choice sets the like and share counters, videoId, liveId and the
     * overlay views. Message 3 is sent at once for a live video or delayed until the next start.
     * The method then joins the chat room when a client id exists and loads the first discussion
     * page.
     */
    private void loadCourseDetail() {
        mAPIService.getLiveCourseDetailData(courseId)
                .enqueue(new HttpCallback<BaseResponse<LiveCourseCenterBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<LiveCourseCenterBean>> call, BaseResponse<LiveCourseCenterBean> response) {
                        LiveCourseCenterBean bean = response.getData();
                        if (bean != null) {
                            LiveCourseCenterBean.ChapterBean chapter = bean.getChapter();
                            if (chapter != null) {
                                tvTitle.setText(chapter.getTitle() + " :");
                                tvCourseIntro.setText(chapter.getDescr());
                                // 是否已预约
                                if (chapter.getIsbook() == 1) {
                                    isBooked = true;
                                    tvOrder.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_cb));
                                    tvOrder.setText("已预约");
                                } else {
                                    isBooked = false;
                                }
                            }
                            videoList = bean.getVideo();
                            if (videoList != null) {
                                // Each video is classified by whether the request time falls in
                                // [live_time, live_time + timelen). Inside means live now; outside
                                // means status 1. An empty live_time means status 0, and that
                                // video is left out of videoOrder. For example, live_time 900 with
                                // timelen 300 is live for request times 900 through 1199.
                                for (int i = 0; i < videoList.size(); i++) {
                                    LiveCourseCenterBean.VideoBean video = videoList.get(i);
                                    if (TextUtils.isEmpty(video.getLive_time())) {
                                        video.setStatus(0);
                                    } else {
                                        long startTime = Long.parseLong(video.getLive_time());//开播时间
                                        long endTime = Long.parseLong(video.getTimelen()) + startTime;
                                        // If several videos cover the request time, the last one
                                        // in list order sets the counters and ids, because each
                                        // match overwrites them.
                                        if (tokenStore.getRequestTime() >= startTime && tokenStore.getRequestTime() < endTime) {//正在直播
                                            isLiveNow = true;
                                            if (TextUtils.isEmpty(video.getLike())) {
                                                tvLikeNum.setText("0");
                                                likeCount = 0;
                                            } else {
                                                tvLikeNum.setText(video.getLike());
                                                likeCount = Integer.parseInt(video.getLike());
                                            }
                                            if (TextUtils.isEmpty(video.getShare())) {
                                                tvShareNum.setText("0");
                                                shareCount = 0;
                                            } else {
                                                tvShareNum.setText(video.getShare());
                                                shareCount = Integer.parseInt(video.getShare());
                                            }
                                            if (video.getIsshare() == 0) {//未解锁
                                                unlockContainer.setVisibility(View.VISIBLE);
                                            }
                                            if (video.getIslike() == 1) {//已经点赞
                                                itvLikeIcon.setVisibility(View.GONE);
                                                ivVideoLiked.setVisibility(View.VISIBLE);
                                                likeContainer.setEnabled(false);
                                            }
                                            if (TextUtils.isEmpty(video.getVid())) {
                                                videoId = 0;
                                            } else {
                                                videoId = Integer.parseInt(video.getVid());//视频id
                                            }
                                            liveId = video.getLid();
                                            videoOrder.add(i);
                                        } else {//不在直播中
                                            video.setStatus(1);
                                            videoOrder.add(i);
                                        }
                                    }
                                }

                                // Sorts the indices by live_time in ascending order. Returning the
                                // sign of the long difference avoids narrowing it to int. Every
                                // queued index has a non-empty live_time, so parseLong never sees
                                // an empty string here.
                                Collections.sort(videoOrder, new Comparator() {
                                    @Override
                                    public int compare(Object lhs, Object rhs) {
                                        return compareLiveTime((Integer) lhs, (Integer) rhs);
                                    }

                                    public int compareLiveTime(Integer lhs, Integer rhs) {
                                        long lhsLiveTime = Long.parseLong(videoList.get(lhs)
                                                .getLive_time());
                                        long rhsLiveTime = Long.parseLong(videoList.get(rhs)
                                                .getLive_time());
                                        if (lhsLiveTime - rhsLiveTime == 0) {
                                            return 0;
                                        } else if (lhsLiveTime - rhsLiveTime > 0) {
                                            return 1;
                                        } else {
                                            return -1;
                                        }
                                    }
                                });

                                // With nothing live, the first sorted entry is shown as the next
                                // video and message 3 is delayed until its start. Request time
                                // 1000 and live time 1600 give 600 × 1000 = 600000 ms. A start
                                // already in the past gives a negative delay, which Handler treats
                                // as zero.
                                if (!isLiveNow) {//不是直播中
                                    if (videoOrder.size() != 0) {
                                        LiveCourseCenterBean.VideoBean nextVideo = videoList.get(videoOrder.get(0));
                                        long nextLiveTime = Long.parseLong(nextVideo.getLive_time());
                                        if (TextUtils.isEmpty(nextVideo.getLike())) {
                                            tvLikeNum.setText("0");
                                            likeCount = 0;
                                        } else {
                                            tvLikeNum.setText(nextVideo.getLike());
                                            likeCount = Integer.parseInt(nextVideo.getLike());
                                        }
                                        if (TextUtils.isEmpty(nextVideo.getShare())) {
                                            tvShareNum.setText("0");
                                            shareCount = 0;
                                        } else {
                                            tvShareNum.setText(nextVideo.getShare());
                                            shareCount = Integer.parseInt(nextVideo.getShare());
                                        }
                                        if (TextUtils.isEmpty(nextVideo.getVid())) {//视频id
                                            videoId = 0;
                                        } else {
                                            videoId = Integer.parseInt(nextVideo.getVid());
                                        }
                                        liveId = nextVideo.getLid();
                                        Message msg = Message.obtain();
                                        msg.what = 3;
                                        msg.arg1 = videoOrder.get(0);
                                        messageHandler.sendMessageDelayed(msg, (nextLiveTime - tokenStore.getRequestTime()) * 1000);
                                        tvVideoName.setText(nextVideo.getTitle());
                                        tvLiveTime.setText(DateUtils.formatTimestamp(nextLiveTime, "MM-dd HH:mm"));
                                        // A video whose isshare is 0 keeps the unlock overlay
                                        // visible and hides its name and time. onEvent shows them
                                        // again after a successful share.
                                        if (nextVideo.getIsshare() == 0) {//如果视频未解锁
                                            unlockContainer.setVisibility(View.VISIBLE);
                                            tvLiveTime.setVisibility(View.GONE);
                                            tvVideoName.setVisibility(View.GONE);
                                        }
                                        rlNextVideo.setVisibility(View.VISIBLE);
                                        if (nextVideo.getIslike() == 1) {//已经点赞
                                            itvLikeIcon.setVisibility(View.GONE);
                                            ivVideoLiked.setVisibility(View.VISIBLE);
                                            likeContainer.setEnabled(false);
                                        }
                                    } else {
                                        // No video has a live time, so the series is shown as
                                        // finished. When the disorder extra is present, the like
                                        // and share counts come from that 1-based list position.
                                        if (!TextUtils.isEmpty(disorderIndexText)) {
                                            LiveCourseCenterBean.VideoBean lastVideo = videoList.get(Integer.parseInt(disorderIndexText) - 1);
                                            if (lastVideo.getIslike() == 1) {//已经点赞
                                                itvLikeIcon.setVisibility(View.GONE);
                                                ivVideoLiked.setVisibility(View.VISIBLE);
                                                likeContainer.setEnabled(false);
                                            }
                                            if (TextUtils.isEmpty(lastVideo.getLike())) {
                                                tvLikeNum.setText("0");
                                                likeCount = 0;
                                            } else {
                                                tvLikeNum.setText(lastVideo.getLike());
                                                likeCount = Integer.parseInt(lastVideo.getLike());
                                            }
                                            if (TextUtils.isEmpty(lastVideo.getShare())) {
                                                tvShareNum.setText("0");
                                                shareCount = 0;
                                            } else {
                                                tvShareNum.setText(lastVideo.getShare());
                                                shareCount = Integer.parseInt(lastVideo.getShare());
                                            }
                                        }
                                        tvVideoName.setText("该课程系列视频已直播完成");
                                        tvLiveTime.setVisibility(View.GONE);
                                        rlNextVideo.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // A live video was found, so message 3 goes out at once. The
                                    // handler still sees isLiveNow as true and seeks into the
                                    // stream instead of starting at zero.
                                    Message msg = Message.obtain();
                                    msg.what = 3;
                                    msg.arg1 = videoOrder.get(0);
                                    messageHandler.sendMessage(msg);
                                }
                                //聊天室先于课程连上时，此时才知道要进的直播间
                                if (!TextUtils.isEmpty(clientId)) {
                                    joinLiveRoom();
                                }
                                // Loads page discussPage for the videoId chosen above.
                                loadDiscuss();
                            }
                            // Passes the list, with the statuses assigned above, to the list page
                            // adapter.
                            liveListAdapter.setVideos(videoList);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        Toast.makeText(LiveCourseCenterActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //进入直播课间，创建连接
    private void joinLiveRoom() {
        mAPIService.joinLiveRoom(videoId, clientId).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(LiveCourseCenterActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests page discussPage of the current video's discussion, 50 messages per page. The
     * server list is reversed so the oldest message comes first, matching the chat handler, which
     * appends new messages at the bottom. Page 1 replaces the list and jumps to the newest
     * message; later pages are older history prepended above.
     */
    private void loadDiscuss() {
        mAPIService.getLiveDiscussListData(videoId, discussPage, 50).enqueue(new HttpCallback<BaseResponse<List<LiveDiscussBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<LiveDiscussBean>>> call, BaseResponse<List<LiveDiscussBean>> response) {
                List<LiveDiscussBean> data = response.getData();
                if (data != null) {
                    Collections.reverse(data);
                    if (discussPage == 1) {
                        discussList = data;
                        discussAdapter.setData(discussList);
                        rvDiscuss.scrollToPosition(discussAdapter.getData().size() - 1);
                    } else {
                        discussList.addAll(0, data);
                        // Keeps the same message in view after prepending. With 50 new items and
                        // message 0 at the top, the list scrolls to position 50, where that
                        // message now sits.
                        int pos = discussLayoutManager.findFirstVisibleItemPosition();
                        discussAdapter.addItemsToTop(data);
                        rvDiscuss.scrollToPosition(data.size() + pos);
                    }
                } else {
                    // Null data on a later page rolls the page number back, so the next pull to
                    // the top requests the same page again.
                    if (discussPage != 1) {
                        discussPage--;
                    }
                }
                discussLoaded = true;
            }

            @Override
            public void onError(int code, String message) {
                // The gate reopens on error as well; otherwise one failed request would stop all
                // further paging.
                discussLoaded = true;
                if (discussPage != 1) {
                    discussPage--;
                }
                Toast.makeText(LiveCourseCenterActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Wires every user and player callback: keyboard-driven chat scrolling, tab switches,
     * discussion paging, chat sending, booking, likes, sharing, the player lifecycle (prepared,
     * preload, buffering, completion), brightness and volume gestures, and the full-screen and
     * back buttons.
     */
    @Override
    public void initListener() {
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A drop in the root's bottom edge larger than keyboardThreshold means the
                // keyboard opened; for example, 1800 to 1000 is an 800-pixel drop, above a 640
                // threshold. Auto-scroll stops while typing and the list is pinned to its last
                // message. With exactly one message, the list scrolls by the first child's bottom
                // edge (0 when no child is laid out) instead of by position.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyboardThreshold) {//弹出键盘
                    autoScroll = false;
                    if (discussAdapter.getData().size() == 1) {
                        int offset = 0;
                        if (rvDiscuss.getChildAt(0) != null) {
                            offset = rvDiscuss.getChildAt(0).getBottom();
                        }
                        rvDiscuss.scrollBy(0, offset);
                    } else {
                        rvDiscuss.scrollToPosition(discussAdapter.getData().size() - 1);
                    }
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyboardThreshold) {//收起键盘
                    autoScroll = true;
                    etDiscuss.clearFocus();
                    if (hasPendingScroll) {
                        hasPendingScroll = false;
                        rvDiscuss.scrollToPosition(discussAdapter.getData().size() - 1);
                    }
                }
            }
        });

        vpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 2 is the discussion page, where the chat input replaces the booking
                // button.
                if (position == 2) {
                    tvOrder.setVisibility(View.GONE);
                    etDiscuss.setVisibility(View.VISIBLE);
                } else {
                    tvOrder.setVisibility(View.VISIBLE);
                    etDiscuss.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        rvDiscuss.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops at the very top, the next older page is requested.
                // discussLoaded blocks a second request while one is pending.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!recyclerView.canScrollVertically(-1)) {
                        if (discussLoaded) {
                            discussLoaded = false;
                            discussPage++;
                            loadDiscuss();
                        }
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        etDiscuss.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the soft keyboard. The keyboard-close branch of the layout
                // listener also reaches this by clearing focus.
                if (!hasFocus) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                }
            }
        });

        etDiscuss.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send posts the trimmed text over HTTP; the websocket is only checked for being
                // open. Sending is refused only when the client exists and is closed; a null
                // client goes ahead. The input is disabled until the request returns and is
                // cleared only on success. Returning false leaves the editor action to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String msg = etDiscuss.getText().toString().trim();
                    if (!TextUtils.isEmpty(msg)) {
                        if (chatClient != null && chatClient.isClosed()) {
                            Toast.makeText(LiveCourseCenterActivity.this, "聊天室已断开，正在重连...", Toast.LENGTH_SHORT).show();
                        } else {
                            etDiscuss.setEnabled(false);
                            mAPIService.postChatMessage(videoId, msg).enqueue(new HttpCallback<BaseResponse>() {
                                @Override
                                public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                                    etDiscuss.setText("");
                                    etDiscuss.setEnabled(true);
                                    Log.e("LiveCourseCenterActivity", "消息发送成功");
                                }

                                @Override
                                public void onError(int code, String message) {
                                    etDiscuss.setEnabled(true);
                                    Toast.makeText(LiveCourseCenterActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
                return false;
            }
        });

        etDiscuss.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once every queued video has completed, the button only reports the series as
                // finished; with an empty videoOrder this holds from the start. Otherwise it
                // toggles booking, and isBooked changes only after the server confirms.
                if (finishedCount == videoOrder.size()) {
                    Toast.makeText(LiveCourseCenterActivity.this, "该课程系列视频已直播完成", Toast.LENGTH_SHORT).show();
                } else if (isBooked) {//已预约点击后的操作
                    mAPIService.cancelBookLiveCourse(Integer.parseInt(courseId))
                            .enqueue(new HttpCallback<BaseResponse>() {
                                @Override
                                public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                                    tvOrder.setBackgroundColor(ContextCompat.getColor(mContext, R.color.theme_blue));
                                    tvOrder.setText(getString(R.string.order_tips));
                                    Toast.makeText(LiveCourseCenterActivity.this, "取消预约成功！", Toast.LENGTH_SHORT).show();
                                    isBooked = false;
                                }

                                @Override
                                public void onError(int code, String message) {
                                    Toast.makeText(LiveCourseCenterActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            });
                } else {//未预约点击
                    mAPIService.bookLiveCourse(Integer.parseInt(courseId))
                            .enqueue(new HttpCallback<BaseResponse>() {
                                @Override
                                public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                                    tvOrder.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_cb));
                                    tvOrder.setText("已预约");
                                    Toast.makeText(LiveCourseCenterActivity.this, "预约成功！", Toast.LENGTH_SHORT).show();
                                    isBooked = true;
                                }

                                @Override
                                public void onError(int code, String message) {
                                    Toast.makeText(LiveCourseCenterActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }
        });

        // A successful like disables the button and shows likeCount + 1 with a one-second
        // rise-and-fade of the tvLikeAdd label. likeCount keeps the loaded value until the next
        // video replaces it.
        likeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAPIService.likeLiveVideo(videoId)
                        .enqueue(new HttpCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                                likeContainer.setEnabled(false);
                                tvLikeNum.setText(String.valueOf(likeCount + 1));
                                itvLikeIcon.setVisibility(View.GONE);
                                ivVideoLiked.setVisibility(View.VISIBLE);
                                AnimationSet animSet = new AnimationSet(true);
                                animSet.addAnimation(new TranslateAnimation(0, 0, 0, -50));
                                animSet.addAnimation(new AlphaAnimation(1, 0));
                                animSet.setDuration(1000);
                                animSet.setInterpolator(new AccelerateDecelerateInterpolator());
                                animSet.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        tvLikeAdd.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                                tvLikeAdd.setVisibility(View.VISIBLE);
                                tvLikeAdd.startAnimation(animSet);
                            }

                            @Override
                            public void onError(int code, String message) {
                                Toast.makeText(LiveCourseCenterActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

        shareContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        // The back arrow on the unlock overlay closes the whole screen, not just the overlay.
        ivUnlockBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        // Any tap on the video toggles the controller; the play-area and double-tap flags are
        // ignored.
        ivvVideo.setOnGestureClickListener(new IPolyvOnGestureClickListener() {
            @Override
            public void callback(boolean inPlayArea, boolean isDoubleClick) {
                mediaController.toggleControls(false);
            }
        });

        ((PolyvVideoViewListenerEvent) ivvVideo).setOnPreparedListener(new IPolyvOnPreparedListener2() {
            @Override
            public void onPrepared() {
                mediaController.updateVideoInfo();
                if (ServiceUtil.isServiceRunning(mContext, "com.valrira.student.service.SmallVideoService")) {
                    Intent intent = new Intent(mContext, SmallVideoService.class);
                    stopService(intent);
                }
                playbackCompleted = false;
                videoEnded = false;
                if (!bitRateChanging) {
                    if (pauseTime != 0) {
                        seekPosition += (System.currentTimeMillis() - pauseTime);
                    }
                    ivvVideo.seekTo(seekPosition);
                    startSecond = (int) (seekPosition / 1000);
                } else {
                    bitRateChanging = false;
                }
            }
        });

        // 预加载播放
        ivvVideo.setOnPreloadPlayListener(new IPolyvOnPreloadPlayListener() {
            @Override
            public void onPlay() {
                // The danmaku layer is prepared when preloaded playback begins.
                danmuFragment.prepareDanmaku();
            }
        });

        ((PolyvVideoViewListenerEvent) ivvVideo).setOnInfoListener(new IPolyvOnInfoListener2() {
            @Override
            public boolean onInfo(int what, int extra) {
                // Buffering start and end are forwarded to the danmaku fragment. Returning true
                // marks the info as handled.
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        danmuFragment.setDanmakuActive(false);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        danmuFragment.setDanmakuSuspended(false);
                        break;
                }
                return true;
            }
        });

        ivvVideo.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mediaPlayer) {
                danmuFragment.enableDanmaku();
                // getDuration is in milliseconds, so endSecond is the whole length in seconds.
                // Together with startSecond it gives the watched span.
                endSecond = ivvVideo.getDuration() / 1000;
                if (startSecond != -1 && endSecond != -1) {
                    playbackCompleted = true;
                    reportWatchRecord();
                }
                if (isFullScreen) {
                    exitFullScreen();
                }
                videoEnded = true;
                mediaController.setZoomHidden(true);
                if (unlockContainer.getVisibility() == View.VISIBLE) {
                    unlockContainer.setVisibility(View.GONE);
                }

                finishedCount++;
                if (finishedCount < videoOrder.size()) {
                    LiveCourseCenterBean.VideoBean nextVideo = videoList.get(videoOrder.get(finishedCount));//下一个视频
                    long startTime = Long.parseLong(nextVideo.getLive_time());
                    LiveCourseCenterBean.VideoBean currentVideo = videoList.get(videoOrder.get(finishedCount - 1));//当前刚刚播放完的视频
                    long currentEndTime = Long.parseLong(currentVideo.getLive_time()) + Long.parseLong(currentVideo.getTimelen());
                    if (TextUtils.isEmpty(nextVideo.getLike())) {
                        tvLikeNum.setText("0");
                        likeCount = 0;
                    } else {
                        tvLikeNum.setText(nextVideo.getLike());
                        likeCount = Integer.parseInt(nextVideo.getLike());
                    }
                    if (TextUtils.isEmpty(nextVideo.getShare())) {
                        tvShareNum.setText("0");
                        shareCount = 0;
                    } else {
                        tvShareNum.setText(nextVideo.getShare());
                        shareCount = Integer.parseInt(nextVideo.getShare());
                    }
                    if (TextUtils.isEmpty(nextVideo.getVid())) {
                        videoId = 0;
                    } else {
                        videoId = Integer.parseInt(nextVideo.getVid());//视频id
                    }
                    liveId = nextVideo.getLid();
                    tvVideoName.setText(nextVideo.getTitle());
                    tvLiveTime.setText(DateUtils.formatTimestamp(Long.parseLong(nextVideo.getLive_time()), "MM-dd HH:mm"));
                    if (nextVideo.getIsshare() == 0) {//如果视频未解锁
                        unlockContainer.setVisibility(View.VISIBLE);
                        tvLiveTime.setVisibility(View.GONE);
                        tvVideoName.setVisibility(View.GONE);
                    }
                    rlNextVideo.setVisibility(View.VISIBLE);
                    if (nextVideo.getIslike() == 1) {//已经点赞
                        itvLikeIcon.setVisibility(View.GONE);
                        ivVideoLiked.setVisibility(View.VISIBLE);
                        likeContainer.setEnabled(false);
                    } else {
                        itvLikeIcon.setVisibility(View.VISIBLE);
                        ivVideoLiked.setVisibility(View.GONE);
                        likeContainer.setEnabled(true);
                    }
                    discussPage = 1;//切换下一个直播时重置为1
                    loadDiscuss();
                    Message msg = Message.obtain();
                    msg.what = 3;
                    msg.arg1 = videoOrder.get(finishedCount);
                    // The delay is measured from the finished video's scheduled end to the next
                    // start. A video at 900 lasting 300, followed by one at 1500, gives (1500 -
                    // 1200) × 1000 = 300000 ms.
                    messageHandler.sendMessageDelayed(msg, (startTime * 1000 - currentEndTime * 1000));
                } else {
                    tvVideoName.setText("该课程系列视频已直播完成");
                    tvLiveTime.setVisibility(View.GONE);
                    rlNextVideo.setVisibility(View.VISIBLE);
                }
                LiveCourseCenterBean.VideoBean video = videoList.get(currentIndex);
                video.setStatus(0);
                liveListAdapter.setVideos(videoList);
            }
        });

        // Left-side swipes step brightness by 5; the right-side handlers below step volume by 10.
        // Both are clamped to 0–100, so volume 95 plus 10 shows 100%. The value panel appears only
        // for gestures in the play area and is hidden again on a double-tap.
        ivvVideo.setOnGestureLeftUpListener(new IPolyvOnGestureLeftUpListener() {
            @Override
            public void callback(boolean inPlayArea, boolean isDoubleClick) {
                if (inPlayArea) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                int mBright = ivvVideo.getBrightness(LiveCourseCenterActivity.this) + 5;
                mBright = mBright > 100 ? 100 : mBright;
                tvType.setText("亮度");
                tvValue.setText(mBright + "%");
                ivvVideo.setBrightness(LiveCourseCenterActivity.this, mBright);
                if (isDoubleClick) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });

        ivvVideo.setOnGestureLeftDownListener(new IPolyvOnGestureLeftDownListener() {
            @Override
            public void callback(boolean inPlayArea, boolean isDoubleClick) {
                if (inPlayArea) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                int mBright = ivvVideo.getBrightness(LiveCourseCenterActivity.this) - 5;
                mBright = mBright < 0 ? 0 : mBright;
                tvType.setText("亮度");
                tvValue.setText(mBright + "%");
                ivvVideo.setBrightness(LiveCourseCenterActivity.this, mBright);
                if (isDoubleClick) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });

        ivvVideo.setOnGestureRightUpListener(new IPolyvOnGestureRightUpListener() {
            @Override
            public void callback(boolean inPlayArea, boolean isDoubleClick) {
                if (inPlayArea) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                volume = ivvVideo.getVolume() + 10;
                volume = volume > 100 ? 100 : volume;
                tvType.setText("音量");
                tvValue.setText(volume + "%");
                ivvVideo.setVolume(volume);
                if (isDoubleClick) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });

        ivvVideo.setOnGestureRightDownListener(new IPolyvOnGestureRightDownListener() {
            @Override
            public void callback(boolean inPlayArea, boolean isDoubleClick) {
                if (inPlayArea) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                volume = ivvVideo.getVolume() - 10;
                volume = volume < 0 ? 0 : volume;
                tvType.setText("音量");
                tvValue.setText(volume + "%");
                ivvVideo.setVolume(volume);
                if (isDoubleClick) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });

        // The controller's back button takes the same path as the system back key, so full screen
        // is left first.
        mediaController.setonbackclickListener(new MediaController.OnBackClickListener() {
            @Override
            public void onBack() {
                onBackPressed();
            }
        });


        // The controller's board callbacks drive full screen: onPlay enters it and onPause leaves
        // it, without checking isFullScreen.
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

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds a new share dialog on every call and stores it in shareDialog so onEvent can dismiss
     * it. Portrait mode uses a full-width sheet at the bottom; full screen uses a panel at the
     * right with no background dim. In both cases the content view is set after show(), replacing
     * the dialog's own layout. The loading dialog shown for most targets is hidden in onEvent.
     */
    private void showShareDialog() {
        // 分享框
        Window window;
        if (!isFullScreen) {
            shareDialog = new AlertDialog.Builder(mContext, R.style.dialog_common).create();
            window = shareDialog.getWindow();
            shareDialog.show();
            window.setContentView(R.layout.live_video_share_dialog);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DisplayUtils.getScreenWidth(mContext);
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
        } else {
            shareDialog = new AlertDialog.Builder(mContext, R.style.base_dialog).create();
            window = shareDialog.getWindow();
            shareDialog.show();
            window.setContentView(R.layout.fullvideo_alertdialog_share);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = DisplayUtils.getScreenWidth(mContext);
            lp.dimAmount = 0.0f; //去背景遮盖
            window.setAttributes(lp);
            window.setGravity(Gravity.RIGHT);
        }

        // These target views are used without a null check, so both layouts must define them; only
        // the cancel view is checked.
        LinearLayout layoutWechat = (LinearLayout) window.findViewById(R.id.layout_wechat);
        LinearLayout layoutMoment = (LinearLayout) window.findViewById(R.id.layout_moment);
        LinearLayout layoutQQ = (LinearLayout) window.findViewById(R.id.layout_qq);
        LinearLayout layoutQonze = (LinearLayout) window.findViewById(R.id.layout_qonze);
        LinearLayout layoutWeibo = (LinearLayout) window.findViewById(R.id.layout_weibo);
        FrameLayout flCancel = (FrameLayout) window.findViewById(R.id.fl_cancel_dialog);

        layoutWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog("正在加载...");
                // layoutWechat and layoutMoment differ only in the 1 or 0 argument, as do layoutQQ
                // and layoutQonze.
                ShareUtil.shareToWechat(LiveCourseCenterActivity.this, null, null, 0, shareBitmap, null, 1, 5);
                shareDialog.dismiss();
            }
        });
        layoutMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog("正在加载...");
                ShareUtil.shareToWechat(LiveCourseCenterActivity.this, null, null, 0, shareBitmap, null, 0, 5);
                shareDialog.dismiss();
            }
        });
        layoutQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareToQQ(LiveCourseCenterActivity.this, null, null, 0, shareBitmap, null, 1, 5);
                shareDialog.dismiss();
            }
        });
        layoutQonze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog("正在加载...");
                ShareUtil.shareToQQ(LiveCourseCenterActivity.this, null, null, 0, shareBitmap, null, 0, 5);
                shareDialog.dismiss();
            }
        });
        layoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog("正在加载...");
                ShareUtil.shareToWeibo(LiveCourseCenterActivity.this, null, null, 0, shareBitmap, null, 5);
                shareDialog.dismiss();
            }
        });
        if (flCancel != null) {
            flCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog.dismiss();
                }
            });
        }
    }

    /**
     * Every configuration change, including the rotations requested for full screen, calls
     * mediaController.exit().
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mediaController.exit();
    }

    /**
     * In full screen, back leaves full screen instead of closing the activity.
     */
    @Override
    public void onBackPressed() {
        if (isFullScreen) {
            exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Requests the landscape side last chosen by the sensor and records it in currentOrientation,
     * so the sensor listener does not request it again. It then hides the lower panel and
     * stretches the player to fill its parent. isFullScreen is flipped, not set, so it stays
     * correct only while enter and exit calls alternate; the back and completion paths check it
     * first.
     */
    public void enterFullScreen() {
        currentOrientation = targetOrientation;
        setRequestedOrientation(targetOrientation);

        isFullScreen = !isFullScreen;
        llContainer.setVisibility(View.GONE);

        mediaController.setLandTitle("");
        layoutVideo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Forces portrait, shows the lower panel, and restores the portrait player size computed in
     * initView. Once the configuration is portrait, the orientation listener stops following the
     * sensor.
     */
    public void exitFullScreen() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        isFullScreen = !isFullScreen;
        llContainer.setVisibility(View.VISIBLE);

        mediaController.setPortraitTitle("");
        layoutVideo.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, videoHeight));
    }

    /**
     * Created with the activity on the main thread, this handler serialises three kinds of work.
     * what 1 carries a chat frame from the websocket thread, what 3 switches playback to the video
     * at list index arg1, and what 0 rebuilds and reconnects the chat client. onDestroy removes
     * all pending messages, including delayed switches and reconnects.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                String message = (String) msg.obj;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(message);
                    String type = jsonObject.getString("type");
                    // The init frame carries the client id. The id is registered with the server
                    // and, if a video id is known, used to join that video's room.
                    if (type.equals("init")) {//获取用户端识别id用于绑定
                        clientId = jsonObject.getString("client_id");
                        mAPIService.postClientInfo(clientId).enqueue(new HttpCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                                Log.e("LiveCourseCenterActivity", "client_id绑定成功");
                            }

                            @Override
                            public void onError(int code, String message) {
                                Toast.makeText(LiveCourseCenterActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        });
                        //直播界面连接客户端
                        if (videoId != -1) {
                            joinLiveRoom();
                        }
                    } else if (type.equals("msg")) {
                        // The data object of a msg frame is parsed into a LiveDiscussBean and
                        // appended at the bottom. The list scrolls only when autoScroll is on;
                        // otherwise hasPendingScroll stays set until the keyboard closes.
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        LiveDiscussBean discuss = gson.fromJson(jsonData.toString(), LiveDiscussBean.class);
                        discussList.add(discuss);
                        discussAdapter.addItem(discuss);
                        discussLayoutManager.findFirstVisibleItemPosition();
                        discussLayoutManager.findLastVisibleItemPosition();
                        hasPendingScroll = true;
                        if (autoScroll) {
                            hasPendingScroll = false;
                            rvDiscuss.scrollToPosition(discussAdapter.getData().size() - 1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 3) {//切换到正在直播中的视频状态
                // Marks the video live with status 2 and picks the start point: 0 for a scheduled
                // start, or the offset into a stream the course response found live. isLiveNow is
                // cleared, so later switches start from zero.
                currentIndex = msg.arg1;
                LiveCourseCenterBean.VideoBean video = videoList.get(currentIndex);
                video.setStatus(2);
                if (!isLiveNow) {//非直播中，从头播放
                    seekPosition = 0;
                } else {//跳转到直播界面时，进度跳转到当前请求时间-起始时间的秒数
                    isLiveNow = false;
                    seekPosition = (tokenStore.getRequestTime() - Long.parseLong(video.getLive_time())) * 1000;
                }
                pauseTime = 0;
                liveListAdapter.setVideos(videoList);
                // Zoom is shown again because the completion listener hides it.
                plId = video.getPl_id();
                playVideo();
                mediaController.setZoomHidden(false);
            } else if (msg.what == 0) {//聊天室断开后重连
                createChatClient();
                connectChat();
            }
            return false;
        }
    });

    /**
     * Builds a websocket client, without connecting it, for the chat_url stored in the "Setting"
     * preferences, falling back to a built-in default. Its callbacks only forward events: each
     * text frame becomes message 1, and each close schedules message 0 three seconds later while
     * chatClient is non-null, so a dropped connection is retried. A malformed URI leaves
     * chatClient unchanged, which is null on the first call.
     */
    private void createChatClient() {
        try {
            chatClient = new WebSocketClient(new URI(getSharedPreferences("Setting", MODE_PRIVATE).getString("chat_url", "ws://chat.example:58282"))) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                }

                @Override
                public void onMessage(String message) {
                    Log.i("LiveCourseCenterActivity", message);
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = message;
                    messageHandler.sendMessage(msg);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    if (chatClient != null) {
                        Message msg = Message.obtain();
                        msg.what = 0;
                        messageHandler.sendMessageDelayed(msg, 3000);
                    }
                }

                @Override
                public void onError(Exception ex) {
                    Log.e("LiveCourseCenterActivity", ex.toString());
                }
            };
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * connect() starts the client's own thread and returns at once; frames arrive later through
     * onMessage.
     */
    private void connectChat() {
        if (chatClient != null) {
            chatClient.connect();
        }
    }

    /**
     * The field is cleared in finally even if close throws, so a later onClose no longer schedules
     * a reconnect.
     */
    private void closeChat() {
        try {
            chatClient.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            chatClient = null;
        }
    }

    /**
     * Reopens sound closed in onPause. Playback is retried here if the user earlier cancelled the
     * mobile-data prompt and the video has not ended.
     */
    @Override
    public void onResume() {
        if (ivvVideo != null && !ivvVideo.isOpenSound()) {
            ivvVideo.openSound();
        }
        if (!mayPlay && !videoEnded) {//未允许流量播放且视频未播放完时重新尝试播放
            playVideo();
        }

        MobclickAgent.onPageStart("直播视频播放页面");
        super.onResume();
    }

    /**
     * Leaving the screen closes the player's sound; onResume reopens it.
     */
    @Override
    public void onPause() {
        if (ivvVideo != null && ivvVideo.isOpenSound()) {
            ivvVideo.closeSound();
        }
        MobclickAgent.onPageEnd("直播视频播放页面");
        super.onPause();
    }

    /**
     * Unregisters the receiver and disables the sensor listener. If playback did not complete, it
     * sends a partial watch report. It then closes the chat, releases the player, removes the
     * event subscription, and clears pending handler messages so no delayed switch or reconnect
     * runs afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        orientationListener.disable();
        // getCurrentPosition is in milliseconds, so a player stopped at 95000 ms reports endSecond
        // 95.
        if (!playbackCompleted) {//防止直播回看时未播放完成按退出键
            endSecond = ivvVideo.getCurrentPosition() / 1000;
            if (startSecond != -1 && endSecond != -1) {
                reportWatchRecord();
            }
        }
        closeChat();
        ivvVideo.release(true);
        event.EventBus.getInstance().unregister(this);
        // 清除不自动锁屏的flag
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Receives the share outcome as a Boolean. It always hides the loading dialog and dismisses
     * any share dialog. On true, it removes the unlock overlay, increments and shows the share
     * count, and reports the share for liveId. A false value changes nothing else.
     */
    @Override
    public void onEvent(event.Event<Boolean> event) {
        hideLoadingDialog();
        boolean isShare = event.data;
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        if (isShare) {
            if (unlockContainer.getVisibility() == View.VISIBLE) {
                unlockContainer.setVisibility(View.GONE);
                tvLiveTime.setVisibility(View.VISIBLE);
                tvVideoName.setVisibility(View.VISIBLE);
            }
            shareCount++;
            tvShareNum.setText(String.valueOf(shareCount));
            mAPIService.shareLiveVideo(liveId).enqueue(new HttpCallback<BaseResponse>() {
                @Override
                public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                    Log.e("LiveCourseCenterActivity", "分享结果上传成功");
                }

                @Override
                public void onError(int code, String message) {
                    Toast.makeText(LiveCourseCenterActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Starts the current plId according to the network type from NetworkUtil. Type 1 plays at the
     * ziDong bit rate, and -1 only shows a toast. Any other type plays at the liuChang bit rate
     * when the CARD_NET_SWITCH preference is on. With that preference off, it shows a single
     * reused prompt: cancel sets mayPlay to false, and the other button opens SettingActivity with
     * request code 38.
     */
    private void playVideo() {
        int status = NetworkUtil.getNetworkType(mContext);
        boolean isUseCard = SpUtils.getBoolean(mContext, "CARD_NET_SWITCH");
        switch (status) {
            case 1:// wifi
                mayPlay = true;
                ivvVideo.setVid(plId, PolyvBitRate.ziDong.getNum());
                danmuFragment.setVideo(plId, ivvVideo);
                rlNextVideo.setVisibility(View.GONE);
                break;
            case -1:// 无网络
                Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
                break;
            default:
                if (isUseCard) {
                    mayPlay = true;
                    ivvVideo.setVid(plId, PolyvBitRate.liuChang.getNum());
                    danmuFragment.setVideo(plId, ivvVideo);
                    rlNextVideo.setVisibility(View.GONE);
                    Toast.makeText(mContext, "您正在使用流量观看", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the first blocked attempt sets pauseTime, so the wait is measured from
                    // the earliest prompt. onPrepared later adds that wait to seekPosition.
                    if (pauseTime == 0) {
                        pauseTime = System.currentTimeMillis();
                    }
                    if (mobileDataDialog == null) {
                        mobileDataDialog = new MyDailogBuilder(mContext)
                                .setTitle("提示")
                                .setMessage("当前无wifi，是否允许用流量播放")
                                .setNegativeButton("取消", new MyDailogBuilder.OnNegativeClickListener() {
                                    @Override
                                    public void onClick(AlertDialog dialog) {
                                        mayPlay = false;
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("前往设置", new MyDailogBuilder.OnPositiveClickListener() {
                                    @Override
                                    public void onClick(AlertDialog dialog) {
                                        Intent intent = new Intent(mContext, SettingActivity.class);
                                        startActivityForResult(intent, 38);
                                        dialog.dismiss();
                                    }
                                }).create();
                    }
                    if (!mobileDataDialog.isShowing()) {
                        mobileDataDialog.show();
                    }
                }
                break;
        }
    }

    /**
     * Marks a controller-driven bit-rate switch so the next onPrepared does not seek.
     */
    @Override
    public void onBitRateChanged() {
        bitRateChanging = true;
    }

    @Override
    public void onShare() {
        showShareDialog();
    }

    /**
     * Posts liveId with startSecond and endSecond in seconds, ignoring the outcome. It is called
     * on completion, and from onDestroy when playback did not complete.
     */
    private void reportWatchRecord() {
        mAPIService.postLiveVideoData(liveId, startSecond, endSecond).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /**
     * Every result goes to UMShareAPI first for share callbacks. Request 38 returns from the
     * settings screen, and playVideo then reads the mobile-data switch again unless the video has
     * ended.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 38) {//前往流量播放后的网络开关设置，用于判断是否使用流量
            if (!videoEnded) {
                playVideo();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * On each connectivity broadcast, a playing video switches to the ziDong bit rate on Wi-Fi or
     * the liuChang bit rate on mobile data. bitRateChanging is set first, so the resulting
     * onPrepared keeps the position. Lollipop and later read the active network; earlier versions
     * check Wi-Fi, then mobile. Nothing changes when no video is playing, and a toast reports a
     * missing connection.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null) {
                    if (info.isConnected()) {
                        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                            if (ivvVideo != null && ivvVideo.isPlaying()) {
                                bitRateChanging = true;
                                ivvVideo.changeBitRate(PolyvBitRate.ziDong.getNum());
                            }
                        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            if (ivvVideo != null && ivvVideo.isPlaying()) {
                                bitRateChanging = true;
                                ivvVideo.changeBitRate(PolyvBitRate.liuChang.getNum());
                            }
                        }
                    } else {
                        Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
                }
            } else {
                NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo data = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                if (wifi != null && wifi.isConnected()) {
                    if (ivvVideo != null && ivvVideo.isPlaying()) {
                        bitRateChanging = true;
                        ivvVideo.changeBitRate(PolyvBitRate.ziDong.getNum());
                    }
                } else if (data != null && data.isConnected()) {
                    if (ivvVideo != null && ivvVideo.isPlaying()) {
                        bitRateChanging = true;
                        ivvVideo.changeBitRate(PolyvBitRate.liuChang.getNum());
                    }
                } else {
                    Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
