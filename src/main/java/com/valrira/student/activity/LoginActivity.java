/*
 * Lets a user sign in with account and password, or through QQ, WeChat or Weibo, and then opens
 * MainRevisionActivity. onCreate requests a CSRF token into TokenStore's RefreshTokenData, and
 * each successful login writes the session token into the same object. Both therefore read the
 * stored object, change one field and save it back. initData builds loginCallback, which login()
 * passes to the request, so initData must have run first. Platform sign-in reports to
 * authListener, which posts the token and uid to the server; an unlinked account goes to
 * BindAccountActivity. Debug builds add a server URL switch.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.application.APP;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.InputValidator;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.CsrfTokenData;
import com.icy.libhttp.model.LoginResponseData;
import com.icy.libhttp.model.RefreshTokenData;
import com.icy.libhttp.token.TokenStore;
import com.icy.libutil.DebugUtil;
import com.icy.libutil.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import prefs.SpUtils;
import retrofit2.Call;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.icon_password)
    TextView iconPassword;
    @BindView(R.id.edit_password)
    EditText editPassword;

    @BindView(R.id.btn_weibologin)
    RelativeLayout btnWeibologin;

    /**
     * Created in onCreate; the three platform buttons make their install checks, support checks
     * and sign-in calls through it.
     */
    private UMShareAPI shareApi;

    /**
     * Loaded and started once in initView, with each star image running its own animation.
     */
    private Animation bigStarAnim, yellowStarAnim, blueStarAnim;

    @BindView(R.id.btn_register)
    RelativeLayout btnRegister;
    @BindView(R.id.image_yellow_star)
    ImageView imageYellowStar;
    @BindView(R.id.image_star_big)
    ImageView imageStarBig;
    @BindView(R.id.image_blue_star)
    ImageView imageBlueStar;
    @BindView(R.id.btn_forgotpasw)
    RelativeLayout btnForgotpasw;
    @BindView(R.id.btn_login)
    Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fetchCsrfToken();//获取csrf token
        shareApi = UMShareAPI.get(this);

        setFlagEnabled(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }


    @BindView(R.id.edit_phonenum)
    EditText editPhonenum;
    @BindView(R.id.icon_phonenum)
    TextView iconPhonenum;
    @BindView(R.id.icon_qqlogin)
    TextView iconQqlogin;
    @BindView(R.id.btn_qqlogin)
    RelativeLayout btnQqlogin;
    @BindView(R.id.icon_wechatlogin)
    TextView iconWechatlogin;
    @BindView(R.id.btn_wechatlogin)
    RelativeLayout btnWechatlogin;
    @BindView(R.id.icon_weibologin)
    TextView iconWeibologin;
    @BindView(R.id.tv_otherlogin)
    TextView tvOtherlogin;
    @BindView(R.id.layout_otherfunction)
    RelativeLayout layoutOtherfunction;
    @BindView(R.id.tv_regist)
    TextView tvRegist;
    @BindView(R.id.layout_input)
    LinearLayout layoutInput;
    @BindView(R.id.layout_otherlogin)
    LinearLayout layoutOtherlogin;
    @BindView(R.id.etUrlChange)
    EditText etUrlChange;
    @BindView(R.id.layoutLogin)
    RelativeLayout layoutLogin;
    @BindView(R.id.urlChange)
    TextView urlChange;

    @Override
    public void initView() {
        // Returning "" drops the inserted text and returning null keeps it as typed. Only an
        // insertion that is exactly one space is dropped, so pasted text with spaces inside passes
        // through.
        InputFilter filter = new InputFilter() {//过滤空格输入
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if (source.equals(" "))
                    return "";
                return null;
            }
        };
        editPassword.setFilters(new InputFilter[]{filter});//密码中不允许输入空格
        if (DebugUtil.isDebug()) {//如果是debug环境显示测试服和正式服切换按钮
            // The label shows the server in use now, read from DebugUtil, and the click handler
            // flips it together with the URL.
            if (DebugUtil.isTestServer()) {
                urlChange.setText("测试服");
            } else {
                urlChange.setText("正式服");
            }
            urlChange.setVisibility(View.VISIBLE);
            etUrlChange.setVisibility(View.VISIBLE);
        } else {
            urlChange.setVisibility(View.GONE);
            etUrlChange.setVisibility(View.GONE);
        }

        iconPhonenum.setTypeface(iconTypeface);
        iconPassword.setTypeface(iconTypeface);
        iconWeibologin.setTypeface(iconTypeface);
        iconQqlogin.setTypeface(iconTypeface);
        iconWechatlogin.setTypeface(iconTypeface);

        // Underlines the register text; ANTI_ALIAS_FLAG is included because setFlags replaces
        // every existing paint flag.
        tvRegist.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        bigStarAnim = AnimationUtils.loadAnimation(context, R.anim.anim_login_bigstar_rotate);
        // A linear interpolator keeps the big star turning at a constant speed.
        bigStarAnim.setInterpolator(new LinearInterpolator());
        yellowStarAnim = AnimationUtils.loadAnimation(context, R.anim.anim_login_yellowstar_move);
        blueStarAnim = AnimationUtils.loadAnimation(context, R.anim.anim_login_bluestar_move);
        imageYellowStar.startAnimation(yellowStarAnim);
        imageStarBig.startAnimation(bigStarAnim);
        imageBlueStar.startAnimation(blueStarAnim);
    }

    /**
     * Built once in initData and reused by every password login; it is null until initData has
     * run.
     */
    private HttpCallback<BaseResponse<LoginResponseData>> loginCallback;

    @Override
    public void initData() {
        loginCallback = new HttpCallback<BaseResponse<LoginResponseData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<LoginResponseData>> call, BaseResponse<LoginResponseData> response) {
                // The progress dialog from login() is hidden first, so it goes away whatever
                // happens next.
                hideProgress();
                MobclickAgent.onEvent(LoginActivity.this.context, "login_success");//登陆成功计数
                // The typed account is saved so that initListeners can prefill it the next time
                // this screen opens.
                SpUtils.put(context, "account", editPhonenum.getText().toString());//将账户信息保存
                LoginResponseData res = response.getData();

                // A positive credit count is added to the toast, so 5 gives "登录成功,+5积分"; zero or
                // less shows the plain message.
                int cridits = res.getCridits();
                if (cridits > 0) {
                    Toast.makeText(context, "登录成功,+" + cridits + "积分", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
                }

                String token = res.getToken();

                String userId = res.getUser_id();
                // Registers the user id with the push service as an alias of type "cjkt_id"; the
                // result is only logged.
                PushAgent.getInstance(context).addAlias(userId, "cjkt_id", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                        Log.i("TAG", "addAlias是否成功" + b);
                    }
                });
                SpUtils.put(context, "USER_ID", userId);

                // The stored RefreshTokenData is read, given the new token and saved back, so the
                // CSRF value written by fetchCsrfToken stays in it.
                TokenStore tokenStore = TokenStore.getTokenStore();
                RefreshTokenData refreshTokenData = tokenStore.getRefreshTokenData();
                refreshTokenData.setToken(token);
                tokenStore.setRefreshTokenData(refreshTokenData);

                // The main screen is opened and this activity finished, so pressing back from the
                // main screen does not return here.
                Intent logined = new Intent(context, MainRevisionActivity.class);
                startActivity(logined);
                LoginActivity.this.finish();

            }

            @Override
            public void onError(int statusCode, String errorMessage) {
                // On failure the message is shown and the progress dialog hidden, and the user
                // stays on this screen.
                Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                hideProgress();
            }
        };
    }

    @Override
    public void initListeners() {
        // Tapping the label switches to the other server. A URL typed in etUrlChange takes
        // priority over the built-in default for that server, and DebugUtil is told which server
        // is now active.
        urlChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (urlChange.getText().toString().equals("测试服")) {
                    urlChange.setText("正式服");
                    if (!TextUtils.isEmpty(etUrlChange.getText())) {
                        AppConfig.serverUrl = etUrlChange.getText().toString();
                    } else {
                        AppConfig.serverUrl = "http://api.server.example/";
                    }
                    DebugUtil.setTestServer(false);
                } else if (urlChange.getText().toString().equals("正式服")) {
                    urlChange.setText("测试服");
                    if (!TextUtils.isEmpty(etUrlChange.getText())) {
                        AppConfig.serverUrl = etUrlChange.getText().toString();
                    } else {
                        AppConfig.serverUrl = "http://api.dev.server.example/";
                    }
                    DebugUtil.setTestServer(true);
                }
            }
        });
        etUrlChange.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each edit overwrites serverUrl at once, so typed text takes effect even if the
                // label is never tapped.
                AppConfig.serverUrl = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // The phone icon is blue while the field has focus. When focus leaves, it stays blue only
        // if InputValidator.isAccount accepts the text, and otherwise turns grey.
        editPhonenum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    iconPhonenum.setTextColor(0xff1997eb);
                } else {

                    if (InputValidator.getInstance().isAccount(editPhonenum.getText().toString())) {
                        iconPhonenum.setTextColor(0xff1997eb);
                    } else {
                        iconPhonenum.setTextColor(0xffadadad);
                    }
                }
            }
        });
        // The password icon gets the same colouring, using InputValidator.isUsername on the
        // password text.
        editPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    iconPassword.setTextColor(0xff1997eb);
                } else {
                    if (InputValidator.getInstance().isUsername(editPassword.getText().toString())) {
                        iconPassword.setTextColor(0xff1997eb);
                    } else {
                        iconPassword.setTextColor(0xffadadad);
                    }
                }
            }
        });


        //注册跳转
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RegisterActivity.class);
                startActivity(intent);
            }
        });

        //忘记密码
        btnForgotpasw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GetPasswordBack.class);
                startActivity(intent);
            }
        });
        //登录
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // login() runs only when checkAccount accepts the typed account; the password is
                // not checked before sending.
                if (InputValidator.getInstance().checkAccount(editPhonenum.getText().toString(), context))
                    login();
            }
        });

        // Each platform button checks first that the app is installed, then that it is supported,
        // and stops with a toast at the first failed check. Only after both pass does
        // getPlatformInfo start sign-in, which reports to authListener.
        btnWeibologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!shareApi.isInstall(LoginActivity.this, SHARE_MEDIA.SINA)) {
                    Toast.makeText(context, "请先安装新浪微博应用", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!shareApi.isSupport(LoginActivity.this, SHARE_MEDIA.SINA)) {
                    Toast.makeText(context, "请先更新新浪微博应用", Toast.LENGTH_SHORT).show();
                    return;
                }
                shareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, authListener);
            }
        });
        btnQqlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!shareApi.isInstall(LoginActivity.this, SHARE_MEDIA.QQ)) {
                    Toast.makeText(context, "请先安装QQ应用", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!shareApi.isSupport(LoginActivity.this, SHARE_MEDIA.QQ)) {
                    Toast.makeText(context, "请先更新QQ应用", Toast.LENGTH_SHORT).show();
                    return;
                }
                shareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
            }
        });
        btnWechatlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!shareApi.isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN)) {
                    ToastUtil.showToast(context, "请先安装微信应用", Toast.LENGTH_SHORT);
                    return;
                }
                if (!shareApi.isSupport(LoginActivity.this, SHARE_MEDIA.WEIXIN)) {
                    ToastUtil.showToast(context, "请先更新微信应用", Toast.LENGTH_SHORT);
                    return;
                }
                shareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
            }
        });
        // A saved account fills the phone field and moves focus to the password field; the code
        // treats the value "0" as no saved account.
        String accountName = SpUtils.getString(context, "account");
        if (!accountName.equals("0")) {
            editPhonenum.setText(accountName);
            editPassword.requestFocus();
        }

    }

    /**
     * Receives the outcome of the platform sign-ins started by the QQ, WeChat and Weibo buttons.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
            // The platform's access token and uid are forwarded to loginThirdParty with a channel
            // tag chosen by platform; a platform other than these three is ignored.
            String accessToken = data.get("accessToken");
            Toast.makeText(context, "授权成功", Toast.LENGTH_SHORT).show();
            String uid = data.get("uid");
            Log.e("loginactivity", uid);

            //第三方登陆根据选择应用决定渠道标识
            if (share_media.equals(SHARE_MEDIA.QQ)) {
                loginThirdParty("qq_app", accessToken, uid);
            } else if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                loginThirdParty("weixin_app", accessToken, uid);
            } else if (share_media.equals(SHARE_MEDIA.SINA)) {
                loginThirdParty("weibo_app", accessToken, uid);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {
            Toast.makeText(getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Password login sends mode "username" with the account and password, leaves the three
     * third-party fields null, and sends the response to loginCallback.
     */
    private void login() {
        showProgress("登录中...");
        RetrofitClient.getAPIService().postUserNameLogin("android", "username", editPhonenum.getText().toString()
                , editPassword.getText().toString(), null, null, null).enqueue(loginCallback);
    }

    //第三方登陆请求
    private void loginThirdParty(String authType, String accessToken, String openId) {
        // Third-party login sends mode "openid" with the platform token, uid and channel tag, and
        // leaves account and password null. Its success path does the same steps as loginCallback.
        RetrofitClient.getAPIService().postUserNameLogin("android", "openid", null, null, accessToken, openId, authType)
                .enqueue(new HttpCallback<BaseResponse<LoginResponseData>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<LoginResponseData>> call, BaseResponse<LoginResponseData> response) {
                        hideProgress();
                        MobclickAgent.onEvent(LoginActivity.this.context, "login_success");//登陆成功计数
                        SpUtils.put(context, "account", editPhonenum.getText().toString());//将账户信息保存
                        LoginResponseData res = response.getData();

                        int cridits = res.getCridits();
                        if (cridits > 0) {
                            Toast.makeText(context, "登录成功,+" + cridits + "积分", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
                        }

                        String token = res.getToken();

                        String userId = res.getUser_id();
                        SpUtils.put(context, "USER_ID", userId);
                        PushAgent.getInstance(context).addAlias(userId, "cjkt_id", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean b, String s) {
                                Log.i("TAG", "addAlias是否成功" + b);
                            }
                        });

                        // Uses the same read, change and save of RefreshTokenData as the password
                        // path, so the stored CSRF value is kept.
                        TokenStore tokenStore = TokenStore.getTokenStore();
                        RefreshTokenData refreshTokenData = tokenStore.getRefreshTokenData();
                        refreshTokenData.setToken(token);
                        tokenStore.setRefreshTokenData(refreshTokenData);

                        Intent logined = new Intent(context, MainRevisionActivity.class);
                        startActivity(logined);
                        LoginActivity.this.finish();
                    }

                    @Override
                    public void onError(int code, String message) {
                        // The progress dialog is hidden for any error. The bind screen receives
                        // the same openid, channel tag and access token that were just sent.
                        hideProgress();
                        //第三方账号未绑定时跳转绑定页面
                        if (code == 40001) {
                            Intent intent = new Intent(context, BindAccountActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("openid", openId);
                            bundle.putString("type", authType);
                            bundle.putString("access_token", accessToken);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Requests a CSRF token and stores it in RefreshTokenData. The call is not awaited, so the
     * screen can be used before it returns.
     */
    private void fetchCsrfToken() {
        apiService.getCsrfToken().enqueue(new HttpCallback<BaseResponse<CsrfTokenData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<CsrfTokenData>> call, BaseResponse<CsrfTokenData> response) {
                // The read, change and save keeps any session token already stored in the same
                // object.
                TokenStore tokenStore = TokenStore.getTokenStore();
                RefreshTokenData refreshTokenData = tokenStore.getRefreshTokenData();
                refreshTokenData.setCsrf_code_value(response.getCsrf_token());
                tokenStore.setRefreshTokenData(refreshTokenData);
            }

            // A failure is ignored, which leaves the previously stored CSRF value in place.
            @Override
            public void onError(int code, String message) {
            }
        });
    }


    /**
     * Passes the result to UMShareAPI so that a platform sign-in returning through this activity
     * can finish and reach authListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The analytics page start here is paired with the page end in onPause.
     */
    @Override
    public void onResume() {
        MobclickAgent.onPageStart("LoginScreen");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("LoginScreen");
        super.onPause();
    }

    /**
     * Time of the last back press that showed the exit hint; zero means there has been none yet.
     */
    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // A second back press within 2000 ms exits through APP.exit(); otherwise the hint is shown
        // and the time reset. Presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms show
        // the hint again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            APP.getInstance().exit();
        }
    }
}
