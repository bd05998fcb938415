/*
 * Connects the views of VideoStaticticsFragment's inflated layout to the fragment's fields, and
 * later clears them. The constructor looks up each id in the source view and assigns the cast view
 * to the matching field; unbind drops the target and sets the same fields back to null.
 * Utils.findRequiredViewAsType throws when a view is absent or of another type, naming the field
 * in its message. Construction therefore fails at once on a layout that lacks any of these ids.
 */
package com.valrira.student.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.view.MyGridView;
import com.valrira.student.view.PullToRefreshView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;

import butterknife.internal.Utils;

public class VideoStaticticsFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. It is set in the constructor and cleared by unbind,
     * which uses the null value to mark the bindings as released.
     */
    private VideoStaticticsFragment target;

    public VideoStaticticsFragment_ViewBinding(VideoStaticticsFragment target, View source) {
        this.target = target;

        // Each lookup is by id within source; the string only labels the field in the exception
        // message.
        target.ccvBgChart = Utils.findRequiredViewAsType(source, R.id.ccv_bg_chart, "field 'ccvBgChart'", BarChart.class);
        target.ccvWhatchTime = Utils.findRequiredViewAsType(source, R.id.ccv_whatch_time, "field 'ccvWhatchTime'", BarChart.class);
        target.tvTimeChoose = Utils.findRequiredViewAsType(source, R.id.tv_time_choose, "field 'tvTimeChoose'", TextView.class);
        target.chartVideoCountPie = Utils.findRequiredViewAsType(source, R.id.chart_videoCount_Pie, "field 'chartVideoCountPie'", PieChart.class);
        target.tvWatchedVideoNum = Utils.findRequiredViewAsType(source, R.id.tv_watched_video_num, "field 'tvWatchedVideoNum'", TextView.class);
        target.tvNotWatchedVideoNum = Utils.findRequiredViewAsType(source, R.id.tv_not_watched_video_num, "field 'tvNotWatchedVideoNum'", TextView.class);
        target.tvWatchedVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_watched_video_time, "field 'tvWatchedVideoTime'", TextView.class);
        target.gvSubject = Utils.findRequiredViewAsType(source, R.id.gv_subject, "field 'gvSubject'", MyGridView.class);
        target.tvAllWatchedVideoNum = Utils.findRequiredViewAsType(source, R.id.tv_all_watched_video_num, "field 'tvAllWatchedVideoNum'", TextView.class);
        target.tvAllWatchedVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_all_watched_video_time, "field 'tvAllWatchedVideoTime'", TextView.class);
        target.tvBeatStudentPercent = Utils.findRequiredViewAsType(source, R.id.tv_beat_student_percent, "field 'tvBeatStudentPercent'", TextView.class);
        target.llCheckLastStudyReport = Utils.findRequiredViewAsType(source, R.id.ll_check_last_study_report, "field 'llCheckLastStudyReport'", LinearLayout.class);
        target.ptrvRefresh = Utils.findRequiredViewAsType(source, R.id.ptrv_refresh, "field 'ptrvRefresh'", PullToRefreshView.class);
        target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
        // All fifteen fields are assigned before the constructor returns, so the fragment can use
        // them as soon as binding is done.
        target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    }

    @Override
    public void unbind() {
        VideoStaticticsFragment target = this.target;
        // A second call finds target null and throws, so the bindings can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the fragment's references to the old views, so they can be
        // released while the fragment itself lives on.
        target.ccvBgChart = null;
        target.ccvWhatchTime = null;
        target.tvTimeChoose = null;
        target.chartVideoCountPie = null;
        target.tvWatchedVideoNum = null;
        target.tvNotWatchedVideoNum = null;
        target.tvWatchedVideoTime = null;
        target.gvSubject = null;
        target.tvAllWatchedVideoNum = null;
        target.tvAllWatchedVideoTime = null;
        target.tvBeatStudentPercent = null;
        target.llCheckLastStudyReport = null;
        target.ptrvRefresh = null;
        target.tvPercent = null;
        target.tvSubject = null;
    }
}
