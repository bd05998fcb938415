/*
 * Copies the fragment's charts, text views, grid, layouts and refresh view out of an inflated
 * layout into the fragment's fields, and later clears them. The constructor looks each view up by
 * resource id under the given root and assigns it to the target; unbind sets those same fields
 * back to null and forgets the target. Calls must pair up: one construction per inflated view,
 * then exactly one unbind, since a second unbind throws.
 */
package com.valrira.student.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.MyGridView;
import com.valrira.student.view.PullToRefreshView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;

public class TestStaticticsFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment being bound; unbind sets it to null, which marks the binding as spent.
     */
    private TestStaticticsFragment target;

    /**
     * Every lookup runs at construction, so source must already hold the whole layout before this
     * object is created.
     */
    public TestStaticticsFragment_ViewBinding(TestStaticticsFragment target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws IllegalStateException, with the quoted
        // field name in its message, if the id is absent under source or the view is not of the
        // given class.
        target.ccvBgChart = Utils.findRequiredViewAsType(source, R.id.ccv_bg_chart, "field 'ccvBgChart'", BarChart.class);
        target.ccvTestNum = Utils.findRequiredViewAsType(source, R.id.ccv_test_num, "field 'ccvTestNum'", BarChart.class);
        target.tvTimeChoose = Utils.findRequiredViewAsType(source, R.id.tv_time_choose, "field 'tvTimeChoose'", TextView.class);
        target.chartTestCountPie = Utils.findRequiredViewAsType(source, R.id.chart_testCount_Pie, "field 'chartTestCountPie'", PieChart.class);
        target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
        target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
        target.tvCompleteQuestionNum = Utils.findRequiredViewAsType(source, R.id.tv_complete_question_num, "field 'tvCompleteQuestionNum'", TextView.class);
        target.tvRightRate = Utils.findRequiredViewAsType(source, R.id.tv_right_rate, "field 'tvRightRate'", TextView.class);
        target.tvDoQueationTime = Utils.findRequiredViewAsType(source, R.id.tv_do_queation_time, "field 'tvDoQueationTime'", TextView.class);
        target.gvSubject = Utils.findRequiredViewAsType(source, R.id.gv_subject, "field 'gvSubject'", MyGridView.class);
        target.tvTotalCompleteQuestionNum = Utils.findRequiredViewAsType(source, R.id.tv_total_complete_question_num, "field 'tvTotalCompleteQuestionNum'", TextView.class);
        target.tvTotalTightRate = Utils.findRequiredViewAsType(source, R.id.tv_total_tight_rate, "field 'tvTotalTightRate'", TextView.class);
        target.tvBeatStudentPercent = Utils.findRequiredViewAsType(source, R.id.tv_beat_student_percent, "field 'tvBeatStudentPercent'", TextView.class);
        target.llCheckLastStudyReport = Utils.findRequiredViewAsType(source, R.id.ll_check_last_study_report, "field 'llCheckLastStudyReport'", LinearLayout.class);
        target.relativeLayoutPieChartView = Utils.findRequiredViewAsType(source, R.id.relativeLayout_pieChartView, "field 'relativeLayoutPieChartView'", LinearLayout.class);
        // The fields are filled one after another, so a failing lookup leaves the earlier ones set
        // and the later ones unassigned.
        target.ptrvRefresh = Utils.findRequiredViewAsType(source, R.id.ptrv_refresh, "field 'ptrvRefresh'", PullToRefreshView.class);
    }

    @Override
    public void unbind() {
        // The reference is read into a local first so the instance field can be nulled before the
        // view fields are cleared.
        TestStaticticsFragment target = this.target;
        // A repeated unbind is rejected here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field keeps the fragment from holding views of a layout that has been torn
        // down.
        target.ccvBgChart = null;
        target.ccvTestNum = null;
        target.tvTimeChoose = null;
        target.chartTestCountPie = null;
        target.tvPercent = null;
        target.tvSubject = null;
        target.tvCompleteQuestionNum = null;
        target.tvRightRate = null;
        target.tvDoQueationTime = null;
        target.gvSubject = null;
        target.tvTotalCompleteQuestionNum = null;
        target.tvTotalTightRate = null;
        target.tvBeatStudentPercent = null;
        target.llCheckLastStudyReport = null;
        target.relativeLayoutPieChartView = null;
        target.ptrvRefresh = null;
    }
}
