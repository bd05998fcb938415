/*
 * Finds the history RecyclerView by id under the given root view and assigns it to the activity,
 * throwing through Butter Knife if it is missing; unbind clears it and may run only once.
 */
package com.valrira.student.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.valrira.student.R;

public class VideoHistoryActivity_ViewBinding implements Unbinder {
  private VideoHistoryActivity target;

  public VideoHistoryActivity_ViewBinding(VideoHistoryActivity target, View source) {
    this.target = target;

    target.rvVideoHistory = Utils.findRequiredViewAsType(source, R.id.rv_video_history, "field 'rvVideoHistory'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VideoHistoryActivity target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvVideoHistory = null;

    this.target = null;
  }
}
