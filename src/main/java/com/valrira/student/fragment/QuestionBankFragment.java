/*
 * Runs a paged quiz for one subject inside a local HTML page. Once the page finishes loading,
 * loadQuestions fetches page 1. Each successful page is appended to questions, currentIndex moves
 * to its first new item, and showQuestion pushes that question into the page through setContent.
 * The next and last buttons move currentIndex over the cached list; the following page is fetched
 * only when the end of the cache is reached before totalCount. JsBridge answers the page's
 * callbacks for checking an answer, replaying the video and scrolling to the top.
 */
package com.valrira.student.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valrira.student.R;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.HttpHelper;
import com.valrira.student.util.JsStringEscaper;
import com.valrira.student.util.ResponseCallback;
import com.icy.libhttp.model.LookQuestionBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库练习：一个学科的题目一题一题地做（本地网页 doExercise.html），题目按页向服务器取，
 * 做到已取的最后一题时取下一页。参数 "subject"。
 */
public class QuestionBankFragment extends BaseFragment {
    private WebView webView;
    private ScrollView scrollView;
    private TextView titleView;
    private TextView progressView;
    private Button lastButton;
    private Button nextButton;
    private FrameLayout blankLayout;

    /**
     * Read from the "subject" argument in initData and sent with every page request.
     */
    private int subject;
    /**
     * The 1-based page to request next. It is raised before a load and lowered again when that
     * load fails, so a retry asks for the same page.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * The server's total, updated from every non-empty page. While it is 0, the next button only
     * shows the last-question toast.
     */
    private int totalCount = 0;
    /**
     * Index in questions of the question on screen. Once a question is shown it stays below
     * questions.size(): it is set to the old size before a non-empty addAll, and the buttons only
     * move it within range.
     */
    private int currentIndex = 0;
    /**
     * All pages fetched so far, in order; this list is never cleared.
     */
    private List<LookQuestionBean.QuestionsBean> questions = new ArrayList<>();

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_questionbank, container, false);
    }

    @Override
    public void initViews(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.tv_video_title);
        progressView = (TextView) rootView.findViewById(R.id.tv_exercise_progress);
        lastButton = (Button) rootView.findViewById(R.id.btn_last);
        nextButton = (Button) rootView.findViewById(R.id.btn_next);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        blankLayout = (FrameLayout) rootView.findViewById(R.id.layout_blank);
        webView = (WebView) rootView.findViewById(R.id.webview_content);
        // JavaScript must be enabled both for the setContent and showResult calls and for the
        // android bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is exposed to the page's scripts under the name android.
        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            // 网页加载完后再取第一页题目，显示题目要调用网页的 setContent
            @Override
            public void onPageFinished(WebView view, String url) {
                loadQuestions();
            }
        });
        webView.loadUrl("file:///android_asset/questionWeb/doExercise.html");
    }

    @Override
    public void initData() {
        subject = getArguments().getInt("subject");
    }

    @Override
    public void bindListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server's count is the hard stop. For example, with totalCount 25 and 10
                // cached questions at index 9, neither of the first two tests holds, so page 2 is
                // requested; its success sets currentIndex to 10 and shows "11/25".
                if (currentIndex + 1 >= totalCount) {
                    Toast.makeText(getActivity(), "当前已是最后一题", Toast.LENGTH_SHORT).show();
                } else if (currentIndex + 1 < questions.size()) {
                    currentIndex++;
                    showQuestion();
                } else {
                    // 已取的题做完了，取下一页，取到后显示
                    pageNumber++;
                    loadQuestions();
                }
            }
        });
        lastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentIndex > 0) {
                    currentIndex--;
                    showQuestion();
                } else {
                    Toast.makeText(getActivity(), "当前已是第一题", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Appends page pageNumber and shows its first question; the first page also sets the total.
     */
    private void loadQuestions() {
        // Disabled until onComplete, so a second tap cannot raise pageNumber again while a page is
        // still being fetched.
        nextButton.setEnabled(false);
        String url = AppConfig.serverUrl + "question/bank?subject=" + subject + "&page=" + pageNumber + "&page_size=" + pageSize
                + "&token=" + getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE).getString("token", null);
        HttpHelper.request(getActivity(), url, "questionBank", new ResponseCallback(getActivity(), "questionBank", ResponseCallback.DEFAULT_TIMEOUT, ResponseCallback.DEFAULT_RETRY) {
            @Override
            public void onSuccess(String response) {
                try {
                    // Only the "data" object is handed to Gson. A missing "data" key or malformed
                    // JSON ends in the catch below.
                    LookQuestionBean data = new Gson().fromJson(new JSONObject(response).getJSONObject("data").toString(), LookQuestionBean.class);
                    if (data.getQuestions() != null && data.getQuestions().size() > 0) {
                        totalCount = data.getCount();
                        // The index is taken before addAll, so it points at the first question of
                        // the new page.
                        currentIndex = questions.size();
                        questions.addAll(data.getQuestions());
                        blankLayout.setVisibility(View.GONE);
                        showQuestion();
                    } else if (questions.isEmpty()) {
                        blankLayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // pageNumber is never lowered below 1.
                    if (pageNumber > 1) {
                        pageNumber--;
                    }
                    Toast.makeText(getActivity(), "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError() {
                if (pageNumber > 1) {
                    pageNumber--;
                }
                Toast.makeText(getActivity(), "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                nextButton.setEnabled(true);
            }
        });
    }

    private void showQuestion() {
        // currentIndex must be a valid position here; every caller has already checked it against
        // questions.size().
        LookQuestionBean.QuestionsBean question = questions.get(currentIndex);
        LookQuestionBean.QuestionsBean.OptionsBean options = question.getOptions();
        titleView.setText(question.getTitle());
        progressView.setText((currentIndex + 1) + "/" + totalCount);
        // Each value goes through JsStringEscaper before it is placed inside single quotes in the
        // script. The argument order is question, options A to D, then description.
        webView.loadUrl("javascript: setContent('" + JsStringEscaper.escape(question.getQuestion(), true) + "','"
                + JsStringEscaper.escape(options.getA(), true) + "','" + JsStringEscaper.escape(options.getB(), true) + "','"
                + JsStringEscaper.escape(options.getC(), true) + "','" + JsStringEscaper.escape(options.getD(), true) + "','"
                + JsStringEscaper.escape(question.getDescription(), true) + "')");
    }

    /**
     * 网页以 android.xxx() 调用；这些方法不在主线程上，界面操作转到主线程
     */
    private class JsBridge {
        /**
         * 作答后网页标出正确答案
         */
        @JavascriptInterface
        public void confirmClick(String answerStr) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Skips the call when no question has been loaded yet.
                    if (currentIndex < questions.size()) {
                        // Sends the current question's true_answer to the page's showResult.
                        webView.loadUrl("javascript: showResult('" + JsStringEscaper.escape(questions.get(currentIndex).getTrue_answer(), true) + "')");
                    }
                }
            });
        }

        /**
         * 回看这道题所在的视频
         */
        @JavascriptInterface
        public void reviseClick() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (currentIndex < questions.size()) {
                        // Opens the video using the current question's cid and vid.
                        router.openVideo(getActivity(), questions.get(currentIndex).getCid(), questions.get(currentIndex).getVid());
                    }
                }
            });
        }

        @JavascriptInterface
        public void paintComplete() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Scrolls back to the top once the page reports that it has drawn, so each
                    // question starts at the top.
                    scrollView.scrollTo(0, 0);
                }
            });
        }
    }
}
