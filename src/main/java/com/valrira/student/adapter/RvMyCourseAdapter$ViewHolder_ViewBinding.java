/*
 * Fills and clears the view fields of RvMyCourseAdapter.ViewHolder for one inflated row. The
 * holder's constructor triggers the constructor here through ButterKnife.bind, which resolves each
 * id under the row view and casts it to the field's type. unbind later nulls the same fields, and
 * it can run only once.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

    public class RvMyCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
      /**
       * Null after unbind, and that null state makes any repeat call fail.
       */
      private RvMyCourseAdapter.ViewHolder target;
    
      /**
       * Each required lookup throws IllegalStateException naming the field if the id is missing
       * under source or belongs to a view of another type.
       */
      public RvMyCourseAdapter$ViewHolder_ViewBinding(RvMyCourseAdapter.ViewHolder target, View source) {
        this.target = target;
    
        target.ivCourse = Utils.findRequiredViewAsType(source, R.id.iv_course, "field 'ivCourse'", ImageView.class);
        target.tvSerialized = Utils.findRequiredViewAsType(source, R.id.tv_serialized, "field 'tvSerialized'", TextView.class);
        target.tvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvCourseTitle'", TextView.class);
        target.pbCourseExer = Utils.findRequiredViewAsType(source, R.id.pb_course_exer, "field 'pbCourseExer'", ProgressBar.class);
        target.tvExerCount = Utils.findRequiredViewAsType(source, R.id.tv_exer_count, "field 'tvExerCount'", TextView.class);
        target.pbCourseVideo = Utils.findRequiredViewAsType(source, R.id.pb_course_video, "field 'pbCourseVideo'", ProgressBar.class);
        target.tvVideoCount = Utils.findRequiredViewAsType(source, R.id.tv_video_count, "field 'tvVideoCount'", TextView.class);
        target.tvCreditsCount = Utils.findRequiredViewAsType(source, R.id.tv_credits_count, "field 'tvCreditsCount'", TextView.class);
        target.tvCorrectDegree = Utils.findRequiredViewAsType(source, R.id.tv_correct_degree, "field 'tvCorrectDegree'", TextView.class);
        target.tvUsefulTime = Utils.findRequiredViewAsType(source, R.id.tv_useful_time, "field 'tvUsefulTime'", TextView.class);
        target.llUsefulTime = Utils.findRequiredViewAsType(source, R.id.ll_useful_time, "field 'llUsefulTime'", LinearLayout.class);
      }
    
      @Override
      public void unbind() {
        // Read into a local and cleared before the views are released, so the holder is reachable
        // only for this pass.
        RvMyCourseAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    
        // Releasing the views lets the row's view tree be collected even if the holder itself
        // lives on.
        target.ivCourse = null;
        target.tvSerialized = null;
        target.tvCourseTitle = null;
        target.pbCourseExer = null;
        target.tvExerCount = null;
        target.pbCourseVideo = null;
        target.tvVideoCount = null;
        target.tvCreditsCount = null;
        target.tvCorrectDegree = null;
        target.tvUsefulTime = null;
        target.llUsefulTime = null;
      }
    }
