/*
 * Shows the signed-in user's own questions as a paged list and opens the answer screen for a
 * tapped question that has replies. Saved login values are read first, the list and its adapter
 * are set up next, and then page 1 is requested. Each Volley response turns the JSON question
 * array into QuestionItem objects and appends them to the list that AskAdapter draws. Pulling up
 * the footer raises the page number and requests the next page, which is appended in the same way.
 * Face tags in question text become image HTML before the text is formatted for MathView.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.valrira.student.adapter.AnswerListAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.LoginHelper;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.MathTextUtil;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.MathView;
import com.valrira.student.view.MyListView;
import com.valrira.student.view.PullToRefreshView;
import com.icy.libhttp.base.BaseResponse;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import model.QuestionItem;
import transform.CircleTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives footer pull callbacks from PullToRefreshView. Only the footer pull triggers loading;
 * the half-pull and full-pull callbacks do nothing.
 */
public class MyAskActivity extends OldBaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnPullHalfListener,PullToRefreshView.OnPullListener {
    private TextView iconBack;
    private TextView titleView;
    private FrameLayout loadingLayout;
    private FrameLayout blankLayout;
    private PullToRefreshView refreshView;
    private ListView listView;

    private AskAdapter adapter;
    private RequestQueue requestQueue = null;
    private Typeface iconTypeface;
    /**
     * The same list object backs AskAdapter, so appending here and calling notifyDataSetChanged
     * updates the rows. Nothing in this class clears it, so pages pile up in load order.
     */
    private List<QuestionItem> questions;
    /**
     * Page number of the most recent request. onFooterRefresh raises it before loading, and a
     * network error on a next-page load lowers it again.
     */
    private int page = 1;
    /**
     * Filled from the "Login" preferences. The cookies go into the Cookie header of every request,
     * and the token is added to the query string.
     */
    private String cookies;
    private String csrfKey;
    private String csrfValue;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myask);

        // Must run before loadQuestions, because it creates requestQueue. initViews must also run
        // first, because the response handler appends to questions and notifies adapter.
        loadPreferences();
        initViews();
        loadQuestions(page, false);
    }

    private void initViews() {
        // The icon font is kept in a field because AskAdapter also applies it to the icon views of
        // every row it inflates.
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("我的评价");
        blankLayout = (FrameLayout) findViewById(R.id.layout_blank);
        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);

        LoadingView loadingView = (LoadingView) findViewById(R.id.loadingview);
        loadingView.setDuration(2000);
        loadingView.setmTwoBallColor(0xFF1997EB);
        loadingView.setOneBallColor(0xFFFFFFFF);
        // Sizes are given in dp and converted to pixels for the current screen density.
        loadingView.setDistance(dpToPx(this, 15));
        loadingView.setMaxRadius(dpToPx(this, 7));
        loadingView.setMinRadius(dpToPx(this, 3));

        refreshView = (PullToRefreshView) findViewById(R.id.refreshview);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnPullHalfListener(this);
        refreshView.setOnPullListener(this);
        // Pull-down refresh is turned off, so only the footer load-more gesture can fetch data.
        refreshView.setEnablePullTorefresh(false);

        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.listview_ask);
        questions = new ArrayList<>();
        adapter = new AskAdapter(this, questions);
        listView.setAdapter(adapter);

        //条目点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is used directly as an index into questions. This works because no
                // header views are added to this ListView here.
                int answerCount = questions.get(position).answerCount;
                String qid = questions.get(position).id;
                // Only questions with at least one answer open the detail screen, which gets the
                // question id under the extra key "qid". Questions with no answers just show a
                // toast.
                if (answerCount > 0) {
                    Intent intentAnswerDetail = new Intent(MyAskActivity.this, AnswerDetailActivity.class);
                    Bundle data = new Bundle();
                    data.putString("qid", qid);
                    intentAnswerDetail.putExtras(data);
                    startActivity(intentAnswerDetail);
                } else {
                    Toast.makeText(MyAskActivity.this, "此评价暂无回复", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loadPreferences() {
        // The queue lives as long as the activity and is stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);
        // Each missing preference comes back as null. A null cookie value is still put into the
        // request headers.
        cookies = sharedPreferences.getString("Cookies", null);
        csrfKey = sharedPreferences.getString("csrf_code_key", null);
        csrfValue = sharedPreferences.getString("csrf_code_value", null);
        token = sharedPreferences.getString("token", null);
    }

    private void loadQuestions(int page, final boolean isNext) {
        // Example: with page 2 the URL is serverUrl + "ask/my?page=2&token=" + token.
        String uri = AppConfig.serverUrl + "ask/my?page=" + page+"&token="+token;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, uri, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Code 0 means success. An expired login is passed to LoginHelper. Any other
                    // code shows a toast and ends the loading state.
                    int code = response.getInt("code");
                    if (code == 0) {
                        JSONObject data = response.getJSONObject("data");
                        JSONArray question = data.getJSONArray("question");
                        // An empty page shows a toast on load-more and the blank layout on first
                        // load. Processing still continues afterwards, so the footer spinner or
                        // the loading layout is still cleared below.
                        if (question.length()<1){
                            if (isNext){
                                Toast.makeText(MyAskActivity.this, "无更多提问", Toast.LENGTH_SHORT).show();
                            }else {
                                blankLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        // The author's nick, avatar and level are read once from "my" and copied
                        // into every item, since every question here belongs to the current user.
                        JSONObject my = data.getJSONObject("my");
                        JSONObject level = my.getJSONObject("level");
                        String nick = my.getString("nick");
                        String avatar = my.getString("avatar");
                        String levelId = level.getString("id");
                        String levelName = level.getString("name");
                        for (int i = 0; i < question.length(); i++) {
                            JSONObject questionObj = question.getJSONObject(i);
                            QuestionItem item = new QuestionItem();
                            item.avatar = avatar;
                            item.nick = nick;
                            item.levelId = levelId;
                            item.levelName = levelName;
                            // Text passes through three steps: face tags become img HTML, then
                            // MathTextUtil normalizes the text, then formats it for MathView.
                            String faceStr = convertFaceTags(questionObj.optString("question"));
                            item.content = MathTextUtil.format(MathTextUtil.normalize(faceStr));
                            // optString gives an empty string for a missing key and optInt gives
                            // 0. A question without "count" therefore counts as having no answers
                            // and will not open the detail screen.
                            item.time = "" + questionObj.optString("create_time");
                            item.answerCount = questionObj.optInt("count");
                            item.courseTitle = questionObj.optString("chapter_title");
                            item.videoTitle = questionObj.optString("video_title");
                            item.id = questionObj.optString("id");
                            item.answers = new ArrayList<>();
                            // Each item gets its own empty answer list and adapter. This class
                            // never fills them.
                            item.answerAdapter = new AnswerListAdapter(MyAskActivity.this, item.answers);
                            questions.add(item);
                        }
                        adapter.notifyDataSetChanged();
                        if (isNext) {
                            // After a successful next-page load the footer spinner is closed 1000
                            // ms later. The Handler is built on the thread that delivers Volley
                            // responses, which is the main thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshView.onFooterRefreshComplete();
                                }
                            }, 1000);
                        } else {
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }else if(code==BaseResponse.LOGIN_EXPIRED){
                        LoginHelper.handleLoginExpired(MyAskActivity.this);
                    }else {
                        Toast.makeText(MyAskActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
                        if (isNext) {
                            refreshView.onFooterRefreshComplete();
                        } else {
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MyAskActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                if (isNext) {
                    // Rolls the page back so the next pull asks for the same page again. For
                    // example, if page 3 fails, page becomes 2, and the next footer pull requests
                    // page 3 again.
                    MyAskActivity.this.page--;
                    refreshView.onFooterRefreshComplete();
                } else {
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley calls this when it sends the request, so the cookies read in
                // loadPreferences go out with each call.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        requestQueue.add(request);
    }

    private class AskAdapter extends ArrayAdapter<QuestionItem> {
        public AskAdapter(Context context, List<QuestionItem> objects) {
            // The resource id 0 is never used, because getView inflates its own row layout.
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new row gets its child views looked up once and stored in a ViewHolder tag.
            // Recycled rows reuse the holder instead of calling findViewById again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_list_myask, null);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.image_avatar);
                holder.answerIconView = (TextView) convertView.findViewById(R.id.icon_answer);
                holder.answerIconView.setTypeface(iconTypeface);
                holder.levelIconView = (TextView) convertView.findViewById(R.id.icon_level);
                holder.levelIconView.setTypeface(iconTypeface);
                holder.nickView = (TextView) convertView.findViewById(R.id.tv_nick);
                holder.levelView = (TextView) convertView.findViewById(R.id.tv_level);
                holder.contentView = (MathView) convertView.findViewById(R.id.webview_content);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                holder.answerCountView = (TextView) convertView.findViewById(R.id.tv_answer_num);
                holder.courseTitleView = (TextView) convertView.findViewById(R.id.tv_courseTitle);
                holder.videoTitleView = (TextView) convertView.findViewById(R.id.tv_videoTitle);
                holder.answerList = (MyListView) convertView.findViewById(R.id.MyListView_answer);
                holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.layout_content);
                holder.checkAnswerLayout = (LinearLayout) convertView.findViewById(R.id.btn_checkanswer);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final QuestionItem item = getItem(position);
            // Picasso loads the avatar URL into the row image and crops it to a circle with
            // CircleTransform.
            Picasso.with(MyAskActivity.this).load(item.avatar).transform(new CircleTransform()).into(holder.avatarView);
            holder.nickView.setText(item.nick);
            // Example: levelId "3" and levelName "A" display as "等级3:A".
            holder.levelView.setText("等级" + item.levelId + ":" + item.levelName);
            holder.answerCountView.setText(item.answerCount + "");
            holder.contentView.setHorizontalScrollBarEnabled(false);
            holder.contentView.setVerticalScrollBarEnabled(false);
            holder.contentView.setEngine(0);
            holder.contentView.setText(item.content);
            holder.timeView.setText(item.time);
            holder.courseTitleView.setText(item.courseTitle);
            holder.videoTitleView.setText(item.videoTitle);
            // The listener is set again on every bind. This way it captures the item now shown in
            // the row, not the item a recycled row showed before.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int answerCount = item.answerCount;
                    String qid = item.id;
                    Log.i("===>", "dianle");
                    if (answerCount > 0) {
                        Intent intentAnswerDetail = new Intent(MyAskActivity.this, AnswerDetailActivity.class);
                        Bundle data = new Bundle();
                        data.putString("qid", qid);
                        intentAnswerDetail.putExtras(data);
                        startActivity(intentAnswerDetail);
                    } else {
                        Toast.makeText(MyAskActivity.this, "此评价暂无回复", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            ImageView avatarView;
            TextView answerIconView;
            TextView levelIconView;
            TextView nickView;
            TextView levelView;
            TextView timeView;
            TextView answerCountView;
            TextView courseTitleView;
            TextView videoTitleView;
            MathView contentView;
            MyListView answerList;
            RelativeLayout contentLayout;
            LinearLayout checkAnswerLayout;
        }
    }

    private String convertFaceTags(String text) {
        // Matches tags such as [cjkt-12-cjkt]. The digit group can be any length.
        String regex = "\\[cjkt-([0-9]+)-cjkt\\]";
        Pattern MY_PATTERN = Pattern.compile(regex);
        Matcher m = MY_PATTERN.matcher(text);
        while (m.find()) {
            String faceTag = m.group();// 正则所匹配的到的字符串如[cjkt-12-cjkt]
            // Removes the 6-character prefix "[cjkt-" and the 6-character suffix "-cjkt]". For
            // example, "[cjkt-12-cjkt]" becomes "12".
            String subStr = faceTag.substring(6, faceTag.length() - 6);
            // 判断大小
            String faceStr = null;
            // Numbers below 107 are zero-padded to three digits and use the .gif image: "5"
            // becomes f005.gif and "12" becomes f012.gif. Other numbers keep their digits and use
            // .png: "107" becomes f107.png. A digit run too large for an int makes parseInt throw
            // NumberFormatException, which the JSONException catch in onResponse does not catch.
            if (Integer.parseInt(subStr) < 107) {
                if (subStr.length() == 1) {
                    faceStr = "00" + subStr;
                } else if (subStr.length() == 2) {
                    faceStr = "0" + subStr;
                } else {
                    faceStr = subStr;
                }
                // String.replace swaps every copy of the tag at once. The matcher keeps scanning
                // the original input, so a repeated tag is found again but leaves nothing more to
                // replace.
                text = text.replace(faceTag,
                        "<img src=\"http://static.example/images/qqface/f" + faceStr + ".gif\" "
                                + "style=\"width:24px;height:24px;\">");
            } else {
                faceStr = subStr;
                text = text.replace(faceTag,
                        "<img src=\"http://static.example/images/qqface/f" + faceStr + ".png\" "
                                + "style=\"width:24px;height:24px;\">");
            }
            Log.i("inputfaceStr", text);
        }
        return text;
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        page++;
        loadQuestions(page, true);
    }

    @Override
    public void onResume() {
        // Page tracking for analytics. Each start here is paired with the end call in onPause.
        MobclickAgent.onPageStart("MyAskScreen"); //统计页面
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("MyAskScreen"); //统计页面结束
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue means no more responses are processed by this activity once it is
        // destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onPullHalf() {

    }

    @Override
    public void onPull() {

    }
}
