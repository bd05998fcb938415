/*
 * Binds the cover image and three text views of a video-history row into the adapter's ViewHolder,
 * and nulls them on unbind. The constructor resolves every view up front. unbind drops its holder
 * reference before clearing fields, so a repeated call throws IllegalStateException.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvVideoHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvVideoHistoryAdapter.ViewHolder target;

  public RvVideoHistoryAdapter$ViewHolder_ViewBinding(RvVideoHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails immediately if its id is missing or has the wrong view class.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    RvVideoHistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tvPosition = null;
    target.tvTitle = null;
    target.tvTime = null;
  }
}
