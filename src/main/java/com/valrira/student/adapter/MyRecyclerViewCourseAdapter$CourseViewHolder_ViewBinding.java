/*
 * Binds the view fields of a course row holder to the views with matching resource ids inside a
 * root view, and clears them again on unbind. The constructor fills every field with a required
 * lookup, so the root must contain each id with a compatible type. unbind detaches the holder and
 * nulls each field, and it may run only once per binding object.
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

public class MyRecyclerViewCourseAdapter$CourseViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. It is set to null by unbind, and that null is how a second
   * unbind is detected.
   */
  private MyRecyclerViewCourseAdapter.CourseViewHolder target;

  public MyRecyclerViewCourseAdapter$CourseViewHolder_ViewBinding(MyRecyclerViewCourseAdapter.CourseViewHolder target,
      View source) {
    this.target = target;

    // Each lookup casts to the given class; if an id is absent or of another type, ButterKnife
    // fails and puts the quoted field description in its error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvWatchAll = Utils.findRequiredViewAsType(source, R.id.tv_watch_all, "field 'tvWatchAll'", TextView.class);
    target.tvWatchAllIcon = Utils.findRequiredViewAsType(source, R.id.tv_watch_all_icon, "field 'tvWatchAllIcon'", TextView.class);
    target.rlToAllVideo = Utils.findRequiredViewAsType(source, R.id.rl_to_all_video, "field 'rlToAllVideo'", RelativeLayout.class);
    // An untyped lookup, because the holder declares this field as a plain View rather than a
    // TextView.
    target.textViewMyCourseGray2 = Utils.findRequiredView(source, R.id.textView_myCourse_gray2, "field 'textViewMyCourseGray2'");
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.ivPicState = Utils.findRequiredViewAsType(source, R.id.iv_pic_state, "field 'ivPicState'", ImageView.class);
    target.relativeLayoutMyCoursePic = Utils.findRequiredViewAsType(source, R.id.relativeLayout_myCourse_pic, "field 'relativeLayoutMyCoursePic'", RelativeLayout.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    target.tvExercises = Utils.findRequiredViewAsType(source, R.id.tv_exercises, "field 'tvExercises'", TextView.class);
    target.tvCredits = Utils.findRequiredViewAsType(source, R.id.tv_credits, "field 'tvCredits'", TextView.class);
    target.tvPrecision = Utils.findRequiredViewAsType(source, R.id.tv_precision, "field 'tvPrecision'", TextView.class);
    target.tvSubProgressNum = Utils.findRequiredViewAsType(source, R.id.tv_sub_progress_num, "field 'tvSubProgressNum'", TextView.class);
    target.progressBarMyCourseSub = Utils.findRequiredViewAsType(source, R.id.progressBar_myCourse_sub, "field 'progressBarMyCourseSub'", ProgressBar.class);
    target.rlSubProgress = Utils.findRequiredViewAsType(source, R.id.rl_sub_progress, "field 'rlSubProgress'", RelativeLayout.class);
    target.tvVideoProgressNum = Utils.findRequiredViewAsType(source, R.id.tv_video_progress_num, "field 'tvVideoProgressNum'", TextView.class);
    target.progressBarMyCourseVideo = Utils.findRequiredViewAsType(source, R.id.progressBar_myCourse_video, "field 'progressBarMyCourseVideo'", ProgressBar.class);
    target.rlVideoProgress = Utils.findRequiredViewAsType(source, R.id.rl_video_progress, "field 'rlVideoProgress'", RelativeLayout.class);
    target.relativeLayoutMyCourseContent = Utils.findRequiredViewAsType(source, R.id.relativeLayout_myCourse_content, "field 'relativeLayoutMyCourseContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyRecyclerViewCourseAdapter.CourseViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding object can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the instance counts as unbound even while the fields
    // below are still being cleared.
    this.target = null;

    // Nulling every field removes the holder's references to the row's views.
    target.tvTitle = null;
    target.tvWatchAll = null;
    target.tvWatchAllIcon = null;
    target.rlToAllVideo = null;
    target.textViewMyCourseGray2 = null;
    target.ivPic = null;
    target.ivPicState = null;
    target.relativeLayoutMyCoursePic = null;
    target.tvVideo = null;
    target.tvExercises = null;
    target.tvCredits = null;
    target.tvPrecision = null;
    target.tvSubProgressNum = null;
    target.progressBarMyCourseSub = null;
    target.rlSubProgress = null;
    target.tvVideoProgressNum = null;
    target.progressBarMyCourseVideo = null;
    target.rlVideoProgress = null;
    target.relativeLayoutMyCourseContent = null;
  }
}
