/*
 * Provides a video control overlay that inflates one layout holding a portrait control set, a
 * landscape control set and a bullet-comment (danmaku) input panel, and switches which of them is
 * visible. A Handler runs two messages: one hides the overlay after a timeout, and the other
 * refreshes the time labels and both seek bars about once a second while the overlay is shown.
 * Taps for play/pause, seeking, speed, bit rate, like, share, back and small window go either to
 * the attached PolyvVideoView or to listener interfaces that the host sets. The constructor needs
 * an Activity context. setMediaPlayer must run before seeking or changing speed, and
 * updateVideoInfo must run once the video is loaded so that duration, duration text and bit rate
 * are filled in.
 */
package com.valrira.student.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.fragment.DanmakuFragment;
import com.valrira.student.view.IconTextView;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.video.IPolyvVideoView;
import com.easefun.polyvsdk.video.PolyvBaseMediaController;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.vo.PolyvVideoVO;
import com.icy.libutil.DensityUtil;
import com.icy.libutil.KeyboardUtils;
import display.DisplayUtils;

public class MediaController extends PolyvBaseMediaController implements View.OnClickListener{
    private boolean canSelectBitrate = true;//是否可以选择分辨率

    /**
     * Playback rates addressed by index. The speed dialog's five entries map to indices 0 to 4 in
     * order, and the default speedIndex of 1 selects 1.0.
     */
    private static final float[] SPEEDS = {0.75f, 1.0f, 1.25f, 1.5f, 2f};
    private boolean live = false;
    /**
     * True between show and hide. updateProgress returns early when this is false, so the
     * once-a-second refresh chain stops rescheduling itself after the overlay hides.
     */
    private boolean showing;
    private boolean playing;
    /**
     * True while the user drags a seek bar. During a drag, updateProgress leaves the time labels
     * and primary progress alone so the periodic refresh does not overwrite the drag preview.
     */
    private boolean seeking;
    private Context context;
    private Activity activity;
    private View rootView;
    private PolyvVideoVO video;
    private PolyvVideoView videoView;

    private int speedIndex = 1;
    /**
     * When false, show() does not reveal the landscape top and bottom bars or the danmaku button,
     * and setLandTitle skips the danmaku button.
     */
    private boolean canShowDanmu = true;//给视屏设置弹幕是否可以显示
    /**
     * Duration in milliseconds, cached by updateVideoInfo. onStopTrackingTouch computes the seek
     * target from it, so it stays 0 and every seek lands at 0 until updateVideoInfo has run.
     */
    private long duration;

    /**
     * Whether liking is available. It gates the like container in setLandTitle and the icon and
     * count updates in setVideoLikedNum.
     */
    private boolean videoLiked;// 视屏是否可以点赞

    /**
     * Current bit-rate number. The quality dialog compares the chosen option against it so that
     * picking the level already in use does not call changeBitRate again.
     */
    private int bitRate = PolyvBitRate.ziDong.getNum();//视屏质量
    private String title;
    /**
     * Formatted total duration that follows the "/" in the landscape time label. It is null until
     * updateVideoInfo runs.
     */
    private String durationText;

    //正常模式控件
    private RelativeLayout topLayout;//正常模式头部
    private TextView speedText;//播放速度
    private SeekBar seekBar;//进度条
    private IconTextView smallWindowIcon;//进入小窗口
    private IconTextView toPlayIcon;//显示暂停时
    private RelativeLayout bottomLayout;//正常模式底部
    private TextView currentTimeText;//当前时间
    private TextView totalTimeText;//总时间
    private TextView bitrateText;//视屏质量
    private TextView titleText;//标题
    private ImageView backImage;//返回
    private ImageView playImage;//播放键
    private ImageView zoomImage;//全屏键

    //全屏模式部件
    private RelativeLayout topLandLayout;//全屏模式顶部
    private RelativeLayout bottomLandLayout;//全屏模式底部
    private ImageView shareImage;//分享
    private TextView landTimeText;//全屏时间
    private SeekBar seekBarLand;//全屏进度条
    private ImageView landBackImage;//全屏返回
    private ImageView portraitImage;//全屏缩放
    private LinearLayout likedContainer;//点赞
    private ImageView likedImage;//点赞
    private TextView likedNumText;//点赞数

    //全屏模式弹幕
    private ImageView danmuSwitchImage;//弹幕开关
    private ImageView danmuImage;//设置弹幕
    private RelativeLayout centerDanmuLayout;//发弹幕部分
    private RelativeLayout dmBottomLayout;
    private ImageView dmSetImage;//设置
    private ImageView finishDanmuImage;//关闭发弹幕部分
    private EditText dmEdit;//输入框
    private ImageView dmWhiteImage;
    private ImageView dmRedImage;
    private ImageView dmPurpleImage;
    private ImageView dmBlueImage;
    private ImageView dmGreenImage;
    private ImageView dmYellowImage;
    private TextView dmRollText;
    private TextView dmTopText;
    private TextView dmBottomText;
    private TextView dmFontSmallText;
    private TextView dmFontMediumText;
    private TextView dmFontLargeText;
    private TextView dmSendText;
    /**
     * danmuMode, danmuFontSize and danmuColor get their defaults in initViews and are passed
     * unchanged to sendDanmaku.
     */
    private String danmuMode;
    private String danmuFontSize;
    private int danmuColor;

    /**
     * Set by toggleControls. show() reads it to decide whether the small-window icon is visible.
     */
    private boolean smallWindowMode = false;
    private DanmakuFragment danmuFragment;

    /**
     * speedDialog and bitrateDialog are kept so that setPortraitTitle can dismiss an open dialog
     * when the layout returns to portrait.
     */
    private AlertDialog speedDialog;
    private AlertDialog bitrateDialog;

    /**
     * Makes the keyboard's Send action behave like the send button. Returning true consumes only
     * that action, and every other IME action returns false so default handling still runs.
     */
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendDanmu();
                handled = true;
            }
            return handled;
        }
    };


    /*
    点击返回回调
     */
    public interface OnBackClickListener {
        void onBack();
    }

    private OnBackClickListener onBackClickListener;
    /**
     * Calls onBackClickListener with no null check, so setonbackclickListener must be called
     * before either back image can be tapped.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackClickListener.onBack();
        }
    };

    /**
     * 进入小窗口回调
     */
    public interface OnSmallWindowListener {
        void onSmallWindowClick();
    }

    private OnSmallWindowListener onSmallWindowListener;
    private View.OnClickListener smallWindowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onSmallWindowListener != null) {
                onSmallWindowListener.onSmallWindowClick();
            }
        }
    };

    /**
     * 播放速度点击
     */
    private View.OnClickListener speedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The overlay is hidden first so that it and its pending auto-hide do not sit over the
            // speed dialog.
            if (isShowing()) {
                hide();
            }
            showSpeedDialog();
        }
    };

    /**
     * 拖动seekBar，只横向拖动
     */
    private View.OnTouchListener seekTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean ret = false;
            Rect rect = new Rect();
            seekBar.getHitRect(rect);
            if (event.getX() >= rect.left && event.getX() <= rect.right && event.getY() >= rect.top - 25 && event.getY() <= rect.bottom + 25) {
                float y = rect.top + (rect.height() / 2);
                float x = event.getX() - rect.left;
                if (x < 0) {
                    x = 0;
                } else if (x > rect.width()) {
                    x = rect.width();
                }
                MotionEvent me = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, y, event.getMetaState());
                ret = seekBar.onTouchEvent(me);
            }
            return ret;
        }
    };

    private View.OnTouchListener seekLandTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean ret = false;
            Rect rect = new Rect();
            seekBarLand.getHitRect(rect);
            if (event.getY() >= rect.top - 25 && event.getY() <= rect.bottom + 25) {
                float y = rect.top + (rect.height() / 2);
                float x = event.getX() - rect.left;
                if (x < 0) {
                    x = 0;
                } else if (x > rect.width()) {
                    x = rect.width();
                }
                MotionEvent me = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, y, event.getMetaState());
                ret = seekBarLand.onTouchEvent(me);
            }
            return ret;
        }
    };

    /**
     * 视屏质量点击回调
     */
    private View.OnClickListener bitrateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isShowing()) {
                hide();
            }
            showBitrateDialog();
        }
    };

    public interface OnBitRateChangeListener {
        void onBitRateChanged();
    }

    private OnBitRateChangeListener onBitRateChangeListener;

    /**
     * 设置视屏质量监听
     *
     * @param listener 接口
     */
    public void setOnBitRateChangeListener(OnBitRateChangeListener listener) {
        this.onBitRateChangeListener = listener;
    }

    /**
     * 点击分享按钮回调
     */
    public interface OnShareListener {
        void onShare();
    }

    private OnShareListener onShareListener;

    /**
     * The share button's visibility follows whether a listener is set: null hides it and anything
     * else shows it. This relies on shareImage, which initViews assigns during construction.
     */
    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
        if (this.onShareListener == null) {
            shareImage.setVisibility(View.GONE);
        } else {
            shareImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 分享点击
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isShowing()) {
                hide();
            }
            if (onShareListener != null) {
                onShareListener.onShare();
            }
        }
    };
    /**
     * After toggling, show(3000) restarts the 3-second auto-hide, so each tap keeps the overlay up
     * for another three seconds.
     */
    private View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            togglePlay();
            show(3000);
        }
    };

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run before bindListeners, because bindListeners attaches listeners to the
     * fields that initViews looks up.
     */
    public MediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        this.activity = (Activity) this.context;
        // Inflating with this as the parent attaches the layout's views as children of the
        // controller, which lets findViewById in initViews find them.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.video_controller, this);
        initViews();
        bindListeners();
    }


    @Override
    public void hide() {
        // Only acts when the overlay is showing. It closes the danmaku panel and its keyboard,
        // then removes both pending messages so that no late refresh or second hide fires. It
        // clears the flag and finally notifies the hidden listener.
        if (showing) {
            setDanmuInputVisible(View.GONE);
            handler.removeMessages(MSG_HIDE);
            handler.removeMessages(MSG_PROGRESS);
            showing = !showing;
            setVisibility(View.GONE);
            if (onHiddenListener != null) {
                onHiddenListener.onHidden();
            }
        }
    }

    /**
     * The VISIBLE path switches danmaku playback back on if the switch was off. It keeps the
     * overlay up with no timeout, hides the landscape bars and the danmaku button, then clears and
     * focuses the text box and opens the keyboard. Any other value closes the keyboard only if the
     * panel was open. Both paths collapse the style panel.
     */
    private void setDanmuInputVisible(int visibility) {
        if (visibility == View.VISIBLE) {
            if (!danmuSwitchImage.isSelected()) {
                danmuSwitchImage.setSelected(true);
                if (danmuFragment != null) {
                    danmuFragment.resumeDanmaku();
                }
            }
            // A timeout of -1 reaches delayHide, which removes the pending hide and schedules none
            // because the delay is not positive. The overlay therefore stays visible while the
            // user types.
            show(-1);
            danmuImage.setVisibility(View.GONE);
            topLandLayout.setVisibility(View.GONE);
            bottomLandLayout.setVisibility(View.GONE);
            dmEdit.requestFocus();
            dmEdit.setText("");
            KeyboardUtils.showSoftInput(dmEdit, context);
        } else {
            if (centerDanmuLayout.getVisibility() == View.VISIBLE) {
                KeyboardUtils.hideSoftInput(dmEdit, context);
            }
        }
        dmSetImage.setSelected(false);
        dmBottomLayout.setVisibility(View.GONE);
        centerDanmuLayout.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // Single dispatcher for the danmaku panel controls and the like container. initViews
        // registers this controller as their click listener, and views not named here do nothing.
        switch (v.getId()) {
            case R.id.iv_finish_danmu:
                hide();
                break;
            case R.id.iv_dmset:
                toggleDanmuInput();
                break;
            case R.id.tv_dmsend:
                sendDanmu();
                break;
            // Tapping the text box collapses the style panel and deselects the settings icon,
            // giving the space back to the keyboard.
            case R.id.et_dmedit:
                dmBottomLayout.setVisibility(View.GONE);
                dmSetImage.setSelected(false);
                break;
            case R.id.iv_dmwhite:
                setDanmuColor(0xffffffff);
                break;
            case R.id.iv_dmred:
                setDanmuColor(0xffff0000);
                break;
            case R.id.iv_dmpurple:
                setDanmuColor(0xffff00ff);
                break;
            case R.id.iv_dmblue:
                setDanmuColor(0xff0000ff);
                break;
            case R.id.iv_dmgreen:
                setDanmuColor(0xff00ff00);
                break;
            case R.id.iv_dmyellow:
                setDanmuColor(0xffffff00);
                break;
            case R.id.tv_dmroll:
                setDanmuMode("roll");
                break;
            case R.id.tv_dmtop:
                setDanmuMode("top");
                break;
            case R.id.tv_dmbottom:
                setDanmuMode("bottom");
                break;
            case R.id.tv_dmfonts:
                setDanmuFontSize("16");
                break;
            case R.id.tv_dmfontm:
                setDanmuFontSize("18");
                break;
            case R.id.tv_dmfontl:
                setDanmuFontSize("24");
                break;
            case R.id.ll_liked_container:
                notifyLikeClick();
                break;
        }
    }

    private void notifyLikeClick() {
        if (onLikeClickListener != null) {
            onLikeClickListener.onLike();
        }
    }

    public interface OnLikeClickListener {
        void onLike();
    }

    private OnLikeClickListener onLikeClickListener;

    /**
     * Nothing is sent when no danmaku fragment is set, but the overlay is still hidden, which also
     * closes the input panel.
     */
    private void sendDanmu() {
        if (danmuFragment != null) {
            String msg = dmEdit.getText().toString();
            int length = msg.length();
            boolean isAllowed;
            // 不在可显示范围内的字符替换为 *
            for (int i = 0; i < length; i++) {
                char ch = msg.charAt(i);
                isAllowed = ((ch >= 0x0020) && (ch <= 0xD7FF)) || ((ch >= 0xE000) && (ch <= 0xFFFD));
                if (!isAllowed) {
                    String disallowed = String.valueOf(ch);
                    // String.replace swaps every occurrence of that char in one pass. Later
                    // duplicates are already "*" when the loop reaches them and pass the check.
                    msg = msg.replace(disallowed, "*");
                }
            }
            danmuFragment.sendDanmaku(videoView, msg, danmuMode, danmuFontSize, danmuColor);
        }
        hide();
    }

    /**
     * Stores the size and then clears all three size buttons before selecting the one that
     * matches. A string other than "16", "18" or "24" is still stored but leaves no button
     * selected.
     */
    private void setDanmuFontSize(String size) {
        danmuFontSize = size;
        dmFontSmallText.setSelected(false);
        dmFontMediumText.setSelected(false);
        dmFontLargeText.setSelected(false);
        switch (size) {
            case "16":
                dmFontSmallText.setSelected(true);
                break;
            case "18":
                dmFontMediumText.setSelected(true);
                break;
            case "24":
                dmFontLargeText.setSelected(true);
                break;
        }
    }

    /**
     * Same pattern as the font size: the stored mode and the selected button stay in step for
     * "roll", "top" and "bottom", and any other string is stored with nothing selected.
     */
    private void setDanmuMode(String mode) {
        danmuMode = mode;
        dmRollText.setSelected(false);
        dmTopText.setSelected(false);
        dmBottomText.setSelected(false);
        switch (mode) {
            case "roll":
                dmRollText.setSelected(true);
                break;
            case "top":
                dmTopText.setSelected(true);
                break;
            case "bottom":
                dmBottomText.setSelected(true);
                break;
        }
    }

    /**
     * Stores the color and selects only the swatch whose constant matches the value onClick passes
     * for it. Any other int is stored with no swatch selected.
     */
    private void setDanmuColor(int color) {
        danmuColor = color;
        dmBlueImage.setSelected(false);
        dmGreenImage.setSelected(false);
        dmPurpleImage.setSelected(false);
        dmRedImage.setSelected(false);
        dmWhiteImage.setSelected(false);
        dmYellowImage.setSelected(false);
        switch (color) {
            case 0xffffffff:
                dmWhiteImage.setSelected(true);
                break;
            case 0xffff0000:
                dmRedImage.setSelected(true);
                break;
            case 0xffff00ff:
                dmPurpleImage.setSelected(true);
                break;
            case 0xff0000ff:
                dmBlueImage.setSelected(true);
                break;
            case 0xff00ff00:
                dmGreenImage.setSelected(true);
                break;
            case 0xffffff00:
                dmYellowImage.setSelected(true);
                break;
        }
    }

    /**
     * Alternates between the style panel and the keyboard. Opening the panel hides the keyboard,
     * and closing the panel brings the keyboard back, so both are not shown at once.
     */
    private void toggleDanmuInput() {
        if (dmBottomLayout.getVisibility() == View.VISIBLE) {
            dmBottomLayout.setVisibility(View.GONE);
            dmSetImage.setSelected(false);
            KeyboardUtils.showSoftInput(dmEdit, context);
        } else {
            dmBottomLayout.setVisibility(View.VISIBLE);
            dmSetImage.setSelected(true);
            KeyboardUtils.hideSoftInput(dmEdit, context);
        }
    }

    public interface OnShownListener {
    }

    private OnShownListener onShownListener;

    public void setOnShownListener(OnShownListener listener) {
        onShownListener = listener;
    }

    public void setOnLikeClickListener(OnLikeClickListener listener) {
        onLikeClickListener = listener;
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    private OnHiddenListener onHiddenListener;

    public void setOnHiddenListener(OnHiddenListener listener) {
        onHiddenListener = listener;
    }

    /**
     * 初始化控件
     */
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        backImage = (ImageView) findViewById(R.id.image_back);
        smallWindowIcon = (IconTextView) findViewById(R.id.itv_small_window);
        landBackImage = (ImageView) findViewById(R.id.image_back_land);
        playImage = (ImageView) findViewById(R.id.icon_play);
        zoomImage = (ImageView) findViewById(R.id.icon_zoom);
        topLandLayout = (RelativeLayout) findViewById(R.id.layout_top_land);
        bottomLandLayout = (RelativeLayout) findViewById(R.id.Layout_bot_land);
        seekBar = (SeekBar) findViewById(R.id.media_seekBar);
        seekBarLand = (SeekBar) findViewById(R.id.media_seekBar_land);
        totalTimeText = (TextView) findViewById(R.id.tv_timetotal);
        currentTimeText = (TextView) findViewById(R.id.tv_timecurrent);
        bottomLayout = (RelativeLayout) findViewById(R.id.Layout_bot);
        topLayout = (RelativeLayout) findViewById(R.id.layout_top);
        toPlayIcon = (IconTextView) findViewById(R.id.icon_to_play);
        landTimeText = (TextView) findViewById(R.id.tv_time_Land);
        bitrateText = (TextView) findViewById(R.id.tv_select_bitrate);
        shareImage = (ImageView) findViewById(R.id.iv_share);
        speedText = (TextView) findViewById(R.id.tv_speed);
        portraitImage = (ImageView) findViewById(R.id.iv_change_to_portrait);
        portraitImage.setOnClickListener(portraitClickListener);
        danmuSwitchImage = (ImageView) findViewById(R.id.iv_dmswitch);
        danmuSwitchImage.setOnClickListener(danmuSwitchClickListener);
        danmuImage = (ImageView) findViewById(R.id.iv_danmu);
        danmuImage.setOnClickListener(danmuClickListener);
        centerDanmuLayout = (RelativeLayout) findViewById(R.id.rl_center_danmu);
        dmBottomLayout = (RelativeLayout) findViewById(R.id.rl_dmbot);
        dmSetImage = (ImageView) findViewById(R.id.iv_dmset);
        finishDanmuImage = (ImageView) findViewById(R.id.iv_finish_danmu);
        dmEdit = (EditText) findViewById(R.id.et_dmedit);
        dmWhiteImage = (ImageView) findViewById(R.id.iv_dmwhite);
        dmBlueImage = (ImageView) findViewById(R.id.iv_dmblue);
        dmGreenImage = (ImageView) findViewById(R.id.iv_dmgreen);
        dmPurpleImage = (ImageView) findViewById(R.id.iv_dmpurple);
        dmRedImage = (ImageView) findViewById(R.id.iv_dmred);
        dmYellowImage = (ImageView) findViewById(R.id.iv_dmyellow);
        dmRollText = (TextView) findViewById(R.id.tv_dmroll);
        dmTopText = (TextView) findViewById(R.id.tv_dmtop);
        dmBottomText = (TextView) findViewById(R.id.tv_dmbottom);
        dmFontSmallText = (TextView) findViewById(R.id.tv_dmfonts);
        dmFontMediumText = (TextView) findViewById(R.id.tv_dmfontm);
        dmFontLargeText = (TextView) findViewById(R.id.tv_dmfontl);
        dmSendText = (TextView) findViewById(R.id.tv_dmsend);

        dmSetImage.setOnClickListener(this);
        finishDanmuImage.setOnClickListener(this);

        dmWhiteImage.setOnClickListener(this);
        danmuSwitchImage.setSelected(true);
        dmWhiteImage.setSelected(true);
        dmRollText.setSelected(true);
        dmFontMediumText.setSelected(true);
        // These three values must match the buttons selected just above. Otherwise the first send
        // would use a style different from the one the panel shows.
        danmuColor = 0xffffffff;
        danmuMode = "roll";
        danmuFontSize = "18";
        dmYellowImage.setOnClickListener(this);
        dmRedImage.setOnClickListener(this);
        dmPurpleImage.setOnClickListener(this);
        dmGreenImage.setOnClickListener(this);
        dmBlueImage.setOnClickListener(this);
        dmRollText.setOnClickListener(this);
        dmTopText.setOnClickListener(this);
        dmBottomText.setOnClickListener(this);
        dmFontSmallText.setOnClickListener(this);
        dmFontMediumText.setOnClickListener(this);
        dmFontLargeText.setOnClickListener(this);
        dmEdit.setOnClickListener(this);

        dmEdit.setOnEditorActionListener(editorActionListener);
        dmSendText.setOnClickListener(this);

        likedContainer = (LinearLayout) findViewById(R.id.ll_liked_container);
        likedContainer.setOnClickListener(this);
        likedImage = (ImageView) findViewById(R.id.iv_liked);
        likedNumText = (TextView) findViewById(R.id.tv_liked_num);

    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        // Both back images share the same listener, so both route to OnBackClickListener.onBack.
        backImage.setOnClickListener(backClickListener);
        smallWindowIcon.setOnClickListener(smallWindowClickListener);
        landBackImage.setOnClickListener(backClickListener);
        playImage.setOnClickListener(playClickListener);
        zoomImage.setOnClickListener(zoomClickListener);
        // Both seek bars share one change listener, which tells bars apart only through the bar
        // argument it receives.
        seekBarLand.setOnSeekBarChangeListener(seekBarChangeListener);
        seekBarLand.setPadding(0, 0, 0, 0);
        if (seekBar != null) {
            seekBar.setPadding(0, 0, 0, 0);
            seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
            seekBar.setClickable(false);
            seekBar.setThumbOffset(1);
            if (seekBar.getVisibility() == View.VISIBLE) {
                //修改全屏拖动条位置
                seekBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        ((ViewGroup.MarginLayoutParams) seekBarLand.getLayoutParams()).bottomMargin = DensityUtil.dp2px(context, 44.0f) - seekBar.getHeight() / 2;
                        return true;
                    }
                });
            }
            // A maximum of 1000 makes progress per-mille. updateProgress and the seek listener
            // both scale by 1000 to match.
            seekBar.setMax(1000);
        }
        // Same margin adjustment, measured against the landscape bar's own height. It is installed
        // only if the landscape bottom bar is visible at bind time.
        if (seekBarLand != null && bottomLandLayout.getVisibility() == View.VISIBLE) {
            //修改全屏拖动条位置
            seekBarLand.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    ((ViewGroup.MarginLayoutParams) seekBarLand.getLayoutParams()).bottomMargin = DensityUtil.dp2px(context, 44.0f) - seekBarLand.getHeight() / 2;
                    return true;
                }
            });
        }
        shareImage.setOnClickListener(shareClickListener);
        toPlayIcon.setOnClickListener(playClickListener);
        speedText.setOnClickListener(speedClickListener);
        bitrateText.setOnClickListener(bitrateClickListener);
    }

    public void setonbackclickListener(OnBackClickListener l) {
        onBackClickListener = l;
    }

    public void setOnBoardChangeListener(OnBoardChangeListener l) {
        onBoardChangeListener = l;
    }

    public void setOnSmallWindowListener(OnSmallWindowListener l) {
        onSmallWindowListener = l;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void setAnchorView(View view) {

    }

    /**
     * 锚定视屏view
     */
    @Override
    public void setMediaPlayer(IPolyvVideoView player) {
        // The cast requires the player to be a PolyvVideoView. Any other IPolyvVideoView
        // implementation throws ClassCastException here.
        videoView = (PolyvVideoView) player;
    }

    public void setDanmuFragment(DanmakuFragment fragment) {
        this.danmuFragment = fragment;
    }

    @Override
    public void show() {
        // The default timeout is 3000 ms, the same value the play button uses.
        show(3000);
    }

    @Override
    public void show(int timeout) {
        // Without a danmaku fragment, both danmaku buttons are hidden on every call, even when the
        // overlay is already showing.
        if (danmuFragment == null) {
            danmuImage.setVisibility(View.GONE);
            danmuSwitchImage.setVisibility(View.GONE);
        }
        // Visibility changes happen only on the hidden-to-shown transition. Repeat calls while
        // showing skip straight to restarting the refresh and the auto-hide timer.
        if (!showing) {
            showing = true;
            if (!isPortrait() && canShowDanmu) {
                if (danmuFragment != null) {
                    danmuImage.setVisibility(View.VISIBLE);
                }
                topLandLayout.setVisibility(View.VISIBLE);
                bottomLandLayout.setVisibility(View.VISIBLE);
            }
            requestFocus();
            setVisibility(View.VISIBLE);
            // The small-window icon is visible only in small-window mode, as set by the last
            // toggleControls call.
            if (!smallWindowMode) {
                if (smallWindowIcon.getVisibility() == View.VISIBLE) {
                    smallWindowIcon.setVisibility(View.GONE);
                }
            } else {
                if (smallWindowIcon.getVisibility() == View.GONE) {
                    smallWindowIcon.setVisibility(View.VISIBLE);
                }
            }
        }
        // Removing before sending keeps a single refresh chain. Without it, each show() call would
        // start another chain that also reschedules itself every second.
        handler.removeMessages(MSG_PROGRESS);
        handler.sendEmptyMessage(MSG_PROGRESS);
        delayHide(timeout);
    }


    public interface OnBoardChangeListener {
        void onPlay();

        void onPause();
    }

    private OnBoardChangeListener onBoardChangeListener;
    /**
     * Chooses the OnBoardChangeListener method by the current orientation: portrait calls onPlay
     * and landscape calls onPause. The host decides what each call means.
     */
    private View.OnClickListener zoomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isPortrait()) {
                if (onBoardChangeListener != null) {
                    onBoardChangeListener.onPlay();
                }
            } else {
                if (onBoardChangeListener != null) {
                    onBoardChangeListener.onPause();
                }
            }
        }
    };
    /**
     * Same orientation dispatch as the zoom button, used by the landscape control set.
     */
    private View.OnClickListener portraitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isPortrait()) {
                if (onBoardChangeListener != null) {
                    onBoardChangeListener.onPlay();
                }
            } else {
                if (onBoardChangeListener != null) {
                    onBoardChangeListener.onPause();
                }
            }
        }
    };
    /**
     * The switch's selected state records whether danmaku are running. Each tap flips it and
     * pauses or resumes the fragment to match.
     */
    private View.OnClickListener danmuSwitchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (danmuSwitchImage.isSelected()) {
                danmuSwitchImage.setSelected(false);
                if (danmuFragment != null) {
                    danmuFragment.pauseDanmaku();
                }
            } else {
                danmuSwitchImage.setSelected(true);
                if (danmuFragment != null) {
                    danmuFragment.resumeDanmaku();
                }
            }
        }
    };
    private View.OnClickListener danmuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setDanmuInputVisible(View.VISIBLE);
        }
    };

    /**
     * Rejects indices outside 0 to 4 with IllegalArgumentException. The label is the float
     * followed by "X", so index 2 shows "1.25X" and index 4 shows "2.0X". videoView must already
     * be set.
     */
    public void setSpeed(int index) {
        if (index < 0 || index >= SPEEDS.length) {
            throw new IllegalArgumentException("请设置正确的倍率");
        }
        speedIndex = index;
        speedText.setText(SPEEDS[speedIndex] + "X");
        videoView.setSpeed(SPEEDS[index]);
    }

    /**
     * Re-applies the stored speed to the player without touching the label, for example after
     * playback has been set up again.
     */
    public void applySpeed() {
        videoView.setSpeed(SPEEDS[speedIndex]);
    }

    /**
     * 设置全屏 标题
     *
     * @param title 标题
     */
    public void setLandTitle(String title) {
        this.title = title;
        if (titleText != null) {
            titleText.setText(this.title);
        }
        if (zoomImage != null) {
            zoomImage.setVisibility(View.GONE);
        }
        if (playImage != null) {
            playImage.setVisibility(View.GONE);
        }
        if (topLayout != null) {
            topLayout.setVisibility(View.GONE);
        }
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.GONE);
        }
        if (topLandLayout != null) {
            topLandLayout.setVisibility(View.VISIBLE);
        }
        if (bottomLandLayout != null) {
            bottomLandLayout.setVisibility(View.VISIBLE);
        }
        if (danmuImage != null && canShowDanmu) {
            danmuImage.setVisibility(View.VISIBLE);
        }
        if (likedContainer != null && videoLiked) {
            likedContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Switches back to the portrait control set and closes any open speed or quality dialog, since
     * both are laid out as landscape side panels. It hides the landscape bars, the danmaku button
     * and the like container.
     */
    public void setPortraitTitle(String title) {
        this.title = title;
        if (titleText != null) {
            titleText.setText(this.title);
        }
        if (zoomImage != null) {
            zoomImage.setVisibility(View.VISIBLE);
        }
        if (playImage != null) {
            playImage.setVisibility(View.VISIBLE);
        }
        if (speedDialog != null && speedDialog.isShowing()) {
            speedDialog.dismiss();
        }
        if (bitrateDialog != null && bitrateDialog.isShowing()) {
            bitrateDialog.dismiss();
        }
        if (topLayout != null) {
            topLayout.setVisibility(View.VISIBLE);
        }
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        if (topLandLayout != null) {
            topLandLayout.setVisibility(View.GONE);
        }
        if (bottomLandLayout != null) {
            bottomLandLayout.setVisibility(View.GONE);
        }

        if (danmuImage != null) {
            danmuImage.setVisibility(View.GONE);
        }
        if (likedContainer != null) {
            likedContainer.setVisibility(View.GONE);
        }

    }

    public void exit() {
        hide();
    }

    /**
     * Message codes for the handler below: MSG_HIDE is the auto-hide and MSG_PROGRESS is the
     * periodic refresh.
     */
    private static final int MSG_HIDE = 1;// 隐藏控制器
    private static final int MSG_PROGRESS = 2;// 更新进度条

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE:
                    hide();
                    break;
                case MSG_PROGRESS:
                    updateProgress();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Refreshes the labels, both bars and the play icon, then reschedules itself. It stops once
     * the overlay is hidden or when no player is attached.
     */
    private void updateProgress() {
        if (!showing || videoView == null) {
            return;
        }
        int currentPosition = videoView.getCurrentPosition();
        // Integer division truncates the total to whole seconds, so 65432 ms becomes 65000 ms.
        int totalDuration = videoView.getDuration() / 1000 * 1000;
        // After completion, or when the player reports a position past the truncated total, the
        // position is pinned to the total so the bar ends exactly at 1000.
        if (videoView.isCompletedState()) {
            currentPosition = totalDuration;
        } else if (currentPosition > totalDuration) {
            currentPosition = totalDuration;
        }
        int percent = videoView.getBufferPercentage();
        if (!seeking) {
            currentTimeText.setText(DateUtils.formatClock(currentPosition / 1000));
            landTimeText.setText(DateUtils.formatClock(currentPosition / 1000) + "/" + durationText);
            if (totalDuration > 0) {
                // The long arithmetic keeps position × 1000 from overflowing int on long videos.
                // For example, position 32500 with total 65000 gives 32500000 / 65000 = 500.
                seekBar.setProgress((int) ((currentPosition * 1000L) / totalDuration));
                seekBarLand.setProgress((int) ((currentPosition * 1000L) / totalDuration));
            } else {
                seekBar.setProgress(0);
                seekBarLand.setProgress(0);
            }
        }
        // Buffer percent runs from 0 to 100 and is scaled to the 0 to 1000 range, so 45% becomes
        // 450. The buffer is updated even while seeking.
        seekBar.setSecondaryProgress(percent * 1000 / 100);
        seekBarLand.setSecondaryProgress(percent * 1000 / 100);
        if (videoView.isPlaying()) {
            toPlayIcon.setText(context.getString(R.string.click_to_pause_icon));// 更新底部信息区域的播放按钮
            playImage.setImageResource(R.mipmap.icon_pause);
        } else {
            toPlayIcon.setText(context.getString(R.string.click_to_play_icon));
            playImage.setImageResource(R.mipmap.icon_play);
        }
        playImage.setContentDescription(toPlayIcon.getText());
        Message msg = handler.obtainMessage(MSG_PROGRESS);// 1s后更新进度条显示
        // Waiting until the next whole-second boundary keeps the clock ticking in step. At
        // position 32500 the next refresh comes in 500 ms, and at 33000 it comes in a full 1000
        // ms.
        handler.sendMessageDelayed(msg, 1000 - currentPosition % 1000);
    }

    /**
     * A delay of zero or less only cancels the pending hide. The overlay then stays up until hide
     * is called.
     */
    private void delayHide(int delayMillis) {
        handler.removeMessages(MSG_HIDE);
        if (delayMillis > 0) {
            handler.sendMessageDelayed(handler.obtainMessage(MSG_HIDE), delayMillis);
        }
    }

    private boolean isPortrait() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 控制播放和暂停
     */
    private void togglePlay() {
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        }
        updatePlayState();
    }

    private void updatePlayState() {
        // Returns when the player or either play view is missing, so it is a no-op before
        // setMediaPlayer.
        if (playImage == null || videoView == null || toPlayIcon == null) {
            return;
        }
        if (videoView.isPlaying()) {
            if (danmuFragment != null) {
                danmuFragment.disableDanmaku();
            }
            playing = true;
            toPlayIcon.setText(context.getString(R.string.click_to_pause_icon));// 更新底部信息区域的播放按钮
            playImage.setImageResource(R.mipmap.icon_pause);
        } else {
            if (danmuFragment != null) {
                danmuFragment.enableDanmaku();
            }
            playing = false;
            toPlayIcon.setText(context.getString(R.string.click_to_play_icon));
            playImage.setImageResource(R.mipmap.icon_play);
        }
        playImage.setContentDescription(toPlayIcon.getText());
    }

    /**
     * 进度条拖动
     */
    private OnSeekBarChangeListener seekBarChangeListener = new OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            if (!bar.isSelected()) bar.setSelected(true);
        }

        // Ignores changes that do not come from the user, such as updateProgress setting the
        // progress. A drag extends the auto-hide to five seconds and sets seeking, which freezes
        // the refresh of the labels.
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) return;
            delayHide(5000);
            seeking = true;
            // Previews the time from the player's live duration. For example, 65000 ms at progress
            // 500 gives 32500 ms, which becomes 32 s before formatting.
            String text = DateUtils.formatClock(((int) (videoView.getDuration() * (long) progress / 1000)) / 1000);
            if (currentTimeText != null) {
                currentTimeText.setText(text);// 拖动过程中显示时间
            }
            if (landTimeText != null) {
                landTimeText.setText(text + "/" + durationText);
            }
        }

        // Seeks only when the finger lifts, using the cached duration. For example, 65000 × 500 /
        // 1000 gives 32500 ms. Seeking after completion restarts playback, and clearing seeking
        // lets the next refresh update the labels again.
        public void onStopTrackingTouch(SeekBar bar) {
            if (bar.isSelected()) bar.setSelected(false);
            if (videoView != null) {
                videoView.seekTo(duration * bar.getProgress() / 1000L);
                if (danmuFragment != null) {
                    danmuFragment.syncDanmaku();
                }

                if (videoView.isCompletedState()) {
                    videoView.start();
                    if (danmuFragment != null) {
                        danmuFragment.disableDanmaku();
                    }
                }

            }
            seeking = false;
        }
    };

    /**
     * Records the mode first, so a show() triggered here places the small-window icon according to
     * the new mode.
     */
    public void toggleControls(boolean smallWindowMode) {
        this.smallWindowMode = smallWindowMode;
        if (isShowing()) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Must run after the video is loaded. It caches the duration, formats the total in seconds,
     * resets the landscape label to "00:00/" plus the total, and shows the current bit rate's
     * name.
     */
    public void updateVideoInfo() {
        if (videoView != null) {
            video = videoView.getVideo();
            duration = videoView.getDuration();
            durationText = DateUtils.formatClock((int) (this.duration / 1000L));
            if (totalTimeText != null) {
                totalTimeText.setText(durationText);
            }
            if (landTimeText != null) {
                landTimeText.setText("00:00" + "/" + durationText);
            }
            bitRate = videoView.getBitRate();
            bitrateText.setText(PolyvBitRate.getBitRateName(bitRate));
        }
    }

    /**
     * Enables or disables the quality label to match the flag, which controls whether a tap can
     * open the quality dialog.
     */
    public void setCanSelectBitrate(boolean canSelectBitrate) {
        this.canSelectBitrate = canSelectBitrate;
        if(canSelectBitrate){
            bitrateText.setEnabled(true);
        }else{
            bitrateText.setEnabled(false);
        }
    }

    /**
     * When liking is available, it sets the icon for the liked state and shows likeNum exactly as
     * given, but the container's visibility is left to setLandTitle. When liking is not available,
     * it hides the container.
     */
    public void setVideoLiked(boolean canLiked, boolean liked, String likeNum) {
        this.videoLiked = canLiked;
        if (canLiked) {
            if (liked) {
                likedImage.setImageResource(R.mipmap.video_like_after_icon);
            } else {
                likedImage.setImageResource(R.mipmap.video_like_before_icon);
            }
            likedNumText.setText(likeNum);
        } else {
            likedContainer.setVisibility(GONE);
        }
    }

    /**
     * Always shows the liked icon together with the new count, and does nothing when liking is not
     * available.
     */
    public void setVideoLikedNum(String likeNum) {
        if (videoLiked) {
            likedImage.setImageResource(R.mipmap.video_like_after_icon);
            likedNumText.setText(likeNum);
        }
    }

    /**
     * Turning the flag off pauses danmaku, deselects the switch and hides both danmaku buttons.
     * Turning it on changes only the flag, which show and setLandTitle check later.
     */
    public void setCanShowDanmu(boolean canShowDanmu) {
        this.canShowDanmu = canShowDanmu;
        if (!canShowDanmu) {
            if (danmuFragment != null) {
                danmuFragment.pauseDanmaku();
            }
            danmuSwitchImage.setSelected(false);
            danmuSwitchImage.setVisibility(View.GONE);
            danmuImage.setVisibility(View.GONE);
        }
    }

    /**
     * Passing false only stores the flag. Views hidden by an earlier call with true are not
     * restored.
     */
    public void setIsLive(boolean live) {
        this.live = live;
        // The timeline, speed and bit-rate views are hidden only for live video.
        if (live) {
            bitrateText.setVisibility(GONE);
            playImage.setVisibility(GONE);
            currentTimeText.setVisibility(GONE);
            landTimeText.setVisibility(GONE);
            seekBar.setVisibility(GONE);
            seekBarLand.setVisibility(GONE);
            totalTimeText.setVisibility(GONE);
            speedText.setVisibility(GONE);
        }
    }

    /**
     * 控制隐藏全屏按钮
     *
     * @param hidden 是否隐藏
     */
    public void setZoomHidden(boolean hidden) {
        if (hidden) {
            zoomImage.setVisibility(GONE);
        } else {
            zoomImage.setVisibility(VISIBLE);
        }
    }

    /**
     * 检测视屏可真实分辨率显示
     */
    private void showBitrateDialog() {
        bitrateDialog = new AlertDialog.Builder(context, R.style.base_dialog).create();
        Window window = bitrateDialog.getWindow();
        bitrateDialog.show();
        window.setContentView(R.layout.bitrate_alertdialog);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = DisplayUtils.getScreenHeight(context);
        attributes.dimAmount = 0.0f;
        window.setAttributes(attributes);
        window.setGravity(Gravity.RIGHT);
        TextView autoText = (TextView) window.findViewById(R.id.tv_auto);
        TextView smoothText = (TextView) window.findViewById(R.id.tv_smooth);
        TextView hdText = (TextView) window.findViewById(R.id.tv_hd);
        TextView ucText = (TextView) window.findViewById(R.id.tv_uc);
        // With video info, each quality level up to the video's count is revealed, so a count of 2
        // shows smooth and hd. In this branch the auto option keeps whatever visibility the layout
        // gives it.
        if (video != null) {
            switch (video.getDfNum()) {
                case 1:
                    smoothText.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    hdText.setVisibility(View.VISIBLE);
                    smoothText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    ucText.setVisibility(View.VISIBLE);
                    hdText.setVisibility(View.VISIBLE);
                    smoothText.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            // Without video info, only the option matching the current bit rate is revealed. Any
            // other value leaves every option as the layout defines it.
            switch (bitRate) {
                case 0:
                    autoText.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    smoothText.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    hdText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    ucText.setVisibility(View.VISIBLE);
                    break;
            }
        }
        autoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A change happens only if the choice differs from the current bit rate. The
                // listener is told before changeBitRate, then the new value is stored so that
                // choosing it again later is skipped. The dialog closes in either case.
                if (bitRate != PolyvBitRate.ziDong.getNum()) {
                    if (onBitRateChangeListener != null) {
                        onBitRateChangeListener.onBitRateChanged();
                    }
                    videoView.changeBitRate(PolyvBitRate.ziDong.getNum());
                    bitRate = PolyvBitRate.ziDong.getNum();
                }
                bitrateDialog.dismiss();
            }
        });
        smoothText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitRate != PolyvBitRate.liuChang.getNum()) {
                    if (onBitRateChangeListener != null) {
                        onBitRateChangeListener.onBitRateChanged();
                    }
                    videoView.changeBitRate(PolyvBitRate.liuChang.getNum());
                    bitRate = PolyvBitRate.liuChang.getNum();
                }
                bitrateDialog.dismiss();
            }
        });
        hdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitRate != PolyvBitRate.gaoQing.getNum()) {
                    if (onBitRateChangeListener != null) {
                        onBitRateChangeListener.onBitRateChanged();
                    }
                    videoView.changeBitRate(PolyvBitRate.gaoQing.getNum());
                    bitRate = PolyvBitRate.gaoQing.getNum();
                }
                bitrateDialog.dismiss();
            }
        });
        ucText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitRate != PolyvBitRate.chaoQing.getNum()) {
                    if (onBitRateChangeListener != null) {
                        onBitRateChangeListener.onBitRateChanged();
                    }
                    videoView.changeBitRate(PolyvBitRate.chaoQing.getNum());
                    bitRate = PolyvBitRate.chaoQing.getNum();
                }
                bitrateDialog.dismiss();
            }
        });
    }

    /**
     * 设置视屏播放速度
     */
    private void showSpeedDialog() {
        // Built the same way as the quality dialog, as a side panel. Each option calls setSpeed
        // with its index, 0 to 4, which also updates the label, and then closes the dialog.
        speedDialog = new AlertDialog.Builder(context, R.style.base_dialog).create();
        Window window = speedDialog.getWindow();
        speedDialog.show();
        window.setContentView(R.layout.video_speed_alertdialog);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = DisplayUtils.getScreenHeight(context);
        attributes.dimAmount = 0.0f;
        window.setAttributes(attributes);
        window.setGravity(Gravity.RIGHT);
        TextView speed_0_75_Text = (TextView) window.findViewById(R.id.tv_speed_0_75);
        TextView speed_1_0_Text = (TextView) window.findViewById(R.id.tv_speed_1_0);
        TextView speed_1_25_Text = (TextView) window.findViewById(R.id.tv_speed_1_25);
        TextView speed_1_5_Text = (TextView) window.findViewById(R.id.tv_speed_1_5);
        TextView speed_2_0_Text = (TextView) window.findViewById(R.id.tv_speed_2_0);
        speed_0_75_Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(0);
                speedDialog.dismiss();
            }
        });
        speed_1_0_Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(1);
                speedDialog.dismiss();
            }
        });
        speed_1_25_Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(2);
                speedDialog.dismiss();
            }
        });
        speed_1_5_Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(3);
                speedDialog.dismiss();
            }
        });
        speed_2_0_Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeed(4);
                speedDialog.dismiss();
            }
        });
    }
}
