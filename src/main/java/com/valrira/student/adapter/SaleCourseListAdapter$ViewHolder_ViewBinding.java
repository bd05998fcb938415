/*
 * Connects the ten view fields of a course row holder to its inflated layout, and releases them on
 * unbind. ButterKnife.bind in the holder's constructor reaches this class by the holder's binary
 * name plus _ViewBinding. All fields are therefore filled before setupListeners attaches its click
 * handlers to them.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;

import butterknife.internal.Utils;

public class SaleCourseListAdapter$ViewHolder_ViewBinding implements Unbinder {
	private SaleCourseListAdapter.ViewHolder target;

	public SaleCourseListAdapter$ViewHolder_ViewBinding(SaleCourseListAdapter.ViewHolder target, View source) {
		this.target = target;

		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
		target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
		target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
		target.tvExerc = Utils.findRequiredViewAsType(source, R.id.tv_exerc, "field 'tvExerc'", TextView.class);
		target.tvBuyCount = Utils.findRequiredViewAsType(source, R.id.tv_buy_count, "field 'tvBuyCount'", TextView.class);
		target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
		target.tvCjbOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_cjb_old_price, "field 'tvCjbOldPrice'", TextView.class);
		// The field name differs from the id here: addShoppingCar reads tv_add_shoppingcar and
		// must be an IconTextView. Otherwise the lookup throws IllegalStateException naming the
		// field.
		target.addShoppingCar = Utils.findRequiredViewAsType(source, R.id.tv_add_shoppingcar, "field 'addShoppingCar'", IconTextView.class);
		target.tvCjbOldPriceLine = Utils.findRequiredViewAsType(source, R.id.tv_cjb_old_price_line, "field 'tvCjbOldPriceLine'", TextView.class);
	}

	@Override
	public void unbind() {
		SaleCourseListAdapter.ViewHolder target = this.target;
		// The first call nulls target, so clearing a second time is rejected.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Dropping target and every field releases the holder's references to the row views.
		this.target = null;

		target.tvTitle = null;
		target.tvDesc = null;
		target.ivPic = null;
		target.tvVideo = null;
		target.tvExerc = null;
		target.tvBuyCount = null;
		target.tvPrice = null;
		target.tvCjbOldPrice = null;
		target.addShoppingCar = null;
		target.tvCjbOldPriceLine = null;
	}
}
