/*
 * Binds each view field of RvMyChapterAdapter.ViewHolder to its child in one inflated row, and
 * later releases those fields. The constructor runs when ButterKnife.bind is called from the
 * holder's constructor. It looks up every id under the source view and stores the typed result in
 * the matching holder field. unbind reverses this by nulling the same fields, and each binding
 * object accepts only one unbind.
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

    public class RvMyChapterAdapter$ViewHolder_ViewBinding implements Unbinder {
      /**
       * Holder being filled. unbind sets this to null, and that null is how a second unbind is
       * detected.
       */
      private RvMyChapterAdapter.ViewHolder target;
    
      /**
       * Every lookup here is required: if an id is absent under source, or the view is not of the
       * given class, the library throws IllegalStateException and puts the quoted field name in
       * its message. The lookups run in order, so a failure partway leaves the earlier fields
       * already set.
       */
      public RvMyChapterAdapter$ViewHolder_ViewBinding(RvMyChapterAdapter.ViewHolder target, View source) {
        this.target = target;
    
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvWatchAll = Utils.findRequiredViewAsType(source, R.id.tv_watch_all, "field 'tvWatchAll'", TextView.class);
        target.tvWatchAllIcon = Utils.findRequiredViewAsType(source, R.id.tv_watch_all_icon, "field 'tvWatchAllIcon'", TextView.class);
        target.rlToAllVideo = Utils.findRequiredViewAsType(source, R.id.rl_to_all_video, "field 'rlToAllVideo'", RelativeLayout.class);
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
        target.ivPicState = Utils.findRequiredViewAsType(source, R.id.iv_pic_state, "field 'ivPicState'", ImageView.class);
        target.rlMycoursePic = Utils.findRequiredViewAsType(source, R.id.rl_mycourse_pic, "field 'rlMycoursePic'", RelativeLayout.class);
        target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
        target.tvExercises = Utils.findRequiredViewAsType(source, R.id.tv_exercises, "field 'tvExercises'", TextView.class);
        target.tvCredits = Utils.findRequiredViewAsType(source, R.id.tv_credits, "field 'tvCredits'", TextView.class);
        target.tvPrecision = Utils.findRequiredViewAsType(source, R.id.tv_precision, "field 'tvPrecision'", TextView.class);
        target.tvSubProgress = Utils.findRequiredViewAsType(source, R.id.tv_sub_progress, "field 'tvSubProgress'", TextView.class);
        target.tvSubProgressNum = Utils.findRequiredViewAsType(source, R.id.tv_sub_progress_num, "field 'tvSubProgressNum'", TextView.class);
        target.progressBarMyCourseSub = Utils.findRequiredViewAsType(source, R.id.progressBar_myCourse_sub, "field 'progressBarMyCourseSub'", ProgressBar.class);
        target.rlSubProgress = Utils.findRequiredViewAsType(source, R.id.rl_sub_progress, "field 'rlSubProgress'", RelativeLayout.class);
        target.tvVideoProgress = Utils.findRequiredViewAsType(source, R.id.tv_video_progress, "field 'tvVideoProgress'", TextView.class);
        target.tvVideoProgressNum = Utils.findRequiredViewAsType(source, R.id.tv_video_progress_num, "field 'tvVideoProgressNum'", TextView.class);
        target.progressBarMyCourseVideo = Utils.findRequiredViewAsType(source, R.id.progressBar_myCourse_video, "field 'progressBarMyCourseVideo'", ProgressBar.class);
        target.rlVideoProgress = Utils.findRequiredViewAsType(source, R.id.rl_video_progress, "field 'rlVideoProgress'", RelativeLayout.class);
        // Last field assigned; unbind must null this same set of fields so that no view reference
        // is left behind.
        target.rlMycouseItemContent = Utils.findRequiredViewAsType(source, R.id.rl_mycouse_item_content, "field 'rlMycouseItemContent'", RelativeLayout.class);
      }
    
      @Override
      public void unbind() {
        // Read into a local before the field is cleared, so the holder can still be reached to
        // release its views.
        RvMyChapterAdapter.ViewHolder target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the binding object itself no longer refers to the holder.
        this.target = null;
    
        // Nulling every view reference lets the row's views be collected even if the holder object
        // is still referenced.
        target.tvTitle = null;
        target.tvWatchAll = null;
        target.tvWatchAllIcon = null;
        target.rlToAllVideo = null;
        target.ivPic = null;
        target.ivPicState = null;
        target.rlMycoursePic = null;
        target.tvVideo = null;
        target.tvExercises = null;
        target.tvCredits = null;
        target.tvPrecision = null;
        target.tvSubProgress = null;
        target.tvSubProgressNum = null;
        target.progressBarMyCourseSub = null;
        target.rlSubProgress = null;
        target.tvVideoProgress = null;
        target.tvVideoProgressNum = null;
        target.progressBarMyCourseVideo = null;
        target.rlVideoProgress = null;
        target.rlMycouseItemContent = null;
      }
    }
