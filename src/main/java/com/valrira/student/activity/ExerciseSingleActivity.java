package com.valrira.student.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.valrira.student.adapter.SimpleRvAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.AppUtils;
import com.valrira.student.util.UrlFilter;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.QuestionBean;

import itemclick.ItemClickListener;

import jsbridge.ExerciseWebBridge;

import retrofit2.Call;

/**
 * 习题页面：通过 JS 接口与网页交互
 */
public class ExerciseSingleActivity extends BaseActivity {

    @BindView(R.id.wv_exercise)
    WebView wvExercise;


    /**
     * The page load and the question load finish in either order. Whichever of onPageFinished and
     * the load callback comes second calls showQuestion, so content is set only once both are
     * ready.
     */
    private boolean pageLoaded;
    private int questionId;
    private QuestionBean question;
    private AlertDialog feedbackDialog;
    private ExerciseWebBridge exerciseBridge;
    /**
     * -1 means no type chosen. A tap sets it to position + 1, so the first item gives 1.
     */
    private int feedbackType =-1;//反馈类型
    private FeedBackViewHolder feedbackHolder;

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
        // 0 means the qid extra is absent; then nothing is loaded and the page stays empty.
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
                // The question must already be loaded here, since its answer is read. The bridge
                // is called back into on the UI thread.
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
                showFeedbackDialog();
            }
        });
    }


    private void initWebView() {
        exerciseBridge = new ExerciseWebBridge(context, wvExercise);
        wvExercise.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoaded = true;
                if (question != null) {
                    showQuestion();
                }
            }
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response;
                // The filter and the default handling both see the lowercased URL.
                url = url.toLowerCase();
                if (!UrlFilter.isBlocked(context, url)) {
                    response = super.shouldInterceptRequest(view, url);
                } else {
                    // A blocked request gets an empty response, so the page receives no content
                    // for it instead of loading it.
                    response = new WebResourceResponse(null, null, null);
                }
                return response;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Newer WebViews call this overload. It delegates so both paths go through the
                // same filter.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }
        });
        String ua = wvExercise.getSettings().getUserAgentString();
        wvExercise.getSettings().setUserAgentString(ua + UrlFilter.getUserAgentSuffix(500));
        wvExercise.getSettings().setJavaScriptEnabled(true);
        wvExercise.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The page reaches the bridge as the JavaScript object "android", so the page's script
        // must use that name.
        wvExercise.addJavascriptInterface(exerciseBridge,"android");
        // TEXT_AUTOSIZING exists only from API 19; older versions fall back to NORMAL.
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
        // questionId is replaced with the id the server returned, and feedback is filed against
        // this value.
        questionId = question.getId();
        QuestionBean.OptionsBean options = question.getOptions();
        String title = question.getQuestion();
        String optionA = options.getA();
        String optionB = options.getB();
        String optionC = options.getC();
        String optionD = options.getD();
        String analyze = question.getDescription();
        exerciseBridge.setContent(title,optionA,optionB,optionC,optionD,analyze);

    }


    private void submitFeedback(int qid,int type) {
        // The report is the typed description, then a line naming android as the source, then the
        // app version.
        String content = feedbackHolder.editDesc.getText().toString()
                +"\n 来源:android \n"+ AppUtils.getVersionName(this);

        RetrofitClient.getAPIService()
                .postExcerciseFeedback(qid,type,3,content)
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        Toast.makeText(context, "问题已提交成功，我们会尽快核查解决，谢谢您的帮助与支持", Toast.LENGTH_SHORT).show();
                        // The dialog closes only on success. On error it stays open with the text
                        // kept for another try.
                        feedbackDialog.dismiss();

                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });



    }

    private void showFeedbackDialog() {
        final String[] arrType = getResources().getStringArray(R.array.arrExerciseFeedback);
        // The hint array is indexed by the same position as the type array, so both must list the
        // types in the same order.
        final String[] arrHint = getResources().getStringArray(R.array.arrExerciseFeedbackHint);
        View v_feedback = LayoutInflater.from(context).inflate(R.layout.alertdialog_question_feedback,null,false);
        feedbackDialog = new MyDailogBuilder(context)
                .setView(v_feedback,true)
                .setWidthRatio(0.84f)
                .show();
        // Clearing this flag lets the soft keyboard appear for the description field in the
        // dialog.
        feedbackDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Built after show(), once the dialog's views exist.
        feedbackHolder=  new FeedBackViewHolder(feedbackDialog);

        feedbackHolder.rvQuestionType.setAdapter(new SimpleRvAdapter(context,R.layout.item_question_feedback_rv,arrType));
        feedbackHolder.rvQuestionType.setLayoutManager(new GridLayoutManager(context,3));


        feedbackHolder.rvQuestionType.addOnItemTouchListener(new ItemClickListener(feedbackHolder.rvQuestionType) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                super.onItemClick(vh);
                feedbackType = position+1;
                feedbackHolder.editDesc.setHint(arrHint[position]);
            }
        });
        feedbackHolder.iconFeedbackClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackDialog.dismiss();
            }
        });
        // Reset on every opening so a type chosen in an earlier dialog doesn't carry over.
        feedbackType = -1;
        feedbackHolder.tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepted types are 0 to 5. Selections give 1 upward, and the unset value -1
                // fails.
                if (feedbackType >= 0 && feedbackType < 6) {
                    // The description needs more than 10 characters, i.e. 11 or more.
                    if (feedbackHolder.editDesc.getText().toString().length() > 10) {
                        submitFeedback(questionId,feedbackType);

                    } else {
                        Toast.makeText(context, "请输入问题描述，且内容不低于10个字符", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "请选择问题类型", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Holds the feedback dialog's views, bound against the dialog.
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
