/*
 * Hosts the main screen, where a RadioGroup of four tabs swaps fragments in one container. Each
 * fragment is added once, the first time its tab is picked; after that, switching hides every
 * other fragment and shows it. The course and statistics tabs need a login; without one, the home
 * tab is rechecked and the login screen opens. At start it reads extras sent by the splash screen
 * to show a daily login tip or handle an expired login, and asks the server whether a newer
 * Android version exists. A full-screen WebView dialog shows activity pages, and its error
 * callback and JavaScript bridge post to a shared Handler, while the back key drives rating,
 * feedback and press-twice-to-exit rules.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.application.APP;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.CourseFragment;
import com.valrira.student.fragment.IndexFragment;
import com.valrira.student.fragment.PersonalFragment;
import com.valrira.student.fragment.StatisticsFragment;
import com.valrira.student.util.LoginHelper;
import com.valrira.student.util.StatusBarUtil;
import com.valrira.student.util.dialogUtils.DialogHelper;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.AppUtils;
import com.valrira.student.util.UrlFilter;
import com.valrira.student.view.BadgeView;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.CheckVersionData;
import com.icy.libutil.DensityUtil;

import prefs.SpUtils;
import display.DisplayUtils;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;

public class MainRevisionActivity extends BaseActivity {
    /**
     * These fields are filled by MainRevisionActivity_ViewBinding, whose optional lookup leaves a
     * field null when the layout lacks that id.
     */
    @BindView(R.id.fl_main_container)
    FrameLayout flMainContainer;
    @BindView(R.id.rb_home)
    RadioButton rbHome;
    @BindView(R.id.rb_couse)
    RadioButton rbCouse;
    @BindView(R.id.rb_statistics)
    RadioButton rbStatistics;
    @BindView(R.id.rb_me)
    RadioButton rbMe;
    @BindView(R.id.rg_main)
    RadioGroup rgMain;
    /**
     * Each tab fragment is created lazily on first selection and then kept, so later selections
     * reuse the same instance and its state.
     */
    private IndexFragment indexFragment;//首页
    private StatisticsFragment statisticsFragment;//统计报告
    private CourseFragment courseFragment;//课程
    private PersonalFragment personalFragment;//个人中心
    private BadgeView badgeView;
    private FragmentManager fragmentManager;//fragment管理器
    private AlertDialog tipsDialog;
    /**
     * switchFragment compares against this to skip redundant transactions; it is null until the
     * first tab is shown.
     */
    private Fragment currentFragment;//当前显示的页面
    /**
     * The close message checks this for null, while the open-url message expects showActionWindow
     * to have created it already.
     */
    private AlertDialog loadingDialog;
    /**
     * The what-codes for handler are 5, which closes the web window; 6, which opens it with the
     * "purseUrl" string from the message data; and 7, which dismisses it and passes the "url"
     * string to urlHandler.
     */
    private final int msgClose = 5;
    private final int msgPurse = 6;
    private final int msgOpenUrl = 7;

    /**
     * This is a millisecond timestamp; while it is 0, the gap from any current time exceeds 2000
     * ms, so the first back press always shows the exit toast.
     */
    private long lastExitClickTime = 0;//上一次按下退出键的时间

    /**
     * Created with the activity on the UI thread, so the WebView client and the bridge post here
     * and the dialogs are touched on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgClose:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    break;
                case msgPurse:
                    String purseUrl = msg.getData().getString("purseUrl");
                    showActionWindow(purseUrl);
                    break;
                case msgOpenUrl: {

                    loadingDialog.dismiss();
                    urlHandler.openUrl(context, msg.getData().getString("url"));

                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Checking the home button fires the RadioGroup listener, which adds and shows the index
        // fragment, so the listener must already be registered here.
        super.onCreate(savedInstanceState);
        // 初始显示首页
        rbHome.setChecked(true);

    }

    @Override
    public int getLayoutId() {
        // Supplying the layout also makes the status bar transparent as a side effect.
        StatusBarUtil.setTransparent(this);
        return R.layout.activity_main_revision;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // addFragment and switchFragment both use this manager, so it has to be set before any tab
        // change.
        fragmentManager = getSupportFragmentManager();


        // Only extras whose "from" is "SplashActivity" are read; a missing loginCode becomes -1,
        // which matches neither case and does nothing.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("from") != null) {
                if (extras.getString("from").equals("SplashActivity")) {

                    int loginCode = extras.getInt("loginCode", -1);
                    Log.e("TAG", "logincode" + loginCode);
                    switch (loginCode) {
                        case 0:
                            int days = extras.getInt("days");
                            int credits = extras.getInt("credits");

                            // The tip shows only for streaks over one day; storing today's day of
                            // month afterwards makes a second launch on the same day find it equal
                            // and skip.
                            if (days > 1) {
                                int lastDate = SpUtils.getInt(context, "LAST_TIPS_SHOW_TIME");
                                int currentDate = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

                                if (currentDate != lastDate) {
                                    showLoginTip(days, credits);
                                    SpUtils.put(context, "LAST_TIPS_SHOW_TIME", currentDate);
                                }
                            }
                            break;
                        case BaseResponse.LOGIN_EXPIRED:
                            LoginHelper.handleLoginExpired(context);
                            break;
                    }
                }
            }
        }

        apiService.getVersion("android").enqueue(new HttpCallback<BaseResponse<CheckVersionData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<CheckVersionData>> call, BaseResponse<CheckVersionData> response) {
                // A missing data or Android section ends the check without prompting.
                if (response.getData() == null || response.getData().getAndroid() == null) {
                    return;
                }
                int serverVersion = response.getData().getAndroid().getVersionCode();
                int localVersion = AppUtils.getVersionCode(context);
                // Only a higher server version opens the update dialog. Failures are ignored
                // silently.
                if (serverVersion > localVersion) {
                    //提示更新
                    CheckVersionData.AndroidBean androidBean = response.getData().getAndroid();


                    new DialogHelper(context).showUpdateDialog(androidBean.getChangeLog(), androidBean.getVersionName(), androidBean.getUrl());

                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });

    }

    @Override
    public void initListener() {

        rgMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch creates its fragment once, adds it if not attached and then shows
                // it; course and statistics return early when checkLogin has redirected, leaving
                // home shown.
                switch (checkedId) {
                    //首页
                    case R.id.rb_home:
                        if (indexFragment == null)
                            indexFragment = new IndexFragment();
                        addFragment(indexFragment);
                        switchFragment(indexFragment);
                        break;
                    //课程模块
                    case R.id.rb_couse:
                        if (checkLogin()) return;
                        if (courseFragment == null)
                            courseFragment = CourseFragment.newInstance(selectedSubject, selectedModule, needSelect);
                        addFragment(courseFragment);
                        switchFragment(courseFragment);
                        break;
                    //统计报告
                    case R.id.rb_statistics:
                        if (checkLogin()) return;
                        if (statisticsFragment == null)
                            statisticsFragment = new StatisticsFragment();
                        addFragment(statisticsFragment);
                        switchFragment(statisticsFragment);
                        break;
                    //个人中心
                    case R.id.rb_me:
                        if (personalFragment == null)
                            personalFragment = new PersonalFragment();
                        addFragment(personalFragment);
                        switchFragment(personalFragment);
                        break;
                }
            }
        });
    }

    /**
     * 动态添加Fragment
     */
    private void addFragment(Fragment fragment) {
        // An attached fragment is not added again, so repeated presses never duplicate it;
        // commitNow runs the add at once, so the fragment is attached before switchFragment builds
        // its show transaction.
        if (!fragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fl_main_container, fragment, fragment.getClass().getName());
            transaction.commitNow();
        }
    }

    /**
     * 显示指定fragment
     */
    private void switchFragment(Fragment fragment) {
        // Picking the tab already shown does nothing; otherwise one transaction hides every
        // visible fragment except the target and shows it. commit runs later, but currentFragment
        // is updated at once.
        if (fragment != currentFragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            List<Fragment> fragments = fragmentManager.getFragments();
            Log.e("TAG", "fragments" + fragments);
            if (fragments != null) {
                for (Fragment other : fragments) {
                    if ((!other.isHidden()) && other != fragment) {
                        transaction.hide(other);
                    }
                }
            }
            transaction.show(fragment).commit();
            currentFragment = fragment;
        }
    }

    /**
     * 检查是否已登陆，未登陆时回到首页并打开登陆页
     */
    private boolean checkLogin() {
        boolean openedLogin;
        // With no login, rechecking the home button fires the tab listener again and shows the
        // index fragment before the login screen starts; callers return on true so the guarded tab
        // is never shown.
        if (!APP.isLoggedIn()) {
            openedLogin = true;
            rbHome.setChecked(true);
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
        } else {
            openedLogin = false;
        }
        return openedLogin;
    }

    /**
     * 展示提示角标
     */
    public void showBadge(int index) {
        // The badge is built only once, so only the first call's index sets its position. The
        // first margin is screen width × (4 − index) / 4 plus 25 dp; for example, width 1080 px
        // and index 1 give 810 px plus 25 dp. The second margin is 5 dp, and the dot is 5 dp
        // square.
        if (badgeView == null) {
            badgeView = new BadgeView(context, null, android.R.attr.textViewStyle, rgMain, 2);
            badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
            badgeView.setBackgroundResource(R.drawable.red_point);
            badgeView.setBadgeMargin((DisplayUtils.getScreenWidth(context) *
                    (4 - index)) / 4 + DensityUtil.dp2px(context, 25.0F), DensityUtil.dp2px(context, 5.0F));
            badgeView.setHeight(DensityUtil.dp2px(context, 5.0F));
            badgeView.setWidth(DensityUtil.dp2px(context, 5.0F));
        }

        // Showing only when hidden makes repeated calls leave the badge as it is.
        if (!badgeView.isShown()) {
            badgeView.show();
        }
    }

    /**
     * 移除角标
     */
    public void hideBadge() {
        // Before any showBadge call the badge is null, so this does nothing.
        if (badgeView != null && badgeView.isShown()) {
            badgeView.hide();
        }
    }

    /**
     * These are the course tab arguments; they stay -1, -1 and false until onNewIntent supplies
     * values.
     */
    private int selectedSubject = -1;
    private int selectedModule = -1;
    private boolean needSelect = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is handled here, and it is always consumed by returning
        // true.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean isFirstBuy = SpUtils.getBoolean(context, "firstBuy");
            boolean haveDialog = SpUtils.getBoolean(context, "haveDialog");
            int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            // "lastTime" holds a day of the year, as GuideActivity also writes it, so a gap that
            // crosses the new year comes out negative and gets the year's days added back.
            int daysPassed = today - SpUtils.getInt(context, "lastTime");
            // For example, with today as day 3 and 360 stored, 3 − 360 = −357, and adding 365
            // gives 8 days.
            if (daysPassed < 0) {
                daysPassed += 365;
            }
            // The checks run in priority order. The rating prompt comes first, after a first
            // purchase, and setting "haveDialog" stops it from repeating. The feedback prompt
            // comes next, once the gap reaches "intervalTime". Otherwise the exit rule applies.
            if (isFirstBuy && haveDialog == false) {
                //显示评分对话框
                new MyDailogBuilder(context)
                        .setTitle("评价应用程序")
                        .setMessage("喜欢我们的视频吗?支持一下吧!")
                        .setNegativeText("不用了")
                        .setPositiveButton("去评分", new MyDailogBuilder.OnPositiveClickListener() {
                            @Override
                            public void onClick(AlertDialog dialog) {
                                try {
                                    // This opens this package's page through the market scheme; if
                                    // nothing can handle it, startActivity throws and a toast
                                    // reports that no store was found.
                                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    Toast.makeText(MainRevisionActivity.this, "未检测到应用市场",
                                            Toast.LENGTH_SHORT).show();
                                }
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
                SpUtils.put(context, "haveDialog", true);
            } else if (daysPassed >= SpUtils.getInt(context, "intervalTime")) {
                //反馈信息
                new MyDailogBuilder(context)
                        .setTitle("提交建议反馈")
                        .setMessage("我们非常看重您给我们的建议呢！")
                        .setNegativeText("不提了")
                        .setPositiveButton("去反馈", new MyDailogBuilder.OnPositiveClickListener() {
                            @Override
                            public void onClick(AlertDialog dialog) {
                                Intent intent = new Intent(context, SubmitFeedActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
                // Storing today and an interval of 7 means the feedback prompt returns after at
                // least 7 days.
                SpUtils.put(context, "lastTime", today);
                SpUtils.put(context, "intervalTime", 7);
            } else {
                // A first press, or a press more than 2000 ms after the last toast, shows the
                // toast and restarts the window; a second press within 2000 ms exits through APP.
                if (System.currentTimeMillis() - lastExitClickTime > 2000) {
                    Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    lastExitClickTime = System.currentTimeMillis();
                } else {  // 两次按键小于2秒时，退出应用
                    APP.getInstance().exit();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示登陆提示
     *
     * @param days    已连续登陆天数
     * @param credits 获得的积分
     */
    private void showLoginTip(int days, int credits) {
        // The content is set after show() because AlertDialog installs its own layout when it is
        // first shown, which would replace content set earlier.
        tipsDialog = new AlertDialog.Builder(this, R.style.dialog_center).create();
        Window window = tipsDialog.getWindow();
        tipsDialog.show();
        window.setContentView(R.layout.alertdialog_logintip);

        TextView tvdays = (TextView) window.findViewById(R.id.tv_days);
        TextView tvCridits = (TextView) window.findViewById(R.id.tv_cridits);
        tvdays.setText(days + "");
        tvCridits.setText(credits + "");

        //tips3.5秒后自动取消
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tipsDialog.dismiss();
            }
        }, 3500);
    }

    /**
     * 显示活动窗口
     *
     * @param url 要加载的地址
     */
    private void showActionWindow(String url) {
        // The dialog is not cancelable, so it closes only when a message posted to handler
        // dismisses it: from the key listener below, a load error or the page's bridge call.
        loadingDialog = new AlertDialog.Builder(context, R.style.dialog_loading).create();
        Window window = loadingDialog.getWindow();
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        window.setContentView(R.layout.popupwindow_index_action);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);


        final WebView webView = (WebView) window.findViewById(R.id.web_action);
        //设置web视图客户端
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Any resource error, even for a subresource, closes the whole window.
                super.onReceivedError(view, request, error);
                Message msg = new Message();
                msg.what = msgClose;
                handler.sendMessage(msg);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                // The URL is lowercased before filtering and passed on lowercased; a blocked URL
                // gets a response whose MIME type, encoding and data are all null, so nothing
                // loads for it.
                url = url.toLowerCase();
                boolean ad;
                // 被过滤的请求返回空响应
                ad = UrlFilter.isBlocked(context, url);
                if (!ad) {
                    return super.shouldInterceptRequest(view, url);
                } else {
                    return new WebResourceResponse(null, null, null);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Newer WebView versions call this overload, and it delegates to the string
                // version so both paths share the filter.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }
        });

        //初始化web视图
        String ua = webView.getSettings().getUserAgentString();
        // The suffix from UrlFilter is appended to the WebView's default user agent.
        webView.getSettings().setUserAgentString(ua + UrlFilter.getUserAgentSuffix(500));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setBackgroundColor(0); //去除webview原有的白色背景
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setDomStorageEnabled(true);
        // 8 × 1024 × 1024 = 8,388,608 bytes of app cache, kept in the app's cache directory.
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCacheDir);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAppCacheEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Cached content is used when present and the network only otherwise; this mode is
            // applied only from KitKat on.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        //定义JavaScript互调接口
        webView.addJavascriptInterface(new JsBridge(this), "android");

        Log.i("showurl", url);
        webView.loadUrl(url);
        //定义返回按键监听器
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The listener acts on an uncanceled key release, going back through the page
                // history first and posting msgClose only when there is none; it returns false
                // after posting.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    if (webView.canGoBack()) {
                        webView.goBack();// 返回前一个页面
                        return true;
                    }
                    Message msg = new Message();
                    msg.what = msgClose;
                    handler.sendMessage(msg);
                }
                return false;
            }
        });
    }

    /**
     * WebView calls these methods on its own background thread, so each one only posts a message
     * to handler instead of touching the UI.
     */
    private class JsBridge {
        Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        //关闭活动窗口
        @JavascriptInterface
        public void closeActionWindow() {
            // The handler reads this what-code to dismiss loadingDialog.
            Message msg = new Message();
            msg.what = msgClose;
            handler.sendMessage(msg);
        }

        //新建活动页面
        @JavascriptInterface
        public void intentActionWindow(String url) {
            Message msg = new Message();
            msg.what = msgOpenUrl;

            // The URL travels in the Bundle under "url", the key the msgOpenUrl case reads.
            Bundle data = new Bundle();
            data.putString("url", url);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("TAG", "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TAG", "onResume");

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("TAG", "onRestart");
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.e("TAG", "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("TAG", "onStop");
    }

    @Override
    protected void onDestroy() {
        Log.e("TAG", "onDestroy");
        // Dismissing the tip here keeps the dialog from outliving the activity's window.
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("TAG", "onActivityResult");
        //把onActivityResult方法传来的值转发给courseFragment处理
        if (courseFragment != null && resultCode == 5011) {
            courseFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // "TabFragment" holds a child index within rgMain, and -1 or a missing extra ignores the
        // intent. The subject defaults to 0 and the module to -1.
        if (intent.getIntExtra("TabFragment", -1) != -1) {
            selectedSubject = intent.getIntExtra("subject", 0);
            selectedModule = intent.getIntExtra("module", -1);
            needSelect = intent.getBooleanExtra("needSelect", false);
            RadioButton rb = (RadioButton) rgMain.getChildAt(intent.getIntExtra("TabFragment", -1));
            // Checking the button fires the tab listener, so a course fragment gets the new values
            // only if it doesn't exist yet.
            rb.setChecked(true);
        }
    }
}
