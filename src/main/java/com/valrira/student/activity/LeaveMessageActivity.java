/*
 * Lets a student write a message and send it to one teacher. On creation it binds the views, then
 * fetches the teacher list with Volley, using the token saved in the "Login" preferences. The
 * parsed entries fill the shared teachers list, preselect the first teacher and build a drop-down
 * popup for picking another. Intent extras, when present, then override the chosen teacher.
 * Sending goes through the Retrofit service with the current teacherId and closes the screen on
 * success.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.StatisticsTimeAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.IconFont;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class LeaveMessageActivity extends OldBaseActivity {

    /**
     * Icon font applied to the back and chooser icons, so their text renders as glyphs.
     */
    private Typeface iconTypeface;
    private TextView backIcon;
    private TextView teacherName;
    private TextView chooseTeacherIcon;
    private TextView sendView;
    private EditText contentEditText;

    private String token;
    private TextView titleView;
    private RequestQueue mQueue;

    /**
     * Teacher entries from the last successful response, each map holding "id" and, under "time",
     * the username. It stays null until a response is parsed, which keeps the name click from
     * opening the popup early.
     */
    protected ArrayList<Map<String, String>> teachers;
    private List<Map<String, String>> teacherList = new ArrayList<>();
    private PopupWindow popupWindow;
    private View popupView;
    private RecyclerView recyclerView;
    private StatisticsTimeAdapter adapter;
    /**
     * Id sent with the message. It stays empty until the teacher list loads or an extra supplies
     * it, and each popup selection replaces it.
     */
    private String teacherId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leavemessage);
        initViews();
    }

    /**
     * Looks up the views, applies the icon font and wires the back, name and send clicks. The
     * teacher request starts last, so every view it fills is already bound.
     */
    private void initViews() {
        iconTypeface = IconFont.getIconFontTypeface();
        backIcon = (TextView) findView(R.id.icon_back);
        teacherName = (TextView) findView(R.id.textView_leavemessage_teacherName);
        chooseTeacherIcon = (TextView) findView(R.id.textView_leavemessage_chooseTeacherIcon);
        sendView = (TextView) findView(R.id.textView_leavemessage_send);
        contentEditText = (EditText) findView(R.id.editText_leavemessage_content);
        titleView = (TextView) findView(R.id.tv_title);
        titleView.setText("给老师留言");
        backIcon.setTypeface(iconTypeface);
        chooseTeacherIcon.setTypeface(iconTypeface);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        teacherName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup toggles only with more than one teacher. With one teacher the chooser
                // icon is hidden and the name just shows the preselected entry. popupWindow exists
                // here because parseTeachers builds it for each entry it adds.
                if (teachers != null && teachers.size() > 1) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        if (!popupWindow.isShowing()) {
                            popupWindow.showAsDropDown(teacherName, -15, 0);
                        }
                    }
                }
            }
        });
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        loadTeachers();
    }

    /**
     * Posts the current text to teacherId without checking either for emptiness. On success the
     * field is cleared and the activity finishes; on error only a toast appears and the text stays
     * for another try.
     */
    protected void sendMessage() {
        RetrofitClient.getAPIService().postSendMessageToTeacher("1", teacherId, contentEditText.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse result) {
                Toast.makeText(LeaveMessageActivity.this, "留言成功", Toast.LENGTH_SHORT).show();
                contentEditText.setText("");
                LeaveMessageActivity.this.finish();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(LeaveMessageActivity.this, "留言失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads the token saved under "Login" and creates this activity's own request queue, which
     * onDestroy stops again. It then sends a GET for the teacher list with the token as a query
     * parameter.
     */
    private void loadTeachers() {
        SharedPreferences loginInfo = getSharedPreferences("Login", Context.MODE_PRIVATE);
        token = loginInfo.getString("token", null);
        mQueue = Volley.newRequestQueue(this);
        String getTeacherIdUrl = AppConfig.serverUrl + "member/classes/teachers?token=" + token;
        StringRequest request = new StringRequest(Request.Method.GET, getTeacherIdUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseTeachers(response);
                    }

                    // Expects a body shaped as {code, data:[{id, username}, ...]}. Any code other
                    // than "0", or a missing data array, leaves teachers empty and the views
                    // unchanged. A JSON syntax error is only printed.
                    public void parseTeachers(String string) {
                        Log.i("--------->", string);
                        teachers = new ArrayList();
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            String code = jsonObject.optString("code");
                            if ("0".equals(code)) {
                                JSONArray classArray = jsonObject.optJSONArray("data");
                                if (classArray != null) {
                                    // One entry means there is nothing to choose, so the chooser
                                    // arrow is hidden; two or more show it.
                                    if (classArray.length() == 1) {
                                        chooseTeacherIcon.setVisibility(View.GONE);
                                    } else {
                                        chooseTeacherIcon.setVisibility(View.VISIBLE);
                                    }
                                    for (int i = 0; i < classArray.length(); i++) {

                                        JSONObject classObject = classArray.optJSONObject(i);

                                        Map<String, String> map = new HashMap<>();
                                        map.put("id", classObject.optString("id"));
                                        // The username goes under "time", the key the popup click
                                        // handler reads back for the displayed name.
                                        map.put("time", classObject.optString("username"));
                                        teachers.add(map);
                                        // Each pass reselects the first entry and rebuilds the
                                        // popup from the list so far. After the loop the first
                                        // teacher is chosen and the last popup holds every entry;
                                        // with three teachers the popup is built three times.
                                        teacherName.setText(teachers.get(0).get("time"));
                                        teacherId = teachers.get(0).get("id");
                                        showTeacherPopup();
                                    }
                                    //如果是从别的地方传回来的数据
                                    Bundle bundle = getIntent().getExtras();
                                    // Extras from the launching screen win over the first entry,
                                    // but only after a successful parse, since this runs inside
                                    // the code "0" branch.
                                    if (bundle != null) {
                                        teacherName.setText(bundle.getString("name"));
                                        teacherId = bundle.getString("id");
                                    }
                                }
                            }
                        } catch (JSONException err) {
                            err.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // After a network or HTTP failure teachers stays null, so the name click
                        // does nothing and teacherId stays empty.
                        Toast.makeText(LeaveMessageActivity.this, "获取老师列表失败", Toast.LENGTH_SHORT).show();
                    }
                }
        );
        // 60 * 1000 sets a first timeout of 60000 ms; the retry count and backoff keep Volley's
        // defaults.
        request.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mQueue.add(request);
    }

    /**
     * Builds a fresh focusable popup whose list shows teachers. A click stores that entry's id,
     * marks it selected, shows its name and closes the popup. The background is a fully
     * transparent color (alpha 0), so the popup draws no backdrop of its own.
     */
    protected void showTeacherPopup() {
        popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_teacher, null);
        recyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerView_popwindown_chooseTime);
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(LeaveMessageActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new StatisticsTimeAdapter(LeaveMessageActivity.this, teachers, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new StatisticsTimeAdapter.StatisticsTimeItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                teacherId = teachers.get(position).get("id");
                adapter.setSelectedPosition(position);
                teacherName.setText(teachers.get(position).get("time"));
                popupWindow.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        // Page start and end are paired under "LeaveMessageScreen" for Umeng analytics, the same
        // page name LeaveMessageNewActivity reports.
        MobclickAgent.onPageStart("LeaveMessageScreen");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("LeaveMessageScreen");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops the queue made in loadTeachers so its dispatchers do not keep running after the
        // activity is gone. The null check covers a destroy that happens before the queue was
        // created.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }
}
