/*
 * Runs a course video page: a Polyv player with danmaku and gesture controls on top, and a
 * three-page pager below for course details, the episode list and comments. loadVideoDetail fills
 * the shared videos list and sets isBought and currentIndex, which nearly every handler reads
 * afterwards. Playback starts through playVideo, which picks a bit rate by network type.
 * switchVideo reports the old session and moves currentIndex, and after completion
 * countdownRunnable advances to the next episode. Download callbacks post messages to handler,
 * which updates a notification and DownloadDatabase. initListener uses holders and views created
 * in initView, so initView must run first.
 */
package com.valrira.student.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.adapter.BitRateAdapter;
import com.valrira.student.adapter.DetailPagerAdapter;
import com.valrira.student.adapter.RecycleVideoIndexAdapter;
import com.valrira.student.adapter.VideoDetailHotDiscussAdapter;
import com.valrira.student.adapter.VideoDetailNormalDiscussAdapter;
import com.valrira.student.adapter.VideoListAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.DanmakuFragment;
import com.valrira.student.service.SmallVideoService;
import com.valrira.student.util.DividerItemDecoration;
import com.valrira.student.util.FaceInputHelper;
import com.valrira.student.util.MediaController;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.ServiceUtil;
import com.valrira.student.util.ShareUtil;
import com.valrira.student.util.TextWidthUtil;
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.MarqueeTextView;
import com.valrira.student.view.MyListView;
import com.valrira.student.view.TabLayout.TabLayout;
import com.valrira.student.view.refreshview.XRefreshView;
import com.easefun.polyvsdk.BitRateEnum;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.Video;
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
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.ShopCarAddData;
import com.icy.libhttp.model.SubmitOrderBean;
import com.icy.libhttp.model.VideoCommentBeanNew;
import com.icy.libhttp.model.VideoDetailBean;
import com.icy.libutil.DensityUtil;
import com.icy.libutil.PreferenceUtil;
import com.icy.libutil.ViewUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import model.DownloadTask;
import model.VideoItem;

import db.DownloadDatabase;

import event.Event;
import event.EventListener;
import event.EventBus;

import prefs.SpUtils;

import display.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The activity listens for the episode list, the index strip in the comment header, the media
 * controller's share, bit-rate and like buttons, and Boolean events from EventBus. All of these
 * callbacks read and change the same playback fields declared below.
 */
public class VideoDetailActivity extends BaseActivity implements RecycleVideoIndexAdapter.ItemSelectListener,
        VideoListAdapter.OnPlayItemClickListener,VideoListAdapter.OnExerciseClickListener,
        VideoListAdapter.OnDownloadClickListener, MediaController.OnShareListener,
        MediaController.OnBitRateChangeListener, MediaController.OnLikeClickListener,EventListener<Boolean> {

    @BindView(R.id.layout_btn)
    LinearLayout layoutBtn;
    @BindView(R.id.layout_change)
    LinearLayout layoutChange;
    @BindView(R.id.layout_progress)
    LinearLayout layoutProgress;
    @BindView(R.id.videoview)
    PolyvVideoView videoview;
    @BindView(R.id.mediaController)
    MediaController mediaController;
    @BindView(R.id.layout_video)
    RelativeLayout layoutVideo;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_value)
    TextView tvValue;
    @BindView(R.id.tv_play)
    TextView tvPlay;
    @BindView(R.id.tl_tab)
    TabLayout tlTab;
    @BindView(R.id.vp_container)
    ViewPager vpContainer;
    @BindView(R.id.btn_addcart)
    Button btnAddcart;
    /**
     * llReplay, llDoExercise, tvWaiteTime, llVideoContainer, tvVideoName, tvPlay and rlNextVideo
     * are shown and hidden together as the panel over the player. Before playback it shows the
     * upcoming title and play button. After completion it shows the replay, exercise and countdown
     * parts.
     */
    @BindView(R.id.ll_replay)
    LinearLayout llReplay;
    @BindView(R.id.ll_doExercise)
    LinearLayout llDoExercise;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.tv_cjb_old_price)
    TextView tvCjbOldPrice;
    /**
     * Drawn over tvCjbOldPrice; loadVideoDetail sets its width to the price text width plus 2 px.
     */
    @BindView(R.id.tv_cjb_old_price_line)
    TextView tvCjbOldPriceLine;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.fl_toBuy_container)
    FrameLayout flToBuyContainer;
    @BindView(R.id.ll_video_container)
    LinearLayout llVideoContainer;
    @BindView(R.id.tv_waite_time)
    TextView tvWaiteTime;
    @BindView(R.id.rl_next_video)
    RelativeLayout rlNextVideo;
    @BindView(R.id.tv_video_name)
    TextView tvVideoName;
    /**
     * initListener watches its layout changes to tell whether the soft keyboard is open.
     */
    @BindView(R.id.root_view)
    LinearLayout rootView;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;

    /**
     * Views of the comment page and of its list header. initView finds them inside layouts it
     * inflates itself, so ButterKnife does not bind them.
     */
    private RecyclerView indexRecycler;
    private TextView tvVideoIndex;
    private MarqueeTextView marqueeVideoName;
    private TextView tvCommentsNum;
    private MyListView lvHotDiscuss;
    private RelativeLayout rlHotDiscussLine;
    private ListView lvNormalDiscuss;
    private IconTextView itvFace;
    private EditText etDiscuss;
    private LinearLayout layoutInput;
    private LinearLayout llFaceContainer;
    private LinearLayout faceDotsContainer;
    private ViewPager faceViewPager;
    private TextView tvSendComment;

    /**
     * Holds the three pages in pageViews order; loadComments rewrites the title of tab 2 with the
     * comment count.
     */
    private DetailPagerAdapter pagerAdapter;
    /**
     * Wraps the normal comment list: pull-down reloads page 1 and reaching the end loads the next
     * page.
     */
    private XRefreshView refreshView;
    private FrameLayout noDiscussContainer;

    private LinearLayoutManager indexLayoutManager;
    /**
     * One entry per episode for the horizontal index strip in the comment header; loadVideoDetail
     * fills it with labels 01, 02 and so on.
     */
    private List<RecycleVideoIndexAdapter.VideoIndexItem> indexItems;
    private RecycleVideoIndexAdapter indexAdapter;

    /**
     * addDanmuFragment puts it into R.id.fl_danmu and it is also handed to mediaController; player
     * callbacks prepare, sync, suspend or re-enable its danmaku.
     */
    private DanmakuFragment danmuFragment;

    /**
     * Episode list from the detail request. The same object is passed to videoListAdapter in
     * initView. This class fills it with addAll in loadVideoDetail and replaces its content with
     * clear and addAll in reloadDetail.
     */
    private List<VideoDetailBean.VideosBean> videos;
    private VideoListAdapter videoListAdapter;
    private VideoDetailHotDiscussAdapter hotDiscussAdapter;
    private VideoDetailNormalDiscussAdapter normalDiscussAdapter;

    /**
     * Polyv download directory, read in initData; downloadVideo and downloadAll refuse to start a
     * download when it is null.
     */
    private String downloadDir;
    /**
     * Polyv id that playVideo plays when the play or replay button is tapped. It holds the current
     * episode's pl_id for buyers and the trial video's pl_id for others.
     */
    private String replayPlId;
    /**
     * Polyv id most recently passed to Video.loadVideo. showBitRateDialog builds its task from it,
     * and onActivityResult retries it for request 39.
     */
    private String currentPlId;

    private OrientationEventListener orientationListener;
    /**
     * targetOrientation follows the sensor while the device is held near one of the two landscape
     * angles. currentOrientation is the value last requested, so the listener asks for a change
     * only when they differ. Both start at 0, which is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
     * so fullscreen before any sensor reading uses normal landscape.
     */
    private int targetOrientation;
    private int currentOrientation;
    private NetworkReceiver networkReceiver;
    private int screenWidth;
    private int screenHeight;
    /**
     * Portrait player height from initVideoPlayer: screen width divided by 16/9, rounded up.
     * exitFullscreen restores the player to screenWidth by this height.
     */
    private int videoHeight;
    private float videoRatio;

    private String cid;//当前的CID
    private String vid;

    private String subjectId;//学科id

    private String videoTitle;//视频标题
    private String courseTitle;//课程标题
    private String coursePicUrl;
    private String videoImg;
    /**
     * Set from is_buy in loadVideoDetail. It decides the playback source, downloads, exercises,
     * what is shared, the comment box and play reporting.
     */
    private boolean isBought = false;
    /**
     * True when the course is in the cart; the cart button then opens the cart instead of adding
     * the course again.
     */
    private boolean inCart;//购物车
    /**
     * Video id whose comments are shown and to which new comments are posted. It starts as "-1"
     * and is set by loadVideoDetail, switchVideo and onItemSelected. Each comment request runs
     * Integer.parseInt on it.
     */
    private String currentVid = "-1";//当前视频的vid
    private AlertDialog exerciseDialog;
    private AlertDialog shareDialog;
    /**
     * Set by the replay button so the next onPrepared starts from the beginning instead of seeking
     * to last_position; onPrepared clears it.
     */
    private boolean isReplay = false;//重新播放

    /**
     * Seconds left before the next episode starts. Completion sets it to 5 and countdownRunnable
     * lowers it by one per run. Dialogs, onResume and onActivityResult restart the countdown only
     * while it lies in 1 to 5, so nothing restarts before the first completion or once it has gone
     * below zero.
     */
    private int countdown;
    /**
     * Set after a successful addToCart; onBackPressed then calls setResult(1).
     */
    private boolean cartAdded = false;
    /**
     * Wall-clock seconds at which the current play session began, set in onPrepared and onResume.
     * A value of 0 means nothing has been prepared yet, and onPause and switchVideo then skip
     * reporting.
     */
    private long playStartTime;
    /**
     * Target position in milliseconds, built up across one swipe gesture. A value of 0 means no
     * swipe is in progress, and the next start callback captures the current position.
     */
    private int seekPosition = 0;
    private int thumbnailWidth = 291;

    /**
     * Notification objects rebuilt by every download start in showBitRateDialog and startDownload.
     * Handler messages update whichever set is current and post it under the video id each message
     * carries.
     */
    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews notificationViews;
    private PendingIntent notificationIntent;
    /**
     * Local record of download tasks. It tracks queued, downloading and finished tasks under the
     * ids callers pass to it.
     */
    private DownloadDatabase downloadRecords;

    CourseIntroHolder courseIntroHolder;
    VideoListHolder videoListHolder;

    private int selectedTab = 0;
    /**
     * enterFullscreen and exitFullscreen toggle it rather than assign it, so those two calls must
     * alternate to keep it matching the layout.
     */
    private boolean isFullscreen = false;
    /**
     * Set by downloadAll and by each downloadVideo call from the adapter. While it is true, the
     * per-video success notification is skipped and videoLoadedListener starts new downloads
     * without a dialog. It also keeps videoLoadedListener from stopping a download that is already
     * running.
     */
    private boolean isDownloadAll = false;

    //评价相关
    private int evaluateLevel = 3;

    //相关习题量
    private int exerciseQuestionNum;//题目数量
    /**
     * Course exercise progress from the detail response. When exerciseDoneNum reaches
     * exerciseQuestionNum, the course exercise footer opens the done dialog instead of the
     * exercise.
     */
    private int exerciseDoneNum;//刷过的数量
    private String exerciseId;//习题Id

    /**
     * Index in videos of the episode loaded into the player. Completion, likes, reporting and back
     * handling all read videos.get(currentIndex), so it has to stay within the list.
     */
    private int currentIndex;
    /**
     * One-based page of normal comments. Every fresh load resets it to 1. Load-more raises it
     * before the request and lowers it again if the request fails, so the failed page is asked for
     * again next time.
     */
    private int commentPage = 1;
    private int commentPageSize = 20;

    /**
     * NetworkReceiver also sets it before changeBitRate. onPrepared clears it and skips the resume
     * seek, so a quality switch does not jump back to last_position.
     */
    private boolean bitRateChanging = false; //切换码率标志

    private boolean bufferingFlag = false;
    /**
     * pendingShowFace holds back the emoji panel until the layout listener sees the keyboard
     * close, so the panel does not appear while the keyboard is still up.
     */
    private boolean pendingShowFace = false;//键盘收起后显示表情面板
    private boolean keyboardVisible = false;//键盘隐藏
    /**
     * A third of the screen height, set in initData. A change in root height larger than this
     * counts as the keyboard opening or closing.
     */
    private int keyboardThreshold;//判断输入法弹出的高度阈值
    /**
     * Position in videos of the episode most recently sent to Video.loadVideo. showBitRateDialog
     * reads that episode's title, question count and ids when a bit rate is picked.
     */
    private int downloadIndex;



    //实例化输入法控件
    InputMethodManager inputMethodManager = null;

    /**
     * Receives download events from bindDownloadListener and applies them on the thread this
     * handler was created on, the UI thread for an activity field. Message 1 carries current,
     * total, vid and title. Message 2 carries the task in obj plus total and vid. Message 3
     * carries only vid.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    long current = msg.getData().getLong("current");
                    long total = msg.getData().getLong("total");
                    // Whole percent by integer division; for example, 30 of 120 bytes gives 25.
                    long percent = 100 * current / total;
                    int vid = msg.getData().getInt("vid");
                    String title = msg.getData().getString("title");
                    notificationViews.setTextViewText(R.id.tv_title, title);
                    notificationViews.setTextViewText(R.id.tv_percent, percent + "%");
                    // The bar takes the raw byte counts as max and progress, cast to int.
                    notificationViews.setProgressBar(R.id.notificationProgress, (int) total, (int) current, false);
                    // The numeric video id is the notification id, so each video has its own
                    // notification entry and later messages replace it.
                    notificationManager.notify(vid, notification);
                    break;
                case 2:
                    DownloadTask task = (DownloadTask) msg.obj;
                    long length = msg.getData().getLong("total");
                    // Success stores the final total as both downloaded and full size, then moves
                    // the task from downloading to finished. It is added to finished only if it is
                    // not there yet, so a repeated success message does not duplicate it.
                    downloadRecords.updateProgress(task, length, length);
                    downloadRecords.removeDownloadingTask(task.getVid());
                    if (!downloadRecords.isFinished(task.getVid())) {
                        downloadRecords.addFinishedTask(task);
                    }
                    // During a download-all run the per-video completion notification is skipped;
                    // the database updates above still happen.
                    if (!isDownloadAll) {
                        notificationViews.setTextViewText(R.id.tv_title, "视频下载成功");
                        notificationViews.setTextViewText(R.id.tv_percent, "100%");
                        notificationViews.setProgressBar(R.id.notificationProgress, 100, 100, false);
                        notificationManager.notify(msg.getData().getInt("vid"), notification);
                    }
                    // Redraws the list so the episode shows its finished state.
                    videoListAdapter.notifyDataSetChanged();
                    break;
                // Failure resets the notification to 0% and leaves the database entry unchanged.
                case 3:
                    notificationViews.setTextViewText(R.id.tv_title, "视频下载失败");
                    notificationViews.setTextViewText(R.id.tv_percent, "0%");
                    notificationViews.setProgressBar(R.id.notificationProgress, 100, 0, false);
                    notificationManager.notify(msg.getData().getInt("vid"), notification);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_videodetail_temp;
    }

    @Override
    public void initView() {
        //设置窗口常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Paired with unregister in onDestroy; onEvent hides the loading indicator whenever a
        // Boolean event arrives.
        EventBus.getInstance().register(this, Boolean.class);

        // Sensor angles from 46 to 134 degrees pick reverse landscape and 226 to 314 pick normal
        // landscape; other angles keep the last target. For example, 90 gives reverse landscape. A
        // request is made only while the configuration is already landscape and the target
        // differs, so turning the device over in fullscreen flips the picture while portrait is
        // left alone.
        orientationListener = new OrientationEventListener(mContext) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation > 45 && orientation < 135) {
                    // 转换为横屏
                    targetOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else if (orientation > 225 && orientation < 315) {
                    // 转换为横屏
                    targetOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                //判断当前横屏方向是否正确
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        && currentOrientation != targetOrientation) {
                    currentOrientation = targetOrientation;
                    setRequestedOrientation(targetOrientation);
                }
            }
        };
        orientationListener.enable();

        // Creates the danmaku fragment and sizes the player; the listeners set later expect
        // danmuFragment to be non-null.
        initVideoPlayer();

        // Page order matters: index 0 is the course introduction, 1 is the episode list that
        // buyers land on, and 2 is the comments tab whose title loadComments updates.
        pageViews = new ArrayList<>();
        //课程介绍
        View introPage = LayoutInflater.from(mContext).inflate(R.layout.video_course_introduction_layout, null);
        courseIntroHolder = new CourseIntroHolder(introPage);
        pageViews.add(introPage);

        //视频列表
        View videoListPage = LayoutInflater.from(mContext).inflate(R.layout.video_detail_video_list_layout, null);
        videoListHolder = new VideoListHolder(videoListPage);
        videos = new ArrayList<>();
        videoListAdapter = new VideoListAdapter(mContext, videos);
        videoListAdapter.setOnPlayItemClickListener(this);
        videoListAdapter.setOnExerciseClickListener(this);
        videoListAdapter.setOnDownloadClickListener(this);
        videoListHolder.lvVideo.setAdapter(videoListAdapter);
        pageViews.add(videoListPage);

        //评论
        View discussPage = LayoutInflater.from(mContext).inflate(R.layout.video_detail_discuss_list_layout, null);
        // Inflated separately and added as the comment list header, so the index strip, the
        // episode title and the hot comments scroll with the normal comments.
        View hotDiscussView = LayoutInflater.from(this).inflate(R.layout.video_hot_discuss_layout, null);

        indexItems = new ArrayList<>();
        indexAdapter = new RecycleVideoIndexAdapter(mContext, indexItems);
        indexAdapter.setListener(this);
        indexRecycler = (RecyclerView) hotDiscussView.findViewById(R.id.rv_video_index);
        indexLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        indexRecycler.setLayoutManager(indexLayoutManager);
        // 8 dp white gaps between index labels.
        indexRecycler.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.HORIZONTAL, DensityUtil.dp2px(mContext, 8.0F), Color.WHITE));
        indexRecycler.setAdapter(indexAdapter);

        tvVideoIndex = (TextView) hotDiscussView.findViewById(R.id.tv_video_index);
        marqueeVideoName = (MarqueeTextView) hotDiscussView.findViewById(R.id.tv_video_name);

        tvCommentsNum = (TextView) hotDiscussView.findViewById(R.id.tv_comments_num);
        hotComments = new ArrayList<>();
        normalComments = new ArrayList<>();
        //热门评论
        lvHotDiscuss = (MyListView) hotDiscussView.findViewById(R.id.lv_hot_discuss);
        hotDiscussAdapter = new VideoDetailHotDiscussAdapter(mContext, hotComments);
        lvHotDiscuss.setAdapter(hotDiscussAdapter);
        rlHotDiscussLine = (RelativeLayout) hotDiscussView.findViewById(R.id.rl_hot_discuss_line);

        //评论
        refreshView = (XRefreshView) discussPage.findViewById(R.id.xrv_discuss);
        refreshView.setAutoLoadMore(true);
        refreshView.setPullLoadEnable(true);
        lvNormalDiscuss = (ListView) discussPage.findViewById(R.id.lv_normal_discuss);
        // The header is added before setAdapter, as ListView requires on older platform versions.
        lvNormalDiscuss.addHeaderView(hotDiscussView);
        normalDiscussAdapter = new VideoDetailNormalDiscussAdapter(mContext, normalComments);
        lvNormalDiscuss.setAdapter(normalDiscussAdapter);
        noDiscussContainer = (FrameLayout) discussPage.findViewById(R.id.fl_no_discuss_container);

        layoutInput = (LinearLayout) discussPage.findViewById(R.id.layout_input);
        itvFace = (IconTextView) discussPage.findViewById(R.id.icon_face);
        etDiscuss = (EditText) discussPage.findViewById(R.id.et_discuss);
        llFaceContainer = (LinearLayout) discussPage.findViewById(R.id.ll_face_container);
        faceViewPager = (ViewPager) discussPage.findViewById(R.id.face_viewpager);
        faceDotsContainer = (LinearLayout) discussPage.findViewById(R.id.face_dots_container);
        tvSendComment = (TextView) discussPage.findViewById(R.id.tv_send_comment);
        pageViews.add(discussPage);

        // Tab titles come from R.array.arrVideoDetail and are matched by position to pageViews.
        pagerAdapter = new DetailPagerAdapter(pageViews, getResources().getStringArray(R.array.arrVideoDetail));
        // A limit of 2 keeps all three pages instantiated while the user switches tabs.
        vpContainer.setOffscreenPageLimit(2);
        vpContainer.setAdapter(pagerAdapter);

        tlTab.setIndicatorAutoFitText(true);
        tlTab.setupWithViewPager(vpContainer);


        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        new FaceInputHelper(etDiscuss, mContext, faceViewPager, faceDotsContainer);

    }

    @Override
    public void initData() {
        // Watches connectivity changes so a playing video can move between bit rates; onDestroy
        // unregisters it.
        networkReceiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);

        // Set here and removed in onDestroy, so the value exists only while this page is open.
        PreferenceUtil.put(this, "APP_SHARE_KEY", 3);

        // cid and vid select the course and episode. vid may be absent; loadVideoDetail then uses
        // the server's last studied index for buyers.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                cid = bundle.getString("cid");
                vid = bundle.getString("vid");
                subjectId = bundle.getString("subject_id");
            }
        }
        downloadDir = PolyvSDKClient.getInstance().getDownloadDir().toString();
        downloadRecords = new DownloadDatabase(this);
        // For example, a 1920 px tall screen gives 640 px.
        keyboardThreshold = DisplayUtils.getScreenHeight(mContext) / 3;
        // The whole page is filled from this request; until it succeeds, videos is empty and
        // currentIndex is 0.
        loadVideoDetail();
    }

    @Override
    public void initListener() {
        // Watches the root height. Growth larger than keyboardThreshold means the keyboard closed,
        // and a shrink larger than it means it opened. With a threshold of 640, bottom going from
        // 1100 to 1900 counts as closed. Zero values from the first layout are ignored, and in
        // fullscreen a shrink is not recorded as an open keyboard.
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (oldBottom != 0 && bottom != 0) {
                    if ((bottom - oldBottom) > keyboardThreshold) {
                        keyboardVisible = false;
                        // Shows the emoji panel that the face button requested while the keyboard
                        // was still open.
                        if (pendingShowFace) {
                            llFaceContainer.setVisibility(View.VISIBLE);
                            pendingShowFace = false;
                        }
                    } else if ((oldBottom - bottom) > keyboardThreshold) {
                        if (!isFullscreen) {
                            keyboardVisible = true;
                        }
                    }
                }
            }
        });

        //课程介绍评价点击
        courseIntroHolder.llEvaluateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEvaluateDialog();
            }
        });

        courseIntroHolder.itvDetailShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog(courseTitle, coursePicUrl);
            }
        });

        // Buyers open the ranking for the current episode and visitors get a purchase prompt; both
        // paths log an analytics event first.
        videoListHolder.tvVideoRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBought) {
                    MobclickAgent.onEvent(mContext, "video_havebuy_comment");
                    Intent intent = new Intent(mContext, OutStandingStudentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("vid", videos.get(currentIndex).getVid());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    MobclickAgent.onEvent(mContext, "video_nobuy_comment");
                    Toast.makeText(mContext, "您尚未购买此课程，暂不能查看学习排名，快去购买吧", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Buyers share the current episode and visitors share the course.
        videoListHolder.tvVideoShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBought) {
                    showShareDialog(videoTitle, videoImg);
                } else {
                    showShareDialog(courseTitle, coursePicUrl);
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBought) {
                    showShareDialog(videoTitle, videoImg);
                } else {
                    showShareDialog(courseTitle, coursePicUrl);
                }
            }
        });

        llReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isReplay = true;
                playVideo(replayPlId);
            }
        });

        llDoExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts for the video that just ended, as its 练习 does.
                onExerciseClick(currentIndex);
            }
        });

        // The same button adds the course to the cart the first time and opens the cart
        // afterwards, depending on inCart.
        btnAddcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inCart) {
                    Intent intent = new Intent(mContext, ShoppingCartActivity.class);
                    startActivity(intent);
                } else {
                    addToCart(cid);
                }
            }
        });

        flToBuyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder(cid);
            }
        });

        ((PolyvVideoViewListenerEvent)videoview).setOnPreparedListener(new IPolyvOnPreparedListener2() {
            // Runs when a video is ready. It refreshes the controller, stops SmallVideoService if
            // it is running, and starts a new play-session clock.
            @Override
            public void onPrepared() {
                mediaController.updateVideoInfo();

                if (ServiceUtil.isServiceRunning(mContext, "com.valrira.student.service.SmallVideoService")) {
                    Intent stopIntent = new Intent(mContext, SmallVideoService.class);
                    stopService(stopIntent);
                }
                // Stored in seconds, the unit reportPlayEnd sends.
                playStartTime = System.currentTimeMillis() / 1000;

                // Replay and bit-rate switches keep their position. Any other start resumes from
                // last_position, which is in seconds. For example, "95" seeks to 95000 ms, and if
                // the video lasts only 60000 ms it seeks to 60000. A null or 0 value starts from
                // the beginning.
                if (isReplay || bitRateChanging) {
                    isReplay = false;
                    bitRateChanging = false;
                } else {
                    int last_position = videos.get(currentIndex).getLast_position() == null ? 0 : Integer.parseInt(videos.get(currentIndex).getLast_position());
                    if (last_position > 0) {
                        if (last_position * 1000 > videoview.getDuration()) {
                            videoview.seekTo(videoview.getDuration());
                        } else {
                            videoview.seekTo(last_position * 1000);
                        }
                    }
                }
            }
        });

        // Lets the danmaku fragment prepare when preloaded playback starts.
        videoview.setOnPreloadPlayListener(new IPolyvOnPreloadPlayListener() {
            @Override
            public void onPlay() {
                danmuFragment.prepareDanmaku();
            }
        });

        ((PolyvVideoViewListenerEvent)videoview).setOnInfoListener(new IPolyvOnInfoListener2() {
            @Override
            public boolean onInfo(int what, int extra) {
                switch (what) {
                    //开始缓冲数据
                    case 701:
                        danmuFragment.setDanmakuActive(false);
                        break;
                    //结束缓冲数据
                    case 702:
                        danmuFragment.setDanmakuSuspended(false);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Runs at the end of an episode. It sets the result for the caller if the episode was not
        // yet complete, leaves fullscreen, fills the panel over the player, and reports the
        // finished session.
        videoview.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // An episode whose is_complete is 0 sets result 5011 carrying subject_id; back
                // presses and exercise results set the same result.
                if (Integer.parseInt(videos.get(currentIndex).getIs_complete()) == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("subject_id", subjectId);
                    setResult(5011, intent);
                }
                danmuFragment.enableDanmaku();

                if (isFullscreen) {
                    exitFullscreen();
                }

                // Buyers on the last episode see the finished message and the exercise button
                // without a countdown. On any other episode the countdown starts at 5. Visitors
                // get only the panel, without the exercise button or the countdown.
                if (isBought) {
                    if (currentIndex == videos.size() - 1) {    //播放到了最后一集
                        tvWaiteTime.setText("本课程视频已播放完毕");
                        if (llDoExercise.getVisibility() == View.GONE) {
                            llDoExercise.setVisibility(View.VISIBLE);
                        }
                        if (tvWaiteTime.getVisibility() == View.GONE) {
                            tvWaiteTime.setVisibility(View.VISIBLE);
                        }
                        if (llVideoContainer.getVisibility() == View.GONE) {
                            llVideoContainer.setVisibility(View.VISIBLE);
                        }
                        if (tvVideoName.getVisibility() == View.VISIBLE) {
                            tvVideoName.setVisibility(View.GONE);
                        }
                        if (tvPlay.getVisibility() == View.VISIBLE) {
                            tvPlay.setVisibility(View.GONE);
                        }
                        rlNextVideo.setVisibility(View.VISIBLE);
                    } else {
                        //开启倒计时
                        countdown = 5;
                        String text = String.format(getString(R.string.wait_for_next_video), countdown);
                        SpannableString ss = new SpannableString(text);
                        // Colours characters 0 and 1 of the formatted countdown text;
                        // countdownRunnable applies the same span on each tick.
                        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.font_blue)), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tvWaiteTime.setText(ss);
                        //做题
                        if (llDoExercise.getVisibility() == View.GONE) {
                            llDoExercise.setVisibility(View.VISIBLE);
                        }
                        //显示倒计时
                        if (tvWaiteTime.getVisibility() == View.GONE) {
                            tvWaiteTime.setVisibility(View.VISIBLE);
                        }
                        if (llVideoContainer.getVisibility() == View.GONE) {
                            llVideoContainer.setVisibility(View.VISIBLE);
                        }
                        if (tvVideoName.getVisibility() == View.VISIBLE) {
                            tvVideoName.setVisibility(View.GONE);
                        }
                        if (tvPlay.getVisibility() == View.VISIBLE) {
                            tvPlay.setVisibility(View.GONE);
                        }
                        rlNextVideo.setVisibility(View.VISIBLE);

                        //发送倒计时Runnable
                        handler.postDelayed(countdownRunnable, 1000);
                    }
                } else {
                    if (llDoExercise.getVisibility() == View.VISIBLE) {
                        llDoExercise.setVisibility(View.GONE);
                    }
                    if (tvWaiteTime.getVisibility() == View.VISIBLE) {
                        tvWaiteTime.setVisibility(View.GONE);
                    }
                    if (llVideoContainer.getVisibility() == View.GONE) {
                        llVideoContainer.setVisibility(View.VISIBLE);
                    }
                    if (tvVideoName.getVisibility() == View.VISIBLE) {
                        tvVideoName.setVisibility(View.GONE);
                    }
                    if (tvPlay.getVisibility() == View.VISIBLE) {
                        tvPlay.setVisibility(View.GONE);
                    }
                    rlNextVideo.setVisibility(View.VISIBLE);
                }

                // Reports the whole duration in seconds as the end position, and the wall-clock
                // seconds since onPrepared as the time watched.
                reportPlayEnd(videos.get(currentIndex).getVid(), playStartTime, videoview.getDuration() / 1000, (int) (System.currentTimeMillis() / 1000 - playStartTime));
            }
        });

        // Swipe-left seeks back. The first start callback captures the current position, and each
        // non-final callback, the start one included, moves 5000 ms earlier, down to 0. The final
        // callback seeks there. Starting from 30000 ms, three callbacks before the end give 15000.
        // A completed video is restarted after the seek.
        videoview.setOnGestureSwipeLeftListener(new IPolyvOnGestureSwipeLeftListener() {
            @Override
            public void callback(boolean start, boolean end) {
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                    if (seekPosition == 0) {
                        seekPosition = videoview.getCurrentPosition();
                    }
                }

                if (end) {
                    layoutChange.setVisibility(View.GONE);
                    videoview.seekTo(seekPosition);
                    danmuFragment.syncDanmaku();
                    if (videoview.isCompletedState()) {
                        videoview.start();
                        danmuFragment.disableDanmaku();
                    }
                    // Reset so the next gesture captures a fresh starting point.
                    seekPosition = 0;
                } else {
                    seekPosition -= 5000;
                    tvType.setText("快退");

                    if (seekPosition < 0) {
                        seekPosition = 0;
                    }
                    tvValue.setText(DateUtils.formatClock(seekPosition / 1000) + "/" + DateUtils.formatClock(videoview.getDuration() / 1000));
                }
            }
        });

        // Swipe-right mirrors swipe-left, moving 5000 ms later per callback and capping at the
        // duration.
        videoview.setOnGestureSwipeRightListener(new IPolyvOnGestureSwipeRightListener() {
            @Override
            public void callback(boolean start, boolean end) {
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                    if (seekPosition == 0) {
                        seekPosition = videoview.getCurrentPosition();
                    }
                }

                if (end) {
                    layoutChange.setVisibility(View.GONE);
                    // A target right at the end is pulled back 5000 ms so the seek lands before
                    // the end. With a 120000 ms video, stepping from 118000 caps at 120000 and
                    // then seeks to 115000.
                    if (seekPosition == videoview.getDuration()) {
                        seekPosition = videoview.getDuration() - 5000;
                    }
                    videoview.seekTo(seekPosition);
                    danmuFragment.syncDanmaku();
                    if (videoview.isCompletedState()) {
                        videoview.start();
                        danmuFragment.disableDanmaku();
                    }
                    seekPosition = 0;
                } else {
                    seekPosition += 5000;
                    tvType.setText("快进");
                    if (seekPosition > videoview.getDuration()) {
                        seekPosition = videoview.getDuration();
                    }
                    tvValue.setText(DateUtils.formatClock(seekPosition / 1000) + "/" + DateUtils.formatClock(videoview.getDuration() / 1000));
                }
            }
        });

        // Upward drags on the left raise brightness by 5 points per callback, up to 100. The
        // overlay shows the new value and hides on the final callback.
        videoview.setOnGestureLeftUpListener(new IPolyvOnGestureLeftUpListener() {
            @Override
            public void callback(boolean start, boolean end) {
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                // 调节亮度
                int brightness = videoview.getBrightness(VideoDetailActivity.this);
                brightness = brightness + 5;
                if (brightness > 100) {
                    brightness = 100;
                }

                videoview.setBrightness(VideoDetailActivity.this, brightness);
                tvType.setText("亮度");
                tvValue.setText(brightness + "%");

                if (end) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });

        // Downward drags on the left lower brightness by 5 points per callback, not below 0.
        videoview.setOnGestureLeftDownListener(new IPolyvOnGestureLeftDownListener() {
            @Override
            public void callback(boolean start, boolean end) {
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                // 调节亮度
                int brightness = videoview.getBrightness(VideoDetailActivity.this);
                brightness = brightness - 5;
                if (brightness < 0) {
                    brightness = 0;
                }
                videoview.setBrightness(VideoDetailActivity.this, brightness);
                tvType.setText("亮度");
                tvValue.setText(brightness + "%");

                if (end) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });

        // Drags on the right change volume by 10 points per callback within 0 to 100; for example,
        // 95 goes to 100.
        videoview.setOnGestureRightUpListener(new IPolyvOnGestureRightUpListener() {
            @Override
            public void callback(boolean start, boolean end) {
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                // 调节音量
                int volume = videoview.getVolume();
                volume = volume + 10;
                if (volume > 100) {
                    volume = 100;
                }
                tvType.setText("音量");
                tvValue.setText(volume + "%");
                videoview.setVolume(volume);
                if (end) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });

        videoview.setOnGestureRightDownListener(new IPolyvOnGestureRightDownListener() {
            @Override
            public void callback(boolean start, boolean end) {
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                // 调节音量
                int volume = videoview.getVolume();
                volume = volume - 10;
                if (volume < 0) {
                    volume = 0;
                }
                tvType.setText("音量");
                tvValue.setText(volume + "%");
                videoview.setVolume(volume);
                if (end) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });

        // A tap toggles the controls only when NetworkUtil reports a type other than -1; with -1
        // it only shows the no-connection toast.
        videoview.setOnGestureClickListener(new IPolyvOnGestureClickListener() {
            @Override
            public void callback(boolean start, boolean end) {
                if (NetworkUtil.getNetworkType(mContext) != -1) {
                    mediaController.toggleControls(false);
                } else if (NetworkUtil.getNetworkType(mContext) == -1) {
                    Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
                }
            }
        });
        /**
         * 返回按钮的点击回调事件
         */
        mediaController.setonbackclickListener(new MediaController.OnBackClickListener() {
            @Override
            public void onBack() {
                if (isBought) {
                    MobclickAgent.onEvent(mContext, "video_havebuy_back");
                } else {
                    MobclickAgent.onEvent(mContext, "video_nobuy_back");
                }
                onBackPressed();
            }
        });
        // The controller's onPlay callback enters fullscreen and its onPause callback leaves it.
        mediaController.setOnBoardChangeListener(new MediaController.OnBoardChangeListener() {
            @Override
            public void onPlay() {
                enterFullscreen();
            }

            @Override
            public void onPause() {
                exitFullscreen();
            }
        });

        // Unlike replay, this leaves isReplay false, so onPrepared resumes at last_position.
        tvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo(replayPlId);
            }
        });

        videoListHolder.ivDownloadAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadAll();
            }
        });

        // Tapping the face icon opens or closes the emoji panel. When opening, focus goes to the
        // input and the keyboard is hidden. If the keyboard was open, the panel is held back
        // through pendingShowFace until the layout listener sees the keyboard close.
        itvFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llFaceContainer.getVisibility() == View.GONE) {
                    etDiscuss.requestFocus();
                    if (!keyboardVisible) {
                        llFaceContainer.setVisibility(View.VISIBLE);
                    } else {
                        pendingShowFace = true;
                    }
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(etDiscuss.getWindowToken(), 0);
                    }
                } else {
                    etDiscuss.clearFocus();
                    llFaceContainer.setVisibility(View.GONE);
                }
            }
        });

        // Marks the dot for the new page as selected; the dots container must have a child for
        // every face page.
        faceViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < faceDotsContainer.getChildCount(); i++) {
                    faceDotsContainer.getChildAt(i).setSelected(false);
                }
                faceDotsContainer.getChildAt(position).setSelected(true);
            }
        });

        // Pull-down reloads both comment lists from page 1 for currentVid.
        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                commentPage = 1;
                loadComments(Integer.parseInt(currentVid));
            }

            // Loads the next page of normal comments and appends it. On failure the page number is
            // lowered again so the same page is asked for next time.
            @Override
            public void onLoadMore(boolean isSilence) {
                commentPage++;
                apiService.getVideoCommentData(Integer.parseInt(currentVid), 0, commentPage, commentPageSize).enqueue(new HttpCallback<BaseResponse<VideoCommentBeanNew>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<VideoCommentBeanNew>> call, BaseResponse<VideoCommentBeanNew> response) {
                        List<VideoCommentBeanNew.DataBean> comments = response.getData().getData();
                        if (comments != null) {
                            normalComments.addAll(comments);
                        }
                        normalDiscussAdapter.notifyDataSetChanged();
                        refreshView.stopLoadMore(true);
                        hideLoading();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        commentPage--;
                        refreshView.stopLoadMore(false);
                        hideLoading();
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // Tapping the input closes the emoji panel so the keyboard can take its place.
        etDiscuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llFaceContainer.setVisibility(View.GONE);
            }
        });

        // The button is disabled to block repeat sends and re-enabled on each exit: a blank
        // comment, one longer than 100 characters, or either result of submitComment.
        // Whitespace-only input is cleared. Length counts the untrimmed text, so 101 characters
        // are rejected.
        tvSendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSendComment.setEnabled(false);
                String comment = etDiscuss.getText().toString();
                if (TextUtils.isEmpty(comment.trim())) {
                    tvSendComment.setEnabled(true);
                    etDiscuss.setText("");
                    Toast.makeText(VideoDetailActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (comment.length() > 100) {
                        tvSendComment.setEnabled(true);
                        Toast.makeText(VideoDetailActivity.this, "提问不能超过100字", Toast.LENGTH_SHORT).show();
                    } else {
                        submitComment(comment);
                    }
                }
            }
        });
    }

    /**
     * A touch-down on layoutInput first closes whichever of the keyboard or the emoji panel is
     * open, and the touch is consumed so it does nothing else. The keyboard case is checked first
     * and needs inputMethodManager. Otherwise, or when nothing is open, the event is dispatched
     * normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatched = true;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (ViewUtil.isPointInView(layoutInput, ev)) {
                if (keyboardVisible) {
                    if (inputMethodManager != null) {
                        etDiscuss.clearFocus();
                        inputMethodManager.hideSoftInputFromWindow(etDiscuss.getWindowToken(), 0);
                        return dispatched;
                    }
                } else {
                    if (llFaceContainer.getVisibility() == View.VISIBLE) {
                        etDiscuss.clearFocus();
                        llFaceContainer.setVisibility(View.GONE);
                        return dispatched;
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 评价系统回调等事件处理
     */
    private void showEvaluateDialog() {
        // Opens the five-point rating dialog. The star views are tagged 0 to n-1. A tap sets
        // evaluateLevel to the tag plus one and repaints the stars, and confirming posts the level
        // for cid.
        AlertDialog evaluateDailog = new AlertDialog.Builder(mContext, R.style.dialog_center).create();
        Window window = evaluateDailog.getWindow();
        // Shown before setContentView because AlertDialog installs its own content when first
        // shown, which would replace a layout set earlier.
        evaluateDailog.show();
        window.setContentView(R.layout.alertdialog_course_evaluate);
        final LinearLayout container = (LinearLayout) window.findViewById(R.id.ll_evaluate_container);
        final TextView levelText = (TextView) window.findViewById(R.id.tv_evaluate_level);
        TextView sureView = (TextView) window.findViewById(R.id.tv_sure);
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            container.getChildAt(i).setTag(i);
            container.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    evaluateLevel = tag + 1;
                    switch (tag) {
                        case 0:
                            levelText.setText("较差");
                            break;
                        case 1:
                            levelText.setText("普通");
                            break;
                        case 2:
                            levelText.setText("良好");
                            break;
                        case 3:
                            levelText.setText("推荐");
                            break;
                        case 4:
                            levelText.setText("优秀");
                            break;
                        default:
                            break;
                    }
                    // Stars up to the tapped one get the chosen image; tapping the third star, tag
                    // 2, gives level 3 with stars 0 to 2 chosen.
                    for (int i = 0; i <= tag; i++) {
                        ImageView item = (ImageView) container.getChildAt(i);
                        item.setImageResource(R.mipmap.icon_evaluate_choosed);
                    }
                    // Stars after the tapped one get back the image for their own position. Index
                    // 0 never reaches this loop because i stays above tag, which is at least 0.
                    for (int i = container.getChildCount() - 1; i > tag; i--) {
                        ImageView item = (ImageView) container.getChildAt(i);
                        switch (i) {
                            case 1:
                                item.setImageResource(R.mipmap.icon_evaluate_second);
                                break;
                            case 2:
                                item.setImageResource(R.mipmap.icon_evaluate_third);
                                break;
                            case 3:
                                item.setImageResource(R.mipmap.icon_evaluate_forth);
                                break;
                            case 4:
                                item.setImageResource(R.mipmap.icon_evaluate_fifth);
                                break;
                            default:
                                break;
                        }
                    }
                }
            });

            sureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed right after sending, without waiting for the result.
                    // On success the rating prompt is hidden and the user's own level is shown as
                    // N.0 with N chosen stars.
                    apiService.commitCourseEvaluation(Integer.parseInt(cid), evaluateLevel).enqueue(new HttpCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                            courseIntroHolder.llEvaluateAllContainer.setVisibility(View.GONE);
                            //更改评价信息
                            courseIntroHolder.tvUserEvaluateNum.setText(evaluateLevel + ".0");
                            for (int i = 0; i < evaluateLevel; i++) {
                                ((ImageView)courseIntroHolder.llUserEvaluateResultContainer.getChildAt(i))
                                        .setImageResource(R.mipmap.icon_evaluate_result_choosed);
                            }
                            courseIntroHolder.llUserEvaluateResultAllContainer.setVisibility(View.VISIBLE);
                            Toast.makeText(mContext, "评价成功！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                    evaluateDailog.dismiss();
                }
            });
        }
    }

    /**
     * 初始化Polyv播放器
     */
    @SuppressLint("NewApi")
    private void initVideoPlayer() {
        // Sizes the player to a 16:9 box across the screen width; for example, 1080 px wide gives
        // ceil(607.5) = 608 px high. It then wires the controller, the danmaku fragment and the
        // gesture listeners' owner into the video view.
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
        videoRatio = 16.0f / 9;
        this.videoHeight = (int) Math.ceil(screenWidth / videoRatio);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(screenWidth, videoHeight);
        layoutVideo.setLayoutParams(llp);
        // layoutProgress is the view the player shows while buffering.
        videoview.setMediaBufferingIndicator(layoutProgress);

        danmuFragment = new DanmakuFragment();
        addDanmuFragment();

        mediaController.setDanmuFragment(danmuFragment);
        mediaController.setCanShowDanmu(true);

        mediaController.setOnShareListener(this);
        mediaController.setOnBitRateChangeListener(this);
        mediaController.setOnLikeClickListener(this);

        videoview.setNeedGestureDetector(true);
        videoview.setMediaController(mediaController);
        videoview.setOpenPreload(true, 2);
        videoview.setAutoContinue(true);
    }

    /**
     * 添加弹幕Fragment
     */
    private void addDanmuFragment() {
        // Commits the fragment into R.id.fl_danmu under the tag danmuFragment.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fl_danmu, danmuFragment, "danmuFragment");
        ft.commit();
    }

    /**
     * 播放器全屏点击事件处理
     */
    public void enterFullscreen() {
        // Goes landscape in the direction the sensor chose, hides the buy bar, sets the landscape
        // title and stretches the player to fill its parent. currentOrientation is synced first so
        // the orientation listener does not request the same orientation again.
        currentOrientation = targetOrientation;
        isFullscreen = !isFullscreen;
        setRequestedOrientation(targetOrientation);
        layoutBtn.setVisibility(View.GONE);
        if (isBought) {
            mediaController.setLandTitle(videoTitle);
        } else {
            mediaController.setLandTitle("您尚未购买该课程，只能观看预览视频");
        }
        LinearLayout.LayoutParams fllp = new LinearLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutVideo.setLayoutParams(fllp);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mediaController.exit();
    }

    /**
     * Returns to portrait at screenWidth by videoHeight and clears the portrait title; the buy bar
     * comes back only for visitors.
     */
    public void exitFullscreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isFullscreen = !isFullscreen;
        mediaController.setPortraitTitle("");
        if (!isBought) {
            layoutBtn.setVisibility(View.VISIBLE);
        }
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(screenWidth, videoHeight);
        layoutVideo.setLayoutParams(llp);
    }

    /**
     * 加载课程信息，包括目录等
     */
    private void loadVideoDetail() {
        // First load of the course. It appends to videos, which starts empty; reloadDetail is the
        // path that replaces the list. The response decides isBought and currentIndex. It then
        // fills the intro page, the episode count, the panel, the course exercise footer, the
        // index strip, and either the buyer or the visitor controls.
        showLoading("正在加载中...");
        apiService.getVideoDeatailData(cid, vid).enqueue(new HttpCallback<BaseResponse<VideoDetailBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<VideoDetailBean>> call, BaseResponse<VideoDetailBean> response) {
                VideoDetailBean detailBean = response.getData();
                videos.addAll(detailBean.getVideos());
                courseTitle = detailBean.getTitle();
                coursePicUrl = detailBean.getPic_url();

                int isBuy = detailBean.getIs_buy();
                // Buyers land on the episode tab. With a vid in the intent, the last matching
                // entry sets currentIndex; without one, the server's last_study index is used.
                if (isBuy == 1) {
                    vpContainer.setCurrentItem(1);
                    isBought = true;
                    if (!TextUtils.isEmpty(vid)) {
                        int size = videos == null ? 0 : videos.size();

                        for (int i = 0; i < size; i++) {
                            VideoDetailBean.VideosBean videosBean = videos.get(i);
                            if (videosBean.getDateline() == null) {
                                videosBean.setDateline("");
                            }
                            if (vid.equals(videosBean.getVid())) {
                                currentIndex = i;
                            }
                        }
                    } else {
                        //未指定视频时，取最后一次学习的视频
                        currentIndex = detailBean.getLast_study();
                    }
                } else {
                    // Visitors start at index 0.
                    isBought = false;
                    currentIndex = 0;
                }

                fillCourseInfo(detailBean, isBuy);
                // The smaller of video_num and total_video_num is shown as the episode count, and
                // the larger is the planned total. For 8 and 12 the tab shows 8 with the
                // in-progress status; for equal values it shows the fully updated status. Null
                // counts read as 0.
                int videoNum = detailBean.getVideo_num() == null ? 0 : Integer.parseInt(detailBean.getVideo_num());
                int totalNum = detailBean.getTotal_video_num() == null ? 0 : Integer.parseInt(detailBean.getTotal_video_num());
                int shownCount = totalNum > videoNum ? videoNum : totalNum;
                int totalCount = totalNum > videoNum ? totalNum : videoNum;

                videoListHolder.tvEp.setText(shownCount + "集");
                String updateStatus = (shownCount < totalCount) ? "（更新中）" : "（已全部更新）";
                videoListHolder.tvUpdateStatus.setText(updateStatus);

                // Puts the panel over the player into its before-play state: upcoming title and
                // play button, with no countdown or replay row.
                if (tvVideoName.getVisibility() == View.GONE) {
                    tvVideoName.setVisibility(View.VISIBLE);
                }
                if (tvPlay.getVisibility() == View.GONE) {
                    tvPlay.setVisibility(View.VISIBLE);
                }
                llVideoContainer.setVisibility(View.GONE);
                tvWaiteTime.setVisibility(View.GONE);
                rlNextVideo.setVisibility(View.VISIBLE);

                //添加综合练习
                if (detailBean.getExercise() != null) {
                    //添加综合习题
                    final View exerciseView = LayoutInflater.from(mContext).inflate(R.layout.video_all_exercise_layout, null);
                    // The course-wide exercise footer is added only when the response has an
                    // exercise with an id. Buyers with questions left open the exercise, buyers
                    // who have done them all get the done dialog, and visitors get a toast.
                    FrameLayout flExerciseContainer = (FrameLayout) exerciseView.findViewById(R.id.fl_container);
                    flExerciseContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isBought) {
                                if (exerciseDoneNum < exerciseQuestionNum) {
                                    // Cancels any pending auto-advance before leaving the page.
                                    handler.removeCallbacks(countdownRunnable);
                                    exerciseNavigator.openExercise(mContext, Integer.parseInt(exerciseId), "课程");
                                } else {
                                    showExerciseDoneDialog(exerciseId);
                                }
                            } else {
                                Toast.makeText(mContext, "您尚未购买此课程，不能进行综合练习", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    exerciseId = detailBean.getExercise().getId();
                    if (exerciseId != null) {
                        int questionNum = detailBean.getExercise().getQ_num() == null ? 0 : Integer.parseInt(detailBean.getExercise().getQ_num());
                        exerciseQuestionNum = questionNum;
                        int doNum = detailBean.getExercise().getDoX() == null ? 0 : Integer.parseInt(detailBean.getExercise().getDoX());
                        exerciseDoneNum = doNum;
                        videoListHolder.lvVideo.addFooterView(exerciseView);
                    }
                }
                videoListAdapter.setBought(isBought);
                //加载视频索引
                int videoSize = videos.size();
                // Labels are 1-based and zero-padded below 10, so 12 episodes give 01 to 12.
                // Buyers have the current episode selected and visitors the first.
                for (int i = 1; i <= videoSize; i++) {
                    RecycleVideoIndexAdapter.VideoIndexItem item = indexAdapter.new VideoIndexItem();
                    if (isBought) {
                        if (i - 1 == currentIndex) {
                            item.setSelected(true);
                        } else {
                            item.setSelected(false);
                        }
                    } else {
                        if (i == 1) {
                            item.setSelected(true);
                        } else {
                            item.setSelected(false);
                        }
                    }
                    if (i < 10) {
                        item.setText("0" + i);
                        indexItems.add(item);
                    } else {
                        item.setText(String.valueOf(i));
                        indexItems.add(item);
                    }
                }

                indexAdapter.setData(indexItems);
                // Buyers get the comment box plus the current episode's title, ids, image and like
                // state.
                if (isBought) {
                    //显示评论输入框
                    layoutInput.setVisibility(View.VISIBLE);

                    layoutBtn.setVisibility(View.GONE);
                    VideoDetailBean.VideosBean videoBean = videos.get(currentIndex);
                    videoTitle = videoBean.getTitle();
                    tvVideoName.setText("即将播放 : " + videoTitle);
                    replayPlId = videoBean.getPl_id();
                    currentVid = videoBean.getVid();

                    videoImg = videoBean.getImg();
                    videoListAdapter.setSelectedPosition(currentIndex);
                    mediaController.setVideoLiked(isBought, videoBean.getLiked() == 1, videoBean.getLike());
                } else {
                    //隐藏评论输入框
                    layoutInput.setVisibility(View.GONE);

                    // Visitors see the buy bar, the cart state and the prices. Playback uses the
                    // trial video if the response has one, while comments use the first episode.
                    videoListAdapter.notifyDataSetChanged();
                    MobclickAgent.onEvent(mContext, "videodetail_nobuy");
                    layoutBtn.setVisibility(View.VISIBLE);
                    int inCartInt = detailBean.getIn_cart();
                    if (inCartInt == 0) {
                        inCart = false;
                    } else {
                        inCart = true;
                        btnAddcart.setText("前往购物车");
                    }
                    tvPrice.setText(detailBean.getPrice());
                    tvCjbOldPrice.setText(detailBean.getYprice());
                    tvCjbOldPriceLine.setWidth(TextWidthUtil.getTextWidth(tvCjbOldPrice) + 2);

                    // Without try_video, replayPlId keeps its previous value, which is null on the
                    // first load.
                    if (detailBean.getTry_video() != null) {
                        replayPlId = detailBean.getTry_video().getPl_id();
                    }

                    videoTitle = detailBean.getTitle();
                    tvVideoName.setText("即将播放 : 预览视频");
                    videoImg = videos.get(0).getImg();
                    mediaController.setVideoLiked(isBought, false, "0");
                    currentVid = videos.get(0).getVid();
                }

                hideLoading();
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the introduction page. The course stars come from the star string, and the user's own
     * rating and learning progress are shown only for buyers.
     */
    private void fillCourseInfo(VideoDetailBean detailBean, int isBuy) {
        //给课程基本数据赋值
        courseIntroHolder.tvTitle.setText(detailBean.getTitle());
        courseIntroHolder.tvCourseIntro.setText(detailBean.getDesc());
        courseIntroHolder.tvLearnedNum.setText("" + detailBean.getBuyer_num());
        courseIntroHolder.tvTeacherName.setText(detailBean.getAuthor());
        courseIntroHolder.tvVideoNum.setText(detailBean.getTotal_video_num() + "集");
        courseIntroHolder.tvExerciseNum.setText(detailBean.getQuestion_num() + "题");
        //课程评价分数
        courseIntroHolder.tvEvaluateNum.setText(detailBean.getStar());
        //星级取得
        float starNumFloat = Float.parseFloat(detailBean.getStar());
        int starIntNum = (int) starNumFloat;
        int decimal = 0;//小数位
        if (starNumFloat != (int) starNumFloat) {
            decimal = 1;
            starIntNum += 1;
        }
        for (int i = 0; i < starIntNum; i++) {
            ImageView iv = (ImageView) courseIntroHolder.llEvaluateResultContainer.getChildAt(i);
            if (i == starIntNum - 1 && decimal == 1) {
                iv.setImageResource(R.mipmap.icon_evaluate_result_half);
            } else {
                iv.setImageResource(R.mipmap.icon_evaluate_result_choosed);
            }
        }
        for (int i = starIntNum; i < courseIntroHolder.llEvaluateResultContainer.getChildCount(); i++) {
            ImageView iv = (ImageView) courseIntroHolder.llEvaluateResultContainer.getChildAt(i);
            iv.setImageResource(R.mipmap.icon_evaluate_result_not_choosed);
        }

        // For buyers, a user_star of 0 shows the rating prompt. Otherwise the given level is shown
        // as N.0 with N chosen stars.
        if (isBuy == 1) {
            //个人评价相关
            if (detailBean.getUser_star() == 0) {
                //未评价
                courseIntroHolder.llEvaluateAllContainer.setVisibility(View.VISIBLE);
            } else {
                courseIntroHolder.tvUserEvaluateNum.setText(detailBean.getUser_star() + ".0");
                for (int i = 0; i < detailBean.getUser_star(); i++) {
                    ImageView iv = (ImageView) courseIntroHolder.llUserEvaluateResultContainer.getChildAt(i);
                    iv.setImageResource(R.mipmap.icon_evaluate_result_choosed);
                }
                courseIntroHolder.llUserEvaluateResultAllContainer.setVisibility(View.VISIBLE);
            }

            //显示学习进度
            courseIntroHolder.llVideoProgressContainer.setVisibility(View.VISIBLE);
            courseIntroHolder.llExerciseProgressContainer.setVisibility(View.VISIBLE);

            int videoLearned = detailBean.getComplete_video();
            // Percent of episodes completed. A value between 0 and 1 is raised to 1 so a little
            // progress still shows; for example, 1 of 150 gives 0.67 and animates to 1.
            float progress = ((float) videoLearned / Integer.parseInt(detailBean.getTotal_video_num()) * 100);
            ValueAnimator videoAnimator = new ValueAnimator();
            videoAnimator = ValueAnimator.ofFloat(0, (progress < 1.0f && progress > 0) ? 1.0f : progress);
            videoAnimator.setDuration(300);
            videoAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (float) animation.getAnimatedValue();
                    courseIntroHolder.pbVideoLearn.setProgress((int) progress);
                }
            });
            videoAnimator.start();
            courseIntroHolder.tvVideoLearned.setText(String.valueOf(videoLearned));
            courseIntroHolder.tvVideoTotal.setText(detailBean.getTotal_video_num());

            int exerciseComplete = detailBean.getComplete_question();
            // Same rule for completed questions against question_num.
            float progressExercise = ((float) exerciseComplete / Integer.parseInt(detailBean.getQuestion_num()) * 100);
            ValueAnimator exerciseAnimator = new ValueAnimator();
            exerciseAnimator = ValueAnimator.ofFloat(0, (progressExercise < 1.0f && progressExercise > 0) ? 1.0f : progressExercise);
            exerciseAnimator.setDuration(300);
            exerciseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (float) animation.getAnimatedValue();
                    courseIntroHolder.pbExerciseComplete.setProgress((int) progress);
                }
            });
            exerciseAnimator.start();
            courseIntroHolder.tvExerciseComplete.setText(String.valueOf(exerciseComplete));
            courseIntroHolder.tvExerciseTotal.setText(detailBean.getQuestion_num());
        }
    }


    /**
     * 下面是评论相关代码
     */
    private List<VideoCommentBeanNew.DataBean> hotComments;
    /**
     * Declared here beside the comment code; initView creates all three lists before any use.
     */
    private List<VideoCommentBeanNew.DataBean> normalComments;
    private List<View> pageViews;

    /**
     * Sends two requests for the given video. The one with 1 as its second argument fetches page 1
     * of 20 into hotComments. The one with 0 fetches page commentPage of size commentPageSize into
     * normalComments. Callers set commentPage to 1 first, which makes the second callback clear
     * the old list.
     */
    private void loadComments(int id) {
        apiService.getVideoCommentData(id, 1, 1, 20).enqueue(new HttpCallback<BaseResponse<VideoCommentBeanNew>>() {
            @Override
            public void onSuccess(Call<BaseResponse<VideoCommentBeanNew>> call, BaseResponse<VideoCommentBeanNew> response) {
                hotComments.clear();
                List<VideoCommentBeanNew.DataBean> comments = response.getData().getData();
                // The hot header row is shown when the list is non-null; a null list leaves the
                // row's visibility as it was.
                if (comments != null) {
                    rlHotDiscussLine.setVisibility(View.VISIBLE);
                    hotComments.addAll(comments);
                }
                hotDiscussAdapter.setIsBuy(isBought);
                hotDiscussAdapter.notifyDataSetChanged();

                hideLoading();
                // stopRefresh ends the pull-down indicator after 500 ms.
                refreshView.stopRefresh(500L);
            }

            @Override
            public void onError(int code, String msg) {
                hotComments.clear();
                rlHotDiscussLine.setVisibility(View.GONE);
                hotDiscussAdapter.notifyDataSetChanged();

                hideLoading();
                refreshView.stopRefresh(500L);
            }
        });
        apiService.getVideoCommentData(id, 0, commentPage, commentPageSize).enqueue(new HttpCallback<BaseResponse<VideoCommentBeanNew>>() {
            @Override
            public void onSuccess(Call<BaseResponse<VideoCommentBeanNew>> call, BaseResponse<VideoCommentBeanNew> response) {
                if (commentPage == 1) {
                    normalComments.clear();
                }

                VideoCommentBeanNew responseData = response.getData();
                List<VideoCommentBeanNew.DataBean> comments = responseData.getData();
                // The tab shows the server total, written as 999+ above 999; for example, 1200
                // gives 评论(999+).
                int count = responseData.getPage().getTotal();
                tvCommentsNum.setText(String.valueOf(count));
                if (count > 999) {
                    pagerAdapter.setTabTitle(mContext, tlTab, 2, "评论(999+)");
                } else {
                    pagerAdapter.setTabTitle(mContext, tlTab, 2, "评论(" + count + ")");
                }

                // A null page leaves the empty placeholder as it was.
                if (comments != null) {
                    noDiscussContainer.setVisibility(View.GONE);
                    normalComments.addAll(comments);
                }
                normalDiscussAdapter.setIsBuy(isBought);
                normalDiscussAdapter.notifyDataSetChanged();
                lvNormalDiscuss.setSelection(0);

                hideLoading();
            }

            @Override
            public void onError(int code, String msg) {
                // An error shows the empty placeholder and sets the count to zero.
                noDiscussContainer.setVisibility(View.VISIBLE);
                normalComments.clear();
                pagerAdapter.setTabTitle(mContext, tlTab, 2, "评论(0)");
                tvCommentsNum.setText("0");
                normalDiscussAdapter.notifyDataSetChanged();
                hideLoading();
            }
        });
    }

    /**
     * Posts the comment for currentVid. Success closes the emoji panel and keyboard, clears the
     * input and reloads both lists from page 1. Either result re-enables the send button.
     */
    private void submitComment(String comment) {
        apiService.submitVideoComment(Integer.parseInt(currentVid), comment).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                if (llFaceContainer.getVisibility() == View.VISIBLE) {
                    llFaceContainer.setVisibility(View.GONE);
                }
                etDiscuss.clearFocus();
                commentPage = 1;
                loadComments(Integer.parseInt(currentVid));
                etDiscuss.setText("");
                etDiscuss.clearFocus();
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(etDiscuss.getWindowToken(), 0);
                }
                tvSendComment.setEnabled(true);
            }

            @Override
            public void onError(int code, String msg) {
                tvSendComment.setEnabled(true);
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Success switches the button to open the cart and sets cartAdded, which onBackPressed returns
     * as result 1.
     */
    private void addToCart(String cid) {
        apiService.postAddShopCar(cid,0).enqueue(new HttpCallback<BaseResponse<ShopCarAddData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ShopCarAddData>> call, BaseResponse<ShopCarAddData> response) {
                Toast.makeText(mContext, "课程已成功加入购物车", Toast.LENGTH_SHORT).show();
                inCart = true;
                btnAddcart.setText("前往购物车");
                cartAdded = true;
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Creates an order for the course with the other two arguments empty, then opens
     * ConfirmOrderActivity with the returned id as a string extra.
     */
    private void submitOrder(String courseId) {
        apiService.postSubmitOrder(courseId, "", "").enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> response) {
                Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", String.valueOf(response.getData().getId()));
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 上报播放结束
     *
     * @param videoId   视频Id
     * @param startTime 视频播放开始时间(秒数）
     * @param endTime   视频播放结束位置（秒数）
     * @param realTime  实际播放时间（秒数）
     */
    private void reportPlayEnd(String videoId, long startTime, int endTime, int realTime) {
        // Reports only for buyers. postPlayEnd takes the end position before the start time, both
        // as strings, then the seconds watched. Failures are ignored.
        if (isBought) {
            apiService.postPlayEnd(videoId, endTime + "", startTime + "", realTime).enqueue(new HttpCallback<BaseResponse>() {
                @Override
                public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                    //上报成功
                }

                @Override
                public void onError(int code, String msg) {
                }
            });
        }
    }

    /**
     * Starts playback of a Polyv id after a network check; any pending countdown is cancelled
     * first.
     */
    private void playVideo(String plId) {
        handler.removeCallbacks(countdownRunnable);
        int netWorkType = NetworkUtil.getNetworkType(mContext);
        boolean cardNetToggleOpened = SpUtils.getBoolean(mContext, "CARD_NET_SWITCH");
        // With type -1 nothing changes except the toast. Type 1 plays at the ziDong bit rate
        // without asking. Other types play at liuChang with a toast when CARD_NET_SWITCH is on,
        // and otherwise ask first.
        if (netWorkType == -1) {
            Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
            return;
        } else if (netWorkType == 1) {
            if (tvVideoName.getVisibility() == View.VISIBLE) {
                tvVideoName.setVisibility(View.GONE);
            }
            if (tvPlay.getVisibility() == View.VISIBLE) {
                tvPlay.setVisibility(View.GONE);
            }
            rlNextVideo.setVisibility(View.GONE);

            // The danmaku fragment is bound to the same id before setVid starts the load.
            danmuFragment.setVideo(plId, videoview);
            videoview.setVid(plId, PolyvBitRate.ziDong.getNum());
        } else if (cardNetToggleOpened) {
            if (tvVideoName.getVisibility() == View.VISIBLE) {
                tvVideoName.setVisibility(View.GONE);
            }
            if (tvPlay.getVisibility() == View.VISIBLE) {
                tvPlay.setVisibility(View.GONE);
            }
            rlNextVideo.setVisibility(View.GONE);

            danmuFragment.setVideo(plId, videoview);
            videoview.setVid(plId, PolyvBitRate.liuChang.getNum());
            Toast.makeText(mContext, "您正在使用流量观看", Toast.LENGTH_SHORT).show();
        } else {
            new MyDailogBuilder(mContext)
                    .setTitle("提示")
                    .setMessage("当前无wifi，是否允许用流量播放")
                    .setNegativeButton("取消", new MyDailogBuilder.OnNegativeClickListener() {
                        @Override
                        public void onClick(AlertDialog dialog) {
                            // Cancelling resumes an interrupted countdown, but only while it is in
                            // 1 to 5.
                            if (countdown > 0 && countdown <= 5) {
                                handler.post(countdownRunnable);
                            }
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("前往设置", new MyDailogBuilder.OnPositiveClickListener() {
                        @Override
                        public void onClick(AlertDialog dialog) {
                            Intent intent = new Intent(mContext, SettingActivity.class);
                            // Request 38 comes back through onActivityResult, which calls
                            // playVideo again with replayPlId.
                            startActivityForResult(intent, 38);
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Each run is one tick: it lowers countdown first, shows the value while it is 0 or more, and
     * posts itself again one second later. Starting from 5 the text reads 5, 4, 3, 2, 1, 0. The
     * run that reaches -1 switches to the next episode about six seconds after completion; the
     * index check leaves the last episode in place.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown >= 0) {
                String text = String.format(getString(R.string.wait_for_next_video), countdown);
                SpannableString ss = new SpannableString(text);
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.font_blue)), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvWaiteTime.setText(ss);
                handler.postDelayed(this, 1000);
            } else {
                if (currentIndex < videos.size() - 1) {
                    videoListAdapter.setSelectedPosition(currentIndex + 1);
                    // false makes switchVideo start playing at once instead of showing the play
                    // button.
                    switchVideo(currentIndex + 1, false);
                }
            }
        }
    };

    /**
     * Confirms redoing finished questions. The dialog is 84% of the display width, 907 px on a
     * 1080 px display. Its yes button opens ReExerciseActivity2 with request 703, and the vid
     * extra carries whatever id the caller passed, either a course exercise id or an episode id.
     */
    private void showExerciseDoneDialog(final String exercise) {
        exerciseDialog = new AlertDialog.Builder(mContext).create();
        Window dialogWindow = exerciseDialog.getWindow();
        exerciseDialog.show();
        dialogWindow.setContentView(R.layout.alertdialog_notitle);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = (int) (display.getWidth() * 0.84);
        dialogWindow.setAttributes(p);
        //初始化内容
        TextView tvInfo = (TextView) dialogWindow.findViewById(R.id.tv_info);
        tvInfo.setText("本节题目已全部做完，复习题目将不会获得积分");
        Button btnYes = (Button) dialogWindow.findViewById(R.id.btn_sure);
        btnYes.setText("去做题");
        btnYes.setTextColor(Color.rgb(0,183,238));
        Button btnNO = (Button) dialogWindow.findViewById(R.id.btn_cancel);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReExerciseActivity2.class);
                Bundle bundle = new Bundle();
                bundle.putString("vid", exercise);
                intent.putExtras(bundle);
                handler.removeCallbacks(countdownRunnable);
                startActivityForResult(intent, 703);
                exerciseDialog.dismiss();
            }
        });
        btnNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exerciseDialog.dismiss();
            }
        });
    }

    /**
     * Shows the share targets. In portrait it pauses the countdown and appears as a full-width
     * bottom sheet; in fullscreen it is a right-hand panel without dimming, whose height is the
     * screen width. Dismissing the dialog resumes the countdown if it is in 1 to 5.
     */
    private void showShareDialog(final String title, final String shareImg) {
        Window shareWindow;
        if (!isFullscreen) {
            handler.removeCallbacks(countdownRunnable);
            shareDialog = new AlertDialog.Builder(mContext, R.style.dialog_common).create();
            shareWindow = shareDialog.getWindow();
            shareDialog.show();
            shareWindow.setContentView(R.layout.alertdialog_share);
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = shareWindow.getAttributes();
            p.width = display.getWidth();
            shareWindow.setAttributes(p);
            shareWindow.setGravity(Gravity.BOTTOM);
        } else {
            shareDialog = new AlertDialog.Builder(mContext, R.style.base_dialog).create();
            shareWindow = shareDialog.getWindow();
            shareDialog.show();
            shareWindow.setContentView(R.layout.fullvideo_alertdialog_share);

            WindowManager.LayoutParams p = shareWindow.getAttributes();
            p.height = DisplayUtils.getScreenWidth(mContext);
            p.dimAmount = 0.0f;//去背景遮盖
            shareWindow.setAttributes(p);
            shareWindow.setGravity(Gravity.RIGHT);
        }

        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (countdown > 0 && countdown <= 5) {
                    handler.post(countdownRunnable);
                }
            }
        });
        LinearLayout shareCircle = (LinearLayout) shareWindow.findViewById(R.id.layout_wechat);
        LinearLayout shareMoment = (LinearLayout) shareWindow.findViewById(R.id.layout_moment);
        LinearLayout shareQqFriend = (LinearLayout) shareWindow.findViewById(R.id.layout_qq);
        LinearLayout shareQqZone = (LinearLayout) shareWindow.findViewById(R.id.layout_qonze);
        LinearLayout shareWeibo = (LinearLayout) shareWindow.findViewById(R.id.layout_weibo);

        shareCircle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handler.removeCallbacks(countdownRunnable);
                showLoading("正在加载...");
                // Each target cancels the countdown and shows a loading indicator before calling
                // ShareUtil; onEvent and onPause both call hideLoading, which clears it.
                ShareUtil.shareToWechat(VideoDetailActivity.this, title, "我正在#悦学空间#学习  不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？", "http://mobile.example/#video?cid=" + cid, shareImg, 1, 5);
                shareDialog.dismiss();
            }
        });
        shareMoment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handler.removeCallbacks(countdownRunnable);
                showLoading("正在加载...");
                ShareUtil.shareToWechat(VideoDetailActivity.this, title, "我正在#悦学空间#学习  不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？", "http://mobile.example/#video?cid=" + cid, shareImg, 0, 5);
                shareDialog.dismiss();
            }
        });
        shareQqFriend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handler.removeCallbacks(countdownRunnable);
                showLoading("正在加载...");
                ShareUtil.shareToQQ(VideoDetailActivity.this, title, "我正在#悦学空间#学习  不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？", "http://mobile.example/#video?cid=" + cid, shareImg, 1, 5);
                shareDialog.dismiss();
            }
        });
        shareQqZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(countdownRunnable);
                showLoading("正在加载...");
                ShareUtil.shareToQQ(VideoDetailActivity.this, title, "我正在#悦学空间#学习  不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？", "http://mobile.example/#video?cid=" + cid, shareImg, 0, 5);
                shareDialog.dismiss();
            }
        });
        shareWeibo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handler.removeCallbacks(countdownRunnable);
                showLoading("正在加载...");
                ShareUtil.shareToWeibo(VideoDetailActivity.this, title, "我正在#悦学空间#学习  不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？", "http://mobile.example/#video?cid=" + cid, shareImg, 5);
                shareDialog.dismiss();
            }
        });
    }

    /**
     * Back leaves fullscreen first. Otherwise it sets results, then closes the emoji panel if it
     * is open, so a second press is needed to leave the page.
     */
    @Override
    public void onBackPressed() {
        if (isFullscreen) {
            exitFullscreen();
        } else {
            if (cartAdded) {
                setResult(1);
            }
            // An unfinished episode with at most 60 s left and more than 1 ms remaining sets
            // result 5011. A 600000 ms video stopped at 560000 has 40000 left and qualifies. This
            // replaces result 1 from cartAdded, since the later setResult wins.
            if (videos != null && videos.size() != 0 && Integer.parseInt(videos.get(currentIndex).getIs_complete()) == 0) {
                if (videoview.getDuration() - videoview.getCurrentPosition() > 1 && videoview.getDuration() - videoview.getCurrentPosition() <= 60 * 1000) {
                    Intent intent = new Intent();
                    intent.putExtra("subject_id", subjectId);
                    setResult(5011, intent);
                }
            }
            if (llFaceContainer.getVisibility() == View.VISIBLE) {
                etDiscuss.clearFocus();
                llFaceContainer.setVisibility(View.GONE);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Pauses playback and danmaku and stops the countdown. For buyers it reports the session so
     * far, with the current position as the end point.
     */
    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("视频详情页面");
        hideLoading();
        super.onPause();
        handler.removeCallbacks(countdownRunnable);
        if (videoview != null) {
            videoview.pause();
            danmuFragment.enableDanmaku();
            if (isBought && playStartTime > 0) {
                int endTime = videoview.getCurrentPosition() / 1000;
                int realTime = (int) (System.currentTimeMillis() / 1000 - playStartTime);
                reportPlayEnd(videos.get(currentIndex).getVid(), playStartTime, endTime, realTime);
            }
        }
    }

    /**
     * A paused video restarts and opens a new session clock. The countdown resumes only when the
     * panel and the countdown text are both visible and countdown is in 1 to 5; removeCallbacks
     * first keeps two ticks from running at once.
     */
    @Override
    public void onResume() {
        if (videoview.isPauseState()) {
            videoview.start();
            danmuFragment.disableDanmaku();
            playStartTime = System.currentTimeMillis() / 1000;
        }
        if (countdown > 0 && countdown <= 5 && rlNextVideo.getVisibility() == View.VISIBLE
                && tvWaiteTime.getVisibility() == View.VISIBLE) {
            handler.removeCallbacks(countdownRunnable);
            handler.post(countdownRunnable);
        }
        MobclickAgent.onPageStart("视频详情页面");
        super.onResume();
    }

    /**
     * Tears down what initView and initData set up. removeCallbacksAndMessages(null) drops the
     * countdown and any queued download messages.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        EventBus.getInstance().unregister(this);

        PreferenceUtil.remove(this, "APP_SHARE_KEY");

        orientationListener.disable();
        handler.removeCallbacksAndMessages(null);
        if (videoview != null) {
            videoview.release(true);
        }
    }

    /**
     * Shares the episode for buyers and the course for visitors, like the other share buttons.
     */
    @Override
    public void onShare() {
        if (isBought) {
            showShareDialog(videoTitle, videoImg);
        } else {
            showShareDialog(courseTitle, coursePicUrl);
        }
    }

    /**
     * Buyers can pick any episode and visitors only those whose isfree is "1"; other taps are
     * ignored. The episode is loaded into the panel with a play button rather than started.
     */
    @Override
    public void onPlayItemClick(int position) {
        if (isBought || videos.get(position).getIsfree().equals("1")) {
            videoListAdapter.setSelectedPosition(position);
            switchVideo(position, true);
        }
    }

    @Override
    public void onExerciseClick(int position) {
        // Exercise entry for one episode, from the list or the replay panel; visitors only get a
        // toast. Null question counts read as 0, and because the unfinished check comes first, 0
        // questions with 0 completed gives -1.
        VideoDetailBean.VideosBean videosBean = videos.get(position);
        int questionNum = videosBean.getQuestion_num() == null ? 0 : Integer.parseInt(videosBean.getQuestion_num());
        // The type decides what the tap does. Unfinished questions give 1, no questions give -1,
        // and all done gives 0. For example, 10 of 10 gives 0.
        int exerciseType;//习题类型，-1代表视频不显示习题，0代表做过了，1代表没有做过
        if (videosBean.getComplete_question() < questionNum) {
            exerciseType = 1;
        } else if (questionNum == 0) {
            exerciseType = -1;
        } else {
            exerciseType = 0;
        }
        if (isBought) {
            switch (exerciseType) {
                case -1:
                    Toast.makeText(mContext, "本课程暂未提供习题", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    showExerciseDoneDialog(videosBean.getVid());
                    break;
                case 1:
                    handler.removeCallbacks(countdownRunnable);
                    // Cancels any pending auto-advance before opening the exercise for this
                    // episode's vid.
                    exerciseNavigator.openExercise(mContext, Integer.parseInt(videosBean.getVid()), "视频");
                    break;
                default:
                    break;
            }
        } else {
            Toast.makeText(mContext, "您尚未购买此课程，暂不能做题，快去购买吧", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any Boolean event, whatever its value, hides the loading indicator.
     */
    @Override
    public void onEvent(Event<Boolean> event) {
        hideLoading();
    }

    /**
     * Marks the next onPrepared as a quality switch so it keeps the current position.
     */
    @Override
    public void onBitRateChanged() {
        bitRateChanging = true;
    }

    /**
     * A like is sent only for a video whose liked value is 0; the count is raised locally once the
     * server accepts it.
     */
    @Override
    public void onLike() {
        if (videos.get(currentIndex).getLiked() == 0) {
            sendLike(videos.get(currentIndex).getVid());
        } else {
            Toast.makeText(mContext, "您已经为本视频点过赞了，去为您喜欢的其他视频点赞吧", Toast.LENGTH_SHORT).show();
        }
    }

    private void sendLike(String videoId) {
        apiService.postVideoLike(videoId).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // Adds one to the like count string, so "12" becomes "13", on the episode at
                // currentIndex when the response arrives.
                String likedNum = String.valueOf(Integer.parseInt(videos.get(currentIndex).getLike()) + 1);
                videos.get(currentIndex).setLike(likedNum);
                mediaController.setVideoLikedNum(likedNum);
                videos.get(currentIndex).setLiked(1);
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Download request from the list adapter. It records the episode's pl_id and position before
     * loading the Video, because the load callback and the bit-rate dialog read those fields.
     * Network rules match playVideo. The settings path uses request 39, after which
     * onActivityResult retries if CARD_NET_SWITCH is now on.
     */
    @Override
    public void downloadVideo(int position, boolean isDownloadAll) {
        this.isDownloadAll = isDownloadAll;
        if (isBought) {
            if (downloadDir != null) {
                int netWorkType = NetworkUtil.getNetworkType(mContext);
                boolean cardNetToggleOpened = SpUtils.getBoolean(mContext, "CARD_NET_SWITCH");
                currentPlId = videos.get(position).getPl_id();
                downloadIndex = position;
                if (netWorkType == -1) {
                    Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
                } else if (netWorkType == 1) {
                    Video.loadVideo(currentPlId, videoLoadedListener);
                } else if (cardNetToggleOpened) {
                    Video.loadVideo(currentPlId, videoLoadedListener);
                    Toast.makeText(mContext, "您正在使用流量下载", Toast.LENGTH_SHORT).show();
                } else {
                    new MyDailogBuilder(mContext)
                            .setTitle("提示")
                            .setMessage("当前无wifi，是否允许用流量下载")
                            .addNegativeButton()
                            .setPositiveButton("前往设置", new MyDailogBuilder.OnPositiveClickListener() {
                                @Override
                                public void onClick(AlertDialog dialog) {
                                    Intent intent = new Intent(mContext, SettingActivity.class);
                                    startActivityForResult(intent, 39);
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
            } else {
                Toast.makeText(mContext, "未检测到可用的下载路径，请到设置中心设置正确的下载路径", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, "您尚未购买此课程，暂不能进行下载", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Queues every episode not yet finished, checking DownloadDatabase by pl_id; currentPlId and
     * downloadIndex end on the last episode. If all are finished it only reports that. With the
     * data switch on, the second toast is the data-usage notice instead of the queued notice.
     */
    private void downloadAll() {
        isDownloadAll = true;
        if (isBought) {
            if (downloadDir != null) {
                int netWorkType = NetworkUtil.getNetworkType(mContext);
                boolean cardNetToggleOpened = SpUtils.getBoolean(mContext, "CARD_NET_SWITCH");
                if (netWorkType == -1) {
                    Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
                } else if (netWorkType == 1) {
                    int size = videos.size();
                    int counter = 0;
                    for (int i = 0; i < size; i++) {
                        currentPlId = videos.get(i).getPl_id();
                        downloadIndex = i;
                        if (downloadRecords.isFinished(currentPlId)) {
                            counter++;
                        } else {
                            Video.loadVideo(currentPlId, videoLoadedListener);
                        }
                    }
                    if (counter == videos.size()) {
                        Toast.makeText(mContext, "已全部下载完成", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "下载任务已经增加到队列", Toast.LENGTH_SHORT).show();
                    }
                } else if (cardNetToggleOpened) {
                    int size = videos.size();
                    int counter = 0;
                    for (int i = 0; i < size; i++) {
                        currentPlId = videos.get(i).getPl_id();
                        downloadIndex = i;
                        if (downloadRecords.isFinished(currentPlId)) {
                            counter++;
                        } else {
                            Video.loadVideo(currentPlId, videoLoadedListener);
                        }
                    }
                    if (counter == videos.size()) {
                        Toast.makeText(mContext, "已全部下载完成", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "您正在使用流量下载", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    new MyDailogBuilder(mContext)
                            .setTitle("提示")
                            .setMessage("当前无wifi，是否允许用流量下载")
                            .addNegativeButton()
                            .setPositiveButton("前往设置", new MyDailogBuilder.OnPositiveClickListener() {
                                @Override
                                public void onClick(AlertDialog dialog) {
                                    Intent intent = new Intent(mContext, SettingActivity.class);
                                    startActivityForResult(intent, 39);
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
            } else {
                Toast.makeText(mContext, "未检测到可用的下载路径，请到设置中心设置正确的下载路径", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, "您尚未购买此课程，暂不能进行下载", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called with the loaded Video; finished videos are skipped. An existing task is stopped if it
     * is running and this is a single download, and otherwise started at its stored bit rate. A
     * new video starts at bit rate number items.size() during download-all, 3 when three names are
     * listed, and otherwise the user picks one.
     */
    Video.OnVideoLoaded videoLoadedListener = new Video.OnVideoLoaded() {
        @Override
        public void onloaded(Video video) {
            if (video != null) {
                int bitrate = video.getDfNum();
                // One list entry per bit-rate name for the video's df count; the dialog maps entry
                // p to bit rate p + 1.
                String[] bitRateArray = BitRateEnum.getBitRateNameArray(bitrate);
                List<VideoItem> items = new ArrayList<>();
                for (int i = 0; i < bitRateArray.length; i++) {
                    VideoItem item = new VideoItem();
                    item.title = bitRateArray[i];
                    items.add(item);
                }

                String vid = video.getVid();
                if (!downloadRecords.isFinished(vid)) {
                    if (downloadRecords.hasTask(vid)) {
                        DownloadTask task = downloadRecords.getTask(vid);
                        PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(task.getVid(), task.getBitrate());
                        if (downloader != null && downloadRecords != null
                                && downloader.isDownloading() && !isDownloadAll) {
                            //停止下载
                            downloader.stop();
                            videoListAdapter.notifyDataSetChanged();
                        } else {
                            //开始下载
                            startDownload(video, task.getBitrate());
                        }
                    } else {
                        if (isDownloadAll) {
                            startDownload(video, items.size());
                        } else {
                            showBitRateDialog(video, items);
                        }
                    }
                }
            }
        }
    };

    /**
     * Lets the user pick a bit rate for a new download; the dialog is 80% of the display width.
     */
    private void showBitRateDialog(final Video video, final List<VideoItem> items) {
        AlertDialog bitRateDialog = new AlertDialog.Builder(mContext).create();
        Window window = bitRateDialog.getWindow();
        bitRateDialog.show();
        window.setContentView(R.layout.alertdialog_singlechoice);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(p);
        ListView lvBitRate = (ListView) window.findViewById(R.id.list_bitrate);
        lvBitRate.setAdapter(new BitRateAdapter(mContext, items));
        lvBitRate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking entry p downloads at bit rate p + 1, so the second row gives 2. The task
                // is built from the episode at downloadIndex, with a null question count stored as
                // 0.
                int bitRate = position + 1;
                //加入下载任务
                DownloadTask task = new DownloadTask(currentPlId, video.getDuration(), video.getFileSize(bitRate),
                        videos.get(downloadIndex).getQuestion_num() == null ? 0 : Integer.parseInt(videos.get(downloadIndex).getQuestion_num()), bitRate, downloadDir, "", videos.get(downloadIndex).getDateline());
                task.setTitle(videos.get(downloadIndex).getTitle());
                // A task already in the database is not added twice.
                if (!downloadRecords.hasTask(video.getVid())) {
                    downloadRecords.addTask(task);
                }
                PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(videos.get(downloadIndex).getPl_id(), bitRate);
                // Here the progress listener is bound before start. The notification id is the
                // episode's numeric vid, matching the handler messages.
                bindDownloadListener(downloader, task, Integer.parseInt(videos.get(downloadIndex).getVid()));
                downloader.start();
                videoListAdapter.notifyDataSetChanged();
                Toast.makeText(mContext, "下载任务已经增加到队列", Toast.LENGTH_SHORT).show();
                // 使用notification提示下载进度
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                Intent notificationIntentVar = new Intent(mContext, DownloadListActivity.class);
                notificationIntent = PendingIntent.getActivity(mContext, 0, notificationIntentVar, 0);
                notification = new Notification();
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationViews = new RemoteViews(getPackageName(), R.layout.notification_layout);
                notification.contentView = notificationViews;
                notification.tickerText = "正在下载";
                notification.icon = R.mipmap.icon_noty;
                notification.contentIntent = notificationIntent;
                notificationViews.setTextViewText(R.id.tv_title, videos.get(downloadIndex).getTitle());
                notificationViews.setTextViewText(R.id.tv_percent, "0%");
                notificationViews.setProgressBar(R.id.notificationProgress, 0, 100, false);
                notificationManager.notify(Integer.parseInt(videos.get(downloadIndex).getVid()), notification);
                bitRateDialog.dismiss();
            }
        });
    }

    /**
     * Starts a download without asking. The episode is found by comparing each pl_id with the
     * Video's vid, with the last match winning. The task, downloader and notification are then set
     * up as in showBitRateDialog.
     */
    private void startDownload(Video video, int bitRate) {
        VideoDetailBean.VideosBean vb = null;
        for (VideoDetailBean.VideosBean v : videos) {
            if (v.getPl_id().equals(video.getVid())) {
                vb = v;
            }
        }
        DownloadTask task = new DownloadTask(vb.getPl_id(), video.getDuration(), video.getFileSize(bitRate),
                vb.getQuestion_num() == null ? 0 : Integer.parseInt(vb.getQuestion_num()), bitRate, downloadDir, "", vb.getDateline());
        task.setTitle(vb.getTitle());
        if (!downloadRecords.hasTask(vb.getPl_id())) {
            downloadRecords.addTask(task);
        }
        PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vb.getPl_id(), bitRate);
        // 开始下载并添加进度监听
        downloader.start();
        bindDownloadListener(downloader, task, Integer.parseInt(vb.getVid()));
        // 使用notification提示下载进度
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent notificationIntentVar = new Intent(mContext, DownloadListActivity.class);
        notificationIntent = PendingIntent.getActivity(mContext, 0, notificationIntentVar, 0);
        notification = new Notification();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationViews = new RemoteViews(getPackageName(), R.layout.notification_layout);
        notification.contentView = notificationViews;
        notification.tickerText = "正在下载";
        notification.icon = R.mipmap.icon_noty;
        notification.contentIntent = notificationIntent;
        notificationViews.setTextViewText(R.id.tv_title, vb.getTitle());
        notificationViews.setTextViewText(R.id.tv_percent, "0%");
        notificationViews.setProgressBar(R.id.notificationProgress, 0, 100, false);
        notificationManager.notify(Integer.parseInt(vb.getVid()), notification);
        videoListAdapter.notifyDataSetChanged();
    }

    /**
     * Forwards downloader callbacks to handler as message 1 for progress, 2 for success and 3 for
     * failure, so the UI work runs on the handler's thread. total keeps the latest size from
     * onDownload because onDownloadSuccess receives none.
     */
    private void bindDownloadListener(PolyvDownloader downloader, final DownloadTask task, final int vidNum) {
        downloader.setPolyvDownloadProressListener(new PolyvDownloadProgressListener() {
            private long total;

            @Override
            public void onDownloadSuccess() {
                Message message = new Message();
                message.what = 2;
                message.obj = task;
                Bundle bundle = new Bundle();
                bundle.putLong("total", total);
                bundle.putInt("vid", vidNum);
                message.setData(bundle);
                handler.sendMessage(message);
            }

            @Override
            public void onDownloadFail(PolyvDownloaderErrorReason error) {
                Message message = new Message();
                message.what = 3;
                Bundle bundle = new Bundle();
                bundle.putInt("vid", vidNum);
                message.setData(bundle);
                handler.sendMessage(message);
            }

            @Override
            public void onDownload(long current, long total) {
                this.total = total;
                Message message = new Message();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putLong("current", current);
                bundle.putLong("total", total);
                bundle.putInt("vid", vidNum);
                bundle.putString("title", task.getTitle());
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * UMShareAPI gets every result first. Request 703 resumes the countdown and, on result 5011,
     * reloads without advancing and passes 5011 up. Result 704 from any request reloads and
     * advances. Requests 38 and 39 retry playing and downloading after the settings page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (requestCode == 703) {
            if (countdown > 0 && countdown <= 5) {
                handler.post(countdownRunnable);
            }
            if (resultCode == 5011) {
                reloadDetail(false);
                Intent intent = new Intent();
                intent.putExtra("subject_id", subjectId);
                setResult(5011, intent);
            }
        }

        if (resultCode == 704) {
            reloadDetail(true);
        }

        if (requestCode == 38) {
            playVideo(replayPlId);
        }
        if (requestCode == 39) {
            if (SpUtils.getBoolean(mContext, "CARD_NET_SWITCH")) {
                Video.loadVideo(currentPlId, videoLoadedListener);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Refetches the course. The episode list is replaced only when the response has episodes, and
     * the course exercise counts are refreshed; the index strip and intro page are not rebuilt.
     * When postDelayed is true it moves to the next episode, wrapping from the last to the first
     * with a toast.
     */
    private void reloadDetail(final boolean postDelayed) {
        showLoading("正在加载中...");

        apiService.getVideoDeatailData(cid, vid).enqueue(new HttpCallback<BaseResponse<VideoDetailBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<VideoDetailBean>> call, BaseResponse<VideoDetailBean> response) {
                VideoDetailBean detailBean = response.getData();
                if (detailBean.getVideos() != null && detailBean.getVideos().size() != 0) {
                    videos.clear();
                    videos.addAll(detailBean.getVideos());
                    videoListAdapter.notifyDataSetChanged();
                }

                exerciseId = detailBean.getExercise() == null ? null : detailBean.getExercise().getId();
                if (exerciseId != null) {
                    int questionNum = detailBean.getExercise().getQ_num() == null ? 0 : Integer.parseInt(detailBean.getExercise().getQ_num());
                    exerciseQuestionNum = questionNum;
                    int doNum = detailBean.getExercise().getDoX() == null ? 0 : Integer.parseInt(detailBean.getExercise().getDoX());
                    exerciseDoneNum = doNum;
                }

                if (postDelayed) {
                    if (currentIndex < videos.size() - 1) {
                        videoListAdapter.setSelectedPosition(currentIndex + 1);
                        switchVideo(currentIndex + 1, true);
                    } else if (currentIndex == videos.size() - 1) {
                        videoListAdapter.setSelectedPosition(0);
                        switchVideo(0, true);
                        Toast.makeText(mContext, "这已经是最后一节了，已返回第一节", Toast.LENGTH_SHORT).show();
                    }
                }

                hideLoading();
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called when an index label is picked. It scrolls the strip so the label is centred: with
     * left 600, width 100 and a 1080 px screen, to = 600 - 540 + 50 = 110 px. It then shows that
     * episode's number and title and reloads its comments from page 1 without touching playback.
     */
    @Override
    public void onItemSelected(RecycleVideoIndexAdapter.ViewHolder holder) {
        // Clears the load-complete state so the newly picked episode's list can load more pages.
        refreshView.setLoadComplete(false);
        int to = holder.itemView.getLeft() - DisplayUtils.getScreenWidth(mContext) / 2 + holder.itemView.getWidth() / 2;
        indexRecycler.smoothScrollBy(to, 0);
        tvVideoIndex.setText(indexItems.get(holder.getAdapterPosition()).getText());
        marqueeVideoName.setText(videos.get(holder.getAdapterPosition()).getTitle());
        commentPage = 1;
        currentVid = videos.get(holder.getAdapterPosition()).getVid();
        loadComments(Integer.parseInt(currentVid));
    }

    /**
     * Views of the episode list page, bound by ButterKnife against the page inflated in initView.
     */
    class VideoListHolder {
        @BindView(R.id.tv_video_rank)
        IconTextView tvVideoRank;
        @BindView(R.id.tv_video_share)
        IconTextView tvVideoShare;
        @BindView(R.id.lv_video)
        ListView lvVideo;
        @BindView(R.id.iv_download_all)
        ImageView ivDownloadAll;
        @BindView(R.id.tv_ep)
        TextView tvEp;
        @BindView(R.id.tv_update_status)
        TextView tvUpdateStatus;

        VideoListHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Views of the course introduction page, bound the same way; fillCourseInfo and the rating
     * dialog write into them.
     */
    class CourseIntroHolder {
        @BindView(R.id.itv_to_rank)
        IconTextView itvToRank;
        @BindView(R.id.ll_student_rank_container)
        LinearLayout llStudentRankContainer;
        @BindView(R.id.itv_detail_share)
        IconTextView itvDetailShare;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_course_intro)
        TextView tvCourseIntro;
        @BindView(R.id.tv_learned_num)
        TextView tvLearnedNum;
        @BindView(R.id.tv_teacher_name)
        TextView tvTeacherName;
        @BindView(R.id.tv_video_num)
        TextView tvVideoNum;
        @BindView(R.id.tv_exercise_num)
        TextView tvExerciseNum;
        @BindView(R.id.tv_evaluate_num)
        TextView tvEvaluateNum;
        @BindView(R.id.ll_evaluate_result_container)
        LinearLayout llEvaluateResultContainer;
        @BindView(R.id.ll_evaluate_all_container)
        LinearLayout llEvaluateAllContainer;
        @BindView(R.id.ll_user_evaluate_result_container)
        LinearLayout llUserEvaluateResultContainer;
        @BindView(R.id.tv_user_evaluate_num)
        TextView tvUserEvaluateNum;
        @BindView(R.id.ll_user_evaluate_result_all_container)
        LinearLayout llUserEvaluateResultAllContainer;
        @BindView(R.id.ll_evaluate_container)
        LinearLayout llEvaluateContainer;
        @BindView(R.id.ll_video_progress_container)
        LinearLayout llVideoProgressContainer;
        @BindView(R.id.pb_video_learn)
        ProgressBar pbVideoLearn;
        @BindView(R.id.ll_exercise_progress_container)
        LinearLayout llExerciseProgressContainer;
        @BindView(R.id.pb_exercise_complete)
        ProgressBar pbExerciseComplete;
        @BindView(R.id.tv_video_learned)
        TextView tvVideoLearned;
        @BindView(R.id.tv_video_total)
        TextView tvVideoTotal;
        @BindView(R.id.tv_exercise_complete)
        TextView tvExerciseComplete;
        @BindView(R.id.tv_exercise_total)
        TextView tvExerciseTotal;


        CourseIntroHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Moves a playing video to the ziDong bit rate on Wi-Fi and to liuChang on mobile data,
     * setting bitRateChanging first so onPrepared keeps the position. Nothing changes when no
     * video is playing.
     */
    private class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // From API 21 the active network is checked. If there is none yet, it checks again
                // after one second and then handles only mobile data. Older versions check the
                // Wi-Fi and mobile entries directly, Wi-Fi first.
                if (Build.VERSION.SDK_INT >= 21) {
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                    if (info != null) {
                        if (info.isConnected()) {
                            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                                if (videoview != null) {
                                    if (videoview.isPlaying()) {
                                        bitRateChanging = true;
                                        videoview.changeBitRate(PolyvBitRate.ziDong.getNum());
                                    }
                                }
                            } else {
                                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                                    if (videoview != null) {
                                        if (videoview.isPlaying()) {
                                            bitRateChanging = true;
                                            videoview.changeBitRate(PolyvBitRate.liuChang.getNum());
                                        }
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        //延时发送Runnable
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                                if (info == null) {
                                    Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
                                } else if (info.isConnected()) {
                                    if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                                        if (videoview != null) {
                                            if (videoview.isPlaying()) {
                                                bitRateChanging = true;
                                                videoview.changeBitRate(PolyvBitRate.liuChang.getNum());
                                            }
                                        }
                                    }
                                }
                            }
                        }, 1000);
                    }
                } else {
                    NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo cardNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
                        if (videoview != null) {
                            if (videoview.isPlaying()) {
                                bitRateChanging = true;
                                videoview.changeBitRate(PolyvBitRate.ziDong.getNum());
                            }
                        }
                    } else if (cardNetInfo != null && cardNetInfo.isConnected()) {
                        if (videoview != null) {
                            if (videoview.isPlaying()) {
                                bitRateChanging = true;
                                videoview.changeBitRate(PolyvBitRate.liuChang.getNum());
                            }
                        }
                    } else {
                        Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Moves to another episode. The session for the old episode is reported before currentIndex
     * changes, so the report carries the old vid. Playback then stops, and the current fields and
     * index highlight follow the new position.
     */
    private void switchVideo(int position, boolean fromPlayItemClick) {
        handler.removeCallbacks(countdownRunnable);

        if (playStartTime > 0) {
            reportPlayEnd(videos.get(currentIndex).getVid(), playStartTime, videoview.getCurrentPosition() / 1000, (int) (System.currentTimeMillis() / 1000 - playStartTime));
        }
        videoview.stopPlayback();
        VideoDetailBean.VideosBean videoBean = videos.get(position);

        replayPlId = videoBean.getPl_id();
        videoTitle = videoBean.getTitle();
        tvVideoName.setText("即将播放 : " + videoTitle);

        videoImg = videoBean.getImg();
        // Every other highlight is cleared, since a tap on an index label also moves it.
        indexAdapter.flagOnly(position);
        indexAdapter.notifyDataSetChanged();
        currentIndex = position;
        currentVid = videoBean.getVid();
        mediaController.setVideoLiked(isBought, videoBean.getLiked() == 1, videoBean.getLike());

        // Only resets paging; this method does not reload comments.
        commentPage = 1;
        // From a list tap, the panel shows the upcoming title and play button. From the countdown
        // or a reload, the episode plays at once.
        if (fromPlayItemClick) {
            if (tvWaiteTime.getVisibility() == View.VISIBLE) {
                tvWaiteTime.setVisibility(View.GONE);
            }
            if (llVideoContainer.getVisibility() == View.VISIBLE) {
                llVideoContainer.setVisibility(View.GONE);
            }
            if (tvVideoName.getVisibility() == View.GONE) {
                tvVideoName.setVisibility(View.VISIBLE);
            }
            if (tvPlay.getVisibility() == View.GONE) {
                tvPlay.setVisibility(View.VISIBLE);
            }
            if (rlNextVideo.getVisibility() == View.GONE) {
                rlNextVideo.setVisibility(View.VISIBLE);
            }
        } else {
            playVideo(replayPlId);
        }
    }
}
