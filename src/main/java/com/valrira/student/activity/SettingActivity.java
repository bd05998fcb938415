/*
 * Settings screen with a header that shows the avatar, nick and phone, or a not-logged-in label.
 * It also holds two switches for a network option and push, the cache size with a clear action, a
 * version check, logout, and rows that open other screens. Switch states are persisted through
 * SpUtils under CARD_NET_SWITCH and PUSH_SWITCH, and the push switch also registers or drops the
 * Umeng alias keyed by the stored USER_ID. Profile data comes from the launching intent's UserData
 * extra or, failing that, from getPersonal. initData reruns on restart and on login state changes
 * so the header follows the current session, and every row click goes through onViewClicked.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrira.student.R;
import com.valrira.student.application.APP;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.AppUtils;
import com.valrira.student.util.dialogUtils.DialogHelper;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.PersonalItemView;
import com.valrira.student.view.SwitchButton;
import com.valrira.student.view.TopBar;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.CheckVersionData;
import com.icy.libhttp.model.PersonalBean;
import com.icy.libhttp.token.TokenStore;
import com.icy.libhttp.token.loginstate.LoginStateObserver;
import com.icy.libutil.DebugUtil;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import prefs.SpUtils;
import update.UpdateHelper;

import retrofit2.Call;

public class SettingActivity extends BaseActivity implements LoginStateObserver {
    @BindView(R.id.tb)
    TopBar tb;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_phonenum)
    TextView tvPhonenum;
    @BindView(R.id.tv_unlogin)
    TextView tvUnlogin;
    @BindView(R.id.icon_user_set)
    IconTextView iconUserSet;
    @BindView(R.id.rl_user)
    RelativeLayout rlUser;
    @BindView(R.id.sb_net_set)
    SwitchButton sbNetSet;
    @BindView(R.id.sb_push)
    SwitchButton sbPush;
    @BindView(R.id.rl_net)
    RelativeLayout rlNet;
    @BindView(R.id.piv_account_safe)
    PersonalItemView pivAccountSafe;
    @BindView(R.id.piv_about)
    PersonalItemView pivAbout;
    @BindView(R.id.piv_dir_store)
    PersonalItemView pivDirStore;
    @BindView(R.id.piv_clear_cache)
    PersonalItemView pivClearCache;
    @BindView(R.id.piv_evaluate)
    PersonalItemView pivEvaluate;
    @BindView(R.id.piv_check_updata)
    PersonalItemView pivCheckUpdata;
    @BindView(R.id.sv)
    ScrollView sv;
    @BindView(R.id.cv_logout)
    CardView cvLogout;
    /**
     * Profile shown in the header and passed to the account screen. It stays null until the intent
     * extra or the network response supplies it.
     */
    private PersonalBean personalInfo;


    @Override
    public int getLayoutId() {
        // Layout that must contain every view bound by the @BindView fields.
        return R.layout.activity_systemsetting;
    }

    @Override
    public void initView() {
        //网络设置
        boolean net_switch = SpUtils.getBoolean(mContext, "CARD_NET_SWITCH");
        // Restores the switch from the value its listener saved on an earlier visit.
        sbNetSet.setChecked(net_switch);
        //推送开关

        boolean push_switch = SpUtils.getBoolean(mContext, "PUSH_SWITCH");
        sbPush.setChecked(push_switch);

        //获取缓存的大小
        try {
            // The size string is shown as returned, and any failure while measuring leaves the
            // describe text unchanged.
            pivClearCache.setTvDescribe("" + UpdateHelper.getCacheSize(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void initData() {
        // The version label does not depend on profile data.
        pivCheckUpdata.setTvDescribe("V" + AppUtils.getVersionName(this));
        // Header visibility is set again on every call because initData also runs after restart
        // and after login state changes.
        if (APP.isLoggedIn()) {
            tvNick.setVisibility(View.VISIBLE);
            tvPhonenum.setVisibility(View.VISIBLE);
            tvUnlogin.setVisibility(View.GONE);
            cvLogout.setVisibility(View.VISIBLE);
            // When the launcher supplied the profile, no request is made, and each rerun reads
            // that same extra again.
            personalInfo = (PersonalBean) getIntent().getSerializableExtra("UserData");
            if (personalInfo != null) {
                showUserInfo();
            } else {
                loadPersonalInfo();
            }
        } else {
            // INVISIBLE keeps these views' space in the layout, unlike the GONE used for the label
            // in the other branch.
            tvNick.setVisibility(View.INVISIBLE);
            tvPhonenum.setVisibility(View.INVISIBLE);
            tvUnlogin.setVisibility(View.VISIBLE);
            cvLogout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initListener() {
        sbNetSet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only persisted here; nothing else on this screen reads the value.
                SpUtils.put(mContext, "CARD_NET_SWITCH", isChecked);
            }
        });
        //推送开关
        sbPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The value is saved before the push state is applied, so the stored switch
                // matches the tap even if registration later fails.
                SpUtils.put(mContext, "PUSH_SWITCH", isChecked);
                setPushEnabled(isChecked);
            }
        });
    }

    private void loadPersonalInfo() {
        // The request is asynchronous. The header stays as it was when the call errors, because
        // onError does nothing, and when the response carries no data.
        mAPIService.getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                personalInfo = response.getData();
                if (personalInfo != null) {
                    showUserInfo();
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the header when the user comes back, for example from the user-setting or
        // login screens opened from here.
        initData();
    }

    /**
     * 检查版本
     */
    private void checkVersion() {
        // Errors are dropped silently, so a failed request gives the tap no feedback.
        mAPIService.getVersion("android").enqueue(new HttpCallback<BaseResponse<CheckVersionData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<CheckVersionData>> call, BaseResponse<CheckVersionData> response) {
                // Only a higher version code on the server counts as needing an update.
                if (response.getData() == null || response.getData().getAndroid() == null) {
                    return;
                }
                // For example, server code 120 against installed 118 shows the dialog with the
                // changelog, version name and download URL, while a server code of 118 or lower
                // shows the no-new-version toast.
                if (response.getData().getAndroid().getVersionCode() > AppUtils.getVersionCode(mContext)) {//需更新
                    //显示更新dialog
                    CheckVersionData.AndroidBean androidbean = response.getData().getAndroid();
                    DialogHelper mHelper = new DialogHelper(SettingActivity.this);
                    mHelper.showUpdateDialog(androidbean.getChangeLog(), androidbean.getVersionName(),
                            androidbean.getUrl());
                } else {//不需更新
                    Toast.makeText(SettingActivity.this, "暂未发现新版本", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    private void showClearCacheDialog() {
        final MyDailogBuilder builder = new MyDailogBuilder(mContext, R.style.dialog_center);
        builder.setTitle("清除缓存").setMessage("确认清除所有缓存？").addNegativeButton().setPositiveButton(
                "确定",
                new MyDailogBuilder.OnPositiveClickListener() {
                    @Override
                    public void onClick(AlertDialog dailog) {
                        // Size is measured again after clearing so the row shows what remains. A
                        // measuring failure leaves the old text in place.
                        UpdateHelper.clearCache(mContext);
                        dailog.dismiss();
                        //获取缓存的大小
                        try {
                            pivClearCache.setTvDescribe("" + UpdateHelper.getCacheSize(mContext));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }).create().show();
    }


    private void logout() {
        //删除本地token
        TokenStore.getTokenStore().setRefreshTokenData(null);
        // Removes the alias but does not write PUSH_SWITCH, so the stored switch keeps its
        // previous value.
        setPushEnabled(false);
        // Result code 1 tells a caller that started this screen for a result that the user logged
        // out.
        setResult(1);
        Intent loginIntent = new Intent(mContext, LoginActivity.class);
        startActivity(loginIntent);
        // Finishing takes the settings screen off the back stack, so backing out of login does not
        // return here.
        finish();
    }

    private void setPushEnabled(boolean on) {
        // Read before the branch and declared final so the removal callback can log it. Both alias
        // calls use the alias type cjkt_id.
        final String uid = SpUtils.getString(mContext, "USER_ID");
        PushAgent pushAgent = PushAgent.getInstance(mContext);
        // Push SDK debug mode follows the app's debug flag.
        pushAgent.setDebugMode(DebugUtil.isDebug());
        if (on) {
            // Enabling registers the device and binds the user id as an alias. Disabling only
            // removes the alias and leaves the device registration in place.
            pushAgent.register(new IUmengRegisterCallback() {

                @Override
                public void onSuccess(String s) {
                    Toast.makeText(SettingActivity.this, "成功", Toast.LENGTH_SHORT).show();
                    Log.i("TAG", "设备注册推送成功--s-" + s);
                }

                @Override
                public void onFailure(String s, String s1) {
                    Log.i("TAG", "设备注册推送失败--s-" + s + "--s1-" + s1);
                }
            });

            pushAgent.addAlias(uid, "cjkt_id", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String s) {
                    Log.i("TAG", "用户注册推送是否成功" + isSuccess);

                }
            });
        } else {
            pushAgent.removeAlias(uid, "cjkt_id", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String s) {
                    Log.i("TAG", "移除推送--uid-" + uid + "--b-" + isSuccess + "--s-" + s);
                }
            });
        }
    }

    /**
     * 展示用户个人资料
     */
    private void showUserInfo() {
        // Requires personalInfo to be non-null, which both callers check first. The version label
        // is set again here although initData already sets it.
        mImageManager.loadImage(personalInfo.getAvatar(), ivAvatar);
        tvNick.setText(personalInfo.getNick());
        tvPhonenum.setText("手机：" + personalInfo.getPhone());
        pivCheckUpdata.setTvDescribe("V" + AppUtils.getVersionName(this));
    }

    /**
     * 检查是否登录，未登录时跳转到登录页
     */
    private boolean checkLoginAndRedirect() {
        // Returns true when it had to open the login screen, so callers go on only when it returns
        // false; this screen stays open underneath.
        boolean openedLogin = false;
        if (!APP.isLoggedIn()) {
            startActivity(new Intent(mContext, LoginActivity.class));
            openedLogin = true;
        }
        return openedLogin;
    }

    @Override
    public void onLoginStateChanged(boolean loggedIn) {
        // The passed state is not used; initData rereads APP.isLoggedIn and rebuilds the header
        // from that.
        initData();
    }

    @OnClick({R.id.rl_user, R.id.piv_account_safe, R.id.piv_about, R.id.piv_dir_store, R.id.piv_clear_cache, R.id.piv_evaluate, R.id.piv_check_updata, R.id.cv_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_user://点击了用户
                // User settings open only for a logged-in user; otherwise the login screen opens
                // instead.
                if (!checkLoginAndRedirect()) {
                    Intent intent = new Intent(mContext, UserSettingActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.piv_account_safe://点击了账号与安全
                if (!checkLoginAndRedirect()) {
                    Intent accountSafeIntent = new Intent(mContext, AccountSafeActivity.class);
                    Bundle bundle = new Bundle();
                    // Before the profile has arrived no phone is passed; the next screen loads its own.
                    bundle.putString("phoneNum", personalInfo == null ? null : personalInfo.getPhone());
                    accountSafeIntent.putExtras(bundle);
                    startActivity(accountSafeIntent);
                }
                break;

            // The about, storage path, cache and update rows work without login.
            case R.id.piv_about://点击了关于
                Intent aboutIntent = new Intent(mContext, AboutCJKTActivity.class);
                startActivity(aboutIntent);
                break;

            case R.id.piv_dir_store://点击了存储路径
                Intent storageIntent = new Intent(mContext, SetDownloadPath.class);
                startActivity(storageIntent);
                break;

            case R.id.piv_clear_cache://点击了清除缓存
                showClearCacheDialog();
                break;

            case R.id.piv_evaluate://点击了去评分
                try {
                    // A market URI needs an installed store app to handle it. When none exists,
                    // startActivity throws and the catch shows a toast.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK starts the store in its own task rather than in this app's.
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(marketIntent);
                } catch (Exception e) {
                    Toast.makeText(mContext, "未检测到应用市场", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.piv_check_updata://点击了检查升级
                checkVersion();
                break;

            case R.id.cv_logout://点击了退出登录
                // Logs out at once, with no confirmation dialog.
                logout();
                break;
        }
    }


}
