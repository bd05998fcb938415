/*
 * Runs a timed quiz whose questions are drawn by a local web page in the WebView, with the page
 * calling back into Java through JsInterface to answer, move on, scroll and end. initView loads
 * the page, and only when it finishes does loadQuestions fetch the questions, using the ids and
 * token read in initData, turn them into ExerciseItem objects and show the first through the
 * page's setContent while the one-second clock starts. Each confirmed answer is stored on its item
 * with its time and result, and after the last question submit posts the answered items. A
 * successful submit opens the explanation screen and finishes with result 5009; onDestroy clears
 * the shared handler.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valrira.student.R;
import com.valrira.student.application.APP;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.HttpHelper;
import com.valrira.student.util.JsStringEscaper;
import com.valrira.student.util.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import model.ExerciseItem;

/**
 * 作业答题：题目由本地网页 reExercise.html 逐题绘制，网页通过 "android" 回调作答、下一题和结束。
 * 交卷后以 5009 返回（作业详情据此刷新），并打开答案解析页。
 * 打开方式：Bundle "vid"（作业视频的习题，"id" 为其作业，排行用）或只有 "id"（考试型作业）。
 */
public class HomeworkExerciseActivity extends BaseActivity {
    @BindView(R.id.icon_back)
    TextView iconBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.layout_topbar)
    LinearLayout layoutTopbar;
    @BindView(R.id.tv_titlename)
    TextView tvTitlename;
    @BindView(R.id.icon_answer_card)
    TextView iconAnswerCard;
    @BindView(R.id.answer_card)
    TextView answerCard;
    @BindView(R.id.layout_answer_card)
    LinearLayout layoutAnswerCard;
    @BindView(R.id.view_grade)
    View viewGrade;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.icon_clock)
    TextView iconClock;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_maxnum)
    TextView tvMaxnum;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.layout_info)
    LinearLayout layoutInfo;
    @BindView(R.id.webview_content)
    WebView webviewContent;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.process)
    ProgressBar process;
    @BindView(R.id.layout_commiting)
    FrameLayout layoutCommiting;
    @BindView(R.id.layout_bule_bg)
    RelativeLayout layoutBuleBg;
    @BindView(R.id.image_answer_result)
    ImageView imageAnswerResult;
    @BindView(R.id.tv_answer_result)
    TextView tvAnswerResult;
    @BindView(R.id.layout_answer_result)
    RelativeLayout layoutAnswerResult;
    @BindView(R.id.Layout_all)
    RelativeLayout LayoutAll;

    private String videoId;     // 作业视频id
    private String homeworkId;  // 作业id
    /**
     * Filled once by loadQuestions; currentIndex points into it, and submit walks all of it but
     * sends only answered items.
     */
    private List<ExerciseItem> questions = new ArrayList<>();
    /**
     * Zero-based index of the question on screen; the progress label shows it plus one.
     */
    private int currentIndex = 0;
    private int seconds = 0;                 // 已用时（秒）
    private long questionShownTime;          // 当前题显示的时刻
    /**
     * Blocks a second submit while a request is in flight; both Volley listeners clear it so a
     * failed submit can be retried.
     */
    private boolean submitting = false;
    /**
     * Read from the "Login" preferences and appended to both question URLs and the submit URL; may
     * be null.
     */
    private String token;
    /**
     * Sent only as the Cookie header of the submit request, and only when stored.
     */
    private String cookies;
    /**
     * Created with the activity, so its runnables run on the main thread; it drives the clock and
     * the result-overlay hide, and onDestroy removes both.
     */
    private Handler handler = new Handler();

    /**
     * Counts the time spent once a second.
     */
    private Runnable clockRunnable = new Runnable() {
        @Override
        public void run() {
            seconds++;
            // Minutes are not wrapped at 60: 125 seconds shows "02:05" and 6000 seconds shows
            // "100:00".
            tvTime.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
            // Re-posts itself, so the clock keeps ticking until onDestroy removes the handler's
            // callbacks.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_homework_exercise;
    }

    @Override
    public void initView() {
        tvTitle.setText("作业练习");
        tvRight.setText("交卷");
        layoutCommiting.setVisibility(View.GONE);
        layoutAnswerResult.setVisibility(View.GONE);
        // JavaScript must be on both for the page and for the "javascript:" URLs that runScript
        // loads.
        webviewContent.getSettings().setJavaScriptEnabled(true);
        // The page calls these methods under the name "android", so the name must match the page's
        // script.
        webviewContent.addJavascriptInterface(new JsInterface(), "android");
        webviewContent.setWebChromeClient(new WebChromeClient());
        webviewContent.setWebViewClient(new WebViewClient() {
            // 网页加载完毕后再取题，网页的 setContent 此时已存在
            @Override
            public void onPageFinished(WebView view, String url) {
                loadQuestions();
            }
        });
        // Loading this asset triggers onPageFinished, which is what starts loadQuestions.
        webviewContent.loadUrl("file:///android_asset/questionWeb/reExercise.html");
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // A null "vid" selects the exam-type path in both loadQuestions and submit's parameters.
        videoId = bundle.getString("vid");
        homeworkId = bundle.getString("id");
        SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
        token = preferences.getString("token", null);
        cookies = preferences.getString("Cookies", null);
    }

    @Override
    public void initListener() {
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Submits whatever has been answered so far; submit refuses when nothing has been
        // answered.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 作业视频的习题与考试型作业的题目来自两个地址，答复的格式相同
     */
    private void loadQuestions() {
        // The video's exercise list is keyed by "id", the exam-type list by "classes_homework_id";
        // both carry the token.
        String url = videoId != null
                ? AppConfig.serverUrl + "member/homework/questions?id=" + videoId + "&token=" + token
                : AppConfig.serverUrl + "member/homework/get_question_homework_questions?classes_homework_id=" + homeworkId + "&token=" + token;
        HttpHelper.request(this, url, "homeworkExercise", new ResponseCallback(this, "homeworkExercise", ResponseCallback.DEFAULT_TIMEOUT, ResponseCallback.DEFAULT_RETRY) {
            @Override
            public void onSuccess(String response) {
                try {
                    // A missing "data" or "questions" throws JSONException and lands in the catch
                    // below with no question shown.
                    JSONObject data = new JSONObject(response).getJSONObject("data");
                    JSONArray questionArray = data.getJSONArray("questions");
                    for (int i = 0; i < questionArray.length(); i++) {
                        JSONObject item = questionArray.getJSONObject(i);
                        // "options" is required, but a missing letter becomes an empty string
                        // through optString.
                        JSONObject options = item.getJSONObject("options");
                        ExerciseItem exerciseItem = new ExerciseItem();
                        // "id" and "answer" are required; a missing one aborts the loop, so
                        // earlier items stay in the list but nothing is shown and the clock never
                        // starts.
                        exerciseItem.id = item.getInt("id");
                        exerciseItem.question = item.optString("question");
                        exerciseItem.optionA = options.optString("A");
                        exerciseItem.optionB = options.optString("B");
                        exerciseItem.optionC = options.optString("C");
                        exerciseItem.optionD = options.optString("D");
                        exerciseItem.description = item.optString("description");
                        exerciseItem.difficulty = item.optString("hard");
                        exerciseItem.answer = item.getString("answer");
                        questions.add(exerciseItem);
                    }
                    tvTitlename.setText(data.optString("video_title"));
                    // Shown next to the progress number, for example "3" and "/10".
                    tvMaxnum.setText("/" + questions.size());
                    // With no questions nothing is drawn and the clock is not started.
                    if (questions.size() > 0) {
                        showQuestion();
                        handler.postDelayed(clockRunnable, 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(HomeworkExerciseActivity.this, "题目数据有误，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError() {
                Toast.makeText(HomeworkExerciseActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showQuestion() {
        // Callers keep currentIndex below questions.size(), since get would throw otherwise.
        ExerciseItem item = questions.get(currentIndex);
        tvProgress.setText("" + (currentIndex + 1));
        tvGrade.setText(item.difficulty);
        // Starting point for the seconds checkAnswer stores for this question.
        questionShownTime = System.currentTimeMillis();
        // Argument order question, A, B, C, D, description must match the page's setContent; every
        // field goes through JsStringEscaper.escape before being placed inside a single-quoted
        // argument.
        runScript("setContent('" + JsStringEscaper.escape(item.question, true) + "','"
                + JsStringEscaper.escape(item.optionA, true) + "','" + JsStringEscaper.escape(item.optionB, true) + "','"
                + JsStringEscaper.escape(item.optionC, true) + "','" + JsStringEscaper.escape(item.optionD, true) + "','"
                + JsStringEscaper.escape(item.description, true) + "')");
    }

    private void runScript(String script) {
        // Running script through a "javascript:" URL executes it in the already loaded page.
        webviewContent.loadUrl("javascript: " + script);
    }

    /**
     * 记下作答与用时，网页标出正确答案，结果提示 2 秒后消失
     */
    private void checkAnswer(String answerStr) {
        // Guards against a late callback after the index has run past the list.
        if (currentIndex >= questions.size()) return;
        ExerciseItem item = questions.get(currentIndex);
        item.answered = true;
        item.userAnswer = answerStr;
        // Integer division truncates, so 4700 ms is stored as "4"; answering the same question
        // again overwrites the answer and measures from when it was shown.
        item.timeLength = String.valueOf((System.currentTimeMillis() - questionShownTime) / 1000);
        // Case-insensitive, so "a" matches an answer of "A"; the result is 1 for right and 0 for
        // wrong.
        item.result = item.answer.equalsIgnoreCase(answerStr) ? 1 : 0;
        runScript("showResult('" + JsStringEscaper.escape(item.answer, true) + "')");
        if (item.result == 1) {
            imageAnswerResult.setImageResource(R.mipmap.answer_result_happy);
            tvAnswerResult.setText("恭喜你~回答正确");
        } else {
            imageAnswerResult.setImageResource(R.mipmap.answer_result_cry);
            tvAnswerResult.setText("啊哦~回答错了哟");
        }
        layoutAnswerResult.setVisibility(View.VISIBLE);
        // Each answer schedules its own hide two seconds later on the shared handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutAnswerResult.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * 最后一题之后交卷
     */
    private void showNextQuestion() {
        // Hides the result overlay at once rather than waiting for the delayed hide.
        layoutAnswerResult.setVisibility(View.GONE);
        // With 5 questions and currentIndex 4, 5 < 5 is false, so the last next-click submits
        // instead of advancing.
        if (currentIndex + 1 < questions.size()) {
            currentIndex++;
            showQuestion();
        } else {
            submit();
        }
    }

    /**
     * Sends the answered questions as a JSON array of {id, answer, timelen}.
     */
    private void submit() {
        // A second tap, or exerciseEnd arriving during an upload, returns here.
        if (submitting) return;
        final JSONArray answers = new JSONArray();
        try {
            for (ExerciseItem item : questions) {
                // Skipped questions are never marked answered, so they are left out of the array.
                if (item.answered) {
                    answers.put(new JSONObject().put("id", item.id).put("answer", item.userAnswer).put("timelen", item.timeLength));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns before submitting is set, so the user can answer and try again.
        if (answers.length() == 0) {
            Toast.makeText(this, "请先作答", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before the request is queued so repeated taps during the upload are ignored.
        submitting = true;
        layoutCommiting.setVisibility(View.VISIBLE);
        String url = AppConfig.serverUrl + "member/homework/submit?token=" + token;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                submitting = false;
                layoutCommiting.setVisibility(View.GONE);
                try {
                    JSONObject object = new JSONObject(s);
                    // Only code 0 counts as success; otherwise the server's msg is shown and the
                    // quiz stays open.
                    if (object.getInt("code") == 0) {
                        Toast.makeText(HomeworkExerciseActivity.this, "交卷成功", Toast.LENGTH_SHORT).show();
                        // 交卷后看答案解析
                        Intent intent = new Intent(HomeworkExerciseActivity.this, LookExerciseExplainActivity.class);
                        Bundle bundle = new Bundle();
                        // "vid" may be null for exam-type homework; "hid" always carries the
                        // homework id from the bundle.
                        bundle.putString("vid", videoId);
                        bundle.putString("hid", homeworkId);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Set before finish so the caller receives 5009.
                        setResult(5009);
                        finish();
                    } else {
                        Toast.makeText(HomeworkExerciseActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON leaves the screen open with no message, the flag
                    // already cleared.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                submitting = false;
                layoutCommiting.setVisibility(View.GONE);
                Toast.makeText(HomeworkExerciseActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Same choice as loadQuestions: the video id when present, otherwise the class
                // homework id.
                if (videoId != null) {
                    params.put("id", videoId);
                } else {
                    params.put("classes_homework_id", homeworkId);
                }
                // Serialized as, for example, [{"id":12,"answer":"B","timelen":"7"}], with timelen
                // as a string.
                params.put("answers", answers.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                if (cookies != null) {
                    headers.put("Cookie", cookies);
                }
                return headers;
            }
        };
        // Queued on the app-wide Volley queue; the listeners run on the main thread.
        APP.getRequestQueue().add(request);
    }

    /**
     * 网页以 android.xxx() 调用；这些方法不在主线程上，界面操作转到主线程
     */
    private class JsInterface {
        @JavascriptInterface
        public void confirmClick(final String answerStr) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkAnswer(answerStr);
                }
            });
        }

        @JavascriptInterface
        public void nextClick() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showNextQuestion();
                }
            });
        }

        @JavascriptInterface
        public void skipClick() {
            // Shares the next-click path without recording an answer, so the skipped item is not
            // sent.
            nextClick();
        }

        @JavascriptInterface
        public void paintComplete() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Puts the newly painted question at the top of the scroll view.
                    scrollView.scrollTo(0, 0);
                }
            });
        }

        @JavascriptInterface
        public void exerciseEnd() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    submit();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the clock and any pending overlay hide so they stop touching views after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
