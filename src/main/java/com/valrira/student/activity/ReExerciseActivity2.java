/*
 * Runs a redo exercise for one video inside a WebView. A bundled HTML page loads, then the
 * questions for the intent's video id are fetched and the first is pushed into the page. The page
 * calls back through JsInterface, registered as "android". Those calls arrive off the UI thread
 * and are forwarded to messageHandler or posted to the WebView, so view changes run on the main
 * thread. currentIndex is the shared cursor into questions that the confirm, next and skip paths
 * read and advance, and moving past the last question finishes the activity.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.BitmapUtils;
import com.valrira.student.util.JsStringEscaper;
import com.valrira.student.util.UrlFilter;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.OnlineExcerciseData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ReExerciseActivity2 extends BaseActivity {
    private WebView webView;
    private ScrollView scrollView;
    private JsInterface jsInterface;
    private List<OnlineExcerciseData.QuestionsBean> questions;

    private RelativeLayout backLayout;
    private RelativeLayout answerResultLayout;
    private ImageView answerResultImage;
    private FrameLayout loadingLayout;
    private TextView answerResultText;

    private int currentIndex;   //当前所处的位置，从0开始计数
    /**
     * Set from the fetched list size and shown as the total after the slash.
     */
    private int questionCount;
    private String videoId;
    private String cid;
    private RequestQueue volleyQueue = null;
    private String currentAnswer = "";
    private Typeface typeface;
    private TextView iconBack;
    private TextView iconGrade;
    private TextView tvTitleName;
    private TextView tvMaxNum;
    private TextView tvProgress;
    private TextView tvGrade;

    public ReExerciseActivity2() {
        currentIndex = 0;
    }

    /**
     * Message codes for messageHandler. MSG_IDLE and MSG_RESULT are accepted and do nothing.
     */
    private final int MSG_IDLE = 0;
    private final int MSG_RESULT = 1;
    private final int MSG_PAINT_COMPLETE = 2;
    private final int MSG_CONFIRM = 3;
    private final int MSG_SKIP = 4;
    private final int MSG_NEXT = 5;
    private final int MSG_EXIT = 6;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * The JS bridge relies on this to change views safely from its callbacks.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_NEXT:
                    showNextQuestionAndHideResult();
                    break;
                case MSG_CONFIRM:
                    showLoading("正在提交");
                    // The loading window is shown before the check. checkAnswer hides it when it
                    // returns.
                    checkAnswer(message.getData().getString("answerStr"));
                    break;
                case MSG_PAINT_COMPLETE:
                    // Sent by the page after it draws a question, so each new question starts at
                    // the top of the scroll view.
                    scrollView.scrollTo(0, 0);
                    break;
                case MSG_SKIP:
                    showNextQuestion();
                    break;
                case MSG_EXIT:
                    onBackPressed();
                    break;
                case MSG_IDLE:
                    break;
                case MSG_RESULT:
                    break;
            }
        }
    };

    private class JsInterface {
        Context context = null;

        JsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void confirmClick(String answerStr) {
            Message message = new Message();
            message.what = MSG_CONFIRM;
            Bundle bundle = new Bundle();
            // The answer travels in the message bundle under "answerStr", the key that the
            // MSG_CONFIRM case reads back.
            bundle.putString("answerStr", answerStr);
            message.setData(bundle);
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void nextClick() {
            Message message = new Message();
            message.what = MSG_NEXT;
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void skipClick() {
            Message message = new Message();
            message.what = MSG_SKIP;
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void showResult(final String result) {
            // Calls the page's showResult function. Posting keeps loadUrl on the UI thread whether
            // this is called from the page or from checkAnswer.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript: showResult('" + JsStringEscaper.escape(result, true) + "')");
                }
            });
        }

        /**
         * Used from Java to render a question. The six strings become single-quoted arguments of
         * the page's setContent function, and each passes through JsStringEscaper.escape before it
         * is placed inside the quotes.
         */
        @JavascriptInterface
        public void setContent(final String content, final String optionA, final String optionB, final String optionC, final String optionD, final String currentDescription) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript: setContent('"
                            + JsStringEscaper.escape(content, true) + "'" + ","
                            + "'" + JsStringEscaper.escape(optionA, true) + "'" + ","
                            + "'" + JsStringEscaper.escape(optionB, true) + "'" + ","
                            + "'" + JsStringEscaper.escape(optionC, true) + "'" + ","
                            + "'" + JsStringEscaper.escape(optionD, true) + "'" + ","
                            + "'" + JsStringEscaper.escape(currentDescription, true) + "'" + ")");
                }
            });
        }

        @JavascriptInterface
        public void paintComplete() {
            Message message = new Message();
            message.what = MSG_PAINT_COMPLETE;
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void exerciseEnd() {
            Message message = new Message();
            message.what = MSG_EXIT;
            messageHandler.sendMessage(message);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reexercise2;
    }

    @Override
    public void initViews() {
        // The icon font makes the back and grade text views draw their glyphs from the asset font.
        typeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(typeface);
        iconGrade = (TextView) findViewById(R.id.icon_grade);
        iconGrade.setTypeface(typeface);

        tvTitleName = (TextView) findViewById(R.id.tv_titlename);
        tvMaxNum = (TextView) findViewById(R.id.tv_maxnum);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        tvGrade = (TextView) findViewById(R.id.tv_grade);
        answerResultText = (TextView) this.findViewById(R.id.tv_answer_result);
        answerResultLayout = (RelativeLayout) this.findViewById(R.id.layout_answer_result);
        backLayout = (RelativeLayout) this.findViewById(R.id.layout_back);
        answerResultImage = (ImageView) this.findViewById(R.id.image_answer_result);
        loadingLayout = (FrameLayout) this.findViewById(R.id.layout_loading);
        scrollView = (ScrollView) this.findViewById(R.id.scrollView);
        initWebView();
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // The starting intent must carry the video id under "vid"; loadQuestion sends it once the
        // page has loaded.
        videoId = bundle.getString("vid");
        // loadQuestion appends to this list, so it must exist before the page finishes loading.
        questions = new ArrayList<>();
    }

    @Override
    public void initListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initWebView() {
        webView = (WebView) this.findViewById(R.id.webview_content);
        jsInterface = new JsInterface(this);
        webView.setWebViewClient(new WebViewClient() {
            // The page defines the setContent and showResult functions, so questions are fetched
            // only after it has loaded.
            @Override
            public void onPageFinished(WebView view, String url) {
                // 网页加载完毕后，显示题目开始答题
                loadQuestion();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                String lowerCaseUrl = url.toLowerCase();
                if (!UrlFilter.isBlocked(context, lowerCaseUrl)) {
                    return super.shouldInterceptRequest(view, lowerCaseUrl);
                } else {
                    return new WebResourceResponse(null, null, null);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                return shouldInterceptRequest(view, url);
            }
        });

        String userAgent = webView.getSettings().getUserAgentString();
        // Appends UrlFilter's suffix to the default user agent so the page's requests carry it.
        userAgent += UrlFilter.getUserAgentSuffix(500);
        webView.getSettings().setUserAgentString(userAgent);
        // JavaScript must be on for the page's script and for the android bridge added next.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.addJavascriptInterface(jsInterface, "android");
        // TEXT_AUTOSIZING exists only from API 19 (KitKat), so older devices fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("file:///android_asset/questionWeb/reExercise.html");
    }

    /**
     * 从服务器加载指定视频的专属重做习题
     */
    private void loadQuestion() {
        // On success the list is appended to and the counters and header are set. The first
        // question is sent to the page only if the list is non-empty. Example: 5 questions show
        // progress "1" and total "/5". On failure only a toast appears, and the page stays empty.
        apiService.getQuestion(videoId).enqueue(new HttpCallback<BaseResponse<OnlineExcerciseData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<OnlineExcerciseData>> call, BaseResponse<OnlineExcerciseData> response) {
                OnlineExcerciseData data = response.getData();
                if(data!=null){
                    questions.addAll(data.getQuestions());
                    questionCount = questions.size();
                    cid = data.getCid();//更新本次练习的cid
                    tvTitleName.setText("当前练习：" + data.getTitle());        //显示当前章节名
                    tvMaxNum.setText("/" + questionCount);           //显示总题数
                    tvProgress.setText("" + (currentIndex + 1));       //显示当前题的序号
                    if (questionCount > 0) {
                        tvGrade.setText(questions.get(0).getHard());       //显示当前题的难度
                        //将webView与javaScript进行交互
                        jsInterface.setContent(questions.get(0).getQuestion(),
                                questions.get(0).getOptions().getA(),
                                questions.get(0).getOptions().getB(),
                                questions.get(0).getOptions().getC(),
                                questions.get(0).getOptions().getD(),
                                questions.get(0).getDescription());
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Advances only when a next question exists. Example: with 3 questions at index 1, 3 > 2
     * holds, so the index becomes 2 and progress shows 3. At index 2, 3 > 3 fails, so a toast
     * appears and the activity finishes. Skip uses this path, so it leaves the result overlay as
     * it is.
     */
    private void showNextQuestion() {
        if (questions.size() > currentIndex + 1) {
            currentIndex++;
            tvGrade.setText(questions.get(currentIndex).getHard());
            tvProgress.setText("" + (currentIndex + 1));     //设置当前题的序号
            jsInterface.setContent(questions.get(currentIndex).getQuestion(),
                    questions.get(currentIndex).getOptions().getA(),
                    questions.get(currentIndex).getOptions().getB(),
                    questions.get(currentIndex).getOptions().getC(),
                    questions.get(currentIndex).getOptions().getD(),
                    questions.get(currentIndex).getDescription());
        } else {
            Toast.makeText(this, "没有题目啦，请进行下一节的学习吧", Toast.LENGTH_SHORT).show();

            //如果已经是最后一题，则提示用户
            this.finish();
        }

    }

    /**
     * Makes the same move as showNextQuestion but is reached from the page's next button. It also
     * hides the result overlay so the last answer's result does not cover the new question.
     */
    private void showNextQuestionAndHideResult() {
        if (questions.size() > currentIndex + 1) {
            currentIndex++;
            tvGrade.setText(questions.get(currentIndex).getHard());
            tvProgress.setText("" + (currentIndex + 1));     //设置当前题的序号
            jsInterface.setContent(questions.get(currentIndex).getQuestion(),
                    questions.get(currentIndex).getOptions().getA(),
                    questions.get(currentIndex).getOptions().getB(),
                    questions.get(currentIndex).getOptions().getC(),
                    questions.get(currentIndex).getOptions().getD(),
                    questions.get(currentIndex).getDescription());


        } else {
            Toast.makeText(this, "没有题目啦，请进行下一节的学习吧", Toast.LENGTH_SHORT).show();
            //如果已经是最后一题，则提示用户
            this.finish();
        }
        answerResultLayout.setVisibility(View.GONE);
    }

    /**
     * 检查答案
     *
     * @param answerStr
     */
    private void checkAnswer(String answerStr) {
        // Runs only while currentIndex points inside the list (size 5 allows index 0 to 4). Either
        // way, hideLoading runs at the end and closes the window that MSG_CONFIRM opened.
        if (questions.size() >= currentIndex + 1) {
            int questionIndex = currentIndex + 1;
            tvProgress.setText("" + questionIndex);

            // The page is given the correct answer through its showResult function whatever the
            // user chose.
            jsInterface.showResult(questions.get(currentIndex).getAnswer());
            answerResultLayout.setVisibility(View.VISIBLE);
            // The comparison ignores case, so "a" matches a stored "A".
            if (questions.get(currentIndex).getAnswer().equalsIgnoreCase(answerStr)) {
                answerResultImage.setImageBitmap(BitmapUtils.readBitmap(ReExerciseActivity2.this, R.mipmap.answer_result_happy));
                answerResultText.setText("恭喜你~回答正确");
            } else {
                answerResultImage.setImageBitmap(BitmapUtils.readBitmap(ReExerciseActivity2.this, R.mipmap.answer_result_cry));
                answerResultText.setText("啊哦~回答错了哟");
            }

            // The overlay hides itself after 2000 ms, even if the user has not pressed next.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    answerResultLayout.setVisibility(View.GONE);
                }

            }, 2000);
        }
        hideLoading();
    }

}
