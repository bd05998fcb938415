/*
 * Binds the compose screen's top bar, message field and length counter into
 * LeaveMessageNewActivity by id, and nulls them on unbind. Optional lookups leave a field null
 * when its id is absent from the layout. A second unbind throws, because the first one clears the
 * target.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.view.TopBar;

public class LeaveMessageNewActivity_ViewBinding implements Unbinder {
  private LeaveMessageNewActivity target;

  public LeaveMessageNewActivity_ViewBinding(LeaveMessageNewActivity target, View source) {
    this.target = target;

    // topBar must bind, since initListeners reads its right-side text view to attach the send
    // click.
    target.topBar = Utils.findOptionalViewAsType(source, R.id.topbar, "field 'topBar'", TopBar.class);
    target.etMessage = Utils.findOptionalViewAsType(source, R.id.et_message, "field 'etMessage'", EditText.class);
    target.tvMessageLength = Utils.findOptionalViewAsType(source, R.id.tv_message_length, "field 'tvMessageLength'", TextView.class);
  }

  @Override
  public void unbind() {
    LeaveMessageNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.etMessage = null;
    target.tvMessageLength = null;
  }
}
