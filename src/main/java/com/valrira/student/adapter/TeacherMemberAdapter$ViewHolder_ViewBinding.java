/*
 * Connects the avatar, message, name and subject fields of a class teacher row holder to its
 * inflated layout, and clears them on unbind. All four ids, including tv_message, must exist in
 * the layout with the stated types. Otherwise the lookup throws IllegalStateException naming the
 * field. A second unbind throws as well.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class TeacherMemberAdapter$ViewHolder_ViewBinding implements Unbinder {
	private TeacherMemberAdapter.ViewHolder target;

	public TeacherMemberAdapter$ViewHolder_ViewBinding(TeacherMemberAdapter.ViewHolder target, View source) {
		this.target = target;

		target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
		target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
		target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
		target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
	}

	@Override
	public void unbind() {
		TeacherMemberAdapter.ViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		this.target = null;

		target.ivAvatar = null;
		target.tvMessage = null;
		target.tvTeacherName = null;
		target.tvSubject = null;
	}
}
