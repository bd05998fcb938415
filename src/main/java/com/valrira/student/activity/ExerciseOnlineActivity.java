/*
 * Runs a timed quiz inside a WebView. Once the bundled page finishes loading, the questions for
 * vid are fetched and drawn one at a time through ExerciseWebBridge; the page reports each chosen
 * option back through the bridge's listener, and the activity scores it and shows the result
 * panel. The fields questions, answers, currentIndex, rightCount and seconds are shared by all of
 * these steps. answers grows by one entry per answered question, so answers.size() > currentIndex
 * means the question on screen is done. The next button either advances or, on the last question,
 * posts everything with Volley, which stops the clock.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.valrira.student.view.TopBar;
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
import jsbridge.ExerciseWebBridge;
import retrofit2.Call;

/**
 * 在线练习：一个视频（"视频"）或一门课程（"课程"）的习题，由本地网页 onlineExercise.html 逐题绘制。
 * 做完后交卷，得到积分；以 5011 返回，打开它的视频页据此刷新详情。
 * 打开方式：extra "vid"（练习 id）和 "from"，请求码 703。
 */
public class ExerciseOnlineActivity extends BaseActivity {
    @BindView(R.id.tb)
    TopBar tb;
    @BindView(R.id.icon_hard)
    TextView iconHard;
    @BindView(R.id.tv_hard)
    TextView tvHard;
    @BindView(R.id.tv_credits)
    TextView tvCredits;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_correct_degree)
    TextView tvCorrectDegree;
    @BindView(R.id.webview_exercise)
    WebView webviewExercise;
    @BindView(R.id.btn_end)
    Button btnEnd;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.iv_answer_result)
    ImageView ivAnswerResult;
    @BindView(R.id.tv_answer_result)
    TextView tvAnswerResult;
    @BindView(R.id.rl_answer_result)
    RelativeLayout rlAnswerResult;
    @BindView(R.id.iv_multiple)
    ImageView ivMultiple;
    @BindView(R.id.tv_multiple)
    TextView tvMultiple;
    @BindView(R.id.rl_multiple)
    RelativeLayout rlMultiple;

    /**
     * Built with String.valueOf on the raw extra, so a missing "vid" becomes the text "null"
     * rather than a null reference.
     */
    private String vid;
    private String from;
    private ExerciseWebBridge exerciseBridge;
    /**
     * Filled once from the server and empty until then; while it is empty, answers is empty too,
     * so the next button only shows its hint.
     */
    private List<OnlineExcerciseData.QuestionsBean> questions = new ArrayList<>();
    private List<String> answers = new ArrayList<>();   // 每题的作答，与 questions 同序
    /**
     * Index into questions of the question on screen; only the next button changes it, and it only
     * moves forward.
     */
    private int currentIndex = 0;
    /**
     * Counts first answers that matched; it feeds both the live percentage and the "rights"
     * parameter.
     */
    private int rightCount = 0;
    private int seconds = 0;
    /**
     * Blocks a second submit while one is in flight or after it succeeded; each failure path sets
     * it back to false so the user can retry.
     */
    private boolean submitted = false;
    private Handler handler = new Handler();

    /**
     * Reschedules itself every second, so it keeps ticking until submit removes it or onDestroy
     * clears the handler. For example, seconds 75 shows 01:15.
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
        return R.layout.activity_exercise_online;
    }

    @Override
    public void initView() {
        rlAnswerResult.setVisibility(View.GONE);
        rlMultiple.setVisibility(View.GONE);
        iconHard.setText("难度");
        // initListener registers its listener on this bridge, so initView has to run before
        // initListener.
        exerciseBridge = new ExerciseWebBridge(this, webviewExercise);
        webviewExercise.getSettings().setJavaScriptEnabled(true);
        // Page script reaches the bridge under the name "android"; this only works because
        // JavaScript is enabled on the line above.
        webviewExercise.addJavascriptInterface(exerciseBridge, "android");
        webviewExercise.setWebChromeClient(new WebChromeClient());
        // Loading waits for the page because showQuestion writes into it through the bridge.
        webviewExercise.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadQuestions();
            }
        });
        webviewExercise.loadUrl("file:///android_asset/questionWeb/onlineExercise.html");
    }

    @Override
    public void initData() {
        // The launching intent must carry extras; without them bundle is null here.
        Bundle bundle = getIntent().getExtras();
        vid = String.valueOf(bundle.get("vid"));
        from = bundle.getString("from");
        // from is used both in the title and as the "from" submit parameter.
        tb.setTitle(from + "练习");
    }

    @Override
    public void initListener() {
        tb.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ExerciseOnlineActivity.this, ExerciseRuleActivity.class));
            }
        });
        exerciseBridge.setOptionSelectListener(new ExerciseWebBridge.OptionSelectListener() {
            @Override
            public void onOptionSelected(final String option) {
                // Bridge callbacks arrive off the UI thread, so the work is posted to the UI
                // thread before it touches any view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkAnswer(option);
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
                        // Feedback is tied to the id of the question currently on screen.
                        new QuestionFeedback(context).show(questions.get(currentIndex).getId());
                    }
                });
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three cases. If the current question has no entry in answers yet, the
                // user only gets a hint. If another question follows, it is shown. Otherwise the
                // quiz is handed in. For example, with 5 questions, currentIndex 4 and 5 answers,
                // the click goes to submit.
                if (answers.size() <= currentIndex) {
                    Toast.makeText(ExerciseOnlineActivity.this, "请先作答", Toast.LENGTH_SHORT).show();
                } else if (currentIndex + 1 < questions.size()) {
                    currentIndex++;
                    showQuestion();
                } else {
                    submit();
                }
            }
        });
        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without submitting, so no result code is set on this path.
                finish();
            }
        });
    }

    private void loadQuestions() {
        // An empty or missing list leaves the quiz inactive: the clock never starts and questions
        // stays empty.
        apiService.getQuestion(vid).enqueue(new HttpCallback<BaseResponse<OnlineExcerciseData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<OnlineExcerciseData>> call, BaseResponse<OnlineExcerciseData> response) {
                OnlineExcerciseData data = response.getData();
                if (data != null && data.getQuestions() != null && data.getQuestions().size() > 0) {
                    questions.addAll(data.getQuestions());
                    showQuestion();
                    // The clock starts only once there is a question on screen.
                    handler.postDelayed(clockRunnable, 1000);
                } else {
                    Toast.makeText(context, "暂无习题", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showQuestion() {
        // Needs currentIndex in range and a non-null options object for the question.
        OnlineExcerciseData.QuestionsBean question = questions.get(currentIndex);
        OnlineExcerciseData.QuestionsBean.OptionsBean options = question.getOptions();
        tvHard.setText(question.getHard());
        tvCount.setText((currentIndex + 1) + "/" + questions.size());
        // On the last question the label switches to the hand-in text, matching the submit branch
        // of the click listener.
        btnNext.setText(currentIndex + 1 < questions.size() ? "下一题" : "交卷");
        // Hides the previous question's result panel before the new one is drawn.
        rlAnswerResult.setVisibility(View.GONE);
        exerciseBridge.setContent(question.getQuestion(), options.getA(), options.getB(), options.getC(), options.getD(), question.getDescription());
    }

    /**
     * 每题只记第一次作答；网页随即标出正确答案
     */
    private void checkAnswer(String option) {
        // Returns early once the current question already has an entry, which keeps entry i of
        // answers equal to the first option chosen for question i.
        if (currentIndex >= questions.size() || answers.size() > currentIndex) return;
        String answer = questions.get(currentIndex).getAnswer();
        answers.add(option);
        exerciseBridge.showResult(answer);
        // Case is ignored, so "a" matches "A".
        if (answer.equalsIgnoreCase(option)) {
            rightCount++;
            ivAnswerResult.setImageResource(R.mipmap.answer_result_happy);
            tvAnswerResult.setText("恭喜你~回答正确");
        } else {
            ivAnswerResult.setImageResource(R.mipmap.answer_result_cry);
            tvAnswerResult.setText("啊哦~回答错了哟");
        }
        rlAnswerResult.setVisibility(View.VISIBLE);
        // The percentage is taken over the questions answered so far, not over all questions,
        // using integer division. For example, 2 right out of 3 answered gives 200/3 = 66%.
        tvCorrectDegree.setText(rightCount * 100 / answers.size() + "%");
    }

    /**
     * Sends the answers (letters joined by commas, in question order), the number right and the
     * seconds spent; the server answers with the credits earned.
     */
    private void submit() {
        // Set before the request goes out, so repeated taps during the round trip send nothing.
        if (submitted) return;
        submitted = true;
        handler.removeCallbacks(clockRunnable);
        final SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
        // The token goes in the query string; if none is saved, string concatenation puts the text
        // "null" there.
        String url = AppConfig.serverUrl + "video/exercise/submit?token=" + preferences.getString("token", null);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // Only code 0 counts as success. Any other code, an unparsable body or a
                    // network error clears submitted so the user can send again.
                    if (object.getInt("code") == 0) {
                        // optInt gives 0 when "credits" is absent, which shows as "+0".
                        tvCredits.setText("+" + object.getJSONObject("data").optInt("credits"));
                        btnNext.setVisibility(View.GONE);
                        btnEnd.setText("完成");
                        Toast.makeText(ExerciseOnlineActivity.this, "练习完成", Toast.LENGTH_SHORT).show();
                        // 视频页据此刷新习题进度
                        setResult(5011);
                    } else {
                        submitted = false;
                        Toast.makeText(ExerciseOnlineActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    submitted = false;
                    Toast.makeText(ExerciseOnlineActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                submitted = false;
                Toast.makeText(ExerciseOnlineActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley reads these values when it builds the POST body. The clock has already
                // stopped, so time is the final count.
                Map<String, String> params = new HashMap<>();
                params.put("vid", vid);
                params.put("from", from);
                params.put("answers", TextUtils.join(",", answers));
                params.put("rights", String.valueOf(rightCount));
                params.put("time", String.valueOf(seconds));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The saved login cookie string is sent unchanged in the Cookie header, and only
                // when one exists.
                Map<String, String> headers = new HashMap<>();
                String cookies = preferences.getString("Cookies", null);
                if (cookies != null) {
                    headers.put("Cookie", cookies);
                }
                return headers;
            }
        };
        APP.getRequestQueue().add(request);
    }

    @Override
    protected void onDestroy() {
        // Removing everything also stops clockRunnable, which would otherwise keep rescheduling
        // itself after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
