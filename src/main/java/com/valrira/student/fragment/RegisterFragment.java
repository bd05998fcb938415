/*
 * Handles phone-number sign-up, optionally linked to a third-party login whose openid,
 * access_token and type come from the fragment arguments. Tapping the send button posts the number
 * for an SMS code, and a successful send starts a once-a-second countdown on the handler that
 * keeps the button disabled. The register button checks the agreement flag and validates the phone
 * number, password and code before register() posts the form. A successful registration writes the
 * returned token into TokenStore, and fetchPersonalInfo then saves the user ID, binds a push alias
 * and opens the main activity. The focus listeners colour each field's icon by whether its text
 * passes InputValidator.
 */
package com.valrira.student.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.UseAgreement;
import com.valrira.student.application.APP;
import com.valrira.student.util.InputValidator;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.PersonalBean;
import com.icy.libhttp.model.RefreshTokenData;
import com.icy.libhttp.model.RegisterBean;
import com.icy.libhttp.model.TuiaWrongBean;
import com.icy.libhttp.token.TokenStore;
import com.icy.libutil.PreferenceUtil;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import prefs.SpUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterFragment extends Fragment {
    /**
     * Starts at 61 so that the first tick shows 60. It goes back to 61 when the countdown reaches
     * 0 and when the view is destroyed.
     */
    private int countdown = 61;//短信验证码倒计时

    private TextView icon_phonenum,icon_captcha,icon_password,icon_Invite_code,icon_agreement,agreement;//字体图标
    private EditText edit_phonenum,edit_captcha,edit_password,edit_Invite_code;//编辑框
    private Button btn_sendsms,btn_register;//发送验证码与注册按钮
    private Typeface iconTypeface;
    /**
     * Read from the "Login" preferences in initQueueAndCsrf. Each is null when not stored.
     */
    private String csrf_code_key,csrf_code_value;
    /**
     * Created in initQueueAndCsrf and stopped and nulled in onDestroyView.
     */
    private com.android.volley.RequestQueue mQueue = null;
    /**
     * Holds the first countdown message, posted by a successful SMS send.
     */
    private Message smsMsg;
    /**
     * Read from the fragment arguments in onActivityCreated and passed unchanged to postReg. They
     * stay null when the fragment has no arguments.
     */
    private String openid,access_token,type;
    /**
     * State of the agreement checkbox. It starts checked, and register() is reached only while it
     * is true.
     */
    private boolean isChecked = true;
    //倒计时消息传递
    final Handler handler = new Handler()
    {
        // Each tick decrements the counter and shows it, then re-posts itself 1 s later while it
        // is above zero. Example: from 61 the label shows 60 down to 1, then the 60th tick reaches
        // 0, restores the label and clickability and resets the counter.
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    countdown--;
                    btn_sendsms.setText("("+countdown+")秒后重发");
                    if (countdown>0){
                        Message smsMessage = handler.obtainMessage(1);
                        handler.sendMessageDelayed(smsMessage, 1000);
                    }else {
                        btn_sendsms.setText("发送验证码");
                        btn_sendsms.setClickable(true);
                        countdown = 61;
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    };
 	@Override
 	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
 		// A new view is inflated on every call, so every listener is attached again to the fresh
 		// widgets.
 		View view = inflater.inflate(R.layout.fragment_noaccount, container, false);
        //初始化视图
        initViews(view);
        //初始化请求队列和csrf信息
        initQueueAndCsrf();
 		return view;
 	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Bundle bundle = getArguments();
		if (bundle != null) {
			openid = bundle.getString("openid");
			access_token = bundle.getString("access_token");
			type = bundle.getString("type");

		}
	}

    @Override
    public void onDestroyView() {
        // Dropping all messages stops the countdown so no tick touches the destroyed button.
        // Resetting the counter lets a new view start again from 61.
        handler.removeCallbacksAndMessages(null);
        countdown = 61;
        if (mQueue != null) {
            mQueue.stop();
            mQueue = null;
        }
        super.onDestroyView();
    }
    private void initViews(View v) {
        //配置统一的字体文件
        iconTypeface = Typeface.createFromAsset(getActivity().getAssets(), "iconfont/iconfont.ttf");
        icon_phonenum = (TextView) v.findViewById(R.id.icon_phonenum);
        icon_phonenum.setTypeface(iconTypeface);
        icon_captcha = (TextView) v.findViewById(R.id.icon_captcha);
        icon_captcha.setTypeface(iconTypeface);
        icon_password = (TextView) v.findViewById(R.id.icon_password);
        icon_password.setTypeface(iconTypeface);
        icon_Invite_code = (TextView) v.findViewById(R.id.icon_Invite_code);
        icon_Invite_code.setTypeface(iconTypeface);
        icon_agreement = (TextView) v.findViewById(R.id.icon_check);
        icon_agreement.setTypeface(iconTypeface);
        edit_phonenum = (EditText) v.findViewById(R.id.edit_phonenum);
        edit_captcha = (EditText) v.findViewById(R.id.edit_captcha);
        edit_password = (EditText) v.findViewById(R.id.edit_password);
        edit_Invite_code = (EditText) v.findViewById(R.id.edit_Invite_code);
        btn_sendsms = (Button) v.findViewById(R.id.btn_sendsms);
        btn_register = (Button) v.findViewById(R.id.btn_register);
        agreement = (TextView) v.findViewById(R.id.tv_cjktagreement);
        // setFlags replaces every paint flag with underline only, which is why anti-aliasing is
        // switched back on right after.
        agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
        agreement.getPaint().setAntiAlias(true);
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getActivity(), UseAgreement.class);
                startActivity(it);
            }
        });
        icon_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //更改协议勾选图标
                if(isChecked){
                    icon_agreement.setText(R.string.icon_uncheck_round);
                    icon_agreement.setTextColor(0xFF555555);
                }else {
                    icon_agreement.setText(R.string.icon_checked_round);
                    icon_agreement.setTextColor(0xFF1997eb);
                }
                isChecked = !isChecked;
            }
        });

        edit_phonenum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean onFocus) {
                // Focus always turns the icon blue. On blur it stays blue only if the text passes
                // the validator, and otherwise it turns grey.
                if(onFocus){
                    icon_phonenum.setTextColor(0xFF1997eb);
                }else {
                    if (InputValidator.getInstance().isPhoneNumber(edit_phonenum.getText().toString())) {
                        icon_phonenum.setTextColor(0xFF1997eb);
                    } else {
                        icon_phonenum.setTextColor(0xFFadadad);
                    }
                }
            }
        });
        edit_phonenum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit and only changes the send button's background. The tap
                // handler checks the number again with checkPhone.
                if (InputValidator.getInstance().isPhoneNumber(edit_phonenum.getText().toString())) {
                    btn_sendsms.setBackgroundResource(R.drawable.btn_roundrect_blue_angle7_5_selector);
                }else {
                    btn_sendsms.setBackgroundResource(R.drawable.btn_roundrect_gray_angle10_up);
                }
            }
        });
        edit_captcha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean onFocus) {
                if(onFocus){
                    icon_captcha.setTextColor(0xFF1997eb);
                }else {
                    if (InputValidator.getInstance().isVerificationCode(edit_captcha.getText().toString())) {
                        icon_captcha.setTextColor(0xFF1997eb);
                    } else {
                        icon_captcha.setTextColor(0xFFadadad);
                    }
                }
            }
        });
        edit_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean onFocus) {
                if(onFocus){
                    icon_password.setTextColor(0xFF1997eb);
                }else {
                    if (InputValidator.getInstance().isPasswordFormat(edit_password.getText().toString())) {
                        icon_password.setTextColor(0xFF1997eb);
                    } else {
                        icon_password.setTextColor(0xFFadadad);
                    }
                }
            }
        });
        edit_Invite_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean onFocus) {
                if(onFocus){
                    icon_Invite_code.setTextColor(0xFF1997eb);
                }else {
                    // The invite code has no validation, so on blur its icon always turns grey.
                    icon_Invite_code.setTextColor(0xFFadadad);
                }
            }
        });

        btn_sendsms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled and the request sent only when checkPhone accepts the
                // number. Being disabled blocks repeat sends until the countdown ends or onError
                // restores it.
                if (InputValidator.getInstance().checkPhone(edit_phonenum.getText().toString(),getActivity())) {
                    btn_sendsms.setText("发送中…");
                    btn_sendsms.setClickable(false);
                    sendSmsCode("reg");
                }
            }
        });
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isChecked){
                    InputValidator validator = InputValidator.getInstance();
                    // The checks run in order with short-circuiting (phone, then password, then
                    // code), so the first failure stops the rest.
                    if (validator.checkPhone(edit_phonenum.getText().toString(),getActivity())&&
                            validator.checkPassword(edit_password.getText().toString(),getActivity())&&
                            validator.checkVerificationCode(edit_captcha.getText().toString(),getActivity())) {
                        btn_register.setText("注册中…");
                        // Stays disabled until an onError restores it. On success it stays
                        // disabled while the app moves on to the main activity.
                        btn_register.setClickable(false);
                        register();
                    }
                }else {
                    Toast.makeText(getActivity(),"请先同意《示例应用用户协议》",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void initQueueAndCsrf() {
        mQueue=Volley.newRequestQueue(getActivity());
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        csrf_code_key = sharedPreferences.getString("csrf_code_key", null);
        csrf_code_value = sharedPreferences.getString("csrf_code_value", null);
    }
    private void sendSmsCode(String type) {
        RetrofitClient.getAPIService()
                .postSMSCode(edit_phonenum.getText().toString())
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        // When the fragment is detached, it returns before starting the countdown
                        // or showing a toast.
                        if (getActivity() == null) {
                            return;
                        }
                        // The first tick runs 1 s after a successful send.
                        smsMsg = handler.obtainMessage(1);
                        handler.sendMessageDelayed(smsMsg, 1000);
                        Toast.makeText(getActivity(),"发送成功",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(int code, String errMsg) {
                        // Restores the label and clickability so the user can retry.
                        btn_sendsms.setText("发送验证码");
                        btn_sendsms.setClickable(true);
                        Toast.makeText(getActivity(),errMsg,Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 提交注册信息，成功后保存token
     */
    private void register() {
        //获取渠道号
        String channel = AnalyticsConfig.getChannel(getContext());
        // Maps the third-party login type to a code string, for example "qq_app" gives "3".
        // type_qq stays empty for a null or any other type.
        String type_qq = "";
        if ("weibo_app".equals(type)) {
            type_qq = "4";
        } else if ("qq_app".equals(type)) {
            type_qq = "3";
        } else if ("weixin_app".equals(type)) {
            type_qq = "5";
        }

        // Only one channel value gets a channel_id, and every other channel sends null.
        String channel_id = null;
        if ("GDBBK".equals(channel)) {
            channel_id = "7187";
        } else {
            channel_id = null;
        }
        // Arguments are sent in this order: phone, password, code, the platform "android", the
        // type code, the invite code (possibly empty), access_token, openid, type, channel and
        // channel_id.
        RetrofitClient.getAPIService()
                .postReg(edit_phonenum.getText().toString(),
                        edit_password.getText().toString(),
                        edit_captcha.getText().toString(),
                        "android",type_qq,
                        edit_Invite_code.getText().toString(),
                        access_token,
                        openid,
                        type,
                        channel,
                        channel_id)
                .enqueue(new HttpCallback<BaseResponse<RegisterBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<RegisterBean>> call, BaseResponse<RegisterBean> response) {
                        // Expects getData() to be non-null on success.
                        String regToken = response.getData().getToken();
                        // The stored refresh-token record is read, its token replaced through
                        // setToken and written back, rather than replaced with a new object.
                        RefreshTokenData tokenData = TokenStore.getTokenStore().getRefreshTokenData();
                        tokenData.setToken(regToken);
                        TokenStore.getTokenStore().setRefreshTokenData(tokenData);
                        //保存此时token,获取个人信息并保存
                        fetchPersonalInfo();
                    }

                    @Override
                    public void onError(int code, String errMsg) {
                        btn_register.setText("立即注册");
                        btn_register.setClickable(true);
                        // Uses the application context, so the toast does not depend on
                        // getActivity().
                        Toast.makeText(APP.getContext(),errMsg,Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 获取个人信息
     */
    private void fetchPersonalInfo() {
        RetrofitClient.getAPIService()
                .getPersonal()
                .enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                        Context context = APP.getContext();
                        // The "" default keeps channel_name non-null when the key is missing. Only
                        // a match with this literal sends the tracking request.
                        Object channel_name = PreferenceUtil.get(context, "CHANNEL_NAME", "");
                        if (channel_name.equals("duiba1")) {
                            String tuia_id = (String) PreferenceUtil.get(context, "TUIA_ID", "");
                            if (!TextUtils.isEmpty(tuia_id)) {
                                // This request is fire-and-forget. Its response or failure is only
                                // logged, and it neither delays nor blocks the steps below.
                                RetrofitClient.getAPIService().tuiaUrlSend("https://activity.tuia.cn/log/effect/v1?a_oId=" + PreferenceUtil.get(context, "TUIA_ID", "") + "&type=8").enqueue(new Callback<TuiaWrongBean>() {
                                    @Override
                                    public void onResponse(Call<TuiaWrongBean> call, Response<TuiaWrongBean> response) {
                                        Log.i("tuiaUrlSend:", response.toString());
                                    }

                                    @Override
                                    public void onFailure(Call<TuiaWrongBean> call, Throwable t) {
                                        Log.e("tuiaUrlSend:", t.toString());
                                    }
                                });
                            }

                        }
                        // The user ID is saved before the alias is bound under that same ID.
                        PersonalBean data = response.getData();
                        //保存用户ID
                        SpUtils.put(context,"USER_ID",data.getUid());
                        //友盟推送设备于该用户绑定
                        PushAgent.getInstance(context).addAlias(data.getUid(), "cjkt_id", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, String message) {
                                Log.i("TAG","addAlias是否成功"+isSuccess);
                            }
                        });
                        //进入app主页
                        if (getActivity() == null) {
                            return;
                        }
                        Intent it = new Intent(getActivity(), MainRevisionActivity.class);
                        startActivity(it);
                        }

                    @Override
                    public void onError(int code, String errMsg) {
                        // Restores the register button. The token stored by the earlier success
                        // remains in TokenStore.
                        btn_register.setText("立即注册");
                        btn_register.setClickable(true);
                        Toast.makeText(APP.getContext(),errMsg,Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
