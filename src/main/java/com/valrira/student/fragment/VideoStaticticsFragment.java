/*
 * Shows a student's video-learning statistics: overall totals, a pie chart and a grid of
 * per-subject percentages, and a bar chart of daily watch time. initViews draws empty charts and
 * creates the shared lists. initData then builds the seven-entry subject grid and calls loadData,
 * which fires two independent requests. Each callback fills its own part of the screen and checks
 * the infoLoaded/timeLoaded flags, so the loading indicator is hidden only after both requests
 * have answered. Pie slices exist only for subjects with a nonzero percent, and pieSubjectIndexes
 * maps each slice back to its grid position so grid taps and pie selections stay in step.
 */
package com.valrira.student.fragment;

import android.app.AlertDialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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
import com.icy.libhttp.model.VideoLearnInfoBean;
import com.icy.libhttp.model.VideoLearnTimeInfoBean;
import com.icy.libhttp.token.TokenStore;

import android.support.v4.content.ContextCompat;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import cache.DataCache;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class VideoStaticticsFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener {
    @BindView(R.id.chart_video_count_pie)  PieChart chartVideoCountPie;    //课程数量占比饼状图
    @BindView(R.id.tv_percent)             TextView tvPercent;             //各科目的学习百分比标签
    @BindView(R.id.tv_subject)             TextView tvSubject;             //饼状图中被选中的科目
    @BindView(R.id.gv_subject)             MyGridView gvSubject;           //显示科目学习百分比的面板
    public  static String[] timeLabels          = null;                         //时间坐标标签
    @BindView(R.id.ll_check_last_study_report)  LinearLayout    llCheckLastStudyReport;    // 查看上次学习报告
    @BindView(R.id.ptrv_refresh)           PullToRefreshView ptrvRefresh;    //下拉刷新
    @BindView(R.id.tv_all_watched_video_num)    TextView         tvAllWatchedVideoNum;    //总共看过的视频个数
    @BindView(R.id.tv_all_watched_video_time)   TextView         tvAllWatchedVideoTime;   //看过的所有视频时间之和
    @BindView(R.id.tv_beat_student_percent)     TextView         tvBeatStudentPercent;    //打败学生百分比
    @BindView(R.id.tv_time_choose)              TextView         tvTimeChoose;            //日周月时间选择标签
    @BindView(R.id.tv_watched_video_num)   TextView tvWatchedVideoNum;    //某一科目看过的视频个数
    @BindView(R.id.tv_notwatched_video_num)TextView tvNotWatchedVideoNum; //某一科目未看的视频个数
    @BindView(R.id.tv_watched_video_time)  TextView tvWatchedVideoTime;   //某一科目中看过的视频时间之和
    @BindView(R.id.ccv_whatch_time)        BarChart ccvWhatchTime;        //看视频时间统计条形图
    @BindView(R.id.ccv_bg_chart)           BarChart ccvBgChart;           //看视频时间统计条形图背景
    private SubjectGridAdapter subjectAdapter;        //科目面板适配器
    private List<SubjectIndexData> subjectIndexes;    //各科目的学习百分比标签集合
    /**
     * Maps pie slice position to grid position: index i holds the grid index of the i-th nonzero
     * subject, e.g. if only math and physics are nonzero the list is [1, 3].
     */
    private List<Integer>      pieSubjectIndexes;     //饼状图中不为0的科目在GridView面板中的下标
    /**
     * These percents are parsed from the response in updatePieChart and are compared against a
     * selected slice value in SubjectSelectListener to find which subject it belongs to.
     */
    private float              chinesePercent         ;//语文使用率
    private float              mathPercent            ;//数学使用率
    private float              englishPercent         ;//英语使用率
    private float              physicsPercent         ;//物理使用率
    private float              chemistryPercent       ;//化学使用率
    private float              highMathPercent        ;//高中数学使用率
    private float              primaryMathPercent     ;//小学数学使用率
    private int noDataColor;                                          //无数据时饼状图颜色
    /**
     * Starts as "week" and is replaced by the timePatterns entry chosen in the dialog; only the
     * learn-info request uses it.
     */
    private String timeRange = "week";                                //筛选数据的时间范围
    /**
     * Both flags are reset at the start of loadData, and each callback sets its own flag on
     * success or error before checking the other one.
     */
    private boolean infoLoaded = false;   //总视频信息是否加载完能
    private boolean timeLoaded = false;   //观看时间信息是否加载完能
    private List<String> dateLabels;                    //条形图的X坐标标签
    private List<Float> dailyTotals;                    //每天看视频总时长
    private List<Integer> barColors;                    //条形图条形的颜色
    private List<Integer> bgColors;                     //条形图背景颜色
    private String[] timeNames;                         //时间选择标签名称
    private String[] timePatterns;                      //时间选择标签模式
    private VideoLearnInfoBean learnInfo;               //视频课程的学习信息数据
    private VideoLearnTimeInfoBean learnTimeInfo;       //视频课程的学习时间数据
    /**
     * Never reset between loads; updateBarCharts only raises it, so the background chart height
     * follows the largest daily total seen since the fragment was created.
     */
    private float maxDailyTotal;                        //一天中最大的观看时长
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return layoutInflater.inflate(R.layout.fragment_videostatistics_temp,null,false);
    }
    @Override
    public void initViews(View rootView) {
        // The pie stays in its empty no-data look until the first learn-info response arrives.
        noDataColor = context.getResources().getColor(R.color.nodata_color);
        ChartUtils.showEmptyPie(chartVideoCountPie,noDataColor);
        // The background bar chart gets a single no-data color and a height of 0 until real totals
        // load, with week labels derived from the stored request time.
        bgColors = new ArrayList<>();
        bgColors.add(ContextCompat.getColor(context,R.color.nodata_color));
        dateLabels= DateUtils.getRecentWeekLabels(DateUtils.getWeekCode(TokenStore.getTokenStore().getRequestTime()));
        ChartUtils.setupBarChart(ccvBgChart, dateLabels, bgColors, 0);
        ptrvRefresh.setOnHeaderRefreshListener(this);
        // Only pull-down refresh is used; pull-up load-more is switched off.
        ptrvRefresh.setEnablePullLoadMoreDataStatus(false);
        // The lists are created here because later methods clear and reuse them; initData appends
        // to subjectIndexes, so initViews must run before initData.
        barColors = new ArrayList<>();
        dailyTotals = new ArrayList<>();
        subjectIndexes=new ArrayList<>();
        pieSubjectIndexes = new ArrayList<>();
    }
    @Override
    public void initData() {
        // timeNames and timePatterns are parallel arrays: the position picked in the dialog
        // indexes both.
        timeNames = getResources().getStringArray(R.array.arrTime);
        timePatterns = getResources().getStringArray(R.array.arrTimePattern);
        // The fixed order here (grid positions 0 to 6) must match the subject keys "1", "2", "3",
        // "4", "5", "7", "9" read in updatePieChart and the indexes stored in pieSubjectIndexes;
        // on the first run all the percents are still 0.
        subjectIndexes.add(new SubjectIndexData(R.drawable.circle_shape_chinese, "语文", chinesePercent));
        subjectIndexes.add(new SubjectIndexData(R.drawable.circle_shape_math, "数学", mathPercent));
        subjectIndexes.add(new SubjectIndexData(R.drawable.circle_shape_english, "英语", englishPercent));
        subjectIndexes.add(new SubjectIndexData(R.drawable.circle_shape_physics, "物理", physicsPercent));
        subjectIndexes.add(new SubjectIndexData(R.drawable.circle_shape_chemistry, "化学", chemistryPercent));
        subjectIndexes.add(new SubjectIndexData(R.drawable.circle_shape_highmath, "高中数学", highMathPercent));
        subjectIndexes.add(new SubjectIndexData(R.drawable.circle_shape_primary_math_olympiad, "小学数学", primaryMathPercent));
        subjectAdapter = new SubjectGridAdapter(context, subjectIndexes);
        gvSubject.setAdapter(subjectAdapter);
        // The first load is not a refresh, so the indicator hides as soon as both requests finish,
        // with no delay.
        loadData(false);
    }

    @Override
    public void setListeners() {
        chartVideoCountPie.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops parent views such as the pull-to-refresh container from taking over drags
                // that start on the pie; returning false lets the chart still handle the event
                // itself.
                chartVideoCountPie.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        chartVideoCountPie.setOnChartValueSelectedListener(new SubjectSelectListener());
        gvSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the tapped grid position into a pie slice index by searching
                // pieSubjectIndexes, e.g. with [1, 3] tapping physics (position 3) highlights
                // slice 1; a subject at 0% has no slice, so tapping it does nothing. Passing true
                // calls the selection listener, which refreshes the detail labels.
                int len = pieSubjectIndexes.size();
                for (int i = 0; i < len ; i++) {
                    if(pieSubjectIndexes.get(i)==position){
                        chartVideoCountPie.highlightValue(
                                new Highlight(i,subjectIndexes.get(position).getSubjectValue(),0),true);
                    }
                }

            }
        });
        tvTimeChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeChooseDialog();
            }
        });
        llCheckLastStudyReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With cached index data, every study entry whose URL scheme is http or https is
                // passed to urlOpener; other schemes are skipped.
                IndexSubjectStudyData indexData = (IndexSubjectStudyData) DataCache.get(context).getAsObject("INDEX_DATA_SUBJECTS_STUDYS");
                if (indexData!= null){
                    for (IndexSubjectStudyData.StudyBean studyBean: indexData.getStudy()) {
                        String link = studyBean.getUrl();;
                        Uri uri =  Uri.parse(link);
                        String scheme = uri.getScheme();
                        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)){
                            urlOpener.openUrl(context,link);

                        }
                    }
                }else {
                    // Without cached data the same list is fetched from the network and filtered
                    // the same way.
                    showLoading("正在加载中...");
                    apiService.getIndexSubjectStudyData().enqueue(new HttpCallback<BaseResponse<IndexSubjectStudyData>>() {
                        @Override
                        public void onSuccess(Call<BaseResponse<IndexSubjectStudyData>> call, BaseResponse<IndexSubjectStudyData> response) {
                            hideLoading();
                            for (IndexSubjectStudyData.StudyBean studyBean : response.getData().getStudy()) {
                                String link = studyBean.getUrl();
                                ;
                                Uri uri = Uri.parse(link);
                                String scheme = uri.getScheme();
                                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                                    urlOpener.openUrl(context, link);

                                }
                            }
                        }
                        @Override
                        public void onError(int code,String msg) {
                            // On failure the server message is shown and the indicator is hidden.
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            hideLoading();
                        }
                    });
                }
            }
        });
    }
    //选择观看视频时间范围
    private void showTimeChooseDialog() {
        // The custom layout is set after show(), because AlertDialog installs its own content when
        // it is first shown and would replace a layout set earlier.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog_center).create();
        Window   window = dialog.getWindow();
        dialog.show();
        window.setContentView(R.layout.alertdialog_time_choose);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog takes 84% of the display width, e.g. 1080 px gives 907 px after the int cast.
        lp.width = (int) (display.getWidth() * 0.84);
        window.setAttributes(lp);
        GridView gvTimeChoose = (GridView) window.findViewById(R.id.gv_time);
        // The adapter receives the names along with the label's current text.
        gvTimeChoose.setAdapter(new TimeChooseAdapter2(context, timeNames, tvTimeChoose.getText().toString()));
        gvTimeChoose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label and the request pattern come from the same position, and the data is
                // then reloaded with the new range.
                tvTimeChoose.setText(timeNames[position]);
                timeRange=timePatterns[position];
                dialog.dismiss();
                loadData(false);
            }
        });
    }
    /**
     * 从网络加载数据
     */

    public void loadData(final boolean isRefresh) {
        // Both requests run at once and may finish in either order; whichever finishes second
        // hides the loading indicator.
        infoLoaded = false;
        timeLoaded = false;
        showLoading("努力加载中...");
        // Only this request is filtered by the chosen timeRange.
        apiService.getVideoLearnInfoData(timeRange).enqueue(new HttpCallback<BaseResponse<VideoLearnInfoBean>>() {

            @Override
            public void onSuccess(Call<BaseResponse<VideoLearnInfoBean>> call, BaseResponse<VideoLearnInfoBean> response) {
                learnInfo = response.getData();
                infoLoaded = true;
                //判断all_watch_video_num和total不为空
                int watch_video_num = learnInfo.getAmount().getComplete();
                if (watch_video_num != 0) {
                    tvAllWatchedVideoNum.setText(String.valueOf(watch_video_num));
                } else {
                    tvAllWatchedVideoNum.setText("--");
                }
                String total = learnInfo.getAmount().getTotal();
                if (!TextUtils.isEmpty(total)) {
                    SpannableString        ssAllTime;
                    // total is parsed as a float, rounded, and split by DateUtils into two
                    // strings, the first placed before "h" and the second before "mins". For
                    // example {"2","15"} gives "2h15mins": the "h" span covers index 1 to 2 and
                    // the last four characters cover "mins".
                    String[] time = DateUtils.splitMinutesAndSeconds(Math.round(Float.parseFloat(total)));
                    // When the first part is "0", only the second part followed by "mins" is
                    // shown.
                    if (!time[0].equals("0")) {
                        String          allTime = time[0] + "h" + time[1] + "mins";
                        ssAllTime = new SpannableString(allTime);
                        ///设置h的颜色
                        ssAllTime.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.font_a2)), time[0].length(), time[0].length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        //设置h的大小
                        ssAllTime.setSpan(new AbsoluteSizeSpan(15, true), time[0].length(), time[0].length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        //设置mins的颜色
                        ssAllTime.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.font_a2)), allTime.length() - 4, allTime.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        //设置mins大小
                        ssAllTime.setSpan(new AbsoluteSizeSpan(15, true), allTime.length() - 4, allTime.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        String            allTime = time[1] + "mins";
                        ssAllTime = new SpannableString(allTime);
                        //设置mins的颜色
                        ssAllTime.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.font_a2)), time[1].length(), allTime.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        //设置mins大小
                        ssAllTime.setSpan(new AbsoluteSizeSpan(15, true), time[1].length(), allTime.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // A result of exactly "0mins" is treated as no data and shown as "--".
                    if (ssAllTime.toString().equals("0mins")) {
                        tvAllWatchedVideoTime.setText("--");
                    } else {
                        tvAllWatchedVideoTime.setText(ssAllTime);
                    }
                } else {
                    tvAllWatchedVideoTime.setText("--");
                }
                //判断beat_student_percent不为0
                double beat_precent = learnInfo.getAmount().getBeat();
                if (beat_precent != 0) {
                    //设置打败多少百分比的人
                    String allBeatStudent = beat_precent + "%";
                    SpannableString ssAllBeatStudent = new SpannableString(allBeatStudent);
                    //设置百分号颜色
                    ssAllBeatStudent.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.font_a2)),
                            allBeatStudent.length() - 1, allBeatStudent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    //设置百分号大小
                    ssAllBeatStudent.setSpan(new AbsoluteSizeSpan(15, true), allBeatStudent.length() - 1, allBeatStudent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvBeatStudentPercent.setText(ssAllBeatStudent);
                } else {
                    tvBeatStudentPercent.setText("--");
                }
                // The pie and the subject grid are rebuilt on every successful info response.
                updatePieChart();
                // The request finishes here only when the watch-time request has already answered;
                // on a refresh, the header animation ends after a one-second delay.
                if (timeLoaded) {
                    if (isRefresh) {
                        new Handler().postDelayed(new Runnable() {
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
            public void onError(int s, String msg) {
                // An error still counts as finished, so the indicator cannot stay up waiting for
                // this request.
                infoLoaded = true;
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                if (timeLoaded) {
                    if (isRefresh) {
                        new Handler().postDelayed(new Runnable() {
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

        //获取观看视频时间信息
        apiService.getVideoLearnTimeInfoData("week").enqueue(new HttpCallback<BaseResponse<VideoLearnTimeInfoBean>>() {

            @Override
            public void onSuccess(Call<BaseResponse<VideoLearnTimeInfoBean>> call, BaseResponse<VideoLearnTimeInfoBean> response) {
                dateLabels = DateUtils.getRecentWeekLabels(DateUtils.getWeekCode(TokenStore.getTokenStore().getRequestTime()));
                learnTimeInfo = response.getData();
                updateBarCharts();
                // timeLoaded is set only after the bars are drawn, so the other callback sees it
                // as finished only once the charts are updated.
                timeLoaded = true;
                if (infoLoaded) {
                    if (isRefresh) {
                        new Handler().postDelayed(new Runnable() {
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
            public void onError(int s, String msg) {
                timeLoaded = true;
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                if (infoLoaded) {
                    if (isRefresh) {
                        new Handler().postDelayed(new Runnable() {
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
     * 更新条形统计图
     */
    private void updateBarCharts() {
        // Element 0 of the chart only seeds max and is not drawn; elements 1 onward become bars.
        // For example totals [5, 2, 9, 0] give bars [2, 9, 0] and max 9.
        dailyTotals.clear();
        barColors.clear();
        Float max = Float.valueOf( learnTimeInfo.getChart().get(0).getTotal());
        int size = learnTimeInfo.getChart().size();
        for (int i=1;i<size;i++) {
            Float item =  Float.valueOf(learnTimeInfo.getChart().get(i).getTotal());
            dailyTotals.add(item);
            max = item>max?item:max;
        }
        size = dailyTotals.size();
        for (int i=0;i<size;i++) {
            Float item = dailyTotals.get(i);
            if (maxDailyTotal<dailyTotals.get(i)) {
                maxDailyTotal = dailyTotals.get(i);
            }
            // Bars are colored in thirds of max: with max 9, a value of 2 (above 0 and at most 3)
            // takes the first color, 5 the second, and 9 the third. A value of 0 fails the first
            // two tests and also takes the third color.
            if (item>0 && item <=max/3) {
                barColors.add(Color.parseColor("#A492F1"));
            } else if (item>max/3 && item<=max*2/3) {
                barColors.add(Color.parseColor("#9FD4FD"));
            } else {
                barColors.add(Color.parseColor("#AAEFFF"));
            }
        }
        // The background chart is scaled to maxDailyTotal so it spans behind the foreground bars,
        // which use dailyTotals and the computed colors.
        ChartUtils.setupBarChart(ccvBgChart, dateLabels, bgColors, maxDailyTotal);
        ChartUtils.setupBarChart(ccvWhatchTime, dateLabels, dailyTotals, 2, null, barColors, true, true);
    }
    protected void updatePieChart(){
        // The slice-to-grid mapping is rebuilt from scratch on each call, so it stays aligned with
        // values and colors.
        pieSubjectIndexes.clear();
        List<Float> values= new ArrayList<Float>();
        List<Integer> colors= new ArrayList<Integer>();
        // Subject keys are read in the grid's order; the grid entries are updated below, and
        // notifyDataSetChanged refreshes all seven percent labels.
        chinesePercent =Float.parseFloat(learnInfo.getSubjects().get("1").getPercent());
        mathPercent = Float.parseFloat(learnInfo.getSubjects().get("2").getPercent());
        englishPercent = Float.parseFloat(learnInfo.getSubjects().get("3").getPercent());
        physicsPercent = Float.parseFloat(learnInfo.getSubjects().get("4").getPercent());
        chemistryPercent = Float.parseFloat(learnInfo.getSubjects().get("5").getPercent());
        highMathPercent= Float.parseFloat(learnInfo.getSubjects().get("7").getPercent());
        primaryMathPercent =Float.parseFloat(learnInfo.getSubjects().get("9").getPercent());
        subjectIndexes.get(0).setSubjectValue(chinesePercent);
        subjectIndexes.get(1).setSubjectValue(mathPercent);
        subjectIndexes.get(2).setSubjectValue(englishPercent);
        subjectIndexes.get(3).setSubjectValue(physicsPercent);
        subjectIndexes.get(4).setSubjectValue(chemistryPercent);
        subjectIndexes.get(5).setSubjectValue(highMathPercent);
        subjectIndexes.get(6).setSubjectValue(primaryMathPercent);
        subjectAdapter.notifyDataSetChanged();
        // selectedSubjects, values, colors and pieSubjectIndexes are filled together, so index i
        // means the same subject in all four lists.
        List<VideoLearnInfoBean.SubjectBean> selectedSubjects = new ArrayList<>();
        if (chinesePercent != 0) {
            int color = context.getResources().getColor(R.color.color_chinese);
            values.add(chinesePercent);
            colors.add(color);
            pieSubjectIndexes.add(0);
            selectedSubjects.add(learnInfo.getSubjects().get("1"));
        }
        if (mathPercent != 0) {
            int color = context.getResources().getColor(R.color.color_math);
            values.add(mathPercent);
            colors.add(color);
            pieSubjectIndexes.add(1);
            selectedSubjects.add(learnInfo.getSubjects().get("2"));
        }
        if (englishPercent != 0) {
            int color = context.getResources().getColor(R.color.color_english);
            values.add(englishPercent);
            colors.add(color);
            pieSubjectIndexes.add(2);
            selectedSubjects.add(learnInfo.getSubjects().get("3"));
        }
        if (physicsPercent != 0) {
            int color = context.getResources().getColor(R.color.color_physics);
            values.add(physicsPercent);
            colors.add(color);
            pieSubjectIndexes.add(3);
            selectedSubjects.add(learnInfo.getSubjects().get("4"));
        }
        if (chemistryPercent != 0) {
            int color = context.getResources().getColor(R.color.color_chemistry);
            values.add(chemistryPercent);
            colors.add(color);
            pieSubjectIndexes.add(4);
            selectedSubjects.add(learnInfo.getSubjects().get("5"));
        }
        if (highMathPercent != 0) {
            int color = context.getResources().getColor(R.color.color_highmath);
            values.add(highMathPercent);
            colors.add(color);
            pieSubjectIndexes.add(5);
            selectedSubjects.add(learnInfo.getSubjects().get("7"));
        }
        if (primaryMathPercent != 0) {
            int color = context.getResources().getColor(R.color.color_primary_math_olympiad);
            values.add(primaryMathPercent);
            colors.add(color);
            pieSubjectIndexes.add(6);
            selectedSubjects.add(learnInfo.getSubjects().get("9"));
        }
        // When at least one subject is nonzero, touch is enabled and slice 0 is highlighted;
        // otherwise touch is disabled so an empty pie cannot be selected.
        if (values.size()!=0) {
            chartVideoCountPie.setTouchEnabled(true);
            ChartUtils.setupPieChart(chartVideoCountPie, values, colors, false,true);
            chartVideoCountPie.highlightValue(new Highlight(0,values.get(0),0));
        } else {
            chartVideoCountPie.setTouchEnabled(false);
            ChartUtils.showEmptyPie(chartVideoCountPie, noDataColor);
        }
        // The detail labels start on the first nonzero subject, which matches the highlighted
        // slice 0. The not-watched count is videos minus looked, the time is shown with two
        // decimals, and the percent is rounded.
        if (selectedSubjects.size() != 0) {
            VideoLearnInfoBean.SubjectBean selectedSubject = selectedSubjects.get(0);
            tvWatchedVideoNum.setText(String.valueOf(selectedSubject.getLooked()));
            tvNotWatchedVideoNum.setText(String.valueOf(selectedSubject.getVideos()-selectedSubject.getLooked()));
            tvWatchedVideoTime.setText(String.format("%.2f",Float.valueOf(selectedSubject.getTimes())));
            tvPercent.setText(Math.round(Float.parseFloat(selectedSubject.getPercent())) + "%");
            tvSubject.setText(selectedSubject.getSubject());
        } else {
            tvWatchedVideoNum.setText("0");
            tvNotWatchedVideoNum.setText("0");
            tvWatchedVideoTime.setText("0");
            tvPercent.setText("--");
            tvSubject.setText("");
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadData(true);
    }
    /**
     * Finds the subject by comparing the slice value against the stored percents in grid order. If
     * two subjects share a value, the earlier one in that order wins, and if none matches, a new
     * empty SubjectBean is shown.
     */
    private class SubjectSelectListener implements OnChartValueSelectedListener {
        @Override
        public void onValueSelected(Entry e, Highlight h) {
            VideoLearnInfoBean.SubjectBean selectedSubject = new VideoLearnInfoBean.SubjectBean();

            if (e.getY() == chinesePercent) {
                selectedSubject = learnInfo.getSubjects().get("1");
            } else if (e.getY() == mathPercent) {
                selectedSubject = learnInfo.getSubjects().get("2");
            } else if (e.getY() == englishPercent) {
                selectedSubject = learnInfo.getSubjects().get("3");
            } else if (e.getY() == physicsPercent) {
                selectedSubject = learnInfo.getSubjects().get("4");
            } else if (e.getY() == chemistryPercent) {
                selectedSubject = learnInfo.getSubjects().get("5");
            } else if (e.getY() == highMathPercent) {
                selectedSubject = learnInfo.getSubjects().get("7");
            } else if (e.getY()== primaryMathPercent) {
                selectedSubject = learnInfo.getSubjects().get("9");
            }

            tvWatchedVideoNum.setText(String.valueOf(selectedSubject.getLooked()));
            tvNotWatchedVideoNum.setText(String.valueOf(selectedSubject.getVideos()-selectedSubject.getLooked()));
            tvWatchedVideoTime.setText(String.format("%.2f",Float.valueOf(selectedSubject.getTimes())));
            // The percent label is taken from the slice value itself, rounded, e.g. 33.6 gives
            // "34%".
            tvPercent.setText(Math.round(e.getY()) + "%");
            tvSubject.setText(selectedSubject.getSubject());
        }

        /**
         * Clearing the selection leaves the detail labels showing the last selected subject.
         */
        @Override
        public void onNothingSelected() {

        }
    }
}
