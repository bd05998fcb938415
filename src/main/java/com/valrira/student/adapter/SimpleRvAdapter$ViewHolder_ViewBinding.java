/*
 * Connects the single text field of a simple list row holder to the view with id tv in the
 * inflated layout, and clears it on unbind. A second unbind throws IllegalStateException.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class SimpleRvAdapter$ViewHolder_ViewBinding implements Unbinder {
	private SimpleRvAdapter.ViewHolder target;

	public SimpleRvAdapter$ViewHolder_ViewBinding(SimpleRvAdapter.ViewHolder target, View source) {
		this.target = target;

		target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
	}

	@Override
	public void unbind() {
		SimpleRvAdapter.ViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		this.target = null;

		target.tv = null;
	}
}
