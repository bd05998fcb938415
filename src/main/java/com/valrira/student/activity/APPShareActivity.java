/*
 * Invite-and-share screen. On creation it reads the login cookie and token from the "Login"
 * preferences and sends one Volley GET. It fills the invited-user list, invite count, invite code,
 * background and prize button from the reply. The reply also overwrites the share title,
 * description, link and invite code that the SMS button and the bottom share dialog read at tap
 * time, so what is shared depends on whether the reply has arrived. A loading overlay shown before
 * the request and before each share is hidden by the reply, by onPause or by any Boolean event-bus
 * event.
 */
package com.valrira.student.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.ImageCache;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.ShareUtil;
import com.valrira.student.view.MyListView;
import com.icy.libutil.PreferenceUtil;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import model.StudentInfo;

import event.Event;
import event.EventBus;
import event.EventListener;

import transform.CircleTransform;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements EventListener<Boolean> only so that such an event clears the loading overlay.
 */
@SuppressLint("NewApi")
/**
 * app分享页面
 */
public class APPShareActivity extends OldBaseActivity implements EventListener<Boolean> {
    private TextView backIcon;
    private TextView titleText,descText,codeText,inviteNumText;
    private Typeface iconTypeface;
    private List<StudentInfo>users;
    private MyListView userListView;
    private InviteUserAdapter userAdapter;
    private ImageView backgroundImage;
    private FrameLayout loadingLayout;
    private ScrollView scrollView;
    private Button smsButton,shareButton,prizeButton;
    /**
     * Created in onCreate before the ImageLoader, which uses it as its queue; the share-info
     * request is added to it too.
     */
    private RequestQueue requestQueue=null;
    private ImageLoader imageLoader;
    private AlertDialog shareDialog,detailDialog;
    // 当前Cookies
    private String cookies;
    private String csrfKey, csrfValue;
    private RelativeLayout.LayoutParams bgLayoutParams;
    private String token;
    /**
     * Defaults kept until a reply supplies share_title or share_desc.
     */
    private String shareDesc="我在学习乐园成绩进步神速，高效的学习方式，你值得拥有";
    private String shareTitle="学习乐园100元现金欢乐送";
    /**
     * shareLink and inviteCode stay null until a reply with code 0 sets them.
     */
    private String shareLink;
    private String inviteCode;
    private RelativeLayout contentLayout,receiveLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appshare);
        setStatusBarDarkMode(true, this);
        // The queue must exist before the ImageLoader on the next line and before requestShareInfo
        // adds to it.
        requestQueue=Volley.newRequestQueue(this);
        imageLoader=new ImageLoader(requestQueue,new ImageCache());
        // initView runs first because the reply handler writes into the views and list it creates;
        // initData then loads the token and cookie the request needs.
        initView();
        initData();
        // The overlay stays until the reply or error handler hides it.
        showLoading("努力加载中…");
        requestShareInfo();
    }

    private void initView() {

        // Registered for Boolean events here and unregistered in onDestroy.
        EventBus.getInstance().register(this, Boolean.class);
        iconTypeface=IconFont.getIconFontTypeface();
        backIcon= (TextView) findViewById(R.id.icon_back);
        backIcon.setTypeface(iconTypeface);
        scrollView= (ScrollView) findViewById(R.id.scrollView);
        titleText= (TextView) findViewById(R.id.tv_title);
        titleText.setText("推荐有礼");
        descText= (TextView) findViewById(R.id.tv_desc);
        codeText= (TextView) findViewById(R.id.tv_code);
        inviteNumText= (TextView) findViewById(R.id.tv_invite_num);
        loadingLayout=(FrameLayout) findViewById(R.id.layout_loading);
        smsButton= (Button) findViewById(R.id.btn_sms);
        shareButton= (Button) findViewById(R.id.btn_share);
        backgroundImage= (ImageView) findViewById(R.id.image_bg);

        Point screenSize=new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Background height is 56% of the screen width, truncated: a 1080-pixel-wide screen gives
        // 604 pixels (1080 × 0.56 = 604.8).
        int height= (int) ((screenSize.x)*0.56);
        bgLayoutParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,height);
        backgroundImage.setLayoutParams(bgLayoutParams);
        contentLayout= (RelativeLayout) findViewById(R.id.layout_content);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Large and extra-large screen layouts get a toast instead of the SMS composer.
                if(!isTablet()){
                    // inviteCode is read at tap time, so the text holds the code from the latest
                    // successful reply.
                    String smsContent="使用邀请码“"+inviteCode+"”首次购买课程可直接获得100乐园币。兴趣产生时，教育自然开始，立即下载应用程序http://mobile.learning.example/index/app_share/"+inviteCode;
                    // No recipient is passed, so the composer opens with only the body filled in.
                    sendSms(null,smsContent);
                }else{
                    Toast.makeText(APPShareActivity.this,"检测到您的设备为平板设备，暂不支持短信分享，请使用其他类型分享",Toast.LENGTH_SHORT).show();
                }
            }
        });
        //领取奖励
        prizeButton= (Button) findViewById(R.id.btn_getprize);
        prizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both this button and receiveLayout open MyTaskActivity.
                Intent intent=new Intent(APPShareActivity.this,MyTaskActivity.class);
                startActivity(intent);
            }
        });
        // The adapter keeps this same list, so rows added by the reply show after
        // notifyDataSetChanged.
        users=new ArrayList<>();
        userListView= (MyListView) findViewById(R.id.MyListView_user);
        userAdapter=new InviteUserAdapter(APPShareActivity.this,users);
        userListView.setAdapter(userAdapter);
        //规则说明
        SpannableString sp=new SpannableString("详情");
        // The span covers the whole word and opens the rules dialog; it is drawn in 0xff1298ec
        // with no underline.
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showDetailDialog();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xff1298ec);
                ds.setUnderlineText(false);
            }
        },0,sp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        descText.setMovementMethod(LinkMovementMethod.getInstance());
        // append keeps the description text from the layout and adds the link after it.
        descText.append(sp);
        //奖励提示
        receiveLayout= (RelativeLayout) findViewById(R.id.rl_receive);
        receiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(APPShareActivity.this,MyTaskActivity.class);
                startActivity(intent);
            }
        });
    }
    private void initData() {
        //备份分享页面进入的key
        PreferenceUtil.put(APPShareActivity.this,"APP_SHARE_KEY",1);
        // A missing entry reads as null, and the request is still sent with that value.
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = sp.getString("Cookies", null);
        csrfKey=sp.getString("csrf_code_key",null);
        csrfValue=sp.getString("csrf_code_value",null);
        token =sp.getString("token",null);

    }

    private void requestShareInfo() {
        // The token goes in the query string, the cookie in a header (see getHeaders).
        String url=AppConfig.serverUrl+"mobile/index/app_share?token="+token;
        // 日志中不输出token
        Log.i("url",AppConfig.serverUrl+"mobile/index/app_share");
        JsonObjectRequest jsonRequest=new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    // Only code 0 fills the screen; any other code just hides the loading views. A
                    // missing key throws JSONException, which is printed, and the hide calls after
                    // the catch still run.
                    if (result.getInt("code")==0){
                        JSONObject data=result.getJSONObject("data");
                        JSONArray user=data.optJSONArray("list");
                        // A reply without a list is treated as an empty array, so the count shows
                        // 0.
                        if(user==null){
                            user=new JSONArray();
                        }
                        for (int i=0;i<user.length();i++){
                            JSONObject obj=user.getJSONObject(i);
                            StudentInfo info=new StudentInfo();
                            // optString yields an empty string for a missing nick or avatar.
                            info.nick=obj.optString("nick");
                            info.avatar=obj.optString("avatar");
                            users.add(info);
                        }
                        userAdapter.notifyDataSetChanged();
                        // The count is the list length, drawn in 0xfffe6728 and followed by 人:
                        // three users add "3人" after the layout's existing text.
                        SpannableString sp=new SpannableString(String.valueOf(user.length()));
                        sp.setSpan(new ForegroundColorSpan(0xfffe6728),0,sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        inviteNumText.append(sp);
                        inviteNumText.append("人");
                        // From here getString and getInt throw on a missing key, which leaves the
                        // list and count already shown but the later fields unset.
                        String backgroudUrl=data.getString("img");
                        String code=data.getString("inviteid");
                        String linkString=data.getString("link");
                        shareLink=linkString;
                        int r=data.getInt("r");
                        int g=data.getInt("g");
                        int b=data.getInt("b");
                        // The prize button shows only when get is positive.
                        if(data.getInt("get")>0){
                            prizeButton.setVisibility(View.VISIBLE);
                        }else{
                            prizeButton.setVisibility(View.GONE);
                        }
                        // A missing key keeps the current title or description.
                        shareTitle=data.optString("share_title",shareTitle);
                        shareDesc=data.optString("share_desc",shareDesc);
                        inviteCode=code;
                        // Color.rgb builds an opaque colour: r=18, g=152, b=236 gives 0xff1298ec.
                        contentLayout.setBackgroundColor(Color.rgb(r,g,b));
                        codeText.setText(code);
                        // The default image shows while loading and on failure.
                        ImageLoader.ImageListener imageListener=ImageLoader.getImageListener(backgroundImage, R.mipmap.default_img,R.mipmap.default_img);
                        imageLoader.get(backgroudUrl,imageListener);
                        backgroundImage.setFocusable(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try, so the overlay is also hidden on a non-zero code or a parse
                // failure.
                loadingLayout.setVisibility(View.GONE);
                hideLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure the page keeps its initial content and only a toast
                // is shown.
                Toast.makeText(APPShareActivity.this,"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
                loadingLayout.setVisibility(View.GONE);
                hideLoading();
            }
        }){
            // The stored cookie is sent with the request; a null cookie is put in the map as it
            // is.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String,String> headers=new HashMap<>();
                headers.put("Cookie",cookies);
                return headers;
            }
        };
        requestQueue.add(jsonRequest);
    }

    /**
     * 启用系统短信界面
     * @param phoneNumber 短信接收者的手机号码
     * @param message 短信内容
     */
    private void sendSms(String phoneNumber, String message) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("smsto:"));
            // Intent.setType clears the smsto: data set just above, so before M the intent carries
            // only the MIME type.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                sendIntent.setType("vnd.android-dir/mms-sms");
            }

            // The address extra is put even when the number is null.
            sendIntent.putExtra("address", phoneNumber);
            sendIntent.putExtra("sms_body", message);
            startActivity(sendIntent);
        } catch (Exception e) {
            // Any failure, such as no app handling the intent, is printed and ignored.
            e.printStackTrace();
        }
    }
    private boolean isTablet() {
        // Compares the size bits of screenLayout with LARGE: NORMAL (2) counts as a phone, LARGE
        // (3) and XLARGE (4) as a tablet.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    /**
     * One row per invited user, showing the nickname and a round avatar; it reads the activity's
     * users list itself, not a copy.
     */
    private class InviteUserAdapter extends BaseAdapter{
        private Context context;
        private List<StudentInfo>users;
        public InviteUserAdapter(Context context,List<StudentInfo>users){
            this.context=context;
            this.users=users;
        }
        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated once and its child views cached in the tag; a recycled row
            // reuses the cached holder.
            if(convertView==null){
                holder=new ViewHolder();
                convertView= LayoutInflater.from(context).inflate(R.layout.item_list_inviteuser,null);
                holder.nickText= (TextView) convertView.findViewById(R.id.tv_nick);
                holder.avatarView= (ImageView) convertView.findViewById(R.id.img_avatar);
                convertView.setTag(holder);
            }else{
                holder= (ViewHolder) convertView.getTag();
            }
            StudentInfo info=users.get(position);
            holder.nickText.setText(info.nick);
            // Picasso crops the avatar with CircleTransform; a new load into a recycled ImageView
            // replaces the load still pending for it.
            Picasso.with(context).load(info.avatar).transform(new CircleTransform()).into(holder.avatarView);

            return convertView;
        }
        private class ViewHolder{
            TextView nickText;
            ImageView avatarView;
        }
    }
    private void showDetailDialog (){
        // A new dialog is built on every tap; the field keeps only the latest one, so its OK
        // button dismisses that one.
        detailDialog= new android.app.AlertDialog.Builder(APPShareActivity.this,R.style.dialog_common).create();
        Window window=detailDialog.getWindow();
        detailDialog.show();
        // Content is set after show() because AlertDialog installs its own layout when first
        // shown, which would replace content set earlier.
        window.setContentView(R.layout.alertdialog_share_detail);
        TextView bulbText= (TextView) window.findViewById(R.id.icon_bulb);
        bulbText.setTypeface(iconTypeface);
        Button okBtn= (Button) window.findViewById(R.id.btn_ok);
        window.setBackgroundDrawableResource(R.drawable.transparent);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailDialog.dismiss();
            }
        });
    }
    private void showShareDialog() {
        // A new dialog is built on every tap, as in showDetailDialog.
        shareDialog = new android.app.AlertDialog.Builder(APPShareActivity.this, R.style.dialog_common).create();

        Window window = shareDialog.getWindow();
        shareDialog.show();
        window.setContentView(R.layout.alertdialog_share);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // Full display width plus bottom gravity lay the dialog along the bottom edge.
        p.width = d.getWidth();
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);

        LinearLayout wechatLayout = (LinearLayout) window.findViewById(R.id.layout_wechat);
        LinearLayout wechatMomentLayout = (LinearLayout) window.findViewById(R.id.layout_moment);
        LinearLayout qqLayout = (LinearLayout) window.findViewById(R.id.layout_qq);
        LinearLayout qqZoneLayout = (LinearLayout) window.findViewById(R.id.layout_qonze);
        LinearLayout weiboLayout = (LinearLayout) window.findViewById(R.id.layout_weibo);
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option shows the overlay and starts the share with the title
                // "shareTitle,使用邀请码：code即可获赠", the invite URL and shareLink, then dismisses the
                // dialog. The overlay is cleared later by onPause or a Boolean event.
                showLoading("正在加载...");
                ShareUtil.shareToWechat(APPShareActivity.this,shareTitle+",使用邀请码："+inviteCode+"即可获赠",shareDesc,"http://mobile.learning.example/index/app_share/"+inviteCode,shareLink,1,5);
                shareDialog.dismiss();
            }
        });
        // Same as the first option except that the flag argument is 0 instead of 1.
        wechatMomentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading("正在加载...");
                ShareUtil.shareToWechat(APPShareActivity.this,shareTitle+",使用邀请码："+inviteCode+"即可获赠",shareDesc,"http://mobile.learning.example/index/app_share/"+inviteCode,shareLink,0,5);
                shareDialog.dismiss();
            }
        });
        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading("正在加载...");
                ShareUtil.shareToQQ(APPShareActivity.this,shareTitle+",使用邀请码："+inviteCode+"即可获赠",shareDesc, "http://mobile.learning.example/index/app_share/"+inviteCode,shareLink,1,5);
                shareDialog.dismiss();
            }
        });
        // Same as the QQ option except that the flag argument is 0 instead of 1.
        qqZoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading("正在加载...");
                ShareUtil.shareToQQ(APPShareActivity.this,shareTitle+",使用邀请码："+inviteCode+"即可获赠",shareDesc,"http://mobile.learning.example/index/app_share/"+inviteCode,shareLink,0,5);
                shareDialog.dismiss();
            }
        });
        weiboLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading("正在加载...");
                // This call takes no 1/0 flag argument.
                ShareUtil.shareToWeibo(APPShareActivity.this,shareTitle+",使用邀请码："+inviteCode+"即可获赠",shareDesc,"http://mobile.learning.example/index/app_share/"+inviteCode,shareLink,5);
                shareDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so UMShareAPI receives what the share apps it launched send
        // back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // Page timing starts on resume and ends in onPause.
        MobclickAgent.onPageStart("APPShareScreen");
        super.onResume();

    }
    @Override
    public void onPause() {
        // Hides an overlay left behind by a share that moved to another app.
        hideLoading();
        MobclickAgent.onPageEnd("APPShareScreen");
        super.onPause();
    }

    @Override
    public void onEvent(Event<Boolean> event) {
        // Any Boolean event hides the overlay; its value is ignored.
        hideLoading();
    }

    // 设置状态栏文字及图标颜色深色
    public void setStatusBarDarkMode(boolean darkmode, Activity activity) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            // The LayoutParams class is looked up by name. Where it is absent, Class.forName
            // throws, the exception is printed and the status bar is left unchanged.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask; with the flag as the mask, only that bit is
            // set for dark mode and cleared otherwise.
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
        // The share key set in initData exists only while this screen does.
        PreferenceUtil.remove(APPShareActivity.this,"APP_SHARE_KEY");
    }
}
