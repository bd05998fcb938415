/*
 * Runs a timed video exercise whose questions are drawn by a local web page. initView enables
 * JavaScript, registers JsInterface as "android" and loads the page, and when the page finishes
 * loading, loadQuestions fetches the questions for videoId. showQuestion pushes each question into
 * the page with a setContent call, and the page calls back through JsInterface to check an answer,
 * move on, skip or end. Those calls drive checkAnswer, showNextQuestion and submit, which share
 * currentIndex, answers, rightCount and seconds. submit posts the results with Volley, and when
 * the server returns code 0 it shows the credits and finishes with result 5011.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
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
import com.valrira.student.util.JsStringEscaper;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.OnlineExcerciseData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import retrofit2.Call;

/**
 * 视频习题（网页版）：题目由本地网页 reExercise.html 绘制，网页通过 "android" 回调作答、下一题、跳过和结束。
 * 做完交卷得到积分，以 5011 返回。打开方式：Bundle "vid"。
 */
public class OnlineExerciseWebDisActivity extends BaseActivity {
    /**
     * Butter Knife fills these fields from the layout ids when the activity is bound, and they are
     * null before that.
     */
    @BindView(R.id.icon_back)
    TextView iconBack;
    @BindView(R.id.layout_back)
    RelativeLayout layoutBack;
    @BindView(R.id.tv_checkrule)
    TextView tvCheckrule;
    @BindView(R.id.layout_topbar)
    RelativeLayout layoutTopbar;
    @BindView(R.id.tv_titlename)
    TextView tvTitlename;
    @BindView(R.id.tv_maxnum)
    TextView tvMaxnum;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.icon_grade)
    TextView iconGrade;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.icon_cridits)
    TextView iconCridits;
    @BindView(R.id.tv_cridits)
    TextView tvCridits;
    @BindView(R.id.icon_time)
    TextView iconTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.icon_rightrate)
    TextView iconRightrate;
    @BindView(R.id.tv_rightrate)
    TextView tvRightrate;
    @BindView(R.id.layout_info)
    LinearLayout layoutInfo;
    @BindView(R.id.webview_content)
    WebView webviewContent;
    @BindView(R.id.view_blank)
    View viewBlank;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.image_multiple)
    ImageView imageMultiple;
    @BindView(R.id.tv_multiple)
    TextView tvMultiple;
    @BindView(R.id.layout_multiple)
    RelativeLayout layoutMultiple;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.image_logo)
    TextView imageLogo;
    @BindView(R.id.layout_progress)
    LinearLayout layoutProgress;
    @BindView(R.id.layout_loading)
    FrameLayout layoutLoading;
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

    /**
     * videoId is read from the intent's "vid" and used both to fetch the questions and as the
     * "vid" form field when submitting.
     */
    private String videoId;
    /**
     * The list is filled once from the fetch response and read by currentIndex.
     */
    private List<OnlineExcerciseData.QuestionsBean> questions = new ArrayList<>();
    private List<String> answers = new ArrayList<>();   // 每题的作答，跳过的题为空串
    /**
     * currentIndex points at the question on screen. The current question counts as answered once
     * answers.size() > currentIndex.
     */
    private int currentIndex = 0;
    private int rightCount = 0;
    /**
     * seconds is counted up by clockRunnable and sent as "time".
     */
    private int seconds = 0;
    /**
     * submitting stops a second submit while one is in flight, and a failed attempt resets it.
     */
    private boolean submitting = false;
    /**
     * The handler is created with the activity on the main thread, so the clock updates the view
     * there.
     */
    private Handler handler = new Handler();

    /**
     * The runnable adds one second and posts itself again every 1000 ms, showing mm:ss; for
     * example 75 seconds shows "01:15". submit and onDestroy stop it.
     */
    private Runnable clockRunnable = new Runnable() {
        @Override
        public void run() {
            seconds++;
            tvTime.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_online_exercise_web_dis;
    }

    @Override
    public void initView() {
        layoutMultiple.setVisibility(View.GONE);
        layoutCommiting.setVisibility(View.GONE);
        layoutAnswerResult.setVisibility(View.GONE);
        // JavaScript must be on for the page to call "android" and for the javascript: URLs below
        // to run.
        webviewContent.getSettings().setJavaScriptEnabled(true);
        webviewContent.addJavascriptInterface(new JsInterface(), "android");
        webviewContent.setWebChromeClient(new WebChromeClient());
        // Waiting for onPageFinished makes sure the page's setContent function exists before the
        // first question is pushed.
        webviewContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadQuestions();
            }
        });
        webviewContent.loadUrl("file:///android_asset/questionWeb/reExercise.html");
    }

    @Override
    public void initData() {
        // The launching intent must carry extras with "vid", and the value is needed by the time
        // the page finishes loading.
        videoId = getIntent().getExtras().getString("vid");
    }

    @Override
    public void initListener() {
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCheckrule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OnlineExerciseWebDisActivity.this, ExerciseRuleActivity.class));
            }
        });
    }

    private void loadQuestions() {
        apiService.getQuestion(videoId).enqueue(new HttpCallback<BaseResponse<OnlineExcerciseData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<OnlineExcerciseData>> call, BaseResponse<OnlineExcerciseData> response) {
                layoutLoading.setVisibility(View.GONE);
                OnlineExcerciseData data = response.getData();
                // When there are no questions, the screen stays empty, the clock never starts and
                // nothing can be submitted.
                if (data != null && data.getQuestions() != null && data.getQuestions().size() > 0) {
                    questions.addAll(data.getQuestions());
                    tvTitlename.setText("当前练习：" + data.getTitle());
                    // The total count appears as "/N" beside tvProgress, so the pair reads as
                    // "k/N".
                    tvMaxnum.setText("/" + questions.size());
                    showQuestion();
                    // The clock starts one second after the first question is shown.
                    handler.postDelayed(clockRunnable, 1000);
                }
            }

            @Override
            public void onError(int code, String msg) {
                layoutLoading.setVisibility(View.GONE);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showQuestion() {
        // Callers keep currentIndex within the list's bounds before this runs.
        OnlineExcerciseData.QuestionsBean question = questions.get(currentIndex);
        OnlineExcerciseData.QuestionsBean.OptionsBean options = question.getOptions();
        // The position is shown counting from 1, so index 0 shows "1".
        tvProgress.setText("" + (currentIndex + 1));
        tvGrade.setText(question.getHard());
        layoutAnswerResult.setVisibility(View.GONE);
        // Each text is escaped with JsStringEscaper before it goes inside a single-quoted JS
        // literal, so quotes in the content don't break the call. The arguments go in the order
        // question, options A to D, then the description.
        webviewContent.loadUrl("javascript: setContent('" + JsStringEscaper.escape(question.getQuestion(), true) + "','"
                + JsStringEscaper.escape(options.getA(), true) + "','" + JsStringEscaper.escape(options.getB(), true) + "','"
                + JsStringEscaper.escape(options.getC(), true) + "','" + JsStringEscaper.escape(options.getD(), true) + "','"
                + JsStringEscaper.escape(question.getDescription(), true) + "')");
    }

    /**
     * 每题只记第一次作答，网页随即标出正确答案
     */
    private void checkAnswer(String answerStr) {
        // The check returns when the index is past the end or the question already has an entry in
        // answers. For example, with currentIndex 2 and answers.size() 3, a second confirm is
        // ignored.
        if (currentIndex >= questions.size() || answers.size() > currentIndex) return;
        String answer = questions.get(currentIndex).getAnswer();
        answers.add(answerStr);
        webviewContent.loadUrl("javascript: showResult('" + JsStringEscaper.escape(answer, true) + "')");
        // The comparison ignores case, so "a" counts as "A".
        if (answer.equalsIgnoreCase(answerStr)) {
            rightCount++;
            imageAnswerResult.setImageResource(R.mipmap.answer_result_happy);
            tvAnswerResult.setText("恭喜你~回答正确");
        } else {
            imageAnswerResult.setImageResource(R.mipmap.answer_result_cry);
            tvAnswerResult.setText("啊哦~回答错了哟");
        }
        layoutAnswerResult.setVisibility(View.VISIBLE);
        // The rate is integer division over every entry so far, including skipped blanks: 2 right
        // out of 3 gives 200 / 3 = 66, shown as "66%". The add above makes the divisor at least 1.
        tvRightrate.setText(rightCount * 100 / answers.size() + "%");
    }

    /**
     * 跳过的题记空串；最后一题之后交卷
     */
    private void showNextQuestion() {
        if (currentIndex >= questions.size()) return;
        // Adding a blank keeps answers in step with the question indices, so entry i always
        // belongs to question i.
        if (answers.size() <= currentIndex) {
            answers.add("");
        }
        // On the last question currentIndex stays put and submit runs. A repeat tap lands here
        // again, and the submitting flag turns it away.
        if (currentIndex + 1 < questions.size()) {
            currentIndex++;
            showQuestion();
        } else {
            submit();
        }
    }

    /**
     * Sends the answers (letters joined by commas, in question order), the number right and the
     * seconds spent; the server answers with the credits earned.
     */
    private void submit() {
        // exerciseEnd can reach here at any time, so a partial set of answers may be sent, while
        // an empty set sends nothing.
        if (submitting || answers.isEmpty()) return;
        submitting = true;
        // The clock stops first so the seconds sent match the time shown.
        handler.removeCallbacks(clockRunnable);
        layoutCommiting.setVisibility(View.VISIBLE);
        final SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
        String url = AppConfig.serverUrl + "video/exercise/submit?token=" + preferences.getString("token", null);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                layoutCommiting.setVisibility(View.GONE);
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("code") == 0) {
                        // optInt gives 0 when "credits" is missing.
                        int credits = object.getJSONObject("data").optInt("credits");
                        tvCridits.setText("" + credits);
                        Toast.makeText(OnlineExerciseWebDisActivity.this, "练习完成，获得" + credits + "积分", Toast.LENGTH_SHORT).show();
                        // The caller gets result code 5011 before the screen closes.
                        setResult(5011);
                        finish();
                    } else {
                        // Clearing the flag allows a retry, but the clock stays stopped.
                        submitting = false;
                        Toast.makeText(OnlineExerciseWebDisActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure hides the overlay and clears the flag so the user can submit
                // again.
                submitting = false;
                layoutCommiting.setVisibility(View.GONE);
                Toast.makeText(OnlineExerciseWebDisActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("vid", videoId);
                // "from" is always the fixed text "视频".
                params.put("from", "视频");
                params.put("answers", TextUtils.join(",", answers));
                params.put("rights", String.valueOf(rightCount));
                params.put("time", String.valueOf(seconds));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The "Cookies" string saved in the "Login" preferences is sent as the Cookie
                // header only when one exists.
                String cookies = preferences.getString("Cookies", null);
                if (cookies != null) {
                    headers.put("Cookie", cookies);
                }
                return headers;
            }
        };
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
            // Skipping is the same as moving on, because showNextQuestion records a blank for an
            // unanswered question.
            nextClick();
        }

        @JavascriptInterface
        public void paintComplete() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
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
        // Dropping every pending post here keeps clockRunnable from touching views after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
