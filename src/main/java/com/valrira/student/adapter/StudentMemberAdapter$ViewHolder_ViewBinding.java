/*
 * Connects the avatar and name fields of a class student row holder to its inflated layout, and
 * clears both on unbind. The lookups fail with IllegalStateException naming the field if either id
 * is absent. A second unbind also throws, because target is already null.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class StudentMemberAdapter$ViewHolder_ViewBinding implements Unbinder {
	private StudentMemberAdapter.ViewHolder target;

	public StudentMemberAdapter$ViewHolder_ViewBinding(StudentMemberAdapter.ViewHolder target, View source) {
		this.target = target;

		target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
		target.tvStudentName = Utils.findRequiredViewAsType(source, R.id.tv_student_name, "field 'tvStudentName'", TextView.class);
	}

	@Override
	public void unbind() {
		StudentMemberAdapter.ViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		this.target = null;

		target.ivAvatar = null;
		target.tvStudentName = null;
	}
}
