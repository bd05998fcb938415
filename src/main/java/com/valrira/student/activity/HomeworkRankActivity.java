/*
 * Shows the ranking for one homework: it fetches the rank list from the server, puts the first
 * entry in a header row (nick, correct rate, round avatar) and the rest in a list. onCreate runs
 * initData, then initViews, then loadRank. This order matters: initData creates the adapter and
 * reads the homework id that the later steps use. The server reply picks one of three layouts: the
 * blank layout when there are no entries, the header alone with the other blank layout for one
 * entry, or the header plus the filled list. A login-expired code is handed to LoginHelper, and a
 * failed request shows a toast.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.valrira.student.adapter.HomeworkRankAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.LoginHelper;
import com.icy.libhttp.base.BaseResponse;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import model.StudentInfo;

import transform.CircleTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkRankActivity extends OldBaseActivity {
    /**
     * Shared with rankAdapter and filled in place, so notifyDataSetChanged shows new entries; it
     * holds only entries from index 1 on, since entry 0 goes to the header.
     */
    private List<StudentInfo> rankList;
    private HomeworkRankAdapter rankAdapter;
    /**
     * Read from the "Login" preferences; it is null when the key is absent, and it is sent as the
     * token query parameter.
     */
    private String token;
    /**
     * Sent as the Cookie header on the rank request.
     */
    private String cookies;
    private RequestQueue requestQueue = null;
    private String homeworkId;
    private Typeface iconTypeface;
    private TextView iconBack;
    private RelativeLayout layoutBack;
    private TextView tvNick;
    private ListView listViewRank;
    private TextView tvRightRate;
    private ImageView imageAvatar;
    private RelativeLayout layoutBlank;
    private RelativeLayout layoutOtherBlank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_rank);
        initData();
        initViews();
        loadRank(homeworkId);
    }

    private void initViews() {
        iconTypeface = IconFont.getIconFontTypeface();
        iconBack = findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);
        tvNick = findViewById(R.id.tv_name);
        tvRightRate = findViewById(R.id.tv_right_rate);
        listViewRank = findViewById(R.id.listView_rank);
        imageAvatar = findViewById(R.id.image_avatar);
        layoutBlank = findViewById(R.id.layout_blank);
        layoutOtherBlank = findViewById(R.id.layout_other_blank);
        layoutBack = findViewById(R.id.layout_back);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // rankAdapter must already exist here, which is why initData runs before initViews.
        listViewRank.setAdapter(rankAdapter);
    }

    private void initData() {
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = sharedPreferences.getString("Cookies", null);
        token = sharedPreferences.getString("token", null);
        rankList = new ArrayList<>();
        rankAdapter = new HomeworkRankAdapter(this, rankList);
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras with a "hid" string; with no extras, getExtras
        // returns null and this line throws.
        homeworkId = bundle.getString("hid");
    }

    private void loadRank(String homeworkId) {
        // For example, homeworkId "42" gives a path ending in "member/homework/rank/42".
        String path = AppConfig.serverUrl + "member/homework/rank" + "/" + homeworkId;
        String url = path + "?token=" + token;
        // the token is left out of the log
        Log.i("==url==>", path);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A reply without an int "code" throws JSONException, which the catch below
                    // logs and nothing is shown.
                    int code = response.getInt("code");
                    if (code == 0) {
                        JSONArray dataArray = response.optJSONArray("data");
                        // optJSONArray gives null when "data" is absent or is not an array. That
                        // case, like an empty array, counts as no record and shows the blank layout.
                        if (dataArray == null || dataArray.length() == 0) {//无记录
                            layoutBlank.setVisibility(View.VISIBLE);
                        } else if (dataArray.length() == 1) {
                            tvNick.setText(dataArray.getJSONObject(0).getString("nick"));
                            // The rate is shown as sent with a percent sign added, so "85" shows
                            // as "85%".
                            tvRightRate.setText(dataArray.getJSONObject(0).getString("correct_rate") + "%");
                            String avatar = dataArray.getJSONObject(0).getString("avatar");
                            Picasso.with(HomeworkRankActivity.this).load(avatar).transform(new CircleTransform()).into(imageAvatar);
                            layoutOtherBlank.setVisibility(View.VISIBLE);
                        } else {
                            tvNick.setText(dataArray.getJSONObject(0).getString("nick"));
                            tvRightRate.setText(dataArray.getJSONObject(0).getString("correct_rate") + "%");
                            String avatar = dataArray.getJSONObject(0).getString("avatar");
                            Picasso.with(HomeworkRankActivity.this).load(avatar).transform(new CircleTransform()).into(imageAvatar);
                            // Starts at 1 because entry 0 is already in the header; for example, 5
                            // entries give 1 header and 4 list rows.
                            for (int i = 1; i < dataArray.length(); i++) {
                                JSONObject rankData = dataArray.getJSONObject(i);
                                StudentInfo studentInfo = new StudentInfo();
                                studentInfo.avatar = rankData.getString("avatar");
                                studentInfo.nick = rankData.getString("nick");
                                studentInfo.correctRate = rankData.getString("correct_rate");
                                // Appended without clearing, which works because loadRank runs
                                // once, from onCreate.
                                rankList.add(studentInfo);
                            }
                            rankAdapter.notifyDataSetChanged();
                        }
                    } else if (code == BaseResponse.LOGIN_EXPIRED) {
                        LoginHelper.handleLoginExpired(HomeworkRankActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs on any Volley failure, such as no connection or an HTTP error status.
                Toast.makeText(HomeworkRankActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        requestQueue.add(request);
    }

    @Override
    public void onResume() {
        // Paired with onPageEnd under the same page name, so the analytics library can time each
        // visit to this screen.
        MobclickAgent.onPageStart("HomeworkRankScreen");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("HomeworkRankScreen");
        super.onPause();
    }
}
