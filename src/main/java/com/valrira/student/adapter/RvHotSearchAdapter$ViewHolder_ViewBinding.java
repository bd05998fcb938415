/*
 * Binds the single button text view of a hot-search row by id into the holder and clears it on
 * unbind. A second unbind throws IllegalStateException.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvHotSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run. The check in unbind relies on this.
   */
  private RvHotSearchAdapter.ViewHolder target;

  public RvHotSearchAdapter$ViewHolder_ViewBinding(RvHotSearchAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvBtn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'tvBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    RvHotSearchAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBtn = null;
  }
}
