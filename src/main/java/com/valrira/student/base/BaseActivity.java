/*
 * Gives screens a shared start-up. onCreate makes the helpers, inflates getLayoutId(), binds
 * ButterKnife and then calls a fixed chain of hooks; each hook is empty here, so a subclass
 * overrides only the ones it needs. Many fields are aliases of one object, such as the four
 * APIService fields or the four Typeface fields, so subclasses can use any of the names. Bindings
 * made in onCreate are released in onDestroy.
 */
package com.valrira.student.base;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.WindowManager;

import com.icy.libhttp.APIService;
import com.icy.libhttp.RetrofitClient;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.ImageManager;
import com.valrira.student.util.PageRouter;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import practice.PracticeLauncher;

/**
 * 页面基类：setContentView(getLayoutId())，绑定 ButterKnife，再依次调用 View、数据、监听三组初始化方法。
 * 子类只覆写用到的初始化方法，其余为空。
 */
public abstract class BaseActivity extends OldBaseActivity {
    /**
     * context and mContext both point at this activity.
     */
    protected Context context;
    protected Context mContext;
    /**
     * All four API fields hold the single service returned by RetrofitClient.getAPIService().
     */
    protected APIService apiService;
    protected APIService mAPIService;
    protected APIService mApiService;
    protected APIService api;
    /**
     * The icon font, under each name the screens read it by.
     */
    public Typeface typeface;
    protected Typeface tf;
    protected Typeface iconTypeface;
    protected Typeface iconFont;
    /**
     * imageLoader and mImageManager share one ImageManager, made once for each activity.
     */
    public ImageManager imageLoader;
    protected ImageManager mImageManager;
    /**
     * The three router fields share a single PageRouter.
     */
    protected PageRouter pageHelper;
    protected PageRouter urlHandler;
    protected PageRouter videoHelper;
    protected PracticeLauncher exerciseNavigator;
    private Unbinder unbinder;

    /**
     * The only abstract member. ButterKnife's required bindings fail if a bound id is missing, so
     * this layout must contain every view the subclass binds.
     */
    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = mContext = this;
        apiService = mAPIService = mApiService = api = RetrofitClient.getAPIService();
        typeface = tf = iconTypeface = iconFont = IconFont.getIconFontTypeface();
        imageLoader = mImageManager = new ImageManager(this);
        pageHelper = urlHandler = videoHelper = new PageRouter();
        exerciseNavigator = PracticeLauncher.getInstance();
        // setContentView must run before ButterKnife.bind, which looks the annotated views up in
        // this layout; every hook after it then sees bound views.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // Views first, then data, then listeners: the later hooks use what the earlier ones made.
        initTopBar();
        // initView and initViews are both called, one after the other, so a subclass may use
        // either name.
        initView();
        initViews();
        initData();
        loadData();
        loadIntentData();
        initWxApi();
        loadRechargeInfo();
        loadBalance();
        sendTuiaLog();
        initListener();
        initListeners();
        setListeners();
    }

    public void initTopBar() {
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void initData() {
    }

    public void loadData() {
    }

    public void loadIntentData() {
    }

    public void initWxApi() {
    }

    public void loadRechargeInfo() {
    }

    public void loadBalance() {
    }

    public void sendTuiaLog() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void setListeners() {
    }

    /**
     * Shows the screen full screen (over the status bar) or not.
     */
    public void setFlagEnabled(boolean enabled) {
        if (enabled) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the views bound in onCreate.
        unbinder.unbind();
    }
}
