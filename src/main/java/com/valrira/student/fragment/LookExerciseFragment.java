/*
 * Shows a paged, filterable list of previously answered questions inside a WebView page loaded
 * from the app's assets. Once the page finishes loading, loadQuestions fetches a page of questions
 * for the current subject and filters into the shared questions list. showQuestion then pushes the
 * item at currentIndex to the page through JsBridge, while native views show the title, progress
 * and right/wrong counts. Three lazily built popups change the history, result and time filters,
 * and each one resets the paging state before a fresh load. Page script calls back through
 * JsBridge, which sends messages to handler for navigation, scrolling and answer display.
 */
package com.valrira.student.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.adapter.QuestionHistoryAdapter;
import com.valrira.student.adapter.ResultChooseAdapter;
import com.valrira.student.adapter.TimeChooseAdapter;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.JsStringEscaper;
import com.valrira.student.util.UrlFilter;
import com.valrira.student.util.dialogUtils.DialogHelper;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.LookQuestionBean;
import com.icy.libhttp.model.QuestionHistoryCountBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class LookExerciseFragment extends BaseFragment {
    private WebView webView;
    private ScrollView scrollView;
    private TextView rangeIcon;
    private TextView resultIcon;
    private TextView timeIcon;
    private LinearLayout rangeChoseLayout;
    private RelativeLayout rangeLayout;
    private RelativeLayout resultLayout;
    private RelativeLayout timeLayout;
    private Button lastButton;
    private Button nextButton;
    private TextView titleView;
    private TextView progressView;
    private TextView infoView;
    private JsBridge mJsBridge;

    private View dividerView;
    private RecyclerView rangeList;
    private RecyclerView resultList;
    private RecyclerView timeList;

    private Typeface iconTypeface;

    private PopupWindow rangePopup;
    private PopupWindow resultPopup;
    private PopupWindow timePopup;

    private QuestionHistoryAdapter rangeAdapter;
    private ResultChooseAdapter resultAdapter;
    private TimeChooseAdapter timeAdapter;


    public AlertDialog loadingDialog;

    /**
     * Time filter sent to the server; it is empty for the first time option, otherwise a value
     * such as "3 day" set by the time popup.
     */
    private String timeRange = "";
    /**
     * Result filter: -1 for the first option, then 1 and 0 for the second and third, as set by the
     * result popup.
     */
    private int resultFilter=-1;
    private int subject;
    /**
     * History filter from the range popup; it stays -1 until an item is picked.
     */
    private int historyId=-1;
    /**
     * 1-based page to request; the next button advances it and a failed load rolls it back.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * Question total reported by the server on a fresh load; it bounds forward navigation and the
     * progress text.
     */
    private int totalCount = 0;
    /**
     * 0-based position in questions of the question being shown.
     */
    private int currentIndex = 0;
    /**
     * Counts extra pages fetched by the next button; the first page of a fresh load is not
     * counted, so after one extra page it is 1.
     */
    private int loadedPages = 0;

    /**
     * The positions of these labels map to resultFilter in showResultPopup, so their order must
     * match that mapping.
     */
    private String[] resultOptions = {"全部", "正确", "错误"};
    /**
     * The positions of these labels map to timeRange strings in showTimePopup, so their order must
     * match.
     */
    private String[] timeOptions = {"全部", "今天", "三天内", "七天内", "一个月内", "三个月内"};
    /**
     * Filled by loadHistoryCounts and shared with rangeAdapter; a clicked position indexes into it
     * to pick historyId.
     */
    private List<QuestionHistoryCountBean> historyCounts = new ArrayList<>();
    private List<Map<String, String>> resultItems = new ArrayList<>();
    private List<Map<String, String>> timeItems = new ArrayList<>();
    /**
     * Collects every loaded page in order, so entry i is question i of the filtered result as long
     * as pages arrive in sequence.
     */
    private List<LookQuestionBean.QuestionsBean> questions;

    private FrameLayout blankLayout;

    /**
     * Message codes that JsBridge sends to handler.
     */
    private final int msgRevise = 1;
    private final int msgPaint = 2;
    private final int msgConfirm = 3;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_lookexercise, container, false);
    }

    @Override
    public void initViews(View rootView) {
        iconTypeface = IconFont.getIconFontTypeface();

        rangeIcon = (TextView) rootView.findViewById(R.id.icon_exercise_range);
        rangeIcon.setTypeface(iconTypeface);

        resultIcon = (TextView) rootView.findViewById(R.id.icon_exercise_result);
        resultIcon.setTypeface(iconTypeface);

        timeIcon = (TextView) rootView.findViewById(R.id.icon_exercise_time);
        timeIcon.setTypeface(iconTypeface);

        rangeChoseLayout=(LinearLayout) rootView.findViewById(R.id.layout_range_chose);
        rangeLayout = (RelativeLayout) rootView.findViewById(R.id.layout_exercise_range);
        resultLayout = (RelativeLayout) rootView.findViewById(R.id.layout_exercise_result);
        timeLayout = (RelativeLayout) rootView.findViewById(R.id.layout_exercise_time);

        titleView = (TextView) rootView.findViewById(R.id.tv_video_title);
        infoView = (TextView) rootView.findViewById(R.id.tv_exerciseInfo);
        progressView = (TextView) rootView.findViewById(R.id.tv_exercise_progress);
        dividerView = rootView.findViewById(R.id.view_divider4);

        lastButton = (Button) rootView.findViewById(R.id.btn_last);
        nextButton = (Button) rootView.findViewById(R.id.btn_next);

        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        blankLayout = (FrameLayout) rootView.findViewById(R.id.layout_blank);
        webView = (WebView) rootView.findViewById(R.id.webview_content);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Registered as the page's global "android" object, so script can call the
        // @JavascriptInterface methods.
        mJsBridge = new JsBridge(getActivity());
        String UA=webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(UA+UrlFilter.getUserAgentSuffix(500));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.addJavascriptInterface(mJsBridge, "android");
        // TEXT_AUTOSIZING exists from KitKat onward; older versions use NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webView.setWebChromeClient(new WebChromeClient());
        // Loading the bundled page leads to onPageFinished, which starts the first question load;
        // setContent needs this page's script to be present.
        webView.loadUrl("file:///android_asset/questionWeb/doExercise.html");
    }

    @Override
    public void initData() {
        // A "subject" argument must be supplied when the fragment is created.
        subject = getArguments().getInt("subject");
        questions = new ArrayList<>();
    }

    @Override
    public void bindListeners() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // A fresh load starts once the question page can receive content.
                loadQuestions(true);
            }
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String urlOriginal) {
                // The URL is lowercased before the block check, and the lowercased form is the one
                // passed on.
                String url = urlOriginal.toLowerCase();
                if (UrlFilter.isBlocked(context, url)) {
                    // Returning an empty response keeps a blocked resource from being fetched.
                    return new WebResourceResponse(null, null, null);
                }
                return super.shouldInterceptRequest(view, url);
            }
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The request-based overload delegates to the string version, so both paths apply
                // the same filter.
                return this.shouldInterceptRequest(view, request.getUrl().toString());

            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long press stops the WebView from starting its own selection or
                // context menu.
                return true;
            }
        });
        rangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is built on the first click only; later clicks toggle it below the
                // divider.
                if (rangePopup != null) {
                    if (rangePopup.isShowing()) {
                        rangePopup.dismiss();
                    } else {
                        rangePopup.showAsDropDown(dividerView);
                    }
                } else {
                    showRangePopup();
                    rangePopup.showAsDropDown(dividerView);
                }
            }
        });

        resultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same lazy build-then-toggle as the range popup.
                if (resultPopup != null) {
                    if (resultPopup.isShowing()) {
                        resultPopup.dismiss();
                    } else {
                        resultPopup.showAsDropDown(dividerView);
                    }
                } else {
                    showResultPopup();
                    resultPopup.showAsDropDown(dividerView);
                }
            }
        });

        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same lazy build-then-toggle as the range popup.
                if (timePopup != null) {
                    if (timePopup.isShowing()) {
                        timePopup.dismiss();
                    } else {
                        timePopup.showAsDropDown(dividerView);
                    }
                } else {
                    showTimePopup();
                    timePopup.showAsDropDown(dividerView);
                }
            }
        });


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances first, and restores the index if it goes past the end.
                currentIndex++;
                if (currentIndex < totalCount) {
                    // all loaded questions have been shown: fetch the next page
                    if (currentIndex % pageSize == 0 && currentIndex == questions.size()) {
                        // The button stays disabled until a load callback enables it, so a second
                        // press cannot request the same page again.
                        nextButton.setEnabled(false);
                        // Example with pageSize 10: at currentIndex 10 with 10 loaded, loadedPages
                        // 0 <= 1, so page 2 is requested and loadedPages becomes 1; at index 20
                        // the check is 1 <= 2, for page 3.
                        if (loadedPages <= currentIndex / pageSize) {
                            pageNumber++;
                            // A paged load appends to the list and then renders the question at
                            // currentIndex.
                            loadQuestions(false);
                            loadedPages++;
                        }
                    } else {
                        showQuestion();
                    }
                } else if(currentIndex == totalCount-1) {
                    showQuestion();
                }else{
                    // Past the last question: undo the increment and tell the user.
                    currentIndex--;
                    Toast.makeText(getActivity(), "当前已是最后一题", Toast.LENGTH_SHORT).show();
                }
            }
        });
        lastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back, and undoes the step if it goes below index 0.
                currentIndex--;
                if (currentIndex >= 0) {
                    showQuestion();
                } else {
                    currentIndex++;
                    Toast.makeText(getActivity(), "当前已是第一题", Toast.LENGTH_SHORT).show();
                }
            }
        });//上一页
    }

    private void showQuestion() {
        // Requires currentIndex to point at a loaded question.
        LookQuestionBean.QuestionsBean tempQuestionBean = questions.get(currentIndex);
        LookQuestionBean.QuestionsBean.OptionsBean tempOptionBean = tempQuestionBean.getOptions();
        mJsBridge.setContent(tempQuestionBean.getQuestion(),tempOptionBean.getA(),tempOptionBean.getB(),tempOptionBean.getC(),tempOptionBean.getD(),tempQuestionBean.getDescription());
        titleView.setText(tempQuestionBean.getTitle());
        // Progress is shown 1-based; for example, index 0 of 25 shows 1/25.
        progressView.setText((currentIndex + 1) + "/" + totalCount);
        infoView.setText("做对" + tempQuestionBean.getRights()+ "次  做错" + tempQuestionBean.getWrongs() + "次  习题完成时间:" + tempQuestionBean.getTime());
    }

    private void showRangePopup() {
        // Built once; the list fills only after loadHistoryCounts returns.
        View popupRangeView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_courseversions, null);
        rangeList = (RecyclerView) popupRangeView.findViewById(R.id.recyclerView_courseversion);
        // A focusable popup, full width and sized to its content.
        rangePopup = new PopupWindow(popupRangeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        rangePopup.setBackgroundDrawable(new BitmapDrawable());
        // Tapping the blank area under the list dismisses the popup.
        popupRangeView.findViewById(R.id.view_window_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rangePopup.dismiss();
            }
        });

        rangeList.setHasFixedSize(true);
        // Lays the options out three per row.
        RecyclerView.LayoutManager rangeLayoutManager = new GridLayoutManager(getActivity(), 3);
        rangeList.setLayoutManager(rangeLayoutManager);
        rangeAdapter = new QuestionHistoryAdapter(getActivity(), historyCounts, rangeList);
        rangeList.setAdapter(rangeAdapter);
        rangeAdapter.setListener(new QuestionHistoryAdapter.QuestionHistoryItemListener() {
            @Override
            public boolean onItemLongClick(View view, int postion) {
                return false;
            }

            @Override
            public void onItemClick(View view, int position) {
                // Picking a history entry resets every paging field to its starting value, so the
                // fresh load replaces the old list instead of adding to it.
                rangeAdapter.setSelectedPosition(position);
                historyId=historyCounts.get(position).getId();
                // Empties the list in place, so the same list object stays shared.
                questions.removeAll(questions);
                totalCount = 0;
                currentIndex = 0;
                loadedPages = 0;
                pageNumber = 1;
                loadQuestions(true);
                rangePopup.dismiss();
            }
        });
        loadHistoryCounts();
    }

    private void showResultPopup() {
        View popupResultView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_courseversions, null);
        resultList = (RecyclerView) popupResultView.findViewById(R.id.recyclerView_courseversion);
        resultPopup = new PopupWindow(popupResultView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        resultPopup.setBackgroundDrawable(new BitmapDrawable());
        popupResultView.findViewById(R.id.view_window_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultPopup.dismiss();
            }
        });

        resultList.setHasFixedSize(true);
        RecyclerView.LayoutManager resultLayoutManager = new GridLayoutManager(getActivity(), 3);
        resultList.setLayoutManager(resultLayoutManager);

        // Runs once per fragment, because the popup is reused afterwards, so resultItems is not
        // filled twice.
        for (int i = 0; i < resultOptions.length; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("resultchoose", resultOptions[i]);
            resultItems.add(map);
        }

        resultAdapter = new ResultChooseAdapter(getActivity(), resultItems, resultList);
        resultList.setAdapter(resultAdapter);
        // The first option is preselected, matching the starting resultFilter of -1.
        resultAdapter.setSelectedPosition(0);
        resultAdapter.setListener(new ResultChooseAdapter.ResultChooseItemListener() {
            @Override
            public boolean onItemLongClick(View view, int postion) {
                return false;
            }

            @Override
            public void onItemClick(View view, int position) {
                resultAdapter.setSelectedPosition(position);
                // Maps positions to filter values: 0 to -1, 1 to 1, 2 to 0.
                if (position == 0) {
                    resultFilter=-1;
                } else if (position == 1) {
                    resultFilter=1;
                } else if (position == 2) {
                    resultFilter=0;
                }
                // Same paging reset as the range popup.
                questions.removeAll(questions);
                totalCount = 0;
                pageNumber = 1;
                currentIndex = 0;
                loadedPages = 0;
                loadQuestions(true);
                resultPopup.dismiss();
            }
        });
    }

    /**
     * isBeginning marks a fresh load. Only that kind replaces totalCount, toggles the blank view
     * and renders the first question. Paged loads append and render the question at currentIndex.
     */
    private void loadQuestions(final boolean isBeginning) {
        // Disabled while the request runs; both callbacks enable it again.
        nextButton.setEnabled(false);
        showLoading("正在加载中...");
        // Sends every current filter with pageNumber and pageSize, so callers must update the
        // paging fields before calling.
        apiService.getLookQuestionData(subject, timeRange, resultFilter, historyId, pageNumber, pageSize).enqueue(new HttpCallback<BaseResponse<LookQuestionBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<LookQuestionBean>> call, BaseResponse<LookQuestionBean>response) {
                LookQuestionBean data = response.getData();
                if (data != null) {
                    List<LookQuestionBean.QuestionsBean> questionList = data.getQuestions();
                    if (questionList != null && questionList.size() != 0) {
                        // Appends to the list, so a fresh load relies on its caller having cleared
                        // questions.
                        questions.addAll(questionList);
                        if (isBeginning) {
                            blankLayout.setVisibility(View.GONE);
                            // Only a fresh load takes the server count; paged loads keep the
                            // existing one.
                            totalCount = data.getCount();
                            // A fresh load renders the first item, which matches currentIndex
                            // because each caller that starts a fresh load has it at 0.
                            LookQuestionBean.QuestionsBean tempQuestionBean = questions.get(0);
                            titleView.setText(tempQuestionBean.getTitle());
                            progressView.setText((currentIndex + 1) + "/" + totalCount);
                            infoView.setText("做对" + tempQuestionBean.getRights() + "次  做错" + tempQuestionBean.getWrongs() + "次  习题完成时间:" + tempQuestionBean.getTime());
                            mJsBridge.setContent(tempQuestionBean.getQuestion(),tempQuestionBean.getOptions().getA(),tempQuestionBean.getOptions().getB(),tempQuestionBean.getOptions().getC(),tempQuestionBean.getOptions().getD(),tempQuestionBean.getDescription());
                        } else if (currentIndex < questions.size()) {
                            showQuestion();
                        }
                    } else {
                        // An empty or missing page shows the blank view only on a fresh load.
                        if (isBeginning) {
                            blankLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (isBeginning) {
                        blankLayout.setVisibility(View.VISIBLE);
                    }
                }
                nextButton.setEnabled(true);

                LookExerciseFragment.this.hideLoading();
            }

            @Override
            public void onError(int code, String message) {
                // Rolls back the counters the next button advanced, so pressing next again retries
                // the same page. For example, a failed page 2 at index 10 returns to index 9, page
                // 1 and loadedPages 0. The guards keep a failed fresh load at its starting values.
                if (loadedPages != 0) {
                    loadedPages--;
                }
                if (pageNumber != 1) {
                    pageNumber--;
                }
                if (currentIndex != 0) {
                    currentIndex--;
                }
                LookExerciseFragment.this.hideLoading();
                nextButton.setEnabled(true);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showTimePopup() {
        // Same popup setup as the result popup, with six time options.
        View popupTimeView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_courseversions, null);
        timeList = (RecyclerView) popupTimeView.findViewById(R.id.recyclerView_courseversion);
        timePopup = new PopupWindow(popupTimeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        timePopup.setBackgroundDrawable(new BitmapDrawable());
        popupTimeView.findViewById(R.id.view_window_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timePopup.dismiss();
            }
        });

        timeList.setHasFixedSize(true);
        RecyclerView.LayoutManager timeLayoutManager = new GridLayoutManager(getActivity(), 3);
        timeList.setLayoutManager(timeLayoutManager);

        // Filled once, because the popup is reused afterwards.
        for (int j = 0; j < timeOptions.length; j++) {
            Map<String, String> map = new HashMap<>();
            map.put("timechoose", timeOptions[j]);
            timeItems.add(map);
        }
        timeAdapter = new TimeChooseAdapter(getActivity(), timeItems, timeList);
        timeList.setAdapter(timeAdapter);
        timeAdapter.setSelectedPosition(0);

        timeAdapter.setListener(new TimeChooseAdapter.TimeChooseItemListener() {
            @Override
            public boolean onItemLongClick(View view, int postion) {
                return false;
            }

            @Override
            public void onItemClick(View view, int position) {
                timeAdapter.setSelectedPosition(position);
                // Maps each position to the timeRange string sent to the server; position 0 sets
                // it back to empty.
                if (position == 0) {
                    timeRange="";
                } else if (position == 1) {
                    timeRange="1 day";
                } else if (position == 2) {
                    timeRange="3 day";
                } else if (position == 3) {
                    timeRange="7 day";
                } else if (position == 4) {
                    timeRange="1 month";
                } else if (position == 5) {
                    timeRange="3 month";
                }
                // Resets paging the same way as the other filters.
                questions.removeAll(questions);
                totalCount = 0;
                pageNumber = 1;
                currentIndex = 0;
                loadedPages = 0;
                loadQuestions(true);
                timePopup.dismiss();
            }
        });
    }

    private void loadHistoryCounts() {
        // Called only after rangeAdapter exists, which the success callback needs; the entries are
        // appended to historyCounts and the first one is marked selected.
        apiService.getQuestionHistoryCount(subject).enqueue(new HttpCallback<BaseResponse<List<QuestionHistoryCountBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<QuestionHistoryCountBean>>> call,BaseResponse<List<QuestionHistoryCountBean>> response) {
                List<QuestionHistoryCountBean> data=response.getData();
                // Empty or missing data leaves the list and the adapter unchanged.
                if(data!=null&&data.size()!=0){
                    historyCounts.addAll(data);
                    rangeAdapter.setData(historyCounts);
                    rangeAdapter.setSelectedPosition(0);
                }
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private class JsBridge {
        Context mContext;

        JsBridge(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void reviseClick() {
            // Asks handler to open the video for the current question.
            Message reviseMsg = new Message();
            reviseMsg.what = msgRevise;
            handler.sendMessage(reviseMsg);
        }

        /**
         * The answer string goes into the message data; handler's confirm case responds by showing
         * the current question's true answer.
         */
        @JavascriptInterface
        public void confirmClick(String answerStr) {
            Message paintMsg = new Message();
            paintMsg.what = msgConfirm;
            Bundle arg = new Bundle();
            arg.putString("answerStr", answerStr);
            Log.i("aaaanswer", answerStr);
            paintMsg.setData(arg);
            handler.sendMessage(paintMsg);
        }

        /**
         * Also called from Java by showQuestion and loadQuestions; posting keeps loadUrl on the UI
         * thread whichever thread calls it.
         */
        @JavascriptInterface
        public void setContent(String question, String A, String B, String C, String D, String analyze){
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Each argument is escaped before it is placed inside single quotes in the
                    // javascript: URL that calls the page's setContent function.
                    webView.loadUrl("javascript: setContent('" + JsStringEscaper.escape(question,true) + "','" + JsStringEscaper.escape(A,true) + "','" + JsStringEscaper.escape(B,true) + "','" + JsStringEscaper.escape(C,true) + "','" + JsStringEscaper.escape(D,true) + "','" + JsStringEscaper.escape(analyze,true) + "')");
                }
            });
        }

        @JavascriptInterface
        public void showResult(String trueAnsStr){
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Calls the page's showResult function with the escaped correct answer.
                    webView.loadUrl("javascript: showResult('" + JsStringEscaper.escape(trueAnsStr,true) + "')");
                }
            });
        }

        /**
         * The page reports that rendering is done; handler then scrolls back to the top so each
         * question starts there.
         */
        @JavascriptInterface
        public void paintComplete() {
            Message paintMsg = new Message();
            paintMsg.what = msgPaint;
            handler.sendMessage(paintMsg);
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so messages from JsBridge
     * are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgRevise:
                    // Only acts when currentIndex points at a loaded question.
                    if(currentIndex<questions.size()) {
                        // Opens VideoDetailActivity with the current question's cid and vid.
                        Intent intent=new Intent(getActivity(),VideoDetailActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("cid",questions.get(currentIndex).getCid());
                        bundle.putString("vid",questions.get(currentIndex).getVid());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                case msgPaint:
                    scrollView.scrollTo(0, 0);
                    break;
                case msgConfirm:
                    if(currentIndex<questions.size()) {
                        mJsBridge.showResult(questions.get(currentIndex).getTrue_answer());
                    }
                    break;

            }
        }
    };

    @Override
    public void showLoading(String msg){
        // Dismisses any earlier dialog first, so only the newest one is kept in loadingDialog.
        hideLoading();
        loadingDialog = new DialogHelper(getActivity()).showLoading(msg);
    }

    @Override
    public void hideLoading(){
        // Skips dismissal when no dialog is showing or the fragment is detached or being removed.
        if (loadingDialog != null && loadingDialog.isShowing() && !isDetached() && !isRemoving()) {
            loadingDialog.dismiss();
        }
    }

}
