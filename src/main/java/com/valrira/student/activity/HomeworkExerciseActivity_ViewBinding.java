/*
 * Looks up every view of the homework exercise screen inside a source view and stores each one in
 * a field of the target activity, then clears those same fields on unbind. The constructor has to
 * run once, with the inflated layout as source, before the activity reads any of these fields. The
 * target reference is the only state: the constructor sets it and unbind nulls it, which is how a
 * second unbind is detected.
 */
package com.valrira.student.activity;

import butterknife.internal.Utils;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

public class HomeworkExerciseActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity whose fields were filled; null once unbind has run.
     */
    private HomeworkExerciseActivity target;

    /**
     * Each lookup is a ButterKnife "required" lookup, which throws if the id is not found under
     * source. The quoted text names the field in that error message. The typed variant also casts
     * the view to the given class.
     */
    public HomeworkExerciseActivity_ViewBinding(HomeworkExerciseActivity target, View source) {
        this.target = target;

        target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.layoutTopbar = Utils.findRequiredViewAsType(source, R.id.layout_topbar, "field 'layoutTopbar'", LinearLayout.class);
        target.tvTitlename = Utils.findRequiredViewAsType(source, R.id.tv_titlename, "field 'tvTitlename'", TextView.class);
        target.iconAnswerCard = Utils.findRequiredViewAsType(source, R.id.icon_answer_card, "field 'iconAnswerCard'", TextView.class);
        target.answerCard = Utils.findRequiredViewAsType(source, R.id.answer_card, "field 'answerCard'", TextView.class);
        target.layoutAnswerCard = Utils.findRequiredViewAsType(source, R.id.layout_answer_card, "field 'layoutAnswerCard'", LinearLayout.class);
        // Uses the untyped lookup, so viewGrade is filled as a plain View with no cast.
        target.viewGrade = Utils.findRequiredView(source, R.id.view_grade, "field 'viewGrade'");
        target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
        target.iconClock = Utils.findRequiredViewAsType(source, R.id.icon_clock, "field 'iconClock'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvMaxnum = Utils.findRequiredViewAsType(source, R.id.tv_maxnum, "field 'tvMaxnum'", TextView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'layoutInfo'", LinearLayout.class);
        target.webviewContent = Utils.findRequiredViewAsType(source, R.id.webview_content, "field 'webviewContent'", WebView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.process = Utils.findRequiredViewAsType(source, R.id.process, "field 'process'", ProgressBar.class);
        target.layoutCommiting = Utils.findRequiredViewAsType(source, R.id.layout_commiting, "field 'layoutCommiting'", FrameLayout.class);
        target.layoutBuleBg = Utils.findRequiredViewAsType(source, R.id.layout_bule_bg, "field 'layoutBuleBg'", RelativeLayout.class);
        target.imageAnswerResult = Utils.findRequiredViewAsType(source, R.id.image_answer_result, "field 'imageAnswerResult'", ImageView.class);
        target.tvAnswerResult = Utils.findRequiredViewAsType(source, R.id.tv_answer_result, "field 'tvAnswerResult'", TextView.class);
        target.layoutAnswerResult = Utils.findRequiredViewAsType(source, R.id.layout_answer_result, "field 'layoutAnswerResult'", RelativeLayout.class);
        // The field and the id both start with a capital letter and must match the activity and
        // layout exactly as written.
        target.LayoutAll = Utils.findRequiredViewAsType(source, R.id.Layout_all, "field 'LayoutAll'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Copies the field to a local and nulls the field before clearing the views, so a repeat
        // call sees null and throws instead of clearing twice.
        HomeworkExerciseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field the constructor assigned, in the same order, so the activity no longer
        // holds references to these views.
        target.iconBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.layoutTopbar = null;
        target.tvTitlename = null;
        target.iconAnswerCard = null;
        target.answerCard = null;
        target.layoutAnswerCard = null;
        target.viewGrade = null;
        target.tvGrade = null;
        target.iconClock = null;
        target.tvTime = null;
        target.tvMaxnum = null;
        target.tvProgress = null;
        target.layoutInfo = null;
        target.webviewContent = null;
        target.scrollView = null;
        target.process = null;
        target.layoutCommiting = null;
        target.layoutBuleBg = null;
        target.imageAnswerResult = null;
        target.tvAnswerResult = null;
        target.layoutAnswerResult = null;
        target.LayoutAll = null;
    }
}
