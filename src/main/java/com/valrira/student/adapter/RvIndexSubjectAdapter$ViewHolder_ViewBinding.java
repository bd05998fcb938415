/*
 * Looks up the subject icon and subject name views of one row by layout id into the holder's
 * fields and sets them to null on unbind. A missing or wrongly typed view fails at lookup.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvIndexSubjectAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind. This is what makes a second unbind throw.
   */
  private RvIndexSubjectAdapter.ViewHolder target;

  public RvIndexSubjectAdapter$ViewHolder_ViewBinding(RvIndexSubjectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.iconSubject = Utils.findRequiredViewAsType(source, R.id.icon_subject, "field 'iconSubject'", ImageView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
  }

  @Override
  public void unbind() {
    RvIndexSubjectAdapter.ViewHolder target = this.target;
    // Rejects a repeated unbind before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconSubject = null;
    target.tvSubject = null;
  }
}
