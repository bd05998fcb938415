/*
 * Runs the daily exercise: loadData fetches today's questions, and addPage makes one WebView per
 * question on the local onlineExercise.html page and records {id, answer, ""} for it. The page's
 * script reports the chosen option through ExerciseWebBridge; only the first choice is stored, and
 * the correct answer is then shown. The bottom button moves on only when the current question is
 * answered, and on the last one submit posts every answer with Volley, sending the saved cookies.
 * A successful submit shows the totals and gains. onDestroy detaches and destroys every WebView.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valrira.student.R;
import com.valrira.student.adapter.ViewPagerAdapter;
import com.valrira.student.application.APP;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.HttpHelper;
import com.valrira.student.util.ResponseCallback;
import com.valrira.student.view.NoScrollViewPager;
import com.valrira.student.view.TopBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import jsbridge.ExerciseWebBridge;

/**
 * 每日一练：当天的一组题，每题一页（本地网页 onlineExercise.html），答完一题才能到下一题，
 * 最后一题之后交卷，显示做题数、排名和积分及其增量。
 */
public class ExerciseOnceDayActivity extends BaseActivity {
    @BindView(R.id.vp_exercise)
    NoScrollViewPager vpExercise;
    @BindView(R.id.iv_state_bg)
    ImageView ivStateBg;
    @BindView(R.id.tv_loading_count)
    TextView tvLoadingCount;
    @BindView(R.id.tv_continue_count)
    TextView tvContinueCount;
    @BindView(R.id.tv_continue)
    TextView tvContinue;
    @BindView(R.id.rl_continue)
    RelativeLayout rlContinue;
    @BindView(R.id.fm_state)
    FrameLayout fmState;
    @BindView(R.id.tv_state_des)
    TextView tvStateDes;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_add_count)
    TextView tvAddCounts;
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.tv_add_rank)
    TextView tvAddRanks;
    @BindView(R.id.tv_credits)
    TextView tvCredits;
    @BindView(R.id.tv_add_credits)
    TextView tvAddCredits;
    @BindView(R.id.ll_counts)
    LinearLayout llCounts;
    @BindView(R.id.rl_first)
    RelativeLayout rlFirst;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.tv_choose)
    TextView tvChoose;
    @BindView(R.id.topbar)
    TopBar topbar;

    /**
     * One entry per question, in page order: {id, answer, user answer ("" until answered)}.
     */
    private List<String[]> questions = new ArrayList<>();
    /**
     * One WebView per question, in the same order as questions, so a pager index picks both the
     * page and its answer slot.
     */
    private List<WebView> pages = new ArrayList<>();
    /**
     * True while a submit request is in flight; both Volley listeners reset it.
     */
    private boolean submitting = false;
    private String token;
    /**
     * The saved "Cookies" preference, sent as the Cookie header on submit when present.
     */
    private String cookies;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exercise_once_day;
    }

    @Override
    public void initView() {
        topbar.setTitle("每日一练");
        // Starting state: only the status panel with its loading text shows, and the banners,
        // counts and bottom bar stay hidden until data arrives.
        rlFirst.setVisibility(View.GONE);
        rlContinue.setVisibility(View.GONE);
        llCounts.setVisibility(View.GONE);
        rlBottom.setVisibility(View.GONE);
        tvStateDes.setText("正在加载...");
        tvContinue.setText("开始练习");
    }

    @Override
    public void loadData() {
        SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
        token = preferences.getString("token", null);
        cookies = preferences.getString("Cookies", null);
        String url = AppConfig.serverUrl + "question/daily?token=" + token;
        HttpHelper.request(this, url, "exerciseOnceDay", new ResponseCallback(this, "exerciseOnceDay", ResponseCallback.DEFAULT_TIMEOUT, ResponseCallback.DEFAULT_RETRY) {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // A non-zero code shows the server's message on the status panel and builds no
                    // pages.
                    if (object.getInt("code") != 0) {
                        tvStateDes.setText(object.optString("msg"));
                        return;
                    }
                    JSONObject data = object.getJSONObject("data");
                    JSONArray questionArray = data.getJSONArray("questions");
                    // A question that fails to parse throws, so the loop stops, the catch shows an
                    // error, and the pager is never given an adapter.
                    for (int i = 0; i < questionArray.length(); i++) {
                        addPage(questionArray.getJSONObject(i));
                    }
                    // The adapter is set once, after every page exists.
                    vpExercise.setAdapter(new ViewPagerAdapter<>(pages));
                    fmState.setVisibility(View.GONE);
                    rlBottom.setVisibility(View.VISIBLE);
                    // Sets the button text for the first question.
                    updateChooseText();
                    // 连续练习的天数
                    if (data.optInt("continue_days") > 0) {
                        tvContinueCount.setText("已连续练习" + data.optInt("continue_days") + "天");
                        rlContinue.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    tvStateDes.setText("题目数据有误，请稍后重试");
                }
            }

            @Override
            public void onError() {
                tvStateDes.setText("连接服务器失败，请重试");
            }
        });
    }

    /**
     * 每题一个网页；网页加载完后送入题目，选项选中后标出正确答案
     */
    private void addPage(final JSONObject item) throws JSONException {
        // Read here, while the question is parsed, so that a missing "options" object fails before
        // the page is added.
        final JSONObject options = item.getJSONObject("options");
        // The same array object sits in questions and in this listener's closure, so the answer
        // written below is what tvChoose and submit read.
        final String[] question = {item.getString("id"), item.getString("answer"), ""};
        questions.add(question);
        final WebView webView = new WebView(this);
        final ExerciseWebBridge bridge = new ExerciseWebBridge(this, webView);
        bridge.setOptionSelectListener(new ExerciseWebBridge.OptionSelectListener() {
            @Override
            public void onOptionSelected(final String option) {
                // Bridge callbacks are called from the page's JavaScript, which does not run on
                // the UI thread, so the work is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first choice is kept; later taps are ignored, so an answer
                        // cannot be changed once the result is shown.
                        if (question[2].isEmpty()) {
                            question[2] = option;
                            // Passes the correct answer so the page can mark it.
                            bridge.showResult(question[1]);
                        }
                    }
                });
            }

            @Override
            public void onShowAnalysis() {
            }

            @Override
            public void onFeedback() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The question id is parsed as an int for the feedback dialog; a
                        // non-numeric id would throw here.
                        new QuestionFeedback(context).show(Integer.parseInt(question[0]));
                    }
                });
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // The page script reaches the bridge under the name "android"; onDestroy removes that name
        // again.
        webView.addJavascriptInterface(bridge, "android");
        webView.setWebChromeClient(new WebChromeClient());
        // Content is pushed only after the page has finished loading, because the page's script
        // must exist before setContent can fill it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                bridge.setContent(item.optString("question"), options.optString("A"), options.optString("B"),
                        options.optString("C"), options.optString("D"), item.optString("description"));
            }
        });
        webView.loadUrl("file:///android_asset/questionWeb/onlineExercise.html");
        pages.add(webView);
    }

    private void updateChooseText() {
        int index = vpExercise.getCurrentItem();
        // Example with 5 questions: index 0 shows "下一题（1/5）", index 3 shows "下一题（4/5）", and index
        // 4, the last, shows "交卷".
        tvChoose.setText(index + 1 < questions.size() ? "下一题（" + (index + 1) + "/" + questions.size() + "）" : "交卷");
    }

    @Override
    public void initListener() {
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the banner that shows how many days in a row the user has practised.
                rlContinue.setVisibility(View.GONE);
            }
        });
        tvChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = vpExercise.getCurrentItem();
                // An empty third slot means the current question has no answer, so the button does
                // nothing but warn.
                if (questions.get(index)[2].isEmpty()) {
                    Toast.makeText(ExerciseOnceDayActivity.this, "请先作答", Toast.LENGTH_SHORT).show();
                } else if (index + 1 < questions.size()) {
                    // The pager moves only through this button, one page at a time and without
                    // animation, after the current question is answered.
                    vpExercise.setCurrentItem(index + 1, false);
                    updateChooseText();
                } else {
                    submit();
                }
            }
        });
    }

    /**
     * Sends the answers as a JSON array of {id, answer}; the server answers with the totals and
     * what this round added.
     */
    private void submit() {
        // Ignores taps while a submit is in flight, so the answers are never posted twice at once.
        if (submitting) return;
        submitting = true;
        final JSONArray answers = new JSONArray();
        try {
            // One {id, answer} object per question, in page order. A JSONException would be logged
            // and the partly built array still sent.
            for (String[] question : questions) {
                answers.put(new JSONObject().put("id", question[0]).put("answer", question[2]));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = AppConfig.serverUrl + "question/daily/submit?token=" + token;
        // A form POST; getParams below supplies the single "answers" field as JSON text.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                submitting = false;
                try {
                    JSONObject object = new JSONObject(s);
                    // On code 0 the totals are shown with their gains; the rank gain is shown with
                    // an up arrow and the other gains with a plus sign.
                    if (object.getInt("code") == 0) {
                        JSONObject data = object.getJSONObject("data");
                        tvCount.setText(data.optString("count"));
                        tvAddCounts.setText("+" + data.optInt("add_count"));
                        tvRank.setText(data.optString("rank"));
                        tvAddRanks.setText("↑" + data.optInt("add_rank"));
                        tvCredits.setText(data.optString("credits"));
                        tvAddCredits.setText("+" + data.optInt("add_credits"));
                        tvStateDes.setText("今日练习已完成");
                        llCounts.setVisibility(View.VISIBLE);
                        // The status panel returns with the results, and the bottom bar is hidden
                        // so no second submit can start.
                        fmState.setVisibility(View.VISIBLE);
                        rlBottom.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(ExerciseOnceDayActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                submitting = false;
                Toast.makeText(ExerciseOnceDayActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("answers", answers.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The Cookie header is added only when cookies were saved at login.
                if (cookies != null) {
                    headers.put("Cookie", cookies);
                }
                return headers;
            }
        };
        // Uses the app-wide Volley queue from APP.
        APP.getRequestQueue().add(request);
    }

    @Override
    protected void onDestroy() {
        for (WebView webView : pages) {
            // Each WebView is taken out of its parent and its "android" interface removed before
            // destroy() is called.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.removeJavascriptInterface("android");
            webView.destroy();
        }
        super.onDestroy();
    }
}
