/*
 * Shows the signed-in user's class and lets them invite teachers or classmates to it. onCreate
 * runs initViews, then initData, then loadClassDetail, and the order matters: the adapters are
 * attached to RecyclerViews that initViews looks up, and the request reads the token and fills the
 * lists that initData creates. A successful detail response sets the class name, fills the teacher
 * and student lists the adapters already hold, and stores the invite URLs and images. Tapping an
 * invite row opens a popup (type 1 for teachers, 0 for students) that shares or copies those
 * links, or sends an SMS invitation through Retrofit. onActivityResult reloads the saved
 * credentials and passes results on to the share SDK.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.StudentAvatarAdapter;
import com.valrira.student.adapter.TeacherInviteAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.ScrollViewGridLayoutManager;
import com.valrira.student.util.ShareUtil;
import com.valrira.student.util.LoginHelper;
import com.valrira.student.util.InputValidator;
import com.valrira.student.util.AppConfig;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;

import bean.TeacherInfo;
import model.StudentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class MyClassActivity extends OldBaseActivity {


    /**
     * Created in initData and stopped in onDestroy; it carries only the class-detail request.
     */
    private RequestQueue requestQueue = null;
    private TextView iconBack;
    private TextView iconInviteTeacher;
    private TextView iconInviteStudent;
    private TextView tvRight;
    private TextView tvTitle;
    private TextView tvClass;
    private RelativeLayout layoutAll;
    private Typeface iconTypeface;
    /**
     * Sent as the Cookie header of the detail request; read in initData and read again in
     * onActivityResult.
     */
    private String cookies;
    /**
     * Added to the detail URL's query string, so a null value becomes the literal text "null" in
     * the URL.
     */
    private String token;
    private String csrfKey;
    private String csrfValue;
    private TeacherInviteAdapter teacherAdapter;
    private StudentAvatarAdapter studentAdapter;
    /**
     * The same list object is handed to teacherAdapter, so adding to it and then notifying the
     * adapter is how rows appear; the click listener indexes into it by adapter position.
     */
    private List<TeacherInfo> teachers;
    private List<StudentInfo> students;
    private RecyclerView teacherRecycler;
    private RecyclerView studentRecycler;
    private LinearLayout layoutInviteTeacher;
    private LinearLayout layoutInviteStudent;
    /**
     * Holds the most recently built popup; the close icon, an outside touch and a successful
     * invite all dismiss whatever this field points to at that moment.
     */
    private PopupWindow popupWindow;
    /**
     * All four invite fields change only on a code-0 detail response; until then, share and copy
     * actions use the initial values.
     */
    private String teacherInviteUrl = "";//老师邀请链接
    private String studentInviteUrl = "";//学生邀请链接
    private String studentInviteImg = "";//学生邀请图片链接
    private String teacherInviteImg = "";//老师邀请图片链接
    /**
     * Used only in onActivityResult, for request code 257.
     */
    private IWXAPI wxApi;

    /**
     * The detail request is asynchronous, so creating wxApi after it is queued still leaves it
     * ready before any share result can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myclass);
        initViews();
        initData();
        //加载数据
        loadClassDetail();
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
    }

    /**
     * Looks up the views, applies the icon font to the text views that show glyphs, and wires the
     * screen's click handlers. The two invite rows open the same popup with type 1 or 0, back
     * closes the screen, the right-hand icon opens ClassMessageActivity and the class name opens
     * MyClassNewActivity.
     */
    private void initViews() {
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");//设置字体
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);
        iconInviteTeacher = (TextView) findViewById(R.id.icon_invite_teacher);
        iconInviteTeacher.setTypeface(iconTypeface);
        iconInviteStudent = (TextView) findViewById(R.id.icon_invite_student);
        iconInviteStudent.setTypeface(iconTypeface);
        tvRight = (TextView) findViewById(R.id.tv_right);
        // The string resource is drawn with iconTypeface on the next line, which is why the font
        // has to be set on this view too.
        tvRight.setText(R.string.icon_homework_news);
        tvRight.setTypeface(iconTypeface);
        tvRight.setTextSize(18);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("我的班级");
        tvClass = (TextView) findViewById(R.id.tv_class);
        layoutAll = (RelativeLayout) findViewById(R.id.layout_all);
        teacherRecycler = (RecyclerView) findViewById(R.id.recyclerView_teacher);
        studentRecycler = (RecyclerView) findViewById(R.id.recyclerView_student);
        //关闭两个列表的嵌套滚动
        teacherRecycler.setNestedScrollingEnabled(false);
        studentRecycler.setNestedScrollingEnabled(false);
        layoutInviteTeacher = (LinearLayout) findViewById(R.id.layout_invite_teacher);
        layoutInviteStudent = (LinearLayout) findViewById(R.id.layout_invite_student);
        layoutInviteTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInvitePopup(1);
            }
        });
        layoutInviteStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInvitePopup(0);
            }
        });
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //跳转
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyClassActivity.this, ClassMessageActivity.class);
                startActivity(intent);
            }
        });
        //点班级名称 进入分老师、学生两页的班级成员
        tvClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyClassActivity.this, MyClassNewActivity.class));
            }
        });
    }

    /**
     * Reads the saved login values from the "Login" preferences; a missing key leaves the field
     * null. It then builds empty lists and their adapters, using three grid columns for teachers
     * and four for students.
     */
    private void initData() {
        requestQueue = Volley.newRequestQueue(this);
        //获取本地数据
        SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = preferences.getString("Cookies", null);
        csrfKey = preferences.getString("csrf_code_key", null);
        csrfValue = preferences.getString("csrf_code_value", null);
        token = preferences.getString("token", null);
        teachers = new ArrayList<>();
        students = new ArrayList<>();
        teacherAdapter = new TeacherInviteAdapter(this, teachers);
        studentAdapter = new StudentAvatarAdapter(this, students);
        teacherRecycler.setAdapter(teacherAdapter);
        studentRecycler.setAdapter(studentAdapter);
        // ScrollViewGridLayoutManager is given the column count, so the teacher list shows three
        // per row and the student list four.
        teacherRecycler.setLayoutManager(new ScrollViewGridLayoutManager(this, 3));
        studentRecycler.setLayoutManager(new ScrollViewGridLayoutManager(this, 4));
        //点击老师列表中的老师 进入留言界面
        teacherAdapter.setOnItemClickListener(new TeacherInviteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the teachers list directly, which works because teacherAdapter
                // was built over this exact list instance.
                TeacherInfo info = teachers.get(position);
                String id = info.getId();//得到老师的id
                String name = info.getUsername();//得到老师的姓名
                Intent intent = new Intent(MyClassActivity.this, LeaveMessageActivity.class);
                Bundle bundle = new Bundle();
                // LeaveMessageActivity receives the teacher through the "id" and "name" extras.
                bundle.putString("id", id);
                bundle.putString("name", name);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends a GET with the token in the query and the saved cookie in a header. Code 0 is parsed
     * into the screen, LOGIN_EXPIRED is handed to LoginHelper, and any other code is ignored
     * without feedback. A JSONException stops parsing partway, so any steps already done (for
     * example the class name) keep their effect.
     */
    private void loadClassDetail() {
        String str = AppConfig.serverUrl + "member/classes/get_detail?token=" + token;
        // Only the base path is logged, so the token does not appear in the log.
        Log.i("url", AppConfig.serverUrl + "member/classes/get_detail");
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET,
                str, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 0) {
                        //请求到我的班级数据 解析班级数据
                        JSONObject data = response.getJSONObject("data");
                        JSONObject classesInfo = data.optJSONObject("classes");
                        if (classesInfo != null) {
                            // opt returns null for a missing key, and null + "" gives the string
                            // "null", so a class object without a name shows the text "null".
                            String className = classesInfo.opt("name") + "";
                            tvClass.setText(className);
                        }
                        JSONArray teacherArray = data.optJSONArray("teachers");
                        JSONArray studentArray = data.optJSONArray("students");
                        // A missing or non-array "teachers" or "students" value is replaced with
                        // an empty array, so the loops below just run zero times.
                        if (teacherArray == null) {
                            teacherArray = new JSONArray();
                        }
                        if (studentArray == null) {
                            studentArray = new JSONArray();
                        }
                        // Unlike the opt calls, getJSONObject throws if either invitation object
                        // is missing. That jumps to the catch before any teacher or student is
                        // added, though the class name has already been set.
                        JSONObject teacherInviteInfo = data.getJSONObject("teacherInvitation");
                        JSONObject studentInviteInfo = data.getJSONObject("studentInvitation");
                        // optString returns an empty string for a missing key, so the trailing +
                        // "" changes nothing here.
                        teacherInviteUrl = teacherInviteInfo.optString("url") + "";
                        studentInviteUrl = studentInviteInfo.optString("url") + "";
                        teacherInviteImg = teacherInviteInfo.optString("img") + "";
                        studentInviteImg = studentInviteInfo.optString("img") + "";
                        Log.i("Tsize", teacherArray.length() + "");
                        Log.i("Ssize", studentArray.length() + "");
                        // Entries are appended to whatever the list already holds; nothing here
                        // clears it first.
                        for (int i = 0; i < teacherArray.length(); i++) {
                            TeacherInfo teacherInfo = new TeacherInfo();
                            JSONObject teacherObj = teacherArray.getJSONObject(i);
                            teacherInfo.setId(teacherObj.optString("id") + "");
                            teacherInfo.setAvatar(teacherObj.optString("avatar") + "");
                            teacherInfo.setUsername(teacherObj.optString("username") + "");
                            teacherInfo.setSubject(teacherObj.optString("subject") + "");
                            teachers.add(teacherInfo);
                        }
                        // Only username and avatar are copied for students; other keys in each
                        // entry are ignored.
                        for (int i = 0; i < studentArray.length(); i++) {
                            StudentInfo studentInfo = new StudentInfo();
                            JSONObject studentJson = studentArray.getJSONObject(i);
                            studentInfo.username = studentJson.optString("username");
                            studentInfo.avatar = studentJson.optString("avatar");
                            students.add(studentInfo);
                        }
                        // Both adapters are refreshed once, after both lists are fully built.
                        teacherAdapter.notifyDataSetChanged();
                        studentAdapter.notifyDataSetChanged();
                    } else if (code == BaseResponse.LOGIN_EXPIRED) {
                        LoginHelper.handleLoginExpired(MyClassActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure gives the same toast and leaves the lists and invite links
                // unchanged.
                Toast.makeText(MyClassActivity.this, "连接服务器失败,请重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        // Volley delivers both listeners on the main thread, which is what lets the callbacks
        // update views directly.
        requestQueue.add(jsonRequest);
    }

    /**
     * Each call inflates a new full-screen, focusable popup and replaces popupWindow. type selects
     * the teacher or student texts, links and API call; a type other than 1 or 0 leaves the share
     * rows doing nothing and the title unset.
     */
    private void showInvitePopup(final int type) {
        View popupview = LayoutInflater.from(MyClassActivity.this).inflate(
                R.layout.popupwindow_vip_invite, null);
        popupWindow = new PopupWindow(popupview,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The interceptor returns false for every event except ACTION_OUTSIDE, so touches inside
        // the popup still reach its buttons and fields.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点击窗口外部时关闭弹窗并拦截该事件

                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        // The dismiss listener is empty, so closing the popup leaves the entered name and phone to
        // be discarded with the view.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        //只有设置了setBackgroundDrawable,PopupWindow点击返回键和边界外的时候才会消失
        BitmapDrawable dw = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(dw);

        TextView iconClose = (TextView) popupview.findViewById(R.id.icon_close);
        TextView tvTitile = (TextView) popupview.findViewById(R.id.tv_title);
        TextView tvExplain = (TextView) popupview.findViewById(R.id.tv_explain_teacher);
        final EditText etName = (EditText) popupview.findViewById(R.id.edit_name);
        final EditText etPhonenum = (EditText) popupview.findViewById(R.id.edit_phonenum);
        Button btnAdd = (Button) popupview.findViewById(R.id.btn_add_teacher);

        TextView iconWeixin = (TextView) popupview.findViewById(R.id.icon_wechat);
        TextView iconMoment = (TextView) popupview.findViewById(R.id.icon_moment);
        TextView iconQQ = (TextView) popupview.findViewById(R.id.icon_qq);
        TextView iconQZone = (TextView) popupview.findViewById(R.id.icon_qonze);
        TextView iconWeibo = (TextView) popupview.findViewById(R.id.icon_weibo);
        TextView iconCopy = (TextView) popupview.findViewById(R.id.icon_copy);

        LinearLayout layWeixin = (LinearLayout) popupview.findViewById(R.id.layout_wechat);
        LinearLayout layMoment = (LinearLayout) popupview.findViewById(R.id.layout_moment);
        LinearLayout layQQ = (LinearLayout) popupview.findViewById(R.id.layout_qq);
        LinearLayout layQZone = (LinearLayout) popupview.findViewById(R.id.layout_qonze);
        LinearLayout layWeibo = (LinearLayout) popupview.findViewById(R.id.layout_weibo);
        LinearLayout layCopy = (LinearLayout) popupview.findViewById(R.id.layout_copy);
        // The WeChat and Moments rows call the same method with the same text and links; only the
        // first of the two trailing int arguments differs (1 here, 0 for Moments). The QQ and
        // QZone rows follow the same pattern.
        layWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    ShareUtil.shareToWechat(MyClassActivity.this, "超级课堂教学平台", "您的学生邀请您为他们布置作业，海量微课、习题与您共享，一起来享受教育吧！",
                            teacherInviteUrl, teacherInviteImg, 1, 5);
                } else if (type == 0) {
                    ShareUtil.shareToWechat(MyClassActivity.this, "我的班级少个你", "你的同学邀请你加入班级，老师已经布置好作业，赶紧来学习吧！",
                            studentInviteUrl, studentInviteImg, 1, 5);
                }
            }
        });
        layMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    ShareUtil.shareToWechat(MyClassActivity.this, "超级课堂教学平台", "您的学生邀请您为他们布置作业，海量微课、习题与您共享，一起来享受教育吧！",
                            teacherInviteUrl, teacherInviteImg, 0, 5);
                } else if (type == 0) {
                    ShareUtil.shareToWechat(MyClassActivity.this, "我的班级少个你", "你的同学邀请你加入班级，老师已经布置好作业，赶紧来学习吧！",
                            studentInviteUrl, studentInviteImg, 0, 5);
                }
            }
        });
        layQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    ShareUtil.shareToQQ(MyClassActivity.this, "超级课堂教学平台", "您的学生邀请您为他们布置作业，海量微课、习题与您共享，一起来享受教育吧！",
                            teacherInviteUrl, teacherInviteImg, 1, 5);
                } else if (type == 0) {
                    ShareUtil.shareToQQ(MyClassActivity.this, "我的班级少个你", "你的同学邀请你加入班级，老师已经布置好作业，赶紧来学习吧！",
                            studentInviteUrl, studentInviteImg, 1, 5);
                }
            }
        });
        layQZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    ShareUtil.shareToQQ(MyClassActivity.this, "超级课堂教学平台", "您的学生邀请您为他们布置作业，海量微课、习题与您共享，一起来享受教育吧！",
                            teacherInviteUrl, teacherInviteImg, 0, 5);
                } else if (type == 0) {
                    ShareUtil.shareToQQ(MyClassActivity.this, "我的班级少个你", "你的同学邀请你加入班级，老师已经布置好作业，赶紧来学习吧！",
                            studentInviteUrl, studentInviteImg, 0, 5);
                }
            }
        });
        // The Weibo call takes one trailing int instead of two.
        layWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    ShareUtil.shareToWeibo(MyClassActivity.this, "超级课堂教学平台", "您的学生邀请您为他们布置作业，海量微课、习题与您共享，一起来享受教育吧！",
                            teacherInviteUrl, teacherInviteImg, 5);
                } else if (type == 0) {
                    ShareUtil.shareToWeibo(MyClassActivity.this, "我的班级少个你", "你的同学邀请你加入班级，老师已经布置好作业，赶紧来学习吧！",
                            studentInviteUrl, studentInviteImg, 5);
                }
            }
        });
        // Copies only the bare invite URL for the current type, with no title or description, then
        // confirms with a toast.
        layCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cmb.setText(teacherInviteUrl);
                    Toast.makeText(MyClassActivity.this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
                } else if (type == 0) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cmb.setText(studentInviteUrl);
                    Toast.makeText(MyClassActivity.this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
                }
            }
        });
        iconClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The close and share icons are glyphs, so they need the icon font to render.
        iconClose.setTypeface(iconTypeface);
        iconWeixin.setTypeface(iconTypeface);
        iconMoment.setTypeface(iconTypeface);
        iconQQ.setTypeface(iconTypeface);
        iconQZone.setTypeface(iconTypeface);
        iconWeibo.setTypeface(iconTypeface);
        iconCopy.setTypeface(iconTypeface);
        // Only the title and explanation change with type; the input fields and add button are the
        // same for both.
        if (type == 1) {
            tvTitile.setText("邀请更多老师加入班级");
            tvExplain.setText("请将老师手机号正确地输入下方输入框中，我们将会以短信的方式通知您的老师加入班级");

        } else if (type == 0) {
            tvTitile.setText("邀请更多同学加入班级");
            tvExplain.setText("请将同学手机号正确地输入下方输入框中，我们将会以短信的方式通知您的同学加入班级");
        }

        // The phone is checked before the name, and sendInvite runs only when both checks pass; on
        // failure the popup stays open with its input.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputValidator validator = InputValidator.getInstance();
                if (validator.checkPhone(etPhonenum.getText().toString(), MyClassActivity.this)) {
                    if (validator.checkName(etName.getText().toString(), MyClassActivity.this)) {
                        // The EditText values are read again here, so what is sent is the current
                        // text, not the text from validation.
                        sendInvite(type, etPhonenum.getText().toString(), etName.getText().toString());
                    }
                }

            }
        });
        // layoutAll serves only as the anchor window token; with MATCH_PARENT size and CENTER
        // gravity the popup covers the screen.
        popupWindow.showAtLocation(layoutAll, Gravity.CENTER, 0, 0);
    }

    /**
     * Type 1 calls postInviteTeacher and type 0 calls postInviteStudent, both sharing one
     * callback. The API methods take the name before the phone number, the reverse of this
     * method's parameters. Success shows a toast and dismisses the current popup; an error shows
     * the message passed to onError and keeps the popup open for another try.
     */
    private void sendInvite(final int type, String phonenum, String userName) {
        HttpCallback httpCallback = new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(MyClassActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
            }

            @Override
            public void onError(int errorCode, String msg) {
                Toast.makeText(MyClassActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        };
        // Any other type value sends nothing, and the callback is never used.
        if (type == 1) {
            RetrofitClient.getAPIService()
                    .postInviteTeacher("4", userName, phonenum)
                    .enqueue(httpCallback);
        } else if (type == 0) {
            RetrofitClient.getAPIService()
                    .postInviteStudent("4", userName, phonenum)
                    .enqueue(httpCallback);
        }

    }

    @Override
    protected void onDestroy() {
        // The queue is null only if onCreate did not reach initData; stopping it keeps queued
        // requests from being sent after the activity is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Credentials are reloaded on every result, so later requests use whatever an activity that
     * returned here saved to the "Login" preferences. Every result is forwarded to UMShareAPI
     * before the request code is checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //获取本地数据
        SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = preferences.getString("Cookies", null);
        csrfKey = preferences.getString("csrf_code_key", null);
        csrfValue = preferences.getString("csrf_code_value", null);
        token = preferences.getString("token", null);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // For request code 257 this sends a WeChat app-extend message to a chat session, then
            // closes the screen; other codes do nothing beyond the steps above.
            case 257:
                WXAppExtendObject wxAppExtendObject = new WXAppExtendObject();
                WXMediaMessage msg = new WXMediaMessage();
                msg.title = "超级课堂，你值得拥有";
                msg.description = "超级课堂成就名校梦想";
                msg.mediaObject = wxAppExtendObject;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds, as a string, serves as the transaction id of
                // this request.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;//朋友圈:WXSceneTimeline
                wxApi.sendReq(req);
                // finish runs right after sendReq returns, without waiting for any response from
                // WeChat.
                finish();
                break;
            default:
                break;
        }
    }
}
