/*
 * Looks up the medal image view of one row by id into the holder and clears it on unbind. A second
 * unbind throws IllegalStateException.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvMedalAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run. The check in unbind uses this.
   */
  private RvMedalAdapter.ViewHolder target;

  public RvMedalAdapter$ViewHolder_ViewBinding(RvMedalAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivMedal = Utils.findRequiredViewAsType(source, R.id.iv_medal, "field 'ivMedal'", ImageView.class);
  }

  @Override
  public void unbind() {
    RvMedalAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMedal = null;
  }
}
