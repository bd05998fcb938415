/*
 * Shows the credit rules in a list. onCreate reads the saved login data and creates a Volley queue
 * before initViews, because initViews ends by calling loadRules, which needs the queue, the token
 * and the cookie. loadRules sends a GET with the token in the query and the cookie in a header. It
 * appends each returned rule to the list shared with RuleAdapter and then refreshes the adapter.
 * The queue is stopped in onDestroy.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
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
import com.valrira.student.adapter.RuleAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.IconFont;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CriditsRuleActivity extends OldBaseActivity {

    private TextView iconBack, tvTitle;
    private ListView ruleList;
    private RuleAdapter ruleAdapter;
    private Typeface iconTypeface;
    private List<RuleItem> rules;

    /**
     * Owned by this activity only: created in loadLoginInfo and stopped in onDestroy.
     */
    private RequestQueue requestQueue = null;
    /**
     * Read from the Login preferences; each is null when nothing was saved.
     */
    private String cookies, token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cridits_rule);
        loadLoginInfo();
        initViews();
    }

    private void initViews() {
        iconTypeface = IconFont.getIconFontTypeface();
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("积分规则");
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ruleList = (ListView) findViewById(R.id.listView_cridits);
        // The adapter holds this same list instance, so parseResponse fills it in place and only
        // has to call notifyDataSetChanged.
        rules = new ArrayList<>();
        ruleAdapter = new RuleAdapter(this, rules);
        ruleList.setAdapter(ruleAdapter);
        loadRules();
    }

    /**
     * 加载保存的登陆信息
     */
    private void loadLoginInfo() {
        requestQueue = Volley.newRequestQueue(this);// 建立新的请求队列
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = sp.getString("Cookies", null);
        token = sp.getString("token", null);
    }

    /*
    *获取规则
    * */
    private void loadRules() {
        String url = AppConfig.serverUrl + "mobile/credits/guize?token=" + token;
        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.GET, url, null,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                parseResponse(response);
                            }

                            public void parseResponse(JSONObject response) {
                                try {
                                    // Rules are read only when code is 0; any other code leaves
                                    // the list unchanged and shows no message.
                                    if (response.getInt("code") == 0) {
                                        JSONArray data = response.getJSONArray("data");
                                        for (int i = 0; i < data.length(); i++) {
                                            JSONObject ruleItem = (JSONObject) data.get(i);
                                            RuleItem item = new RuleItem();
                                            // getInt and getString throw on a missing key, so
                                            // every rule needs credits, name and desc; the catch
                                            // below logs the exception.
                                            item.credits = ruleItem.getInt("credits");
                                            item.name = ruleItem.getString("name");
                                            item.desc = ruleItem.getString("desc");
                                            rules.add(item);
                                        }
                                        ruleAdapter.notifyDataSetChanged();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Called for network or HTTP failures; the list stays as it was.
                        Toast.makeText(CriditsRuleActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<>();
                        // Sends the saved session cookie in addition to the token in the URL.
                        headers.put("Cookie", cookies);
                        return headers;
                    }
                };
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public void onResume() {
        // Page start and end are paired across onResume and onPause, so the analytics time this
        // screen only while it is visible.
        MobclickAgent.onPageStart("CriditsRuleScreen");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("CriditsRuleScreen");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stopping the queue halts its dispatchers, so no further responses are delivered
            // after the activity is destroyed.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Plain holder for one rule as parsed in parseResponse: its name, its credit value and its
     * description.
     */
    public class RuleItem {
        public String name;
        public int credits;
        public String desc;
    }
}
