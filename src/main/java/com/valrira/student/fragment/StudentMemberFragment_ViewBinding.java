/*
 * Binds the student list view into StudentMemberFragment and clears it on unbind, which throws if
 * the bindings were already cleared.
 */
package com.valrira.student.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class StudentMemberFragment_ViewBinding implements Unbinder {
  private StudentMemberFragment target;

  public StudentMemberFragment_ViewBinding(StudentMemberFragment target, View source) {
    this.target = target;

    // Required, type-checked lookup: a missing id or a view that is not a ListView throws, naming
    // the field.
    target.lvClassMember = Utils.findRequiredViewAsType(source, R.id.lv_class_member, "field 'lvClassMember'", ListView.class);
  }

  @Override
  public void unbind() {
    // The target is nulled before clearing, so calling unbind again throws.
    StudentMemberFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvClassMember = null;
  }
}
