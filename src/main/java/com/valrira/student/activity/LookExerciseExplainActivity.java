/*
 * Shows a read-only review of exercise questions, with the user's earlier choice, the correct
 * answer and the explanation, inside a WebView that renders a bundled HTML page. Once that page
 * has loaded, the question list is fetched from the server by video id or homework id and parsed
 * into ExerciseItem objects. The first item is then pushed into the page through
 * JsBridge.setContent. Buttons in the page call back into JsBridge, which turns each click into a
 * Message for messageHandler, so navigation runs on the main thread. The navigation methods, the
 * answer-card popup and its grid adapter all share the questions list and currentIndex.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.AnswerCardCallbacks;
import com.valrira.student.adapter.NumGridAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.HttpHelper;
import com.valrira.student.util.JsStringEscaper;
import com.valrira.student.util.ResponseCallback;
import com.valrira.student.util.UrlFilter;
import com.umeng.analytics.MobclickAgent;

import model.ExerciseItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookExerciseExplainActivity extends BaseActivity {

    // 所有视图控件

    private WebView webView;
    private ScrollView scrollView;


    private TextView tvProgress;
    private TextView tvMaxNum;

    private TextView tvTime;
    private TextView tvUndo;
    private TextView tvGrade;

    private TextView iconBack;
    private TextView iconClock;
    private TextView iconAnswerCard;
    private LinearLayout layoutAnswerCard;
    private FrameLayout layoutLoading;

    private RelativeLayout layoutAll;

    //字体图标
    private Typeface iconTypeface;

    /**
     * Receives the Message codes below from JsBridge. JavaScript interface methods are not called
     * on the main thread, so all view work they trigger is handed to this handler.
     */
    private Handler messageHandler;
    /**
     * Rebuilt on every showAnswerCard call. The grid's item listener and the popup's own back icon
     * dismiss whichever instance is current.
     */
    private PopupWindow answerCardPopup;
    private NumGridAdapter answerCardAdapter;

    /**
     * Serves two roles: the page calls it as the "android" object, and Java code calls its
     * setContent method to push a question into the page.
     */
    private JsBridge jsBridge;
    /*
        试题列表
     */
    private List<ExerciseItem> questions;
    /*
        接收activity传过来的视频id或作业id
     */
    private String videoId;
    private String homeworkId;

    /**
     * Created in initData and stopped in onDestroy.
     */
    private RequestQueue requestQueue = null;
    // 登录标识所需变量
    private String cookies;
    private String csrfKey;
    private String csrfValue;
    private String token;

    // UI
    private TextView tvTitle;
    private View viewBlank, viewGrade;
    private TextView tvTitleName;
    // 变量
    private String lastAnswer;          // 正在测试的时候用户的选择
    /**
     * Set to the number of JSON question entries and shown as "/N" next to the progress text.
     */
    private int questionCount;          //总题目
    /**
     * Zero-based position in questions. The progress text always shows currentIndex + 1.
     */
    private int currentIndex;           //题目列表索引
    private String courseId;           //课程id
    private int extraCounter;


    /**
     * Values for Message.what. handleMessage dispatches on msgPaintComplete, msgConfirm, msgLast
     * and msgNext.
     */
    private final int msgInit = 1;
    private final int msgPaintComplete = 2;
    private final int msgConfirm = 3;
    private final int msgLast = 4;
    private final int msgNext = 5;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which
     * for an Activity is the main thread.
     */
    public LookExerciseExplainActivity() {
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case msgPaintComplete:
                        // The page reports that it has finished drawing a question, so the native
                        // ScrollView jumps back to the top and each question starts unscrolled.
                        scrollView.scrollTo(0, 0);
                        break;
                    case msgConfirm:
                        // The page's confirm button closes the screen the same way the back key
                        // does.
                        onBackPressed();
                        break;
                    case msgLast:
                        //上一题
                        showLastQuestion();
                        break;
                    case msgNext:
                        showNextQuestion();
                        break;
                }
            }
        };

        // 标识变量
        lastAnswer = "";
        // Review always starts at the first question.
        currentIndex = 0;
        extraCounter = 0;
        requestQueue = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exercise_explain;
    }

    @Override
    public void initView() {
        // The icon-font typeface must be set on the glyph TextViews, or their text shows as plain
        // characters instead of icons.
        iconTypeface = IconFont.getIconFontTypeface();

        iconBack = (TextView) findViewById(R.id.icon_back);

        iconBack.setTypeface(iconTypeface);
        iconBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        iconClock = (TextView) findViewById(R.id.icon_clock);
        iconClock.setTypeface(iconTypeface);

        iconAnswerCard = (TextView) findViewById(R.id.icon_answer_card);
        iconAnswerCard.setTypeface(iconTypeface);



        viewBlank = findViewById(R.id.view_blank);
        viewGrade = findViewById(R.id.view_grade);
        tvTime = (TextView) findViewById(R.id.tv_time);

        tvTitleName = (TextView) findViewById(R.id.tv_titlename);
        tvMaxNum = (TextView) findViewById(R.id.tv_maxnum);
        tvProgress = (TextView) findViewById(R.id.tv_progress);

        tvGrade = (TextView) findViewById(R.id.tv_grade);
        tvUndo = (TextView) findViewById(R.id.tv_undo);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("习题解析");

        layoutAll = (RelativeLayout) findViewById(R.id.Layout_all);
        layoutAnswerCard = (LinearLayout) findViewById(R.id.layout_answer_card);
        layoutLoading = (FrameLayout) findViewById(R.id.layout_loading);

        // The whole answer-card strip is the tap target, not just its icon.
        layoutAnswerCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showAnswerCard();
            }
        });

        scrollView = (ScrollView) findViewById(R.id.scrollView);
    }

    @Override
    public void initData() {
        requestQueue = Volley.newRequestQueue(this);

        // Login data saved under "Login". A missing key yields null.
        SharedPreferences userDatas = getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookies = userDatas.getString("Cookies", null);
        csrfKey = userDatas.getString("csrf_code_key", null);
        csrfValue = userDatas.getString("csrf_code_value", null);
        token = userDatas.getString("token", null);

        // The launching Intent must carry extras. loadQuestions uses "vid" when present and falls
        // back to "hid" otherwise.
        videoId = getIntent().getExtras().getString("vid");
        homeworkId = getIntent().getExtras().getString("hid");

        questions = new ArrayList<ExerciseItem>();
        // The adapter is built on the still-empty questions list. loadQuestions fills that list
        // and then calls notifyDataSetChanged.
        answerCardAdapter = new NumGridAdapter(this, questions);

        answerCardAdapter.setListener(new AnswerCardCallbacks.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes questions directly. The popup is closed after the page has been
                // told to show the chosen question.
                jumpToQuestion(position);            //跳转到指定的题目
                answerCardPopup.dismiss();
            }
        });

        // The dialog is hidden again in each outcome of loadQuestions: success, empty list, JSON
        // failure and network error.
        showLoadingDialog("努力加载中…");
        initWebView();
    }

    @Override
    public void initListener() {

    }

    /*
     初始化webview
     */
    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview_content);
        jsBridge = new JsBridge(this);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                // Fetching only after the page has finished makes sure the page's setContent
                // function exists before the first javascript: call. This runs again on any later
                // page finish.
                loadQuestions();                        //从服务器上获取题目
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The URL is lower-cased before the filter check. A blocked URL gets an empty
                // WebResourceResponse with null type, encoding and data, so nothing is fetched for
                // it.
                url=url.toLowerCase();
                if (!UrlFilter.isBlocked(context, url)) {
                    return super.shouldInterceptRequest(view, url);
                } else {
                    return new WebResourceResponse(null, null, null);
                }
            }
            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(WebView view, android.webkit.WebResourceRequest request){
                // The WebResourceRequest overload forwards to the String overload so that both
                // callback paths go through the same filter.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }
        });

        String userAgent = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(userAgent + UrlFilter.getUserAgentSuffix(500));
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Page scripts reach the bridge as window.android, for example android.nextClick().
        webView.addJavascriptInterface(jsBridge, "android");

        // 不同系统版本的兼容性
        if (Build.VERSION.SDK_INT >= 19) {

            // TEXT_AUTOSIZING exists only from API 19. Older devices fall back to NORMAL.
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        webView.setWebChromeClient(new WebChromeClient());
        // Loading this bundled page triggers onPageFinished, which starts the question fetch.
        webView.loadUrl("file:///android_asset/questionWeb/exerciseExplain.html");
    }


    /* 展示上一题 */
    private void showLastQuestion() {
        // Moving back from index i lands on i - 1, which is at most size - 2. That is why the
        // last-question flag passed below is always 0.
        if (currentIndex > 0) {
            currentIndex--;
            tvGrade.setText(questions.get(currentIndex).difficulty);               //显示难度
            updateDifficulty(questions.get(currentIndex).difficulty + "");
            updateTimeDisplay(currentIndex);

            tvProgress.setText((currentIndex + 1) + "");       //显示进度
            // Clears any pending choice so the earlier question is not shown with a stale
            // selection.
            lastAnswer = "";                                   //设置为没有选择的状态
            jsBridge.setContent(questions.get(currentIndex).question, questions.get(currentIndex).optionA,
                    questions.get(currentIndex).optionB, questions.get(currentIndex).optionC, questions.get(currentIndex).optionD,
                    questions.get(currentIndex).description, questions.get(currentIndex).userAnswer, questions.get(currentIndex).answer, 0);       //显示题目
        } else {
            Toast.makeText(this, "当前已经是第一题了", Toast.LENGTH_SHORT).show();
        }
    }

    /*  展示下一题 */
    private void showNextQuestion() {
        // Worked example with 3 questions: index 0 moves to 1 with flag 0, then 1 moves to 2 with
        // flag 1. At 2 the else branch closes the screen.
        if (questions.size() > currentIndex + 1) {
            currentIndex++;

            tvGrade.setText(questions.get(currentIndex).difficulty);                  //显示难度
            updateDifficulty(questions.get(currentIndex).difficulty + "");
            updateTimeDisplay(currentIndex);

            tvProgress.setText((currentIndex + 1) + "");           //显示进度

            // A flag of 1 tells the page that this is the final question.
            if (questions.size() == currentIndex + 1) {
                // 已经是最后一题了
                jsBridge.setContent(questions.get(currentIndex).question, questions.get(currentIndex).optionA,
                        questions.get(currentIndex).optionB, questions.get(currentIndex).optionC, questions.get(currentIndex).optionD,
                        questions.get(currentIndex).description, questions.get(currentIndex).userAnswer, questions.get(currentIndex).answer, 1);       //显示题目
            } else {
                jsBridge.setContent(questions.get(currentIndex).question, questions.get(currentIndex).optionA,
                        questions.get(currentIndex).optionB, questions.get(currentIndex).optionC, questions.get(currentIndex).optionD,
                        questions.get(currentIndex).description, questions.get(currentIndex).userAnswer, questions.get(currentIndex).answer, 0);        //显示题目
            }
        } else {
            // Reached when already at the last question: the screen closes silently. With an empty
            // list, size 0 never equals 0 + 1, so the toast shows before finish.
            if ((questions.size() == currentIndex + 1)) {            // 如果是最后一题
                finish();
            } else {
                Toast.makeText(this, "没有题目啦，请进行下一节的学习吧", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * The token is read again from preferences here rather than taken from the field. With neither
     * id set, the URL stays null.
     */
    private void loadQuestions() {
        SharedPreferences pref = getSharedPreferences("Login", Context.MODE_PRIVATE);
        String token_str = pref.getString("token", null);
        String loadQuestionUrl = null;
        if (videoId != null) {
            loadQuestionUrl = AppConfig.serverUrl + "member/homework/questions?id=" + videoId + "&token=" + token_str;
        } else if (homeworkId != null) {
            loadQuestionUrl = AppConfig.serverUrl + "member/homework/get_question_homework_questions?classes_homework_id=" + homeworkId + "&token=" + token_str;
        }
        // The same "reExercise" tag is passed to both the request and the callback, together with
        // the callback's default timeout and retry values.
        new HttpHelper().request(this, loadQuestionUrl, "reExercise", new ResponseCallback(this, "reExercise", ResponseCallback.DEFAULT_TIMEOUT, ResponseCallback.DEFAULT_RETRY) {

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    // The expected response shape is {data: {questions: [...], cid, video_title}}.
                    JSONObject objectAll = new JSONObject(response);          //json
                    JSONObject questionData = objectAll.getJSONObject("data");
                    JSONArray questionArray = questionData.getJSONArray("questions");    //题目列表
                    for (int i = 0; i < questionArray.length(); i++) {
                        JSONObject item = questionArray.optJSONObject(i);
                        // Each question's options object is keyed "A" to "D". optString turns a
                        // missing letter into an empty string.
                        JSONObject itemOption = item.optJSONObject("options");

                        ExerciseItem exerciseItem = new ExerciseItem();

                        String question = item.optString("question");                //题干
                        String optionA = itemOption.optString("A");                  //选项A
                        String optionB = itemOption.optString("B");                  //选项B
                        String optionC = itemOption.optString("C");
                        String optionD = itemOption.optString("D");
                        String description = item.optString("description");          //解析

                        exerciseItem.status = item.optInt("status");                 //状态
                        // id and answer use getInt and getString, so a missing field throws
                        // JSONException and ends the loop. Items already parsed stay in questions.
                        exerciseItem.id = item.getInt("id");
                        exerciseItem.credits = item.optInt("credits");               //学分
                        exerciseItem.difficulty = item.optString("hard");             //难度(轻松、简单、困难)

                        exerciseItem.answer = item.getString("answer");              //答案

                        JSONObject user_answer = item.optJSONObject("user_answer");
                        // When tested is false, both userAnswer and timeLength become "". Later
                        // code compares them and, for answered items only, parses timeLength.
                        exerciseItem.answered = user_answer.getBoolean("tested");
                        if (exerciseItem.answered) {
                            exerciseItem.userAnswer = user_answer.getString("answer");
                            exerciseItem.timeLength = user_answer.getString("timelen");
                        } else {
                            exerciseItem.userAnswer = "";
                            exerciseItem.timeLength = "";
                        }

                        // This is an exact, case-sensitive match: "a" against "A" gives result 0,
                        // even though setContent upper-cases the choice for display.
                        if (exerciseItem.userAnswer.equals(exerciseItem.answer)) {
                            exerciseItem.result = 1;
                        } else {
                            exerciseItem.result = 0;
                        }

                        exerciseItem.question = question;
                        exerciseItem.optionA = optionA;
                        exerciseItem.optionB = optionB;
                        exerciseItem.optionC = optionC;
                        exerciseItem.optionD = optionD;
                        exerciseItem.description = description;

                        exerciseItem.selected = false;
                        questions.add(exerciseItem);
                    }
                    // On a complete parse this equals questions.size(), because every entry is
                    // either added or throws.
                    questionCount = questionArray.length();
                    courseId = questionData.optString("cid");

                    tvTitleName.setText(questionData.optString("video_title"));
                    tvMaxNum.setText("/" + questionCount);
                    // currentIndex is still 0 on the first load, so the progress text reads "1".
                    tvProgress.setText((currentIndex + 1) + "");

                    // With no questions, only the loading UI is removed. Nothing is pushed into
                    // the page, and the difficulty and time views are left untouched.
                    if (questions.isEmpty()) {
                        layoutLoading.setVisibility(View.GONE);
                        hideLoadingDialog();
                        return;
                    }
                    //判断是否只有一道题目
                    if (questions.size() == 1) {
                        jsBridge.setContent(questions.get(0).question, questions.get(0).optionA, questions.get(0).optionB,
                                questions.get(0).optionC, questions.get(0).optionD, questions.get(0).description, questions.get(0).userAnswer, questions.get(0).answer, 1);
                    } else {
                        jsBridge.setContent(questions.get(0).question, questions.get(0).optionA, questions.get(0).optionB,
                                questions.get(0).optionC, questions.get(0).optionD, questions.get(0).description, questions.get(0).userAnswer, questions.get(0).answer, 0);
                    }
                    tvGrade.setText(questions.get(0).difficulty + "");
                    String difficulty = questions.get(0).difficulty + "";                             //显示难度
                    updateDifficulty(difficulty);
                    // Fills the time or "not done" label for the first question. The adapter is
                    // refreshed so the answer card shows the new items.
                    updateTimeDisplay(0);
                    answerCardAdapter.notifyDataSetChanged();
                    layoutLoading.setVisibility(View.GONE);             //取消加载

                    hideLoadingDialog();

                } catch (JSONException e) {
                    // On a parse failure, any items parsed so far still reach the answer card, but
                    // no question is sent to the page.
                    e.printStackTrace();
                    answerCardAdapter.notifyDataSetChanged();
                    layoutLoading.setVisibility(View.GONE);
                    hideLoadingDialog();
                }
            }

            @Override
            public void onError() {
                // On a network error only the loading UI is removed, so the page stays without a
                // question.
                layoutLoading.setVisibility(View.GONE);
                hideLoadingDialog();
            }
        });

    }

    /**
     * Maps the five server difficulty labels to colours. Any other text leaves viewGrade with the
     * colour it already had.
     */
    private void updateDifficulty(String difficulty) {
        if (difficulty.equals("轻松")) {
            viewGrade.setBackgroundResource(R.color.color_easy);
        } else if (difficulty.equals("简单")) {
            viewGrade.setBackgroundResource(R.color.color_simpleness);
        } else if (difficulty.equals("一般")) {
            viewGrade.setBackgroundResource(R.color.color_common);
        } else if (difficulty.equals("困难")) {
            viewGrade.setBackgroundResource(R.color.color_hard);
        } else if (difficulty.equals("疯狂")) {
            viewGrade.setBackgroundResource(R.color.color_crazy);
        }
    }

    /**
     * timeLength holds whole seconds as text. For example, 125 gives minute 2 and second 5, shown
     * as "02:05"; 3600 shows as "60:00" because minutes are not capped.
     */
    private void updateTimeDisplay(int i) {
        if (questions.get(i).answered) {
            tvUndo.setVisibility(View.GONE);
            tvTime.setVisibility(View.VISIBLE);
            iconClock.setVisibility(View.VISIBLE);
            int timer = Integer.parseInt(questions.get(i).timeLength); //答题时间
            int minute = timer / 60;
            int second = timer % 60;
            tvTime.setText(String.format("%1$02d:%2$02d", minute, second));
        } else {
            // Unanswered items show the "not done" label instead of a time and clock icon.
            tvUndo.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.GONE);
            iconClock.setVisibility(View.GONE);
        }
    }
    /*
        显示答题卡
     */
    private void showAnswerCard() {
        // Inflates a new view and popup on every call, anchored centred in the activity's content
        // view.
        ViewGroup parentView = (ViewGroup) findViewById(android.R.id.content);
        View v = LayoutInflater.from(this).inflate(R.layout.popupwindow_answercard_expired, null);

        TextView iconPop = (TextView) v.findViewById(R.id.icon_back);
        iconPop.setTypeface(iconTypeface);
        iconPop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                answerCardPopup.dismiss();
            }
        });

        TextView tvTitlePop = (TextView) v.findViewById(R.id.tv_title);
        tvTitlePop.setText("答题卡");

        // The rank screen gets homeworkId under "hid". That is null when this screen was opened
        // with only "vid".
        LinearLayout layoutRank = (LinearLayout) v.findViewById(R.id.layout_rank);
        layoutRank.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent rankIntent = new Intent(LookExerciseExplainActivity.this, HomeworkRankActivity.class);
                Bundle bundle =new Bundle();
                bundle.putString("hid",homeworkId);
                rankIntent.putExtras(bundle);
                startActivity(rankIntent);
            }
        });

        RecyclerView recyclerViewAnswer = (RecyclerView) v.findViewById(R.id.recyclerview_answer);
        recyclerViewAnswer.setAdapter(answerCardAdapter);
        // The answer card lays out question numbers five per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        recyclerViewAnswer.setLayoutManager(layoutManager);

        // A full-screen, focusable popup, so it takes key and touch input while shown.
        answerCardPopup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        answerCardPopup.setTouchable(true);
        answerCardPopup.setOutsideTouchable(true);
        answerCardPopup.setFocusable(true);
        answerCardPopup.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the popup closes it and is consumed there.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    answerCardPopup.dismiss();
                    return true;
                }
                return false;
            }
        });

        answerCardPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
            }
        });

        // Gives the popup an empty background drawable before it is shown.
        answerCardPopup.setBackgroundDrawable(new BitmapDrawable());
        answerCardPopup.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    /**
     * position must be a valid index into questions. This repeats the same display updates as the
     * next and previous methods.
     */
    private void jumpToQuestion(int position) {
        currentIndex = position;

        tvGrade.setText(questions.get(currentIndex).difficulty);               //显示难度
        updateDifficulty(questions.get(currentIndex).difficulty + "");
        updateTimeDisplay(currentIndex);

        tvProgress.setText((currentIndex + 1) + "");                 //显示进度
        lastAnswer = "";                                         //设置为没有选择的状态

        // A jump to the final question sets the last-question flag, just as forward navigation
        // does.
        if (questions.size() == currentIndex + 1) {
            jsBridge.setContent(questions.get(currentIndex).question, questions.get(currentIndex).optionA,
                    questions.get(currentIndex).optionB, questions.get(currentIndex).optionC, questions.get(currentIndex).optionD,
                    questions.get(currentIndex).description, questions.get(currentIndex).userAnswer, questions.get(currentIndex).answer, 1);       //显示题目
        } else {
            jsBridge.setContent(questions.get(currentIndex).question, questions.get(currentIndex).optionA,
                    questions.get(currentIndex).optionB, questions.get(currentIndex).optionC, questions.get(currentIndex).optionD,
                    questions.get(currentIndex).description, questions.get(currentIndex).userAnswer, questions.get(currentIndex).answer, 0);        //显示题目
        }

    }

    private class JsBridge {
        Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void confirmClick() {
            Message msg = new Message();
            msg.what = msgConfirm;
            messageHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void nextClick() {
            Message msg = new Message();
            msg.what = msgNext;
            messageHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void lastClick() {
            Message msg = new Message();
            msg.what = msgLast;
            messageHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void showResult(final String result) {
            // WebView calls must run on its UI thread, so the JavaScript call is posted. The text
            // is escaped before being placed inside single quotes.
            webView.post(new Runnable() {
                public void run() {
                    webView.loadUrl("javascript: showResult('" + JsStringEscaper.escape(result, true) + "')");
                }
            });
        }

        @JavascriptInterface
        public void setContent(final String question, final String optionA, final String optionB,
                               final String optionC, final String optionD, final String description,
                               final String lastChoice, final String answer, final int lastQuestion) {
            // A null choice becomes an empty string, and the choice is upper-cased, so "b" reaches
            // the page as "B".
            String lastChoiceUpperCase = (lastChoice == null) ? "" : lastChoice.toUpperCase();
            webView.post(new Runnable() {
                public void run() {
                    // Every text argument is escaped and wrapped in single quotes. lastQuestion
                    // reaches the page as the quoted string '0' or '1'.
                    webView.loadUrl("javascript: setContent('" +
                            JsStringEscaper.escape(question, true) + "','" + JsStringEscaper.escape(optionA, true) + "','" +
                            JsStringEscaper.escape(optionB, true) + "','" + JsStringEscaper.escape(optionC, true) + "','" +
                            JsStringEscaper.escape(optionD, true) + "','" + JsStringEscaper.escape(description, true) + "','" +
                            JsStringEscaper.escape(lastChoiceUpperCase, true) + "','" + JsStringEscaper.escape(answer, true) + "','" +
                            lastQuestion + "')");     //需要转义question等的双引号...
                }
            });
        }

        @JavascriptInterface
        public void paintComplete() {
            Message msg = new Message();
            msg.what = msgPaintComplete;
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void onResume() {
        // The analytics start and end calls use the same page name so that each visible period is
        // paired.
        MobclickAgent.onPageStart("LookExerciseExplainScreen");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("LookExerciseExplainScreen");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The queue exists only after initData has run, hence the null check before stopping it.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
