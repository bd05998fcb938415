/*
 * Finds three views of one credit list item (flag image, credit text, name text) and stores them
 * in the holder; unbind() sets them back to null.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.valrira.student.R;

public class CreditListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CreditListAdapter.ViewHolder target;

  public CreditListAdapter$ViewHolder_ViewBinding(CreditListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // An id that is absent from source leaves the matching field null instead of throwing.
    target.ivFlag = Utils.findOptionalViewAsType(source, R.id.iv_flag, "field 'ivFlag'", ImageView.class);
    target.tvCredit = Utils.findOptionalViewAsType(source, R.id.tv_credit, "field 'tvCredit'", TextView.class);
    target.tvName = Utils.findOptionalViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    CreditListAdapter.ViewHolder target = this.target;
    // A second unbind() throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFlag = null;
    target.tvCredit = null;
    target.tvName = null;
  }
}
