/*
 * Shows one question and its replies. loadData builds a URL from the "qid" extra and the stored
 * token, then fetches the detail through HttpHelper. It renders the question in a MathView and
 * turns each entry of "answers" into an AnswerItem for the adapter. When no reply came back, the
 * blank layout is shown. Question and reply text both pass through MathTextUtil.normalize and then
 * format.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.adapter.AnswerListAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.HttpHelper;
import com.valrira.student.util.MathTextUtil;
import com.valrira.student.util.ResponseCallback;
import com.valrira.student.view.MathView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import model.AnswerItem;

/**
 * 一条提问（或视频评论）及其回复。打开方式：Bundle "qid"。
 */
public class AnswerDetailActivity extends BaseActivity {
    private MathView questionView;
    private ListView answerList;
    private FrameLayout blankLayout;
    /**
     * Filled in place by loadData and given to the adapter in initView.
     */
    private List<AnswerItem> answers = new ArrayList<>();
    private AnswerListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_answer_detail;
    }

    @Override
    public void initView() {
        questionView = (MathView) findViewById(R.id.webview_question);
        questionView.setEngine(0);
        answerList = (ListView) findViewById(R.id.listview_answer);
        blankLayout = (FrameLayout) findViewById(R.id.layout_blank);
        adapter = new AnswerListAdapter(this, answers);
        answerList.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
        // The intent must carry extras, or getExtras returns null and this line throws. A missing
        // "qid" becomes "null" in the URL.
        String url = AppConfig.serverUrl + "ask/detail?qid=" + getIntent().getExtras().getString("qid")
                + "&token=" + preferences.getString("token", null);
        HttpHelper.request(this, url, "answerDetail", new ResponseCallback(this, "answerDetail", ResponseCallback.DEFAULT_TIMEOUT, ResponseCallback.DEFAULT_RETRY) {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject data = new JSONObject(response).getJSONObject("data");
                    // optString returns "" when "question" is absent, so the view gets formatted
                    // empty text instead of failing.
                    questionView.setText(MathTextUtil.format(MathTextUtil.normalize(data.optString("question"))));
                    // "answers" is required: getJSONArray throws when it is missing, which leaves
                    // the list and blank layout untouched.
                    JSONArray answerArray = data.getJSONArray("answers");
                    for (int i = 0; i < answerArray.length(); i++) {
                        JSONObject answerObj = answerArray.getJSONObject(i);
                        AnswerItem item = new AnswerItem();
                        item.avatar = answerObj.optString("avatar");
                        item.nick = answerObj.optString("nick");
                        item.replyNick = answerObj.optString("reply_nick");
                        // Reply text takes the same normalize-then-format path as the question, so
                        // both render alike.
                        item.content = MathTextUtil.format(MathTextUtil.normalize(answerObj.optString("content")));
                        item.time = answerObj.optString("create_time");
                        // Each run appends to the existing list without clearing it.
                        answers.add(item);
                    }
                    adapter.notifyDataSetChanged();
                    // The blank layout is set only after a successful parse. An empty "answers"
                    // array shows it; otherwise it is hidden.
                    blankLayout.setVisibility(answers.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                Toast.makeText(AnswerDetailActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
