/*
 * Binds the two text views of a LiveCourseCenterListAdapter row holder to views found by id in a
 * row view, and clears them on unbind; ButterKnife.bind in the holder constructor creates this
 * class from the holder's class name.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class LiveCourseCenterListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LiveCourseCenterListAdapter.ViewHolder target;

  public LiveCourseCenterListAdapter$ViewHolder_ViewBinding(
      LiveCourseCenterListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvVideoName = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'tvVideoName'", TextView.class);
    target.tvLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'tvLiveTime'", TextView.class);
  }

  @Override
  public void unbind() {
    LiveCourseCenterListAdapter.ViewHolder target = this.target;
    // A second unbind call fails here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVideoName = null;
    target.tvLiveTime = null;
  }
}
