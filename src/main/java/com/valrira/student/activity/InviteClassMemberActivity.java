/*
 * Builds a screen for inviting either a teacher or a classmate into a class, chosen by an int
 * extra that sets the background, title and hint text. The send button validates the phone number
 * and then the name before posting an invite request, and each result is shown as a toast. A
 * bottom share sheet sends the share link and image to WeChat, WeChat Moments, QQ, Qzone or Weibo,
 * or copies the link to the clipboard. Each share target except copy shows a loading indicator
 * that is cleared by a Boolean event from the EventBus or by onPause.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.InputValidator;
import com.valrira.student.util.ShareUtil;
import com.valrira.student.view.IconTextView;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.umeng.socialize.UMShareAPI;

import event.Event;
import event.EventBus;
import event.EventListener;

import retrofit2.Call;

/**
 * 邀请同学或老师页面
 */

public class InviteClassMemberActivity extends BaseActivity implements EventListener<Boolean> {
    /**
     * Root layout whose background image is swapped in initData according to inviteType.
     */
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;

    /**
     * Read only when the send button is tapped and passed as the realname argument of sendInvite.
     */
    @BindView(R.id.edit_name)
    EditText editName;
    /**
     * Checked with checkPhone before any request is made and passed as the mobile argument.
     */
    @BindView(R.id.edit_phonenum)
    EditText editPhonenum;
    /**
     * Sends the invite for both invite types, not only for teachers.
     */
    @BindView(R.id.btn_add_teacher)
    Button btnAddTeacher;
    @BindView(R.id.tv_invite_info)
    TextView tvInviteInfo;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.itv_share)
    IconTextView itvShare;
    @BindView(R.id.rl_topbar)
    RelativeLayout rlTopbar;

    /**
     * Set once in initData and read by sendInvite and by every share handler; a value other than 0
     * or 1 leaves the default layout text and makes the send and share taps do nothing.
     */
    private int inviteType;//1代表邀请老师 0代表邀请同学
    /**
     * Overwritten in initData by the intent extra, so it holds whatever the caller passed; it is
     * copied as-is by the copy-link entry.
     */
    private String shareUrl = "";//分享链接
    private String imageUrl = "";//分享的图片
    @Override
    public int getLayoutId() {
        return R.layout.invite_class_member_layout;
    }

    @Override
    public void initData() {
        // Registered for Boolean events so that onEvent can hide the share loading indicator; the
        // matching unregister is in onDestroy.
        EventBus.getInstance().register(this, Boolean.class);
        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to 1, the teacher invite, when the caller sends no invite_type extra.
            inviteType = intent.getIntExtra("invite_type", 1);
            shareUrl = intent.getStringExtra("shareUrl");
            imageUrl = intent.getStringExtra("imageUrl");

        }

        // Example: invite_type 0 skips this branch and takes the next one, giving the classmate
        // background and title and, later, the student invite request.
        if (inviteType == 1) {
            rlContainer.setBackgroundResource(R.mipmap.invite_teacher_bg);
            tvTitle.setText("邀请老师");
            tvInviteInfo.setText("请将您老师的信息输入下方输入框，我们将会以短信的方式通知他/她加入班级");
        } else if (inviteType == 0) {
            rlContainer.setBackgroundResource(R.mipmap.invite_classmate_bg);
            tvTitle.setText("邀请同学");
            tvInviteInfo.setText("请将您同学的信息输入下方输入框，我们将会以短信的方式通知他/她加入班级");
        }

    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        //点击退出
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //点击分享
        itvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                showShareDialog();
            }
        });
        //点击发送
        btnAddTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of &&, checkName runs only after checkPhone passes, so a bad phone
                // number stops the check before the name is looked at.
                InputValidator inputValidator = InputValidator.getInstance();
                if (inputValidator.checkPhone(editPhonenum.getText().toString(), context) &&
                        inputValidator.checkName(editName.getText().toString(), context)) {
                    // The fields are read again here, so the values sent are the ones on screen at
                    // the moment of the tap.
                    sendInvite(inviteType, editPhonenum.getText().toString(), editName.getText().toString());
                }
            }
        });
    }

    /**
     * 发送邀请
     */

    private void sendInvite(int type, String mobile, String realname) {
        // One callback serves both request kinds: success shows a fixed toast, and an error shows
        // the message passed to onError.
        HttpCallback httpCallback = new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        };
        // Only types 1 and 0 map to a request; any other type sends nothing and shows no feedback.
        if (type == 1) {//邀请老师接口
            apiService.postInviteTeacher("4", realname, mobile)
                    .enqueue(httpCallback);
        } else if (type == 0) {
            apiService.postInviteStudent("4", realname, mobile)
                    .enqueue(httpCallback);

        }
    }

    /**
     * 显示分享的dialog
     */
    private void showShareDialog() {
        // A new dialog is built on each tap of the share icon, so its listeners always read the
        // current inviteType and shareUrl.
        AlertDialog mAlertDialog = new AlertDialog.Builder(context, R.style.dialog_common).create();
        Window window = mAlertDialog.getWindow();
        // The dialog is shown before its content and attributes are set, so the custom layout
        // below replaces the window content installed when it is shown.
        mAlertDialog.show();
        window.setContentView(R.layout.share_invite_class_member);
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // The sheet takes the full display width, for example 1080 px on a 1080-wide screen, and
        // the gravity below pins it to the bottom edge.
        p.width = d.getWidth(); //宽度填充满屏
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);

        // Views are looked up on the dialog window because the share layout was set there, not in
        // the activity.
        LinearLayout layoutWechat = (LinearLayout) window.findViewById(R.id.layout_wechat);
        LinearLayout layoutMoment = (LinearLayout) window.findViewById(R.id.layout_moment);
        LinearLayout layoutQQ = (LinearLayout) window.findViewById(R.id.layout_qq);
        LinearLayout layoutQzone = (LinearLayout) window.findViewById(R.id.layout_qonze);
        LinearLayout layoutWeibo = (LinearLayout) window.findViewById(R.id.layout_weibo);
        LinearLayout layoutCopy = (LinearLayout) window.findViewById(R.id.layout_copy);
        //微信
        layoutWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The indicator stays up until onEvent or onPause calls dismissLoading.
                showLoading("正在加载...");
                if(inviteType==1){
                    // The WeChat and Moments handlers pass the same texts and differ only in the
                    // sixth argument, 1 here and 0 for Moments.
                    ShareUtil.shareToWechat(InviteClassMemberActivity.this,
                            "示例学堂教学平台",
                            "您的学生邀请您为他们布置作业，海量微课、习题与您共享，一起来享受教育吧！",
                            shareUrl,
                            imageUrl,
                            1,
                            5);

                }else if(inviteType==0){
                    ShareUtil.shareToWechat(InviteClassMemberActivity.this,
                            "我的班级少个你",
                            "你的同学邀请你加入班级，老师已经布置好作业，赶紧来学习吧！",
                            shareUrl,
                            imageUrl,
                            1,
                            5);
                }
                // Dismissed right after the share call returns, without waiting for the share
                // result.
                mAlertDialog.dismiss();
            }
        });
        //朋友圈
        layoutMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading("正在加载...");
                if(inviteType==1){
                    // Same texts as the WeChat entry but with 0 as the sixth argument.
                    ShareUtil.shareToWechat(InviteClassMemberActivity.this,
                            "示例学堂教学平台",
                            "您的学生邀请您为他们布置作业，海量微课、习题与您共享，一起来享受教育吧！",
                            shareUrl,
                            imageUrl,
                            0,
                            5);

                }else if(inviteType==0){
                    ShareUtil.shareToWechat(InviteClassMemberActivity.this,
                            "我的班级少个你",
                            "你的同学邀请你加入班级，老师已经布置好作业，赶紧来学习吧！",
                            shareUrl,
                            imageUrl,
                            0,
                            5);
                }
                mAlertDialog.dismiss();
            }
        });
        //QQ
        layoutQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading("正在加载...");
                if(inviteType==1){
                    // QQ follows the WeChat pattern and passes 1 as the sixth argument, while
                    // Qzone passes 0.
                    ShareUtil.shareToQQ(InviteClassMemberActivity.this,
                            "示例学堂教学平台",
                            "您的学生邀请您为他们布置作业，海量微课、习题与您共享，一起来享受教育吧！",
                            shareUrl,
                            imageUrl,
                            1,
                            5);

                }else if(inviteType==0){
                    ShareUtil.shareToQQ(InviteClassMemberActivity.this,
                            "我的班级少个你",
                            "你的同学邀请你加入班级，老师已经布置好作业，赶紧来学习吧！",
                            shareUrl,
                            imageUrl,
                            1,
                            5);
                }
                mAlertDialog.dismiss();
            }
        });
        //QQ空间
        layoutQzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading("正在加载...");
                if(inviteType==1){
                    // Differs from the QQ entry only in passing 0 as the sixth argument.
                    ShareUtil.shareToQQ(InviteClassMemberActivity.this,
                            "示例学堂教学平台",
                            "您的学生邀请您为他们布置作业，海量微课、习题与您共享，一起来享受教育吧！",
                            shareUrl,
                            imageUrl,
                            0,
                            5);

                }else if(inviteType==0){
                    ShareUtil.shareToQQ(InviteClassMemberActivity.this,
                            "我的班级少个你",
                            "你的同学邀请你加入班级，老师已经布置好作业，赶紧来学习吧！",
                            shareUrl,
                            imageUrl,
                            0,
                            5);
                }
                mAlertDialog.dismiss();
            }
        });
        //新浪微博
        layoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading("正在加载...");
                if(inviteType==1){
                    // shareToWeibo takes no sixth flag, only the trailing 5 that every share call
                    // passes.
                    ShareUtil.shareToWeibo(InviteClassMemberActivity.this,
                            "示例学堂教学平台",
                            "您的学生邀请您为他们布置作业，海量微课、习题与您共享，一起来享受教育吧！",
                            shareUrl,
                            imageUrl,
                            5);

                }else if(inviteType==0){
                    ShareUtil.shareToWeibo(InviteClassMemberActivity.this,
                            "我的班级少个你",
                            "你的同学邀请你加入班级，老师已经布置好作业，赶紧来学习吧！",
                            shareUrl,
                            imageUrl,
                            5);
                }

                mAlertDialog.dismiss();
            }
        });
        //复制链接
        layoutCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other entries, copying shows no loading indicator and leaves the
                // sheet open.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(shareUrl);
                Toast.makeText(InviteClassMemberActivity.this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public void onPause() {
        // Hides any share loading indicator when the screen is paused, for example when another
        // app opens to complete a share.
        dismissLoading();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the Boolean event subscription made in initData.
        EventBus.getInstance().unregister(this);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed to the UMShareAPI instance first, so a share that
        // returns through this activity can finish its callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onEvent(Event<Boolean> event) {
        // Any Boolean event hides the indicator, whatever its value.
        dismissLoading();
    }
}
