/*
 * Looks up the icon and name views of a study row by id into the holder and clears both on unbind.
 * A missing view fails the lookup, and a repeated unbind throws IllegalStateException.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvIndexStudyAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is null after unbind, which turns a second unbind into an error.
   */
  private RvIndexStudyAdapter.ViewHolder target;

  public RvIndexStudyAdapter$ViewHolder_ViewBinding(RvIndexStudyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivStudy = Utils.findRequiredViewAsType(source, R.id.iv_study, "field 'ivStudy'", ImageView.class);
    target.tvStudy = Utils.findRequiredViewAsType(source, R.id.tv_study, "field 'tvStudy'", TextView.class);
  }

  @Override
  public void unbind() {
    RvIndexStudyAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStudy = null;
    target.tvStudy = null;
  }
}
