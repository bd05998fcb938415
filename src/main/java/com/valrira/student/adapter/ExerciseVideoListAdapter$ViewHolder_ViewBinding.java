/*
 * Binds the thumbnail, time and title views of one exercise video row into an
 * ExerciseVideoListAdapter.ViewHolder by id, and nulls them in unbind. Each lookup is required and
 * type-checked, so a missing or mistyped view fails when the row is created.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.valrira.student.R;

public class ExerciseVideoListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExerciseVideoListAdapter.ViewHolder target;

  public ExerciseVideoListAdapter$ViewHolder_ViewBinding(ExerciseVideoListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivVideoPic = Utils.findRequiredViewAsType(source, R.id.iv_video_pic, "field 'ivVideoPic'", ImageView.class);
    target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'tvVideoTime'", TextView.class);
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ExerciseVideoListAdapter.ViewHolder target = this.target;
    // The null check makes a repeated unbind throw rather than pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVideoPic = null;
    target.tvVideoTime = null;
    target.tvVideoTitle = null;
  }
}
