/*
 * Shows a student's test statistics: a pie chart of each subject's share of answered questions,
 * the overall answer count, correct rate and "beat" percentage, and a bar chart of question totals
 * over the recent week. initView must run before initData, because it creates the lists that
 * initData fills with seven fixed subject entries before calling loadStatistics. loadStatistics
 * sends two requests at once, one for subject figures using the chosen timeRange and one for the
 * time chart. The two flags subjectLoaded and timeLoaded make whichever callback finishes second
 * close the loading indicator. The percent fields and subjectIndexes connect the grid, the pie
 * slices and the pie selection listener.
 */
package com.valrira.student.fragment;

import android.app.AlertDialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.SubjectGridAdapter;
import com.valrira.student.adapter.TimeChooseAdapter2;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.util.ChartUtils;
import com.valrira.student.util.DateUtils;
import com.valrira.student.view.MyGridView;
import com.valrira.student.view.PullToRefreshView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.IndexSubjectStudyData;
import com.icy.libhttp.model.SubjectIndexData;
import com.icy.libhttp.model.SubjectQuestionBean;
import com.icy.libhttp.model.TimeQuestionBean;
import com.icy.libhttp.token.TokenStore;

import android.support.v4.content.ContextCompat;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import cache.DataCache;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Implements the header refresh listener so that a pull-down on ptrvRefresh reaches
 * onHeaderRefresh, which reloads with refresh set to true.
 */
public class TestStaticticsFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener {


    @BindView(R.id.tv_complete_question_num)
    TextView tvCompleteQuestionNum;   //扇形图选取-答题数
    @BindView(R.id.tv_total_complete_question_num)
    TextView tvTotalCompleteQuestionNum;   //总答题数
    @BindView(R.id.tv_total_right_rate)
    TextView tvRightRate;            //扇形图选取-正确率
    @BindView(R.id.tv_total_tight_rate)
    TextView tvTotalTightRate;       //总正确率
    @BindView(R.id.tv_total_do_question_time)
    TextView tvDoQueationTime;        //扇形图选取-做题时间
    @BindView(R.id.chart_test_count_pie)
    PieChart chartTestCountPie;
    @BindView(R.id.relativeLayoutPieChartView)
    LinearLayout relativeLayoutPieChartView;
    @BindView(R.id.tv_percent)
    TextView tvPercent;                //扇形图选取-百分比
    @BindView(R.id.tv_subject)
    TextView tvSubject;               //扇形图选取-科目
    @BindView(R.id.tv_beat_student_percent)
    TextView tvBeatStudentPercent;    //打败学生的百分比
    @BindView(R.id.tv_time_choose)
    TextView tvTimeChoose;            //时间选择
    @BindView(R.id.ll_check_last_study_report)
    LinearLayout llCheckLastStudyReport;   //查看上次学习情况
    @BindView(R.id.gv_subject)
    MyGridView gvSubject;            //科目展示
    @BindView(R.id.ccv_test_num)
    BarChart ccvTestNum;                //测试数目
    @BindView(R.id.ccv_bg_chart)
    BarChart ccvBgChart;              //背景图表


    private SubjectGridAdapter subjectAdapter;   //科目数据adapter
    /**
     * The seven percent fields hold the latest parsed share per subject. They are 0 until the
     * first response arrives, so initData builds its entries with 0. ValueSelectedListener also
     * compares slice values against them to work out which subject was tapped.
     */
    private float percentChinese;
    private float percentMath;
    private float percentEnglish;
    private float percentPhysics;
    private float percentChemistry;
    private float percentHighMath;
    private float percentPrimaryMath;


    /**
     * Maps a pie entry index to a grid position in subjectIndexList. For example, if only math and
     * physics have nonzero percents, it holds [1, 3]. updateSubjectData rebuilds it on each load.
     */
    private List<Integer> subjectIndexes; //用来记录第几个选中的值是哪个科目
    /**
     * Seven entries in a fixed order that matches subject keys "1", "2", "3", "4", "5", "7", "9".
     * updateSubjectData and subjectIndexes address them by position 0 to 6.
     */
    private List<SubjectIndexData> subjectIndexList;
    //柱形图
    private List<String> xLabels;
    /**
     * barValues and barColors are parallel lists, with one color per bar. Both are cleared and
     * refilled in updateTimeChart.
     */
    private List<Float> barValues;
    private List<Integer> barColors;
    /**
     * Keeps the largest bar value seen across updates. It sets the scale of the background bar
     * chart.
     */
    private float maxBarValue;
    /**
     * A one-element list holding noDataColor. It colors the background bar chart.
     */
    private List<Integer> noDataColors;
    private int noDataColor;
    public static String[] subjectNames = null;
    /**
     * timeLabels and timePatterns are parallel resource arrays: the label shown at a position is
     * sent as the pattern at that same position. timeRange starts at "week" and goes only to the
     * subject request.
     */
    private String[] timeLabels;
    private String[] timePatterns;
    private String timeRange = "week";


    private SubjectQuestionBean subjectQuestion;
    private TimeQuestionBean timeQuestion;
    /**
     * Join flags for the two requests in loadStatistics. Each is reset at the start of a load and
     * set by its own callback, whether it succeeds or fails.
     */
    private boolean subjectLoaded = false;
    private boolean timeLoaded = false;

    @BindView(R.id.ptrv_refresh)
    PullToRefreshView ptrvRefresh;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with a null parent and not attached, so the fragment framework attaches the
        // returned view itself.
        return layoutInflater.inflate(R.layout.fragment_teststatistics_temp, null, false);
    }

    @Override
    public void initView(View view) {
        //设置空数据饼图表
        noDataColors = new ArrayList<>();
        // Resolved once and reused both for the empty pie here and for the empty pie shown again
        // in updateSubjectData.
        noDataColor = ContextCompat.getColor(context, R.color.nodata_color);
        noDataColors.add(noDataColor);
        ChartUtils.showEmptyPie(chartTestCountPie, noDataColor);
        //设置空数据柱形图
        xLabels = DateUtils.getRecentWeekLabels(DateUtils.getWeekCode(TokenStore.getTokenStore().getRequestTime()));
        // Draws the background bar chart with a maximum of 0 until updateTimeChart supplies the
        // real maximum.
        ChartUtils.setupBarChart(ccvBgChart, xLabels, noDataColors, 0);

        ptrvRefresh.setOnHeaderRefreshListener(this);
        // Only pull-down refresh is used on this view; pull-up loading is turned off.
        ptrvRefresh.setEnablePullLoadMoreDataStatus(false);

        // These lists are created here and filled later. initData adds to subjectIndexList, so it
        // throws if initView has not run first.
        barColors = new ArrayList<>();
        barValues = new ArrayList<>();

        subjectIndexList = new ArrayList<>();

        subjectIndexes = new ArrayList<>();
    }

    @Override
    public void initData() {
        // The two arrays must have the same length and order, because the dialog indexes both with
        // the same position.
        timeLabels = getResources().getStringArray(R.array.arrTime);
        timePatterns = getResources().getStringArray(R.array.arrTimePattern);


        // The add order sets the positions 0 to 6 that updateSubjectData and subjectIndexes depend
        // on.
        subjectIndexList.add(new SubjectIndexData(R.drawable.circle_shape_chinese, "语文", percentChinese));
        subjectIndexList.add(new SubjectIndexData(R.drawable.circle_shape_math, "数学", percentMath));
        subjectIndexList.add(new SubjectIndexData(R.drawable.circle_shape_english, "英语", percentEnglish));
        subjectIndexList.add(new SubjectIndexData(R.drawable.circle_shape_physics, "物理", percentPhysics));
        subjectIndexList.add(new SubjectIndexData(R.drawable.circle_shape_chemistry, "化学", percentChemistry));
        subjectIndexList.add(new SubjectIndexData(R.drawable.circle_shape_highmath, "高中数学", percentHighMath));
        subjectIndexList.add(new SubjectIndexData(R.drawable.circle_shape_primary_math_olympiad, "小学数学", percentPrimaryMath));

        subjectAdapter = new SubjectGridAdapter(context, subjectIndexList);
        gvSubject.setAdapter(subjectAdapter);

        // The first load is not a refresh, so the loading indicator is hidden as soon as both
        // requests are done, with no delay.
        loadStatistics(false);
    }

    /**
     * 显示时间选择框
     */
    private void showTimeChooseDialog() {
        // The dialog is shown before its window content is set. After that, the window layout
        // replaces the default dialog content and its width is adjusted.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog_center).create();
        Window window = dialog.getWindow();
        dialog.show();
        window.setContentView(R.layout.alertdialog_time_choose);

        Display display = getActivity().getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is sized to 84% of the screen width. For example, a 1080 px wide display
        // gives 907 px.
        lp.width = (int) (display.getWidth() * 0.84); // 设置宽度
        window.setAttributes(lp);

        // 时间选择区域
        GridView gvTime = (GridView) window.findViewById(R.id.gv_time);
        // The adapter receives the label currently shown in tvTimeChoose along with every label.
        gvTime.setAdapter(new TimeChooseAdapter2(context, timeLabels, tvTimeChoose.getText().toString()));
        gvTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position picks both the displayed label and the pattern sent to the
                // server.
                tvTimeChoose.setText(timeLabels[position]);
                timeRange = timePatterns[position];

                dialog.dismiss();
                // Reloads both requests. Only the subject request takes the new timeRange.
                loadStatistics(false);
            }
        });
    }

    /**
     * 加载科目和时间数据
     */
    public void loadStatistics(final boolean refresh) {
        // Both flags are cleared before any request is sent. This way a callback from this round
        // can't see a stale true from the previous load and hide the indicator too early.
        subjectLoaded = false;
        timeLoaded = false;
        showLoading("努力加载中...");
        // The subject request is scoped by timeRange, which starts at "week" and is changed by the
        // time dialog.
        apiService.getSubjectQuestionInfoData(timeRange).enqueue(new HttpCallback<BaseResponse<SubjectQuestionBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<SubjectQuestionBean>> call, BaseResponse<SubjectQuestionBean> response) {
                subjectQuestion = response.getData();
                subjectLoaded = true;

                // A count of 0 shows "--" for both totals, and it also keeps the division below
                // from dividing by zero.
                int count = subjectQuestion.getAmount().getCount();
                if (count != 0) {
                    tvTotalCompleteQuestionNum.setText(String.valueOf(count));

                    float right_num = subjectQuestion.getAmount().getRight();
                    float right_count = subjectQuestion.getAmount().getCount();
                    // right_percent is right / count in percent. For example, 17 right out of 20
                    // gives 85.
                    float right_percent = right_num * 100 / right_count;

                    NumberFormat numberFormat = NumberFormat.getNumberInstance();
                    // Keeps at most two fraction digits and follows the default locale, so 83.333
                    // becomes "83.33".
                    numberFormat.setMaximumFractionDigits(2);
                    // The percent sign is appended last, so the spans below can target only the
                    // final character.
                    String result = numberFormat.format(right_percent) + "%";
                    SpannableString spannableString = new SpannableString(result);
                    ForegroundColorSpan percentSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.font_a2));
                    // Both spans cover just the "%" character. For "85%" that is the range 2 to 3,
                    // which gets the font_a2 color and a size of 15 dp, since the second argument
                    // true means dip units.
                    spannableString.setSpan(percentSpan, result.length() - 1, result.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(15, true);
                    spannableString.setSpan(absoluteSizeSpan, result.length() - 1, result.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    tvTotalTightRate.setText(spannableString);

                } else {
                    tvTotalCompleteQuestionNum.setText("--");
                    tvTotalTightRate.setText("--");
                }

                // beat is printed through float-to-string conversion, so 72.5 gives "72.5%" and 80
                // gives "80.0%". A value of 0 shows "--".
                float beat = subjectQuestion.getAmount().getBeat();
                if (beat != 0) {
                    String result = beat + "%";
                    SpannableString spannableString = new SpannableString(result);
                    ForegroundColorSpan percentSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.font_a2));
                    spannableString.setSpan(percentSpan, result.length() - 1, result.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(15, true);
                    spannableString.setSpan(absoluteSizeSpan, result.length() - 1, result.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    tvBeatStudentPercent.setText(spannableString);
                } else {
                    tvBeatStudentPercent.setText("--");
                }
                // Rebuilds the grid values and the pie from subjectQuestion, which has just been
                // set above.
                updateSubjectData();


                // Only the callback that finishes second hides the indicator. On a pull refresh it
                // waits 1000 ms, then ends the header refresh animation and hides loading
                // together.
                if (timeLoaded) {
                    if (refresh) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ptrvRefresh.onHeaderRefreshComplete();
                                hideLoading();
                            }
                        }, 1000);
                    } else {
                        hideLoading();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // A failure still marks this side as done. Otherwise the other callback would wait
                // on this flag and the indicator would never close.
                subjectLoaded = true;
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                if (timeLoaded) {
                    if (refresh) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ptrvRefresh.onHeaderRefreshComplete();
                                hideLoading();
                            }
                        }, 1000);
                    } else {
                        hideLoading();
                    }
                }
            }
        });

        // The time chart always asks for "week", whatever timeRange holds. This matches the week
        // labels used for the x axis.
        apiService.getTimeQuestionInfoData("week").enqueue(new HttpCallback<BaseResponse<TimeQuestionBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<TimeQuestionBean>> call, BaseResponse<TimeQuestionBean> response) {
                xLabels = DateUtils.getRecentWeekLabels(DateUtils.getWeekCode(TokenStore.getTokenStore().getRequestTime()));
                timeQuestion = response.getData();
                // Redraws the bars before timeLoaded is set. updateTimeChart needs a non-empty
                // chart list in timeQuestion.
                updateTimeChart();

                timeLoaded = true;
                if (subjectLoaded) {
                    if (refresh) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ptrvRefresh.onHeaderRefreshComplete();
                                hideLoading();
                            }
                        }, 1000);
                    } else {
                        hideLoading();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                timeLoaded = true;
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                if (subjectLoaded) {
                    if (refresh) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ptrvRefresh.onHeaderRefreshComplete();
                                hideLoading();
                            }
                        }, 1000);
                    } else {
                        hideLoading();
                    }
                }
            }
        });
    }

    /**
     * Fills barValues and barColors from timeQuestion, then redraws the background chart scaled to
     * maxBarValue and the colored foreground chart on top of it.
     */
    private void updateTimeChart() {

        barValues.clear();
        barColors.clear();

        //取最大值(需要自己取出来)
        Float maxTotal = timeQuestion.getChart().get(0).getTotal();

        // Element 0 seeds maxTotal, so the loop starts at 1. getChart() must not be empty, or get(0)
        // throws.
        for (int i = 1, j = timeQuestion.getChart().size(); i < j; i++) {
            Float total = timeQuestion.getChart().get(i).getTotal();
            barValues.add(total);
            if (total > maxTotal) maxTotal = total;
        }
        // barValues holds one value fewer than getChart(), because the loop above starts at index
        // 1.
        int size = barValues.size();
        for (int i = 0; i < size; i++) {
            Float v = barValues.get(i);
            // Updates the running maximum of maxBarValue, which is then used to scale the
            // background chart.
            if (maxBarValue < barValues.get(i)) maxBarValue = barValues.get(i);
            // Colors split at thirds of maxTotal. With maxTotal = 30, values in (0, 10] get the first
            // color and values in (10, 20] get the second. Everything else, including 0, gets the
            // third.
            if (0 < v && v <= maxTotal / 3) {
                barColors.add(Color.parseColor("#A492F1"));
            } else if (maxTotal / 3 < v && v <= maxTotal * 2 / 3) {
                barColors.add(Color.parseColor("#9FD4FD"));
            } else {
                barColors.add(Color.parseColor("#AAEFFF"));
            }
        }
        // The background chart uses the no-data color and the maximum. The foreground chart uses
        // the real values and the per-bar colors, starting from a base of 0.
        ChartUtils.setupBarChart(ccvBgChart, xLabels, noDataColors, maxBarValue);
        ChartUtils.setupBarChart(ccvTestNum, xLabels, barValues, 0, null, barColors, true, true);

    }

    @Override
    public void setListeners() {
        chartTestCountPie.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow ScrollView to intercept touch events.
                chartTestCountPie.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false lets the pie chart handle the touch itself, so slice selection
                // still works.
                return false;
            }
        });

        chartTestCountPie.setOnChartValueSelectedListener(new ValueSelectedListener());
        //点击某个科目的响应
        gvSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks for the pie entry index whose grid position matches the tapped one. A
                // subject with 0 percent has no slice, so tapping it does nothing.
                int size = subjectIndexes.size();
                for (int i = 0; i < size; i++) {
                    if (subjectIndexes.get(i) == position) {
                        // Highlights that slice with the callback turned on, so
                        // ValueSelectedListener fills in the detail text views.
                        chartTestCountPie.highlightValue(new Highlight(i, subjectIndexList.get(position).getSubjectValue(), 0), true);
                    }
                }
            }
        });

        /**
         * 点击选择时间
         *
         */
        tvTimeChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeChooseDialog();
            }
        });

        /**
         * 查看上次学习情况
         */
        llCheckLastStudyReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads a cached study list under the key "INDEX_DATA_SUBJECTS_STUDYS". If the
                // cache holds nothing, the list is fetched from the server instead.
                IndexSubjectStudyData indexSubjectStudyData = (IndexSubjectStudyData) DataCache.get(context).getAsObject("INDEX_DATA_SUBJECTS_STUDYS");
                if (indexSubjectStudyData != null) {
                    List<IndexSubjectStudyData.StudyBean> list = indexSubjectStudyData.getStudy();
                    for (IndexSubjectStudyData.StudyBean study : list) {
                        String url = study.getUrl();
                        String scheme = Uri.parse(url).getScheme();
                        // Only URLs with an http or https scheme, in any letter case, go to the
                        // router. A URL with no scheme gives null here and is skipped. Every
                        // matching study entry is opened in list order.
                        if (scheme != null && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
                            router.openUrl(context, url);
                        }
                    }
                } else {
                    // The loading indicator is shown only on the network path. It is hidden in
                    // both the success and the error callback.
                    showLoading("正在加载中...");
                    apiService.getIndexSubjectStudyData().enqueue(new HttpCallback<BaseResponse<IndexSubjectStudyData>>() {
                        @Override
                        public void onSuccess(Call<BaseResponse<IndexSubjectStudyData>> call, BaseResponse<IndexSubjectStudyData> response) {
                            hideLoading();
                            IndexSubjectStudyData studyData = response.getData();
                            List<IndexSubjectStudyData.StudyBean> studies = studyData.getStudy();
                            for (IndexSubjectStudyData.StudyBean study : studies) {
                                String url = study.getUrl();
                                // Applies the same scheme filter as the cached path.
                                String scheme = Uri.parse(url).getScheme();
                                if (scheme != null && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
                                    router.openUrl(context, url);
                                }
                            }
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            hideLoading();
                        }
                    });
                }
            }
        });
    }

    /**
     * Copies each subject's percent from the response into the percent fields and the grid
     * entries, then builds the pie from the nonzero subjects only. Subject keys "6" and "8" are
     * not read. Each key read here must be present and hold a number, because getPercent() goes
     * straight into Float.parseFloat.
     */
    protected void updateSubjectData() {
        subjectIndexes.clear();

        List<Float> floatValues = new ArrayList<Float>();
        List<Integer> subjectColors = new ArrayList<Integer>();

        percentChinese = Float.parseFloat(subjectQuestion.getSubjects().get("1").getPercent());
        percentMath = Float.parseFloat(subjectQuestion.getSubjects().get("2").getPercent());
        percentEnglish = Float.parseFloat(subjectQuestion.getSubjects().get("3").getPercent());
        percentPhysics = Float.parseFloat(subjectQuestion.getSubjects().get("4").getPercent());
        percentChemistry = Float.parseFloat(subjectQuestion.getSubjects().get("5").getPercent());
        percentHighMath = Float.parseFloat(subjectQuestion.getSubjects().get("7").getPercent());
        percentPrimaryMath = Float.parseFloat(subjectQuestion.getSubjects().get("9").getPercent());
        subjectIndexList.get(0).setSubjectValue(percentChinese);
        subjectIndexList.get(1).setSubjectValue(percentMath);
        subjectIndexList.get(2).setSubjectValue(percentEnglish);
        subjectIndexList.get(3).setSubjectValue(percentPhysics);
        subjectIndexList.get(4).setSubjectValue(percentChemistry);
        subjectIndexList.get(5).setSubjectValue(percentHighMath);
        subjectIndexList.get(6).setSubjectValue(percentPrimaryMath);
        // Refreshes the grid so it shows the new percents before the pie is rebuilt.
        subjectAdapter.notifyDataSetChanged();

        // subjectBeans is filled alongside floatValues, so index 0 of each refers to the same
        // subject.
        List<SubjectQuestionBean.SubjectBean> subjectBeans = new ArrayList<>();
        int subjectColor = 0;
        //根据科目为每一项设置颜色
        if (percentChinese != 0) {
            subjectColor = context.getResources().getColor(R.color.color_chinese);
            floatValues.add(percentChinese);
            subjectColors.add(subjectColor);
            subjectIndexes.add(0);
            subjectBeans.add(subjectQuestion.getSubjects().get("1"));
        }
        if (percentMath != 0) {
            subjectColor = context.getResources().getColor(R.color.color_math);
            floatValues.add(percentMath);
            subjectColors.add(subjectColor);
            subjectIndexes.add(1);
            subjectBeans.add(subjectQuestion.getSubjects().get("2"));

        }
        if (percentEnglish != 0) {
            subjectColor = context.getResources().getColor(R.color.color_english);
            floatValues.add(percentEnglish);
            subjectColors.add(subjectColor);
            subjectIndexes.add(2);
            subjectBeans.add(subjectQuestion.getSubjects().get("3"));

        }
        if (percentPhysics != 0) {
            subjectColor = context.getResources().getColor(R.color.color_physics);
            floatValues.add(percentPhysics);
            subjectColors.add(subjectColor);
            subjectIndexes.add(3);
            subjectBeans.add(subjectQuestion.getSubjects().get("4"));

        }
        if (percentChemistry != 0) {
            subjectColor = context.getResources().getColor(R.color.color_chemistry);
            floatValues.add(percentChemistry);
            subjectColors.add(subjectColor);
            subjectIndexes.add(4);
            subjectBeans.add(subjectQuestion.getSubjects().get("5"));

        }
        if (percentHighMath != 0) {
            subjectColor = context.getResources().getColor(R.color.color_highmath);
            floatValues.add(percentHighMath);
            subjectColors.add(subjectColor);
            subjectIndexes.add(5);
            subjectBeans.add(subjectQuestion.getSubjects().get("7"));
        }
        if (percentPrimaryMath != 0) {
            subjectColor = context.getResources().getColor(R.color.color_primary_math_olympiad);
            floatValues.add(percentPrimaryMath);
            subjectColors.add(subjectColor);
            subjectIndexes.add(6);
            subjectBeans.add(subjectQuestion.getSubjects().get("9"));
        }

        // With no nonzero subjects, touch is turned off so the grey empty pie can't be selected.
        if (floatValues.size() != 0) {
            chartTestCountPie.setTouchEnabled(true);
            ChartUtils.setupPieChart(chartTestCountPie, floatValues, subjectColors, false, true);
            // This highlight does not call the selection listener, so the detail text views are
            // filled directly from subjectBeans.get(0) below.
            chartTestCountPie.highlightValue(new Highlight(0, floatValues.get(0), 0));
        } else {
            chartTestCountPie.setTouchEnabled(false);
            ChartUtils.showEmptyPie(chartTestCountPie, noDataColor);
        }

        if (subjectBeans.size() != 0) {
            SubjectQuestionBean.SubjectBean subjectBean = subjectBeans.get(0);
            tvCompleteQuestionNum.setText(String.valueOf(subjectBean.getCount()));
            tvRightRate.setText(String.valueOf(subjectBean.getRight_percent()));
            tvDoQueationTime.setText(String.format("%.2f", subjectBean.getTimelen()));
            // The percent string is parsed and rounded to a whole number, so "33.6" shows as
            // "34%".
            tvPercent.setText(Math.round(Float.parseFloat(subjectBean.getPercent())) + "%");
            tvSubject.setText(subjectBean.getSubject());
        } else {
            // With no data, all detail views are reset, which clears values left over from an
            // earlier load.
            tvCompleteQuestionNum.setText("0");
            tvRightRate.setText("0");
            tvDoQueationTime.setText("0");
            tvPercent.setText("--");
            tvSubject.setText(""); //确保曾经有过数据之后
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

        // A pull refresh reloads both requests. The header animation then ends 1000 ms after the
        // second one finishes.
        loadStatistics(true);
    }

    /**
     * 扇形图选中监听
     */
    private class ValueSelectedListener implements OnChartValueSelectedListener {

        @Override
        public void onValueSelected(Entry e, Highlight h) {

            SubjectQuestionBean.SubjectBean subjectBean = new SubjectQuestionBean.SubjectBean();
            if (e.getY() == percentChinese) {
                subjectBean = subjectQuestion.getSubjects().get("1");
            } else if (e.getY() == percentMath) {
                subjectBean = subjectQuestion.getSubjects().get("2");
            } else if (e.getY() == percentEnglish) {
                subjectBean = subjectQuestion.getSubjects().get("3");
            } else if (e.getY() == percentPhysics) {
                subjectBean = subjectQuestion.getSubjects().get("4");
            } else if (e.getY() == percentChemistry) {
                subjectBean = subjectQuestion.getSubjects().get("5");
            } else if (e.getY() == percentHighMath) {
                subjectBean = subjectQuestion.getSubjects().get("7");
            } else if (e.getY() == percentPrimaryMath) {
                subjectBean = subjectQuestion.getSubjects().get("9");
            }
            tvCompleteQuestionNum.setText(String.valueOf(subjectBean.getCount()));
            tvRightRate.setText(String.valueOf(subjectBean.getRight_percent()));
            tvDoQueationTime.setText(String.format("%.2f", subjectBean.getTimelen()));
            // Rounds the slice value itself rather than the bean's percent string. For example,
            // 66.7 shows as "67%".
            tvPercent.setText(Math.round(e.getY()) + "%");
            tvSubject.setText(subjectBean.getSubject());
        }

        @Override
        public void onNothingSelected() {

        }
    }
}
