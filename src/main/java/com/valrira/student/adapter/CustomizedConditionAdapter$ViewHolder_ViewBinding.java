/*
 * Binds the text and background views of one condition option item to its holder, and clears both
 * fields on unbind(), which can run only once.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.valrira.student.R;

public class CustomizedConditionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CustomizedConditionAdapter.ViewHolder target;

  public CustomizedConditionAdapter$ViewHolder_ViewBinding(CustomizedConditionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Either lookup leaves its field null when the id is not found under source.
    target.tvClass = Utils.findOptionalViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    target.ivBg = Utils.findOptionalViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    CustomizedConditionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClass = null;
    target.ivBg = null;
  }
}
