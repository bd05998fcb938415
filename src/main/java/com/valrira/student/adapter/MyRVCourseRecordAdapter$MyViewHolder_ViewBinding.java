/*
 * Binds the nineteen views of a MyRVCourseRecordAdapter.MyViewHolder to views found by id in the
 * item view, and clears them all on unbind. The constructor runs when ButterKnife.bind is called
 * from the holder constructor, so every field is set before onBindViewHolder reads it.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class MyRVCourseRecordAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. It is null after unbind, which is how a second unbind is
   * detected.
   */
  private MyRVCourseRecordAdapter.MyViewHolder target;

  public MyRVCourseRecordAdapter$MyViewHolder_ViewBinding(MyRVCourseRecordAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the item layout or the view is not the
    // requested type, with the quoted field name in the message. A layout change that drops an id
    // therefore fails when the holder is created, not when a row is bound.
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    // rl_bg is fetched as an ImageView, which matches how onBindViewHolder loads an image into it.
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlBg'", ImageView.class);
    target.tvCourseCredits = Utils.findRequiredViewAsType(source, R.id.tv_course_credits, "field 'tvCourseCredits'", TextView.class);
    target.tvCourseVideotime = Utils.findRequiredViewAsType(source, R.id.tv_course_videotime, "field 'tvCourseVideotime'", TextView.class);
    target.tvCourseAnswertime = Utils.findRequiredViewAsType(source, R.id.tv_course_answertime, "field 'tvCourseAnswertime'", TextView.class);
    target.tvCourseCorrect = Utils.findRequiredViewAsType(source, R.id.tv_course_correct, "field 'tvCourseCorrect'", TextView.class);
    target.tvChapterProgress = Utils.findRequiredViewAsType(source, R.id.tv_chapter_progress, "field 'tvChapterProgress'", TextView.class);
    target.tvChapterProgressNum = Utils.findRequiredViewAsType(source, R.id.tv_chapter_progress_num, "field 'tvChapterProgressNum'", TextView.class);
    // The three progress bars are typed as ProgressBar, so setMax and setProgress are available to
    // the adapter.
    target.progressBarCourseRecordChapter = Utils.findRequiredViewAsType(source, R.id.progressBar_course_record_chapter, "field 'progressBarCourseRecordChapter'", ProgressBar.class);
    target.rlSubjectProgress = Utils.findRequiredViewAsType(source, R.id.rl_subject_progress, "field 'rlSubjectProgress'", RelativeLayout.class);
    target.tvVideoProgress = Utils.findRequiredViewAsType(source, R.id.tv_video_progress, "field 'tvVideoProgress'", TextView.class);
    target.tvVideoProgressNum = Utils.findRequiredViewAsType(source, R.id.tv_video_progress_num, "field 'tvVideoProgressNum'", TextView.class);
    target.progressBarCourseRecordVideo = Utils.findRequiredViewAsType(source, R.id.progressBar_course_record_video, "field 'progressBarCourseRecordVideo'", ProgressBar.class);
    target.rlVideoProgress = Utils.findRequiredViewAsType(source, R.id.rl_video_progress, "field 'rlVideoProgress'", RelativeLayout.class);
    target.tvQuestionProgress = Utils.findRequiredViewAsType(source, R.id.tv_question_progress, "field 'tvQuestionProgress'", TextView.class);
    target.tvQuestionProgressNum = Utils.findRequiredViewAsType(source, R.id.tv_question_progress_num, "field 'tvQuestionProgressNum'", TextView.class);
    target.progressBarCourseRecordQuestion = Utils.findRequiredViewAsType(source, R.id.progressBar_course_record_question, "field 'progressBarCourseRecordQuestion'", ProgressBar.class);
    target.rlQuesitionProgress = Utils.findRequiredViewAsType(source, R.id.rl_quesition_progress, "field 'rlQuesitionProgress'", RelativeLayout.class);
    target.rlCourseRecord = Utils.findRequiredViewAsType(source, R.id.rl_course_record, "field 'rlCourseRecord'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyRVCourseRecordAdapter.MyViewHolder target = this.target;
    // Reading target into a local and nulling the field before clearing views makes any second
    // call throw IllegalStateException instead of working on an already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the item's views. After that, calling a
    // method on any of these fields throws NullPointerException.
    target.tvCourseName = null;
    target.rlBg = null;
    target.tvCourseCredits = null;
    target.tvCourseVideotime = null;
    target.tvCourseAnswertime = null;
    target.tvCourseCorrect = null;
    target.tvChapterProgress = null;
    target.tvChapterProgressNum = null;
    target.progressBarCourseRecordChapter = null;
    target.rlSubjectProgress = null;
    target.tvVideoProgress = null;
    target.tvVideoProgressNum = null;
    target.progressBarCourseRecordVideo = null;
    target.rlVideoProgress = null;
    target.tvQuestionProgress = null;
    target.tvQuestionProgressNum = null;
    target.progressBarCourseRecordQuestion = null;
    target.rlQuesitionProgress = null;
    target.rlCourseRecord = null;
  }
}
