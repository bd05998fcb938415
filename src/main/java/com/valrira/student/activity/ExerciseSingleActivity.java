/*
 * Shows one exercise question in a WebView that runs a local HTML page and talks to it through
 * ExerciseWebBridge. initView creates the bridge and loads the asset page. initData fetches the
 * question whose id comes from the "qid" extra. The page and the question can arrive in either
 * order, and showQuestion runs only once both are present. initListener dereferences
 * exerciseBridge, so it requires initView to have run first. The bridge reports the picked option,
 * which is answered by showing the correct answer in the page, and it opens a feedback dialog for
 * the current question id.
 */
package com.valrira.student.activity;

import android.app.Dialog;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.UrlFilter;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.QuestionBean;

import jsbridge.ExerciseWebBridge;

import retrofit2.Call;

/**
 * 习题页面：通过 JS 接口与网页交互
 */
public class ExerciseSingleActivity extends BaseActivity {

    @BindView(R.id.wv_exercise)
    WebView wvExercise;


    /**
     * Set by onPageFinished; together with a non-null question it decides when the page can be
     * filled.
     */
    private boolean pageLoaded;
    private int questionId;
    private QuestionBean question;
    private ExerciseWebBridge exerciseBridge;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exercise_single;
    }

    @Override
    public void initView() {
        initWebView();
    }

    @Override
    public void initData() {
        // A missing "qid" extra yields 0, and then no question is requested.
        questionId = getIntent().getIntExtra("qid",0);
        if(questionId != 0) {
            loadQuestion();
        }
    }

    @Override
    public void initListener() {
        exerciseBridge.setOptionSelectListener(new ExerciseWebBridge.OptionSelectListener() {
            @Override
            public void onOptionSelected(String option) {
                Log.e("TAG", "选了" + option+"正确答案为"+question.getAnswer());
                // WebView calls must run on the UI thread, and the listener may be called from
                // elsewhere, so showResult is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        exerciseBridge.showResult(question.getAnswer());
                    }
                });
            }

            @Override
            public void onShowAnalysis() {
            }

            @Override
            public void onFeedback() {
                // Uses questionId, which showQuestion replaces with the id returned by the server.
                new QuestionFeedback(context).show(questionId);
            }
        });
    }


    private void initWebView() {
        exerciseBridge = new ExerciseWebBridge(context, wvExercise);
        wvExercise.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // If the question came first, it is shown now; otherwise loadQuestion's onSuccess
                // shows it once the data arrives.
                pageLoaded = true;
                if (question != null) {
                    showQuestion();
                }
            }
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response;
                // The URL is lowercased before filtering, so the blocklist check ignores case; the
                // lowercased URL is also what super receives.
                url = url.toLowerCase();
                if (!UrlFilter.isBlocked(context, url)) {
                    response = super.shouldInterceptRequest(view, url);
                } else {
                    // An empty response with no MIME type, encoding or data stops the blocked
                    // resource from loading.
                    response = new WebResourceResponse(null, null, null);
                }
                return response;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The request-based overload delegates to the string version, so both paths share
                // one filter.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }
        });
        String ua = wvExercise.getSettings().getUserAgentString();
        wvExercise.getSettings().setUserAgentString(ua + UrlFilter.getUserAgentSuffix(500));
        wvExercise.getSettings().setJavaScriptEnabled(true);
        wvExercise.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposes the bridge to the page's JavaScript under the name "android".
        wvExercise.addJavascriptInterface(exerciseBridge,"android");
        // TEXT_AUTOSIZING is used from API 19; older versions fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= 19) {
            wvExercise.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            wvExercise.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        wvExercise.setWebChromeClient(new WebChromeClient());
        wvExercise.loadUrl("file:///android_asset/questionWeb/onlineExercise.html");
    }

    public void loadQuestion() {
        apiService.getQuestion(questionId)
                .enqueue(new HttpCallback<BaseResponse<QuestionBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<QuestionBean>> call, BaseResponse<QuestionBean> response) {
                        question = response.getData();
                        // If the page has not finished loading yet, onPageFinished shows the
                        // question later.
                        if (pageLoaded) {
                            showQuestion();
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showQuestion() {
        // Replaces the id from the intent with the one in the loaded question, which the feedback
        // dialog then uses.
        questionId = question.getId();
        QuestionBean.OptionsBean options = question.getOptions();
        String title = question.getQuestion();
        String optionA = options.getA();
        String optionB = options.getB();
        String optionC = options.getC();
        String optionD = options.getD();
        String analyze = question.getDescription();
        // Only options A to D reach the page, together with the title and the analysis text.
        exerciseBridge.setContent(title,optionA,optionB,optionC,optionD,analyze);

    }


    /**
     * Holds the views of a feedback Dialog, which ButterKnife binds through the generated binding
     * class in the constructor.
     */
    static class FeedBackViewHolder {
        @BindView(R.id.icon_feedback_close)
        TextView iconFeedbackClose;
        @BindView(R.id.rv_question_type)
        RecyclerView rvQuestionType;
        @BindView(R.id.edit_desc)
        EditText editDesc;
        @BindView(R.id.tv_sure)
        TextView tvSure;
        FeedBackViewHolder(Dialog view) {
            ButterKnife.bind(this, view);
        }
    }
}
